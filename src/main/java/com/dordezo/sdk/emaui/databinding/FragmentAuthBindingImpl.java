/*
 * Concrete binding for the auth screen: static tables assign the root to slot 0, the included
 * terms layout to slot 1 and seventeen id'd views to slots 2 to 18. mapBindings fills a
 * nineteen-slot array, and the constructor casts the slots into the base class's fields in the
 * base constructor's parameter order. Pending state and invalidation cover both this binding and
 * the nested terms binding, while executeBindings only clears this binding's flags because the
 * layout declares no variables.
 */
package com.dordezo.sdk.emaui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.R;
import com.dordezo.sdk.emaui.ui.EMAEditText;

public class FragmentAuthBindingImpl extends FragmentAuthBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Covers slots 2 to 18; the root and the include are placed by other means.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1 is the included terms layout, directly under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // Index 0 is the slot of the view that contains the include; the layout name, target slot
        // 1 and layout resource must line up so slot 1 holds an EmaLayoutTermsBinding.
        sIncludes.setIncludes(0, new String[]{"ema_layout_terms"}, new int[]{1}, new int[]{R.layout.ema_layout_terms});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topGuideline, 2);
        sViewsWithIds.put(R.id.backTV, 3);
        sViewsWithIds.put(R.id.skipTV, 4);
        sViewsWithIds.put(R.id.logoIV, 5);
        sViewsWithIds.put(R.id.contentSV, 6);
        sViewsWithIds.put(R.id.titleTV, 7);
        sViewsWithIds.put(R.id.emailTV, 8);
        sViewsWithIds.put(R.id.emailET, 9);
        sViewsWithIds.put(R.id.passwordET, 10);
        sViewsWithIds.put(R.id.proceedTV, 11);
        sViewsWithIds.put(R.id.forgotPasswordTV, 12);
        sViewsWithIds.put(R.id.orLL, 13);
        sViewsWithIds.put(R.id.socialLL, 14);
        sViewsWithIds.put(R.id.facebookIV, 15);
        sViewsWithIds.put(R.id.googleIV, 16);
        sViewsWithIds.put(R.id.progressLayout, 17);
        sViewsWithIds.put(R.id.cancelTV, 18);
    }

    /**
     * Slot 0, the inflated root, which needs no id entry because mapBindings always puts the root
     * there.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    public FragmentAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots: root, include and slots 2 to 18.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public FragmentAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base field order, not slot order; for example backTV comes from
        // slot 3 and cancelTV from slot 18, and slot 1 is cast to a binding, not a view.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[18], (ScrollView) bindings[6], (EMAEditText) bindings[9], (TextView) bindings[8], (ImageView) bindings[15], (TextView) bindings[12], (ImageView) bindings[16], (ImageView) bindings[5], (LinearLayout) bindings[13], (EMAEditText) bindings[10], (TextView) bindings[11], (LinearLayout) bindings[17], (TextView) bindings[4], (LinearLayout) bindings[14], (EmaLayoutTermsBinding) bindings[1], (TextView) bindings[7], (Guideline) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag mapBindings read before setRootTag links this binding to the root.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void executeBindings() {
        synchronized (this) {
            // Clears only this binding's flags; the terms binding keeps its own.
            this.mDirtyFlags = 0;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Only reached when this binding's own flags are 0, so the answer then comes from the
        // terms binding.
        return termsDialog.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Also marks the terms binding dirty, so hasPendingBindings stays true through it after
        // this binding's own flags clear.
        termsDialog.invalidateAll();
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
