/*
 * Component interface over DaggerApplication whose serviceInjector() hands out the dispatching
 * injector for Service subclasses. @TargetApi marks it for lint as Android O code.
 */
package app.di;

import android.annotation.TargetApi;
import android.app.Service;
import android.os.Build;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerApplication;
import dagger.android.AndroidInjector;

/**
 * Exposes the injector for Service classes.
 */
@TargetApi(Build.VERSION_CODES.O)
public interface ServiceInjectorComponent extends AndroidInjector<DaggerApplication> {
    DispatchingAndroidInjector<Service> serviceInjector();
}
