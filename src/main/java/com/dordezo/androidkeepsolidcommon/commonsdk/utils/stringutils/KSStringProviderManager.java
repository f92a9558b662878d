/*
 * A lazily created, process-wide instance holds one string provider: KSDefaultStringProvider until
 * init replaces it, after which getStringProvider returns whatever was set last.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

/**
 * Holds the string provider the application registered, or the default one.
 */
public class KSStringProviderManager {

    private static KSStringProviderManager instance;

    private KSDefaultStringProvider stringProvider = new KSDefaultStringProvider();

    public static synchronized KSStringProviderManager getInstance() {
        if (instance == null) {
            instance = new KSStringProviderManager();
        }
        return instance;
    }

    /**
     * Replaces the provider for every later caller; a null argument is stored as given.
     */
    public void init(KSDefaultStringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    public KSDefaultStringProvider getStringProvider() {
        return stringProvider;
    }
}
