/*
 * Dagger Android member injector for PremiumFeaturesGuestFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.premiumfeaturesguest.PremiumFeaturesGuestFragment;

import dagger.android.AndroidInjector;

public interface PremiumFeaturesGuestFragmentSubcomponent extends AndroidInjector<PremiumFeaturesGuestFragment> {

    interface Builder extends AndroidInjector.Factory<PremiumFeaturesGuestFragment> {
    }

}
