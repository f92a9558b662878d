/*
 * View-side callbacks the wizard presenter drives: enabling the next button, refreshing the UI at
 * an index, and setting or reading password text.
 */
package app.evvizo.wizard;

import app.presenter.base.PresenterView;

public interface EvviZoWizardContract extends PresenterView {

  void nextButtonEnable(boolean state);

  void updateUI(int index, boolean updateAdapter);

  void setPasswords(String items);

  String[] getPasswords();

  final class DefaultImpls {
    // Bit 2 of the mask means updateAdapter was left out and defaults to true
    public static void updateUI$default(EvviZoWizardContract contract, int index,
        boolean updateAdapter, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateUI");
      }
      // Example: mask 2 with updateAdapter false calls updateUI(index, true); mask 0 passes
      // updateAdapter through unchanged.
      contract.updateUI(index, (mask & 2) != 0 ? true : updateAdapter);
    }
  }

}
