/*
 * Holds one family-list row and fills it from an AdditionalInfoObject whose data must be a
 * TeamInvite or TeamMember. The constructor looks up the views once and wires each of the three
 * buttons to forward the current adapter position to the UserActionListener. bindItem sets button
 * visibility from readOnly, showActions, the data type and the role, then shows the username and
 * styles the avatar as an owner icon or a tinted circle with an initial.
 */
package app.zalvazo.members;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Invite;
import app.keychain.model.TeamInvite;
import app.keychain.model.TeamMember;
import app.billing.AccessLevel;
import app.ui.recycler.BaseViewHolder;
import app.util.ExtensionsKt;
import ema.util.ViewUtils;
import app.model.enums.ConnectionState;

import java.util.Locale;

public final class UserViewHolder extends BaseViewHolder<AdditionalInfoObject<Object>> {

    public FrameLayout avatarContainer;
    public ImageView avatarImage;
    public TextView avatarInitials;
    public TextView titleText;
    public ImageView resendInviteButton;
    public ImageView deleteButton;
    public ImageView recommendationsInviteButton;

    /**
     * Fixed at construction; when true the resend and delete buttons stay hidden and only the
     * recommendations-invite button is shown.
     */
    public final boolean readOnly;
    /**
     * Only bindItem reads this, so a change shows up after the next bind.
     */
    public boolean showActions;
    public final UserActionListener listener;

    public final void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    public UserViewHolder(View itemView, boolean readOnly,
            UserActionListener actionListener, boolean showActions) {
        super(itemView, actionListener);

        this.readOnly = readOnly;
        this.listener = actionListener;
        this.showActions = showActions;

        avatarContainer = itemView.findViewById(R.id.avatarFL);
        avatarImage = itemView.findViewById(R.id.avatarIV);
        avatarInitials = itemView.findViewById(R.id.avatarTV);
        titleText = itemView.findViewById(R.id.titleTV);
        resendInviteButton = itemView.findViewById(R.id.resendInviteIV);
        deleteButton = itemView.findViewById(R.id.deleteIV);
        recommendationsInviteButton = itemView.findViewById(R.id.recommendationsInviteIV);

        resendInviteButton.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, because the row may
            // have moved since; NO_POSITION means the holder is no longer tied to an item, so the
            // click is dropped.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                listener.onResendInviteClicked(position);
            }
        });

        deleteButton.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                listener.onDeleteClicked(position);
            }
        });

        recommendationsInviteButton.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                listener.onRecommendationsInviteClicked(position);
            }
        });
    }

    public void bindItem(AdditionalInfoObject<Object> item) {
        if (item == null) return;

        AccessLevel role = item.getRole();
        String text;
        // Example: readOnly false, showActions true, a TeamMember whose role is not OWNER gives
        // delete visible and resend and recommendations hidden; the same data as a TeamInvite also
        // shows resend.
        ViewUtils.setVisible(resendInviteButton, !readOnly && showActions && item.getData() instanceof TeamInvite);
        ViewUtils.setVisible(deleteButton, !readOnly && showActions && role != AccessLevel.OWNER);
        ViewUtils.setVisible(recommendationsInviteButton, readOnly);

        if (showActions) {
            // Clearing the filter matters because holders are recycled and may still carry the
            // grayscale from an earlier item; when showActions is false the filter is left as it
            // was.
            if (item.isResendInvite()) {
                resendInviteButton.setColorFilter(null);
            } else  {
                ExtensionsKt.makeGrayscale(resendInviteButton);
            }
        }

        if (item.getData() instanceof TeamInvite) {
            text = ((TeamInvite) item.getData()).getUsername();
        } else if (item.getData() instanceof TeamMember) {
            text = ((TeamMember) item.getData()).getUsername();
        } else {
            // Any other data type throws after the button visibility above has already been
            // changed.
            throw new IllegalArgumentException("Unknown item type");
        }

        titleText.setText(text);

        if (role == AccessLevel.OWNER) {
            ViewUtils.hide(avatarInitials);
            ViewUtils.show(avatarImage);

            // Resource 0 removes the oval background, so the owner icon shows without a circle
            // behind it.
            avatarContainer.setBackgroundResource(0);
            avatarImage.setImageResource(R.drawable.ic_owner);
            titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.black_white));
        } else {
            ViewUtils.show(avatarInitials);
            ViewUtils.hide(avatarImage);

            avatarContainer.setBackgroundResource(R.drawable.white_oval);
            // Invites whose status is not ConnectionState.PW get grey text and a grey avatar;
            // other invites and all members get a tint derived from the name.
            if (item.getData() instanceof Invite && ((Invite) item.getData()).getInviteStatus() != ConnectionState.PW) {
                ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(titleText.getContext(),
                        R.color.text_grey));
                titleText.setTextColor(color);
                avatarContainer.setBackgroundTintList(color);
            } else {
                ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(titleText.getContext(),
                        R.color.black_white));
                titleText.setTextColor(color);
                avatarContainer.setBackgroundTintList(ColorStateList.valueOf(ExtensionsKt.nameToColor(text)));
            }
        }

        // First letter of the name in upper case, empty for an empty name
        avatarInitials.setText(text.isEmpty()
                ? "" : String.valueOf(text.charAt(0)).toUpperCase(Locale.ROOT));
    }
}
