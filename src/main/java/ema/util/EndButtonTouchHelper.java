package ema.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Taps on the button drawn at the end of an EMAEditText (clear, show password, copy). Where such
 * taps happen (a touch screen) the sign-in window only pans for the keyboard, so a field does not
 * move under the finger.
 */
public final class EndButtonTouchHelper {

    public static final EndButtonTouchHelper INSTANCE = new EndButtonTouchHelper();

    /**
     * True from the press on an end button until it is released.
     */
    private boolean touchHeld;

    private EndButtonTouchHelper() {
    }

    public boolean isEndButtonTouchEnabled(@Nullable Context context) {
        return touchHeld;
    }

    /**
     * End buttons are tapped on a touch screen.
     */
    public boolean isEndButtonTouchSupported(@Nullable Context context) {
        return isTouchSupported(context);
    }

    /**
     * Without a touch screen the keyboard is toggled by hand when a field gets focus.
     */
    public boolean isTouchSupported(@Nullable Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public void releaseTouch(@Nullable Activity activity) {
        touchHeld = false;
    }

    /**
     * Calls the host's onEndButtonClick for a tap released on the end drawable.
     */
    public static final class EndButtonTouchListener implements View.OnTouchListener {

        private final EndButtonHost host;
        /**
         * Which of the relative compound drawables is the button: 2 is the end one.
         */
        private final int drawableIndex;
        private boolean endButtonHidden;

        public EndButtonTouchListener(@NonNull EndButtonHost host, int drawableIndex) {
            this.host = host;
            this.drawableIndex = drawableIndex;
        }

        public void setEndButtonHidden(boolean endButtonHidden) {
            this.endButtonHidden = endButtonHidden;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (endButtonHidden || !(view instanceof TextView)) {
                return false;
            }
            Drawable button = ((TextView) view).getCompoundDrawablesRelative()[drawableIndex];
            if (button == null) {
                return false;
            }
            boolean onButton = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? event.getX() <= view.getPaddingLeft() + button.getBounds().width()
                    : event.getX() >= view.getWidth() - view.getPaddingRight() - button.getBounds().width();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (!onButton) {
                        return false;
                    }
                    INSTANCE.touchHeld = true;
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!INSTANCE.touchHeld) {
                        return false;
                    }
                    INSTANCE.touchHeld = false;
                    if (onButton) {
                        host.onEndButtonClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    INSTANCE.touchHeld = false;
                    return false;
                default:
                    return INSTANCE.touchHeld;
            }
        }

        /**
         * Shows the password when it is masked and masks it when it is shown, keeping the cursor
         * at the end.
         */
        public static void togglePasswordVisibility(@NonNull EditText editText) {
            if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editText.setSelection(editText.length());
        }

        public interface EndButtonHost {
            void onEndButtonClick();
        }
    }
}
