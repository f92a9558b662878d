/*
 * Shows a searchable list of vault items with two drop-down filter panels, one choosing a sort
 * order and one choosing a tag, laid over a dimmed backdrop. Clicks, search text and panel
 * selections are passed to the presenter. The presenter calls back into updateItems,
 * updateTypeFilter, updateTagFilter, showHideSearch and showHideProgressBar to redraw the screen.
 * Views are looked up by id on every use, so most methods need the fragment view to exist.
 * Callbacks that can run after the view is gone check getView() for null instead. The dim
 * overlay's visibility also serves as the "a panel is open" flag for back handling.
 */
package com.dordezo.passwarden.ui.screens.galdenor.excellent

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.RecyclerView
import ema.util.ViewUtils
import com.dordezo.passwarden.R
import app.ui.recycler.OnItemClickListener
import app.ui.decoration.AlphabetHeaderDecoration
import app.ui.decoration.LastItemBottomSpacingDecoration
import app.ui.decoration.SpacingDividerDecoration
import app.vaultitems.TagFilterAdapter
import app.vaultitems.TypeFilterAdapter
import obtador.excellent.ExcellentItemClickListener
import obtador.excellent.ExcellentItemsAdapter
import obtador.excellent.ExcellentItemsPresenter
import obtador.excellent.ExcellentItemsView
import app.util.TextWatcherCompat
import app.util.UiHelper
import app.util.VaultDataRepository
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import java.util.ArrayList

/**
 * The fragment is its own item-click listener, which is why `this` is passed to the items adapter.
 */
class ObtaDorExcellentItemsListFragment : BaseMvpFragment<ExcellentItemsView, ExcellentItemsPresenter>(),
    ExcellentItemsView, ExcellentItemClickListener {

    /**
     * Every handler and view callback reads this, so it must be assigned before any of them runs.
     */
    override lateinit var presenter: ExcellentItemsPresenter
    /**
     * All three adapters start with empty lists; their data is replaced later through setData.
     */
    private val itemsAdapter = ExcellentItemsAdapter(ArrayList(), this)
    /**
     * The tapped row's position is sent as the sort order, and then both panels close.
     */
    private val typeFilterAdapter = TypeFilterAdapter(ArrayList(), object : OnItemClickListener {
        override fun onItemClick(position: Int) {
            presenter.setSortOrder(position)
            hideFilterPanels()
        }
    })

    private val tagFilterAdapter = TagFilterAdapter(ArrayList(), object : OnItemClickListener {
        override fun onItemClick(position: Int) {
            presenter.setTagFilter(position)
            hideFilterPanels()
        }
    })

    lateinit var formJsonUtil: VaultDataRepository

    override fun getFirebaseAnalyticsName(): String {
        return "screen_open_sec_dash_items"
    }

    override fun getLayoutId() = R.layout.fragment_sec_dash_items_list

    /**
     * The position is looked up in the presenter's current list, not in the adapter. If that list
     * is null, the tap does nothing; otherwise it opens the details for the item's record uuid.
     */
    override fun onItemClick(position: Int) {
        val item = presenter.getItems()?.get(position)
        item?.let {
            baseRouter.showVaultItemDetails(it.data.recordUuid)
        }
    }

    override fun onItemClickRestore(position: Int) {
        presenter.setTypeFilter(position)
    }

    override fun onItemClickDelete(position: Int) {
        presenter.deleteItem(position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = itemsAdapter
        // Section headers come from the presenter's title for each adapter position.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                AlphabetHeaderDecoration(
                    object : AlphabetHeaderDecoration.SectionLabelProvider {
                        override fun getLabel(position: Int): String? {
                            return presenter.getItemTitle(position)
                        }

                    },
                    false
                )
            )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(SpacingDividerDecoration())

        // The space left below the last row is half the FAB size, plus 5 dp, plus the action bar
        // height. For example, 28 px + 10 px (5 dp at density 2) + 112 px gives 150 px.
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.default_fab_size_half) +
                UiHelper.dpToPx(5f).toInt() + UiHelper.getActionBarHeight(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(LastItemBottomSpacingDecoration(bottomPadding))

        requireView().findViewById<RecyclerView>(R.id.typeFilterRV).adapter = typeFilterAdapter
        requireView().findViewById<RecyclerView>(R.id.tagFilterRV).adapter = tagFilterAdapter
        // Every keystroke pushes the whole current text to the presenter.
        requireView().findViewById<EditText>(R.id.searchET)
            .addTextChangedListener(object : TextWatcherCompat {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    super.onTextChanged(s, start, before, count)
                    presenter.setSearchText(s.toString())
                }
            })
        // The IME search key sends the text again and hides the keyboard. Returning true consumes
        // that action; other actions return false so the default handling still runs.
        requireView().findViewById<EditText>(R.id.searchET).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.setSearchText(requireView().findViewById<EditText>(R.id.searchET).text.toString())
                UiHelper.hideKeyboard(baseActivity)
                return@setOnEditorActionListener true
            }
            false
        }
        requireView().findViewById<View>(R.id.overlayDimView).setOnClickListener {
            hideFilterPanels()
        }
        // The type panel opens only while presenter.isEmpty() is true; updateTypeFilter uses the
        // same check to dim this button to half alpha.
        requireView().findViewById<LinearLayout>(R.id.typeFilterButtonLL).setOnClickListener {
            if (!presenter.isEmpty()) return@setOnClickListener
            showTypeFilterPanel()
        }
        // The tag panel opens only while isTypeFilterEnabled() is true, matching the alpha set in
        // updateTagFilter.
        requireView().findViewById<LinearLayout>(R.id.tagFilterButtonLL).setOnClickListener {
            if (!presenter.isTypeFilterEnabled()) return@setOnClickListener
            showTagFilterPanel()
        }
        // Posting defers this work until the overlay has been attached and laid out. getView() may
        // already be null by the time the runnable runs.
        requireView().findViewById<ConstraintLayout>(R.id.overlayCL).post {
            // Keep the touch spaces in the overlay aligned with the filter buttons
            getView()?.findViewById<LinearLayout>(R.id.typeFilterButtonLL)?.let {
                // Copies the button's left/top into the Space's margins and its width/height into
                // the Space's size. For example, bounds 16,40,216,88 give a 200x48 Space at
                // margins 16,40. The change is posted rather than applied inside the layout
                // callback.
                it.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                    requireView().findViewById<Space>(R.id.typeFilterButtonSpace).post {
                        requireView().findViewById<Space>(R.id.typeFilterButtonSpace).let {
                            val params = it.layoutParams as ViewGroup.MarginLayoutParams
                            params.topMargin = top
                            params.leftMargin = left
                            params.width = right - left
                            params.height = bottom - top
                            it.layoutParams = params
                        }
                    }
                }
                // Forces a layout pass so the new listener fires once with the current bounds,
                // even if they never change.
                it.requestLayout()
            }
            getView()?.findViewById<LinearLayout>(R.id.tagFilterButtonLL)?.let {
                it.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                    requireView().findViewById<Space>(R.id.tagFilterButtonSpace).post {
                        requireView().findViewById<Space>(R.id.tagFilterButtonSpace).let {
                            val params = it.layoutParams as ViewGroup.MarginLayoutParams
                            params.topMargin = top
                            params.leftMargin = left
                            params.width = right - left
                            params.height = bottom - top
                            it.layoutParams = params
                        }
                    }
                }
                it.requestLayout()
            }
            // Each layout of the list sends its current height (bottom - top) to
            // presenter.restoreItem.
            getView()?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    presenter.restoreItem(bottom - top)
                }
        }
    }

    /**
     * Hides the keyboard, then fades in the backdrop, arrow and tag list. The type panel is not
     * closed here.
     */
    fun showTagFilterPanel() {
        UiHelper.hideKeyboard(requireActivity())
        animateViewIn(requireView().findViewById<View>(R.id.overlayDimView))
        animateViewIn(requireView().findViewById<AppCompatImageView>(R.id.tagFilterListArrowIV))
        animateViewIn(requireView().findViewById<RecyclerView>(R.id.tagFilterRV))
    }

    fun showTypeFilterPanel() {
        UiHelper.hideKeyboard(requireActivity())
        animateViewIn(requireView().findViewById<View>(R.id.overlayDimView))
        animateViewIn(requireView().findViewById<AppCompatImageView>(R.id.typeFilterListArrowIV))
        animateViewIn(requireView().findViewById<RecyclerView>(R.id.typeFilterRV))
    }

    /**
     * Shows the view, then animates its alpha to 1 over 200 ms. A view left at alpha 0 by
     * animateViewOut fades in from 0.
     */
    fun animateViewIn(v: View) {
        v.clearAnimation()
        ViewUtils.showView(v)
        v.animate().setDuration(200).alpha(1f)
    }

    /**
     * Fades out all five panel views at once, whichever panel is open, so one call closes
     * everything.
     */
    fun hideFilterPanels() {
        animateViewOut(requireView().findViewById<View>(R.id.overlayDimView))
        animateViewOut(requireView().findViewById<AppCompatImageView>(R.id.typeFilterListArrowIV))
        animateViewOut(requireView().findViewById<RecyclerView>(R.id.typeFilterRV))
        animateViewOut(requireView().findViewById<AppCompatImageView>(R.id.tagFilterListArrowIV))
        animateViewOut(requireView().findViewById<RecyclerView>(R.id.tagFilterRV))
    }

    /**
     * The view is hidden only in the end action, so it stays in place during the 200 ms fade.
     */
    fun animateViewOut(v: View) {
        v.clearAnimation()
        v.animate().setDuration(200).alpha(0f).withEndAction {
            ViewUtils.hideView(v)
        }
    }

    /**
     * Returning false keeps the user on this screen. A visible backdrop means a panel is open, so
     * back only closes panels. While loading, back only asks the presenter to hide progress.
     */
    override fun canGoBack(): Boolean {
        return when {
            requireView().findViewById<View>(R.id.overlayDimView).visibility == View.VISIBLE -> {
                hideFilterPanels()
                false
            }
            presenter.isLoading() -> {
                presenter.setProgressVisible(false)
                false
            }
            else -> {
                super.canGoBack()
            }
        }
    }

    /**
     * Decorations depend on the list's size, so they are recomputed whenever the presenter reports
     * a size change.
     */
    override fun recordsRvSizeChanged() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).invalidateItemDecorations()
    }

    /**
     * Animates the search bar height from its current value to either the full height with margins
     * or 0. The animation lasts 200 ms and decelerates near the end.
     */
    override fun showHideSearch(searchMode: Boolean, searchText: String) {
        itemsAdapter.resetSelection()
        val animator: ValueAnimator
        if (searchMode) {
            requireView().findViewById<EditText>(R.id.searchET).requestFocus()
            UiHelper.showKeyboardForFocus(activity)
            animator = ValueAnimator.ofInt(
                requireView().findViewById<View>(R.id.searchView).height,
                resources.getDimensionPixelSize(R.dimen.search_view_height_with_margins)
            )
        } else {
            UiHelper.hideKeyboard(activity)
            animator = ValueAnimator.ofInt(
                requireView().findViewById<View>(R.id.searchView).height,
                0
            )
        }
        animator.duration = 200 //ms
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            // The animator can outlive the fragment view, so updates stop once the search view is
            // gone.
            if (getView()?.findViewById<View>(R.id.searchView) == null) return@addUpdateListener
            val value = it.animatedValue as Int
            val layoutParams: ViewGroup.LayoutParams =
                requireView().findViewById<View>(R.id.searchView).layoutParams
            layoutParams.height = value
            requireView().findViewById<View>(R.id.searchView).layoutParams = layoutParams
        }
        animator.start()
        // Setting the text fires the TextWatcher above, which passes the same text back to
        // presenter.setSearchText.
        requireView().findViewById<EditText>(R.id.searchET).setText(searchText)
    }

    /**
     * Does nothing if the presenter has no list. The posted block runs after the RecyclerView
     * handles the new data; it redraws decorations and, when asked, scrolls back to the top.
     */
    fun submitItems(resetNeeded: Boolean) {
        val items = presenter.getItems()
        items?.let {
            itemsAdapter.resetSelection()
            itemsAdapter.setData(it, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).post {
                getView()?.findViewById<RecyclerView>(R.id.recyclerView)?.invalidateItemDecorations()
                if (resetNeeded) {
                    getView()?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * A null or empty list hides the RecyclerView, and the message is chosen by
     * presenter.isLoading(). The empty-state group is shown and the progress bar hidden only while
     * search is active.
     */
    override fun updateItems(resetNeeded: Boolean) {
        val items = presenter.getItems()
        when {
            items.isNullOrEmpty() -> {
                ViewUtils.hideView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
                if (presenter.isLoading()) {
                    requireView().findViewById<TextView>(R.id.noItemsTV).setText(R.string.NO_SEARCH_RESULTS)
                } else {
                    requireView().findViewById<TextView>(R.id.noItemsTV).setText(R.string.NO_ITEMS)
                }
                if (presenter.isSearchActive()) {
                    ViewUtils.showView(requireView().findViewById<Group>(R.id.noItemsGroup))
                    showHideProgressBar(false)
                }
            }
            else -> {
                // The non-empty branch always hides the empty-state group before handing the data
                // to submitItems.
                ViewUtils.showView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
                ViewUtils.hideView(requireView().findViewById<Group>(R.id.noItemsGroup))
                submitItems(resetNeeded)
                if (presenter.isSearchActive()) {
                    showHideProgressBar(false)
                }
            }
        }
    }

    /**
     * GONE removes the bar from layout instead of only making it invisible.
     */
    override fun showHideProgressBar(visible: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.loadingPB).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The label comes from getSearchText. The button is at full alpha only while isEmpty() is
     * true; otherwise it is dimmed, and an open type panel is closed.
     */
    override fun updateTypeFilter() {
        typeFilterAdapter.setData(presenter.getFilteredItems(), false)
        requireView().findViewById<TextView>(R.id.typeFilterTV).text = presenter.getSearchText()
        requireView().findViewById<LinearLayout>(R.id.typeFilterButtonLL).alpha =
            if (presenter.isEmpty()) 1.0f else 0.5f
        if (!presenter.isEmpty()) {
            val rvTypeFilter = requireView().findViewById<RecyclerView>(R.id.typeFilterRV)
            if (rvTypeFilter.visibility == View.VISIBLE) {
                hideFilterPanels()
            }
        }
    }

    /**
     * The label comes from getTitle. When isTypeFilterEnabled() is false, the button is dimmed and
     * an open tag panel is closed.
     */
    override fun updateTagFilter() {
        tagFilterAdapter.setData(presenter.getTagItems(), false)
        requireView().findViewById<TextView>(R.id.tagFilterTV).text = presenter.getTitle()
        requireView().findViewById<LinearLayout>(R.id.tagFilterButtonLL).alpha =
            if (presenter.isTypeFilterEnabled()) 1.0f else 0.5f
        if (!presenter.isTypeFilterEnabled()) {
            val rvTagFilter = requireView().findViewById<RecyclerView>(R.id.tagFilterRV)
            if (rvTagFilter.visibility == View.VISIBLE) {
                hideFilterPanels()
            }
        }

    }
}
