/*
 * Shows a list of notifications with a sales banner row above it, all driven by the presenter.
 * onViewCreated sets up the adapter, divider, banner and listeners, then reads the presenter for
 * the first banner state. After that, the presenter calls updateItems and updateSalesBannerView to
 * refresh the screen. Both of these end in updateNoItemsState, so the empty-state group and the
 * menu button always follow the latest notifications and banner text.
 */
package com.dordezo.passwarden.ui.screens.notifications

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.keychain.model.PWNotification
import app.ui.recycler.OnItemClickListener
import app.ui.decoration.SpacingDividerDecoration
import app.notifications.NotificationsAdapter
import app.notifications.NotificationsListView
import app.notifications.NotificationsView
import ema.util.hide
import ema.util.setVisible
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_notifications.*

class NotificationsFragment : BaseMvpFragment<NotificationsListView, NotificationsView>(), NotificationsListView, OnItemClickListener {

    // Starts with an empty list that submitItems replaces later; item clicks come back through
    // onItemClick.
    private val adapter = NotificationsAdapter(items = ArrayList(), onItemClickListener = this)

    override lateinit var presenter: NotificationsView

    override fun getLayoutId(): Int = R.layout.fragment_notifications

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingDividerDecoration())

        salesBannerView.findViewById<ImageView>(R.id.iconIV).setImageResource(R.drawable.ic_notification_marketing)

        // Align the divider with the start of the banner title text
        (salesBannerDivider.layoutParams as ConstraintLayout.LayoutParams).marginStart =
            (resources.getDimension(R.dimen.default_padding_leftright)
                    + resources.getDimension(R.dimen.vault_items_list_icon_size)
                    + resources.getDimension(R.dimen.vault_items_list_title_margin_start)).toInt()
        salesBannerView.findViewById<TextView>(R.id.titleTV).setText(R.string.SALES_BANNER_BUTTON_TEXT)

        // Reads the presenter here, so the lateinit presenter must already be assigned when the
        // view is created.
        updateSalesBannerView()


        salesBannerView.setOnClickListener {
            baseRouter.showSalesBanner(addToBackStack = false, salesBanner = presenter.salesBanner)
        }
        menuIV.setOnClickListener {
            presenter.showPopupMenu(menuIV)
        }
        swipeRefreshLayout.setOnRefreshListener {
            // Clears the spinner at once, so it does not stay on while the sync runs.
            swipeRefreshLayout.isRefreshing = false
            presenter.syncNotifications()
        }
    }

    override fun updateItems() {
        val notifications = presenter.notifications
        loadingPB.hide()
        // A null notification list is shown as an empty list, not skipped.
        submitItems(notifications ?: ArrayList())
        updateNoItemsState()

    }

    override fun updateSalesBannerView() {
        // The banner title is regular weight while there are unread notifications and bold
        // otherwise.
        val salesBannerTitleTypeface = if (presenter.hasUnreadNotifications()) {
            R.font.roboto_regular
        } else {
            R.font.roboto_bold
        }

        salesBannerView.findViewById<TextView>(R.id.titleTV).typeface =
            ResourcesCompat.getFont(titleTV.context, salesBannerTitleTypeface)

        val salesTextVisible = presenter.hasSalesBannerText()
        salesBannerView.setVisible(salesTextVisible)
        salesBannerDivider.setVisible(salesTextVisible)
        updateNoItemsState()
    }

    fun updateNoItemsState() {
        // Example: no notifications and no banner text hides the menu and shows the empty group;
        // banner text with no notifications keeps the menu and hides the empty group.
        val hide = presenter.notifications.isNullOrEmpty() && !presenter.hasSalesBannerText()
        menuIV.setVisible(!hide)
        noItemsGroup.setVisible(hide)
    }

    fun submitItems(items: ArrayList<PWNotification>) {
        adapter.setData(items, false)
        // Posted so the decorations are measured again after the adapter has laid out the new
        // data; the view may be gone by then, hence the null check.
        recyclerView.post {
            recyclerView?.invalidateItemDecorations()
        }
    }

    // The raw adapter position goes to the presenter, which resolves the item itself.
    override fun onItemClick(position: Int) {
        presenter.onItemClick(position)
    }

    override fun getFirebaseAnalyticsName(): String = "screen_open_notifications"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
