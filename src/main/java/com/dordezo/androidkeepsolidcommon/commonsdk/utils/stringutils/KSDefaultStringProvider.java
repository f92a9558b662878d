package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

/**
 * Product name and links the SDK's screens show. An application extends it with its own.
 */
public class KSDefaultStringProvider {

    public String getProductName() {
        return "";
    }

    public String getAppWebsiteLink() {
        return "";
    }

    public String getPrivacyLink() {
        return getAppWebsiteLink();
    }

    public String getEuaLink() {
        return getAppWebsiteLink();
    }

    public String getDataUsageLink() {
        return getAppWebsiteLink();
    }
}
