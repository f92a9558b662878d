/*
 * Dagger factory that returns a new PermissionHelper from each get() call; the factory itself is
 * one shared instance kept in a nested holder class.
 */
package app.util;

import dagger.internal.Factory;

public final class ServiceProvider implements Factory<PermissionHelper> {

    public static final class SingletonHolder {
        public static final ServiceProvider instance = new ServiceProvider();

        public static ServiceProvider getInstance() {
            return instance;
        }
    }

    public static ServiceProvider getInstance() {
        return ServiceProvider.SingletonHolder.getInstance();
    }

    /**
     * get() calls this, so each request receives a separate PermissionHelper.
     */
    public static PermissionHelper createService() {
        return new PermissionHelper();
    }

    @Override
    public PermissionHelper get() {
        PermissionHelper permissionHelper = createService();
        return permissionHelper;
    }

}
