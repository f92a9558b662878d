/*
 * Binds a layout with a FrameLayout root to its child views, with no variables or expressions to
 * evaluate. The static block assigns five view IDs to slots 1 to 5 of the array that mapBindings
 * fills, and slot 0 holds the root. The public constructor calls mapBindings with six slots; the
 * array constructor then casts each slot to its view type, tags the root and calls invalidateAll.
 * The dirty-flag methods only set or test mDirtyFlags under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dordezo.passwarden.R;

public class WebViewLayoutBinding extends BaseLayoutBinding{
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * Starts at -1 (all bits set), so a new binding reports pending bindings; invalidateAll sets
     * it to 1 and executeBindings clears it to 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout rootLayout;

    static {
        // Each number is the view's index in the mapBindings result, and the array constructor
        // reads the same indexes; for example, webView at 1 becomes bindings[1]. The two must
        // change together.
        viewsWithIds.put(R.id.webView, 1);
        viewsWithIds.put(R.id.incorrectStateLL, 2);
        viewsWithIds.put(R.id.iconIV, 3);
        viewsWithIds.put(R.id.progressBar, 4);
        viewsWithIds.put(R.id.closeTV, 5);
    }

    public WebViewLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at index 0 plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // Called after the lock is released and the flag is set, so the rebind request sees
        // pending work.
        this.requestRebind();
    }


    /**
     * Returns true for any variable id and stores nothing, since the layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public WebViewLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[5], (AppCompatImageView)bindings[3], (LinearLayout)bindings[2],
                 (LottieAnimationView)bindings[4],
                (WebView)bindings[1]);
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        // Runs last, so every view field is assigned before a rebind is requested.
        this.invalidateAll();
    }

    /**
     * There are no observed fields, so no change ever marks the binding dirty.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
