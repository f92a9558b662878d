// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves here.
// It holds only what the app calls; see BillingClient for how it answers.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Built only by tests (see BillingClient.setTestAnswers); the stand-in never sells anything. */
public final class Purchase {
    private final String purchaseToken;
    private final List<String> products;
    private final boolean acknowledged;

    public Purchase(String purchaseToken, List<String> products, boolean acknowledged) {
        this.purchaseToken = purchaseToken;
        this.products = new ArrayList<>(products);
        this.acknowledged = acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** The purchase as JSON, as the store hands it to the app for validation. */
    public String getOriginalJson() {
        try {
            return new JSONObject().put("purchaseToken", purchaseToken)
                    .put("productIds", new JSONArray(products))
                    .put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test purchase carries no store signature. */
    public String getSignature() {
        return "";
    }
}
