/*
 * Binds a password-strength checklist: four rows for length, complex, multiCase and numbers, each
 * a LinearLayout with an image and a text. The rows sit inside an items container under a
 * LinearLayout root. The view array comes from mapBindings with fourteen slots and is cast into
 * the base fields. There are no variables or observed fields, so the binding pass scheduled by the
 * constructor only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.passwarden.R;

public class PasswordStrengthLayoutBinding extends PasswordStrengthLayoutBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 13, three slots per row in the order layout, image, text; for example
     * complexLL is 5, complexImage 6 and complexText 7.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.passwordStrengthItemsLL, 1);
        sViewsWithIds.put(R.id.lengthLL, 2);
        sViewsWithIds.put(R.id.lengthImage, 3);
        sViewsWithIds.put(R.id.lengthText, 4);
        sViewsWithIds.put(R.id.complexLL, 5);
        sViewsWithIds.put(R.id.complexImage, 6);
        sViewsWithIds.put(R.id.complexText, 7);
        sViewsWithIds.put(R.id.multiCaseLL, 8);
        sViewsWithIds.put(R.id.multiCaseImage, 9);
        sViewsWithIds.put(R.id.multiCaseText, 10);
        sViewsWithIds.put(R.id.numbersLL, 11);
        sViewsWithIds.put(R.id.numbersImage, 12);
        sViewsWithIds.put(R.id.numbersText, 13);
    }

    public PasswordStrengthLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the 13 mapped ids plus the root at 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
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
        // Returns true for any id without storing anything, so callers see every variable as
        // accepted.
        return true;
    }

    public PasswordStrengthLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order: complex (6, 5, 7), length (3, 2, 4),
        // multiCase (9, 8, 10), numbers (12, 11, 13), then the items container 1 and the root 0.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[6], (LinearLayout) bindings[5], (AppCompatTextView) bindings[7], (AppCompatImageView) bindings[3], (LinearLayout) bindings[2], (AppCompatTextView) bindings[4], (AppCompatImageView) bindings[9], (LinearLayout) bindings[8], (AppCompatTextView) bindings[10], (AppCompatImageView) bindings[12], (LinearLayout) bindings[11], (AppCompatTextView) bindings[13], (LinearLayout) bindings[1], (LinearLayout) bindings[0]);
        this.mDirtyFlags = -1;
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }
}
