/*
 * Builds and shows the app's dialogs: generic alerts, date and month-year pickers, a
 * fragment-based loading overlay and a master-password prompt. The alert and picker show methods
 * call dismissCurrentDialog before showing and store the new dialog in the dialog field, so each
 * new one closes the previous one. The static helpers ending in WithDefaults take a bitmask whose
 * set bits swap arguments for defaults, and the alert and prompt code inside this class call them
 * with fixed masks. The master-password flow opens the keychain with the typed password, fetches
 * the recovery key and then either opens a settings screen or counts a failed attempt. Each mode
 * has its own failure counter in PreferencesManager; a count of 4 shows a warning and 5 logs the
 * user out.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.cryptomodule.KeyChain;
import com.dordezo.passwarden.cryptomodule.KeyChainUUID_t;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleException;
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleNullException;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.utils.LoadingDialog;

import app.Constants;
import app.billing.CryptoFacade;
import app.billing.PreferencesManager;
import i.h.c.h.h9.field.ExpiryDirection;
import app.device.di.Router;

import datepicker.DatePickerFormat;
import datepicker.NumericDatePicker;

import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the dialog this instance last showed, so callers reuse one instance to let each new dialog
 * replace the previous one.
 */
public final class MasterPasswordDialog {

    /**
     * The last dialog shown by this instance, or null after dismissCurrentDialog. It is public, so
     * outside code can read or replace it, and the next show call dismisses whatever it holds.
     */
    public Dialog dialog;

    public final String logTag;

    public MasterPasswordDialog() {
        logTag = MasterPasswordDialog.class.getSimpleName();
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value
    public static AlertDialog showAlertDialogWithDefaults(
            MasterPasswordDialog owner,
            Context context,
            boolean cancelable,
            String title,
            String message,
            String positiveButtonText,
            DialogInterface.OnClickListener positiveButtonListener,
            boolean noPositiveButton,
            String negativeButtonText,
            DialogInterface.OnClickListener negativeButtonListener,
            boolean noNegativeButton,
            String neutralButtonText,
            DialogInterface.OnClickListener neutralButtonListener,
            boolean noNeutralButton,
            String[] items,
            DialogInterface.OnClickListener itemsListener,
            DialogInterface.OnCancelListener cancelListener,
            View view,
            int defaultsMask,
            Object unused
    ) {
        // With defaults applied, cancelable becomes true and title, message, listeners, items, the
        // cancel listener and view become null. The positive and negative labels become the OK and
        // CANCEL strings and the neutral label becomes an empty string. The three no-button flags
        // become false, so a defaulted button is shown. Example: mask 0x10 | 0x80 keeps every
        // other argument and only relabels the positive and negative buttons.
        return owner.showAlertDialog(
                context,
                (defaultsMask & 0x2) != 0 ? true : cancelable,
                (defaultsMask & 0x4) != 0 ? null : title,
                (defaultsMask & 0x8) != 0 ? null : message,
                (defaultsMask & 0x10) != 0
                        ? ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.OK_BUTTON))
                        : positiveButtonText,
                (defaultsMask & 0x20) != 0 ? null : positiveButtonListener,
                (defaultsMask & 0x40) != 0 ? false : noPositiveButton,
                (defaultsMask & 0x80) != 0
                        ? ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.CANCEL))
                        : negativeButtonText,
                (defaultsMask & 0x100) != 0 ? null : negativeButtonListener,
                (defaultsMask & 0x200) != 0 ? false : noNegativeButton,
                (defaultsMask & 0x400) != 0 ? "" : neutralButtonText,
                (defaultsMask & 0x800) != 0 ? null : neutralButtonListener,
                (defaultsMask & 0x1000) == 0 ? noNeutralButton : false,
                (defaultsMask & 0x2000) != 0 ? null : items,
                (defaultsMask & 0x4000) != 0 ? null : itemsListener,
                (defaultsMask & 0x8000) != 0 ? null : cancelListener,
                (defaultsMask & 0x10000) == 0 ? view : null
        );
    }

    /**
     * Only bit 0x2 is read; it resets popToRoot to false.
     */
    public static void showGuestMigrationAlertWithDefaults(
            MasterPasswordDialog owner,
            BaseActivity baseActivity,
            boolean popToRoot,
            int defaultsMask,
            Object unused
    ) {
        owner.showGuestMigrationAlert(baseActivity, (defaultsMask & 0x2) != 0 ? false : popToRoot);
    }

    /**
     * Bits 0x2, 0x4 and 0x8 clear the fingerprint, passcode and recovery-key flags.
     * showMasterPasswordPrompt throws IllegalArgumentException when all three are false, so a mask
     * with all three bits set (0xE) always fails. Every other argument passes through unchanged.
     */
    public static void showMasterPasswordPromptWithDefaults(
            MasterPasswordDialog owner,
            BaseActivity activity,
            boolean isFingerprint,
            boolean isPasscode,
            boolean isRecoveryKey,
            BaseView enterMasterPasswordInterface,
            DialogInterface.OnClickListener negativeCallback,
            DialogInterface.OnCancelListener cancelListener,
            PWFacade facade,
            CryptoFacade cryptoManager,
            PreferencesManager preferencesManager,
            int defaultsMask,
            Object unused
    ) {
        owner.showMasterPasswordPrompt(
                activity,
                (defaultsMask & 0x2) != 0 ? false : isFingerprint,
                (defaultsMask & 0x4) != 0 ? false : isPasscode,
                (defaultsMask & 0x8) != 0 ? false : isRecoveryKey,
                enterMasterPasswordInterface,
                negativeCallback,
                cancelListener,
                facade,
                cryptoManager,
                preferencesManager
        );
    }

    /**
     * Assembles an AlertDialog from the parts given, dismisses the previously tracked dialog,
     * shows the new one and records it. It returns the dialog, or null if any step threw.
     */
    @Nullable
    public final AlertDialog showAlertDialog(
            @NotNull Context context,
            boolean cancelable,
            @Nullable String title,
            @Nullable String message,
            @NotNull String positiveButtonText,
            @Nullable DialogInterface.OnClickListener positiveButtonListener,
            boolean noPositiveButton,
            @NotNull String negativeButtonText,
            @Nullable DialogInterface.OnClickListener negativeButtonListener,
            boolean noNegativeButton,
            @NotNull String neutralButtonText,
            @Nullable DialogInterface.OnClickListener neutralButtonListener,
            boolean noNeutralButton,
            @Nullable String[] items,
            @Nullable DialogInterface.OnClickListener itemsListener,
            @Nullable DialogInterface.OnCancelListener cancelListener,
            @Nullable View view
    ) {
        try {
            // The title is drawn by a custom TextView rather than setTitle. A null title leaves
            // the view blank, but the 50-pixel-high view is still added.
            TextView tv = new TextView(context);
            tv.setHeight(50);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setText(title);
            tv.setMaxLines(3);
            tv.setPadding(10, 5, 10, 0);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setTextColor(ContextCompat.getColor(context, R.color.black_white));
            tv.setGravity(Gravity.CENTER);

            // A null message adds no body text; the dialog style applies to the whole dialog,
            // buttons included.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PWAlertDialogStyle)
                    .setCancelable(cancelable)
                    .setCustomTitle(tv)
                    .setMessage(message);

            if (view != null) {
                builder.setView(view);
            }

            // A null array and an empty array both skip setItems, so itemsListener only matters
            // when there is at least one item.
            if (!(items == null || items.length == 0)) {
                builder.setItems(items, itemsListener);
            }

            // Without a listener, the positive button is added only to a non-cancelable dialog,
            // where it is the user's way out. A cancelable dialog with no positive listener gets
            // no positive button at all.
            if (!noPositiveButton) {
                if (positiveButtonListener != null) {
                    builder.setPositiveButton(positiveButtonText, positiveButtonListener);
                } else {
                    if (!cancelable) {
                        builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
                            dialog.dismiss();
                        });
                    }
                }
            }

            // Unlike the positive button, the negative button is added whenever it is not
            // suppressed, and falls back to a plain dismiss.
            if (!noNegativeButton) {
                if (negativeButtonListener != null) {
                    builder.setNegativeButton(negativeButtonText, negativeButtonListener);
                } else {
                    builder.setNegativeButton(negativeButtonText, (dialog, which) -> {
                        dialog.dismiss();
                    });
                }
            }

            // The neutral button follows the negative rule. Through the defaults helper with bit
            // 0x400 its label is empty, and AlertDialog does not display a button with empty text.
            if (!noNeutralButton) {
                if (neutralButtonListener != null) {
                    builder.setNeutralButton(neutralButtonText, neutralButtonListener);
                } else {
                    builder.setNeutralButton(neutralButtonText, (dialog, which) -> {
                        dialog.dismiss();
                    });
                }
            }

            // AlertDialog calls this only on cancel (back press or outside touch while
            // cancelable), not on button clicks. The password prompt also calls it directly when
            // the entry is empty.
            if (cancelListener != null) {
                builder.setOnCancelListener(cancelListener);
            }

            AlertDialog dialog = builder.create();

            // The title view lookup runs after create but before show, and is guarded because it
            // can return null.
            TextView tvAlert = (TextView) dialog.findViewById(android.R.id.title);
            if (tvAlert != null) {
                tvAlert.setTextSize(13);
            }

            // Dismissing first leaves one tracked dialog on screen. The field is assigned
            // afterwards, so the reset to null inside dismissCurrentDialog does not erase the new
            // dialog.
            dismissCurrentDialog();
            dialog.show();

            this.dialog = dialog;

            return dialog;
        } catch (Exception e) {
            // Any exception is swallowed here, so callers must handle a null result.
            return null;
        }
    }

    /**
     * Turns an expiry direction into picker bounds taken from the current time. PREVIOUS makes now
     * the earliest selectable date and FUTURE makes now the latest. Null or any other value leaves
     * the picker unbounded.
     */
    public final void showDatePicker(
            @NotNull BaseActivity baseActivity,
            @NotNull Calendar calendar,
            @Nullable ExpiryDirection expiryDirection,
            @Nullable DatePickerDialog.OnDateSetListener dateSetListener
    ) {
        Calendar minDate = expiryDirection == ExpiryDirection.PREVIOUS
                ? Calendar.getInstance()
                : null;

        Calendar maxDate = expiryDirection == ExpiryDirection.FUTURE
                ? Calendar.getInstance()
                : null;

        showDatePickerDialog(
                baseActivity,
                calendar,
                minDate,
                maxDate,
                dateSetListener
        );
    }

    public final void showDatePickerDialog(
            @NotNull BaseActivity baseActivity,
            @NotNull Calendar calendar,
            @Nullable Calendar minDate,
            @Nullable Calendar maxDate,
            @Nullable DatePickerDialog.OnDateSetListener dateSetListener
    ) {
        // Below API 23 the legacy device default dark (4) and light (5) dialog themes are used
        int theme = ResourceStrings.INSTANCE.isDarkTheme(baseActivity)
                ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? android.R.style.Theme_DeviceDefault_Dialog
                    : 4)
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? android.R.style.Theme_DeviceDefault_Light_Dialog
                    : 5);

        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed without
        // adjustment.
        DatePickerDialog dialog = new DatePickerDialog(
                baseActivity,
                theme,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // Bounds are epoch milliseconds that include the time of day from Calendar.getInstance.
        // They are not truncated, unlike the month-year picker's bounds.
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }

        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }

        // Buttons are restyled only after show, because AlertDialog-based dialogs create their
        // buttons when first shown and getButton returns null before that.
        dismissCurrentDialog();
        dialog.show();

        // colorAccent is resolved from the activity theme with reference resolution on, so
        // typedValue.data holds the final color. Both buttons get that color, a transparent
        // background and labels upper-cased in the default locale.
        TypedValue typedValue = new TypedValue();
        baseActivity.getTheme().resolveAttribute(zendesk.commonui.R.attr.colorAccent, typedValue, true);
        int colorAccent = typedValue.data;

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorAccent);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(
                ResourceStrings.INSTANCE.getStringById(R.string.CANCEL).toUpperCase(Locale.getDefault())
        );

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorAccent);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(
                ResourceStrings.INSTANCE.getStringById(R.string.OK_BUTTON).toUpperCase(Locale.getDefault())
        );

        // Stored last, so the next show call dismisses this picker.
        this.dialog = dialog;
    }

    /**
     * Synchronized on this instance together with hideLoadingDialog, so calls on one instance
     * cannot interleave transactions on the loading fragment. Returns true when the fragment is
     * already visible or the transaction commits, and false if anything threw.
     */
    public final synchronized boolean showLoadingDialog(
            @NotNull LoadingDialog loadingDialog,
            @NotNull FragmentManager fragmentManager
    ) {
        String state = "showLoadingDialog isAdded=" + loadingDialog.isAdded() + " isHidden=" + loadingDialog.isHidden() +
                " byTag=" + fragmentManager.findFragmentByTag(loadingDialog.getFragmentTag());

        // Work is skipped only when all three checks hold: the fragment is added, not hidden, and
        // registered under its tag in this FragmentManager. Otherwise it is shown again.
        if (loadingDialog.isAdded() && !loadingDialog.isHidden() && fragmentManager.findFragmentByTag(loadingDialog.getFragmentTag()) != null) {
            return true;
        }

        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // A fragment hidden by hideLoadingDialog stays added, so only the first call adds it
            // to the content view under its tag. Later calls just show it.
            if (!loadingDialog.isAdded()) {
                transaction.add(android.R.id.content, loadingDialog, loadingDialog.getFragmentTag());
            }

            // commitNow applies the transaction synchronously, so isAdded and isHidden reflect the
            // new state on return. It throws IllegalStateException once the FragmentManager has
            // saved its state, which ends in the catch.
            transaction
                    .show(loadingDialog)
                    .commitNow();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps the expiry direction to bounds exactly as showDatePicker does, but for the numeric
     * month-year picker.
     */
    public final void showMonthYearPicker(
            @NotNull BaseActivity baseActivity,
            @NotNull Calendar calendar,
            @Nullable ExpiryDirection expiryDirection,
            @NotNull NumericDatePicker.DatePickerListener listener
    ) {
        Calendar minDate = expiryDirection == ExpiryDirection.PREVIOUS
                ? Calendar.getInstance()
                : null;

        Calendar maxDate = expiryDirection == ExpiryDirection.FUTURE
                ? Calendar.getInstance()
                : null;

        showMonthYearPickerDialog(
                baseActivity,
                calendar,
                minDate,
                maxDate,
                listener
        );
    }

    public final void showMonthYearPickerDialog(
            BaseActivity baseActivity,
            Calendar calendar,
            @Nullable Calendar minDate,
            @Nullable Calendar maxDate,
            NumericDatePicker.DatePickerListener listener
    ) {
        // Only the year and the zero-based month are taken from the calendar; this picker ignores
        // the day.
        NumericDatePicker dialog = new NumericDatePicker(
                baseActivity,
                R.style.PWAlertDialogStyle,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                true,
                DatePickerFormat.NUMERIC,
                listener
        );

        // Each bound goes through truncateToDay before its millis are read from the same Calendar
        // object. The return value is not used, so only changes made to that object affect the
        // limit.
        if (minDate != null) {
            ExtensionsKt.truncateToDay(minDate);
        }

        if (minDate != null) {
            dialog.setMinDate(minDate.getTimeInMillis());
        }

        if (maxDate != null) {
            ExtensionsKt.truncateToDay(maxDate);
        }

        if (maxDate != null) {
            dialog.setMaxDate(maxDate.getTimeInMillis());
        }

        // Same replace-then-record order as the other pickers.
        dismissCurrentDialog();
        dialog.show();

        this.dialog = dialog;
    }

    /**
     * Mask 131014 (0x1FFC6) keeps only the message, the positive label and the positive listener
     * from this call. Bit 0x2 makes the dialog cancelable. Bits 0x80 through 0x10000 add a CANCEL
     * button that dismisses and a neutral button with an empty label, and leave out items, cancel
     * listener and view.
     */
    public final void showGuestMigrationAlert(final BaseActivity baseActivity, final boolean popToRoot) {
        showAlertDialogWithDefaults(
                this,
                baseActivity,
                false,
                null,
                ResourceStrings.INSTANCE.getStringById(R.string.GUEST_MIGRATION_ALERT_TEXT),
                ResourceStrings.INSTANCE.getStringById(R.string.PROCEED),
                (dialog, which) -> {
                    // The dialog closes before navigation. The back stack is cleared only when
                    // popToRoot is true, and subscribePurchases runs in both cases.
                    dialog.dismiss();

                    if (popToRoot) {
                        Router.clearBackStack(baseActivity.getBaseRouter(), 1, false, false, false, false, false, 62, null);
                    }

                    baseActivity.subscribePurchases();
                },
                false,
                null,
                null,
                false,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                131014,
                null
        );
    }

    /**
     * Any exception from dismiss is swallowed, and the field is cleared on every path. This lets a
     * dialog whose window is gone be replaced by the next show call.
     */
    public final void dismissCurrentDialog() {
        try {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // the dialog may already be detached from its window
        }

        this.dialog = null;
    }

    /**
     * Shows a password prompt whose message names the feature being unlocked. On confirm, an Rx
     * Single checks the password, and the result goes to handleRecoveryKey or onRecoveryKeyError.
     * Both of those can call this method again, so the prompt repeats until success, cancel or
     * logout.
     */
    @SuppressLint("CheckResult")
    public final void showMasterPasswordPrompt(
            @NotNull BaseActivity activity,
            boolean isFingerprint,
            boolean isPasscode,
            boolean isRecoveryKey,
            @NotNull BaseView enterMasterPasswordInterface,
            @NotNull DialogInterface.OnClickListener negativeCallback,
            @NotNull DialogInterface.OnCancelListener cancelListener,
            @NotNull PWFacade facade,
            @NotNull CryptoFacade cryptoManager,
            @NotNull PreferencesManager preferencesManager
    ) {
        // Reuses the vault text-field layout: the end icon is removed, the hint becomes the
        // master-password label, and input is capped at 255 characters on a single masked line.
        final View promptView = LayoutInflater.from(activity).inflate(R.layout.vault_item_field_text, null);
        TextInputLayout textInputLayout = (TextInputLayout) promptView.findViewById(R.id.textInputLayout);
        textInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        textInputLayout.setHint(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.MASTER_PASSWORD)));

        final EditText editText = (EditText) promptView.findViewById(R.id.editText);
        UiHelper.INSTANCE.setMaxInputLength(editText, 255);
        editText.setSingleLine(true);
        editText.setMaxLines(1);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setText(Constants.EMPTY_TOKEN);

        // The flags are checked in order, so when more than one is true the first wins:
        // fingerprint, then passcode, then recovery key. If all are false it throws before any
        // dialog appears.
        final int titleRes;
        if (isFingerprint) {
            titleRes = R.string.SETTINGS_FINGERPRINT_ENTER_MASTER_PASSWORD;
        } else if (isPasscode) {
            titleRes = R.string.SETTINGS_PASSCODE_ENTER_MASTER_PASSWORD;
        } else if (isRecoveryKey) {
            titleRes = R.string.SETTINGS_RECOVERY_KIT_ENTER_MASTER_PASSWORD;
        } else {
            throw new IllegalArgumentException();
        }

        // Captured for the lambdas so the result handlers can call back into this instance and
        // show further prompts.
        final MasterPasswordDialog owner = this;

        // Mask 32470 (0x7ED6) replaces the null positive label with OK and makes the dialog
        // cancelable. It adds a CANCEL button wired to negativeCallback and an empty-labelled
        // neutral button. The prompt text is passed as the message with a null title, while
        // cancelListener and promptView pass through unchanged.
        showAlertDialogWithDefaults(
                this,
                activity,
                false,
                null,
                ResourceStrings.INSTANCE.getStringById(titleRes),
                null,
                (dialog, which) -> {
                    // An empty entry is handled as a cancel, not a wrong attempt, so it leaves the
                    // attempt counters untouched.
                    final String password = editText.getText().toString();

                    if (password.isEmpty()) {
                        cancelListener.onCancel(dialog);
                        return;
                    }

                    // The prompt closes and the caller's progress indicator appears before the
                    // lookup starts. Every outcome path below hides that indicator again.
                    dialog.dismiss();
                    enterMasterPasswordInterface.showProgressDialog();

                    // getKeyChainUuid opens a keychain with the typed password. decryptRecoveryKey
                    // fetches the recovery key only when that keychain is the active vault. The
                    // RxSchedulers transformer is applied before subscribing. The returned
                    // Disposable is not kept, which is why CheckResult is suppressed.
                    Single.fromCallable(() -> getKeyChainUuid(cryptoManager, password))
                            .map(uuid -> decryptRecoveryKey(facade, cryptoManager, password, uuid))
                            .compose(RxSchedulers.INSTANCE.singleTransformer())
                            .subscribe(
                                    recoveryKey -> handleRecoveryKey(
                                            enterMasterPasswordInterface,
                                            owner,
                                            activity,
                                            isFingerprint,
                                            isPasscode,
                                            isRecoveryKey,
                                            negativeCallback,
                                            cancelListener,
                                            facade,
                                            cryptoManager,
                                            preferencesManager,
                                            password,
                                            recoveryKey
                                    ),
                                    error -> onRecoveryKeyError(
                                            owner,
                                            activity,
                                            isFingerprint,
                                            isPasscode,
                                            isRecoveryKey,
                                            enterMasterPasswordInterface,
                                            negativeCallback,
                                            cancelListener,
                                            facade,
                                            cryptoManager,
                                            preferencesManager,
                                            error
                                    )
                            );
                },
                false,
                null,
                negativeCallback,
                false,
                null,
                null,
                false,
                null,
                null,
                cancelListener,
                promptView,
                32470,
                null
        );
    }

    /**
     * Returns the uuid of the keychain the password opens, or an empty string when none opens. The
     * empty string stands in for null because a Single built with fromCallable emits an error for
     * a null result.
     */
    private static String getKeyChainUuid(
            CryptoFacade cryptoManager,
            String password
    ) throws PWCryptoModuleNullException {
        KeyChain keyChain = cryptoManager.tryOpenKeyChainPassword(password, false);
        KeyChainUUID_t keyChainUuid;
        String uuid;
        // A null keychain and a keychain whose uuid object is null both end in the empty result.
        if (keyChain != null && (keyChainUuid = keyChain.getUuid()) != null) {
            uuid = keyChainUuid.getValue();
        } else {
            uuid = null;
        }
        return uuid == null ? "" : uuid;
    }

    /**
     * Intrinsics.areEqual is null-tolerant, so a null active uuid compares without throwing. The
     * recovery key is requested only on a match; otherwise the empty result sends
     * handleRecoveryKey down the wrong-password path.
     */
    private static String decryptRecoveryKey(
            PWFacade facade,
            CryptoFacade cryptoManager,
            String password,
            String uuid
    ) throws PWCryptoModuleException, PWCryptoModuleNullException {
        // an empty key means the password opened a different keychain
        if (!Intrinsics.areEqual(facade.getActiveVaultUuid(), uuid)) {
            return "";
        }
        return cryptoManager.getRecoveryKey(facade.getActiveVaultUuid(), password);
    }

    /**
     * Runs on the success path of the Single. An empty key counts as a wrong password. Otherwise
     * the user is routed to the settings screen for the mode, chosen with the same flag priority
     * as the prompt title.
     */
    static void handleRecoveryKey(
            BaseView enterMasterPasswordInterface,
            MasterPasswordDialog owner,
            BaseActivity activity,
            boolean isFingerprint,
            boolean isPasscode,
            boolean isRecoveryKey,
            DialogInterface.OnClickListener negativeCallback,
            DialogInterface.OnCancelListener cancelListener,
            PWFacade facade,
            CryptoFacade cryptoManager,
            PreferencesManager preferencesManager,
            String password,
            String recoveryKey
    ) {
        // Hidden first, so every branch below, including the wrong-password one, starts with no
        // progress indicator.
        enterMasterPasswordInterface.hideProgressDialog();

        if (recoveryKey.isEmpty()) {
            owner.handleWrongPassword(
                    activity,
                    isFingerprint,
                    isPasscode,
                    isRecoveryKey,
                    enterMasterPasswordInterface,
                    negativeCallback,
                    cancelListener,
                    facade,
                    cryptoManager,
                    preferencesManager
            );
        } else if (isFingerprint) {
            // Success in any mode clears all three counters, not only the current one. Earlier
            // failures in another mode therefore stop counting toward the limit of 5.
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_FINGERPRINT_ATTEMPT", 0);
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_PASSCODE_ATTEMPT", 0);
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_RECOVERY_KEY_ATTEMPT", 0);
            // Below API 23 the counters are still reset, but no screen opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Router.openFingerprintSettings(enterMasterPasswordInterface.getBaseRouter(), true, false, recoveryKey, 2, null);
            }
        } else if (isPasscode) {
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_FINGERPRINT_ATTEMPT", 0);
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_PASSCODE_ATTEMPT", 0);
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_RECOVERY_KEY_ATTEMPT", 0);
            enterMasterPasswordInterface.getBaseRouter().openPasscodeSettings(true, recoveryKey);
        } else {
            // Reached only when both earlier flags are false, so isRecoveryKey must be true here.
            if (!isRecoveryKey) {
                throw new IllegalArgumentException();
            }
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_FINGERPRINT_ATTEMPT", 0);
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_PASSCODE_ATTEMPT", 0);
            preferencesManager.saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_SETTINGS_RECOVERY_KEY_ATTEMPT", 0);
            Router baseRouter = enterMasterPasswordInterface.getBaseRouter();
            // The recovery kit screen receives the password and the active vault uuid, not the
            // decrypted key.
            baseRouter.openRecoveryKit(facade.getActiveVaultUuid(), password, false, false, false);
        }
    }

    /**
     * Every error from the chain counts as a wrong password, whether it is a crypto exception or
     * anything else. The Throwable itself is not inspected.
     */
    private static void onRecoveryKeyError(
            MasterPasswordDialog owner,
            BaseActivity activity,
            boolean isFingerprint,
            boolean isPasscode,
            boolean isRecoveryKey,
            BaseView enterMasterPasswordInterface,
            DialogInterface.OnClickListener negativeCallback,
            DialogInterface.OnCancelListener cancelListener,
            PWFacade facade,
            CryptoFacade cryptoManager,
            PreferencesManager preferencesManager,
            Throwable error
    ) {
        owner.handleWrongPassword(
                activity,
                isFingerprint,
                isPasscode,
                isRecoveryKey,
                enterMasterPasswordInterface,
                negativeCallback,
                cancelListener,
                facade,
                cryptoManager,
                preferencesManager
        );
    }

    /**
     * Increments the counter for the current mode, then reads it back to choose an outcome.
     * Example starting from a reset value of 0: failures one to three show WRONG_MASTER_ERROR and
     * a fresh prompt. The fourth shows the last-attempt alert, and the fifth logs out. Each mode
     * keeps its own counter, so failures in different modes are counted apart.
     */
    @SuppressLint("CheckResult")
    public final void handleWrongPassword(
            final BaseActivity activity,
            final boolean isFingerprint,
            final boolean isPasscode,
            final boolean isRecoveryKey,
            final BaseView enterMasterPasswordInterface,
            final DialogInterface.OnClickListener negativeCallback,
            final DialogInterface.OnCancelListener cancelListener,
            final PWFacade facade,
            final CryptoFacade cryptoManager,
            final PreferencesManager preferencesManager
    ) {
        // The flags follow the prompt's priority, so exactly one counter is incremented; all false
        // throws.
        if (isFingerprint) {
            preferencesManager.saveIntPreference(
                    "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_FINGERPRINT_ATTEMPT",
                    PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_FINGERPRINT_ATTEMPT", 0, 2, null) + 1
            );
        } else if (isPasscode) {
            preferencesManager.saveIntPreference(
                    "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_PASSCODE_ATTEMPT",
                    PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_PASSCODE_ATTEMPT", 0, 2, null) + 1
            );
        } else if (isRecoveryKey) {
            preferencesManager.saveIntPreference(
                    "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_RECOVERY_KEY_ATTEMPT",
                    PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_RECOVERY_KEY_ATTEMPT", 0, 2, null) + 1
            );
        } else {
            throw new IllegalArgumentException();
        }

        // Both checks read back the value just saved, so the decision uses the incremented count.
        final boolean shouldLogout = isFingerprint
                ? PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_FINGERPRINT_ATTEMPT", 0, 2, null) >= 5
                : isPasscode
                ? PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_PASSCODE_ATTEMPT", 0, 2, null) >= 5
                : isRecoveryKey
                ? PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_RECOVERY_KEY_ATTEMPT", 0, 2, null) >= 5
                : false;

        final boolean shouldShowLastAttemptMessage = isFingerprint
                ? PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_FINGERPRINT_ATTEMPT", 0, 2, null) == 4
                : isPasscode
                ? PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_PASSCODE_ATTEMPT", 0, 2, null) == 4
                : isRecoveryKey
                ? PreferencesManager.getIntPreferenceDefault(preferencesManager, "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_RECOVERY_KEY_ATTEMPT", 0, 2, null) == 4
                : false;

        // Logout runs through the RxSchedulers transformer. Success and failure end the same way,
        // by clearing fragments and starting onboarding, so a failed logout still lands on
        // onboarding.
        if (shouldLogout) {
            Single.fromCallable(() -> {
                facade.logout(true);
                return Unit.INSTANCE;
            })
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(
                            kotlinUnit -> {
                                // This undoes the showProgressDialog call made by the prompt's
                                // confirm handler.
                                enterMasterPasswordInterface.hideProgressDialog();
                                Router baseRouter = enterMasterPasswordInterface.getBaseRouter();
                                baseRouter.clearFragments();
                                Router.startOnboarding(baseRouter, true, false, false, 6, null);
                            },
                            throwable -> {
                                enterMasterPasswordInterface.hideProgressDialog();
                                Router baseRouter = enterMasterPasswordInterface.getBaseRouter();
                                baseRouter.clearFragments();
                                Router.startOnboarding(baseRouter, true, false, false, 6, null);
                            }
                    );
        } else if (shouldShowLastAttemptMessage) {
            enterMasterPasswordInterface.hideProgressDialog();

            final MasterPasswordDialog owner = this;

            // Mask 131010 (0x1FFC2) keeps the title, message, OK label and listener given here. It
            // makes the dialog cancelable and adds the default CANCEL button and an empty-labelled
            // neutral button.
            showAlertDialogWithDefaults(
                    this,
                    activity,
                    false,
                    ResourceStrings.INSTANCE.getStringById(R.string.SETTINGS_ENTER_MASTER_PASSWORD_LAST_ATTEMPT_TITLE),
                    ResourceStrings.INSTANCE.getStringById(R.string.SETTINGS_ENTER_MASTER_PASSWORD_LAST_ATTEMPT_TEXT),
                    ResourceStrings.INSTANCE.getStringById(R.string.OK_BUTTON),
                    (dialog, which) -> {
                        // OK reopens the prompt with the same arguments, allowing the one
                        // remaining attempt before the counter reaches 5.
                        dialog.dismiss();

                        owner.showMasterPasswordPrompt(
                                activity,
                                isFingerprint,
                                isPasscode,
                                isRecoveryKey,
                                enterMasterPasswordInterface,
                                negativeCallback,
                                cancelListener,
                                facade,
                                cryptoManager,
                                preferencesManager
                        );
                    },
                    false,
                    null,
                    null,
                    false,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    131010,
                    null
            );
        } else {
            // Progress is hidden and the error shown before the prompt reappears. The new prompt
            // replaces any tracked dialog through dismissCurrentDialog.
            enterMasterPasswordInterface.hideProgressDialog();
            enterMasterPasswordInterface.showError(R.string.WRONG_MASTER_ERROR);

            showMasterPasswordPrompt(
                    activity,
                    isFingerprint,
                    isPasscode,
                    isRecoveryKey,
                    enterMasterPasswordInterface,
                    negativeCallback,
                    cancelListener,
                    facade,
                    cryptoManager,
                    preferencesManager
            );
        }
    }

    /**
     * Hides rather than removes the fragment, so it stays added and a later showLoadingDialog only
     * needs to show it. Returns false when the transaction throws, for example after the
     * FragmentManager has saved its state.
     */
    public final synchronized boolean hideLoadingDialog(
            @NotNull LoadingDialog loadingDialog,
            @NotNull FragmentManager fragmentManager
    ) {
        try {
            fragmentManager.beginTransaction()
                    .hide(loadingDialog)
                    .commitNow();

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
