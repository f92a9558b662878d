/*
 * Shows the vault list, where each row wraps either a VaultRecord or a Vault, and tracks which
 * records are checked for bulk actions. The checked state is kept in checkedIds as record UUIDs
 * rather than row positions. selectAll, clearSelection and setCheckedItems rewrite that state,
 * report through onItemChecked or onAllChecked, and then call notifyDataChanged so the rows
 * rebind. Each record row reads checkedIds and selectionActive when it binds, and a user tap on
 * its checkbox writes back to checkedIds directly. Restore and delete taps go to the
 * VaultItemClickListener and then call closeAll on the ItemManager taken from getSelectionHelper.
 */
package app.vaultitems;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dordezo.passwarden.R;

import ema.util.ViewUtils;

import app.billing.IconManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.keychain.model.Vault;
import app.model.enums.PasswordRiskType;
import app.model.enums.PayloadSize;
import app.model.enums.RecordState;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.ItemManager;
import app.ui.recycler.ModelItemDiffCallback;
import app.ui.recycler.SelectableListAdapter;
import app.util.ExtensionsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VaultItemsAdapter extends SelectableListAdapter<VaultItemsAdapter.VaultItemViewHolder,
		AdditionalInfoObject<Object>> {

	/**
	 * This is the same list that is passed to the base class. Its size counts Vault rows as well
	 * as records, and the all-checked test compares that size with checkedIds: 4 rows and 4 ids
	 * report true, while 4 rows and 3 ids report false.
	 */
	public ArrayList<AdditionalInfoObject<Object>> items2;
	@Nullable
	public final VaultItemClickListener listener8;
	@Nullable
	public Function2<? super VaultRecord, ? super Boolean, Unit> onItemChecked;
	@Nullable
	public Function1<? super Boolean, Unit> onAllChecked;
	/**
	 * Holds the UUIDs of checked records. bind reads it to set each checkbox, so it has to be
	 * changed before notifyDataChanged rebinds the rows.
	 */
	public ArrayList<String> checkedIds;
	/**
	 * Controls whether record checkboxes are shown. setCheckedItems sets it true when the given
	 * list is non-empty and false when it is empty.
	 */
	public boolean selectionActive;

	public VaultItemsAdapter(@NonNull ArrayList<AdditionalInfoObject<Object>> items, @Nullable VaultItemClickListener listener, @Nullable Function2<? super VaultRecord, ? super Boolean, Unit> onItemChecked, @Nullable Function1<? super Boolean, Unit> onAllChecked) {
		super(items, listener);
        items2 = items;
		this.listener8 = listener;
		this.onItemChecked = onItemChecked;
		this.onAllChecked = onAllChecked;
		checkedIds = new ArrayList<>();
	}

	@Override
	public DiffUtil.Callback getDiffCallback(@NonNull ArrayList<AdditionalInfoObject<Object>> items, @NonNull ArrayList<AdditionalInfoObject<Object>> newItems) {
		return new ModelItemDiffCallback(items, newItems);
	}

	public VaultItemClickListener getListener3() {
		return listener8;
	}

	@Override
	public void onBindViewHolder(@NonNull VaultItemViewHolder holder, int position) {
		holder.bind(getItem(position));
		getSelectionHelper().bind(holder.itemView, position);
	}

	@SuppressLint("InflateParams")
	@NonNull
	@Override
	public VaultItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		View itemView = inflateItemView(context, R.layout.item_vault_item);
		return new VaultItemViewHolder(itemView, getListener3(), getSelectionHelper());
	}

	/**
	 * Declared as an inner class, so bind and the checkbox listener can read and change the
	 * adapter's checkedIds, selectionActive and callbacks.
	 */
	public final class VaultItemViewHolder extends BaseViewHolder<AdditionalInfoObject<Object>> {
		@NonNull
		public ShapeableImageView icon;
		@NonNull
		public ImageView status;
		@NonNull
		public TextView title;
		@NonNull
		public TextView secondText;
		@NonNull
		public AppCompatCheckBox checkBox;
		@NonNull
		public TextView restoreText;
		@NonNull
		public TextView vaultName;
		@NonNull
		public ImageView dashIcon;


		@Nullable
		public final VaultItemClickListener listener9;

		public VaultItemViewHolder(@NonNull View itemView, @Nullable VaultItemClickListener listener, @NonNull ItemManager itemManager) {
			super(itemView, listener);
			listener9 = listener;
			icon = itemView.findViewById(R.id.iconIV);
			status = itemView.findViewById(R.id.recordStatusIV);
			title = itemView.findViewById(R.id.titleTV);
			secondText = itemView.findViewById(R.id.secondTextTV);
			dashIcon = itemView.findViewById(R.id.obtaDorIV);
			restoreText = itemView.findViewById(R.id.restoreTV);
			vaultName = itemView.findViewById(R.id.vaultNameTV);
			checkBox = itemView.findViewById(R.id.vaultItemCB);

            // The position is read when the tap happens, not captured at bind, so the callback
            // gets the row's current position. NO_POSITION, for example during a removal, skips
            // the call and closeAll.
            restoreText.setOnClickListener(view -> {
                int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener9 != null) {
                    listener9.onItemClickRestore(pos);
                    itemManager.closeAll();
                }
            });

            // Delete follows the same steps as restore; deleteTV is looked up only here because
            // bind never changes it.
            itemView.findViewById(R.id.deleteTV).setOnClickListener(view -> {
                int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener9 != null) {
                    listener9.onItemClickDelete(pos);
                    itemManager.closeAll();
                }
            });
        }

		/**
		 * Rows are recycled, so every view whose state depends on the item is set again on each
		 * call. The record and vault branches decide the checkbox, icon, risk badge, restore link
		 * and sync status, and any other data type throws IllegalArgumentException.
		 */
		public void bind(@Nullable AdditionalInfoObject<Object> item) {
			if (item == null) {
				return;
			}

			vaultName.setText(item.getVaultName());

			CharSequence secondTextStr = item.getSecondLineText();
			secondText.setText(secondTextStr);
			secondText.setVisibility(TextUtils.isEmpty(secondTextStr) ? View.GONE : View.VISIBLE);


			// Two shapes are built from the icon's current shape: model1 has square corners for
			// bundled provider icons, and model2 has 60-pixel corners for icons loaded from a URL.
			final ShapeAppearanceModel model1 = icon.getShapeAppearanceModel()
					.toBuilder()
					.setAllCornerSizes(0.0f)
					.build();
			final ShapeAppearanceModel model2 = icon.getShapeAppearanceModel()
					.toBuilder()
					.setAllCornerSizes(60.0f)
					.build();

			Object item2 = item.getData();
            if (item2 instanceof VaultRecord) {
				// setChecked runs while the previous binding's listener is still attached. The
				// isPressed guard inside the listener keeps this programmatic change from touching
				// checkedIds or firing the callbacks.
				checkBox.setChecked(checkedIds.contains(((VaultRecord) item.getData()).getRecordUuid()));
				ViewUtils.setVisible(checkBox, selectionActive);
				// The listener is replaced on every bind so that it captures this row's current
				// item rather than one from an earlier binding.
				checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
					// Only react to user taps, not to programmatic setChecked calls.
					if (compoundButton.isPressed()){
						if (checked) {
							checkedIds.add(((VaultRecord) item.getData()).getRecordUuid());
						}
						else {
							checkedIds.remove(((VaultRecord) item.getData()).getRecordUuid());
						}
						if (onAllChecked != null) {
							// For example, with 5 rows and 5 checked ids this reports true;
							// unchecking one gives 5 against 4, which reports false.
							onAllChecked.invoke(items2.size() == checkedIds.size());
						}

                        if (onItemChecked != null) {
                            onItemChecked.invoke((VaultRecord) item.getData(), checked);
                        }
					}
				});

				// The icon URL is read from the payload's components map under "icon". A value
				// there that is not a String throws ClassCastException at this cast.
				String urlIcon = (String) ((VaultRecord) item2).getPayload().getComponents().get("icon");
				// A non-empty URL loads through Glide with all disk caching. Otherwise any pending
				// Glide request is cleared first, so that a late image from a recycled row cannot
				// overwrite the provider icon.
				if(!TextUtils.isEmpty(urlIcon)) {
					((RequestBuilder) Glide
							.with(icon.getContext())
							.load(urlIcon)
							.diskCacheStrategy(DiskCacheStrategy.ALL))
							.into(icon);
					icon.setShapeAppearanceModel(model2);
				} else {
					Glide.with(icon.getContext()).clear(icon);
					icon.setImageResource((((VaultRecord) item2).providerIcon(PayloadSize.BIG)));
					icon.setShapeAppearanceModel(model1);
				}

				title.setText(((VaultRecord) item2).getTitle());

				// UNKNOWN hides the dash icon; any other risk type shows it, tinted with that
				// type's color resource.
				final PasswordRiskType riskType = item.getGaldeNorCategoryInfo();
				ViewUtils.setVisible(dashIcon, riskType != PasswordRiskType.UNKNOWN);

				if (riskType != PasswordRiskType.UNKNOWN) {
					dashIcon.setImageTintList(ExtensionsKt.colorStateList(
							ContextCompat.getColor(dashIcon.getContext(), riskType.getColorRes())
					));
				}

				// Restore is shown for every record whose status is not ACTIVE.
				restoreText.setVisibility(((VaultRecord) item2).getStatus() == RecordState.ACTIVE ? View.GONE : View.VISIBLE);
				CharSequence secondTextStr1 = item.getSecondLineText();
				secondText.setText(secondTextStr1);
				secondText.setVisibility(TextUtils.isEmpty(secondTextStr1) ? View.GONE : View.VISIBLE);


                // SUCCESS hides the status icon. LIMIT_ERROR, GENERAL_ERROR, UUID_ALREADY_TAKEN
                // and IN_PROGRESS share the not-synced icon, and REVISIONS_CONFLICT has its own
                // icon.
                switch (((VaultRecord) item2).getSyncStatus()) {
                    case SUCCESS: ViewUtils.hide(status); break;
                    case LIMIT_ERROR: {
                        status.setImageResource(R.drawable.ic_record_not_synced);
                        ViewUtils.show(status);
                        break;
                    }
                    case GENERAL_ERROR: {
                        status.setImageResource(R.drawable.ic_record_not_synced);
                        ViewUtils.show(status);
                        break;
                    }
                    case UUID_ALREADY_TAKEN: {
                        status.setImageResource(R.drawable.ic_record_not_synced);
                        ViewUtils.show(status);
                        break;
                    }
                    case IN_PROGRESS: {
                        status.setImageResource(R.drawable.ic_record_not_synced);
                        ViewUtils.show(status);
                        break;
                    }
                    case REVISIONS_CONFLICT: {
                        status.setImageResource(R.drawable.ic_record_revision_conflict);
                        ViewUtils.show(status);
                        break;
                    }
                    // Any other sync status leaves the status icon as it was last bound.
                    default:
                        break;
                }
            } else if (item2 instanceof Vault) {
                // Vault rows have no checkbox, risk badge or sync status. Glide is cleared before
                // the fixed vault icon is set, for the same recycling reason as with records.
                checkBox.setVisibility(View.GONE);
				Glide.with(icon.getContext()).clear(icon);
				icon.setImageResource(R.drawable.ic_vault_in_list_big);
				ViewUtils.hide(dashIcon);
				title.setText(((Vault)item2).getDisplayName());
				restoreText.setVisibility(((Vault)item2).getStatus() == RecordState.ACTIVE ? View.GONE : View.VISIBLE);
				ViewUtils.hide(status);
			} else {
				throw new IllegalArgumentException("Unknown item type");
			}
		}
	}

	/**
	 * Rebuilds checkedIds from scratch with every VaultRecord row, skips Vault rows, and reports
	 * each record to onItemChecked as checked. onAllChecked fires once per record with the count
	 * so far: with 3 rows that are all records, it receives false, false and then true.
	 * notifyDataChanged then rebinds the rows so their checkboxes show the new state.
	 */
	public final void selectAll (){
		checkedIds.clear();
		for (AdditionalInfoObject<Object> obj : items2) {
			if (obj.getData() instanceof VaultRecord) {
                if (onItemChecked != null) {
                    onItemChecked.invoke((VaultRecord) obj.getData(), true);
                }

                checkedIds.add(((VaultRecord) obj.getData()).getRecordUuid());

				if (onAllChecked != null) {
					onAllChecked.invoke(items2.size() == checkedIds.size());
				}
			}
		}
		notifyDataChanged();
	}

	/**
	 * Empties checkedIds, then reports onAllChecked, which is true only when the list has no rows
	 * (0 == 0). selectionActive is not changed, and notifyDataChanged rebinds the rows unchecked.
	 */
	public final void clearSelection() {
	    ArrayList<String> selected = new ArrayList<>();
		checkedIds.clear();
		checkedIds.addAll(selected);
		if (onAllChecked != null) {
			onAllChecked.invoke(items2.size() == checkedIds.size());
		}

		notifyDataChanged();
	}

	/**
	 * Replaces checkedIds with the given UUIDs and shows checkboxes only if at least one is given,
	 * so an empty list hides them at the next rebind. onItemChecked is not called here.
	 */
	public final void setCheckedItems(@NonNull ArrayList<String> checks) {
	    checkedIds.clear();
		checkedIds.addAll(checks);
        selectionActive = checks.size() > 0;
		if (onAllChecked != null) {
			onAllChecked.invoke(items2.size() == checkedIds.size());
		}
		notifyDataChanged();
	}

	/**
	 * Records and vaults share one layout, so a holder can be reused across the two kinds and bind
	 * must reset everything that is specific to one type.
	 */
	@Override
	public int getItemType(int position) {
		// Same value for every position.
		return R.id.rootFL;
	}

	public final void setIconManager(@NonNull IconManager iconMAnager) {

	}
}
