/*
 * Binds the sign-up screen under a ConstraintLayout root. The views are a scrolling content area
 * with title and email text, a password field with a strength view, three indicator views, terms
 * text, sign-up and back texts, and a progress layout. mapBindings fills eighteen slots, which the
 * array constructor casts in the base constructor's order before scheduling the first pass. No
 * variables or observed fields exist, so executeBindings only clears mDirtyFlags under the lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EMAEditText;
import com.dordezo.sdk.emaui.ui.EMAPassStrengthView;

import com.dordezo.passwarden.R;

public class RegistrationLayoutBinding extends RegistrationLayoutBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the listed ids from 1 to 17; the root is slot 0 and has no entry.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.progressLayout, 1);
        sViewsWithIds.put(R.id.contentSV, 2);
        sViewsWithIds.put(R.id.contentCL, 3);
        sViewsWithIds.put(R.id.topGuideline, 4);
        sViewsWithIds.put(R.id.titleTV, 5);
        sViewsWithIds.put(R.id.emailTV, 6);
        sViewsWithIds.put(R.id.reg_block, 7);
        sViewsWithIds.put(R.id.passStrengthViewSpace, 8);
        sViewsWithIds.put(R.id.passStrengthView, 9);
        sViewsWithIds.put(R.id.passwordET, 10);
        sViewsWithIds.put(R.id.indicatorsLL, 11);
        sViewsWithIds.put(R.id.indicator1, 12);
        sViewsWithIds.put(R.id.indicator2, 13);
        sViewsWithIds.put(R.id.indicator3, 14);
        sViewsWithIds.put(R.id.termsTermsTV, 15);
        sViewsWithIds.put(R.id.btnSignup, 16);
        sViewsWithIds.put(R.id.backTV, 17);
    }

    public RegistrationLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: seventeen mapped ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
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
        // Always false: with localFieldCount 0 no observable fields are registered, so no field
        // change triggers a rebind.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public RegistrationLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indicators come from slots 12, 13 and 14 and are cast only to View, so any view type
        // fits them. Slot 0, the root, becomes rootLayout, which the next lines read.
        super(bindingComponent, root, 0, (TextView) bindings[17], (TextView) bindings[16], (ConstraintLayout) bindings[3], (ScrollView) bindings[2], (TextView) bindings[6], (View) bindings[12], (View) bindings[13], (View) bindings[14], (LinearLayout) bindings[11], (EMAPassStrengthView) bindings[9], (Space) bindings[8], (EMAEditText) bindings[10], (LinearLayout) bindings[1], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[0], (TextView) bindings[15], (TextView) bindings[5], (Guideline) bindings[4]);
        // -1 sets every bit; invalidateAll below replaces it with 1.
        this.mDirtyFlags = -1;
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }
}
