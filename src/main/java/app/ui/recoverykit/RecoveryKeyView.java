/*
 * View for the recovery-key screen: fills three text fields, shows a QR Bitmap and reveals the
 * content.
 */
package app.ui.recoverykit;

import android.graphics.Bitmap;

import app.presenter.base.PresenterView;

public interface RecoveryKeyView extends PresenterView {
    void fillFields(String organizationId, String join_key, String username);

    void showQRCode(Bitmap qrCode);

    void showContent();
}
