package app.di;

import android.annotation.TargetApi;
import android.app.Service;
import android.os.Build;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerApplication;
import k.b.b;

/**
 * Exposes the injector for Service classes.
 */
@TargetApi(Build.VERSION_CODES.O)
public interface ServiceInjectorComponent extends b<DaggerApplication> {
    DispatchingAndroidInjector<Service> serviceInjector();
}
