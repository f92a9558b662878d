/*
 * Fills EmaLayoutTermsBinding from an inflated terms layout. mapBindings collects seven views into
 * slots by the static id table, and the array constructor hands them to the base constructor in
 * its parameter order. The binding cycle only toggles mDirtyFlags, because there are no variables
 * or observed fields to apply.
 */
package com.dordezo.sdk.emaui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.R;
import com.dordezo.sdk.emaui.ui.EMAEditText;

public class EmaLayoutTermsBindingImpl extends EmaLayoutTermsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Slot 0 is the root, termsRootCL.
        sViewsWithIds.put(R.id.termsEmailET, 1);
        sViewsWithIds.put(R.id.termsTermsTV, 2);
        sViewsWithIds.put(R.id.termsSignUpTV, 3);
        sViewsWithIds.put(R.id.termsSignUpSocial, 4);
        sViewsWithIds.put(R.id.termsSignUpWPass, 5);
        sViewsWithIds.put(R.id.termsCancelSkipTV, 6);
    }

    public EmaLayoutTermsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count: the root in slot 0 plus the six ids registered above. It must grow
        // with every id added to the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public EmaLayoutTermsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order, so each index is picked by name. For example,
        // termsCancelSkipTV is slot 6 but the first argument, and termsEmailET is slot 1 but the
        // second. A wrong index shows up as a ClassCastException or as fields pointing at the
        // wrong views.
        super(bindingComponent, root, 0, (TextView) bindings[6], (EMAEditText) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[2]);
        // -1 marks everything dirty until invalidateAll, a few lines below, sets the flag to 1 and
        // requests the first rebind.
        this.mDirtyFlags = -1;
        this.termsRootCL.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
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

    /**
     * The layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
