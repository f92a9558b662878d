/*
 * Shows the records from AllIssuesPresenter in a RecyclerView that has alphabet headers, dividers
 * and extra bottom spacing. onViewCreated wires the adapter and the decorations, then posts a step
 * that attaches a layout listener, which reports the list's height to the presenter. The presenter
 * drives updateItems, which switches between the list and the empty-state group and passes the
 * item list to the adapter. Decorations are then refreshed in a posted runnable, on a later
 * message-loop turn. Views are looked up through a per-view cache, which onDestroyView clears.
 */
package com.dordezo.passwarden.ui.screens.galdenor.allissueslist;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.client.core.keychain.vault.record.RecordBase;
import app.ui.decoration.AlphabetHeaderDecoration;
import app.ui.decoration.LastItemBottomSpacingDecoration;
import app.ui.decoration.SpacingDividerDecoration;
import app.presenter.base.Presenter;
import app.ui.galdenor.allissueslist.AllIssuesListDelegate;
import app.ui.galdenor.allissueslist.AllIssuesListView;
import app.ui.galdenor.allissueslist.AllIssuesPresenter;
import app.ui.galdenor.allissueslist.GaldeNorAdapter;
import app.util.UiHelper;
import ema.util.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AllIssuesListFragment extends BaseMvpFragment<AllIssuesListView, AllIssuesPresenter>
        implements AllIssuesListView, AllIssuesListDelegate {

    /**
     * Set through setPresenter or assignPresenter. getPresenter throws if this is read before
     * either has run.
     */
    public AllIssuesPresenter presenter;
    /**
     * Maps a view id to the view found under getView(). Only successful lookups are stored.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * Starts with an empty list. Passing this fragment as the delegate routes row clicks back
     * through onItemClick.
     */
    public GaldeNorAdapter adapter = new GaldeNorAdapter(new ArrayList(), this);

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_sec_dash_items";
    }

    @Override
    public void onItemClick(int position) {
        // The adapter position is forwarded unchanged, so the presenter's item indexing must match
        // the adapter's.
        this.getPresenter().onItemClick(position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecyclerView) this._$_findCachedViewById(R.id.recyclerView)).setAdapter(this.adapter);
        ((RecyclerView) this._$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new AlphabetHeaderDecoration(new AlphabetHeaderDecoration.SectionLabelProvider() {
            @Override
            public String getLabel(int position) {
                // Header labels come from the presenter by position, so getIssueTitle must use the
                // same order as the list given to the adapter.
                return AllIssuesListFragment.this.getPresenter().getIssueTitle(position);
            }
        }, false));
        ((RecyclerView) this._$_findCachedViewById(R.id.recyclerView)).addItemDecoration(new SpacingDividerDecoration());
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerView);
        int buttonSize = this.getResources().getDimensionPixelSize(R.dimen.default_fab_size_half);
        UiHelper uiHelper = UiHelper.INSTANCE;
        // Half the FAB size plus 5dp. For example, with a 28px half size at density 2.0, dpToPx(5)
        // gives 10px, so padding is 38px before the action bar height is added.
        int padding = buttonSize + (int) uiHelper.dpToPx(5.0F);
        FragmentActivity activity = this.requireActivity();
        // Keep the last item clear of the floating button and the action bar
        recyclerView.addItemDecoration(new LastItemBottomSpacingDecoration(padding + uiHelper.getActionBarHeight(activity)));
        ((ConstraintLayout) this._$_findCachedViewById(R.id.overlayCL)).post(new Runnable() {
            @Override
            public void run() {
                AllIssuesListFragment.this.attachLayoutListener();
            }
        });
    }

    private final void attachLayoutListener() {
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerView);
        // The lookup returns null if the view was destroyed before the posted runnable ran.
        if (recyclerView != null) {
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // bottom - top is the list's new height in pixels. It is sent on every layout
                    // change, including ones where the size did not change.
                    AllIssuesListFragment.this.getPresenter().removeIssue(bottom - top);
                }
            });
        }

    }

    public final void updateRecordList(final boolean navigationToTop) {
        // The filter state is handed to the adapter before the items, so the adapter already holds
        // it when the list changes.
        adapter.setIconManager(this.getPresenter().getFilterState());
        ArrayList<RecordBase> list = this.getPresenter().getIssueItems();
        // A null list leaves the adapter as it was and skips the decoration refresh.
        if (list != null) {

            adapter.updateItems(list);
            ((RecyclerView) this._$_findCachedViewById(R.id.recyclerView)).post(new Runnable() {
                @Override
                public void run() {
                    AllIssuesListFragment.this.refreshItemDecorations(navigationToTop);
                }
            });
        }

    }

    private final void refreshItemDecorations(boolean navigationToTop) {
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerView);
        if (recyclerView != null) {
            // Forces the header and bottom-spacing decorations to be recomputed for the new
            // positions.
            recyclerView.invalidateItemDecorations();
        }

        if (navigationToTop) {
            recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerView);
            if (recyclerView != null) {
                // Only scrolls when the caller asked for it, so refreshes that keep the position
                // do not jump to the top.
                recyclerView.smoothScrollToPosition(0);
            }
        }

    }

    @Override
    public void recordsRvSizeChanged() {
        ((RecyclerView) this._$_findCachedViewById(R.id.recyclerView)).invalidateItemDecorations();
    }

    public void assignPresenter(AllIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    public void setPresenter(Presenter presenter) {
        assignPresenter((AllIssuesPresenter) presenter);
    }

    @Override
    public AllIssuesPresenter getPresenter() {
        AllIssuesPresenter presenter = this.presenter;
        // Kotlin lateinit-style guard: the Intrinsics call throws
        // UninitializedPropertyAccessException, so the following throw is never reached.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }

        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_issues_list;
    }

    public void showHideProgressBar(boolean show) {
        ProgressBar loadingPB = (ProgressBar) this._$_findCachedViewById(R.id.loadingPB);
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden bar takes no layout space.
        int visibility = show ? 0 : 8;
        loadingPB.setVisibility(visibility);
    }

    @Override
    public void updateItems(boolean navigationToTop) {
        ArrayList items = this.getPresenter().getIssueItems();
        String logMessage = "updateItems items.size=" + items.size() + " isAllDataSourceLoaded()="
                + this.getPresenter().isAllDataSourceLoaded();

        // The list is hidden and the text is set at once. The empty-state group is shown and the
        // spinner stopped only after every data source has loaded, so a partial load keeps the
        // spinner instead of showing "no items".
        if (items == null || items.isEmpty()) {
            RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerView);
            ViewUtils.hide(recyclerView);
            ((TextView) this._$_findCachedViewById(R.id.noItemsTV)).setText(R.string.NO_ITEMS);
            if (this.getPresenter().isAllDataSourceLoaded()) {
                Group noItemsGroup = (Group) this._$_findCachedViewById(R.id.noItemsGroup);
                ViewUtils.show(noItemsGroup);
                this.showHideProgressBar(false);
            }
        } else {
            RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerView);
            ViewUtils.show(recyclerView);
            Group noItemsGroup = (Group) this._$_findCachedViewById(R.id.noItemsGroup);
            ViewUtils.hide(noItemsGroup);
            this.updateRecordList(navigationToTop);
            // Items may show while loading continues. The progress bar stays up until the
            // presenter reports that all sources have loaded.
            if (this.getPresenter().isAllDataSourceLoaded()) {
                this.showHideProgressBar(false);
            }
        }

    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        // Misses are not cached. The method returns null when there is no view root or no view
        // with that id, and a later call tries again.
        if (view == null) {
            View rootView = getView();
            if (rootView != null) {
                view = rootView.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views means a recreated view hierarchy is not served views from the
        // old one.
        this._$_clearFindViewByIdCache();
    }
}
