/*
 * Gives typed access to the fourteen views of the password-recovery layout. The view-root
 * constructor has mapBindings gather the views into a fourteen-slot array using the id table from
 * the static block. The second constructor then casts each slot into the matching field. With
 * nothing to bind or observe, a rebind only clears the dirty flag that the constructor raised
 * through invalidateAll.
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

/**
 * Views of ema_fragment_ema_pass_recovery; slot 0 is the root, rootCL.
 */
public class EmaPassRecoveryBinding extends ViewDataBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Holds -1 after construction, 1 after invalidateAll, and 0 once executeBindings has run.
     * Every read and write of it happens under this object's lock.
     */
    public long mDirtyFlags;

    @NonNull
    public final ConstraintLayout rootCL;
    @NonNull
    public final TextView backTV;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ConstraintLayout contentCL;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final TextView titleTV;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView emailSentTV;
    @NonNull
    public final TextView descriptionTV;
    @NonNull
    public final EMAEditText emailET;
    @NonNull
    public final TextView sendTV;
    @NonNull
    public final TextView signInTV;
    @NonNull
    public final LinearLayout progressLayout;

    static {
        // Slots 1 to 13 must agree with the casts at the same indexes in the array constructor.
        // For example, emailET is slot 10 and is cast to EMAEditText there.
        sViewsWithIds.put(R.id.backTV, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.contentCL, 3);
        sViewsWithIds.put(R.id.topGuideline, 4);
        sViewsWithIds.put(R.id.bottomGuideline, 5);
        sViewsWithIds.put(R.id.titleTV, 6);
        sViewsWithIds.put(R.id.logoImage, 7);
        sViewsWithIds.put(R.id.emailSentTV, 8);
        sViewsWithIds.put(R.id.descriptionTV, 9);
        sViewsWithIds.put(R.id.emailET, 10);
        sViewsWithIds.put(R.id.sendTV, 11);
        sViewsWithIds.put(R.id.signInTV, 12);
        sViewsWithIds.put(R.id.progressLayout, 13);
    }

    public EmaPassRecoveryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: the root in slot 0 plus the thirteen ids listed above. A new view
        // needs a table entry and this count raised by one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public EmaPassRecoveryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootCL = (ConstraintLayout) bindings[0];
        this.backTV = (TextView) bindings[1];
        this.scrollView = (ScrollView) bindings[2];
        this.contentCL = (ConstraintLayout) bindings[3];
        this.topGuideline = (Guideline) bindings[4];
        this.bottomGuideline = (Guideline) bindings[5];
        this.titleTV = (TextView) bindings[6];
        this.logoImage = (ImageView) bindings[7];
        this.emailSentTV = (TextView) bindings[8];
        this.descriptionTV = (TextView) bindings[9];
        this.emailET = (EMAEditText) bindings[10];
        this.sendTV = (TextView) bindings[11];
        this.signInTV = (TextView) bindings[12];
        this.progressLayout = (LinearLayout) bindings[13];
        this.mDirtyFlags = -1;
        // Removes the root's plain tag so that setRootTag can attach this binding to the root
        // view.
        this.rootCL.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void executeBindings() {
        synchronized (this) {
            // No expressions exist, so clearing the flag is the whole rebind, and no view is
            // written.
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
        // Returns false because nothing is observed whose change could call for a rebind.
        return false;
    }

    /**
     * The layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
