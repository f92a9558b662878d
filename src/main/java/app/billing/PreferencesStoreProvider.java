/*
 * Dagger factory for PreferencesManager: the factory is one shared instance held in Holder, but
 * get() and create() build a new PreferencesManager on each call, reopening both files and
 * rerunning the migration.
 */
package app.billing;

import dagger.internal.Factory;

public final class PreferencesStoreProvider implements Factory<PreferencesManager> {

    public static PreferencesStoreProvider instance() {
        return Holder.getInstance();
    }

    public static PreferencesManager create() {
        return new PreferencesManager();
    }

    @Override
    public PreferencesManager get() {
        return create();
    }

    public static final class Holder {

        /**
         * The Holder Instance Of This Factory.
         */
        public static final PreferencesStoreProvider INSTANCE = new PreferencesStoreProvider();

        public static PreferencesStoreProvider getInstance() {
            return INSTANCE;
        }
    }
}
