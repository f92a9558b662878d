/*
 * Dagger factory that creates a new NetworkUtils on each get() call, while the factory itself is
 * one shared instance held in a nested holder class.
 */
package app.util;

import com.dordezo.passwarden.utils.NetworkUtils;

import dagger.internal.Factory;

public final class NetworkUtilsProvider implements Factory<NetworkUtils> {

    /**
     * The holder's field is set when the holder class is initialized, so every getInstance call
     * returns the same factory.
     */
    public static final class SingletonHolder {
        public static final NetworkUtilsProvider instance = new NetworkUtilsProvider();

        public static NetworkUtilsProvider getInstance() {
            return instance;
        }
    }

    public static NetworkUtilsProvider getInstance() {
        return NetworkUtilsProvider.SingletonHolder.getInstance();
    }

    public static NetworkUtils createNetworkUtils() {
        return new NetworkUtils();
    }

    @Override
    public NetworkUtils get() {
        NetworkUtils networkUtils = NetworkUtilsProvider.createNetworkUtils();
        return networkUtils;
    }
}
