/*
 * One wizard row: a checkbox showing a vault's display name and checked state, whose clicks are
 * reported by adapter position.
 */
package app.evvizo.wizard;

import android.view.View;
import android.widget.CheckBox;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;

public final class EvviZoWizardViewHolder
    extends BaseViewHolder<AdditionalInfoObject<Vault>> {

  public CheckBox checkBox;

  public EvviZoWizardViewHolder(View itemView,
      OnItemClickListener onItemClickListener) {
    super(itemView, onItemClickListener);
    final View findViewById = itemView.findViewById(R.id.checkBox);
    final CheckBox box = (CheckBox) findViewById;
    this.checkBox = box;
    box.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        // Position is read at click time, not at bind, so it follows item moves; it is NO_POSITION
        // if the holder is unbound.
        dispatchItemClick(getBindingAdapterPosition());
      }
    });
  }

  public void bind(AdditionalInfoObject<Vault> item) {
    // A null item returns early, leaving the checkbox text and state from any earlier binding.
    if (item == null) {
      return;
    }
    checkBox.setChecked(item.isChecked());
    checkBox.setText(item.getData().getDisplayName());
  }
}
