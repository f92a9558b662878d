/*
 * The contract between the expiry settings screen and its presenter: positions passed to the two
 * selection callbacks index into the lists returned by getSettingItems and getExpiryItems
 * respectively.
 */
package app.vaultitem.settingsexpired;

import app.keychain.model.AdditionalInfoObject;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface SettingsExpiredPresenter extends Presenter<SettingsExpiredView> {

    void onSettingSelected(int position);

    void onExpiryItemSelected(int position);

    ArrayList<AdditionalInfoObject<String>> getExpiryItems();

    boolean onBackPressed();

    ArrayList<AdditionalInfoObject<String>> getSettingItems();
}
