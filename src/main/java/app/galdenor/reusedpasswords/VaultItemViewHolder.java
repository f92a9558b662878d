/*
 * Row view holder for one vault record. It looks up its child views once at construction, wires
 * the restore and delete buttons to the shared click listener, and fills the views from an
 * AdditionalInfoObject in bindItem. Both button handlers read the row's current adapter position
 * at click time, report it to the listener and then call closeAll on the ItemManager.
 */
package app.galdenor.reusedpasswords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.model.enums.PayloadSize;
import app.model.enums.RecordState;
import app.model.enums.StatusCode;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.ItemManager;

import ema.util.ViewUtils;

public final class VaultItemViewHolder extends BaseViewHolder<AdditionalInfoObject<VaultRecord>> {

    /**
     * Kept here as well as being passed to the base class so the static click handlers can reach
     * it; it may be null, and both handlers check for that.
     */
    public final VaultItemClickListener listener;
    public ImageView iconView;
    public ImageView recordStatusIV;
    public TextView restoreTV;
    public TextView secondTextTV;
    public TextView titleTV;
    public TextView vaultNameTV;

    public VaultItemViewHolder(View view, VaultItemClickListener vaultItemClickListener, final ItemManager itemManager) {
        super(view, vaultItemClickListener);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "itemView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemManager, "itemManager");
        this.listener = vaultItemClickListener;
        // Each lookup is null-checked with its id named in the message, so a layout missing one of
        // these views fails at construction rather than later at bind time.
        View findViewById = view.findViewById(R.id.iconIV);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.iconIV)");
        this.iconView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.recordStatusIV);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.recordStatusIV)");
        this.recordStatusIV = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.titleTV);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.titleTV)");
        this.titleTV = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.secondTextTV);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.secondTextTV)");
        this.secondTextTV = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.restoreTV);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.restoreTV)");
        this.restoreTV = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.vaultNameTV);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.vaultNameTV)");
        this.vaultNameTV = (TextView) findViewById6;
        // The handler captures the itemManager passed to the constructor, so every click on this
        // holder closes rows through that same manager.
        this.restoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                VaultItemViewHolder.onRestoreClick(VaultItemViewHolder.this, itemManager, view2);
            }
        });
        // deleteTV is looked up only to attach its handler and is not stored in a field.
        View findViewById7 = view.findViewById(R.id.deleteTV);
        findViewById7.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                VaultItemViewHolder.onDeleteClick(VaultItemViewHolder.this, itemManager, view2);
            }
        });
    }

    public static final void onRestoreClick(VaultItemViewHolder vaultItemViewHolder, ItemManager itemManager, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vaultItemViewHolder, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemManager, "$itemManager");
        // The position is read at click time, not at bind time, so it stays correct after rows
        // above move; -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound, and
        // then the click is ignored.
        int bindingAdapterPosition = vaultItemViewHolder.getBindingAdapterPosition();
        if (bindingAdapterPosition != -1) {
            VaultItemClickListener vaultItemClickListener = vaultItemViewHolder.listener;
            // closeAll runs only when a listener exists, so with a null listener the click changes
            // nothing.
            if (vaultItemClickListener != null) {
                vaultItemClickListener.onItemClickRestore(bindingAdapterPosition);
                itemManager.closeAll();
            }
        }
    }

    /**
     * Same flow as onRestoreClick, but the position goes to onItemClickDelete.
     */
    public static final void onDeleteClick(VaultItemViewHolder vaultItemViewHolder, ItemManager itemManager, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vaultItemViewHolder, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemManager, "$itemManager");
        int bindingAdapterPosition = vaultItemViewHolder.getBindingAdapterPosition();
        if (bindingAdapterPosition != -1) {
            VaultItemClickListener vaultItemClickListener = vaultItemViewHolder.listener;
            if (vaultItemClickListener != null) {
                vaultItemClickListener.onItemClickDelete(bindingAdapterPosition);
                itemManager.closeAll();
            }
        }
    }

    public void bindItem(AdditionalInfoObject<VaultRecord> additionalInfoObject) {
        // A null item leaves every view as the previous bind set it, because RecyclerView reuses
        // holders.
        if (additionalInfoObject != null) {
            this.vaultNameTV.setText(additionalInfoObject.getVaultName());
            CharSequence secondLineText = additionalInfoObject.getSecondLineText();
            this.secondTextTV.setText(secondLineText);
            // The second line is hidden when it has no text
            this.secondTextTV.setVisibility(secondLineText == null || secondLineText.length() == 0 ? 8 : 0);
            // The icon resource comes from the record at PayloadSize.BIG.
            this.iconView.setImageResource(additionalInfoObject.getData().providerIcon(PayloadSize.BIG));
            this.titleTV.setText(additionalInfoObject.getData().getTitle());
            // 8 is View.GONE and 0 is View.VISIBLE: an ACTIVE record hides the restore button, and
            // any other status shows it.
            this.restoreTV.setVisibility(additionalInfoObject.getData().getStatus() == RecordState.ACTIVE ? 8 : 0);
            // A null syncStatus throws NullPointerException at the switch. Statuses that are not
            // listed fall to default and leave the icon's image and visibility as the previous
            // bind left them. IN_PROGRESS and the three error codes share the not-synced icon.
            StatusCode syncStatus = additionalInfoObject.getData().getSyncStatus();
            switch (syncStatus) {
                case SUCCESS:
                    ViewUtils.hide(this.recordStatusIV);
                    break;
                case IN_PROGRESS:
                case LIMIT_ERROR:
                case GENERAL_ERROR:
                case UUID_ALREADY_TAKEN:
                    this.recordStatusIV.setImageResource(R.drawable.ic_record_not_synced);
                    ViewUtils.show(this.recordStatusIV);
                    break;
                case REVISIONS_CONFLICT:
                    this.recordStatusIV.setImageResource(R.drawable.ic_record_revision_conflict);
                    ViewUtils.show(this.recordStatusIV);
                    break;
                default:
                    break;
            }
        }
    }
}
