/*
 * Shows the vault items flagged for the reused-passwords risk as an MVP view. The presenter holds
 * the item list, the filter state and the titles, and this fragment redraws them through the view
 * interface methods it implements. Search text, filter picks, row actions and back presses are all
 * passed on to the presenter. Two filter overlays share one dim view: showing either fades in the
 * dim view plus its own arrow and list, and any close fades all five out. The search bar opens and
 * closes by animating its height, and layout listeners keep spacer views matched to the filter
 * buttons.
 */
package com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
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
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomappbar.BottomAppBar
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment

import app.model.enums.PasswordRiskType
import app.ui.recycler.OnItemClickListener
import app.ui.decoration.AlphabetHeaderDecoration
import app.ui.decoration.LastItemBottomSpacingDecoration
import app.ui.decoration.SpacingDividerDecoration
import app.vaultitems.TagFilterAdapter
import app.vaultitems.TypeFilterAdapter
import app.galdenor.reusedpasswords.ReusedItemsPresenter
import app.galdenor.reusedpasswords.ReusedItemsView
import app.galdenor.reusedpasswords.VaultItemClickListener
import app.galdenor.reusedpasswords.VaultItemsAdapter
import app.util.TextWatcherCompat
import app.util.UiHelper
import app.util.VaultDataRepository
import ema.util.hide as gone
import ema.util.show as visible

class ObtaDorReusedPasswordItemsFragment : BaseMvpFragment<ReusedItemsView, ReusedItemsPresenter>(),
    ReusedItemsView, VaultItemClickListener {

    /**
     * Every listener, decoration callback and view method below reads this, so reading it before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: ReusedItemsPresenter

    // region variables
    lateinit var formJsonUtil: VaultDataRepository
    // endregion

    // region adapters
    private val recordsAdapter = VaultItemsAdapter(arrayListOf(), this)
    /**
     * A pick in this list calls presenter.removeType with the tapped position, then closes both
     * overlays.
     */
    private val typeFilterAdapter = TypeFilterAdapter(
        arrayListOf(),
        object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                presenter.removeType(position)
                hideFilterOverlays()
            }
        }
    )
    /**
     * A pick in this list calls presenter.selectType with the tapped position, then closes both
     * overlays.
     */
    private val tagFilterAdapter = TagFilterAdapter(
        arrayListOf(),
        object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                presenter.selectType(position)
                hideFilterOverlays()
            }
        }
    )
    // endregion

    // region life cycle methods
    override fun getFirebaseAnalyticsName() = "screen_open_sec_dash_items"

    override fun getLayoutId() = R.layout.fragment_sec_dash_reused_password_items

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapter and decorations are attached once per created view; the header decoration asks
        // the presenter for each position's title to draw section labels.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = recordsAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            AlphabetHeaderDecoration(
                object : AlphabetHeaderDecoration.SectionLabelProvider {
                    override fun getLabel(position: Int): String? {
                        return presenter.getItemTitle(position)
                    }
                }
            )
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacingDividerDecoration())
        // Bottom gap after the last row is half the FAB size plus 5 dp plus the action bar height,
        // e.g. a 28 px half FAB, 5 dp at density 2 (10 px) and a 112 px bar give 150 px.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            LastItemBottomSpacingDecoration(resources.getDimensionPixelSize(R.dimen.default_fab_size_half) + UiHelper.dpToPx(5f).toInt() + UiHelper.getActionBarHeight(requireActivity()))
        )

        requireView().findViewById<RecyclerView>(R.id.typeFilterRV).adapter = typeFilterAdapter
        requireView().findViewById<RecyclerView>(R.id.tagFilterRV).adapter = tagFilterAdapter

        initBottomAppBar(requireView().findViewById<BottomAppBar>(R.id.bottomAppBar), R.menu.vault_item_list, this::onSearchMenuClick)

        // Each keystroke sends the full text to the presenter, so results filter as the user
        // types.
        requireView().findViewById<EditText>(R.id.searchET).addTextChangedListener(object : TextWatcherCompat {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                presenter.setSearchQuery(s.toString())
            }
        })

        // Only the search IME action is handled here; see onSearchEditorAction.
        requireView().findViewById<EditText>(R.id.searchET).setOnEditorActionListener(this::onSearchEditorAction)

        // filter overlay listeners
        requireView().findViewById<View>(R.id.overlayDimView).setOnClickListener(this::onOverlayClick)
        requireView().findViewById<LinearLayout>(R.id.typeFilterButtonLL).setOnClickListener(this::onTypeFilterButtonClick)
        requireView().findViewById<LinearLayout>(R.id.tagFilterButtonLL).setOnClickListener(this::onTagFilterButtonClick)

        // Posted so the listeners are attached only after the overlay container is in the view
        // tree and queued for layout.
        requireView().findViewById<ConstraintLayout>(R.id.overlayCL).post { attachLayoutListeners() }
    }

    /**
     * Header labels and last-item spacing depend on item positions, so they must be recomputed
     * whenever the list size changes.
     */
    override fun recordsRvSizeChanged() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).invalidateItemDecorations()
    }

    // endregion

    // region on click listeners
    private fun onSearchEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The returned value tells the framework whether the action was consumed; any action other
        // than search returns false so default handling runs.
        var clearFocus = false
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            presenter.setSearchQuery(requireView().findViewById<EditText>(R.id.searchET).text.toString())
            UiHelper.hideKeyboard(baseActivity)
            clearFocus = true
        }
        return clearFocus
    }

    private fun onSearchMenuClick(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.app_bar_search -> {
                // Toggles the presenter's progress flag to the opposite of isTagFilterEnabled; the
                // method returns true for every item id, so all menu clicks count as handled.
                presenter.setProgressVisible(!presenter.isTagFilterEnabled)
            }
        }
        return true
    }

    private fun onOverlayClick(view: View) {
        hideFilterOverlays()
    }

    private fun onTypeFilterButtonClick(view: View) {
        // The overlay opens only while the type filter is enabled; otherwise the button is drawn
        // at half alpha by updateTypeFilter.
        if (presenter.isTypeFilterEnabled) {
            showTypeFilterOverlay()
        }
    }

    private fun onTagFilterButtonClick(view: View) {
        // Gated on isSearchActive, the same flag updateTagFilter uses to dim this button.
        if (presenter.isSearchActive) {
            showTagFilterOverlay()
        }
    }

    // endregion

    // region overlay methods
    private fun showTypeFilterOverlay() {
        // Keyboard is hidden first so it does not cover the filter list.
        UiHelper.hideKeyboard(requireActivity())
        fadeInView(requireView().findViewById<View>(R.id.overlayDimView))
        fadeInView(requireView().findViewById<AppCompatImageView>(R.id.typeFilterListArrowIV))
        fadeInView(requireView().findViewById<RecyclerView>(R.id.typeFilterRV))
    }

    private fun hideFilterOverlays() {
        // Fades out the views of both overlays regardless of which one is open, so every close
        // path can use this one method.
        fadeOutView(requireView().findViewById<View>(R.id.overlayDimView))
        fadeOutView(requireView().findViewById<AppCompatImageView>(R.id.typeFilterListArrowIV))
        fadeOutView(requireView().findViewById<RecyclerView>(R.id.typeFilterRV))
        fadeOutView(requireView().findViewById<AppCompatImageView>(R.id.tagFilterListArrowIV))
        fadeOutView(requireView().findViewById<RecyclerView>(R.id.tagFilterRV))
    }

    private fun showTagFilterOverlay() {
        UiHelper.hideKeyboard(requireActivity())
        fadeInView(requireView().findViewById<View>(R.id.overlayDimView))
        fadeInView(requireView().findViewById<AppCompatImageView>(R.id.tagFilterListArrowIV))
        fadeInView(requireView().findViewById<RecyclerView>(R.id.tagFilterRV))
    }

    private fun fadeInView(view: View) {
        view.clearAnimation()
        // Made visible before the fade so the alpha change is seen; the fade starts from the
        // current alpha, which is 0 after a finished fade-out.
        view.visible()
        view.animate().setDuration(200L).alpha(1f)
    }

    private fun fadeOutView(view: View) {
        view.clearAnimation()
        // The view is set gone only when the 200 ms fade ends normally; a fadeInView on the same
        // view within that window starts a new animation that cancels this one, and the end action
        // then does not run, so a quick reopen is not hidden.
        view.animate().setDuration(200L).alpha(0f).withEndAction {
            view.gone()
        }
    }

    private fun attachLayoutListeners() {
        // Null-safe because this runs from a posted runnable that can fire after the view is gone.
        // The change is posted to the spacer so its layout params are not edited inside the
        // current layout pass, and requestLayout makes the listener fire once right away.
        view?.findViewById<LinearLayout>(R.id.typeFilterButtonLL)?.apply {
            addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                requireView().findViewById<Space>(R.id.typeFilterButtonSpace)
                    .post { updateTypeFilterSpace(top, left, right, bottom) }
            }
            requestLayout()
        }
        view?.findViewById<LinearLayout>(R.id.tagFilterButtonLL)?.apply {
            addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                requireView().findViewById<Space>(R.id.tagFilterButtonSpace)
                    .post { updateTagFilterSpace(top, left, right, bottom) }
            }
            requestLayout()
        }
        // Each layout reports the list's height (bottom minus top) to presenter.restoreItem.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            presenter.restoreItem(bottom - top)
        }
    }

    /**
     * Copies the button's bounds onto the spacer: a button at left 16, top 40, right 136, bottom
     * 88 gives margins 16 and 40 and a size of 120 by 48.
     */
    private fun updateTypeFilterSpace(topMargin: Int, leftMargin: Int, right: Int, bottom: Int) {
        requireView().findViewById<Space>(R.id.typeFilterButtonSpace).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.topMargin = topMargin
            this.leftMargin = leftMargin
            width = right - leftMargin
            height = bottom - topMargin
        }
    }

    /**
     * Same bounds copy as updateTypeFilterSpace, applied to the tag button's spacer.
     */
    private fun updateTagFilterSpace(topMargin: Int, leftMargin: Int, right: Int, bottom: Int) {
        requireView().findViewById<Space>(R.id.tagFilterButtonSpace).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.topMargin = topMargin
            this.leftMargin = leftMargin
            width = right - leftMargin
            height = bottom - topMargin
        }
    }
    // endregion

    // region
    override fun onItemClick(position: Int) {
        // A null list or a null entry at the position skips navigation; otherwise record details
        // open with the record's uuid and the reused-passwords risk code.
        presenter.items?.let {
            it[position]?.let { vaultItem ->
                baseRouter.openRecordDetails(vaultItem.data.recordUuid, PasswordRiskType.REUSED_PASSWORDS.code)
            }
        }
    }

    /**
     * The restore action on a row is forwarded to presenter.selectTag with the row position.
     */
    override fun onItemClickRestore(position: Int) {
        presenter.selectTag(position)
    }

    override fun onItemClickDelete(position: Int) {
        // The delete action on a row is forwarded to presenter.deleteItem with the row position.
        presenter.deleteItem(position)
    }
    // endregion

    private fun refreshRecyclerDecorations(scrollToTop: Boolean) {
        // Null-safe because this runs from a post and the view may be destroyed by then.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.invalidateItemDecorations()
        if (scrollToTop) {
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
        }
    }

    private fun submitRecordsList(scrollToTop: Boolean) {
        presenter.items?.let {
            // Selection is cleared before new data is set so old selected positions do not carry
            // over to the new list; the decorations are refreshed after a post so they see the new
            // rows.
            recordsAdapter.resetSelection()
            recordsAdapter.setData(it, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).post { refreshRecyclerDecorations(scrollToTop) }
        }
    }

    override fun showHideProgressBar(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.loadingPB).isVisible = show
    }

    override fun showHideRedDot(visible: Boolean) {
        requireView().findViewById<View>(R.id.redDotView).isVisible = visible
    }

    override fun showHideSearch(visible: Boolean, searchText: String) {
        recordsAdapter.resetSelection()
        // Each direction animates from the bar's current height, so reversing halfway through
        // continues from where it stopped; opening goes to the height that includes margins,
        // closing goes to 0.
        val searchAnim = if (visible) {
            requireView().findViewById<EditText>(R.id.searchET).requestFocus()
            UiHelper.showKeyboardForFocus(activity)
            val anim = ValueAnimator.ofInt(requireView().findViewById<View>(R.id.searchView).height, resources.getDimensionPixelSize(R.dimen.search_view_height_with_margins))
            anim
        } else {
            UiHelper.hideKeyboard(activity)
            val anim = ValueAnimator.ofInt(requireView().findViewById<View>(R.id.searchView).height, 0)
            anim
        }
        searchAnim?.duration = 200
        searchAnim?.interpolator = DecelerateInterpolator()
        // Every frame writes the animated height into the search bar's layout params.
        searchAnim?.addUpdateListener { onSearchAnimationUpdate(it) }
        searchAnim?.start()

        // setText fires the text watcher, so searchText is also sent to presenter.setSearchQuery.
        requireView().findViewById<EditText>(R.id.searchET).setText(searchText)
    }

    private fun onSearchAnimationUpdate(animation: ValueAnimator) {
        // the animation may outlive the fragment's view
        if (view?.findViewById<View>(R.id.searchView) == null) {
            return
        }
        // Assigning layoutParams back is what triggers a new layout; only changing the height
        // field would not.
        val value = animation.animatedValue as Int
        val layoutParams = requireView().findViewById<View>(R.id.searchView).layoutParams
        layoutParams.height = value
        requireView().findViewById<View>(R.id.searchView).layoutParams = layoutParams
    }

    override fun updateItems(scrollToTop: Boolean) {
        val items = presenter.items

        // A null or empty list hides the rows; the message reads NO_SEARCH_RESULTS when the tag
        // filter is enabled and NO_ITEMS otherwise.
        if (items.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()

            if (presenter.isTagFilterEnabled) {
                requireView().findViewById<TextView>(R.id.noItemsTV).setText(R.string.NO_SEARCH_RESULTS)
            } else {
                requireView().findViewById<TextView>(R.id.noItemsTV).setText(R.string.NO_ITEMS)
            }

            // The empty-state group is shown only while the presenter reports progress as visible;
            // in that case the progress bar is hidden too.
            if (presenter.isProgressVisible()) {
                requireView().findViewById<Group>(R.id.noItemsGroup).visible()
                showHideProgressBar(false)
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
            requireView().findViewById<Group>(R.id.noItemsGroup).gone()
            submitRecordsList(scrollToTop)

            if (presenter.isProgressVisible()) {
                showHideProgressBar(false)
            }
        }
    }

    override fun updateTagFilter() {
        // The tag list is filled from presenter.typeItems and labeled with presenter.filterTitle;
        // the button drops to half alpha when search is inactive, and if that happens while this
        // list is open, both overlays close.
        tagFilterAdapter.setData(presenter.typeItems, false)
        requireView().findViewById<TextView>(R.id.tagFilterTV).text = presenter.filterTitle
        requireView().findViewById<LinearLayout>(R.id.tagFilterButtonLL).alpha = if (presenter.isSearchActive) 1.0f else 0.5f
        if (!presenter.isSearchActive) {
            if (requireView().findViewById<RecyclerView>(R.id.tagFilterRV).isVisible) {
                hideFilterOverlays()
            }
        }
    }

    override fun updateTitle() {
        requireView().findViewById<TextView>(R.id.titleTV).text = presenter.title
    }

    override fun updateTypeFilter() {
        // The type list is filled from presenter.tagItems and labeled with presenter.searchQuery;
        // the dim-and-close rule matches updateTagFilter but uses isTypeFilterEnabled.
        typeFilterAdapter.setData(presenter.tagItems, false)
        requireView().findViewById<TextView>(R.id.typeFilterTV).text = presenter.searchQuery
        requireView().findViewById<LinearLayout>(R.id.typeFilterButtonLL).alpha = if (presenter.isTypeFilterEnabled) 1.0f else 0.5f
        if (!presenter.isTypeFilterEnabled) {
            if (requireView().findViewById<RecyclerView>(R.id.typeFilterRV).isVisible) {
                hideFilterOverlays()
            }
        }
    }

    override fun canGoBack(): Boolean {
        // Back works in steps: first it closes an open overlay, then it clears the progress flag
        // while the tag filter is enabled, and only after that does it defer to the base class;
        // returning false keeps the screen open.
        if (requireView().findViewById<View>(R.id.overlayDimView).isVisible) {
            hideFilterOverlays()
            return false
        } else if (presenter.isTagFilterEnabled) {
            presenter.setProgressVisible(false)
            return false
        } else {
            return super.canGoBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
