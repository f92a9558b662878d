/*
 * Shows the assignable roles in a recycler list. Each row is inflated from the role item layout
 * and wrapped in a UserRoleViewHolder that shares the adapter's click listener. The holder is then
 * filled from the role entry at its position.
 */
package app.vault.useraccess.role;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordezo.passwarden.R;

import app.billing.AccessLevel;
import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;

public final class UserRoleAdapter extends BaseListAdapter<UserRoleViewHolder, AdditionalInfoObject<AccessLevel>> {

    @Override
    @SuppressLint("InflateParams")
    public UserRoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        // Inflation goes through the base adapter helper with no parent, hence the lint
        // suppression.
        View itemView = inflateItemView(ctx, R.layout.item_user_role);
        return new UserRoleViewHolder(itemView, getListener());
    }

    @Override
    public void onBindViewHolder(UserRoleViewHolder holder, int position) {
        AdditionalInfoObject<AccessLevel> item = getItem(position);
        holder.bind(item);
    }

    /**
     * The list and listener go to BaseListAdapter, which serves getItem and getListener above.
     */
    public UserRoleAdapter(ArrayList<AdditionalInfoObject<AccessLevel>> items,
                           OnItemClickListener listener) {
        super(items, listener);
    }
}
