/*
 * Shows vault records in a selectable RecyclerView list. Each row gets a title, an optional
 * subtitle, the vault name, a sync-status badge, and an icon that is looked up on a background
 * thread. All view holders share the adapter's one IO coroutine scope. Each bind cancels the
 * holder's previous icon job before starting a new one, and detaching from the RecyclerView
 * cancels every running job. Restore and delete taps go to the listener with the row's current
 * position, then close all open rows. Until setIconManager is called, every row shows the record's
 * provider icon.
 */
package obtador.itemslist

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.cache.model.Result
import app.billing.IconManager
import app.model.enums.PayloadSize
import app.model.enums.RecordState
import app.model.enums.StatusCode
import app.keychain.model.AdditionalInfoObject
import app.keychain.model.VaultRecord
import app.ui.recycler.BaseViewHolder
import app.ui.recycler.ItemManager
import app.ui.recycler.SelectableListAdapter
import app.ui.recycler.SimpleItemDiffCallback
import ema.util.ViewUtils
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.dordezo.passwarden.R
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObtaDorItemsListAdapter(
    items: ArrayList<AdditionalInfoObject<VaultRecord>>,
    private val listener: ItemsListClickListener?,
) : SelectableListAdapter<ObtaDorItemsListAdapter.ItemViewHolder, AdditionalInfoObject<VaultRecord>>(items, listener) {

    /**
     * Stays null until setIconManager runs. Each icon coroutine reads it only when it runs, so a
     * later assignment changes only jobs that run after it.
     */
    private var iconManager: IconManager? = null
    /**
     * Only this scope's children are ever cancelled, never the scope itself, so it can still
     * launch jobs after the list is detached and reattached.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    //region setupAdapter methods
    override fun getDiffCallback(
        oldItems: ArrayList<AdditionalInfoObject<VaultRecord>>,
        newItems: ArrayList<AdditionalInfoObject<VaultRecord>>,
    ): DiffUtil.Callback = SimpleItemDiffCallback(oldItems, newItems)

    /**
     * Row content is bound first. The selection helper then applies selection state to the same
     * itemView for this position.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
        selectionHelper.bind(holder.itemView, position)
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder(
        inflateItemView(parent.context, R.layout.item_sec_dash_record),
        listener,
        selectionHelper
    )

    fun setIconManager(iconMAnager: IconManager) {
        iconManager = iconMAnager
    }

    /**
     * Every position returns the same id, so all rows share one view type and one layout.
     */
    override fun getItemType(position: Int) = R.id.rootFL

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops icon loads that are still running, so they cannot touch views after the adapter
        // leaves the list. The scope itself stays usable.
        coroutineScope.coroutineContext.cancelChildren()
    }

    inner class ItemViewHolder(
        itemView: View,
        private val listener: ItemsListClickListener?,
        itemManager: ItemManager,
    ) : BaseViewHolder<AdditionalInfoObject<VaultRecord>>(itemView, listener) {

        private var iconView: ShapeableImageView = itemView.findViewById(R.id.iconIV)
        private var statusIcon: ImageView = itemView.findViewById(R.id.recordStatusIV)
        private var titleView: TextView = itemView.findViewById(R.id.titleTV)
        private var subtitleView: TextView = itemView.findViewById(R.id.secondTextTV)
        private var restoreButton: TextView = itemView.findViewById(R.id.restoreTV)
        private var vaultNameView: TextView = itemView.findViewById(R.id.vaultNameTV)
        /**
         * Holds this holder's single icon load. When the holder is recycled, bind cancels it, so a
         * slow result for the old item cannot draw over the new one.
         */
        private var iconJob: Job? = null
        /**
         * Saved from the inflated layout before any change, so the loaded-icon branch can put the
         * original corners back.
         */
        private val defaultShape: ShapeAppearanceModel = iconView.shapeAppearanceModel

        /**
         * A copy of the default shape with all corner sizes set to 0. Only the provider-icon
         * fallback uses it.
         */
        private val iconShape: ShapeAppearanceModel = iconView.shapeAppearanceModel.toBuilder()
            .setAllCornerSizes(0f)
            .build()

        init {
            restoreButton.setOnClickListener {
                // The position is read when the tap happens, not at bind time, because rows can
                // move. NO_POSITION means the row is being removed or laid out, and the tap is
                // ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.let {
                        it.onItemClickRestore(position)
                        // Open rows are closed only when a listener exists. With a null listener
                        // the tap does nothing.
                        itemManager.closeAll()
                    }
                }
            }

            itemView.findViewById<View>(R.id.deleteTV).setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.let {
                        it.onItemClickDelete(position)
                        itemManager.closeAll()
                    }
                }
            }
        }

        fun bind(item: AdditionalInfoObject<VaultRecord>?) {
            item?.let {
                vaultNameView.text = it.vaultName
                subtitleView.text = it.secondLineText
                // Both null and an empty string hide the subtitle, so the row collapses to a
                // single line.
                subtitleView.visibility = if (it.secondLineText.isNullOrEmpty()) View.GONE else View.VISIBLE

                iconJob?.cancel()
                iconJob = coroutineScope.launch {
                    // No payload or no icon manager falls back to the provider icon
                    when (val response = it.data.payload?.let { payload -> iconManager?.getIcon(payload) }) {
                        is Result.Success -> {
                            // The icon lookup runs on IO, but Glide calls and view changes must
                            // run on the main thread.
                            withContext(Dispatchers.Main) {
                                iconView.shapeAppearanceModel = defaultShape
                                Glide.with(iconView.context)
                                    .load(response.value.localIconPath)
                                    .into(iconView)
                            }
                        }
                        is Result.Failure, null -> {
                            withContext(Dispatchers.Main) {
                                // Clears any earlier Glide load into this view, so it cannot
                                // replace the provider image set on the next line.
                                Glide.with(iconView.context).clear(iconView)
                                iconView.setImageResource(it.data.providerIcon(PayloadSize.BIG))
                                // Only the provider-icon fallback squares the corners; the
                                // loaded-icon branch restores the view's original shape.
                                iconView.shapeAppearanceModel = iconShape
                            }
                        }
                    }
                }

                titleView.text = it.data.title
                // Any status other than ACTIVE shows the restore button.
                restoreButton.visibility = if (it.data.status == RecordState.ACTIVE) View.GONE else View.VISIBLE

                // SUCCESS hides the badge. Each other code listed here sets an image and shows the
                // badge, because a recycled row may still show a hidden or different badge.
                when (it.data.syncStatus) {
                    StatusCode.SUCCESS -> {
                        ViewUtils.hide(statusIcon)
                    }

                    StatusCode.IN_PROGRESS,
                    StatusCode.LIMIT_ERROR,
                    StatusCode.GENERAL_ERROR,
                    StatusCode.UUID_ALREADY_TAKEN -> {
                        // In-progress and the three error codes all share the same not-synced
                        // image.
                        statusIcon.setImageResource(R.drawable.ic_record_not_synced)
                        ViewUtils.show(statusIcon)
                    }

                    StatusCode.REVISIONS_CONFLICT -> {
                        // A revision conflict has its own image, so users can tell it apart from
                        // an ordinary unsynced record.
                        statusIcon.setImageResource(R.drawable.ic_record_revision_conflict)
                        ViewUtils.show(statusIcon)
                    }
                }
            }
        }
    }
}
