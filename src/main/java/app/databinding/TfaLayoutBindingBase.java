/*
 * Abstract base that exposes the two-factor screen's views as public final fields, set in the
 * constructor from twenty-two positional view arguments. Field names mix suffix styles (TV, LL,
 * CL, Text) as given. The subclass fills them from its mapBindings array.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EPinView;

public abstract class TfaLayoutBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView anotherTfaTV;
    @NonNull
    public final TextView backTV;
    /**
     * Typed TextView to match the cast of slot 13 in the subclass; a layout with a different view
     * type there fails that cast.
     */
    @NonNull
    public final TextView bottomBarDivider1;
    @NonNull
    public final TextView contactSupportContactText;
    @NonNull
    public final LinearLayout contactSupportLL;
    @NonNull
    public final TextView contactSupportTroubleTV;
    @NonNull
    public final ConstraintLayout contentCL;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final TextView errorTV;
    /**
     * Slot 8 of the subclass's array, cast to EPinView.
     */
    @NonNull
    public final EPinView pinView;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final TextView resendEmailCodeTV;
    /**
     * The root view, slot 0; the subclass clears its tag right after this constructor returns.
     */
    @NonNull
    public final ConstraintLayout rootCL;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView timerTV;
    @NonNull
    public final TextView titleTV;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final ImageView topImage;
    @NonNull
    public final LinearLayout useBackupCodeLL;
    @NonNull
    public final TextView useBackupCodeTroubleTV;
    /**
     * Slot 17, passed as the last constructor argument.
     */
    @NonNull
    public final TextView useBackupCodeUseText;

    /**
     * Positional: the subclass must cast its slots in exactly this parameter order. Neighbouring
     * parameters of the same type, such as the many TextViews, can be swapped without any compile
     * or cast error, and the wrong view is then shown.
     */
    public TfaLayoutBindingBase(Object bindingComponent, View root, int localFieldCount, TextView anotherTfaTV, TextView backTV, TextView bottomBarDivider1, LinearLayout bottomButtonsLayout, TextView contactSupportContactText, LinearLayout contactSupportLL, TextView contactSupportTroubleTV, ConstraintLayout contentCL, ScrollView contentScroll, TextView errorTV, EPinView pinView, LinearLayout progressLayout, TextView resendEmailCodeTV, ConstraintLayout rootCL, TextView subtitleText, TextView timerTV, TextView titleTV, Guideline topGuideline, ImageView topImage, LinearLayout useBackupCodeLL, TextView useBackupCodeTroubleTV, TextView useBackupCodeUseText) {
        // localFieldCount is 0 from the subclass, so ViewDataBinding reserves no observable-field
        // slots.
        super(bindingComponent, root, localFieldCount);
        this.anotherTfaTV = anotherTfaTV;
        this.backTV = backTV;
        this.bottomBarDivider1 = bottomBarDivider1;
        this.contactSupportContactText = contactSupportContactText;
        this.contactSupportLL = contactSupportLL;
        this.contactSupportTroubleTV = contactSupportTroubleTV;
        this.contentCL = contentCL;
        this.contentScroll = contentScroll;
        this.errorTV = errorTV;
        this.pinView = pinView;
        this.progressLayout = progressLayout;
        this.resendEmailCodeTV = resendEmailCodeTV;
        this.rootCL = rootCL;
        this.subtitleText = subtitleText;
        this.timerTV = timerTV;
        this.titleTV = titleTV;
        this.topGuideline = topGuideline;
        this.topImage = topImage;
        this.useBackupCodeLL = useBackupCodeLL;
        this.useBackupCodeTroubleTV = useBackupCodeTroubleTV;
        this.useBackupCodeUseText = useBackupCodeUseText;
    }
}
