/*
 * Hides or toggles the soft keyboard through the system InputMethodManager. The manager is looked
 * up from the given activity or view's context on each call. Every method is marked @UiThread and
 * is meant for the main thread.
 */
package ema.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public class KeyboardUtils {

    @UiThread
    public static void hideKeyboard(@NonNull Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token; when nothing has focus, the keyboard is
        // left as it is.
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @UiThread
    public static void hideKeyboardIfActive(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when the input method manager reports no active input.
        if (!imm.isActive()) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @UiThread
    public static void hideKeyboardForViews(@NonNull View[] views) {
        for (View view : views) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // This returns from the whole method rather than moving to the next view, so one
            // inactive manager stops all remaining views from being processed.
            if (!imm.isActive()) return;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @UiThread
    public static void toggleKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With SHOW_FORCED and hide flags 0, the call shows the keyboard if it is hidden and hides
        // it if it is shown; the view only supplies the context.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
