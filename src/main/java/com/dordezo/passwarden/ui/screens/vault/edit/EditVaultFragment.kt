/*
 * Drives the screen for editing a vault: the name, invitee emails entered as chips, two lists
 * (invites and users), and actions and an alert card whose visibility depends on account status
 * and presenter flags. Typed text goes from emailEditText through commitEmailInput into
 * presenter.addEmail. presenter.emails is the list the chips are rebuilt from in updateEmails. The
 * presenter calls updateUI, updateEmails and hideContent back through EditVaultView. updateUI
 * pushes presenter data into both adapters before updateSectionVisibility reads their item counts.
 * Every helper looks views up through requireView(), and emailEditText is lateinit, so
 * onViewCreated must run before any of them.
 */
package com.dordezo.passwarden.ui.screens.vault.edit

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
import ema.util.hide
import ema.util.hide as hideLayout
import ema.util.setVisible as setLayoutVisible
import ema.util.setVisible
import ema.util.show
import com.dordezo.passwarden.R
import app.vault.edit.users.EditVaultPresenterInterface
import app.vault.edit.users.EditVaultView
import app.vault.edit.users.VaultUserListener
import app.vault.edit.users.VaultUsersAdapter
import app.util.AppConstants
import app.util.ResourceStrings
import app.util.TextWatcherCompat
import app.util.UiHelper
import app.util.colorStateList
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment

class EditVaultFragment :
    BaseMvpFragment<EditVaultView, EditVaultPresenterInterface>(),
    EditVaultView {

    /**
     * Reading this before it is assigned throws; the adapter listeners below only read it when a
     * cell is clicked, so building the adapters at construction time does not touch it.
     */
    override lateinit var presenter: EditVaultPresenterInterface
    override fun getLayoutId(): Int = R.layout.fragment_vault_edit

    /**
     * Created in onViewCreated and placed as the last child of emailsChipGroup. Chip insertion and
     * chip clearing both rely on it staying last.
     */
    private lateinit var emailEditText: EditText

    /**
     * Adapter of user cells
     */
    private val usersAdapter = VaultUsersAdapter(
        ArrayList(), false, false, false,
        object : VaultUserListener {
            // The listener objects reference presenter lazily, and each callback passes the cell
            // position through unchanged.
            override fun onMoreClick(position: Int) {
                presenter.resendInvite(position)
            }

            override fun onResendClick(position: Int) {
                presenter.removeUser(position)
            }
        }
    )

    /**
     * Adapter of invite cells
     */
    private val invitesAdapter = VaultUsersAdapter(
        ArrayList(), false, false, false,
        object : VaultUserListener {
            override fun onShareClick(position: Int) {
                presenter.shareUser(position)
            }

            override fun onResendClick(position: Int) {
                presenter.removeUserAt(position)
            }
        }
    )

    fun onNameClick(view: View) {
        presenter.hideKeyboard()
    }

    /**
     * Focuses the email field and shows the keyboard when the chip group is clicked.
     *
     * @see R.layout.chip_edittext
     */
    fun onEmailFieldClick(view: View) {
        // Focus is requested first so the keyboard shown next attaches to the email field.
        emailEditText.requestFocus()
        UiHelper.showKeyboardForFocus(activity)
    }

    /**
     * Commits the contents of the email field when the "Done" editor action is pressed.
     */
    fun onEmailEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false leaves any other editor action to the framework's default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }

        // Separate the input into email tokens and add them
        commitEmailInput()

        // Returning true marks the Done action as consumed.
        return true
    }

    /**
     * Handles the focus state of the email field.
     */
    fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        // The whole inviteEmailsLL row gets the highlighted background, not just the field.
        requireView().findViewById<LinearLayout>(R.id.inviteEmailsLL).setBackgroundResource(
            if (hasFocus) R.drawable.edittext_bg_custom_enabled else R.drawable.edittext_bg_custom
        )
    }

    fun onAddFromContactClick(view: View) {
        presenter.showProgress()
    }

    /**
     * Commits the pending email input before passing the invite click to the presenter.
     */
    fun onInviteClick(view: View) {
        commitEmailInput()
        presenter.hideProgress()
    }

    fun onRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        presenter.dismiss()
    }

    fun onDeleteClick(view: View) {
        presenter.onViewAttachDelete()
    }

    fun onLeaveVaultClick(view: View) {
        presenter.showNoUsers()
    }

    fun onRestoreClick(view: View) {
        presenter.refreshVault()
    }

    fun onGetNowClick(view: View) {
        baseRouter.showUpgradeScreen()
    }

    fun onSignUpClick(view: View) {
        dialogProvider.showGuestMigrationAlert(baseActivity, false)
    }

    /**
     * Removes the chip and puts its email back into the field for editing.
     */
    fun onEmailChipClick(chip: Chip, email: String, view: View) {
        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).removeView(chip)

        // The chip's own text is passed to the presenter, and it is what addEmailChip put there.
        presenter.removeEmail(chip.text.toString())
        // Any text still in the field is committed first, because setText below would otherwise
        // overwrite it and lose it.
        commitEmailInput()

        // Put the email back into the field with the cursor at its end
        emailEditText.setText(email)
        // The cursor goes to the end because the text watcher ignores changes made while the
        // cursor is anywhere else.
        emailEditText.setSelection(email.length, email.length)
        updateInviteButton()
    }

    fun onEmailChipCloseClick(chip: Chip, view: View) {
        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).removeView(chip)

        presenter.removeEmail(chip.text.toString())
        updateInviteButton()
    }

    /**
     * Three cases are checked in order. A missing account status or a non-paid one shows the
     * free-user message with Get Now. A paid account with isFeatureAvailable set shows the guest
     * message with Sign Up. Any other state hides the card. For example, a null status gives null
     * != true, so the first branch is taken.
     */
    private fun updateAlertCard() {
        val accountStatus = preferencesManager.loadAccountStatus()
        when {
            accountStatus?.isPaid != true -> {
                val card = requireView().findViewById<MaterialCardView>(R.id.alertMCV)
                card.show()

                val textView = requireView().findViewById<TextView>(R.id.alertTextTV)
                textView.text = ResourceStrings.getStringById(R.string.EDIT_VAULT_FREE_USER_CANT_SHARE)

                val button = requireView().findViewById<TextView>(R.id.alertButtonTV)
                button.text = ResourceStrings.getStringById(R.string.GET_NOW_BUTTON)
                // setOnClickListener replaces any earlier listener, so calling this repeatedly
                // never stacks handlers.
                button.setOnClickListener {
                    onGetNowClick(it)
                }
            }
            preferencesManager.isFeatureAvailable && accountStatus?.isPaid == true -> {
                val card = requireView().findViewById<MaterialCardView>(R.id.alertMCV)
                card.show()

                val textView = requireView().findViewById<TextView>(R.id.alertTextTV)
                textView.text = ResourceStrings.getStringById(R.string.EDIT_VAULT_GUEST_CANT_SHARE)

                val button = requireView().findViewById<TextView>(R.id.alertButtonTV)
                button.text = ResourceStrings.getStringById(R.string.SIGN_UP)
                button.setOnClickListener {
                    onSignUpClick(it)
                }
            }
            else -> {
                val card = requireView().findViewById<MaterialCardView>(R.id.alertMCV)
                card.hide()
            }
        }
    }

    override fun hideContent() {
        requireView().findViewById<LinearLayout>(R.id.contentLL).hideLayout()
    }

    /**
     * The button is enabled when every committed email passes isEmailInUse. Otherwise it is
     * enabled only while the field holds text. For example, two emails where one fails, with an
     * empty field, leave the button disabled. Typing "x" into the field enables it.
     */
    private fun updateInviteButton() {
        val emails = presenter.emails
        val inviteButton = requireView().findViewById<TextView>(R.id.inviteTV)
        if (!emails.isNullOrEmpty() && emails.all { presenter.isEmailInUse(it) }) {
            inviteButton.isEnabled = true
        } else {
            inviteButton.isEnabled = emailEditText.text.toString().isNotEmpty()
        }
    }

    /**
     * isFeatureAvailable is treated as the guest flag here, so a guest with a paid status still
     * gets sharingEnabled = false.
     */
    private fun updateSectionVisibility() {
        val isGuest = preferencesManager.isFeatureAvailable
        val isPaid = preferencesManager.loadAccountStatus()?.isPaid == true

        // Invites and users should be available only for paid account
        val sharingEnabled = !isGuest && isPaid

        // Emails chips
        val emailsChipGroup = requireView().findViewById<ChipGroup>(R.id.emailsChipGroup)
        emailsChipGroup.setVisible(sharingEnabled)

        // Invite button
        val canSendInvites = presenter.isUserLimitReached
        // The entry row and the invite button both need sharingEnabled and
        // presenter.isUserLimitReached to be true.
        requireView().findViewById<LinearLayout>(R.id.inviteEmailsLL).setVisible(sharingEnabled && canSendInvites)
        requireView().findViewById<TextView>(R.id.inviteTV).setVisible(sharingEnabled && canSendInvites)

        // Invites
        requireView().findViewById<LinearLayout>(R.id.invitesLL).setVisible(
            sharingEnabled && invitesAdapter.itemCount != 0
        )

        // Users
        requireView().findViewById<LinearLayout>(R.id.usersLL).setVisible(
            sharingEnabled && usersAdapter.itemCount != 0
        )

        // Owner actions
        val isOwner = presenter.isOwnerRole
        // The delete, leave and restore rows each follow one presenter flag and ignore
        // sharingEnabled.
        requireView().findViewById<View>(R.id.deleteDivider).setVisible(isOwner)
        requireView().findViewById<TextView>(R.id.deleteTV).setVisible(isOwner)

        // Shared user actions
        val isSharedUser = presenter.isOwnerSelected
        requireView().findViewById<View>(R.id.leaveVaultDivider).setVisible(isSharedUser)
        requireView().findViewById<TextView>(R.id.leaveVaultTV).setVisible(isSharedUser)

        // Restore actions
        val isSharingEnabled = presenter.isSharingEnabled
        requireView().findViewById<View>(R.id.restoreDivider).setVisible(isSharingEnabled)
        requireView().findViewById<TextView>(R.id.restoreTV).setVisible(isSharingEnabled)
    }

    private fun addEmailChip(email: String) {
        val inflater = LayoutInflater.from(baseActivity)

        // The group is passed as parent only for layout params; attachToRoot is false because the
        // chip is inserted explicitly below.
        val chip = inflater.inflate(
            R.layout.chip,
            requireView().findViewById(R.id.emailsChipGroup),
            false
        ) as Chip
        chip.text = email
        // A chip whose email passes isEmailInUse gets chip_bg; one that fails gets chip_bg_error.
        chip.chipBackgroundColor = ContextCompat.getColor(
            requireContext(),
            if (presenter.isEmailInUse(email)) R.color.chip_bg else R.color.chip_bg_error
        ).colorStateList
        chip.setOnClickListener {
            onEmailChipClick(chip, email, it)
        }
        chip.setOnCloseIconClickListener {
            onEmailChipCloseClick(chip, it)
        }
        val emailsChipGroup = requireView().findViewById<ChipGroup>(R.id.emailsChipGroup)
        // Inserting at childCount - 1 keeps emailEditText last. With two chips plus the field
        // (three children), the new chip goes to index 2 and the field moves to index 3.
        emailsChipGroup.addView(chip, emailsChipGroup.childCount - 1)
    }

    /**
     * Splits the email input into tokens and passes each non-empty one to the presenter.
     */
    private fun commitEmailInput() {
        // Runs of characters matching multiDotPattern collapse to a single dot before splitting,
        // so the tokens contain no such runs.
        val cleanInput: String = emailEditText.text.toString().trim()
            .replace(AppConstants.multiDotPattern.toRegex(), ".")

        val emailTokens = cleanInput.split(AppConstants.invalidCharsPattern)
        if (emailTokens.isEmpty()) {
            return
        }

        var isSomeKindOfInputAccepted = false
        for (token in emailTokens) {
            var nextToken = token.trim()
            // Each token is trimmed and stripped of anything invalidCharsPattern still matches.
            // Empty results, such as those from two adjacent separators, are skipped.
            nextToken = AppConstants.invalidCharsPattern.matcher(nextToken).replaceAll("")
            if (nextToken.isNotEmpty()) {
                isSomeKindOfInputAccepted = true
                presenter.addEmail(nextToken)
            }
        }

        // The field is cleared only when at least one token reached the presenter, so input made
        // only of whitespace or separators stays in place.
        if (isSomeKindOfInputAccepted) {
            // Clear the field once input has been accepted
            emailEditText.setText("")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val inflater = LayoutInflater.from(baseActivity)

        // The parent group supplies layout params; the field is added manually just after, as the
        // group's only child at this point.
        emailEditText = inflater.inflate(
            R.layout.chip_edittext,
            requireView().findViewById(R.id.emailsChipGroup),
            false
        ) as EditText
        emailEditText.hint = ResourceStrings.getStringById(R.string.ENTER_EMAIL)

        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).addView(emailEditText)

        // The field is created before the base setup runs, so emailEditText is initialized before
        // anything later reads it.
        super.onViewCreated(view, savedInstanceState)

        // Prepare adapters
        requireView().findViewById<RecyclerView>(R.id.invitesRV).adapter = invitesAdapter
        requireView().findViewById<RecyclerView>(R.id.usersRV).adapter = usersAdapter

        requireView().findViewById<TextInputEditText>(R.id.nameET).setOnClickListener {
            onNameClick(it)
        }
        requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).setOnClickListener {
            onEmailFieldClick(it)
        }

        emailEditText.addTextChangedListener(object : TextWatcherCompat {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                if (emailEditText.selectionStart < (emailEditText.text?.length ?: 0)) {
                    // Only react to typing at the end of the field
                    return
                }

                // Text inserted by this change
                val currentSeparator = text.substring(start..(start + count - 1))

                updateInviteButton()

                // Commit the input once a separator has been typed
                if (text.isNotEmpty() && AppConstants.invalidCharsPattern.matcher(currentSeparator).find()) {
                    // Posting defers the commit until the change finishes. TextWatcher forbids
                    // editing the text inside onTextChanged, and commitEmailInput calls setText.
                    emailEditText.post {
                        commitEmailInput()
                    }
                }
            }
        })

        // Commit the input on the "Done" editor action
        emailEditText.setOnEditorActionListener { view, actionId, event ->
            onEmailEditorAction(view, actionId, event)
        }

        // Highlight the email field background while it is focused
        emailEditText.setOnFocusChangeListener { view, hasFocus ->
            onEmailFocusChanged(view, hasFocus)
        }

        requireView().findViewById<AppCompatImageView>(R.id.addFromContactIV).setOnClickListener {
            onAddFromContactClick(it)
        }
        requireView().findViewById<TextView>(R.id.inviteTV).setOnClickListener {
            onInviteClick(it)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            onRefresh()
        }

        requireView().findViewById<TextView>(R.id.deleteTV).setOnClickListener {
            onDeleteClick(it)
        }
        requireView().findViewById<TextView>(R.id.leaveVaultTV).setOnClickListener {
            onLeaveVaultClick(it)
        }
        requireView().findViewById<TextView>(R.id.restoreTV).setOnClickListener {
            onRestoreClick(it)
        }

        // The field is already in the chip group here, so the updateEmails rebuild below keeps it
        // as the last child.
        updateInviteButton()

        updateAlertCard()

        updateEmails()
    }

    override fun updateEmails() {
        val emails = presenter.emails

        // Every child except the trailing field is removed. Four children (three chips plus the
        // field) give removeViews(0, 3). A group holding only the field is left untouched.
        if (requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).childCount > 1) {
            requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).removeViews(
                0,
                requireView().findViewById<ChipGroup>(R.id.emailsChipGroup).childCount - 1
            )
        }
        // Chips are rebuilt in presenter.emails order, each inserted just before the field.
        for (email in emails) {
            addEmailChip(email)
        }

        updateInviteButton()

        updateSectionVisibility()
    }

    override fun updateUI(forceUpdate: Boolean) {
        // A null vault skips the name and the lists, and the content is hidden at the end.
        val role = presenter.vault

        if (role != null) {
            // Prepare adapters/handlers
            invitesAdapter.canManage = presenter.isUserLimitReached
            invitesAdapter.canRemove = presenter.hasPendingInvites()
            invitesAdapter.canManageInvites = presenter.canInvite()

            usersAdapter.canManage = presenter.isUserLimitReached
            usersAdapter.canRemove = presenter.hasPendingInvites()
            usersAdapter.canManageInvites = presenter.canInvite()

            // Set data
            val selectedUsers = presenter.selectedUsers
            invitesAdapter.setData(selectedUsers ?: ArrayList(), forceUpdate)

            val users = presenter.users
            usersAdapter.setData(users ?: ArrayList(), forceUpdate)

            // The count is read after setData, so it matches the invites just supplied.
            requireView().findViewById<TextView>(R.id.pendingActionsTV).text =
                "${getString(R.string.PENDING_ACTIONS)} (${invitesAdapter.itemCount})"

            // Fill values
            requireView().findViewById<TextInputEditText>(R.id.nameET).setText(role.displayName)
        }

        // A username is replaced by the guest placeholder only when isFeatureAvailable is set and
        // the username passes isEmailValid. Otherwise it is shown as is.
        presenter.invitation?.let { invitationDto ->
            // Fill values
            requireView().findViewById<TextView>(R.id.ownerUsernameTV).text = if (
                preferencesManager.isFeatureAvailable && presenter.isEmailValid(invitationDto.data.username)
            ) {
                ResourceStrings.getStringById(R.string.GUEST_EMAIL_PLACEHOLDER)
            } else {
                invitationDto.data.username
            }
        }

        updateAlertCard()

        updateSectionVisibility()

        // Show everything only when data is ready
        requireView().findViewById<LinearLayout>(R.id.contentLL).setLayoutVisible(role != null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getFirebaseAnalyticsName(): String = "screen_open_edit_vault"
}
