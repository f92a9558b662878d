/*
 * Static helper that stores the given PWFacade in a SalesBannerFragment's facade field, replacing
 * any value already there.
 */
package app.ui.salesbanner;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.salesbanner.SalesBannerFragment;

import dagger.MembersInjector;

public final class SalesBannerFragmentMembersInjector {
    public static void injectPwFacade(SalesBannerFragment fragment, PWFacade pwFacade){
        fragment.facade = pwFacade;
    }
}
