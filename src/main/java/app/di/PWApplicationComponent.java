package app.di;

import android.app.Application;

import com.dordezo.passwarden.app.PWApplication;

import dagger.android.support.DaggerApplication;
import dagger.android.AndroidInjector;

/**
 * Root component typed on DaggerApplication: serviceComponent hands out the Service injector
 * component, and inject fills a PWApplication's members.
 */
public interface PWApplicationComponent extends AndroidInjector<DaggerApplication> {
    /***
     * Get ServiceInjectorComponent instance
     * @return ServiceInjectorComponent instance
     */
    ServiceInjectorComponent serviceComponent();

    void inject(PWApplication app);

    /**
     * Builder for PWApplicationComponent.
     */
    interface Builder {
        /**
         * @param application the application instance
         * @return A PWApplicationComponent.Builder
         */
        PWApplicationComponent.Builder setApplication(Application application);

        /**
         * This will create an instance of PWApplicationComponent.
         *
         * @return PWApplicationComponent
         */
        PWApplicationComponent build();
    }
}
