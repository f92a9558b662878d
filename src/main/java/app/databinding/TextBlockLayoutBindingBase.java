/*
 * Abstract base that stores a text block's title, subtitle, primary and secondary texts and their
 * ConstraintLayout container in public final fields, set once from constructor arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TextBlockLayoutBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Arguments are positional. Passing two TextViews in swapped order still compiles and leaves
     * each field holding the other view.
     */
    public TextBlockLayoutBindingBase(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView subtitleText, TextView primaryText, TextView secondaryText, ConstraintLayout contentLayout, TextView extraText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.contentLayout = contentLayout;
    }
}
