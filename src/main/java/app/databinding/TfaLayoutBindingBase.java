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

/**
 * Holds the views of this layout. The subclass fills them once in its constructor from a bindings
 * array, and they are final after that.
 */
public abstract class TfaLayoutBindingBase extends ViewDataBinding {
    /**
     * These non-null marks hold only if every mapped id is present in the inflated layout. If an
     * id is missing, mapBindings leaves its slot null and the field is null too.
     */
    @NonNull
    public final TextView anotherTfaText;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView bottomBarDivider;
    @NonNull
    public final TextView contactSupportContactText;
    @NonNull
    public final LinearLayout contactSupportLayout;
    @NonNull
    public final TextView contactSupportTroubleText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final EPinView pinView;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final TextView resendEmailCodeText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView timerText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final ImageView topImage;
    @NonNull
    public final LinearLayout useBackupCodeLayout;
    @NonNull
    public final TextView useBackupCodeTroubleText;
    @NonNull
    public final TextView useBackupCodeUseText;

    /**
     * Arguments are positional. The subclass passes array slots in exactly this order, so
     * inserting or reordering a parameter puts views in the wrong fields or fails a cast.
     * bottomButtonsLayout is accepted here but gets no field.
     */
    public TfaLayoutBindingBase(Object bindingComponent, View root, int localFieldCount, TextView anotherTfaText, TextView backButton, TextView bottomBarDivider, LinearLayout bottomButtonsLayout, TextView contactSupportContactText, LinearLayout contactSupportLayout, TextView contactSupportTroubleText, ConstraintLayout contentLayout, ScrollView contentScroll, TextView errorText, EPinView pinView, LinearLayout progressLayout, TextView resendEmailCodeText, ConstraintLayout rootLayout, TextView subtitleText, TextView timerText, TextView titleText, Guideline topGuideline, ImageView topImage, LinearLayout useBackupCodeLayout, TextView useBackupCodeTroubleText, TextView useBackupCodeUseText) {
        super(bindingComponent, root, localFieldCount);
        this.anotherTfaText = anotherTfaText;
        this.backButton = backButton;
        this.bottomBarDivider = bottomBarDivider;
        this.contactSupportContactText = contactSupportContactText;
        this.contactSupportLayout = contactSupportLayout;
        this.contactSupportTroubleText = contactSupportTroubleText;
        this.contentLayout = contentLayout;
        this.contentScroll = contentScroll;
        this.errorText = errorText;
        this.pinView = pinView;
        this.progressLayout = progressLayout;
        this.resendEmailCodeText = resendEmailCodeText;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.timerText = timerText;
        this.titleText = titleText;
        this.topGuideline = topGuideline;
        this.topImage = topImage;
        this.useBackupCodeLayout = useBackupCodeLayout;
        this.useBackupCodeTroubleText = useBackupCodeTroubleText;
        this.useBackupCodeUseText = useBackupCodeUseText;
    }
}
