// Stands in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry serves here.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Inflates a layout and hands its views to the binding class DataBinderMapperImpl names for it.
 */
public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /**
     * With attachToParent the layout's root is the view added last to parent.
     */
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        final View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return bind(null, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
