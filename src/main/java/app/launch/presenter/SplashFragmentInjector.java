package app.launch.presenter;

import com.dordezo.passwarden.ui.screens.splash.SplashFragment;

import dagger.MembersInjector;

public final class SplashFragmentInjector implements MembersInjector<SplashFragment> {

    @Override
    public void injectMembers(SplashFragment instance) {
        // The presenter is set through injectPresenter.
    }

    /**
     * Sets the fragment's presenter field directly. injectMembers does nothing, so this call is
     * required.
     */
    public static void injectPresenter(SplashFragment instance, SplashPresenter presenter) {
        instance.presenter = presenter;
    }
}
