/*
 * Shows one vault record read-only and builds a security dashboard of cards beside it. addViews
 * puts the presenter's field views into a list and keeps the title field apart for the header.
 * updateUI fills the icon, dates, vault name and trash-mode buttons. updateObtaDorInfo removes old
 * cards and hands one entry per risk category to displayDashboard, while a flow collector started
 * in onViewCreated adds compromised-account cards from password history. The card builders share
 * three pieces of state: vulnerableTitles, vulnViewIds and dashboardBuilt. Each card is added to
 * both vulnViewContainer and vulnViewFlow, and must be removed from both.
 */
package com.dordezo.passwarden.ui.screens.vaultitem.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.model.decryptedmodels.Breach
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import app.keychain.model.ObtaDorInfo
import app.model.enums.PasswordRiskType
import app.model.enums.PayloadSize
import app.model.enums.StatusCode
import app.device.di.Router
import app.vault.field.VaultItemFieldBaseView
import app.ui.galdenor.recordview.VaultItemViewView
import app.ui.galdenor.recordview.VaultItemViewPresenter
import app.util.AppConstants
import app.util.ResourceStrings
import app.util.UiHelper
import app.util.colorStateList as toColorStateList
import ema.util.hide
import ema.util.setVisible
import ema.util.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Serves as the presenter's view and as the callback target for every field view, which reaches
 * the copy and date methods through the interface set in addViews.
 */
class VaultItemViewFragment : BaseMvpFragment<VaultItemViewView, VaultItemViewPresenter>(), VaultItemViewView, VaultItemFieldBaseView.VaultItemFieldBaseViewInterface {

    /**
     * A lateinit property, so reading it before assignment throws
     * UninitializedPropertyAccessException. onViewCreated, updateUI and all click handlers read
     * it.
     */
    override lateinit var presenter : VaultItemViewPresenter

    /**
     * The field view whose fieldName is exactly "title". It is never added to fieldsLL; its value
     * drives titleTV instead. While null, updateTitle falls back to the item type's name.
     */
    private var titleItem: VaultItemFieldBaseView? = null
    /**
     * Once set, displayDashboard adds no cards. It is cleared on resume, on mark-irrelevant and on
     * the vulnerable action, so the next updateObtaDorInfo builds afresh.
     */
    private var dashboardBuilt: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_vault_item_view

    /**
     * Names of cards already on screen. The list mixes category names such as WEAK_PASSWORDS from
     * displayDashboard with password-history entry names from the breach collector, so each name
     * yields at most one card until the list is cleared.
     */
    private val vulnerableTitles: ArrayList<String> = ArrayList()
    /**
     * Ids of generated cards. updateObtaDorInfo uses them to detach each card from both the
     * container and the Flow.
     */
    private val vulnViewIds: ArrayList<Int> = ArrayList()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rebuilds the field list from scratch on every call. Every view gets this fragment as its
     * callback. The title field gets a change listener and becomes titleItem; all other fields go
     * into fieldsLL in the given order.
     */
    override fun addViews(viewItems: List<VaultItemFieldBaseView>) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        requireView().findViewById<LinearLayout>(R.id.fieldsLL).removeAllViews()
        viewItems.forEach {
            it.setVaultItemFieldBaseViewInterface(this)
            if(it.fieldInfo?.fieldName == "title") {
                it.setValueChangeListener(object: VaultItemFieldBaseView.ValueChangeListener {
                    override fun onValueChanged(field: String, value: String?) {
                        updateTitle()
                    }
                })
                titleItem = it
                // Refreshes the header at once, so titleTV reflects the newly found title field.
                // updateUI does nothing while presenter.record is null.
                updateUI()
            } else {
                requireView().findViewById<LinearLayout>(R.id.fieldsLL).addView(it)
            }
        }
    }

    /**
     * Handles the bottom bar menu and returns true for every id, so the event counts as consumed
     * even when no branch matches. The move item is enabled and tinted by updateMoveButton.
     */
    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.app_bar_delete -> presenter.moveRecordToTrash()

            R.id.app_bar_move -> {
                presenter.onFavoriteClicked()
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Forces the dashboard to rebuild on the next updateObtaDorInfo after the screen returns.
        dashboardBuilt = false
    }


    private fun onFabClicked(view: View) {
        presenter.edit()
    }

    /**
     * Opens the revision-conflict screen for presenter.userName. The link to it is hidden in trash
     * mode.
     */
    private fun onRevisionFixClicked(v: View) {
        getBaseRouter().showRevisionConflict(presenter.userName)
    }

    private fun onRestoreClicked(v: View) {
        presenter.onRestoreClicked()
    }

    private fun onDeleteClicked(v: View) {
        presenter.onDeleteClicked()
    }

    /**
     * In trash mode (trash = true) the restore/delete row is shown, and the bottom bar, the FAB
     * and the conflict-fix link are hidden. Otherwise the reverse holds. Needs a created view,
     * because requireView throws when there is none.
     */
    fun setTrashMode(trash: Boolean) {
        with(requireView()) {
            requireView().findViewById<TextView>(R.id.revisionConflictFixTV).setVisible(!trash)
            requireView().findViewById<LinearLayout>(R.id.trashButtonsLL).visibility = if (trash) View.VISIBLE else View.GONE
            requireView().findViewById<BottomAppBar>(R.id.bottomAppBar).visibility = if (trash) View.GONE else View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.fab).visibility = if (!trash) View.VISIBLE else View.GONE
            (requireView().findViewById<LinearLayout>(R.id.contentLL).layoutParams as CoordinatorLayout.LayoutParams).apply {
                // Outside trash mode the content is lifted by the action-bar height so the bottom
                // bar does not cover its end. In trash mode there is no bar, so the margin is 0.
                bottomMargin = if (!trash) UiHelper.getActionBarHeight(getBaseActivity()) else 0
            }
        }
    }

    /**
     * Wires the menu, the FAB and the trash buttons, then starts collecting password history.
     * initBottomAppBar runs before the superclass call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bottomAppBar = view.findViewById<BottomAppBar>(R.id.bottomAppBar)
        initBottomAppBar(bottomAppBar, R.menu.vault_item_view_menu) {
            handleMenuItem(it)
        }

        super.onViewCreated(view, savedInstanceState)

        view.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(::onFabClicked)
        with(view) {
            requireView().findViewById<TextView>(R.id.revisionConflictFixTV).setOnClickListener(::onRevisionFixClicked)
            requireView().findViewById<TextView>(R.id.restoreTV).setOnClickListener(::onRestoreClicked)
            requireView().findViewById<TextView>(R.id.deleteTV).setOnClickListener(::onDeleteClicked)
        }

        updateMoveButton()
        // The block starts only once the view lifecycle reaches RESUMED and stops with that
        // lifecycle. Each emitted history list may add compromised-account cards.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Every emission first hides the progress dialog that the mark-irrelevant click shows.
            presenter.passwordHistoryFlow.collect { history ->
                hideProgressDialog()
                // When breaches is null, this emission adds no cards.
                val b = presenter.breaches
                b?.toString()
                b?.let {
                    // One card per distinct entry name. For example, history [A with a
                    // description, A again, B with none] yields at most one card for A, and B is
                    // skipped for its empty description. A is also skipped when its name is
                    // already in vulnerableTitles or matches a Breach built from that name.
                    history.distinctBy { it.name }.forEach {
                        it.toString()
                        if (!vulnerableTitles.contains(it.name) && !b.contains(Breach(it.name.toString())) && !(it.description.isNullOrEmpty())) {
                            vulnerableTitles.add(it.name.toString())
                            // Inflated against rootCL but not attached to it. The layout params
                            // are then replaced with ConstraintLayout params, because the card
                            // lives in vulnViewContainer.
                            val bpView = LayoutInflater.from(requireContext()).inflate(R.layout.view_vulnerability, requireView().findViewById<CoordinatorLayout>(R.id.rootCL), false)

                            val params = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )

                            bpView.layoutParams = params

                            // The Flow tracks its members by view id, and updateObtaDorInfo finds
                            // old cards by id, so each card needs a unique one.
                            bpView.id = View.generateViewId()

                            vulnViewIds.add(bpView.id)

                            val dtv = bpView.findViewById<TextView>(R.id.obtaDorCategoryDescTV)

                            bpView.findViewById<TextView>(R.id.obtaDorCategoryTV).setText(R.string.COMPROMISED_ACCOUNT_TITLE)

                            // for mark as not relevant
                            bpView.findViewById<TextView>(R.id.obtaDorActionTV).apply {
                                text = getString(R.string.MARK_AS_IRRELEVANT)
                                show()

                                // Marking a breach as irrelevant clears every shown title and
                                // resets dashboardBuilt, so the next updateObtaDorInfo rebuilds
                                // all cards from scratch. Inside this listener `it` is the
                                // password-history entry, not the clicked view.
                                setOnClickListener { _ ->
                                    presenter.showMessage(it.name.toString())

                                    showProgressDialog()

                                    vulnerableTitles.clear()

                                    requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer).removeView(bpView)
                                    requireView().findViewById<Flow>(R.id.vulnViewFlow).removeView(bpView)

                                    dashboardBuilt = false
                                }
                            }

                            // Starts collapsed at 3 lines. The show-more link switches between 3
                            // and 10.
                            dtv.setMaxLines(3)

                            // LinkMovementMethod makes links in the HTML description clickable.
                            // The transparent highlight color removes the colored box shown when a
                            // link is pressed.
                            dtv.movementMethod = LinkMovementMethod.getInstance()
                            dtv.highlightColor = Color.TRANSPARENT
                            dtv.text = HtmlCompat.fromHtml(it.description.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)

                            bpView.findViewById<TextView>(R.id.obtaDorDescTV).apply {
                                text = getString(R.string.SHOW_MORE)
                                this.setOnClickListener {
                                    // Any state other than exactly 3 lines counts as expanded. For
                                    // example, maxLines 3 becomes 10 with SHOW_LESS, and 10 goes
                                    // back to 3 with SHOW_MORE.
                                    if (dtv.maxLines == 3) {
                                        dtv.maxLines = 10
                                        bpView.findViewById<TextView>(R.id.obtaDorDescTV).text = getString(R.string.SHOW_LESS)
                                    } else {
                                        dtv.maxLines = 3
                                        bpView.findViewById<TextView>(R.id.obtaDorDescTV).text = getString(R.string.SHOW_MORE)
                                    }
                                }
                            }
                            bpView.backgroundTintList = ContextCompat.getColor(requireContext(), R.color.sec_dash_red).toColorStateList()

                            //show for shared items only
                            viewLifecycleOwner.lifecycleScope.launch{
                                // isShared is read on the IO dispatcher, and the visibility is set
                                // back on Main, where views must be touched. Until then the action
                                // stays visible from show() above.
                                withContext(Dispatchers.IO) {
                                    val job = presenter.isShared
                                    withContext(Dispatchers.Main) {
                                        bpView.findViewById<TextView>(R.id.obtaDorActionTV).setVisible(job)
                                    }
                                }
                            }

                            // The card must be a child of the ConstraintLayout before the Flow can
                            // lay it out. Removal in updateObtaDorInfo undoes both steps.
                            requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer).addView(bpView)
                            requireView().findViewById<Flow>(R.id.vulnViewFlow).addView(bpView)
                        }
                    }
                }
            }
        }
    }

    /**
     * If the title value is null or empty, the header shows the localized name of the item type
     * found through its locKey. Otherwise it shows the title value.
     */
    fun updateTitle() {
        if (titleItem?.getValue().isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.titleTV).text = ResourceStrings.getStringByName(presenter.vaultItemType?.locKey, false)
        } else {
            requireView().findViewById<TextView>(R.id.titleTV).text = titleItem?.value
        }
    }

    /**
     * Refreshes the header, icon, dates, vault name, trash mode and move button from
     * presenter.record. It returns without changes while the record is null.
     */
    @SuppressLint("SetTextI18n")
    override fun updateUI() {
        val record = presenter.record ?: return
        with(requireView()) {

            requireView().findViewById<LinearLayout>(R.id.revisionConflictLL).setVisible(record.syncStatus == StatusCode.REVISIONS_CONFLICT)

            updateTitle()

            viewLifecycleOwner.lifecycleScope.launch {
                // A missing "icon" key gives null and takes the provider-icon branch. Any
                // non-empty string is loaded with Glide.
                val icon = record.payload.components["icon"] as String?

                if (icon.isNullOrEmpty()) {
                    requireView().findViewById<ShapeableImageView>(R.id.iconIV).apply {
                        // Corner sizes of 0 draw the provider icon square. The Glide branch leaves
                        // the shape model unchanged.
                        shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes(0f).build()
                        setImageResource(record.providerIcon(PayloadSize.BIG))
                    }
                } else {
                    requireView().findViewById<ShapeableImageView>(R.id.iconIV).apply {
                        Glide.with(context).load(icon).into(this)
                    }
                }
            }

            val df = AppConstants.INSTANCE.dateFormat2
            val tf = AppConstants.INSTANCE.timeFormat2

            val createdAt = record.createdAt
            // A null timestamp shows NOT_SYNCED. Otherwise the epoch milliseconds are formatted as
            // the date, a space, then the time, using the shared AppConstants formats. The result
            // follows the CREATED_AT label.
            val createdAtStr = if (createdAt == null) ResourceStrings.getStringById(R.string.NOT_SYNCED) else df.format(Date(createdAt)) + " " + tf.format(Date(createdAt))

            requireView().findViewById<TextView>(R.id.createdTV).run {
                text = "${ResourceStrings.getStringById(R.string.CREATED_AT)} $createdAtStr"
                show()
            }


            val updatedAt = record.updatedAt
            // Same rule as the creation date, shown after the LAST_MODIFIED label.
            val updatedAtStr = if (updatedAt == null) ResourceStrings.getStringById(R.string.NOT_SYNCED) else df.format(Date(updatedAt)) + " " + tf.format(Date(updatedAt))

            requireView().findViewById<TextView>(R.id.updatedTV).run {
                text = "${ResourceStrings.getStringById(R.string.LAST_MODIFIED)} $updatedAtStr"
                show()
            }


            requireView().findViewById<TextView>(R.id.vaultTV).run {
                text = presenter.title
            }

            requireView().findViewById<LinearLayout>(R.id.currentVaultLL).show()

            // Recomputed on every update, so deleting or restoring the record switches the buttons
            // on the next updateUI.
            setTrashMode(presenter.isDeleted)

            updateMoveButton()
        }
    }

    /**
     * The analytics screen name comes from the presenter.
     */
    override fun getFirebaseAnalyticsName(): String {
        return presenter.screenName
    }

    /**
     * These interface callbacks are invoked by the field views and all delegate to the presenter.
     */
    override fun getRecordCreateDate(): Long? {
        return presenter.getRecordCreateDate()
    }

    override fun getRecordUpdateDate(): Long? {
        return presenter.getRecordUpdateDate()
    }

    override fun copyToClipBoard(field: String) {
        presenter.copyToClipBoard(field)
    }

    /**
     * On reused and vulnerable cards the action link calls removeField and the "why" link calls
     * addField. The expiring, expired and weak cards use addField only. The card's ObtaDorInfo is
     * captured when the card is built.
     */
    private fun onReusedActionClick(dashInfo: ObtaDorInfo, v: View) {
        presenter.removeField(dashInfo)
    }

    private fun onReusedDescClick(dashInfo: ObtaDorInfo, v: View) {
        presenter.addField(dashInfo)
    }

    private fun onExpiringClick(dashInfo: ObtaDorInfo, v: View) {
        presenter.addField(dashInfo)
    }

    private fun onExpiredClick(dashInfo: ObtaDorInfo, v: View) {
        presenter.addField(dashInfo)
    }

    private fun onVulnerableActionClick(dashInfo: ObtaDorInfo, v: View) {
        presenter.removeField(dashInfo)
        dashboardBuilt = false
    }

    private fun onVulnerableDescClick(dashInfo: ObtaDorInfo, v: View) {
        presenter.addField(dashInfo)
    }

    private fun onWeakPasswordClick(dashInfo: ObtaDorInfo, v: View) {
        presenter.addField(dashInfo)
    }

    /**
     * Does nothing for deleted records. For any other record, a non-empty category list only
     * triggers a rebuild while dashboardBuilt is false.
     */
    override fun updateObtaDorInfo() {
        if(presenter.isDeleted) return
        // One entry per risk category. For example, fields [WEAK, WEAK, REUSED] become [WEAK,
        // REUSED].
        val secInfo = presenter.itemFields?.distinctBy { it.category }
        if(!secInfo.isNullOrEmpty() && !dashboardBuilt) {
            // Runs on the fragment's lifecycleScope, not the view's. The removal step is launched
            // with async but awaited at once, so old cards are gone before displayDashboard adds
            // new ones.
            lifecycleScope.launch {
                val url = async {
                    if (vulnViewIds.isNotEmpty()) {
                        val cl = requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer)
                        for (viewId in vulnViewIds) {
                            // A card already removed elsewhere, such as by mark-irrelevant, is no
                            // longer found, so a null result is skipped rather than removed twice.
                            val view = cl.getViewById(viewId)
                            if (view != null) {
                                cl.removeView(view)
                                requireView().findViewById<Flow>(R.id.vulnViewFlow).removeView(view)
                            }
                        }
                        vulnViewIds.clear()
                    }
                }
                url.await()

                // Clears breach-card names as well as category names, so the history collector may
                // add those cards again on its next emission.
                vulnerableTitles.clear()

                val sec = secInfo.distinctBy { it.category?.name }
                displayDashboard(sec)
            }

        } else if(secInfo.isNullOrEmpty() && requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer).childCount == 1) {
            requireView().findViewById<NestedScrollView>(R.id.nsDashboard).hide()
        }
    }

    /**
     * Replaces the fragment's arguments with the given bundle.
     */
    override fun updateBundle(bundle: Bundle) {
        arguments = bundle
    }

    /**
     * Always makes the dashboard visible, even when it returns early because it is already built.
     * The flag is set before any card is built. Each category with a non-null value gets at most
     * one card, keyed by category name in vulnerableTitles. Categories outside the listed branches
     * are ignored.
     */
    fun displayDashboard(sec: List<ObtaDorInfo>) {
        requireView().findViewById<NestedScrollView>(R.id.nsDashboard).show()
        if(dashboardBuilt) return
        dashboardBuilt = true
        sec.distinctBy { it.hashCode() }.forEach {
            it.category?.let { cat ->
                when(cat) {
                    PasswordRiskType.WEAK_PASSWORDS -> {
                        if(!vulnerableTitles.contains(cat.name)) {
                            vulnerableTitles.add(cat.name)
                            // Inflated with no parent, so the ConstraintLayout params below are
                            // set explicitly. The same applies to every card built here.
                            val pbView = LayoutInflater.from(requireContext()).inflate(R.layout.view_vulnerability, null, false)

                            val params = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )

                            pbView.layoutParams = params

                            pbView.id = View.generateViewId()

                            vulnViewIds.add(pbView.id)

                            pbView.findViewById<TextView>(R.id.obtaDorCategoryTV).setText(R.string.WEAK_PASSWORD_TITLE)
                            pbView.findViewById<TextView>(R.id.obtaDorCategoryDescTV).setText(R.string.WEAK_PASSWORDS_DESCRIPTION)
                            // The tint comes from the category's own colorRes, so each risk type
                            // keeps its color.
                            pbView.backgroundTintList = ContextCompat.getColor(requireContext(), cat.colorRes).toColorStateList()

                            val msg = getString(R.string.WHY_DID_I_RECEIVE_THIS_MESSAGE).toString()
                            val spannable = SpannableString(msg)

                            // The underline spans the whole string, from index 0 to its length.
                            spannable.setSpan(UnderlineSpan(), 0,  msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            pbView.findViewById<TextView>(R.id.obtaDorDescTV).setText(spannable)

                            // `it` is the ObtaDorInfo of this category, handed to the click
                            // handler.
                            pbView.findViewById<TextView>(R.id.obtaDorDescTV).setOnClickListener { v -> onWeakPasswordClick(it, v) }

                            requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer).addView(pbView)
                            requireView().findViewById<Flow>(R.id.vulnViewFlow).addView(pbView)
                        }
                    }
                    // The vulnerable card pairs a CHANGE_PASSWORD action that calls removeField
                    // with a "why" link that calls addField. The action's visibility follows
                    // isShared.
                    PasswordRiskType.VULNERABLE -> {
                        if(!vulnerableTitles.contains(cat.name)) {
                            val details = "$it \n" + vulnerableTitles.joinToString(",")
                            vulnerableTitles.add(cat.name)
                            val pbView = LayoutInflater.from(requireContext()).inflate(R.layout.view_vulnerability, null, false)

                            val params = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )

                            pbView.layoutParams = params

                            pbView.id = View.generateViewId()

                            vulnViewIds.add(pbView.id)

                            pbView.findViewById<TextView>(R.id.obtaDorCategoryTV).setText(R.string.VULNERABLE_PASSWORD_TITLE)
                            pbView.findViewById<TextView>(R.id.obtaDorCategoryDescTV).setText(R.string.VULNERABLE_PASSWORD_TEXT)
                            pbView.backgroundTintList = ContextCompat.getColor(requireContext(), cat.colorRes).toColorStateList()

                            pbView.findViewById<TextView>(R.id.obtaDorActionTV).setOnClickListener { v -> onVulnerableActionClick(it, v) }

                            //show for shared items only
                            viewLifecycleOwner.lifecycleScope.launch{
                                withContext(Dispatchers.IO) {
                                    val job = presenter.isShared
                                    withContext(Dispatchers.Main) {
                                        pbView.findViewById<TextView>(R.id.obtaDorActionTV).setVisible(job)
                                    }
                                }
                            }
                            pbView.findViewById<TextView>(R.id.obtaDorActionTV).setText(getString(R.string.CHANGE_PASSWORD))


                            val msg = getString(R.string.WHY_DID_I_RECEIVE_THIS_MESSAGE).toString()
                            val spannable = SpannableString(msg)

                            spannable.setSpan(UnderlineSpan(), 0,  msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            pbView.findViewById<TextView>(R.id.obtaDorDescTV).setText(spannable)

                            pbView.findViewById<TextView>(R.id.obtaDorDescTV).setOnClickListener { v -> onVulnerableDescClick(it, v) }

                            vulnerableTitles.add(cat.name)
                            requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer).addView(pbView)
                            requireView().findViewById<Flow>(R.id.vulnViewFlow).addView(pbView)
                        }
                    }
                    // The category name is recorded before the branch. isExpiringSoon picks the
                    // expiring-soon card over the expired card, and exactly one of the two is
                    // built. Both links call addField.
                    PasswordRiskType.EXPIRED -> {
                        if(!vulnerableTitles.contains(cat.name)) {
                            val details = "$it \n" + vulnerableTitles.joinToString(",")
                            vulnerableTitles.add(cat.name)
                            if(it.isExpiringSoon()) {
                                val epView = LayoutInflater.from(requireContext()).inflate(R.layout.view_vulnerability, null, false)

                                val params = ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )

                                epView.layoutParams = params

                                epView.id = View.generateViewId()

                                vulnViewIds.add(epView.id)

                                epView.findViewById<TextView>(R.id.obtaDorCategoryTV).setText(R.string.EXPIRING_SOON_TITLE)
                                epView.findViewById<TextView>(R.id.obtaDorCategoryDescTV).setText(R.string.EXPIRING_SOON_TEXT)
                                epView.backgroundTintList = ContextCompat.getColor(requireContext(), cat.colorRes).toColorStateList()

                                val msg = getString(R.string.WHY_DID_I_RECEIVE_THIS_MESSAGE).toString()
                                val spannable = SpannableString(msg)

                                spannable.setSpan(UnderlineSpan(), 0,  msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                epView.findViewById<TextView>(R.id.obtaDorDescTV).setText(spannable)

                                epView.findViewById<TextView>(R.id.obtaDorDescTV).setOnClickListener { v -> onExpiringClick(it, v) }

                                requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer).addView(epView)
                                requireView().findViewById<Flow>(R.id.vulnViewFlow).addView(epView)
                            } else {
                                val epView = LayoutInflater.from(requireContext()).inflate(R.layout.view_vulnerability, null, false)

                                val params = ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )

                                epView.layoutParams = params

                                epView.id = View.generateViewId()

                                vulnViewIds.add(epView.id)

                                epView.findViewById<TextView>(R.id.obtaDorCategoryTV).setText(R.string.EXPIRED_TITLE)
                                epView.findViewById<TextView>(R.id.obtaDorCategoryDescTV).setText(R.string.EXPIRED_TEXT)
                                epView.backgroundTintList = ContextCompat.getColor(requireContext(), cat.colorRes).toColorStateList()

                                val msg = getString(R.string.WHY_DID_I_RECEIVE_THIS_MESSAGE).toString()
                                val spannable = SpannableString(msg)

                                spannable.setSpan(UnderlineSpan(), 0,  msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                epView.findViewById<TextView>(R.id.obtaDorDescTV).setText(spannable)

                                epView.findViewById<TextView>(R.id.obtaDorDescTV).setOnClickListener { v -> onExpiredClick(it, v) }

                                requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer).addView(epView)
                                requireView().findViewById<Flow>(R.id.vulnViewFlow).addView(epView)

                            }
                        }
                    }
                    // Built only when fieldCount is 2 or more. For example, fieldCount 3 gives an
                    // action text of OTHER_ITEMS with "2". With a smaller count no card is built
                    // and the name is not recorded, so a later rebuild checks again.
                    PasswordRiskType.REUSED_PASSWORDS -> {
                        if(!vulnerableTitles.contains(cat.name)) {
                            val details = "$it \n" + vulnerableTitles.joinToString(",")
                            if(presenter.fieldCount - 1 > 0) {
                                try {
                                    val rpView = LayoutInflater.from(requireContext()).inflate(R.layout.view_vulnerability, null, false)

                                    val params = ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                                    )

                                    rpView.layoutParams = params

                                    rpView.id = View.generateViewId()

                                    // The id is registered before the rest of the card is built.
                                    // If building fails, updateObtaDorInfo later finds no view for
                                    // that id and skips it.
                                    vulnViewIds.add(rpView.id)

                                    rpView.findViewById<TextView>(R.id.obtaDorCategoryTV).setText(R.string.REUSED_PASSWORD_TITLE)
                                    rpView.findViewById<TextView>(R.id.obtaDorCategoryDescTV).setText(R.string.REUSED_PASSWORDS_DESCRIPTION)
                                    rpView.backgroundTintList = ContextCompat.getColor(requireContext(), cat.colorRes).toColorStateList()

                                    rpView.findViewById<TextView>(R.id.obtaDorActionTV).setOnClickListener { v -> onReusedActionClick(it, v) }

                                    //show for shared items only
                                    viewLifecycleOwner.lifecycleScope.launch{
                                        withContext(Dispatchers.IO) {
                                            val job = presenter.isShared
                                            withContext(Dispatchers.Main) {
                                                rpView.findViewById<TextView>(R.id.obtaDorActionTV).setVisible(job)
                                            }
                                        }
                                    }

                                    val msg = getString(R.string.WHY_DID_I_RECEIVE_THIS_MESSAGE).toString()
                                    val spannable = SpannableString(msg)

                                    spannable.setSpan(UnderlineSpan(), 0,  msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    rpView.findViewById<TextView>(R.id.obtaDorDescTV).setText(spannable)

                                    rpView.findViewById<TextView>(R.id.obtaDorDescTV).setOnClickListener { v -> onReusedDescClick(it, v) }

                                    runBlocking {
                                        rpView.findViewById<TextView>(R.id.obtaDorActionTV).text = getString(R.string.OTHER_ITEMS, (presenter.fieldCount - 1).toString())

                                        vulnerableTitles.add(cat.name)
                                        requireView().findViewById<ConstraintLayout>(R.id.vulnViewContainer).addView(rpView)
                                        requireView().findViewById<Flow>(R.id.vulnViewFlow).addView(rpView)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // No card is built here. The presenter is asked to load breaches, and the
                    // history collector turns the results into cards. The name is not recorded, so
                    // every rebuild that contains this category asks again.
                    PasswordRiskType.COMPROMISED -> {
                        if(!vulnerableTitles.contains(cat.name)) {
                            val details = "$it \n" + vulnerableTitles.joinToString(",")
                            presenter.loadBreachesForEmail()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Returns quietly when there is no view, no move item or no icon. The icon gets full color and
     * the item is enabled only when presenter.isReused is true; otherwise it is tinted with the 50
     * variant and disabled.
     */
    override fun updateMoveButton() {
        val item = view?.findViewById<BottomAppBar>(R.id.bottomAppBar)?.menu?.findItem(R.id.app_bar_move) ?: return

        val iconWrapped = item.icon ?: return
        DrawableCompat.setTint(iconWrapped, ContextCompat.getColor(requireContext(), if (presenter.isReused) R.color.black_white else R.color.black_white_50))

        item.isEnabled = presenter.isReused
    }

    /**
     * Returns baseRouter, which may be null.
     */
    fun getAppBaseRouter() : Router? {
        return baseRouter
    }
}
