/*
 * Binds the four text views of a bottom sheet that has no data variables, so the binding only
 * tracks whether a rebind is pending. mapBindings fills a five-slot array (root at 0, views at
 * slots 1 to 4 per sViewsWithIds), and the constructor casts those slots into the final fields.
 * mDirtyFlags is read and written only under the lock on this: invalidateAll sets it and requests
 * a rebind, and executeBindings clears it.
 */
package com.dordezo.sdk.emaui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.R;

/**
 * Views of ema_tfa_methods_bottom_sheet; slot 0 is the root.
 */
public class EmaTfaMethodsBottomSheetBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block, which runs before any constructor can pass it to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Nonzero means bindings are pending: 1 after invalidateAll, 0 after executeBindings.
     */
    public long mDirtyFlags;

    @NonNull
    public final TextView authenticatorTV;
    @NonNull
    public final TextView cancelTV;
    @NonNull
    public final TextView emailTV;
    @NonNull
    public final TextView recoveryTV;

    static {
        // Each slot number must match the index the constructor reads; swapping two would cast the
        // wrong view into a field.
        sViewsWithIds.put(R.id.authenticatorTV, 1);
        sViewsWithIds.put(R.id.emailTV, 2);
        sViewsWithIds.put(R.id.recoveryTV, 3);
        sViewsWithIds.put(R.id.cancelTV, 4);
    }

    public EmaTfaMethodsBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the slot count, the root plus four views, and must exceed the highest slot in
        // sViewsWithIds (4).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public EmaTfaMethodsBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has anything to report.
        super(bindingComponent, root, 0);
        this.authenticatorTV = (TextView) bindings[1];
        this.emailTV = (TextView) bindings[2];
        this.recoveryTV = (TextView) bindings[3];
        this.cancelTV = (TextView) bindings[4];
        this.mDirtyFlags = -1;
        // Clears the plain tag that mapBindings read, then setRootTag links this binding to the
        // root view.
        root.setTag((Object) null);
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
            // True from construction or invalidateAll until the next executeBindings.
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
        // Called after the lock is released, so the lock is not held while the rebind is
        // scheduled.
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
