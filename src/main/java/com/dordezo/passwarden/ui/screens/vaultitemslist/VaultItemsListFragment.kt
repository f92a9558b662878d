/*
 * Shows the item list of a vault (vaults and records) together with a bottom bar, a FAB, a
 * collapsible search field, type and tag filter dropdowns, a slide-up panel of record types to
 * add, and a share popup where emails are typed as chips. The presenter owns the state (items,
 * checked ids, tags and flags such as isSearchVisible or isEditMode) and calls the update* and
 * showHide* methods, which read that state back and redraw. User input flows the other way, from
 * adapter callbacks and click handlers into presenter calls. onViewCreated must run before the
 * other methods, since it creates shareVaultEmailET, attaches the adapters and places both panels
 * off screen. All overlays share overlayDimView, and every hide path fades it out.
 */
package com.dordezo.passwarden.ui.screens.vaultitemslist

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ema.util.hide
import ema.util.setInvisible
import ema.util.setVisible
import ema.util.show
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.ui.recycler.OnItemClickListener
import app.ui.decoration.AlphabetHeaderDecoration
import app.ui.decoration.LastItemBottomSpacingDecoration
import app.ui.decoration.SpacingDividerDecoration
import app.vaultitems.AddVaultItemAdapter
import app.vaultitems.TagFilterAdapter
import app.vaultitems.TypeFilterAdapter
import app.vaultitems.VaultItemClickListener
import app.vaultitems.VaultItemsAdapter
import app.vaultitems.VaultItemsListPresentable
import app.vaultitems.VaultItemsListView
import app.util.AppConstants
import app.util.ResourceStrings
import app.util.TextWatcherCompat
import app.util.UiHelper
import app.util.VaultDataRepository
import app.util.colorStateList
import com.google.android.material.chip.Chip
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_vault_items.*

class VaultItemsListFragment : BaseMvpFragment<VaultItemsListView, VaultItemsListPresentable>(),
    VaultItemsListView, VaultItemClickListener {

    // The adapter gets this fragment as its row click listener, a per-row check callback and a
    // callback that switches selection mode.
    private val recordsAdapter = VaultItemsAdapter(
        arrayListOf(),
        this,
        { record, checked ->
            if (!checked) setSelectionMode(false)
            // selectionMode is read after the line above, so unchecking a row always passes false
            // here, even if selection mode was on before the tap.
            presenter.updateRecordCheck(record, checked, selectionMode)
        },
        { setSelectionMode(it) }
    )

    // A tap on a type entry forwards its position to the presenter, then closes both dropdowns and
    // the overlay.
    private val typeFilterAdapter = TypeFilterAdapter(arrayListOf(), object : OnItemClickListener {
        override fun onItemClick(position: Int) {
            presenter.restoreItemAt(position)
            hideFilterLists()
        }
    })
    // Tag entries behave like type entries: the position goes to the presenter and every dropdown
    // closes.
    private val tagFilterAdapter = TagFilterAdapter(arrayListOf(), object : OnItemClickListener {
        override fun onItemClick(position: Int) {
            presenter.selectItemAt(position)
            hideFilterLists()
        }
    })

    // Taps on the add-item panel go to onRecordTypeClick with the tapped position.
    private val vaultItemsAdapter = AddVaultItemAdapter(arrayListOf(), object : OnItemClickListener {
        override fun onItemClick(position: Int) = onRecordTypeClick(position)
    })

    // Read in onViewCreated and in every callback, so it must be assigned before the view is
    // created.
    override lateinit var presenter: VaultItemsListPresentable
    // Only used in onViewCreated to fill the add-item panel, so it must be set before then.
    lateinit var formJsonUtil: VaultDataRepository
    // Mirrors the last value given to setSelectionMode; the recordsAdapter check callback forwards
    // it to the presenter.
    var selectionMode = false
    // Not part of the layout: onViewCreated inflates it and appends it as the last child of the
    // chip group, and addEmailChip and updateEmails rely on it staying last.
    lateinit var shareVaultEmailET: EditText

    @Suppress("UNUSED_PARAMETER")
    private fun onPermanentDeleteClick(v: View) {
        presenter.refresh()
    }

    // Commits whatever is still typed in the email field as tags first, so text not yet split into
    // chips is included.
    @Suppress("UNUSED_PARAMETER")
    private fun onInviteClick(v: View) {
        addEmailsFromInput()
        presenter.openFilters()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRestoreClick(v: View) {
        presenter.showVaultChooser()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAddFromContactClick(v: View) {
        presenter.clearFilters()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTrashSelectModeClick(v: View) {
        recordsAdapter.selectAll()
    }

    // Called through a post from onViewCreated, after overlayCL has been laid out. Each filter
    // button's layout bounds are copied into the margins and size of its matching Space, so the
    // space covers the button exactly. For example, a button at left 16, top 40, right 216, bottom
    // 88 gives leftMargin 16, topMargin 40, width 200, height 48. The bounds are relative to the
    // button's own parent, so the space lines up only when its container starts at the same
    // origin.
    private fun setupLayoutListeners() {
        // The synthetic view lookups below need a created view, so a call after the view is
        // destroyed does nothing.
        if (view == null) return
        typeFilterButtonLL?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            typeFilterButtonSpace?.post {
                // stretch the space over the filter button
                typeFilterButtonSpace.apply {
                    val lp = layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin = top
                    lp.leftMargin = left
                    lp.width = right - left
                    lp.height = bottom - top
                    layoutParams = lp
                }
            }
        }
        // Forces a layout pass so the listener runs once with the current bounds, rather than
        // waiting for the size to change later.
        typeFilterButtonLL?.requestLayout()

        // The copy is posted so layoutParams are not changed while the layout pass that fired the
        // listener is still running.
        tagFilterButtonLL?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            tagFilterButtonSpace.post {
                tagFilterButtonSpace.apply {
                    val lp = layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin = top
                    lp.leftMargin = left
                    lp.width = right - left
                    lp.height = bottom - top
                    layoutParams = lp
                }
            }
        }
        tagFilterButtonLL?.requestLayout()

        // Forwards the list's laid-out height, bottom minus top, to the presenter on each layout
        // pass.
        recyclerView?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            presenter.deleteItemAt(bottom - top)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTagFilterClick(v: View) {
        // The dropdown opens only when presenter.isEmpty2 is true; in the other case the tap does
        // nothing, and updateTagFilter dims the button to half alpha.
        if (presenter.isEmpty2) {
            showTagFilterList()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMoveClick(v: View) {
        presenter.showTagsDialog()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTypeFilterClick(v: View) {
        // Same guard as the tag button: without a shared vault the tap is ignored, and
        // updateTypeFilter shows the button at half alpha.
        if (presenter.isSharedVault) {
            showTypeFilterList()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTrashClick(v: View) {
        presenter.refresh()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onActionBarCancelClick(v: View) {
        presenter.cancelSelection()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onShareClick(v: View) {
        showSharePopup()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTrashCancelClick(v: View) {
        presenter.cancelSelection()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onOnboardingClick(v: View) {
        // The event is logged before routing, so it is recorded even if the onboarding screen
        // takes over.
        analyticsHelper.logEvent("clicked_onboarding_incomplete_button", null)
        baseRouter.showOnboarding(false)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSettingsClick(v: View) {
        presenter.showHideMenuItems()
    }

    // getItem returning null, for example for a position outside the adapter's data, makes the tap
    // do nothing.
    private fun onRecordTypeClick(position: Int) {
        vaultItemsAdapter.getItem(position)?.let {
            analyticsHelper.logEvent(
                "clicked_record_type_on_record_types_screen", mapOf(
                    "record_type" to it.name
                )
            )
            // The record type's id and its categoryId are passed to the editor, which opens a new
            // item of that type.
            baseRouter.showVaultItemEdit(recordTypeId = it.id, recordForm = it.categoryId)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEmailFocusChanged(v: View, hasFocus: Boolean) {
        // The background goes on the whole chip container rather than the EditText, so the full
        // email area looks focused.
        shareVaultInviteEmailsLL.setBackgroundResource(
            if (hasFocus) R.drawable.edittext_bg_custom_enabled
            else R.drawable.edittext_bg_custom
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEmailEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The Done key commits the typed text as chips and consumes the event; any other action
        // returns false, so the keyboard's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            addEmailsFromInput()
            return true
        }
        return false
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onOverlayClick(v: View) {
        // The overlay does not know which layer is open, so a tap closes all three; a layer that
        // is already hidden only runs its hide animation again.
        hideFilterLists()
        hideShareVaultPopup()
        hideAddItemPanel()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onShareEmailFieldClick(v: View) {
        // Tapping anywhere in the chip area focuses the input, which sits at the end of the chips.
        shareVaultEmailET.requestFocus()
        UiHelper.showKeyboardForFocus(activity)
    }

    // Does nothing while presenter.items is null. The adapter's selection is reset before the new
    // data goes in, and the presenter's checked ids are applied afterwards, so checks survive a
    // reload.
    fun updateRecordsList(isScrollUp: Boolean) {
        presenter.items?.let {
            recordsAdapter.resetSelection()
            recordsAdapter.setData(it, false)
            recordsAdapter.setCheckedItems(presenter.checkedIds)
            recordsAdapter.setIconManager(presenter.iconManager)
            // Posted so the decorations are recomputed after the adapter change has been laid out,
            // because the alphabet headers and last-item spacing depend on item positions.
            recyclerView.post {
                refreshRecyclerDecorations(isScrollUp)
            }
        }
    }

    override fun recordsRvSizeChanged() {
        // The header and spacing decorations depend on positions, so they are recomputed whenever
        // the presenter reports a size change.
        recyclerView.invalidateItemDecorations()
    }

    private fun refreshRecyclerDecorations(scroll: Boolean) {
        recyclerView?.invalidateItemDecorations()
        // When scroll is true, the list also animates back to the first row, for example after a
        // new search.
        if (scroll) {
            recyclerView?.smoothScrollToPosition(0)
        }
    }

    override fun getFirebaseAnalyticsName(): String {
        return presenter.getSearchQuery()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vault_items
    }

    // Called from the end action of the bottom bar fade in showHideOperationsToolbar: the bottom
    // bar and FAB disappear, then the selection bar fades from 0 to 1 over 100 ms.
    private fun showSelectionActionBar() {
        bottomAppBar?.visibility = View.GONE
        fab?.visibility = View.GONE

        PWActionbar?.visibility = View.VISIBLE
        PWActionbar?.alpha = 0f
        PWActionbar?.animate()?.alpha(1f)?.setDuration(100)
    }

    // Trash variant of the selection bar; showHideOperationsToolbar picks it when
    // presenter.isSearchVisible is true.
    private fun showTrashSelectionActionBar() {
        bottomAppBar?.visibility = View.GONE
        fab?.visibility = View.GONE

        PWTrashActionbar?.visibility = View.VISIBLE
        PWTrashActionbar?.alpha = 0f
        PWTrashActionbar?.animate()?.alpha(1f)?.setDuration(100)
    }

    private fun showDefaultActionBar() {
        // Runs from an animation end action, which can fire after the view is destroyed; the guard
        // stops the lookups below in that case.
        if (view == null) return
        PWActionbar?.visibility = View.GONE

        bottomAppBar?.visibility = View.VISIBLE
        fab?.visibility = View.VISIBLE

        bottomAppBar?.alpha = 0f
        bottomAppBar?.animate()?.alpha(1f)?.setDuration(100)
    }

    // Unlike showDefaultActionBar, this keeps the FAB gone when the bottom bar comes back.
    private fun showDefaultTrashActionBar() {
        if (view == null) return
        PWTrashActionbar?.visibility = View.GONE

        bottomAppBar?.visibility = View.VISIBLE
        fab?.visibility = View.GONE

        bottomAppBar?.alpha = 0f
        bottomAppBar?.animate()?.alpha(1f)?.setDuration(100)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onSearchHeightAnimated(valueAnimator: ValueAnimator) {
        // Animation frames can still arrive after the view is destroyed, so they are dropped then.
        if (view == null) return
        // Each frame writes the animator's current Int straight into the search view's height, for
        // example stepping from 0 up to search_view_height_with_margins over 200 ms.
        val animatedValue = valueAnimator.animatedValue as Int
        val layoutParams = searchView.layoutParams
        layoutParams.height = animatedValue
        searchView.layoutParams = layoutParams
    }

    private fun focusShareEmailField() {
        // ADJUST_RESIZE lets the window shrink above the keyboard while the popup is open;
        // hideShareVaultPopup switches back to ADJUST_PAN.
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        shareVaultEmailET.requestFocus()
        UiHelper.showKeyboardForFocus(activity)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSelectAllClick(v: View) {
        clearSelection()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSelectAllTrashClick(v: View) {
        clearSelection()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelSelectionClick(v: View) {
        resetSelection()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelTrashSelectionClick(v: View) {
        resetSelection()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEmailChipClick(chip: Chip, email: String, v: View) {
        shareVaultEmailsChipGroup.removeView(chip)
        presenter.setSearchText(chip.text.toString())
        addEmailsFromInput()
        shareVaultEmailET.setText(email)
        shareVaultEmailET.setSelection(email.length, email.length)
        updateInviteButtonState()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEmailChipCloseClick(chip: Chip, v: View) {
        // Removing a chip through its close icon also passes its text to the presenter, then the
        // invite button state is checked again.
        shareVaultEmailsChipGroup.removeView(chip)
        presenter.setSearchText(chip.text.toString())
        updateInviteButtonState()
    }

    fun clearSelection() {
        recordsAdapter.selectAll()
    }

    // The panel rests translated down by the screen height (see onViewCreated and
    // hideAddItemPanel); sliding translationY to 0 over 200 ms brings it up. A new animate() on
    // the same property replaces any slide still running.
    fun showAddItemPanel() {
        showViewAnimated(overlayDimView)
        addItemRV.clearAnimation()
        addItemRV.animate().setDuration(200L).translationY(0f)
    }

    fun showSharePopup() {
        showViewAnimated(overlayDimView)
        shareVaultPopupLL.clearAnimation()
        // The keyboard is requested only after the slide ends, through focusShareEmailField.
        shareVaultPopupLL.animate().setDuration(200L).translationY(0f)
            .withEndAction { focusShareEmailField() }
    }

    fun showTagFilterList() {
        // The keyboard is hidden first so it does not cover the dropdown that fades in below the
        // filter button.
        UiHelper.hideKeyboard(requireActivity())
        showViewAnimated(overlayDimView)
        showViewAnimated(tagFilterListArrowIV)
        showViewAnimated(tagFilterRV)
    }

    fun showTypeFilterList() {
        UiHelper.hideKeyboard(requireActivity())
        showViewAnimated(overlayDimView)
        showViewAnimated(typeFilterListArrowIV)
        showViewAnimated(typeFilterRV)
    }

    // fadeOutView leaves alpha at 0, so the view is made visible first and then fades from 0 to 1
    // over 200 ms.
    fun showViewAnimated(v: View) {
        v.clearAnimation()
        v.show()
        v.animate().setDuration(200L).alpha(1f)
    }

    // Back closes one layer at a time. An open overlay is closed first (all three, since only one
    // dim view exists); otherwise an active selection is unchecked through the presenter; only
    // then does the base class decide. Returning false keeps the user on this screen.
    override fun canGoBack(): Boolean {
        return if (overlayDimView.isVisible) {
            hideFilterLists()
            hideShareVaultPopup()
            hideAddItemPanel()
            false
        } else if (presenter.hasSelection()) {
            presenter.setSelectAllChecked(false)
            return false
        } else {
            super.canGoBack()
        }
    }

    override fun cancelSelection() {
        // Empties the adapter's checked set; the presenter's own checked ids are left to the
        // presenter.
        recordsAdapter.setCheckedItems(arrayListOf())
    }

    fun resetSelection() {
        presenter.onTagsChanged()
        recordsAdapter.clearSelection()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.app_bar_search) {
            presenter.setSelectAllChecked(!presenter.hasSelection())
        }
        // Always returns true, so every bottom bar menu item counts as handled.
        return true
    }

    // The JVM name differs because the public var selectionMode already generates a setter with
    // the same signature, which would otherwise clash.
    @JvmName("applySelectionMode")
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode

        // Leaving selection mode points each bar's select button at its select-all handler with
        // the SELECT_ALL label; entering it points them at the cancel handlers with the
        // CANCEL_SELECTION label. This replaces the btnSelecT listeners set in
        // bindActionBarButtons.
        if (!selectionMode) {
            PWActionbar?.findViewById<LinearLayout>(R.id.btnSelecT)?.setOnClickListener {
                onSelectAllClick(
                    it
                )
            }
            PWTrashActionbar?.findViewById<LinearLayout>(R.id.btnSelecT)
                ?.setOnClickListener { onSelectAllTrashClick(it) }
            // A missing bar view is logged here instead of being thrown.
            try {
                PWActionbar.findViewById<TextView>(R.id.btnSelect).text =
                    getString(R.string.SELECT_ALL)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                PWTrashActionbar.findViewById<TextView>(R.id.btnSelectTrash).text =
                    getString(R.string.SELECT_ALL)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (selectionMode) {
            PWActionbar?.findViewById<LinearLayout>(R.id.btnSelecT)?.setOnClickListener {
                onCancelSelectionClick(
                    it
                )
            }
            PWTrashActionbar?.findViewById<LinearLayout>(R.id.btnSelecT)
                ?.setOnClickListener { onCancelTrashSelectionClick(it) }
            PWActionbar.findViewById<TextView>(R.id.btnSelect).text =
                getString(R.string.CANCEL_SELECTION)
            PWTrashActionbar.findViewById<TextView>(R.id.btnSelectTrash).text =
                getString(R.string.CANCEL_SELECTION)
        }
    }

    override fun hideShareVaultPopup() {
        // Undoes focusShareEmailField: the keyboard is hidden and the soft input mode goes back to
        // ADJUST_PAN before the popup slides down.
        UiHelper.hideKeyboard(requireActivity())
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        fadeOutView(overlayDimView)
        shareVaultPopupLL.clearAnimation()
        // Translating by the full screen height moves the popup entirely below the visible area,
        // where showSharePopup expects it to rest.
        shareVaultPopupLL.animate().setDuration(200L)
            .translationY(UiHelper.getScreenHeight(requireActivity()).toFloat())
    }

    // Builds one email chip. It is inflated with the chip group as parent only for layout params,
    // not attached, then inserted just before the input EditText. For example, with children
    // [chipA, input] and childCount 2, the new chip goes to index 1, giving [chipA, new, input].
    fun addEmailChip(email: String) {
        val inflater = LayoutInflater.from(baseActivity)

        val chip = inflater.inflate(
            R.layout.chip,
            shareVaultEmailsChipGroup,
            false
        ) as Chip
        chip.text = email
        // Emails the presenter already knows (containsTag) get the normal background; any other
        // email gets the error color.
        chip.chipBackgroundColor = ContextCompat.getColor(
            requireContext(),
            if (presenter.containsTag(email))
                R.color.chip_bg
            else
                R.color.chip_bg_error
        ).colorStateList()
        // Tapping the chip moves it back into the input for editing; the close icon only removes
        // it.
        chip.setOnClickListener { onEmailChipClick(chip, email, it) }
        chip.setOnCloseIconClickListener { onEmailChipCloseClick(chip, it) }
        shareVaultEmailsChipGroup.addView(chip, shareVaultEmailsChipGroup.childCount - 1)
    }

    // Rule for the invite button: when every selected tag is known to the presenter, it is always
    // enabled; when there are no tags, or at least one is unknown, it is enabled only while the
    // input holds text. For example, one known tag with an empty field gives enabled, while no
    // tags and an empty field gives disabled.
    fun updateInviteButtonState() {
        val selectedTags = presenter.getSelectedTags()
        val inviteTV = shareVaultInviteTV
        val setInviteEnabled = {
            val enabled = shareVaultEmailET.text.toString().isNotEmpty()
            inviteTV.isEnabled = enabled
        }
        if (selectedTags.isEmpty()) {
            setInviteEnabled()
        } else {
            val hasUnknownEmails = selectedTags.firstOrNull { email ->
                !presenter.containsTag(email)
            } != null
            if (hasUnknownEmails) {
                setInviteEnabled()
            } else {
                inviteTV.isEnabled = true
            }
        }
    }

    private fun addEmailsFromInput() {
        // The text is trimmed, each match of multiDotPattern becomes a single dot, and the result
        // is split wherever invalidCharsPattern matches.
        val inputEmails = shareVaultEmailET.text.toString().trim()
            .replace(AppConstants.multiDotPattern.toRegex(), ".")
            .split(AppConstants.invalidCharsPattern)
        // An empty field still yields one empty piece, which the check below drops, so nothing is
        // sent and the field stays as it was.
        if (inputEmails.isNotEmpty()) {
            var hasEmails = false
            inputEmails.forEach {
                // Each piece is trimmed again and stripped of any remaining invalid-character
                // matches; only non-empty results become tags.
                val email = it.trim().replace(
                    AppConstants.invalidCharsPattern.toRegex(),
                    ""
                )
                if (email.isNotEmpty()) {
                    hasEmails = true
                    presenter.setTag(email)
                }
            }
            // The field is cleared only when at least one tag was added, so input made only of
            // separators stays visible.
            if (hasEmails) shareVaultEmailET.setText("")
        }
    }

    // fades the view out, then hides it
    fun fadeOutView(v: View) {
        v.clearAnimation()
        // setViewGone runs only if the fade ends normally; a showViewAnimated call during the fade
        // starts a new alpha animation, which cancels this one and its end action, so the view
        // stays visible.
        v.animate().setDuration(200L).alpha(0f)
            .withEndAction { setViewGone(v) }
    }

    private fun setViewGone(v: View) {
        v.hide()
    }

    // Slides the panel back below the screen by the screen height, its resting position, while the
    // overlay fades out.
    fun hideAddItemPanel() {
        fadeOutView(overlayDimView)
        addItemRV.clearAnimation()
        addItemRV.animate().setDuration(200L)
            .translationY(UiHelper.getScreenHeight(requireActivity()).toFloat())
    }

    // All five views fade out even when only one list is open, so either dropdown closes through
    // the same call.
    fun hideFilterLists() {
        fadeOutView(overlayDimView)
        fadeOutView(typeFilterListArrowIV)
        fadeOutView(typeFilterRV)
        fadeOutView(tagFilterListArrowIV)
        fadeOutView(tagFilterRV)
    }


    override fun onItemClick(position: Int) {
        // A null item list makes the tap do nothing.
        val recordItem = presenter.items?.get(position) ?: return
        val data = recordItem.data

        // Vaults open the vault editor and records open the record view, each by its uuid; any
        // other data type throws.
        when (data) {
            is Vault -> {
                baseRouter.showEditVault(data.vaultUuid)
            }
            is VaultRecord -> {
                baseRouter.showVaultItemView(data.recordUuid)
            }
            else -> {
                throw IllegalArgumentException("Unknown item type")
            }
        }
    }

    override fun onItemClickDelete(position: Int) {
        presenter.removeItemAt(position)
    }

    override fun onItemClickRestore(position: Int) {
        presenter.toggleItemAt(position)
    }

    // presenter.isSearchVisible picks the trash bars over the normal ones. Showing fades the
    // bottom bar out over 100 ms before the selection bar appears; hiding fades the selection bar
    // out before the default bar returns. Each swap waits for the end action, so two bars are
    // never shown at once.
    override fun showHideOperationsToolbar(show: Boolean) {
        try {
            if (show) {
                if (!presenter.isSearchVisible) {
                    bottomAppBar?.animate()?.alpha(0f)?.setDuration(100)?.withEndAction {
                        showSelectionActionBar()
                    }
                } else {
                    bottomAppBar?.animate()?.alpha(0f)?.setDuration(100)?.withEndAction {
                        showTrashSelectionActionBar()
                    }
                }
            } else {
                if (!presenter.isSearchVisible) {
                    try {
                        PWActionbar?.animate()?.alpha(0f)?.setDuration(100)?.withEndAction {
                            showDefaultActionBar()
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                } else {
                    PWTrashActionbar?.animate()?.alpha(0f)?.setDuration(100)
                        ?.withEndAction {
                            showDefaultTrashActionBar()
                        }
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun showHideProgressBar(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        loadingPB.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showHideRedDot(show: Boolean) {
        redDotView.visibility = if (show) View.VISIBLE else View.GONE
    }

    // Opening focuses the field, shows the keyboard and animates the height from its current value
    // to search_view_height_with_margins; closing hides the keyboard and animates to 0. Both run
    // for 200 ms with deceleration, and onSearchHeightAnimated applies each frame.
    override fun showHideSearch(value: Boolean, searchText: String) {
        recordsAdapter.resetSelection()
        val valueAnimator: ValueAnimator
        if (value) {
            searchET.requestFocus()
            UiHelper.showKeyboardForFocus(activity)
            valueAnimator = ValueAnimator.ofInt(
                searchView.height,
                resources.getDimensionPixelSize(R.dimen.search_view_height_with_margins)
            )
        } else {
            UiHelper.hideKeyboard(activity)
            valueAnimator = ValueAnimator.ofInt(searchView.height, 0)
        }
        valueAnimator.duration = 200L
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.addUpdateListener(this::onSearchHeightAnimated)
        valueAnimator.start()
        // Setting the text fires the TextWatcher added in onViewCreated, which passes it to
        // presenter.setSubtitle.
        searchET.setText(searchText)
    }

    override fun showHideVaultButtons() {
        // The share icon shows only when presenter.isPro is true, and the settings icon only when
        // the presenter has unsaved changes.
        vaultShareIV.setVisible(presenter.isPro)
        vaultSettingsIV.setVisible(presenter.hasUnsavedChanges())
    }

    // Both bars use the same child ids (btnCancelT, btnSelecT), so each lookup runs inside its own
    // bar to reach that bar's views. The btnSelecT listeners set here are replaced whenever
    // setSelectionMode runs.
    fun bindActionBarButtons() {
        PWActionbar.apply {
            val onClick: (View) -> Unit = {
                onActionBarCancelClick(it)
            }
            val onClickT: (View) -> Unit = { onClick(it) }
            findViewById<LinearLayout>(R.id.btnCancelT).setOnClickListener(onClickT)
            findViewById<LinearLayout>(R.id.btnTrashT).setOnClickListener { onTrashClick(it) }
            findViewById<LinearLayout>(R.id.btnMoveT).setOnClickListener { onMoveClick(it) }
            findViewById<LinearLayout>(R.id.btnSelecT)
                .setOnClickListener { onSelectModeClick(it) }
        }

        PWTrashActionbar.apply {
            val onClick: (View) -> Unit = {
                onTrashCancelClick(it)
            }
            val onClickT: (View) -> Unit = { onClick(it) }
            findViewById<LinearLayout>(R.id.btnCancelT).setOnClickListener(onClickT)
            findViewById<LinearLayout>(R.id.btnPermDelT).setOnClickListener { onPermanentDeleteClick(it) }
            findViewById<LinearLayout>(R.id.btnRestoreT).setOnClickListener { onRestoreClick(it) }
            findViewById<LinearLayout>(R.id.btnSelecT).setOnClickListener { onTrashSelectModeClick(it) }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSelectModeClick(v: View) {
        recordsAdapter.selectAll()
    }


    // Refills the type dropdown and its label from the presenter. The button is dimmed to half
    // alpha when the vault is not shared, and an open list closes in that case, matching the guard
    // in onTypeFilterClick.
    override fun updateTypeFilter() {
        val records = presenter.records
        typeFilterAdapter.setData(records, false)
        typeFilterTV.text = presenter.selectedTitle
        typeFilterButtonLL.alpha = if (presenter.isSharedVault) 1f else .5f
        if (!presenter.isSharedVault && typeFilterRV.isVisible) {
            hideFilterLists()
        }
    }

    override fun updateTagFilter() {
        // The visibility of the start space and the tag button is only changed outside search;
        // they are exclusive, with the tag button shown only in the presenter's selection mode.
        if (!presenter.isSearchVisible) {
            filterStartSpace.setVisible(!presenter.isSelectionMode)
            tagFilterButtonLL.setVisible(presenter.isSelectionMode)
        }

        tagFilterAdapter.setData(presenter.tags, false)
        tagFilterTV.text = presenter.subtitle
        // Same pattern as the type filter: half alpha and a forced close when isEmpty2 is false,
        // matching onTagFilterClick.
        tagFilterButtonLL.alpha = if (presenter.isEmpty2) 1f else .5f
        if (!presenter.isEmpty2 && tagFilterRV.isVisible) {
            hideFilterLists()
        }
    }

    override fun updateTitle() {
        // The back icon shows only while search is visible; the vault buttons are refreshed along
        // with the title.
        backIV.setVisible(presenter.isSearchVisible)
        titleTV.text = presenter.getTitle()

        showHideVaultButtons()
    }

    // Rebuilds the chips from the presenter's selected tags. Every child except the last one, the
    // input, is removed; for example, 3 chips plus the input gives removeViews(0, 3). Then each
    // tag is added as a chip before the input.
    override fun updateEmails() {
        val selectedTags = presenter.getSelectedTags()

        val inviteEmailsChipGroup = shareVaultEmailsChipGroup
        if (inviteEmailsChipGroup.childCount > 1) {
            inviteEmailsChipGroup.removeViews(0, inviteEmailsChipGroup.childCount - 1)
        }

        selectedTags.forEach { addEmailChip(it) }

        updateInviteButtonState()
    }

    override fun updateItems(isScrollUp: Boolean) {
        val items = presenter.items
        // For a null or empty list, the message is chosen in order: trash empty while search is
        // visible, no search results when there is a selection, otherwise no items.
        if (items.isNullOrEmpty()) {
            recyclerView.hide()
            if (presenter.isSearchVisible)
                noItemsTV.setText(R.string.TRASH_LIST_IS_EMPTY)
            else if (presenter.hasSelection()) {
                noItemsTV.setText(R.string.NO_SEARCH_RESULTS)
            } else {
                noItemsTV.setText(R.string.NO_ITEMS)
            }
            // The empty group and the progress bar change only in edit mode; the add-new hint
            // shows only when neither search nor selection is active.
            if (presenter.isEditMode) {
                noItemsGroup.show()
                if (!presenter.isSearchVisible && !presenter.hasSelection()) {
                    noItemsAddNewHintGroup.show()
                } else {
                    noItemsAddNewHintGroup.setInvisible()
                }
                showHideProgressBar(false)
            }
        } else {
            recyclerView.show()
            noItemsGroup.hide()
            noItemsAddNewHintGroup.setInvisible()
            // A non-empty list hides the empty state and loads the data through updateRecordsList,
            // which keeps the presenter's checked ids.
            updateRecordsList(isScrollUp)
            if (presenter.isEditMode) {
                showHideProgressBar(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The email input is built before super.onViewCreated runs, so it already exists, as the
        // last chip-group child, when the base class and the code below run.
        shareVaultEmailET = LayoutInflater.from(baseActivity).inflate(
            R.layout.chip_edittext,
            shareVaultEmailsChipGroup,
            false
        ) as EditText
        try {
            // A missing hint string is logged, and the input is still added without it.
            shareVaultEmailET.hint = ResourceStrings.getStringById(R.string.ENTER_EMAIL)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        shareVaultEmailsChipGroup.addView(shareVaultEmailET)

        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = recordsAdapter
        // With search visible, the FAB, the empty state and the whole filter row are hidden from
        // the start.
        if (presenter.isSearchVisible) {
            // cast so the view extension is used instead of the FAB's own hide()
            (fab as View).hide()
            noItemsGroup.hide()
            filterStartSpace.hide()
            typeFilterButtonLL.hide()
            tagFilterButtonLL.hide()
        }
        // Decorations apply in the order added: alphabet headers labelled by
        // presenter.getItemTitle, then dividers, then extra space under the last row.
        recyclerView.addItemDecoration(
            AlphabetHeaderDecoration(
                object : AlphabetHeaderDecoration.SectionLabelProvider {
                    override fun getLabel(position: Int): String? {
                        return presenter.getItemTitle(position)
                    }
                }
            )
        )
        recyclerView.addItemDecoration(SpacingDividerDecoration())
        // Bottom space equals half the FAB size plus 5 dp plus the action bar height, so the last
        // row can scroll clear of both; for example 28 + 15 + 168 = 211 px.
        recyclerView.addItemDecoration(
            LastItemBottomSpacingDecoration(
                resources.getDimensionPixelSize(R.dimen.default_fab_size_half) +
                        UiHelper.dpToPx(5f).toInt() +
                        UiHelper.getActionBarHeight(requireActivity())
            )
        )

        typeFilterRV.adapter = typeFilterAdapter

        tagFilterRV.adapter = tagFilterAdapter

        addItemRV.addItemDecoration(
            LastItemBottomSpacingDecoration(resources.getDimensionPixelSize(R.dimen.default_padding_top))
        )

        // The record types are loaded once here; the panel's content is not refreshed later.
        vaultItemsAdapter.setData(formJsonUtil.getRecordTypes(), false)
        addItemRV.adapter = vaultItemsAdapter

        fab.setOnClickListener { showAddItemPanel() }
        // Bottom bar menu taps go to onMenuItemClick.
        initBottomAppBar(
            bottomAppBar, R.menu.vault_item_list
        ) { item -> onMenuItemClick(item) }
        bindActionBarButtons()

        searchET.addTextChangedListener(object : TextWatcherCompat {

            // Every edit in the search field is passed to the presenter at once.
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                presenter.setSubtitle(text.toString())
            }
        })
        // The search key sends the text again and hides the keyboard; only that action is
        // consumed.
        searchET.setOnEditorActionListener { v: TextView?, id: Int, event: KeyEvent? ->
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                presenter.setSubtitle(searchET.text.toString())
                UiHelper.hideKeyboard(baseActivity)
                true
            } else false
        }

        // The onboarding banner is hidden while presenter.isLocked is true.
        onboardingFL.visibility = if (presenter.isLocked) View.GONE else View.VISIBLE
        onboardingFL.setOnClickListener { onOnboardingClick(it) }
        vaultSettingsIV.setOnClickListener { onSettingsClick(it) }
        overlayDimView.setOnClickListener { onOverlayClick(it) }
        vaultShareIV.setOnClickListener { onShareClick(it) }
        typeFilterButtonLL.setOnClickListener { onTypeFilterClick(it) }
        tagFilterButtonLL.setOnClickListener { onTagFilterClick(it) }
        shareVaultEmailsChipGroup.setOnClickListener { onShareEmailFieldClick(it) }
        shareVaultEmailET.addTextChangedListener(object : TextWatcherCompat {

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                // Edits made anywhere but at the end of the text are ignored, so changing the
                // middle of an address does not split it.
                if (shareVaultEmailET.selectionStart < (shareVaultEmailET.text?.length ?: 0)) {
                    return
                }

                val word = text.substring(start..count + start - 1)

                updateInviteButtonState()

                // When the inserted text contains an invalid-character match, the split is posted
                // so it runs after this callback returns rather than changing the text inside it.
                if (text.isNotEmpty() && AppConstants.invalidCharsPattern.matcher(word).find()) {
                    shareVaultEmailET.post { addEmailsFromInput() }
                }
            }
        })
        shareVaultEmailET.setOnEditorActionListener { v, actionId, event ->
            onEmailEditorAction(v, actionId, event)
        }
        shareVaultEmailET.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onEmailFocusChanged(v, hasFocus) }
        shareVaultInviteTV.setOnClickListener { onInviteClick(it) }
        shareVaultAddFromContactIV.setOnClickListener { onAddFromContactClick(it) }

        // Posted so the filter buttons already have bounds when the listeners are added.
        overlayCL.post { setupLayoutListeners() }

        // Both panels start one screen height below their place; showAddItemPanel and
        // showSharePopup slide them to 0.
        addItemRV.translationY = UiHelper.getScreenHeight(requireActivity()).toFloat()
        shareVaultPopupLL.translationY = UiHelper.getScreenHeight(requireActivity()).toFloat()

        // Sets the initial invite state; with no selected tags and an empty field, the button
        // starts disabled.
        updateInviteButtonState()
    }

}
