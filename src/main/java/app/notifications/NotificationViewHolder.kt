/*
 * Binds one PWNotification into a recycled row; the two text views are looked up once per holder
 * and rewritten on each bind.
 */
package app.notifications

import android.view.View
import android.widget.TextView
import app.keychain.model.PWNotification
import app.ui.recycler.BaseViewHolder
import app.ui.recycler.OnItemClickListener
import com.dordezo.passwarden.R

/**
 * One notification row: its title and message.
 */
class NotificationViewHolder(itemView: View, listener: OnItemClickListener?) :
    BaseViewHolder<PWNotification>(itemView, listener) {

    private val titleTV: TextView = itemView.findViewById(R.id.titleTV)
    private val messageTV: TextView = itemView.findViewById(R.id.messageTV)

    /**
     * Both texts are always set, so a recycled row keeps nothing of the item it showed before.
     */
    fun bind(item: PWNotification) {
        titleTV.text = item.title
        messageTV.text = item.message
    }
}
