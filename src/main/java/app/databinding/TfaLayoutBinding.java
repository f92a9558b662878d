/*
 * Binds the two-factor screen. A scrolling area holds title, image, subtitle, PIN entry, error and
 * timer texts. A bottom row holds views named for resend email code, another TFA, backup code and
 * contact support, plus back text and a progress layout. mapBindings fills twenty-two slots. The
 * array constructor casts them in the base constructor's order, clears the root's tag and
 * schedules a first pass that only clears mDirtyFlags under the lock, since no variables exist.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EPinView;

import com.dordezo.passwarden.R;

public class TfaLayoutBinding extends TfaLayoutBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 21 follow the order listed below; slot 0, the root, has no entry.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.progress_layout, 1);
        sViewsWithIds.put(R.id.contentSV, 2);
        sViewsWithIds.put(R.id.contentCL, 3);
        sViewsWithIds.put(R.id.topGuideline, 4);
        sViewsWithIds.put(R.id.titleTV, 5);
        sViewsWithIds.put(R.id.topImageIV, 6);
        sViewsWithIds.put(R.id.subtitleTV, 7);
        sViewsWithIds.put(R.id.pinView, 8);
        sViewsWithIds.put(R.id.errorTV, 9);
        sViewsWithIds.put(R.id.timerTV, 10);
        sViewsWithIds.put(R.id.bottomButtonsLL, 11);
        sViewsWithIds.put(R.id.resendEmailCodeTV, 12);
        sViewsWithIds.put(R.id.bottomBarDivider1, 13);
        sViewsWithIds.put(R.id.anotherTfaTV, 14);
        sViewsWithIds.put(R.id.useBackupCodeLL, 15);
        sViewsWithIds.put(R.id.useBackupCodeTroubleTV, 16);
        sViewsWithIds.put(R.id.useBackupCodeUseTV, 17);
        sViewsWithIds.put(R.id.contactSupportLL, 18);
        sViewsWithIds.put(R.id.contactSupportTroubleTV, 19);
        sViewsWithIds.put(R.id.contactSupportContactTV, 20);
        sViewsWithIds.put(R.id.backTV, 21);
    }

    public TfaLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-two slots: the root plus 21 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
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
        // No observable fields are tracked, so a change notification never marks this binding
        // dirty.
        return false;
    }

    public TfaLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow parameter order, not slot order. For example, the first argument is
        // slot 14 (anotherTfaTV), the second is slot 21 (backTV), and slot 0 goes in fourteenth as
        // rootCL.
        super(bindingComponent, root, 0, (TextView) bindings[14], (TextView) bindings[21], (TextView) bindings[13], (LinearLayout) bindings[11], (TextView) bindings[20], (LinearLayout) bindings[18], (TextView) bindings[19], (ConstraintLayout) bindings[3], (ScrollView) bindings[2], (TextView) bindings[9], (EPinView) bindings[8], (LinearLayout) bindings[1], (TextView) bindings[12], (ConstraintLayout) bindings[0], (TextView) bindings[7], (TextView) bindings[10], (TextView) bindings[5], (Guideline) bindings[4], (ImageView) bindings[6], (LinearLayout) bindings[15], (TextView) bindings[16], (TextView) bindings[17]);
        this.mDirtyFlags = -1;
        this.rootCL.setTag((Object) null);
        setRootTag(root);
        // Replaces the -1 with 1 and schedules the pass.
        invalidateAll();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id; nothing is stored and no rebind is requested.
        return true;
    }
}
