/*
 * Screen for changing the master password, with current, new and confirm fields, eye icons that
 * toggle visibility, a strength meter and a save button. onViewCreated wires every listener. Edits
 * and focus changes in the new-password field call updateSaveState, which passes that text to the
 * strength view and enables save only when the result is strong. Pressing done on the confirm
 * field clicks save, and save hands all three texts to the presenter's changePassword. Views are
 * resolved through a per-fragment id cache that is cleared in onDestroyView.
 */
package com.dordezo.passwarden.ui.screens.changemasterpassword;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;
import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;

import app.changemasterpassword.di.ChangeMasterPasswordPresenterContract;
import app.changemasterpassword.di.ChangeMasterPasswordView;
import app.util.TextWatcherCompat;
import app.util.UiHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeMasterPasswordFragment extends BaseMvpFragment<ChangeMasterPasswordView, ChangeMasterPasswordPresenterContract> implements ChangeMasterPasswordView {

    /**
     * Must be set through setPresenter before the save button is clicked, since its listener reads
     * it through getPresenter, which throws while this is null.
     */
    public ChangeMasterPasswordPresenterContract presenter;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    /**
     * Same lookup rule as elsewhere: a cached view is returned if present; otherwise the root view
     * is searched, and only a found view is stored. It returns null while no root view exists.
     */
    @Override
    public View _$_findCachedViewById(int i10) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i10);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                view = null;
            } else {
                view = view2.findViewById(i10);
                if (view != null) {
                    map.put(i10, view);
                }
            }
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_master_password;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        // Event name reported for this screen when analytics records a screen open.
        return "screen_open_change_master_password";
    }

    @Override
    public ChangeMasterPasswordPresenterContract getPresenter() {
        ChangeMasterPasswordPresenterContract presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public void setPresenter(ChangeMasterPasswordPresenterContract changeMasterPasswordPresenterContract) {
        Intrinsics.checkNotNullParameter(changeMasterPasswordPresenterContract, "<set-?>");
        this.presenter = changeMasterPasswordPresenterContract;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Listeners are attached only after super has run, and all lookups go through the root
        // view passed in here.
        super.onViewCreated(view, bundle);

        TextInputLayout newPasswordTIL = (TextInputLayout) _$_findCachedViewById(R.id.newPasswordTIL);
        // Each field starts with the show icon. On a click, the icon follows the boolean returned
        // by togglePasswordVisibility: true sets ic_eye_show and false sets ic_eye_hide.
        newPasswordTIL.setEndIconDrawable(R.drawable.ic_eye_show);
        newPasswordTIL.setEndIconOnClickListener(v -> {
            TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(R.id.newPasswordTIL);
            TextInputEditText textInputEditText = (TextInputEditText) _$_findCachedViewById(R.id.newPasswordET);
            Intrinsics.checkNotNullExpressionValue(textInputEditText, "newPasswordET");
            textInputLayout.setEndIconDrawable(UiHelper.INSTANCE.togglePasswordVisibility(textInputEditText)
                    ? R.drawable.ic_eye_show : R.drawable.ic_eye_hide);
        });

        // Mirrors the new-password toggle, but for the confirm field.
        TextInputLayout newConfirmPasswordTIL = (TextInputLayout) _$_findCachedViewById(R.id.newConfirmPasswordTIL);
       newConfirmPasswordTIL.setEndIconDrawable(R.drawable.ic_eye_show);
        newConfirmPasswordTIL.setEndIconOnClickListener(v -> {
            TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(R.id.newConfirmPasswordTIL);
            TextInputEditText textInputEditText = (TextInputEditText) _$_findCachedViewById(R.id.newConfirmPasswordET);
            Intrinsics.checkNotNullExpressionValue(textInputEditText, "newConfirmPasswordET");
            textInputLayout.setEndIconDrawable(UiHelper.INSTANCE.togglePasswordVisibility(textInputEditText)
                    ? R.drawable.ic_eye_show : R.drawable.ic_eye_hide);
        });

        ((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Delegates to the interface's default implementation, so only onTextChanged does
                // any work.
                TextWatcherCompat.DefaultImpls.afterTextChanged(this, editable);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                TextWatcherCompat.DefaultImpls.beforeTextChanged(this, charSequence, i, i2, i3);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each edit re-runs updateSaveState, so the strength meter and save button follow
                // every keystroke.
                Intrinsics.checkNotNullParameter(charSequence, "text");
                updateSaveState();
            }
        });
        ((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).setOnFocusChangeListener((view2, b) -> updateSaveState());
        ((TextInputEditText) _$_findCachedViewById(R.id.newConfirmPasswordET)).setOnEditorActionListener((v, actionId, event) -> {
            // Done acts like tapping save. Returning true consumes the action; any other action
            // returns false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ((TextView) _$_findCachedViewById(R.id.saveTV)).performClick();
                return true;
            }
            return false;
        });
        ((TextView) _$_findCachedViewById(R.id.saveTV)).setOnClickListener(view2 -> {
            // The texts are read at click time. The strength check gates only the button's enabled
            // state, and nothing here compares new with confirm.
            ChangeMasterPasswordPresenterContract presenter = getPresenter();
            presenter.changePassword(
                    String.valueOf(((TextInputEditText) _$_findCachedViewById(R.id.currentPasswordET)).getText()),
                    String.valueOf(((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).getText()),
                    String.valueOf(((TextInputEditText) _$_findCachedViewById(R.id.newConfirmPasswordET)).getText())
            );
        });
        // The initial call sets the meter and the button from the text already present, so save
        // starts enabled only if that text already rates strong.
        updateSaveState();
    }

    /**
     * updatePassword must run before getResult, so the button reflects the current text rather
     * than the previous one.
     */
    public final void updateSaveState() {
        ((PWPasswordStrengthView) _$_findCachedViewById(R.id.passwordStrengthView)).updatePassword(
                String.valueOf(((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).getText()),
                 ((TextInputEditText) _$_findCachedViewById(R.id.newPasswordET)).isFocused()
        );
         ((TextView) _$_findCachedViewById(R.id.saveTV)).setEnabled(
                 ((PWPasswordStrengthView) _$_findCachedViewById(R.id.passwordStrengthView)).getResult().isStrong()
         );
    }
}
