/*
 * Shows a searchable list of vault items with two drop-down filter panels, and serves as the
 * passive view for ItemsListPresenter. User input (item clicks, search text, filter row picks,
 * back presses) goes to the presenter, which calls back through the ItemsListView methods; those
 * methods read the presenter's current state and redraw. The two panels share one dim overlay, and
 * its visibility tells canGoBack whether a panel is open. The three adapters are built with empty
 * lists when the fragment is created and are attached to their RecyclerViews in onViewCreated.
 * Every callback that uses requireView needs the fragment view to exist.
 */
package com.dordezo.passwarden.ui.screens.galdenor.itemslist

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
import app.ui.recycler.OnItemClickListener
import app.ui.decoration.AlphabetHeaderDecoration
import app.ui.decoration.LastItemBottomSpacingDecoration
import app.ui.decoration.SpacingDividerDecoration
import app.vaultitems.TagFilterAdapter
import app.vaultitems.TypeFilterAdapter
import obtador.itemslist.ItemsListClickListener
import obtador.itemslist.ItemsListPresenter
import obtador.itemslist.ItemsListView
import obtador.itemslist.ObtaDorItemsListAdapter
import app.util.TextWatcherCompat
import app.util.UiHelper
import app.util.VaultDataRepository
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import javax.inject.Inject

/**
 * Implements both the presenter's view contract and the items adapter's click contract, and passes
 * itself as the click listener when the adapter is built.
 */
class ObtaDorItemsListFragment : BaseMvpFragment<ItemsListView, ItemsListPresenter>(),
    ItemsListView, ItemsListClickListener {
    // Dependencies
    @Inject
    override lateinit var presenter: ItemsListPresenter

    @Inject
    lateinit var formJsonUtil: VaultDataRepository

    /**
     * Starts empty; rows arrive only through refreshItems, which calls setData with the
     * presenter's list.
     */
    private val itemsAdapter: ObtaDorItemsListAdapter = ObtaDorItemsListAdapter(
        ArrayList(), this
    )

    /**
     * Picking a row in the type panel sends its position to presenter.setSortOrder and then closes
     * every panel.
     */
    private val typeFilterAdapter = TypeFilterAdapter(ArrayList(), object :
        OnItemClickListener {
        override fun onItemClick(position: Int) {
            presenter.setSortOrder(position)
            hideFilterPanels()
        }
    })

    /**
     * Picking a row in the tag panel sends its position to presenter.setTagFilter and always
     * closes the panels, whatever the presenter does with it.
     */
    private val tagFilterAdapter = TagFilterAdapter(ArrayList(), object :
        OnItemClickListener {
        override fun onItemClick(position: Int) {
            presenter.setTagFilter(position)
            hideFilterPanels()
        }
    })

    override fun getLayoutId(): Int {
        return R.layout.fragment_sec_dash_items_list
    }

    override fun getFirebaseAnalyticsName(): String {
        return "screen_open_sec_dash_items"
    }

    /**
     * A back press is used up in stages: first it closes any open filter panel, then it asks the
     * presenter to hide progress while loading, and only then does the base class decide.
     * Returning false keeps the screen. The overlay stays VISIBLE until its 200 ms fade-out ends,
     * so a back press during that fade runs hideFilterPanels again instead of leaving.
     */
    override fun canGoBack(): Boolean {
        if (requireView().findViewById<View>(R.id.overlayDimView).visibility ==
            View.VISIBLE
        ) {
            hideFilterPanels()
            return false
        } else if (presenter.isLoading) {
            presenter.setProgressVisible(false)
            return false
        } else {
            return super.canGoBack()
        }
    }


    /**
     * No start alpha is set, so the fade begins from the view's current alpha, and a view already
     * at alpha 1 appears at once. The view is made visible before the animation so the fade can be
     * seen.
     */
    private fun fadeInView(view: View) {
        view.clearAnimation()
        ViewUtils.show(view)
        view.animate()
            .setDuration(200)
            .alpha(1f)
    }


    /**
     * The view is hidden only in the end action, after the 200 ms fade, so until then it still
     * reports VISIBLE to visibility checks.
     */
    private fun fadeOutView(
        view: View
    ) {
        view.clearAnimation()

        view.animate()
            .setDuration(200)
            .alpha(0f)
            .withEndAction {
                ViewUtils.hide(view)
            }
    }

    /**
     * Closes the overlay and both panels with their arrows in one call, whichever panel is open;
     * the code never tracks which panel is showing.
     */
    fun hideFilterPanels() {
        fadeOutView(requireView().findViewById(R.id.overlayDimView))

        fadeOutView(requireView().findViewById<AppCompatImageView>(R.id.typeFilterListArrowIV))
        fadeOutView(requireView().findViewById<RecyclerView>(R.id.typeFilterRV))

        fadeOutView(requireView().findViewById<AppCompatImageView>(R.id.tagFilterListArrowIV))
        fadeOutView(requireView().findViewById<RecyclerView>(R.id.tagFilterRV))
    }

    //==============================================================================================
    // ItemsListClickListener
    //==============================================================================================

    override fun onItemClick(position: Int) {
        presenter.onItemClick(position)
    }

    override fun onItemClickDelete(position: Int) {
        presenter.deleteItem(position)
    }

    override fun onItemClickRestore(position: Int) {
        presenter.setTypeFilter(position)
    }

    //==============================================================================================
    // BaseFragment
    //==============================================================================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both filter buttons start GONE. updateTypeFilter and updateTagFilter make them visible
        // once the presenter supplies filter rows.
        requireView().findViewById<LinearLayout>(R.id.typeFilterButtonLL).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.tagFilterButtonLL).visibility = View.GONE


        // Decorations are added in order: alphabet section labels taken from
        // presenter.getItemTitle for each position, then dividers, then extra space below the last
        // item.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = itemsAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(AlphabetHeaderDecoration(object :
                AlphabetHeaderDecoration.SectionLabelProvider {
                override fun getLabel(position: Int): String? {
                    return presenter.getItemTitle(position)
                }
            }, false))
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(SpacingDividerDecoration())
        // last space
        val fabMargin =
            resources.getDimensionPixelSize(R.dimen.default_fab_size_half) + UiHelper.dpToPx(5f).toInt() + UiHelper.getActionBarHeight(
                requireActivity()
            )
        // The bottom gap is half the FAB size plus 5 dp plus the action bar height. For example,
        // 84 px + 15 px (5 dp at 3x density) + 168 px gives 267 px below the last item, so it can
        // scroll clear of the FAB.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(LastItemBottomSpacingDecoration(fabMargin))
        requireView().findViewById<RecyclerView>(R.id.typeFilterRV).adapter = typeFilterAdapter
        requireView().findViewById<RecyclerView>(R.id.tagFilterRV).adapter = tagFilterAdapter
        // set search
        requireView().findViewById<EditText>(R.id.searchET)
            .addTextChangedListener(object : TextWatcherCompat {
                // Each text change sends the whole current text to the presenter, so the search
                // runs live. Setting text in code, as showHideSearch does, also goes through this
                // path.
                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    super.onTextChanged(charSequence, start, before, count)
                    presenter.setSearchText(charSequence.toString())
                }
            })
        // The search key sends the text again and hides the keyboard, then returns true to use up
        // the action. Any other action returns false and gets default handling.
        requireView().findViewById<EditText>(R.id.searchET)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    presenter.setSearchText(requireView().findViewById<EditText>(R.id.searchET).getText().toString())
                    UiHelper.hideKeyboard(baseActivity)
                    return@setOnEditorActionListener true
                }
                false
            }

        // set filters
        requireView().findViewById<View>(R.id.overlayDimView).setOnClickListener { hideFilterPanels() }
        // The type button opens its panel only while presenter.isEmpty is true, and the tag button
        // only while presenter.isTypeFilterEnabled is true. These are the flags that set each
        // button to full alpha in updateTypeFilter and updateTagFilter, so a half-transparent
        // button does nothing.
        requireView()
            .findViewById<LinearLayout>(R.id.typeFilterButtonLL)
            .setOnClickListener {
                if (presenter!!.isEmpty) {
                    showTypeFilterPanel()
                }
            }
        requireView()
            .findViewById<LinearLayout>(R.id.tagFilterButtonLL)
            .setOnClickListener {
                if (presenter!!.isTypeFilterEnabled) {
                    showTagFilterPanel()
                }
            }

        // keep the filter button spaces and the list height in sync with the layout
        requireView().findViewById<ConstraintLayout>(R.id.overlayCL).post {
            // Posting delays this until after the first layout pass. The view may be gone by then,
            // so it is read with this.view? and null checks rather than requireView.
            val typeFilterButtonLL = this.view?.findViewById<LinearLayout>(R.id.typeFilterButtonLL)
            if (typeFilterButtonLL != null) {
                // On each layout of the type button, its bounds are copied onto the matching Space
                // as margins and size. For example, left 16, top 8, right 216, bottom 56 give a
                // 200 x 48 space at (16, 8). The copy is posted so the params change runs after
                // the current layout pass, not inside it.
                typeFilterButtonLL.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                    requireView().findViewById<Space>(R.id.typeFilterButtonSpace).post(Runnable {
                        val space: Space = requireView().findViewById(R.id.typeFilterButtonSpace)
                        // The cast requires the Space's parent to supply MarginLayoutParams; with
                        // any other kind it throws ClassCastException.
                        val lps = space.layoutParams as ViewGroup.MarginLayoutParams
                        lps.topMargin = top
                        lps.leftMargin = left
                        lps.width = right - left
                        lps.height = bottom - top
                        space.layoutParams = lps
                    })
                }
                // Requests a fresh layout so the listener just added gets a pass to report the
                // button's current bounds.
                typeFilterButtonLL.requestLayout()
            }
            val tagFilterButtonLL = this.view?.findViewById<LinearLayout>(R.id.tagFilterButtonLL)
            if (tagFilterButtonLL != null) {
                tagFilterButtonLL.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                    requireView().findViewById<Space>(R.id.tagFilterButtonSpace).post(Runnable {
                        val space: Space = requireView().findViewById(R.id.tagFilterButtonSpace)
                        val lps = space.layoutParams as ViewGroup.MarginLayoutParams
                        lps.topMargin = top
                        lps.leftMargin = left
                        lps.width = right - left
                        lps.height = bottom - top
                        space.layoutParams = lps
                    })
                }
                // Same as for the type button, so the tag Space also gets its first bounds.
                tagFilterButtonLL.requestLayout()
            }
            val rv = this.view?.findViewById<RecyclerView>(R.id.recyclerView)
            if (rv != null) {
                // Every layout of the list sends its current height to presenter.restoreItem. For
                // example, top 0 and bottom 1800 send 1800.
                rv.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                    presenter.restoreItem(
                        bottom - top
                    )
                }
            }
        }
    }

    override fun recordsRvSizeChanged() {
        // Makes all decorations, including the section labels and the last-item gap, recompute on
        // the next layout.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).invalidateItemDecorations()
    }

    override fun showHideProgressBar(isVisible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no space.
        requireView().findViewById<ProgressBar>(R.id.loadingPB).setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    override fun showHideSearch(isVisible: Boolean, filter: String) {
        // Clears any item selection whenever search opens or closes.
        itemsAdapter.resetSelection()
        val animator: ValueAnimator
        if (isVisible) {
            requireView().findViewById<EditText>(R.id.searchET).requestFocus()
            UiHelper.showKeyboardForFocus(activity)
            // Showing focuses the field first so the keyboard has a target, then grows from the
            // current height to search_view_height_with_margins. Starting from the current height
            // lets a reversed call mid-animation continue smoothly instead of jumping.
            animator = ValueAnimator.ofInt(requireView().findViewById<View>(R.id.searchView).height, resources.getDimensionPixelSize(R.dimen.search_view_height_with_margins))
        } else {
            UiHelper.hideKeyboard(activity)
            // Hiding shrinks the search view from its current height to 0.
            animator = ValueAnimator.ofInt(requireView().findViewById<View>(R.id.searchView).height, 0)
        }
        animator.duration = 200
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { valueAnimator ->
            if (view?.findViewById<View>(R.id.searchView) == null) {
                return@addUpdateListener
            }
            val lp2 = requireView().findViewById<View>(R.id.searchView).layoutParams
            lp2.height = (valueAnimator.animatedValue as Int)
            requireView().findViewById<View>(R.id.searchView).layoutParams = lp2
        }
        animator.start()
        // Setting the text fires the TextWatcher, which passes the filter to presenter.setSearchText.
        requireView().findViewById<EditText>(R.id.searchET).setText(filter)
    }

    //==============================================================================================
    // ItemsListView
    //==============================================================================================

    private fun refreshItems(scrollToTop: Boolean) {
        // Acts only when presenter.items is non-null. The invalidation and optional scroll are
        // posted so they run after the new data is laid out, and the view is looked up again with
        // view? because it may be destroyed by then.
        itemsAdapter.setIconManager(presenter.getSettings())
        val items = presenter.items
        if (items != null) {
            itemsAdapter.resetSelection()
            itemsAdapter.setData(items, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).post {
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.invalidateItemDecorations()
                // Scroll to top
                if (scrollToTop) {
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
                }
            }
        }
    }

    override fun updateItems(scrollToTop: Boolean) {
        val items = presenter.items
        // Null and empty lists are handled alike. The list is hidden, and the message is
        // NO_SEARCH_RESULTS while isLoading and NO_ITEMS otherwise.
        if (items == null || items.isEmpty()) {
            val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
            ViewUtils.hide(recyclerView)
            if (presenter.isLoading) {
                requireView().findViewById<TextView>(R.id.noItemsTV).setText(R.string.NO_SEARCH_RESULTS)
            } else {
                requireView().findViewById<TextView>(R.id.noItemsTV).setText(R.string.NO_ITEMS)
            }

            // The empty-message group is shown, and progress hidden, only while search is active.
            // With search inactive the message text changes but the group keeps its current
            // visibility.
            if (presenter.isSearchActive) {
                val noItemsGroup: Group = requireView().findViewById(R.id.noItemsGroup)
                ViewUtils.show(noItemsGroup)
                showHideProgressBar(false)
            }
        } else {
            // A non-empty list always shows the RecyclerView, hides the empty group and reloads
            // the adapter through refreshItems.
            val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
            ViewUtils.show(recyclerView)
            val noItemsGroup: Group = requireView().findViewById(R.id.noItemsGroup)
            ViewUtils.hide(noItemsGroup)
            refreshItems(scrollToTop)
            if (presenter.isSearchActive) {
                showHideProgressBar(false)
            }
        }
    }

    override fun updateTagFilter() {
        // Reloads the tag rows and shows the tag button at alpha 1 or 0.5 based on
        // isTypeFilterEnabled, the flag its click listener checks. If that flag becomes false
        // while the tag panel is open, every panel is closed.
        val tagFilters = presenter.getTagItems()
        tagFilterAdapter.setData(tagFilters, false)
        requireView().findViewById<TextView>(R.id.tagFilterTV).setText(presenter.getSubtitle())
        requireView().findViewById<LinearLayout>(R.id.tagFilterButtonLL).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.tagFilterButtonLL).setAlpha(if (presenter.isTypeFilterEnabled) 1.0f else 0.5f)
        if (!presenter.isTypeFilterEnabled) {
            if (requireView().findViewById<RecyclerView>(R.id.tagFilterRV).visibility == View.VISIBLE) {
                hideFilterPanels()
            }
        }
    }

    override fun updateTitle() {
        requireView().findViewById<TextView>(R.id.titleTV).setText(presenter.getTitle())
    }

    override fun updateTypeFilter() {
        // Reloads the type rows from getFilteredItems, labels the button with getSearchText, and
        // sets its alpha from isEmpty. If isEmpty turns false while the type panel is open, every
        // panel is closed.
        val typeFilters = presenter.getFilteredItems()
        typeFilterAdapter.setData(typeFilters, false)
        requireView().findViewById<TextView>(R.id.typeFilterTV).setText(presenter.getSearchText())
        requireView().findViewById<LinearLayout>(R.id.typeFilterButtonLL).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.typeFilterButtonLL).setAlpha(if (presenter.isEmpty) 1.0f else 0.5f)
        if (!presenter.isEmpty) {
            if (requireView().findViewById<RecyclerView>(R.id.typeFilterRV).visibility == View.VISIBLE) {
                hideFilterPanels()
            }
        }
    }

    //==============================================================================================
    // Logic
    //==============================================================================================

    private fun showTagFilterPanel() {
        // Hides the keyboard first, then fades in the shared overlay, the arrow and the tag list.
        // The overlay click and canGoBack close it again through hideFilterPanels.
        UiHelper.hideKeyboard(requireActivity())
        fadeInView(requireView().findViewById(R.id.overlayDimView))
        fadeInView(requireView().findViewById<AppCompatImageView>(R.id.tagFilterListArrowIV))
        fadeInView(requireView().findViewById(R.id.tagFilterRV))
    }

    private fun showTypeFilterPanel() {
        // Same sequence as showTagFilterPanel, but for the type panel's arrow and list, using the
        // same shared overlay.
        UiHelper.hideKeyboard(requireActivity())
        fadeInView(requireView().findViewById(R.id.overlayDimView))
        fadeInView(requireView().findViewById<AppCompatImageView>(R.id.typeFilterListArrowIV))
        fadeInView(requireView().findViewById(R.id.typeFilterRV))
    }
}
