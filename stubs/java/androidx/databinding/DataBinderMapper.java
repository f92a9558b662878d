// Stands in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry serves here.
package androidx.databinding;

import android.view.View;

/**
 * Finds the generated binding class of a layout.
 */
public abstract class DataBinderMapper {

    /**
     * Returns null for a layout that has no binding class.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
