/*
 * Callbacks a presenter uses to make the screen redraw its user list or its email list.
 */
package app.zalvazo.members;

import app.presenter.base.PresenterView;

public interface ZalvaZoView extends PresenterView {

    void updateUI(boolean isRefresh);

    void updateEmails();

    final class ZalvaZoViewDefaults {
        // Uses false for isRefresh when bit 0 of mask is set
        public static void updateUi(ZalvaZoView container, boolean isRefresh, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateUI");
            }
            // Example: mask 1 with isRefresh true calls updateUI(false), while mask 0 passes
            // isRefresh through unchanged; a non-null handler throws before updateUI runs.
            container.updateUI((mask & 1) != 0 ? false : isRefresh);
        }
    }
}
