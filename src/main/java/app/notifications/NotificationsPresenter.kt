/*
 * Two LiveData sources drive the screen, both observed with the view's lifecycle owner from
 * onViewAttach and removed in onViewDestroy. Each new id array from observeNotificationIds is
 * turned into records in loadNotifications, stored in notifications and followed by updateItems.
 * Each banner change calls updateSalesBannerView, and the banner itself is read straight from the
 * LiveData. Menu choices and the refresh sync go through run, which only reports errors and does
 * not touch the list itself.
 */
package app.notifications

import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.PWFacade

import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.keychain.model.PWNotification
import app.keychain.model.SalesBannerInfo
import app.presenter.base.BasePresenter
import app.util.RxSchedulers

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The notifications screen: the notifications the database holds, newest first, the sales banner
 * row, the list menu (mark all read, delete all) and the pull-to-refresh sync.
 */
class NotificationsPresenter(
    facade: PWFacade,
    sdkApiFacade: KSFacade,
    preferencesManager: PreferencesManager,
    purchaseManager: PurchaseManager
) : BasePresenter<NotificationsListView>(
    facade, sdkApiFacade, preferencesManager, purchaseManager
), NotificationsView {

    /**
     * Null until the first load completes.
     */
    private var notifications: ArrayList<PWNotification>? = null

    private val notificationIdsData = facade.observeNotificationIds()
    /**
     * A null id array is treated as empty, which still loads and publishes an empty list.
     */
    private val notificationIdsObserver = Observer<Array<Long>?> { ids -> loadNotifications(ids ?: emptyArray()) }
    /**
     * Both observers are kept in fields so that onViewDestroy removes the same instances it added.
     */
    private val salesBannerObserver = Observer<SalesBannerInfo?> { view?.updateSalesBannerView() }

    override fun onViewAttach() {
        super.onViewAttach()
        // Without a view or lifecycle owner nothing is observed, and neither the list nor the
        // banner updates until a later attach.
        val owner = view?.lifecycleOwner ?: return
        notificationIdsData.observe(owner, notificationIdsObserver)
        preferencesManager.salesBannerLiveData.observe(owner, salesBannerObserver)
    }

    override fun onViewDestroy() {
        notificationIdsData.removeObserver(notificationIdsObserver)
        preferencesManager.salesBannerLiveData.removeObserver(salesBannerObserver)
        super.onViewDestroy()
    }

    private fun loadNotifications(ids: Array<Long>) {
        // concatMapSingle fetches the records one at a time in id-array order. Ids with no record
        // are dropped, and the rest are sorted by id, largest first. For example, ids [3, 9, 5]
        // with no record for 5 give 9 then 3. Any failed lookup fails the whole load, so
        // notifications keeps its previous list and only the error is shown.
        disposables?.add(Observable.fromArray(*ids)
            .concatMapSingle { facade.getRecordAsOptional(it) }
            .filter { it.value != null }
            .map { it.value!! }
            .toSortedList { first, second -> second.id.compareTo(first.id) }
            .compose(RxSchedulers.singleTransformer())
            .subscribe({ items ->
                notifications = ArrayList(items)
                view?.updateItems()
            }, { error -> showErrorToUser(error) }))
    }

    override fun getNotifications(): ArrayList<PWNotification>? = notifications

    override fun getSalesBanner(): SalesBannerInfo? = preferencesManager.salesBannerLiveData.value

    /** True once the banner was viewed (or there is none): its row is then no longer bold. */
    override fun hasUnreadNotifications(): Boolean = facade.shouldShowSalesBanner()

    /**
     * Checks the banner's link, not a text field; it is true only for a non-null, non-empty link.
     */
    override fun hasSalesBannerText(): Boolean = !salesBanner?.link.isNullOrEmpty()

    override fun showPopupMenu(anchor: View) {
        val popup = PopupMenu(anchor.context, anchor)
        // Each item uses its string resource as both id and title, so the click listener tells the
        // two apart by itemId.
        popup.menu.add(0, R.string.NOTIFICATIONS_MARK_ALL_READ, 0, R.string.NOTIFICATIONS_MARK_ALL_READ)
        popup.menu.add(0, R.string.NOTIFICATIONS_DELETE_ALL, 1, R.string.NOTIFICATIONS_DELETE_ALL)
        popup.setOnMenuItemClickListener { item ->
            run(if (item.itemId == R.string.NOTIFICATIONS_DELETE_ALL) facade.syncRemoteState() else facade.syncRemoteSettings())
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }

    override fun syncNotifications() {
        // The banner loads only after the notification load completes. A failure in the first step
        // skips the second and is shown as one error.
        run(facade.loadNotifications(true).andThen(facade.loadSalesBanner()))
    }

    override fun onItemClick(position: Int) {
        // Clicks made before the list loads, or at a position past its end, are ignored.
        val notification = notifications?.getOrNull(position) ?: return
        view?.baseRouter?.showNotificationInfo(notification.id, false)
    }

    private fun run(action: Completable) {
        disposables?.add(action.compose(RxSchedulers.completableTransformer())
            .subscribe({ }, { error -> showErrorToUser(error) }))
    }
}
