package app.di;

import android.app.KeyguardManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Nothing is cached: every get() reads contextProvider and asks AppModule.Providers for a manager
 * again.
 */
public final class KeyguardManagerFactory implements Factory<KeyguardManager> {
    public final Provider<Context> contextProvider;

    public KeyguardManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static KeyguardManagerFactory create(Provider<Context> contextProvider) {
        return new KeyguardManagerFactory(contextProvider);
    }

    /**
     * Static entry point usable without a factory instance; the manager passes through Preconditions.checkNotNullFromProvides
     * before it is returned.
     */
    public static KeyguardManager provideKeyguardManager(Context context) {
        KeyguardManager manager = AppModule.Providers.provideKeyguardManager(context);
        Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }

    @Override
    public KeyguardManager get() {
        return provideKeyguardManager(contextProvider.get());
    }
}
