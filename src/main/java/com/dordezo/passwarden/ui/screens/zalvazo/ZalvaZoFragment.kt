/*
 * Runs the screen for managing a group's members: an owner label, slot counts, two member lists
 * and a chip-based email entry field, all driven by a presenter that holds the lists and email
 * state. The presenter calls updateEmails and updateUI to make the fragment redraw, and user
 * actions go back to it by list position or email string. The email input is built in code and
 * placed as the last child of the chip group. Chips are always inserted just before it, and a
 * rebuild clears everything except it. onViewCreated must create that input before any chip or
 * button-state update runs.
 */
package com.dordezo.passwarden.ui.screens.zalvazo

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dordezo.passwarden.R
import app.zalvazo.members.FamilyUsersAdapter
import app.zalvazo.members.ZalvaZoPresenterContract
import app.zalvazo.members.ZalvaZoView
import app.zalvazo.members.UserActionListener
import app.util.AppConstants
import app.util.ResourceStrings
import app.util.TextWatcherCompat
import app.util.UiHelper
import app.util.colorStateList
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import ema.util.hide
import ema.util.setVisible
import ema.util.show

class ZalvaZoFragment :
    BaseMvpFragment<ZalvaZoView, ZalvaZoPresenterContract>(),
    ZalvaZoView {
    /**
     * Clicks arrive as adapter positions and are passed on to the presenter as-is. Those positions
     * only line up with the presenter's data because updateUI fills this adapter from
     * presenter.recommendedUsers.
     */
    private val recommendationsAdapter = FamilyUsersAdapter(
        arrayListOf(), true, false,
        object : UserActionListener {
            override fun onRecommendationsInviteClicked(position: Int) {
                presenter.removeUser(position)
            }
        }
    )

    /**
     * This adapter is filled from presenter.users in updateUI, so the positions passed to
     * updateUserRole and resendInvite index into that list.
     */
    private val usersAdapter = FamilyUsersAdapter(
        arrayListOf(), false, false,
        object : UserActionListener {
            override fun onDeleteClicked(position: Int) {
                presenter.updateUserRole(position)
            }

            override fun onResendInviteClicked(position: Int) {
                presenter.resendInvite(position)
            }
        }
    )

    override fun getLayoutId() = R.layout.fragment_manage_family

    /**
     * Must be assigned before any listener, adapter callback or update method runs, since all of
     * them read it.
     */
    override lateinit var presenter: ZalvaZoPresenterContract

    private fun handleEditorAction(
        textView: TextView,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        return when (actionId) {
            // Treats the keyboard's Done action like committing the typed text, and returns true
            // so the event is consumed. Every other action returns false and falls through to
            // default handling.
            EditorInfo.IME_ACTION_DONE -> {
                parseEmailInput()
                true
            }
            else -> false
        }
    }

    private fun handleEmailFocusChange(view: View, hasFocus: Boolean) {
        // The background belongs to the surrounding row rather than the EditText, so the whole row
        // reflects focus.
        val background =
            if (hasFocus) R.drawable.edittext_bg_custom_enabled else R.drawable.edittext_bg_custom
        requireView().findViewById<LinearLayout>(R.id.inviteEmailsLL)
            .setBackgroundResource(background)
    }

    override fun getFirebaseAnalyticsName(): String {
        return "screen_open_manage_family"
    }

    private fun onAddFromContactClick(view: View) {
        presenter.refreshData()
    }

    private fun onInviteClick(view: View) {
        parseEmailInput()
        presenter.dismissDialog()
    }

    private fun onRefresh() {
        // The refresh spinner is cleared at once instead of waiting for loadUsers to finish.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            false
        presenter.loadUsers()
    }

    private fun onLeaveFamilyClick(view: View) {
        presenter.showLoader()
    }

    /**
     * Set in onViewCreated. updateInviteButtonState reads its text, so that method must not run
     * before onViewCreated.
     */
    private lateinit var emailET: EditText

    private fun updateAlertVisibility() {
        if (preferencesManager.isFeatureAvailable()) {
            requireView().findViewById<MaterialCardView>(R.id.alertMCV).show()
            requireView().findViewById<TextView>(R.id.alertButtonTV)
                .setOnClickListener(this::onAlertButtonClick)
        } else {
            requireView().findViewById<MaterialCardView>(R.id.alertMCV).hide()
        }
    }

    private fun onAlertButtonClick(view: View) {
        dialogProvider.showGuestMigrationAlert(baseActivity, false)
    }

    private fun updateInviteButtonState() {
        val emails: List<String> = presenter.emails
        val inviteBtn = requireView().findViewById<TextView>(R.id.inviteTV)
        inviteBtn.isEnabled =
            if (emails.isNotEmpty() && emails.firstOrNull { !presenter.isEmailValid(it) } == null) {
                true
            } else {
                emailET.text.toString().isNotEmpty()
            }
    }

    private fun updateVisibility() {
        // True only when the feature flag is off and a non-null account status reports isPaid.
        // With the flag on it is always false, which hides all the invite controls.
        val isOwner = if (!preferencesManager.isFeatureAvailable()) {
            val user = preferencesManager.loadAccountStatus()
            user != null && user.isPaid
        } else {
            false
        }
        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).setVisible(isOwner)
        // Invite controls need both ownership and spare capacity. The two lists also need at least
        // one item each to be shown.
        val canInviteMore = presenter.canInviteMore()
        requireView().findViewById<LinearLayout>(R.id.inviteEmailsLL)
            .setVisible(isOwner && canInviteMore)
        requireView().findViewById<TextView>(R.id.inviteTV).setVisible(isOwner && canInviteMore)
        requireView().findViewById<LinearLayout>(R.id.recommendationsUsersLL)
            .setVisible(isOwner && recommendationsAdapter.itemCount != 0)
        requireView().findViewById<LinearLayout>(R.id.usersLL).setVisible(isOwner && usersAdapter.itemCount != 0)
        // The leave action and its divider depend only on pending invites, not on ownership.
        val hasInvites = presenter.hasPendingInvites()
        requireView().findViewById<View>(R.id.leaveVaultDivider)
            .setVisible(hasInvites)
        requireView().findViewById<TextView>(R.id.leaveFamilyTV)
            .setVisible(hasInvites)
    }

    private fun addEmailChip(email: String) {
        val chip = LayoutInflater.from(baseActivity).inflate(
            R.layout.chip,
            requireView().findViewById<ChipGroup>(R.id.emailsChipGroup),
            false
        ) as Chip
        chip.text = email

        // Each chip's color is fixed when it is created, based on whether presenter.isEmailValid
        // accepts the email at that moment.
        chip.chipBackgroundColor = ContextCompat.getColor(
            requireContext(),
            if (presenter.isEmailValid(email)) {
                R.color.chip_bg
            } else {
                R.color.chip_bg_error
            }
        ).colorStateList()

        // The lambdas capture this chip, so each click removes exactly the chip that was tapped.
        chip.setOnClickListener { onChipClick(chip, email, it) }
        chip.setOnCloseIconClickListener { onChipCloseClick(chip, it) }

        // The email input field always stays the last child of the group
        val group: ChipGroup = requireView().findViewById<ChipGroup>(R.id.emailsChipGroup)
        // Example: with the input and two chips the group has 3 children, so the new chip goes in
        // at index 2, just ahead of the input.
        group.addView(chip, group.childCount - 1)
    }

    private fun onChipCloseClick(chip: Chip, view: View) {
        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).removeView(chip)
        presenter.addEmail(chip.text.toString())
        updateInviteButtonState()
    }

    /**
     * Tapping a chip turns it back into editable text. Any text already typed is parsed first so
     * it is not lost. The chip's email then replaces the field, with the cursor placed at its end.
     */
    private fun onChipClick(chip: Chip, email: String, view: View) {
        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).removeView(chip)
        presenter.addEmail(chip.text.toString())
        parseEmailInput()
        emailET.setText(email)
        emailET.setSelection(email.length, email.length)
        updateInviteButtonState()
    }

    // Splits the typed text by the separator pattern and passes each non-empty entry to the presenter
    private fun parseEmailInput() {
        // Hands every non-blank piece of the typed text to presenter.removeEmail. The field is
        // cleared only if at least one piece was handed over, so blank or separator-only input
        // stays in the field.
        var text = emailET.text.toString().trim()
        // Every match of multiDotPattern becomes a single "." before the text is split.
        text = AppConstants.multiDotPattern.toRegex().replace(text, ".")

        val items = text.split(AppConstants.commaPattern)

        if (items.isEmpty()) return

        var cleared = false

        for (item in items) {
            var email = item.trim()
            // Any commaPattern match left inside an item after the split is stripped before the
            // empty check.
            email = AppConstants.commaPattern.toRegex().replace(email, "")
            if (email.isNotEmpty()) {
                presenter.removeEmail(email)
                cleared = true
            }
        }

        if (cleared) {
            emailET.setText("")
        }
    }

    private fun onEmailsGroupClick(view: View) {
        emailET.requestFocus()
        UiHelper.showKeyboardForFocus(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The input is inflated with the group as parent only for layout params, then added as its
        // sole child. This keeps it last when updateEmails later inserts chips.
        emailET = LayoutInflater.from(baseActivity).inflate(
            R.layout.chip_edittext,
            requireView().findViewById<ChipGroup>(R.id.emailsChipGroup),
            false
        ) as EditText
        emailET.hint = ResourceStrings.getStringById(R.string.ENTER_EMAIL)
        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).addView(emailET)
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recommendationsRV).adapter =
            recommendationsAdapter
        requireView().findViewById<RecyclerView>(R.id.usersRV).adapter = usersAdapter
        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup)
            .setOnClickListener(this::onEmailsGroupClick)
        emailET.addTextChangedListener(
            object : TextWatcherCompat {
                override fun onTextChanged(
                    text: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    super.onTextChanged(text, start, before, count)
                    // Only edits made with the cursor at the end are acted on, so editing in the
                    // middle never triggers splitting.
                    if (emailET.selectionStart < (emailET.text?.length ?: 0)) return

                    // The slice covers just the inserted characters. For a deletion count is 0 and
                    // the range is empty. Typing one character at index 7 slices 7..7.
                    val changedText = text.slice(start..(start + count - 1))

                    updateInviteButtonState()
                    if (text.isNotEmpty() && AppConstants.commaPattern.matcher(changedText).find()) {
                        // Parsing is posted so that the setText("") inside parseEmailInput runs
                        // after this text-change callback has returned, not inside it.
                        emailET.post {
                            parseEmailInput()
                        }
                    }
                }
            }
        )
        emailET.setOnEditorActionListener(this::handleEditorAction)
        emailET.setOnFocusChangeListener(this::handleEmailFocusChange)
        requireView().findViewById<AppCompatImageView>(R.id.addFromContactIV)
            .setOnClickListener(this::onAddFromContactClick)
        requireView().findViewById<TextView>(R.id.inviteTV)
            .setOnClickListener(this::onInviteClick)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(this::onRefresh)
        requireView().findViewById<TextView>(R.id.leaveFamilyTV)
            .setOnClickListener(this::onLeaveFamilyClick)
        // Sets the first state of the button and alert, then builds chips from the presenter's
        // stored emails.
        updateInviteButtonState()
        updateAlertVisibility()
        updateEmails()
    }

    override fun updateEmails() {
        val emails = presenter.emails
        val group = requireView().findViewById<ChipGroup>(R.id.emailsChipGroup)
        // A child count of 1 means only the input is present. Otherwise every child before the
        // input is removed, and the chips are recreated in presenter order.
        if (group.childCount > 1) {
            group.removeViews(0, group.childCount - 1)
        }
        for (email in emails) {
            addEmailChip(email)
        }
        updateInviteButtonState()
        updateVisibility()
    }

    override fun updateUI(isUpdated: Boolean) {
        val familyInfo = presenter.getFamilyInfo()
        // With the feature flag on, an owner email that the presenter reports as invited is shown
        // as a placeholder string. A null owner email is checked as an empty string.
        val ownerEmail = if (preferencesManager.isFeatureAvailable()) {
            if (presenter.isEmailInvited(presenter.ownerEmail ?: "")) {
                ResourceStrings.getStringById(R.string.GUEST_EMAIL_PLACEHOLDER)
            } else {
                presenter.ownerEmail
            }
        } else {
            presenter.ownerEmail
        }
        requireView().findViewById<TextView>(R.id.ownerUsernameTV).text = ownerEmail
        val canInvite = presenter.canInviteMore()
        // Action visibility on both lists follows the same capacity check used for the invite
        // controls.
        recommendationsAdapter.setShowActions(canInvite)
        usersAdapter.setShowActions(canInvite)
        recommendationsAdapter.setData(presenter.recommendedUsers, isUpdated)
        usersAdapter.setData(presenter.users, isUpdated)
        // When getFamilyInfo returns null the slot counts keep whatever text they showed before.
        if (familyInfo != null) {
            requireView().findViewById<TextView>(R.id.slotsUsedTV)
                .text = familyInfo.slotsUsed.toString()
            requireView().findViewById<TextView>(R.id.slotsTotalTV)
                .text = familyInfo.slotsTotal.toString()
        }
        updateAlertVisibility()
        updateVisibility()
        // The whole content block follows presenter.isOwner(), which is separate from the local
        // ownership value computed in updateVisibility.
        requireView().findViewById<LinearLayout>(R.id.contentLL).setVisible(presenter.isOwner())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
