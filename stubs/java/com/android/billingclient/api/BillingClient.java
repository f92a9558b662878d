// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves here.
// It holds only what the app calls; see BillingClient for how it answers.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Behaves as a store account that has bought nothing: the connection succeeds, product queries
 * answer with no products, purchase queries with an empty list, and a purchase flow fails with
 * BILLING_UNAVAILABLE. Only a test may change these answers, through {@link #setTestAnswers}.
 * Callbacks arrive a little later on a background thread, because callers block on a monitor
 * right after asking.
 */
public class BillingClient {

    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;

    private static volatile List<ProductDetails> testProducts = Collections.emptyList();
    private static volatile List<Purchase> testPurchases = Collections.emptyList();
    private static volatile int testFlowCode = BILLING_UNAVAILABLE;

    private static final ScheduledExecutorService CALLBACKS = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "billing-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    /** For tests only (the app never calls it): known products, owned purchases, flow result. */
    public static void setTestAnswers(List<ProductDetails> products, List<Purchase> purchases, int purchaseFlowCode) {
        testProducts = products == null ? Collections.emptyList() : new ArrayList<>(products);
        testPurchases = purchases == null ? Collections.emptyList() : new ArrayList<>(purchases);
        testFlowCode = purchaseFlowCode;
    }

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void later(Runnable task) {
        CALLBACKS.schedule(task, 20, TimeUnit.MILLISECONDS);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        later(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.products) {
            for (ProductDetails details : testProducts) {
                if (details.getProductId().equals(wanted.productId)) found.add(details);
            }
        }
        later(() -> responseListener.onProductDetailsResponse(new BillingResult(OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(testPurchases);
        later(() -> responseListener.onQueryPurchasesResponse(new BillingResult(OK, ""), owned));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = testFlowCode;
        BillingResult result = new BillingResult(code, code == OK ? "" : "Billing is not available in this build");
        List<Purchase> bought = code == OK ? new ArrayList<>(testPurchases) : null;
        if (listener != null) later(() -> listener.onPurchasesUpdated(result, bought));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        later(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(OK, "")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        later(() -> responseListener.onConsumeResponse(new BillingResult(OK, ""), params.purchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
