/*
 * Declares the typed view fields for the terms layout as an abstract base. A subclass supplies the
 * views already cast. The fields are final and set only in the constructor, so they hold the same
 * views for the binding's whole life.
 */
package com.dordezo.sdk.emaui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EMAEditText;

/**
 * Views of ema_layout_terms; termsRootCL is the layout's root.
 */
public abstract class EmaLayoutTermsBinding extends ViewDataBinding {
    @NonNull
    public final TextView termsCancelSkipTV;
    @NonNull
    public final EMAEditText termsEmailET;
    @NonNull
    public final ConstraintLayout termsRootCL;
    @NonNull
    public final TextView termsSignUpSocial;
    @NonNull
    public final TextView termsSignUpTV;
    @NonNull
    public final TextView termsSignUpWPass;
    @NonNull
    public final TextView termsTermsTV;

    /**
     * Arguments are positional, in the order of the fields above.
     */
    public EmaLayoutTermsBinding(Object bindingComponent, View root, int localFieldCount, TextView termsCancelSkipTV, EMAEditText termsEmailET, ConstraintLayout termsRootCL, TextView termsSignUpSocial, TextView termsSignUpTV, TextView termsSignUpWPass, TextView termsTermsTV) {
        // localFieldCount tells ViewDataBinding how many observed fields to track. The subclass
        // passes 0 because this layout observes none.
        super(bindingComponent, root, localFieldCount);
        this.termsCancelSkipTV = termsCancelSkipTV;
        this.termsEmailET = termsEmailET;
        this.termsRootCL = termsRootCL;
        this.termsSignUpSocial = termsSignUpSocial;
        this.termsSignUpTV = termsSignUpTV;
        this.termsSignUpWPass = termsSignUpWPass;
        this.termsTermsTV = termsTermsTV;
    }
}
