/*
 * Renders one role row: title, description and a check mark showing whether the entry's "CHECKED"
 * flag is set. Views are looked up once in the constructor and reused on every bind, and clicks go
 * to the listener passed to BaseViewHolder.
 */
package app.vault.useraccess.role;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.passwarden.R;

import app.billing.AccessLevel;
import app.keychain.model.AdditionalInfoObject;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;

public final class UserRoleViewHolder extends BaseViewHolder<AdditionalInfoObject<AccessLevel>> {

    public TextView titleView;
    public TextView descriptionView;
    public ImageView checkView;

    public void bind(AdditionalInfoObject<AccessLevel> item) {
        // A null item leaves the row showing whatever it held before.
        if (item == null) {
            return;
        }

        // This assumes the entry carries an AccessLevel; its title and description fill the two
        // text views.
        titleView.setText(item.getData().getTitle());
        descriptionView.setText(item.getData().getDescription());
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the role is
        // checked.
        checkView.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    public UserRoleViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        // These ids must exist in the row layout the adapter inflates, or the later setText calls
        // fail.
        View titleTextView = itemView.findViewById(R.id.titleTV);
        titleView = (TextView) titleTextView;

        View descriptionTextView = itemView.findViewById(R.id.descriptionTV);
        descriptionView = (TextView) descriptionTextView;

        View checkImageView = itemView.findViewById(R.id.checkIV);
        checkView = (ImageView) checkImageView;
    }
}
