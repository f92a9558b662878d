/*
 * Callbacks that UserViewHolder calls with an adapter position when a row's resend, delete or
 * recommendations-invite button is tapped. Every default here does nothing, so implementers
 * override only the actions they handle.
 */
package app.zalvazo.members;

import app.ui.recycler.OnItemClickListener;

public interface UserActionListener extends OnItemClickListener {

    default void onResendInviteClicked(int position) {
        UserActionListenerDefaults.onResendDefault(this, position);
    }

    default void onDeleteClicked(int position) {
        UserActionListenerDefaults.onDeleteDefault(this, position);
    }

    default void onRecommendationsInviteClicked(int position) {
        UserActionListenerDefaults.onRecommendationsDefault(this, position);
    }

    /**
     * Row clicks from the base listener are dropped unless an implementer overrides this.
     */
    @Override
    default void onItemClick(int position) {
    }

    // Empty default implementations of the listener callbacks
    final class UserActionListenerDefaults {

        public static void onResendDefault(UserActionListener target, int pos) {

        }

        public static void onDeleteDefault(UserActionListener target, int pos) {

        }

        public static void onRecommendationsDefault(UserActionListener target, int pos) {

        }

        public static void onCancelDefault(UserActionListener target, int pos) {

        }
    }
}
