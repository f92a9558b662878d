/*
 * Dagger Android member injector for UpgradeSubscriptionFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.upgradesubscription.UpgradeSubscriptionFragment;

import dagger.android.AndroidInjector;

public interface UpgradeSubscriptionFragmentSubcomponent extends AndroidInjector<UpgradeSubscriptionFragment> {

    interface Builder extends AndroidInjector.Factory<UpgradeSubscriptionFragment> {
    }

}
