/*
 * Abstract base that holds the onboarding screen's views as public final fields and declares
 * setFragment for the subclass to supply. The fields are filled once in the constructor from its
 * positional arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.fragment.onboarding.EmaOnboardingFragment;

public abstract class OnboardingLayoutBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final LinearLayout itemsLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView nextText;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView skipText;

    /**
     * Called by the subclass's setVariable when the fragment variable id is set; the argument may
     * be null.
     */
    public abstract void setFragment(@Nullable EmaOnboardingFragment fragment);

    /**
     * Arguments are matched by position. The subclass must cast its array slots in exactly this
     * order, or views land in the wrong fields or fail their casts.
     */
    public OnboardingLayoutBindingBase(Object bindingComponent, View root, int localFieldCount, Guideline bottomGuideline, AppCompatImageView image, LinearLayout itemsLayout, ScrollView itemsScroll, ImageView logoImage, TextView nextText, LinearLayout progressLayout, ConstraintLayout rootLayout, TextView skipText) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.itemsLayout = itemsLayout;
        this.logoImage = logoImage;
        this.nextText = nextText;
        this.progressLayout = progressLayout;
        this.rootLayout = rootLayout;
        this.skipText = skipText;
    }
}
