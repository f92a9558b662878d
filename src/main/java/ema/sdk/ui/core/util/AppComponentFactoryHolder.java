/*
 * Static methods build each dialog with AlertDialog.Builder, show it and hand the shown dialog
 * back so the caller can dismiss it. The account dialogs label each row by its KSIDAccount's
 * account name. They report back through AccountSelectListener or AccountSelectCallback.
 */
package ema.sdk.ui.core.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;
import com.dordezo.passwarden.R;

import java.util.ArrayList;

/**
 * The sign-in screens' dialogs. Each one is shown at once and returned; with no activity (a
 * screen already detached) nothing is shown and null is returned.
 */
public final class AppComponentFactoryHolder {

    /**
     * A single instance for callers that reach the helpers through an object; every method is
     * static and keeps no state.
     */
    public static final AppComponentFactoryHolder INSTANCE = new AppComponentFactoryHolder();

    private AppComponentFactoryHolder() {
    }

    @Nullable
    public static AlertDialog showMessage(@Nullable Activity activity, @Nullable String message, @StringRes int buttonRes,
            @Nullable DialogInterface.OnClickListener listener) {
        if (activity == null) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonRes, listener)
                .show();
    }

    @Nullable
    public static AlertDialog showMessageRes(@Nullable Activity activity, @StringRes int messageRes, @StringRes int buttonRes,
            @Nullable DialogInterface.OnClickListener listener) {
        if (activity == null) {
            return null;
        }
        // The text is resolved only after the null check because getString needs the activity; the
        // rest is showMessage.
        return showMessage(activity, activity.getString(messageRes), buttonRes, listener);
    }

    @Nullable
    public static AlertDialog showAlert(@Nullable Activity activity, @StringRes int titleRes, @StringRes int messageRes,
            @StringRes int buttonRes, @Nullable DialogInterface.OnClickListener listener) {
        if (activity == null) {
            return null;
        }
        // Unlike showMessage, the title and message are resource ids, and the builder resolves
        // them.
        return new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(buttonRes, listener)
                .show();
    }

    @Nullable
    public static AlertDialog showConfirmDialog(@Nullable Activity activity, @StringRes int titleRes, @StringRes int messageRes,
            @StringRes int negativeRes, @StringRes int positiveRes, @Nullable DialogInterface.OnClickListener negativeListener,
            @Nullable DialogInterface.OnClickListener positiveListener) {
        if (activity == null) {
            return null;
        }
        // Each button runs its own listener; a null listener leaves that button only closing the
        // dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setNegativeButton(negativeRes, negativeListener)
                .setPositiveButton(positiveRes, positiveListener)
                .show();
    }

    /**
     * Lists the accounts stored on this device by name. Picking one reports it; closing the list
     * any other way reports a dismissal.
     */
    @Nullable
    public static AlertDialog showAccountsDialog(@Nullable Activity activity, @NonNull ArrayList<KSIDAccount> accounts,
            @NonNull AccountSelectListener listener) {
        if (activity == null) {
            return null;
        }
        // names keeps the list order, so the index which from a row click picks the same element
        // of accounts.
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts.get(i).getAccount().name;
        }
        // A one-element array, so both lambdas can share a mutable flag; it marks that a row was
        // chosen.
        boolean[] selected = new boolean[1];
        return new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    // Set before the callback because picking a row also dismisses the dialog, and
                    // the dismiss listener must then stay silent: picking row 0 gives one
                    // onAccountSelected call and no onDismissed call.
                    selected[0] = true;
                    listener.onAccountSelected(accounts.get(which));
                })
                .setOnDismissListener(dialog -> {
                    // A back press, an outside tap or a dismiss call made without a pick reports
                    // onDismissed.
                    if (!selected[0]) {
                        listener.onDismissed();
                    }
                })
                .show();
    }

    /**
     * Lists the accounts stored on this device by name, with a button to sign in to another one.
     */
    @Nullable
    public static AlertDialog showAccountSelect(@Nullable Activity activity, @NonNull ArrayList<KSIDAccount> accounts,
            @NonNull AccountSelectCallback callback) {
        if (activity == null) {
            return null;
        }
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts.get(i).getAccount().name;
        }
        // There is no dismiss listener here, so cancelling the list reports nothing to the
        // callback; a row or the sign-in button each make one call.
        return new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> callback.onAccountSelected(accounts.get(which)))
                .setPositiveButton(R.string.S_EMA_SIGN_IN, (dialog, which) -> callback.onAddAccount())
                .show();
    }

    /**
     * Both methods are abstract, so a subclass must handle both adding an account and picking one.
     */
    public abstract static class AccountSelectCallback {
        public abstract void onAddAccount();

        public abstract void onAccountSelected(@NonNull KSIDAccount account);
    }

    /**
     * onDismissed comes only when the list closes without a pick.
     */
    public interface AccountSelectListener {
        void onDismissed();

        void onAccountSelected(@NonNull KSIDAccount account);
    }
}
