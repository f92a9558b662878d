/*
 * Holds typed references to the views of a web-page screen: a web view, an error panel with an
 * icon and close text, and a Lottie progress animation. The public constructor gets a six-slot
 * view array from ViewDataBinding.mapBindings and passes it to the array constructor. That
 * constructor casts each slot into the base class fields and schedules one binding pass. No
 * variables are bound, so the pass only clears mDirtyFlags, which is read and written under the
 * instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import com.dordezo.passwarden.R;

public class ErrorWebLayoutBinding extends ErrorWebLayoutBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final FrameLayout rootLayout;
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.incorrectStateLL, 2);
        sViewsWithIds.put(R.id.iconIV, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.closeTV, 5);
    }

    public ErrorWebLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at index 0 plus the five mapped ids at 1 to 5; the array constructor
        // reads up to bindings[5].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public ErrorWebLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers come from sViewsWithIds; a slot whose view is not of the cast type throws
        // ClassCastException here.
        super(bindingComponent, root, 0, (TextView) bindings[5], (ImageView) bindings[3], (LinearLayout) bindings[2], (LottieAnimationView) bindings[4], (WebView) bindings[1]);
        this.mDirtyFlags = -1;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        // Overwrites the -1 above with 1, so hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll();
    }
}
