/*
 * Abstract base that keeps every view of the password-strength checklist in a public final field.
 * For each of the four rules it holds the row layout, icon and label, plus the rows' container and
 * the root. The constructor stores its fourteen view arguments one-to-one, and nothing else here
 * holds state.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PasswordStrengthLayoutBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView complexImage;
    @NonNull
    public final LinearLayout complexLayout;
    @NonNull
    public final AppCompatTextView complexText;
    @NonNull
    public final AppCompatImageView lengthImage;
    @NonNull
    public final LinearLayout lengthLayout;
    @NonNull
    public final AppCompatTextView lengthText;
    @NonNull
    public final AppCompatImageView multiCaseImage;
    @NonNull
    public final LinearLayout multiCaseLayout;
    @NonNull
    public final AppCompatTextView multiCaseText;
    @NonNull
    public final AppCompatImageView numbersImage;
    @NonNull
    public final LinearLayout numbersLayout;
    @NonNull
    public final AppCompatTextView numbersText;
    @NonNull
    public final LinearLayout passwordStrengthItemsLayout;
    /**
     * The LinearLayout from slot 0 of the subclass's array, which is the layout's root view.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Each parameter goes to the field of the same name. Several share a type (four image views,
     * four text views, six linear layouts). A subclass that swaps two arguments of one type
     * compiles and casts without error but shows the wrong row's views.
     */
    public PasswordStrengthLayoutBindingBase(Object bindingComponent, View root, int localFieldCount, AppCompatImageView complexImage, LinearLayout complexLayout, AppCompatTextView complexText, AppCompatImageView lengthImage, LinearLayout lengthLayout, AppCompatTextView lengthText, AppCompatImageView multiCaseImage, LinearLayout multiCaseLayout, AppCompatTextView multiCaseText, AppCompatImageView numbersImage, LinearLayout numbersLayout, AppCompatTextView numbersText, LinearLayout passwordStrengthItemsLayout, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.complexImage = complexImage;
        this.complexLayout = complexLayout;
        this.complexText = complexText;
        this.lengthImage = lengthImage;
        this.lengthLayout = lengthLayout;
        this.lengthText = lengthText;
        this.multiCaseImage = multiCaseImage;
        this.multiCaseLayout = multiCaseLayout;
        this.multiCaseText = multiCaseText;
        this.numbersImage = numbersImage;
        this.numbersLayout = numbersLayout;
        this.numbersText = numbersText;
        this.passwordStrengthItemsLayout = passwordStrengthItemsLayout;
        this.rootLayout = rootLayout;
    }
}
