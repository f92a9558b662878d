/*
 * Holds the views of one vault-record row and fills them from an AdditionalInfoObject wrapping a
 * VaultRecord. The constructor finds the child views once and wires the restore and delete labels
 * to the listener. After either action, every row the ItemManager tracks is closed. bind fills the
 * row on each rebind: vault name, optional second line, icon, title, restore visibility and the
 * sync-status badge.
 */
package obtador.excellent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.model.enums.PayloadSize;
import app.model.enums.RecordState;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.ItemManager;

import ema.util.ViewUtils;

public final class ExcellentItemViewHolder extends BaseViewHolder<AdditionalInfoObject<VaultRecord>> {

	public final ExcellentItemClickListener clickListener;

	public ImageView iconIV;
	public ImageView recordStatusIV;
	public TextView titleTV;
	public TextView secondTextTV;
	public TextView restoreTV;
	public TextView vaultNameTV;

	public ExcellentItemViewHolder(@NonNull View itemView, @Nullable ExcellentItemClickListener clickListener, @NonNull ItemManager itemManager) {
		super(itemView, clickListener);

		this.clickListener = clickListener;

		iconIV = itemView.findViewById(R.id.iconIV);
		recordStatusIV = itemView.findViewById(R.id.recordStatusIV);
		titleTV = itemView.findViewById(R.id.titleTV);
		secondTextTV = itemView.findViewById(R.id.secondTextTV);
		restoreTV = itemView.findViewById(R.id.restoreTV);
		vaultNameTV = itemView.findViewById(R.id.vaultNameTV);
		restoreTV.setOnClickListener(v -> {
			int position = getBindingAdapterPosition();
			// The position is read at click time because rows are recycled. NO_POSITION means the
			// row is not currently bound, and a null listener turns the click into a no-op.
			if (position != RecyclerView.NO_POSITION && clickListener != null) {
				clickListener.onItemClickRestore(position);
				// Runs only when the callback ran, closing every item the manager tracks.
				itemManager.closeAll();
			}
		});
		itemView.findViewById(R.id.deleteTV).setOnClickListener(v -> {
			int position = getBindingAdapterPosition();
			if (position != RecyclerView.NO_POSITION && clickListener != null) {
				clickListener.onItemClickDelete(position);
				itemManager.closeAll();
			}
		});
	}

	public void bind(@Nullable AdditionalInfoObject<VaultRecord> item) {
		// A null item leaves the views as the previous binding set them.
		if (item == null) return;
		vaultNameTV.setText(item.getVaultName());
		CharSequence secondText = item.getSecondLineText();
		secondTextTV.setText(secondText);
		// A null or empty second line uses GONE, so the view takes no space.
		secondTextTV.setVisibility(secondText != null && secondText.length() != 0 ? View.VISIBLE : View.GONE);
		iconIV.setImageResource(item.getData().providerIcon(PayloadSize.BIG));
		titleTV.setText(item.getData().getTitle());

		// Restore is shown for every status other than ACTIVE.
		if (item.getData().getStatus() == RecordState.ACTIVE) {
			restoreTV.setVisibility(View.GONE);
		} else {
			restoreTV.setVisibility(View.VISIBLE);
		}

		// In-progress and the three error states share the not-synced icon, and only a revision
		// conflict gets its own icon. A status with no case here leaves the badge as the last
		// binding set it.
		switch (item.getData().getSyncStatus()) {
			case SUCCESS:
				ViewUtils.hide(recordStatusIV);
				break;
			case IN_PROGRESS:
			case UUID_ALREADY_TAKEN:
			case LIMIT_ERROR:
			case GENERAL_ERROR:
				recordStatusIV.setImageResource(R.drawable.ic_record_not_synced);
				ViewUtils.show(recordStatusIV);
				break;
			case REVISIONS_CONFLICT:
				recordStatusIV.setImageResource(R.drawable.ic_record_revision_conflict);
				ViewUtils.show(recordStatusIV);
				break;
		}
	}
}
