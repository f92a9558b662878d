/*
 * Holds typed references to the sixteen views of the email-confirm layout. The view-root
 * constructor has ViewDataBinding.mapBindings walk the inflated tree and fill a sixteen-slot array
 * using the id-to-slot table built in the static block. The array constructor then casts each slot
 * into its field. Nothing is observed, so the binding cycle only moves the dirty flag:
 * construction marks it pending and requests a rebind, and executeBindings clears it without
 * writing to any view.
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
import com.dordezo.sdk.emaui.ui.EPinView;

/**
 * Views of ema_fragment_ema_email_confirm; slot 0 is the root, rootCL.
 */
public class EmaEmailConfirmBinding extends ViewDataBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The root has no entry because the array
     * constructor reads it from slot 0.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Holds -1 right after construction, 1 once invalidateAll marks the binding pending, and 0
     * after executeBindings. hasPendingBindings reports true for any non-zero value.
     */
    public long mDirtyFlags;

    @NonNull
    public final ConstraintLayout rootCL;
    @NonNull
    public final TextView backTV;
    @NonNull
    public final TextView skipTV;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ConstraintLayout contentCL;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final TextView titleTV;
    @NonNull
    public final ImageView topImageIV;
    @NonNull
    public final TextView congratulationsTV;
    @NonNull
    public final TextView descriptionTV;
    @NonNull
    public final EPinView pinView;
    @NonNull
    public final TextView errorTV;
    @NonNull
    public final TextView resendTV;
    @NonNull
    public final TextView continueTV;
    @NonNull
    public final TextView orTV;
    @NonNull
    public final LinearLayout progressLayout;

    static {
        // Slots 1 to 15 follow the field order. Each must match the cast at the same index in the
        // array constructor, or that cast throws ClassCastException.
        sViewsWithIds.put(R.id.backTV, 1);
        sViewsWithIds.put(R.id.skipTV, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.contentCL, 4);
        sViewsWithIds.put(R.id.topGuideline, 5);
        sViewsWithIds.put(R.id.titleTV, 6);
        sViewsWithIds.put(R.id.topImageIV, 7);
        sViewsWithIds.put(R.id.congratulationsTV, 8);
        sViewsWithIds.put(R.id.descriptionTV, 9);
        sViewsWithIds.put(R.id.pinView, 10);
        sViewsWithIds.put(R.id.errorTV, 11);
        sViewsWithIds.put(R.id.resendTV, 12);
        sViewsWithIds.put(R.id.continueTV, 13);
        sViewsWithIds.put(R.id.orTV, 14);
        sViewsWithIds.put(R.id.progressLayout, 15);
    }

    public EmaEmailConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array length: slot 0 for the root plus the fifteen ids registered above.
        // Adding a view needs both a new entry and this count raised by one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public EmaEmailConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootCL = (ConstraintLayout) bindings[0];
        this.backTV = (TextView) bindings[1];
        this.skipTV = (TextView) bindings[2];
        this.scrollView = (ScrollView) bindings[3];
        this.contentCL = (ConstraintLayout) bindings[4];
        this.topGuideline = (Guideline) bindings[5];
        this.titleTV = (TextView) bindings[6];
        this.topImageIV = (ImageView) bindings[7];
        this.congratulationsTV = (TextView) bindings[8];
        this.descriptionTV = (TextView) bindings[9];
        this.pinView = (EPinView) bindings[10];
        this.errorTV = (TextView) bindings[11];
        this.resendTV = (TextView) bindings[12];
        this.continueTV = (TextView) bindings[13];
        this.orTV = (TextView) bindings[14];
        this.progressLayout = (LinearLayout) bindings[15];
        this.mDirtyFlags = -1;
        // Clears the root's plain tag before setRootTag stores this binding on the root view under
        // its own key.
        this.rootCL.setTag((Object) null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so executeBindings runs once after
        // construction.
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
