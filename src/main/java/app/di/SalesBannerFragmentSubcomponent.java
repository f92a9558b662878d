package app.di;

import com.dordezo.passwarden.ui.screens.salesbanner.SalesBannerFragment;

import k.b.b;

/**
 * Factory's type argument must stay SalesBannerFragment, matching the enclosing interface.
 */
public interface SalesBannerFragmentSubcomponent extends b<SalesBannerFragment> {
	interface Factory extends b.a<SalesBannerFragment> {
	}
}
