/*
 * Dagger factory for MasterPasswordDialog. get builds a new, unscoped dialog presenter on each
 * call, and a single factory instance is shared through a holder class.
 */
package app.util;

import dagger.internal.Factory;

public final class PresenterProvider implements Factory<MasterPasswordDialog> {

    /**
     * The holder's static field is created when the holder class is first loaded, so the single
     * instance is made on the first getInstance call.
     */
    public static final class InstanceHolder {
        public static final PresenterProvider instance = new PresenterProvider();

        public static PresenterProvider getInstance() {
            return instance;
        }
    }

    public static PresenterProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static MasterPasswordDialog create() {
        return new MasterPasswordDialog();
    }

    @Override
    public MasterPasswordDialog get() {
        return create();
    }
}
