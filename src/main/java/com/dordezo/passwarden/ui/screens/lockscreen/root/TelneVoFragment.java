/*
 * Runs the password lock screen. onViewCreated wires the password field, unlock button, visibility
 * toggle, fingerprint icon, recovery-key link and change-account link, and each handler sends the
 * action to the presenter or to a router. A password is submitted from either the button tap or
 * the keyboard Done action, and both send the field's current text to presenter.onPasswordSubmit.
 * Views are found through a per-fragment id cache that onDestroyView empties. The presenter must
 * be injected through setPresenter before any handler runs, because getPresenter throws while it
 * is unset.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.root;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.Constants;
import app.billing.AnalyticsLogger;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import app.device.di.Router;
import app.presenter.base.Presenter;
import app.telnevo.inject.TelneVoPresenterContract;
import app.telnevo.inject.TelneVoView;
import app.vault.field.VaultItemFieldBaseView;
import app.util.ExtensionsKt;
import app.util.TextWatcherCompat;
import app.util.UiHelper;
import ema.util.ViewUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TelneVoFragment
    extends BaseMvpFragment<TelneVoView, TelneVoPresenterContract> implements TelneVoView,
    VaultItemFieldBaseView.VaultItemFieldBaseViewInterface {
    /**
     * Maps view ids to views already found in the current view hierarchy. _$_findCachedViewById
     * fills it on demand and _$_clearFindViewByIdCache empties it when the view is destroyed, so
     * views from an old hierarchy are not handed back.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * Assigned through setPresenter and read through getPresenter, which throws rather than return
     * null.
     */
    public TelneVoPresenterContract presenter;

    public TelneVoFragment() {
    }

    /**
     * Converts the Editable to a String before sending it, so the presenter gets the field's text
     * as typed, including the empty string.
     */
    public static final void onUnlockClicked(TelneVoFragment fragment, View view) {
        fragment.getPresenter()
                .onPasswordSubmit(String.valueOf(((TextInputEditText) fragment._$_findCachedViewById(R.id.passwordET)).getText()));
    }

    public static final void onPasswordIconClicked(TelneVoFragment fragment, View view) {
        TextInputLayout layout = (TextInputLayout) fragment._$_findCachedViewById(R.id.passwordTIL);
        UiHelper uiHelper = UiHelper.INSTANCE;
        TextInputEditText passwordET = (TextInputEditText) fragment._$_findCachedViewById(R.id.passwordET);
        // The boolean from togglePasswordVisibility picks the end icon: true gives ic_eye_show and
        // false gives ic_eye_hide.
        layout.setEndIconDrawable(uiHelper.togglePasswordVisibility(passwordET) ? R.drawable.ic_eye_show : R.drawable.ic_eye_hide);
    }

    /**
     * Returning true for Done consumes the action, so the keyboard does not also run its default
     * handling. Any other action returns false and keeps the default behaviour.
     */
    public static final boolean onPasswordEditorAction(TelneVoFragment fragment, TextView view, int actionId, KeyEvent event) {
        String logMessage = "passwordET.setOnEditorActionListener actionId=" + actionId;
        boolean handled;
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            fragment.getPresenter()
                    .onPasswordSubmit(String.valueOf(((TextInputEditText) fragment._$_findCachedViewById(R.id.passwordET)).getText()));
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * If the presenter reports fingerprint disabled, the tap only hides the icon. If it is
     * enabled, the fingerprint screen opens only on API 23 or higher, and on older versions the
     * tap does nothing.
     */
    public static final void onFingerprintClicked(TelneVoFragment fragment, View view) {
        if (!fragment.getPresenter().isFingerprintEnabled()) {
            fragment.showHideFingerprintButton(false);
        } else if (Build.VERSION.SDK_INT >= 23) {
            // Only the first false is set; the other two arguments are false and null.
            fragment.getChildRouter().openFingerprintScreen(false, false, null);
        }
    }

    public static final void onRecoveryKeyClicked(TelneVoFragment fragment, View view) {
        // Only the event name is logged, with no parameters.
        fragment.getAnalyticsHelper().logEvent("clicked_use_recovery_key_on_lock_screen", null);
        // Both arguments are null.
        fragment.getBaseRouter().openRecoveryKeyScreen(null, null);
    }

    public static final void onChangeAccountClicked(TelneVoFragment fragment, View view) {
        fragment.getPresenter().onForgotPassword();
    }

    /**
     * The button is enabled exactly when the field is non-empty. For example, "" disables it and
     * "a" enables it. It runs after every text change and once at the end of onViewCreated.
     */
    public final void updateUnlockButton() {
        ((TextView) this._$_findCachedViewById(R.id.unlockTV)).setEnabled(!(String.valueOf(((TextInputEditText) this._$_findCachedViewById(R.id.passwordET)).getText()).length() == 0));
    }

    /**
     * Back navigation is allowed only when the presenter reports that fingerprint is available.
     */
    public boolean canGoBack() {
        return this.getPresenter().isFingerprintAvailable();
    }

    // The interface defaults below are not meant to be reached from this screen.
    public void cardNumberChanged(String newValue) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, newValue);
        // throw null raises a NullPointerException, so after the default runs, none of these
        // interface callbacks returns normally.
        throw null;
    }

    public void copyToClipBoard(String backupCodes) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.copyToClipBoard(this, backupCodes);
        throw null;
    }

    public void generatePasswordRequest(String newValue) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, newValue);
        throw null;
    }

    public Router getAppBaseRouter() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordDetails(this);
        throw null;
    }

    public Long getRecordCreateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordCreateDate(this);
        throw null;
    }

    public Long getRecordUpdateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordUpdateDate(this);
        throw null;
    }

    /**
     * Hides both text links, which leaves only the password field and fingerprint icon for
     * unlocking.
     */
    public void hideUIForAutofillUnlock() {
        TextView changeAccountTV = (TextView) this._$_findCachedViewById(R.id.changeAccountTV);
        ViewUtils.hide(changeAccountTV);
        TextView useRecoveryKitTV = (TextView) this._$_findCachedViewById(R.id.useRecoveryKitTV);
        ViewUtils.hide(useRecoveryKitTV);
    }

    public boolean isAutofillUnlock() {
        // Answers from the presenter's isPasswordSet result.
        return this.getPresenter().isPasswordSet();
    }

    public TelneVoPresenterContract getPresenter() {
        TelneVoPresenterContract presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        } else {
            // The Kotlin helper always throws, naming the property "presenter". The throw after it
            // only completes the method's return paths.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    public int getLayoutId() {
        return R.layout.fragment_lock_screen_root;
    }

    public String getFirebaseAnalyticsName() {
        return "screen_open_lock";
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dismisses any open keyboard as the screen appears.
        UiHelper.INSTANCE.hideKeyboard(this.getBaseActivity());
        // Prefills the password only in debug builds.
        if (Intrinsics.areEqual("release", "debug")) {
            ((TextInputEditText) this._$_findCachedViewById(R.id.passwordET)).setText(Constants.DEBUG_PASSWORD);
        }

        ((TextView) this._$_findCachedViewById(R.id.unlockTV)).setOnClickListener((v) -> {
            onUnlockClicked(this, v);
        });
        ((TextInputLayout) this._$_findCachedViewById(R.id.passwordTIL)).setEndIconDrawable(R.drawable.ic_eye_show);
        ((TextInputLayout) this._$_findCachedViewById(R.id.passwordTIL)).setEndIconOnClickListener((v) -> {
            onPasswordIconClicked(this, v);
        });
        ((TextInputEditText) this._$_findCachedViewById(R.id.passwordET)).setOnEditorActionListener((v, actionId, event) -> {
            return onPasswordEditorAction(this, v, actionId, event);
        });
        ((TextInputEditText) this._$_findCachedViewById(R.id.passwordET)).addTextChangedListener(new TextWatcherCompat() {
            public void afterTextChanged(Editable editable) {
                TextWatcherCompat.DefaultImpls.afterTextChanged(this, editable);
            }

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                TextWatcherCompat.DefaultImpls.beforeTextChanged(this, sequence, start, count, after);
            }

            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                TextWatcherCompat.DefaultImpls.onTextChanged(this, text, start, lengthBefore, lengthAfter);
                TelneVoFragment.this.updateUnlockButton();
            }
        });
        ((AppCompatImageView) this._$_findCachedViewById(R.id.fingerprintIV)).setOnClickListener((v) -> {
            onFingerprintClicked(this, v);
        });
        // The two links are underlined before their click handlers are attached.
        TextView useRecoveryKitTV = (TextView) this._$_findCachedViewById(R.id.useRecoveryKitTV);
        ExtensionsKt.underlineText(useRecoveryKitTV);
        ((TextView) this._$_findCachedViewById(R.id.useRecoveryKitTV)).setOnClickListener((v) -> {
            onRecoveryKeyClicked(this, v);
        });
        TextView changeAccountTV = (TextView) this._$_findCachedViewById(R.id.changeAccountTV);
        ExtensionsKt.underlineText(changeAccountTV);
        ((TextView) this._$_findCachedViewById(R.id.changeAccountTV)).setOnClickListener((v) -> {
            onChangeAccountClicked(this, v);
        });
        // Sets the button's starting state. Any text placed by setText above was added before the
        // watcher existed, so nothing else would update the button for it.
        this.updateUnlockButton();
    }

    public void openSelectDateRequest(String tag, Calendar dateCalendar, ExpiryDirection direction, DateGranularity dateRange) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, tag, dateCalendar, direction, dateRange);
        throw null;
    }

    public void openSelectorRequest(String tag) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorRequest(this, tag);
        throw null;
    }

    public void openSelectorSettingsExpired() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this);
        throw null;
    }

    public boolean passwordExist() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this);
        throw null;
    }

    /**
     * Bridges the generic presenter setter to the typed one by casting. A presenter of another
     * type fails with ClassCastException.
     */
    public void setPresenter(Presenter presenter) {
        this.setPresenter((TelneVoPresenterContract) presenter);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden icon takes no layout space.
     */
    public void showHideFingerprintButton(boolean visible) {
        ((AppCompatImageView) this._$_findCachedViewById(R.id.fingerprintIV)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void tagInputChanged(String tagInput) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, tagInput);
        throw null;
    }

    public void tagInputFocusChanged(boolean focusChanged) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, focusChanged);
        throw null;
    }

    public void typeChanged(String newValue) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, newValue);
        throw null;
    }

    public void setPresenter(TelneVoPresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Clears the cache after the view is torn down, so the next onViewCreated looks its views up
     * again.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * Returns a cached view if there is one. Otherwise it searches the fragment's root view and
     * stores a non-null result. When the fragment has no view or the id is absent, it returns null
     * without caching, so a later call tries again. For example, the first passwordET lookup calls
     * findViewById and stores the view, and the second is answered from the map.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View cached = cache.get(id);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            View found = root.findViewById(id);
            if (found == null) {
                return null;
            }

            cache.put(id, found);
            return found;
        }

        return cached;
    }
}
