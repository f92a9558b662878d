/*
 * Adapts a list of AdditionalInfoObject items to rows inflated from item_family_user. Each
 * UserViewHolder is created with the adapter's readOnly flag and listener, and the adapter's
 * current showActions flag is pushed into the holder right before every bind. Changing showActions
 * through setShowActions reaches rows already on screen only when they are bound again.
 */
package app.zalvazo.members;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.ListItemDiffCallback;

import java.util.ArrayList;

public final class FamilyUsersAdapter extends BaseListAdapter<UserViewHolder, AdditionalInfoObject<Object>> {

    public final boolean readOnly;
    public boolean showActions;
    public final UserActionListener actionListener;

    public FamilyUsersAdapter(ArrayList<AdditionalInfoObject<Object>> items,
            boolean readOnly,
            boolean showActions,
            UserActionListener actionListener) {
        // The listener goes to the base adapter and is also kept here so onCreateViewHolder can
        // hand it to each holder.
        super(items, actionListener);

        this.readOnly = readOnly;
        this.showActions = showActions;
        this.actionListener = actionListener;
    }

    @Override
    public DiffUtil.Callback getDiffCallback(
            ArrayList<AdditionalInfoObject<Object>> items,
            ArrayList<AdditionalInfoObject<Object>> newItems) {
        // The diff callback takes the old and new lists; how items match is decided by
        // ListItemDiffCallback.
        return new ListItemDiffCallback(items, newItems);
    }

    public UserActionListener getActionListener() {
        return actionListener;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Must come before bindItem, because bindItem reads showActions to decide which buttons
        // show and whether to gray the resend button.
        holder.setShowActions(showActions);
        holder.bindItem(getItem(position));
    }

    @SuppressLint("InflateParams")
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateItemView(parent.getContext(), R.layout.item_family_user);
        // The false passed for showActions is never what gets shown, since onBindViewHolder
        // overwrites it before every bind.
        return new UserViewHolder(itemView, readOnly, getActionListener(), false);
    }

    public final void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }
}
