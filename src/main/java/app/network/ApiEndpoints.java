package app.network;

import app.util.BuildVariant;

/*
 * API base URLs. The host prefix selects the environment: "dev-", "rc-" or none.
 */
public final class ApiEndpoints {

    public static final ApiEndpoints instance = new ApiEndpoints();

    /**
     * The same instance under the name Kotlin callers of a companion use.
     */
    public static final ApiEndpoints Companion = instance;


    /**
     * The dev flag is checked first, so it wins if both flags are set. With neither set, the
     * prefix is empty. The value is fixed once at class initialisation.
     */
    public static final String envPrefix = BuildVariant.INSTANCE.getApiDev() ? "dev-" : (BuildVariant.INSTANCE.getApiRc() ? "rc-" : "");

    /**
     * The system property "vault.api.server" (scheme, host and port, e.g. http://127.0.0.1:8766),
     * when set, takes the place of the hosts below, for the stand-in vault server on this machine.
     */
    public static final String server = System.getProperty("vault.api.server");

    /**
     * Static fields initialise in textual order, so envPrefix must stay above these URLs. If it
     * were declared below them, each URL would read null and contain "null".
     */
    public static final String apiBaseUrl = server != null ? server + "/api/v1/" : "https://" + envPrefix + "api.product.example/api/v1/";

    public static final String keychainUrl = server != null ? server + "/keychain/api/v1/" : "https://" + envPrefix + "keychain-api.vendor.example/api/v1/";

    public static final String sseUrl = server != null ? server + "/sse/" : "https://" + envPrefix + "sse.vendor.example/";

    public static final String authUrl = "https://" + envPrefix + "auth.partner.example/api/v1/";


    public final String getAuthUrl() {
        return authUrl;
    }

    public final String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public final String getKeychainUrl() {
        return keychainUrl;
    }

    public final String getSseUrl() {
        return sseUrl;
    }

    public final String getEnvPrefix() {
        return envPrefix;
    }
}
