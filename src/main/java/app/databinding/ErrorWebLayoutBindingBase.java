/*
 * Abstract base that stores the five non-root views of the web-page screen in public final fields
 * that callers use directly.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ErrorWebLayoutBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView closeText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout incorrectStateLayout;
    @NonNull
    public final LottieAnimationView progressBar;
    @NonNull
    public final WebView webView;

    /**
     * Views are stored as given, matched by position, so a subclass must pass them in this
     * parameter order; localFieldCount goes to ViewDataBinding unchanged.
     */
    public ErrorWebLayoutBindingBase(Object bindingComponent, View root, int localFieldCount, TextView closeText, ImageView iconImage, LinearLayout incorrectStateLayout, LottieAnimationView progressBar, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.closeText = closeText;
        this.iconImage = iconImage;
        this.incorrectStateLayout = incorrectStateLayout;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
