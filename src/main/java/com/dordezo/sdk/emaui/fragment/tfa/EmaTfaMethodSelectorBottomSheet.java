/*
 * Shows a bottom sheet that lists the two-factor methods a caller marks as available, leaving out
 * the one already selected. The three setters must run before the view is created, because
 * visibility is computed once in onViewCreated. Tapping a method dismisses the sheet and passes
 * its id to the listener.
 */
package com.dordezo.sdk.emaui.fragment.tfa;

import android.os.Bundle;
import android.view.View;

import com.dordezo.sdk.emaui.base.BaseBottomSheetFragment;

import com.dordezo.passwarden.R;
import com.dordezo.sdk.emaui.databinding.EmaTfaMethodsBottomSheetBinding;
import ema.util.ViewUtils;
import ema.util.callbacks.IntValueCallback;

import java.util.HashMap;

public final class EmaTfaMethodSelectorBottomSheet extends BaseBottomSheetFragment<EmaTfaMethodsBottomSheetBinding> {

    public IntValueCallback methodSelectedListener;

    /**
     * A key that is missing or maps to anything but Boolean.TRUE hides that method's row, and a
     * null map dismisses the sheet at once.
     */
    public HashMap<Integer, Boolean> methodsAvailable;

    /**
     * Defaults to 0, which matches no case in the switch, so no row is hidden on that account.
     */
    public int selectedTfaMethod;

    @Override
    public int getLayoutId() {
        return R.layout.ema_tfa_methods_bottom_sheet;
    }

    public final void selectMethod(int methodValue) {
        // The sheet is dismissed before the listener runs, so the callback sees it already
        // closing. A null listener just closes the sheet.
        dismiss();
        if (methodSelectedListener != null) {
            methodSelectedListener.onValue(methodValue);
        }
    }

    public final void updateMethodVisibility() {
        if (methodsAvailable == null) {
            dismiss();
            return;
        }

        // Method ids: 2 = authenticator, 3 = email, 10 = recovery code
        if (methodsAvailable.get(3) == Boolean.TRUE) {
            ViewUtils.show(getDataBinding().emailTV);
        } else {
            ViewUtils.hide(getDataBinding().emailTV);
        }

        if (methodsAvailable.get(10) == Boolean.TRUE) {
            ViewUtils.show(getDataBinding().recoveryTV);
        } else {
            ViewUtils.hide(getDataBinding().recoveryTV);
        }

        if (methodsAvailable.get(2) == Boolean.TRUE) {
            ViewUtils.show(getDataBinding().authenticatorTV);
        } else {
            ViewUtils.hide(getDataBinding().authenticatorTV);
        }

        // The currently selected method is not offered again
        switch (selectedTfaMethod) {
            case 2:
                ViewUtils.hide(getDataBinding().authenticatorTV);
                break;
            case 3:
                ViewUtils.hide(getDataBinding().emailTV);
                break;
            case 10:
                ViewUtils.hide(getDataBinding().recoveryTV);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDataBinding().emailTV.setOnClickListener((v) -> selectMethod(3));
        getDataBinding().authenticatorTV.setOnClickListener((v) -> selectMethod(2));
        getDataBinding().recoveryTV.setOnClickListener((v) -> selectMethod(10));
        getDataBinding().cancelTV.setOnClickListener((v) -> dismiss());

        // Runs only here, so setter calls made after the view exists have no effect on the rows
        // unless this method is called again.
        updateMethodVisibility();
    }

    public final void setSelectedTFAMethod(int method) {
        this.selectedTfaMethod = method;
    }

    public final void setOnMethodSelectedListener(IntValueCallback listener) {
        this.methodSelectedListener = listener;
    }

    public final void setMethodsAvailableMapping(HashMap<Integer, Boolean> methods) {
        this.methodsAvailable = methods;
    }
}
