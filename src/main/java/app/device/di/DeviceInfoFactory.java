/*
 * Dagger factory that builds a new DeviceInfo on every get() and asks the context provider for a
 * Context each time. The static newInstance lets generated code build one directly from a Context
 * it already holds.
 */
package app.device.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoFactory implements Factory<DeviceInfo> {

    private final Provider<Context> contextProvider;

    public static DeviceInfo newInstance(Context context) {
        return new DeviceInfo(context);
    }

    @Override
    public DeviceInfo get() {
        return newInstance(this.contextProvider.get());
    }

    public static DeviceInfoFactory create(Provider<Context> contextProvider) {
        return new DeviceInfoFactory(contextProvider);
    }


    public DeviceInfoFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
}
