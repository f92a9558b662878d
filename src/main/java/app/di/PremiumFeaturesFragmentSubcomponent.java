/*
 * Dagger Android member injector for PremiumFeaturesFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.premiumfeatures.PremiumFeaturesFragment;

import dagger.android.AndroidInjector;

public interface PremiumFeaturesFragmentSubcomponent extends AndroidInjector<PremiumFeaturesFragment> {

    interface Builder extends AndroidInjector.Factory<PremiumFeaturesFragment> {
    }

}
