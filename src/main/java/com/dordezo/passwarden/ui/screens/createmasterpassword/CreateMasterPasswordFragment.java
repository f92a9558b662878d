/*
 * Runs the screen where the user sets a new master password and confirms it. Typing in the
 * new-password field feeds a strength view, and the save button is enabled only while that view
 * reports a strong result. Save, or the keyboard's Done action on the confirm field, passes both
 * raw texts to the presenter. The change-account link asks the presenter for its data-clear
 * dialog. Handlers reach views through an id-keyed cache that is filled on demand from the current
 * view and emptied in onDestroyView. A presenter must be assigned before any handler runs, since
 * getPresenter throws while none is set.
 */
package com.dordezo.passwarden.ui.screens.createmasterpassword;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;
import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;

import app.Constants;
import app.presenter.base.Presenter;
import app.ui.createpassword.CreateMasterPasswordPresenter;
import app.ui.createpassword.CreateMasterPasswordView;
import app.util.UiHelper;
import app.util.TextWatcherCompat;
import app.util.ExtensionsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CreateMasterPasswordFragment extends BaseMvpFragment<CreateMasterPasswordView, CreateMasterPasswordPresenter> implements CreateMasterPasswordView {

    /**
     * Null until assignPresenter runs; read it through getPresenter, which throws instead of
     * returning null.
     */
    public CreateMasterPasswordPresenter presenter;

    /**
     * Returns false on every call, as canGoBack below does; the base fragment decides what these
     * answers mean.
     */
    @Override
    public boolean canLock() {
        return false;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_master_password;
    }

    /**
     * UiHelper returns the field's visibility state after the toggle, and the end icon follows it:
     * true shows ic_eye_show and false shows ic_eye_hide.
     */
    public static final void togglePasswordVisibility(CreateMasterPasswordFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        boolean newPasswordVisible = UiHelper.INSTANCE.togglePasswordVisibility((TextInputEditText) fragment._$_findCachedViewById(R.id.newPasswordET));
        ((TextInputLayout) fragment._$_findCachedViewById(R.id.newPasswordTIL)).setEndIconDrawable(newPasswordVisible
                ? R.drawable.ic_eye_show
                : R.drawable.ic_eye_hide);
    }

    /**
     * Same as togglePasswordVisibility but for the confirm field, so each field keeps its own
     * visibility state and icon.
     */
    public static final void toggleConfirmPasswordVisibility(CreateMasterPasswordFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        boolean confirmPasswordVisible = UiHelper.INSTANCE.togglePasswordVisibility((TextInputEditText) fragment._$_findCachedViewById(R.id.newConfirmPasswordET));
        ((TextInputLayout) fragment._$_findCachedViewById(R.id.newConfirmPasswordTIL)).setEndIconDrawable(confirmPasswordVisible
                ? R.drawable.ic_eye_show
                : R.drawable.ic_eye_hide);
    }

    /**
     * Recomputes strength from the current new-password text and gates saving on it. It runs on
     * every text change of that field and once at the end of onViewCreated, so the button starts
     * disabled while the text is not strong. Edits to the confirm field do not call it, so whether
     * the two fields match is not checked here.
     */
    public final void updateSaveButtonState() {
        String password = String.valueOf(((TextInputEditText) this._$_findCachedViewById(R.id.newPasswordET)).getText());
        PWPasswordStrengthView passwordStrengthView = (PWPasswordStrengthView) this._$_findCachedViewById(R.id.passwordStrengthView);
        TextInputEditText editText = (TextInputEditText) this._$_findCachedViewById(R.id.newPasswordET);
        // The strength view gets the field's focus state along with the text.
        passwordStrengthView.updatePassword(password, editText.isFocused());
        ((TextView) this._$_findCachedViewById(R.id.saveTV)).setEnabled(passwordStrengthView.getResult().isStrong());
    }

    /**
     * Only IME_ACTION_DONE is consumed: it routes through saveTV's own click listener, so keyboard
     * submit and tapping save share one path. Any other action returns false and keeps its default
     * handling.
     */
    public static final boolean handleConfirmEditorAction(CreateMasterPasswordFragment fragment, TextView view, int actionId, KeyEvent event) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ((TextView) fragment._$_findCachedViewById(R.id.saveTV)).performClick();
            return true;
        }
        return false;
    }

    /**
     * Sends both texts unvalidated; checking for a match and storing the password are left to the
     * presenter.
     */
    public static final void onSaveClick(CreateMasterPasswordFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        CreateMasterPasswordPresenter presenter = fragment.getPresenter();
        presenter.submitMasterPassword(String.valueOf(((TextInputEditText) fragment._$_findCachedViewById(R.id.newPasswordET)).getText()), String.valueOf(((TextInputEditText) fragment._$_findCachedViewById(R.id.newConfirmPasswordET)).getText()));
    }

    /**
     * The screen itself clears nothing; it only asks the presenter to show the dialog.
     */
    public static final void onChangeAccountClick(CreateMasterPasswordFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        fragment.getPresenter().showDataClearDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        CreateMasterPasswordFragment fragment = this;
        // The base class sets itself up before any view below is looked up or wired.
        super.onViewCreated(view, savedInstanceState);
        // Prefill both password fields in debug builds
        if (Intrinsics.areEqual("release", "debug")) {
            ((TextInputEditText) fragment._$_findCachedViewById(R.id.newPasswordET)).setText(Constants.EMPTY_TOKEN);
            ((TextInputEditText) fragment._$_findCachedViewById(R.id.newConfirmPasswordET)).setText(Constants.EMPTY_TOKEN);
        }
        ((TextInputLayout) fragment._$_findCachedViewById(R.id.newPasswordTIL)).setEndIconDrawable(R.drawable.ic_eye_show);
        ((TextInputLayout) fragment._$_findCachedViewById(R.id.newPasswordTIL)).setEndIconOnClickListener((v) -> {
            // The end-icon click replaces the text field's default end-icon behaviour with the
            // visibility toggle above.
            togglePasswordVisibility(fragment, v);
        });
        ((TextInputLayout) fragment._$_findCachedViewById(R.id.newConfirmPasswordTIL)).setEndIconDrawable(R.drawable.ic_eye_show);
        ((TextInputLayout) fragment._$_findCachedViewById(R.id.newConfirmPasswordTIL)).setEndIconOnClickListener((v) -> {
            toggleConfirmPasswordVisibility(fragment, v);
        });
        ((TextInputEditText) fragment._$_findCachedViewById(R.id.newPasswordET)).addTextChangedListener(new TextWatcherCompat() {
            // Each change re-evaluates strength and the save button, so the button tracks the text
            // key by key.
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(text, "text");
                updateSaveButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Delegates to the interface's default implementation, because only onTextChanged
                // needs handling.
                TextWatcherCompat.DefaultImpls.beforeTextChanged(this, s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextWatcherCompat.DefaultImpls.afterTextChanged(this, s);
            }
        });
        ((TextInputEditText) fragment._$_findCachedViewById(R.id.newConfirmPasswordET)).setOnEditorActionListener((v, actionId, event) -> {
            // The handler's boolean is passed back unchanged so the keyboard knows whether the
            // action was consumed.
            return handleConfirmEditorAction(fragment, v, actionId, event);
        });
        ((TextView) fragment._$_findCachedViewById(R.id.saveTV)).setOnClickListener((v) -> {
            onSaveClick(fragment, v);
        });
        // Runs once before any typing, so the save button matches whatever text the fields already
        // hold.
        updateSaveButtonState();

        TextView changeAccountTV = (TextView) fragment._$_findCachedViewById(R.id.changeAccountTV);
        // Throws if the link is absent from the layout, before underlineText would receive null.
        Intrinsics.checkNotNullExpressionValue(changeAccountTV, "changeAccountTV");
        ExtensionsKt.underlineText(changeAccountTV);
        ((TextView) fragment._$_findCachedViewById(R.id.changeAccountTV)).setOnClickListener((v) -> {
            onChangeAccountClick(fragment, v);
        });
    }

    public void assignPresenter(CreateMasterPasswordPresenter presenter) {
        // A null presenter is rejected with an exception instead of being stored.
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    public void setPresenter(Presenter presenter) {
        // Narrows the generic presenter; passing one of another type fails here with
        // ClassCastException.
        this.assignPresenter((CreateMasterPasswordPresenter) presenter);
    }

    @Override
    public CreateMasterPasswordPresenter getPresenter() {
        CreateMasterPasswordPresenter createMasterPasswordPresenter = presenter;
        if (createMasterPasswordPresenter != null) {
            return createMasterPasswordPresenter;
        }
        // This call always throws, so the throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * Firebase.
     */
    @Override
    public String getFirebaseAnalyticsName() {
        // Screen name reported to analytics when this screen opens.
        return "screen_open_create_master";
    }

    /**
     * Maps a view id to the view found for it in the current layout; valid only until
     * onDestroyView clears it.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    /**
     * A cache hit returns at once. On a miss the id is searched in getView(), and null is returned
     * if there is no view yet or the id is absent. Misses are not stored, so a later call retries.
     * For example, the first lookup of saveTV stores it, and later lookups skip findViewById.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        View view = _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            if (view == null) {
                return null;
            }
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed so that a recreated view is never served the old
        // view objects.
        _$_clearFindViewByIdCache();
    }
}
