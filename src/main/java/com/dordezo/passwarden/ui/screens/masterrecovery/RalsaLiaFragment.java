/*
 * Screen for resetting the master password with a recovery key. The presenter can fill the key
 * field through setRecoveryKey, and the user types a new password and its confirmation. Save sends
 * all three field texts to the presenter's resetMasterPassword. Each edit of the new-password
 * field re-rates it in the strength view, and save is enabled only while that rating is strong.
 * Both the close button and back navigation end in the presenter's onCancelClicked, and views come
 * from a lazy id cache that is emptied in onDestroyView.
 */
package com.dordezo.passwarden.ui.screens.masterrecovery;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;
import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;

import app.Constants;
import app.ralsalia.ui.RalsaLiaPresenter;
import app.ralsalia.ui.RalsaLiaView;
import app.util.TextWatcherCompat;
import app.util.UiHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class RalsaLiaFragment extends BaseMvpFragment<RalsaLiaView, RalsaLiaPresenter> implements RalsaLiaView {

    /**
     * Set through setPresenter; every listener below dereferences getPresenter(), so it must be
     * assigned before any click fires.
     */
    public RalsaLiaPresenter presenter;

    /**
     * Maps view ids to views of the current hierarchy, filled on first lookup by
     * _$_findCachedViewById.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    public RalsaLiaFragment() {
    }

    @Override
    public boolean canLock() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_master_recovery;
    }

    @Override
    public RalsaLiaPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(RalsaLiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefills the password fields in debug builds only
        if (Intrinsics.areEqual("release", "debug")) {
            ((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).setText(Constants.EMPTY_TOKEN);
            ((TextInputEditText) _$_findCachedViewById(R.id.newConfirmPasswordET)).setText(Constants.EMPTY_TOKEN);
        }
        ((TextView) _$_findCachedViewById(R.id.closeTV)).setOnClickListener((view1) -> {
            this.getPresenter().onCancelClicked();
        });
        ((TextInputLayout) _$_findCachedViewById(R.id.newPasswordTIL)).setEndIconDrawable(R.drawable.ic_eye_show);
        ((TextInputLayout) _$_findCachedViewById(R.id.newPasswordTIL)).setEndIconOnClickListener((view1) -> {
            TextInputLayout newPasswordTIL = (TextInputLayout) this._$_findCachedViewById(R.id.newPasswordTIL);
            UiHelper uiHelper = UiHelper.INSTANCE;
            TextInputEditText newPasswordET = (TextInputEditText) this._$_findCachedViewById(R.id.newPasswordET);
            // The icon follows the boolean from togglePasswordVisibility: true sets ic_eye_show
            // and false sets ic_eye_hide, starting from the ic_eye_show set just above.
            newPasswordTIL.setEndIconDrawable(uiHelper.togglePasswordVisibility(newPasswordET) ? R.drawable.ic_eye_show : R.drawable.ic_eye_hide);
        });
        ((TextInputLayout) _$_findCachedViewById(R.id.newConfirmPasswordTIL)).setEndIconDrawable(R.drawable.ic_eye_show);
        ((TextInputLayout) _$_findCachedViewById(R.id.newConfirmPasswordTIL)).setEndIconOnClickListener((view1) -> {
            TextInputLayout newConfirmPasswordTIL = (TextInputLayout) this._$_findCachedViewById(R.id.newConfirmPasswordTIL);
            UiHelper uiHelper = UiHelper.INSTANCE;
            TextInputEditText newConfirmPasswordET = (TextInputEditText) this._$_findCachedViewById(R.id.newConfirmPasswordET);
            newConfirmPasswordTIL.setEndIconDrawable(uiHelper.togglePasswordVisibility(newConfirmPasswordET) ? R.drawable.ic_eye_show : R.drawable.ic_eye_hide);
        });
        ((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void afterTextChanged(Editable s) {
                // This and beforeTextChanged fall back to TextWatcherCompat's defaults, so only
                // onTextChanged does work.
                TextWatcherCompat.DefaultImpls.afterTextChanged(this, s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                TextWatcherCompat.DefaultImpls.beforeTextChanged(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only the new-password field is watched, so edits to the confirmation field never
                // change the rating or the save button.
                updatePasswordStrength();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.saveTV)).setOnClickListener((view1) -> {
            // Texts go to the presenter in the order recovery key, new password, confirmation;
            // nothing here checks that the two passwords match.
            this.getPresenter().resetMasterPassword(String.valueOf(((TextInputEditText) this._$_findCachedViewById(R.id.recoveryKeyET)).getText()),
                    String.valueOf(((TextInputEditText) this._$_findCachedViewById(R.id.newPasswordET)).getText()),
                    String.valueOf(((TextInputEditText) this._$_findCachedViewById(R.id.newConfirmPasswordET)).getText()));
        });
        // Sets the save button's enabled state from the field's starting text before any typing
        // happens.
        this.updatePasswordStrength();
    }

    @Override
    // Back navigation is handled by the close button's click handler
    public boolean canGoBack() {
        ((TextView) _$_findCachedViewById(R.id.closeTV)).performClick();
        // performClick runs the close listener synchronously, so onCancelClicked has already been
        // called when false is returned.
        return false;
    }

    @Override
    public void setRecoveryKey(String recoveryKey) {
        ((TextInputEditText) _$_findCachedViewById(R.id.recoveryKeyET)).setText(recoveryKey);
    }

    /**
     * Passes the current text and the field's focus state to the strength view, then reads its
     * result; updatePassword must run first so getResult reflects this text rather than the
     * previous one.
     */
    public final void updatePasswordStrength() {
        ((PWPasswordStrengthView) _$_findCachedViewById(R.id.passwordStrengthView)).updatePassword(String.valueOf(((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).getText()), ((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).isFocused());
        ((TextView) _$_findCachedViewById(R.id.saveTV)).setEnabled(((PWPasswordStrengthView) _$_findCachedViewById(R.id.passwordStrengthView)).getResult().isStrong());
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_use_recovery_key";
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // Misses fall through to findViewById on the fragment's root view. A null (no root view
        // yet or after destruction, or an id absent from the layout) is returned uncached so a
        // later call retries. Callers cast and dereference without checks, so lookups are only
        // valid between onViewCreated and onDestroyView.
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(viewId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            if (view == null) {
                return null;
            }
            cache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the hierarchy is torn down so a later onViewCreated never gets views from
        // the destroyed layout.
        this._$_clearFindViewByIdCache();
    }

}
