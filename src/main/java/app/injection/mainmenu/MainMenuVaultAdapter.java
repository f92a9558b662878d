/*
 * Recycler adapter for the menu's vault list. It keeps the listener as a MainMenuVaultListener so
 * that onCreateViewHolder can pass that narrower type to each MainMenuVaultViewHolder it creates
 * from the vault row layout. onBindViewHolder hands the item at a given position to the holder's
 * bind.
 */
package app.injection.mainmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.ui.recycler.BaseListAdapter;

import java.util.ArrayList;

public final class MainMenuVaultAdapter extends BaseListAdapter<MainMenuVaultViewHolder, AdditionalInfoObject<Vault>> {
    /**
     * This is the same listener that goes to the base class, kept here with its vault-specific
     * type.
     */
    public final MainMenuVaultListener listener1;

    public MainMenuVaultAdapter(ArrayList<AdditionalInfoObject<Vault>> items, MainMenuVaultListener listener) {
        super(items, listener);
        this.listener1 = listener;
    }

    public MainMenuVaultListener getVaultListener() {
        return listener1;
    }

    @Override
    public void onBindViewHolder(MainMenuVaultViewHolder holder, int position) {
        // The raw cast lets getItem's result reach bind without a generic type check.
        holder.bind((AdditionalInfoObject) getItem(position));
    }

    @Override
    @SuppressLint("InflateParams")
    public MainMenuVaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateItemView(context, R.layout.item_main_menu_vault);
        MainMenuVaultListener listener = getVaultListener();
        return new MainMenuVaultViewHolder(view, listener);
    }
}
