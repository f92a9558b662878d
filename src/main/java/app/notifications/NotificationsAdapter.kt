/*
 * Inflates item_notification once per holder, binds rows by position from the adapter's list, and
 * supplies ItemDiffCallback so the old and new items can be compared when the list changes.
 */
package app.notifications

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.keychain.model.PWNotification
import app.ui.recycler.BaseListAdapter
import app.ui.recycler.ItemDiffCallback
import app.ui.recycler.OnItemClickListener
import com.dordezo.passwarden.R

/**
 * Notification rows; a row click goes to onItemClickListener with the row position.
 */
class NotificationsAdapter(items: ArrayList<PWNotification>, onItemClickListener: OnItemClickListener) :
    BaseListAdapter<NotificationViewHolder, PWNotification>(items, onItemClickListener) {

    /**
     * Every holder gets the same listener that was passed to the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder =
        NotificationViewHolder(inflateItemView(parent.context, R.layout.item_notification), listener)

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The callback is built over both lists; how rows are matched is up to ItemDiffCallback.
     */
    override fun getDiffCallback(oldItems: ArrayList<PWNotification>, newItems: ArrayList<PWNotification>): DiffUtil.Callback =
        ItemDiffCallback(oldItems, newItems)
}
