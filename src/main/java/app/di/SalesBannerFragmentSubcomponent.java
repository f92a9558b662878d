/*
 * Declares a Dagger Android injector for SalesBannerFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.salesbanner.SalesBannerFragment;

import dagger.android.AndroidInjector;

public interface SalesBannerFragmentSubcomponent extends AndroidInjector<SalesBannerFragment> {
	interface Factory extends AndroidInjector.Factory<SalesBannerFragment> {
	}
}
