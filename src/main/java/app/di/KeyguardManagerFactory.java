package app.di;

import android.app.KeyguardManager;
import android.content.Context;

import k.c.c_2;
import k.c.f_2;
import m.a.a;

/**
 * Nothing is cached: every get() reads contextProvider and asks AppModule.providers for a manager
 * again.
 */
public final class KeyguardManagerFactory implements c_2<KeyguardManager> {
    public final a<Context> contextProvider;

    public KeyguardManagerFactory(a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static KeyguardManagerFactory create(a<Context> contextProvider) {
        return new KeyguardManagerFactory(contextProvider);
    }

    /**
     * Static entry point usable without a factory instance; the manager passes through f_2.f
     * before it is returned.
     */
    public static KeyguardManager provideKeyguardManager(Context context) {
        KeyguardManager manager = AppModule.providers.provideKeyguardManager(context);
        f_2.f(manager);
        return manager;
    }

    @Override
    public KeyguardManager get() {
        return provideKeyguardManager(contextProvider.get());
    }
}
