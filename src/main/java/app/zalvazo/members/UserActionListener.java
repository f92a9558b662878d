package app.zalvazo.members;

import app.ui.recycler.OnItemClickListener;

/**
 * Row callbacks receive a binding adapter position that the holder has already checked against
 * NO_POSITION.
 */
public interface UserActionListener extends OnItemClickListener {

    void onResendInviteClicked(int position);

    void onDeleteClicked(int position);

    void onRecommendationsInviteClicked(int position);

    // Empty default implementations of the listener callbacks
    final class UserActionListenerDefaults {

        /**
         * These ignore target and pos and return at once.
         */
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
