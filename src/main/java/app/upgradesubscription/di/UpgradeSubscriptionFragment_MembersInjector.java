/*
 * Sets the PWFacade field on an UpgradeSubscriptionFragment directly, so the fragment can reach
 * the repository facade after injection.
 */
package app.upgradesubscription.di;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.upgradesubscription.UpgradeSubscriptionFragment;

import dagger.MembersInjector;

public final class UpgradeSubscriptionFragment_MembersInjector {
  public static void injectFacade(UpgradeSubscriptionFragment instance, PWFacade facade) {
    instance.facade = facade;
  }
}
