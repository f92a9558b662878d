/*
 * Presenter side of the wizard: supplies the checkable vault list, takes row clicks by position,
 * exposes a password and advances.
 */
package app.evvizo.wizard;

import java.util.ArrayList;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.presenter.base.Presenter;

public interface EvviZoWizardView extends
    Presenter<EvviZoWizardContract> {

  ArrayList<AdditionalInfoObject<Vault>> getItems();

  void onItemClick(int position);

  String getPassword();

  void next();
}
