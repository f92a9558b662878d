/*
 * Dagger Android member injector for PurchasesFragment, whose nested Builder is its creating
 * factory.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.purchases.plans.PurchasesFragment;

import dagger.android.AndroidInjector;

public interface PurchasesFragmentSubcomponent extends AndroidInjector<PurchasesFragment> {

    interface Builder extends AndroidInjector.Factory<PurchasesFragment> {
    }

}
