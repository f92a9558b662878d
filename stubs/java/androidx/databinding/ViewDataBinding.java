// Stands in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry serves here.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base of the generated binding classes. mapBindings finds a layout's views the way the generated
 * code expects: slot 0 is the root, a view whose id viewsWithIds lists goes into that slot, and
 * an included layout (its root tagged "layout/NAME_0") is bound to its own binding class in the
 * slot IncludedLayouts gives it.
 */
public abstract class ViewDataBinding {
    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    @NonNull
    public View getRoot() {
        return mRoot;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * The bindings run on the root's next pass through its message queue.
     */
    protected void requestRebind() {
        mRoot.post(() -> {
            if (hasPendingBindings()) {
                executeBindings();
            }
        });
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        final Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapBindings(bindingComponent, root, 0, bindings, includes, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, int index, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        final ViewGroup group = (ViewGroup) view;
        final String[] includedNames = includes != null && index >= 0 ? includes.layouts[index] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            final int includeIndex = findInclude(includedNames, child.getTag());
            if (includeIndex >= 0) {
                final int slot = includes.indexes[index][includeIndex];
                bindings[slot] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][includeIndex]);
                continue;
            }
            int childIndex = -1;
            if (viewsWithIds != null && child.getId() != View.NO_ID) {
                childIndex = viewsWithIds.get(child.getId(), -1);
                if (childIndex >= 0 && bindings[childIndex] == null) {
                    bindings[childIndex] = child;
                }
            }
            mapBindings(bindingComponent, child, childIndex, bindings, includes, viewsWithIds);
        }
    }

    private static int findInclude(String[] includedNames, Object tag) {
        if (includedNames == null || !(tag instanceof String)) {
            return -1;
        }
        for (int i = 0; i < includedNames.length; i++) {
            if (tag.equals("layout/" + includedNames[i] + "_0")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For each slot, the layouts included directly under the view in that slot.
     */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
