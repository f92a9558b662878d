/*
 * ViewPager2 page adapter backed by an item list. Subclasses still create the fragment for each
 * position, and the page count follows the list size.
 */
package app.ui.recycler;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentItemAdapter<M> extends FragmentStateAdapter {

    public final ArrayList<M> items;

    public FragmentItemAdapter(ArrayList<M> items, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.items = items;
    }

    public final M getItem(int position) {
        // Position -1 or any index at or beyond the size gives null; any other negative index
        // reaches ArrayList.get and throws IndexOutOfBoundsException.
        return position != RecyclerView.NO_POSITION && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
