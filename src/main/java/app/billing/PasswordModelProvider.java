/*
 * Dagger factory that builds a new PasswordModel on every get() call; the factory itself is one
 * shared instance kept in InstanceHolder and returned by getInstance.
 */
package app.billing;

import dagger.internal.Factory;

public final class PasswordModelProvider implements Factory<app.billing.PasswordModel> {
    public static PasswordModelProvider getInstance() {
        return PasswordModelProvider.InstanceHolder.getInstance();
    }

    public static PasswordModel create() {
        return new PasswordModel();
    }

    @Override
    public PasswordModel get() {
        return PasswordModelProvider.create();
    }

    public static final class InstanceHolder {
        public static final PasswordModelProvider INSTANCE = new PasswordModelProvider();

        public static PasswordModelProvider getInstance() {
            return INSTANCE;
        }
    }
}
