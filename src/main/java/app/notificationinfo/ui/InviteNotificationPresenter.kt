/*
 * Loads the notification whose id comes in the arguments and keeps it in notification. Accept,
 * decline and open-vault read that field and do nothing until the load has put a record there.
 * Team invites (TEAMS_SLAVE_NEW_INVITE) are answered by inviteUUID, and every other type by
 * confirmToken. Several actions go through run, whose close flag decides whether a progress dialog
 * shows and whether the screen is left on success. Accepting a vault invite skips run and goes to
 * the vault section of the dashboard instead.
 */
package app.notificationinfo.ui

import android.os.Bundle

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.PWLockScreenManager

import app.billing.AnalyticsLogger
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.keychain.model.PWNotification
import app.model.enums.DashboardSection
import app.model.enums.NotificationType
import app.presenter.base.BasePresenter
import app.util.RxSchedulers

import io.reactivex.Completable

/**
 * One notification, read when it is opened: a vault invite is accepted (confirmed with its token)
 * or declined, a family invite accepted or declined, the notification deleted; the vault, the
 * purchases and the family it tells of open from it. Shown as root (a family invite at start), it
 * has no way back and leaves for the start screen once answered.
 */
class InviteNotificationPresenter(
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    analyticsHelper: AnalyticsLogger,
    purchaseManager: PurchaseManager,
    arguments: Bundle?,
    lockScreenManager: PWLockScreenManager
) : BasePresenter<InviteNotificationView>(
    facade, sdkApiFacade, preferencesManager, purchaseManager
), NotificationContract {

    /**
     * With no arguments, or no such key, the id falls back to 0.
     */
    private val notificationId = arguments?.getLong("BUNDLE_NOTIFICATION_ID") ?: 0L
    /**
     * Defaults to false. It decides where run leaves for on success and what isNotificationEnabled
     * returns.
     */
    private val asRoot = arguments?.getBoolean("BUNDLE_AS_ROOT") ?: false
    /**
     * Null until the load in onViewAttach succeeds, and it stays null if no record has this id.
     */
    private var notification: PWNotification? = null

    override fun onViewAttach() {
        super.onViewAttach()
        // Runs on every attach, so the record is read again and the view refreshed each time.
        disposables?.add(facade.getRecordAsOptional(notificationId)
            .compose(RxSchedulers.singleTransformer())
            .subscribe({ optional ->
                notification = optional.value
                // updateUI runs before the read check, even when no record was found, so the view
                // may see a null getNotificationModel.
                view?.updateUI()
                // Comparing with false skips both a null notification and one that is already
                // read.
                if (notification?.isRead == false) {
                    // close is false, so there is no progress dialog and no navigation and the
                    // screen stays open; a failure is still shown as an error.
                    run(facade.sendNotification(notificationId), false)
                }
            }, { error -> showErrorToUser(error) }))
    }

    override fun isNotificationEnabled(): Boolean = !asRoot

    override fun getNotificationModel(): PWNotification? = notification

    /** Accept. */
    override fun onResume2() {
        val item = notification ?: return
        // The team invite's notification is deleted only after the accept completes; run then
        // leaves the screen.
        if (item.type == NotificationType.TEAMS_SLAVE_NEW_INVITE) {
            run(facade.acceptTeamsInvite(item.inviteUUID).andThen(facade.deleteNotification(notificationId)), true)
        } else {
            // This path does not use run. On success it opens the vault section of the dashboard
            // instead of going back, whatever asRoot is.
            view?.showProgressDialog()
            disposables?.add(facade.acceptInvite(item.confirmToken, notificationId)
                .compose(RxSchedulers.completableTransformer())
                .subscribe({
                    view?.hideProgressDialog()
                    view?.baseRouter?.showRootScreen(DashboardSection.VAULT)
                }, { error ->
                    view?.hideProgressDialog()
                    showErrorToUser(error)
                }))
        }
    }

    /** Decline. */
    override fun onDeleteClicked() {
        val item = notification ?: return
        // Both branches also pass notificationId to the decline call. The deletion chained below
        // runs only if the decline completes.
        val decline = if (item.type == NotificationType.TEAMS_SLAVE_NEW_INVITE) {
            facade.deleteTeamsInvite(item.inviteUUID, notificationId)
        } else {
            facade.declineInvite(item.confirmToken, notificationId)
        }
        run(decline.andThen(facade.deleteNotification(notificationId)), true)
    }

    /** Delete the notification. */
    override fun onDismiss() {
        run(facade.deleteNotification(notificationId), true)
    }

    /** Open the vault. */
    override fun onShareClicked() {
        val item = notification ?: return
        // The vault UUID is stored as the current one before the vault section opens.
        facade.setCurrentVaultUuid(item.vaultUUID)
        view?.baseRouter?.showRootScreen(DashboardSection.VAULT)
    }

    /** Purchases. */
    override fun onActionClicked() {
        view?.baseRouter?.showPurchasesScreen()
    }

    /** The family. */
    override fun onBackPressed() {
        view?.baseRouter?.showZalvaZo()
    }

    /**
     * With close true, a progress dialog shows, and on success it is hidden and the screen is
     * left: showRootScreen() with no section when asRoot, otherwise back(). On failure, in either
     * mode, the dialog is hidden, the error is shown and the screen stays.
     */
    private fun run(action: Completable, close: Boolean) {
        if (close) view?.showProgressDialog()
        disposables?.add(action.compose(RxSchedulers.completableTransformer())
            .subscribe({
                if (close) {
                    view?.hideProgressDialog()
                    if (asRoot) view?.baseRouter?.showRootScreen() else view?.baseRouter?.back()
                }
            }, { error ->
                view?.hideProgressDialog()
                showErrorToUser(error)
            }))
    }
}
