/*
 * Shows a mixed list of password-issue section headers and vault record rows in a RecyclerView.
 * getItemViewType maps each RecordBase to a view type, onCreateViewHolder inflates the matching
 * layout and onBindViewHolder hands the item to the holder's bind. The adapter keeps the list it
 * was given and changes it in place through updateItems. Record rows report taps to the delegate
 * by their current adapter position.
 */
package app.ui.galdenor.allissueslist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.billing.IconManager
import app.model.enums.PasswordRiskType
import app.model.enums.PayloadSize
import app.model.enums.RecordState
import app.model.enums.StatusCode
import app.client.core.keychain.vault.record.IntRecord
import app.client.core.keychain.vault.record.RecordBase
import app.client.core.keychain.vault.record.VaultRecordRef
import app.util.ResourceStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.dordezo.passwarden.R
import ema.util.hide
import ema.util.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class GaldeNorAdapter(
    private val items: ArrayList<RecordBase>,
    private val listener: AllIssuesListDelegate?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Inflating with no parent drops the root layout params from the XML, so full width and
     * wrapped height are set here explicitly.
     */
    fun inflateView(context: Context, @LayoutRes layoutRes: Int): View {
        val item = LayoutInflater.from(context).inflate(layoutRes, null)
        item.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return item
    }

    /**
     * The constructor list is cleared and refilled rather than replaced, so whoever passed it in
     * sees the change too; passing that same list instance here would empty it before addAll
     * copies anything.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(itemsNew: ArrayList<RecordBase>) {
        items.clear()
        items.addAll(itemsNew)
        notifyDataSetChanged()
    }


    inner class HeaderViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        private val titleView: TextView = layout.findViewById(R.id.titleTV)


        /**
         * The cast to IntRecord fails on null or on a record row, so this must only get header
         * items.
         */
        fun bind(record: RecordBase?) {
            val header = record as IntRecord
            val result = record.toString()

            // The header's int value is looked up as a risk type code; an unknown code leaves the
            // title empty.
            val title = when (PasswordRiskType.LOOKUP.findByCode(header.value)){
                PasswordRiskType.WEAK_PASSWORDS -> ResourceStrings.getStringById(R.string.WEAK_PASSWORDS)
                PasswordRiskType.REUSED_PASSWORDS -> ResourceStrings.getStringById(R.string.REUSED_PASSWORDS)
                PasswordRiskType.EXPIRED -> ResourceStrings.getStringById(R.string.EXPIRED_TITLE)
                PasswordRiskType.VULNERABLE -> ResourceStrings.getStringById(R.string.VULNERABLE_PASSWORDS)
                PasswordRiskType.COMPROMISED -> ResourceStrings.getStringById(R.string.COMPROMISED_ACCOUNT_TITLE)
                else -> ""
            }
            titleView.text  = title
        }
    }

    /**
     * Rows are recycled, so bind resets every view's content and visibility on each call rather
     * than relying on the layout defaults.
     */
    inner class RecordViewHolder(layout: View,  private val clickListener: AllIssuesListDelegate?) : RecyclerView.ViewHolder(layout) {
        private var iconView: ShapeableImageView = layout.findViewById(R.id.iconIV)
        private var recordStatusView: ImageView = layout.findViewById(R.id.recordStatusIV)

        private var titleView: TextView = layout.findViewById(R.id.titleTV)
        private var secondTextView: TextView = layout.findViewById(R.id.secondTextTV)
        private var restoreView: TextView = layout.findViewById(R.id.restoreTV)
        private var vaultNameView: TextView = layout.findViewById(R.id.vaultNameTV)

        /**
         * Local provider icons use sharp corners, while loaded logos get 60f corner sizes.
         */
        private val squareShape = iconView.shapeAppearanceModel.toBuilder().setAllCornerSizes(0f).build()
        private val circleShape = iconView.shapeAppearanceModel.toBuilder().setAllCornerSizes(60f).build()



        fun bind(record: RecordBase?) {
            if (record == null) return
            val vaultRecord = (record as VaultRecordRef).vaultRecord
            vaultNameView.text = vaultRecord.value?.vaultName
            val lineText = vaultRecord.value?.secondLineText
            secondTextView.text = lineText
            if (lineText.isNullOrEmpty()) {
                secondTextView.visibility = View.GONE
            } else {
                secondTextView.visibility = View.VISIBLE
            }

            // The position is read when the tap happens, not at bind time, so it stays right after
            // items move.
            itemView.setOnClickListener(){
                clickListener?.onItemClick(absoluteAdapterPosition)
            }

            val logoUrl = vaultRecord.value?.data?.payload?.components?.get("icon")
            if (logoUrl.isNullOrEmpty()) {
                // Clearing cancels any Glide load left over from the row's previous item, which
                // could otherwise finish later and replace the local icon.
                Glide.with(iconView.context).clear(iconView)
                // When the record has no provider icon, the generic login icon is used.
                iconView.setImageResource( vaultRecord.value?.data?.providerIcon(PayloadSize.BIG) ?:  R.drawable.ic_login_big)
                iconView.shapeAppearanceModel = squareShape
            } else {
                Glide
                    .with(iconView.context)
                    .load(logoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iconView)
                iconView.shapeAppearanceModel = circleShape
            }

            titleView.text = vaultRecord.value?.data?.title

            // The restore label appears for every status except ACTIVE, including a missing record
            // or status.
            when(vaultRecord.value?.data?.status) {
                RecordState.ACTIVE -> {
                    restoreView.visibility = View.GONE
                }
                else ->{
                    restoreView.visibility = View.VISIBLE
                }
            }

            // Any status not listed below, or a null status, hides the indicator just like
            // SUCCESS.
            when(vaultRecord.value?.data?.syncStatus) {
                StatusCode.SUCCESS -> {
                    recordStatusView.hide()
                }
                // Pending sync and the three error codes all share the not-synced icon.
                StatusCode.IN_PROGRESS,
                StatusCode.LIMIT_ERROR,
                StatusCode.GENERAL_ERROR,
                StatusCode.UUID_ALREADY_TAKEN -> {
                    recordStatusView.setImageResource( R.drawable.ic_record_not_synced)
                    recordStatusView.show()
                }
                // A revision conflict gets its own icon.
                StatusCode.REVISIONS_CONFLICT -> {
                    recordStatusView.setImageResource( R.drawable.ic_record_revision_conflict)
                    recordStatusView.show()
                }
                else -> {
                    recordStatusView.hide()
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    // 0: issue header, 1: record row
    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so these two types must cover every RecordBase subtype.
        return  when(items[position]) {
            is IntRecord -> 0
            is VaultRecordRef -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val record = items[position]) {
            is IntRecord -> {
                (holder as HeaderViewHolder).bind(record)
            }
            is VaultRecordRef -> {
                (holder as RecordViewHolder).bind(record)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                HeaderViewHolder(inflateView(parent.context, R.layout.item_view_issue_header))
            }
            1 -> {
                // Only record rows get the delegate, because headers take no clicks.
                RecordViewHolder(inflateView(parent.context, R.layout.item_sec_dash_record), listener)
            }
            else -> {
                // Any type other than 0 or 1 is rejected here.
                throw IllegalArgumentException()
            }
        }
    }

    fun setIconManager(iconManager: IconManager) {
    }


}
