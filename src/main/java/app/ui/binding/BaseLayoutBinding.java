/*
 * Abstract ViewDataBinding base for a layout holding a TextView, an AppCompatImageView, a
 * LinearLayout, a LottieAnimationView and a WebView. Subclasses pass those views, located by
 * mapBindings, to its constructor along with the binding component, root and field count.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class BaseLayoutBinding extends ViewDataBinding {

    public BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView closeTV, AppCompatImageView iconIV, LinearLayout incorrectStateLL, LottieAnimationView progressBar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
