/*
 * Binds the onboarding screen's views under a ConstraintLayout root: logo, image, scrolling item
 * list, skip and next texts, a guideline and a progress row. The binding accepts one variable, the
 * fragment. Construction runs mapBindings for nine slots, casts them into the base fields, then
 * schedules a first pass. executeBindings only resets mDirtyFlags. setVariable is the entry point
 * for the fragment variable and routes it to setFragment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.fragment.onboarding.EmaOnboardingFragment;

import com.dordezo.passwarden.R;
import app.BindingVariables;

public class OnboardingLayoutBinding extends OnboardingLayoutBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.logoIV, 1);
        sViewsWithIds.put(R.id.imageIV, 2);
        sViewsWithIds.put(R.id.itemsSV, 3);
        sViewsWithIds.put(R.id.itemsLL, 4);
        sViewsWithIds.put(R.id.skipTV, 5);
        sViewsWithIds.put(R.id.nextTV, 6);
        sViewsWithIds.put(R.id.bottomGuideline, 7);
        sViewsWithIds.put(R.id.progressLL, 8);
    }

    public OnboardingLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at index 0 plus ids 1 to 8 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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
            // Uses 2, not 1; hasPendingBindings only tests for nonzero, so either value marks a
            // pass as pending.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Compares against the BindingVariables id. An unmatched id returns false, which tells the
        // caller that the variable does not belong to this layout.
        if (BindingVariables.fragment == variableId) {
            setFragment((EmaOnboardingFragment) variable);
        } else {
            return false;
        }
        return true;
    }

    public OnboardingLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot numbers: slot 7
        // (bottomGuideline) comes first, and slot 0, the root, goes in as rootLayout.
        super(bindingComponent, root, 0, (Guideline) bindings[7], (AppCompatImageView) bindings[2], (LinearLayout) bindings[4], (ScrollView) bindings[3], (ImageView) bindings[1], (TextView) bindings[6], (LinearLayout) bindings[8], (ConstraintLayout) bindings[0], (TextView) bindings[5]);
        this.mDirtyFlags = -1;
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void setFragment(@Nullable EmaOnboardingFragment fragment) {
    }
}
