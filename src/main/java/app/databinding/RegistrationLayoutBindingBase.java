/*
 * Abstract base that exposes the sign-up screen's views as public final fields set once in the
 * constructor, from the scroll container down to the password field and buttons. It holds no other
 * state and no binding logic. The subclass supplies the mapBindings slots and the ViewDataBinding
 * overrides.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EMAEditText;
import com.dordezo.sdk.emaui.ui.EMAPassStrengthView;

/**
 * Seventeen views get fields. The constructor also takes passStrengthViewSpace without keeping
 * it.
 */
public abstract class RegistrationLayoutBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView backButton;
    /**
     * Filled from slot 16, the btnSignup id. It is typed as TextView, so only TextView methods are
     * available without a cast.
     */
    @NonNull
    public final TextView signUpButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final TextView emailText;
    /**
     * indicator1 to indicator3 are plain Views from slots 12 to 14, so the layout may use any view
     * type for them.
     */
    @NonNull
    public final View indicator1;
    @NonNull
    public final View indicator2;
    @NonNull
    public final View indicator3;
    @NonNull
    public final LinearLayout indicatorsLayout;
    /**
     * Slot 9, cast to EMAPassStrengthView by the subclass; a layout with a different view type
     * there fails at that cast.
     */
    @NonNull
    public final EMAPassStrengthView passStrengthView;
    @NonNull
    public final EMAEditText passwordEdit;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final ConstraintLayout regBlock;
    /**
     * The root view, slot 0 of the subclass's array; the subclass clears its tag right after this
     * constructor returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView termsText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Guideline topGuideline;

    /**
     * Arguments are positional. The subclass's array indices must follow this order exactly,
     * including the parameter with no field, or every later view lands in the wrong field.
     */
    public RegistrationLayoutBindingBase(Object bindingComponent, View root, int localFieldCount, TextView backButton, TextView signUpButton, ConstraintLayout contentLayout, ScrollView contentScroll, TextView emailText, View indicator1, View indicator2, View indicator3, LinearLayout indicatorsLayout, EMAPassStrengthView passStrengthView, Space passStrengthViewSpace, EMAEditText passwordEdit, LinearLayout progressLayout, ConstraintLayout regBlock, ConstraintLayout rootLayout, TextView termsText, TextView titleText, Guideline topGuideline) {
        // localFieldCount is 0 from the subclass, so ViewDataBinding reserves no observable-field
        // slots.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.signUpButton = signUpButton;
        this.contentLayout = contentLayout;
        this.contentScroll = contentScroll;
        this.emailText = emailText;
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.indicatorsLayout = indicatorsLayout;
        this.passStrengthView = passStrengthView;
        this.passwordEdit = passwordEdit;
        this.progressLayout = progressLayout;
        this.regBlock = regBlock;
        this.rootLayout = rootLayout;
        this.termsText = termsText;
        this.titleText = titleText;
        this.topGuideline = topGuideline;
    }
}
