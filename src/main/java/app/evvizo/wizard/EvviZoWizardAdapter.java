/*
 * Binds a list of vault entries, each wrapped with a checked flag, to RecyclerView rows; each row
 * is one checkbox whose clicks go to the listener given at construction.
 */
package app.evvizo.wizard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class EvviZoWizardAdapter
    extends BaseListAdapter<EvviZoWizardViewHolder, AdditionalInfoObject<Vault>> {

  public EvviZoWizardAdapter(ArrayList<AdditionalInfoObject<Vault>> items,
      OnItemClickListener onItemClickListener) {
    super(items, onItemClickListener);
  }

  @Override
  @SuppressLint("InflateParams")
  public EvviZoWizardViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    Context context = parent.getContext();
    View view = inflateItemView(context, R.layout.item_paranoid_mode_wizard_vault);
    // The adapter's listener is handed to every holder, so row clicks reach it with the clicked
    // position.
    return new EvviZoWizardViewHolder(view, getListener());
  }

  @Override
  public void onBindViewHolder(EvviZoWizardViewHolder holder,
      int position) {
    holder.bind(getItem(position));
  }
}
