package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.ui.customview.swipelayout.SwipeLayout;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the swipe rows an adapter has bound, by position, so they can all be closed at once.
 */
public final class ItemManager {

    public final RecyclerView.Adapter<?> adapter;

    public final HashMap<Integer, SwipeLayout> boundLayouts = new HashMap<>();

    public ItemManager(RecyclerView.Adapter<?> adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
    }

    /**
     * A recycled row is shown closed. Rows that are no SwipeLayout are left alone.
     */
    public void bind(View itemView, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        boundLayouts.values().remove(itemView);
        if (itemView instanceof SwipeLayout) {
            ((SwipeLayout) itemView).close();
            boundLayouts.put(position, (SwipeLayout) itemView);
        }
    }

    public void closeAll() {
        for (SwipeLayout layout : boundLayouts.values()) {
            layout.close();
        }
    }

    public void reset() {
        closeAll();
        boundLayouts.clear();
    }
}
