/*
 * Injects a SplashFragment's presenter. The stored provider supplies a SplashPresenter, and
 * injectMembers writes it into the fragment's field through the static injectPresenter.
 */
package app.launch.presenter;

import com.dordezo.passwarden.ui.screens.splash.SplashFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashFragmentInjector implements MembersInjector<SplashFragment> {
    public final Provider<SplashPresenter> presenterProvider;

    public SplashFragmentInjector(Provider<SplashPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static SplashFragmentInjector create(Provider<SplashPresenter> presenterProvider) {
        return new SplashFragmentInjector(presenterProvider);
    }

    /**
     * Calls the provider's get on every injection, so each fragment receives whatever the provider
     * returns at that moment.
     */
    @Override
    public void injectMembers(SplashFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Sets the fragment's presenter field directly.
     */
    public static void injectPresenter(SplashFragment instance, SplashPresenter presenter) {
        instance.presenter = presenter;
    }
}
