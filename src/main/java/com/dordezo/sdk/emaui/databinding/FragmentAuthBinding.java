/*
 * Holds typed references to the auth screen's views for code that uses the binding, with no
 * binding logic of its own. A concrete subclass resolves each view from the inflated layout and
 * hands them all to the single constructor, which stores them once in final fields. Besides plain
 * views, one field holds the nested binding of an included layout rather than a view.
 */
package com.dordezo.sdk.emaui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EMAEditText;

/**
 * Views of ema_fragment_auth. termsDialog is the binding of the included ema_layout_terms.
 */
public abstract class FragmentAuthBinding extends ViewDataBinding {
    @NonNull
    public final TextView backTV;
    @NonNull
    public final TextView cancelTV;
    @NonNull
    public final ScrollView contentSV;
    @NonNull
    public final EMAEditText emailET;
    @NonNull
    public final TextView emailTV;
    @NonNull
    public final ImageView facebookIV;
    @NonNull
    public final TextView forgotPasswordTV;
    @NonNull
    public final ImageView googleIV;
    @NonNull
    public final ImageView logoIV;
    @NonNull
    public final LinearLayout orLL;
    @NonNull
    public final EMAEditText passwordET;
    @NonNull
    public final TextView proceedTV;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final TextView skipTV;
    @NonNull
    public final LinearLayout socialLL;
    /**
     * A nested binding, not a view; to reach the terms layout's own views, go through this
     * object's fields.
     */
    @NonNull
    public final EmaLayoutTermsBinding termsDialog;
    @NonNull
    public final TextView titleTV;
    @NonNull
    public final Guideline topGuideline;

    /**
     * Arguments are positional, in the order of the fields above.
     */
    public FragmentAuthBinding(Object bindingComponent, View root, int localFieldCount, TextView backTV, TextView cancelTV, ScrollView contentSV, EMAEditText emailET, TextView emailTV, ImageView facebookIV, TextView forgotPasswordTV, ImageView googleIV, ImageView logoIV, LinearLayout orLL, EMAEditText passwordET, TextView proceedTV, LinearLayout progressLayout, TextView skipTV, LinearLayout socialLL, EmaLayoutTermsBinding termsDialog, TextView titleTV, Guideline topGuideline) {
        // localFieldCount is the number of observed fields, which ViewDataBinding needs in order
        // to size its tracking; the shown subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.backTV = backTV;
        this.cancelTV = cancelTV;
        this.contentSV = contentSV;
        this.emailET = emailET;
        this.emailTV = emailTV;
        this.facebookIV = facebookIV;
        this.forgotPasswordTV = forgotPasswordTV;
        this.googleIV = googleIV;
        this.logoIV = logoIV;
        this.orLL = orLL;
        this.passwordET = passwordET;
        this.proceedTV = proceedTV;
        this.progressLayout = progressLayout;
        this.skipTV = skipTV;
        this.socialLL = socialLL;
        // Assigned like the views, so the nested binding exists as soon as this object does and
        // can be asked about pending bindings.
        this.termsDialog = termsDialog;
        this.titleTV = titleTV;
        this.topGuideline = topGuideline;
    }
}
