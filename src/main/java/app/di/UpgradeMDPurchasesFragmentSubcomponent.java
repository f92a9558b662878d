/*
 * Dagger Android member injector for UpgradeMDPurchasesFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.purchases.upgrademd.UpgradeMDPurchasesFragment;

import dagger.android.AndroidInjector;

public interface UpgradeMDPurchasesFragmentSubcomponent extends AndroidInjector<UpgradeMDPurchasesFragment> {

    interface Builder extends AndroidInjector.Factory<UpgradeMDPurchasesFragment> {
    }

}
