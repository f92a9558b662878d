/*
 * Gives an AutofillSplashFragment its presenter by writing the fragment's presenter field in the
 * static injectPresenter, while injectMembers leaves the fragment untouched.
 */
package app.autofill.splash.di;

import com.dordezo.passwarden.ui.screens.autofill.autofillsplash.AutofillSplashFragment;

import dagger.MembersInjector;

public final class AutofillSplashFragmentInjector implements MembersInjector<AutofillSplashFragment> {

    @Override
    public void injectMembers(AutofillSplashFragment instance) {
        // The presenter is set through injectPresenter.
    }

    public static void injectPresenter(AutofillSplashFragment instance, AutofillSplashPresenter presenter) {
        instance.presenter = presenter;
    }
}
