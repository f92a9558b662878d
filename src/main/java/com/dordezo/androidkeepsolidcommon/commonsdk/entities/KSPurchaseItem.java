package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

/**
 * A store purchase to validate with the account server: the purchase data as the store gave it
 * (its JSON) and the store's signature of it.
 */
public class KSPurchaseItem {

    private final String purchaseData;
    private final String signature;

    public KSPurchaseItem(String purchaseData, String signature) {
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }
}
