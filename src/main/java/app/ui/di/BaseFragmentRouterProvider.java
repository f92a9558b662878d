/*
 * Dagger factory that builds a new Router for a BaseFragment through
 * BaseFragmentAccess.helper.createRouter.
 */
package app.ui.di;

import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.billing.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseFragmentRouterProvider implements Factory<Router> {

    /**
     * Null input throws inside createRouter, and checkNotNullFromProvides guards the built Router.
     */
    public static Router provideRouter(BaseFragment baseFragment, PreferencesManager preferencesStore) {
        Router createRouter = BaseFragmentAccess.helper.createRouter(baseFragment, preferencesStore);
        Preconditions.checkNotNullFromProvides(createRouter);
        return createRouter;
    }

    public Router get() {
        return provideRouter((BaseFragment) null, (PreferencesManager) null);
    }
}
