/*
 * Renders one vault member row, either an Invite or a Partner, and turns icon taps into
 * position-based VaultUserListener calls. The adapter sets the three mutable permission flags
 * before bind(), which reads them to choose among the share, resend and more icons. bind() first
 * resets icons and background because a holder is reused across rows. It then applies styling
 * based on status, role and label.
 */
package app.vault.edit.users;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;

import app.billing.AccessLevel;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Invite;
import app.keychain.model.Partner;
import app.model.enums.ConnectionState;
import app.ui.recycler.BaseViewHolder;
import app.util.ExtensionsKt;

import ema.util.ViewUtils;

import java.util.Locale;

import kotlin.text.StringsKt;

public final class VaultUserViewHolder extends BaseViewHolder<AdditionalInfoObject<Object>> {
    public final VaultUserListener listener;
    /**
     * These flags are read only inside bind(), so changing one has no visible effect until the row
     * is bound again.
     */
    public boolean canManage;
    public boolean canManageInvites;
    public boolean canRemove;

    public LinearLayout rootLayout;
    public FrameLayout avatarLayout;
    public ImageView avatarImage;
    public TextView avatarText;
    public TextView titleText;
    public TextView roleText;
    public ImageView resendInviteIcon;
    public ImageView moreIcon;
    public ImageView shareIcon;

    public VaultUserViewHolder(
            View itemView,
            VaultUserListener listener,
            boolean canManage,
            boolean canManageInvites,
            boolean canRemove) {
        super(itemView, listener);
        this.listener = listener;
        this.canManage = canManage;
        this.canManageInvites = canManageInvites;
        this.canRemove = canRemove;
        bindViews(itemView);
    }

    private void bindViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.rootLL);
        avatarLayout = (FrameLayout) view.findViewById(R.id.avatarFL);
        avatarImage = (ImageView) view.findViewById(R.id.avatarIV);
        avatarText = (TextView) view.findViewById(R.id.avatarTV);
        titleText = (TextView) view.findViewById(R.id.titleTV);
        roleText = (TextView) view.findViewById(R.id.roleTV);
        resendInviteIcon = (ImageView) view.findViewById(R.id.resendInviteIV);
        moreIcon = (ImageView) view.findViewById(R.id.moreIV);
        shareIcon = (ImageView) view.findViewById(R.id.shareIV);

        // Each icon routes to its own callback, so the listener can tell share, resend and more
        // taps apart.
        resendInviteIcon.setOnClickListener(v -> onResendClicked(v));
        moreIcon.setOnClickListener(v -> onMoreClicked(v));
        shareIcon.setOnClickListener(v -> onShareClicked(v));
    }

    public final void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    public final void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public final void setCanManageInvites(boolean canManageInvites) {
        this.canManageInvites = canManageInvites;
    }

    private void onMoreClicked(View view) {
        int position = getBindingAdapterPosition();
        // getBindingAdapterPosition() returns NO_POSITION when the holder is not tied to an
        // adapter item, for example while a removed row animates out; such taps are dropped
        // instead of sending -1.
        if (position != RecyclerView.NO_POSITION && listener != null) {
            listener.onMoreClick(position);
        }
    }

    private void onShareClicked(View view) {
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && listener != null) {
            listener.onShareClick(position);
        }
    }

    private void onResendClicked(View view) {
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && listener != null) {
            listener.onResendClick(position);
        }
    }

    public void bind(AdditionalInfoObject<Object> item) {
        // A null item returns before any view is touched, leaving whatever the holder showed last.
        if (item == null) {
            return;
        }
        // Every toggled element is reset first; otherwise a recycled holder could keep icons or a
        // green background from the row it showed before.
        ViewUtils.hide(resendInviteIcon);
        ViewUtils.hide(moreIcon);
        ViewUtils.hide(shareIcon);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // Invites in the PW state get a light green row background in addition to their icons.
        if (item.getData() instanceof Invite && ((Invite) item.getData()).getInviteStatus() == ConnectionState.PW) {
            rootLayout.setBackgroundColor(
                    ContextCompat.getColor(
                            rootLayout.getContext(),
                            R.color.accent_green_10
                    )
            );
        }

        // The current user's own row never gets share, resend or more actions.
        if (!item.isItsCurrentUser()) {
            Object content = item.getData();
            if (content instanceof Invite) {
                // Status decides the action icon: CONNECTED shows none, PW shows share, and any
                // other status shows resend, each only when canManage is true.
                switch (((Invite) item.getData()).getInviteStatus()) {
                    case CONNECTED:
                        break;
                    case PW:
                        if (canManage) ViewUtils.show(shareIcon);
                        break;
                    default:
                        if (canManage) {
                            ViewUtils.show(resendInviteIcon);
                            // The resend icon stays visible either way. It is drawn in full colour
                            // when isResendInvite() is true and in grayscale otherwise, and a tap
                            // still reaches the listener in both cases.
                            if (item.isResendInvite()) resendInviteIcon.setColorFilter(null);
                            else ExtensionsKt.makeGrayscale(resendInviteIcon);
                        }
                        break;
                }
                // Removal for an invite needs both canRemove and canManage, while a Partner row
                // needs canRemove and canManageInvites.
                if (canRemove && canManage) ViewUtils.show(moreIcon);
            } else if (content instanceof Partner) {
                if (canRemove && canManageInvites) ViewUtils.show(moreIcon);
            } else {
                throw new IllegalArgumentException("Unknown item type");
            }
        }

        Object content = item.getData();
        String label;
        // The label is the invitee email for an Invite and the username for a Partner. Any other
        // data throws here even on the current user's row, which skipped the earlier type check.
        if (content instanceof Invite) {
            label = ((Invite) item.getData()).getInviteeEmail();
        } else if (content instanceof Partner) {
            label = ((Partner) item.getData()).getUsername();
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }

        titleText.setText(label);

        AccessLevel role = item.getRole();
        roleText.setText(role.getTitle());

        // An owner row hides the more icon even if an earlier step showed it, so no removal menu
        // appears on it. It also shows a fixed owner image with no oval background.
        if (role == AccessLevel.OWNER) {
            ViewUtils.hide(moreIcon);
            ViewUtils.hide(avatarText);
            ViewUtils.show(avatarImage);
            avatarLayout.setBackgroundResource(0);
            avatarImage.setImageResource(R.drawable.ic_owner);
            titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.black_white));
        } else {
            ViewUtils.show(avatarText);
            ViewUtils.hide(avatarImage);
            avatarLayout.setBackgroundResource(R.drawable.white_oval);
            // Non-owner invites not in the PW state, CONNECTED included, are drawn grey; PW
            // invites and partners get normal text and an avatar colour derived from the label.
            if (item.getData() instanceof Invite && ((Invite) item.getData()).getInviteStatus() != ConnectionState.PW) {
                ColorStateList textColor = ColorStateList.valueOf(
                        ContextCompat.getColor(
                                titleText.getContext(),
                                R.color.text_grey
                        )
                );
                titleText.setTextColor(textColor);
                avatarLayout.setBackgroundTintList(textColor);
            } else {
                ColorStateList textColor = ColorStateList.valueOf(
                        ContextCompat.getColor(
                                titleText.getContext(),
                                R.color.black_white
                        )
                );
                titleText.setTextColor(textColor);
                avatarLayout.setBackgroundTintList(ColorStateList.valueOf(ExtensionsKt.nameToColor(label)));
            }
            // The avatar letter is the label's first character upper-cased with Locale.ROOT, so it
            // does not depend on device language; for example, a label beginning "maria" shows
            // "M", and an empty label shows nothing.
            Character firstChar = StringsKt.getOrNull(label, 0);
            avatarText.setText(firstChar != null
                    ? String.valueOf(firstChar.charValue()).toUpperCase(Locale.ROOT)
                    : "");
        }
    }
}
