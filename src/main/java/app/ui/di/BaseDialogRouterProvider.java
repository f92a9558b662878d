/*
 * Dagger factory that builds a new Router for a BaseDialogFragment through
 * BaseDialogAccess.helper.createRouter.
 */
package app.ui.di;

import com.dordezo.passwarden.ui.base.BaseDialogFragment;

import app.device.di.Router;
import app.billing.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDialogRouterProvider implements Factory<Router> {

    /**
     * createRouter throws on a null fragment or null preferences, and checkNotNullFromProvides
     * guards the built Router.
     */
    public static Router provideRouter(BaseDialogFragment baseDialogFragment, PreferencesManager preferencesStore) {
        Router createRouter = BaseDialogAccess.helper.createRouter(baseDialogFragment, preferencesStore);
        Preconditions.checkNotNullFromProvides(createRouter);
        return createRouter;
    }

    public Router get() {
        return provideRouter((BaseDialogFragment) null, (PreferencesManager) null);
    }
}
