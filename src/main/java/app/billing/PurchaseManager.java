/*
 * Connects to Google Play Billing, matches the product catalogue from VaultApi with Play product
 * details, and keeps the result in skuDetailsList for purchase launches and lookups. Several
 * methods turn asynchronous billing callbacks into blocking calls: they start a query, then wait
 * on a local monitor that the callback notifies, so the calling thread stays blocked until the
 * callback runs. getPurchaseList must finish before launchPurchaseFlow or the find methods can see
 * any product. Purchase results come back through onPurchasesUpdated and go to the listener stored
 * by the latest launchPurchaseFlow call. billingResponseCode, set when setup finishes, decides
 * whether queries run at all.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;

import account.api.model.PeriodUnit;
import account.api.model.Product;
import account.api.model.ProductServices;
import account.api.model.ServicePeriod;
import app.keychain.model.PurchaseInfo;
import app.network.VaultApi;
import app.util.Optional;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class PurchaseManager implements PurchasesUpdatedListener {
    public final String logTag;
    public BillingClient billingClient;
    /**
     * Cache of purchasable products. getPurchaseList clears and refills it, and launchPurchaseFlow
     * and the find methods read it. getSkuDetailsList hands out this same list object.
     */
    public final ArrayList<PurchaseInfo> skuDetailsList;
    /**
     * Replaced on every launchPurchaseFlow call. It stays null until the first launch, and while
     * it is null purchase results are not reported to anyone.
     */
    public PurchaseResultListener purchaseResultListener;
    public final VaultApi apiManager;
    /**
     * Only compared against 3. While the setup callback has not run yet, the MIN_VALUE start value
     * lets queries go ahead.
     */
    public int billingResponseCode;

    public PurchaseManager(Context context, PreferencesManager preferencesManager, VaultApi apiManager) {
        super();
        this.logTag = PurchaseManager.class.getSimpleName();
        this.skuDetailsList = new ArrayList<>();

        this.billingResponseCode = Integer.MIN_VALUE;

        this.apiManager = apiManager;
        // The client is built from the application-wide context. Registering this object as
        // listener routes every purchase result to onPurchasesUpdated.
        BillingClient.Builder builder = BillingClient.newBuilder(PWApplication.Companion.getInstance().getApplicationContext());
        builder.enablePendingPurchases();
        builder.setListener(this);
        BillingClient client = builder.build();
        this.billingClient = client;
        // Connecting runs asynchronously, so the client may not be ready when the constructor
        // returns.
        this.connectBillingClient();
    }

    /**
     * Sends one product-details query for the given products. The callback attaches each returned
     * ProductDetails to every entry of apiPurchaseList that has the same identifier, adds that
     * entry to resultList, and then notifies purchaseMutex. Callers wait on the mutex only when
     * products is non-empty. Example: products ids ["x", null] makes a query for "x" only, and if
     * apiPurchaseList holds two entries with id "x", both get the details and both are appended.
     */
    public final void querySkuDetailsBatch(Object purchaseMutex, ArrayList<Product> products, String skuType, List<Product> apiPurchaseList, ArrayList<Product> resultList) {
        if (!products.isEmpty()) {
            ArrayList<QueryProductDetailsParams.Product> skuList = new ArrayList<>();

            for (Product product : products) {
                CharSequence identifier = product.getIdentifier();
                // Products with a null or empty identifier are left out. If every product is left
                // out, a query with an empty list is still sent.
                if (identifier != null && identifier.length() != 0) {
                    QueryProductDetailsParams.Product.Builder skuBuilder = QueryProductDetailsParams.Product.newBuilder();
                    String productId = product.getIdentifier();
                    Intrinsics.checkNotNull(productId);
                    skuBuilder.setProductId(productId);
                    // The product type is always "subs"; skuType does not change the query.
                    skuBuilder.setProductType("subs");
                    skuList.add(skuBuilder.build());
                }
            }

            QueryProductDetailsParams.Builder skuDetailsParamsBuilder = QueryProductDetailsParams.newBuilder();
            skuDetailsParamsBuilder.setProductList(skuList);
            new StringBuilder().append("querySkuDetailsAsync ").append(skuType).append(" ").append(this.billingClient.isReady()).toString();

            for (QueryProductDetailsParams.Product sku : skuList) {
                new StringBuilder().append("querySkuDetailsAsync_ ").append(skuType).append(" skuList ").append(sku).toString();
            }

            this.billingClient.queryProductDetailsAsync(skuDetailsParamsBuilder.build(), (billingResultInApp, skuDetailsListInApp) -> {
                new StringBuilder().append("querySkuDetailsAsync ").append(skuType).append(" ").append(billingResultInApp.getResponseCode()).toString();
                new StringBuilder().append("querySkuDetailsAsync ").append(skuType).append(" ").append(billingResultInApp.getDebugMessage()).toString();
                new StringBuilder().append("querySkuDetailsAsync ").append(skuType).append(" ").append(skuDetailsListInApp).toString();
                if (!skuDetailsListInApp.isEmpty()) {
                    for (ProductDetails skuDetail : (List<ProductDetails>) skuDetailsListInApp) {
                        for (Product product : apiPurchaseList) {
                            // Matching uses exact, case-sensitive equality of the catalogue
                            // identifier and the Play product id.
                            if (Intrinsics.areEqual(product.getIdentifier(), skuDetail.getProductId())) {
                                product.updateSkuDetails(skuDetail);
                                resultList.add(product);
                            }
                        }
                    }
                }
                // notifyAll must be called while holding the monitor, otherwise it throws
                // IllegalMonitorStateException.
                synchronized (purchaseMutex) {
                    purchaseMutex.notifyAll();
                }
            });
        } else {
            // Nothing to query: release the waiting caller right away
            synchronized (purchaseMutex) {
                purchaseMutex.notifyAll();
            }
        }
    }

    /**
     * A null list is ignored. Purchases with isAcknowledged() false are acknowledged and the rest are consumed.
     * Each call runs asynchronously, and its result only goes into a log string.
     */
    public final void consumeOrAcknowledge(List<Purchase> purchases) {
        if (purchases == null) return;

        for (Purchase purchase : purchases) {
            if (!purchase.isAcknowledged()) {
                com.android.billingclient.api.AcknowledgePurchaseParams.Builder acknowledgeParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                acknowledgeParams.setPurchaseToken(purchase.getPurchaseToken());
                this.billingClient.acknowledgePurchase(acknowledgeParams.build(), result -> {
                    new StringBuilder().append("acknowledgePurchase ").append(result).toString();
                });
            } else {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(purchase.getPurchaseToken());
                this.billingClient.consumeAsync(consumeParams.build(), (result, purchaseToken) -> {
                    new StringBuilder().append("consumeAsync ").append(result).toString();
                });
            }
        }
    }

    /**
     * Runs two purchase queries one after the other, "inapp" first and then "subs", and passes
     * each list to consumeOrAcknowledge. The calling thread blocks until both callbacks have run.
     * The same local monitor serves both waits.
     */
    public final void queryAllPurchases() throws InterruptedException {
        Object purchaseMutex = new Object();

        // In-app purchases
        QueryPurchasesParams.Builder inAppParams = QueryPurchasesParams.newBuilder();
        inAppParams.setProductType("inapp");
        this.billingClient.queryPurchasesAsync(inAppParams.build(), (result, purchasesList) -> {
            new StringBuilder().append("processSubsAndInAppPurchases queryPurchasesAsync SUBS purchasesList=").append(purchasesList).toString();
            this.consumeOrAcknowledge(purchasesList);
            synchronized (purchaseMutex) {
                purchaseMutex.notifyAll();
            }
        });
        synchronized (purchaseMutex) {
            // The subs query starts only after this wait returns, so the two queries never
            // overlap.
            purchaseMutex.wait();
        }

        // Subscription purchases
        QueryPurchasesParams.Builder subsParams = QueryPurchasesParams.newBuilder();
        subsParams.setProductType("subs");
        this.billingClient.queryPurchasesAsync(subsParams.build(), (result, purchasesList) -> {
            new StringBuilder().append("processSubsAndInAppPurchases queryPurchasesAsync INAPP purchasesList=").append(purchasesList).toString();
            this.consumeOrAcknowledge(purchasesList);
            synchronized (purchaseMutex) {
                purchaseMutex.notifyAll();
            }
        });
        synchronized (purchaseMutex) {
            purchaseMutex.wait();
        }
    }

    /**
     * Each subscription runs the callable, which blocks its thread until the subs query returns. A
     * null list from Play becomes an empty list, so the Single never emits null.
     */
    public final Single<List<Purchase>> restoreSubsObservable() {
        Single result = Single.fromCallable(() -> {
            Object purchaseMutex = new Object();
            // Holds the list so it can pass from the callback to the waiting thread.
            Ref.ObjectRef subs = new Ref.ObjectRef<>();

            QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
            paramsBuilder.setProductType("subs");
            this.billingClient.queryPurchasesAsync(paramsBuilder.build(), (billingResult, purchasesList) -> {
                new StringBuilder().append("restore queryPurchasesAsync SUBS purchasesList=").append(purchasesList).toString();
                subs.element = purchasesList;
                synchronized (purchaseMutex) {
                    purchaseMutex.notifyAll();
                }
            });
            synchronized (purchaseMutex) {
                purchaseMutex.wait();
            }

            new StringBuilder().append("restore subs=").append(subs.element).toString();
            List purchases = (List) subs.element;
            return purchases == null ? kotlin.collections.CollectionsKt.emptyList() : purchases;
        });
        return result;
    }

    /**
     * Looks up sku in the cache ignoring case with Locale.ROOT, and the first match wins:
     * "Pro.Year" matches a purchaseId of "pro.year". If nothing matches, or the match has no
     * ProductDetails, the listener gets onPurchaseError(4, "") and no flow starts.
     */
    public final void launchPurchaseFlow(String sku, AppCompatActivity activity, PurchaseResultListener purchaseResultListener) {
        // Stored before the lookup, so this listener receives both the error below and the later
        // onPurchasesUpdated result.
        this.purchaseResultListener = purchaseResultListener;
        Iterator<PurchaseInfo> iterator = this.skuDetailsList.iterator();

        ProductDetails skuDetails = null;
        PurchaseInfo param;
        String purchaseId;
        String skuLower;

        // Leaves the loop with param set to the first match, or null once the iterator runs out.
        do {
            if (!iterator.hasNext()) {
                param = null;
                break;
            }

            param = iterator.next();
            purchaseId = param.getPurchaseId().toLowerCase(Locale.ROOT);
            skuLower = sku.toLowerCase(Locale.ROOT);
        } while (!Intrinsics.areEqual(purchaseId, skuLower));

        if (param != null) {
            skuDetails = param.getSkuDetails();
        }

        if (skuDetails == null) {
            PurchaseResultListener listener = this.purchaseResultListener;
            if (listener != null) {
                listener.onPurchaseError(4, "");
            }

        } else {
            BillingFlowParams.ProductDetailsParams.Builder productParamBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();

            productParamBuilder.setProductDetails(skuDetails);
            List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
            // A product without subscription offers throws NullPointerException here.
            Intrinsics.checkNotNull(offers);
            // Takes the first entry. An empty list from getSubscriptionOfferDetails() throws
            // IndexOutOfBoundsException.
            productParamBuilder.setOfferToken(offers.get(0).getOfferToken());
            BillingFlowParams.ProductDetailsParams productParam = productParamBuilder.build();
            List paramsList = kotlin.collections.CollectionsKt.listOf(productParam);
            BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
            flowParamsBuilder.setProductDetailsParamsList(paramsList);
            BillingFlowParams flowParams = flowParamsBuilder.build();
            // The outcome is not returned here; it arrives later in onPurchasesUpdated.
            this.billingClient.launchBillingFlow(activity, flowParams);
        }
    }

    /**
     * With code 0 and a non-null list, each unacknowledged purchase gets an acknowledge request,
     * and every purchase is reported as success right away, without waiting for the acknowledge
     * callback. Any other case goes to the error branches. Code 0 with a null list also ends up in
     * the generic branch, as a message built with "0".
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        new StringBuilder().append("onPurchasesUpdated ").append(billingResult.getResponseCode()).toString();
        new StringBuilder().append("onPurchasesUpdated ").append(billingResult.getDebugMessage()).toString();
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    com.android.billingclient.api.AcknowledgePurchaseParams.Builder acknowledgeParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                    acknowledgeParams.setPurchaseToken(purchase.getPurchaseToken());
                    this.billingClient.acknowledgePurchase(acknowledgeParams.build(), acknowledgeBillingResult -> {
                        new StringBuilder().append("acknowledgePurchase ").append(acknowledgeBillingResult.getResponseCode()).append(" ").append(acknowledgeBillingResult.getDebugMessage()).toString();
                    });
                }

                PurchaseResultListener listener = this.purchaseResultListener;
                if (listener != null) {
                    listener.onPurchaseSuccess(purchase);
                }
            }

        } else {
            PurchaseResultListener listener;
            // Cancellation is reported with the fixed text "USER_CANCELED" rather than a resource
            // string.
            if (billingResult.getResponseCode() == 1) {
                listener = this.purchaseResultListener;
                if (listener != null) {
                    listener.onPurchaseError(billingResult.getResponseCode(), "USER_CANCELED");
                }
            } else if (billingResult.getResponseCode() == -1) {
                new StringBuilder().append("Subscription error -1. Code ").append(billingResult.getResponseCode()).toString();
                listener = this.purchaseResultListener;
                if (listener != null) {
                    int responseCode = billingResult.getResponseCode();
                    String serviceError = PWApplication.Companion.getInstance().getString(R.string.GOOGLE_PLAY_SERVICE_ERROR);
                    listener.onPurchaseError(responseCode, serviceError);
                }

            } else {
                // The response code is formatted into the resource string: code 7 gives
                // GOOGLE_PLAY_SUBSCRIPTION_ERROR filled with "7".
                String errorMessage = PWApplication.Companion.getInstance().getString(R.string.GOOGLE_PLAY_SUBSCRIPTION_ERROR, String.valueOf(billingResult.getResponseCode()));

                listener = this.purchaseResultListener;
                if (listener != null) {
                    listener.onPurchaseError(billingResult.getResponseCode(), errorMessage);
                }

            }
        }

    }

    /**
     * With the cache empty, the next getPurchaseList(true) loads from the API again instead of
     * returning the cache.
     */
    public final void clearSkuDetails() {
        this.skuDetailsList.clear();
    }

    /**
     * billingResponseCode is only set when setup finishes, asynchronously. When onBillingServiceDisconnected() fires, this
     * method runs again, and exceptions from reconnecting are printed and dropped.
     */
    public final void connectBillingClient() {
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                new StringBuilder().append("billingClient onBillingSetupFinished ").append("code = ").append(billingResult.getResponseCode()).toString();
                // Written from the billing callback and read by other threads without
                // synchronization.
                PurchaseManager.this.billingResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Connection lost: try to connect again
                try {
                    PurchaseManager.this.connectBillingClient();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns null at once when billing is unavailable. Otherwise it blocks until the subs query
     * returns, then gives the last element of the list, or null when the list is null or empty.
     */
    public final Purchase getLastPurchase() throws InterruptedException {
        // 3: billing is unavailable
        if (this.billingResponseCode == 3) return null;

        Object purchaseMutex = new Object();
        Ref.ObjectRef subs = new Ref.ObjectRef<>();
        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        paramsBuilder.setProductType("subs");
        this.billingClient.queryPurchasesAsync(paramsBuilder.build(), (result, purchasesList) -> {
            new StringBuilder().append("getLastPurchase queryPurchasesAsync SUBS purchasesList=").append(purchasesList).toString();
            subs.element = purchasesList;
            synchronized (purchaseMutex) {
                purchaseMutex.notifyAll();
            }

        });
        synchronized (purchaseMutex) {
            purchaseMutex.wait();
        }

        new StringBuilder().append("getLastPurchase subs=").append(subs.element).toString();
        List purchases = (List) subs.element;
        return purchases != null ? (Purchase) kotlin.collections.CollectionsKt.lastOrNull(purchases) : null;
    }

    public final Single<Optional<Purchase>> getLastPurchaseObservable() {
        // The purchase is wrapped in Optional because an RxJava 2 Single cannot emit null, and
        // getLastPurchase may return null.
        Single result = Single.fromCallable(() -> new Optional<>(this.getLastPurchase()));
        return result;
    }

    /**
     * With useCache and a non-empty cache, returns the live list without any network call.
     * Otherwise it fetches the catalogue, runs the blocking billing steps in the first map, and
     * rebuilds the cache in the second map.
     */
    @SuppressLint({"CheckResult"})
    public final Single<ArrayList<PurchaseInfo>> getPurchaseList(boolean useCache) {
        Single result;
        if (useCache && !this.skuDetailsList.isEmpty()) {
            result = Single.just(this.skuDetailsList);

        } else {
            // observeOn moves both maps onto an io thread, so the blocking waits below do not run
            // on the thread that delivered the API result.
            result = this.apiManager.getPurchasesSingle().observeOn(io.reactivex.schedulers.Schedulers.io()).map(apiPurchaseList -> {
                // 3: billing is unavailable
                if (billingResponseCode == 3) {
                    // Reconnecting starts here, but this call still fails. A later call can
                    // succeed once setup updates billingResponseCode.
                    connectBillingClient();
                    throw new IllegalStateException(PWApplication.Companion.getInstance().getString(R.string.GOOGLE_PLAY_SERVICE_ERROR));
                } else {
                    // Existing purchases are acknowledged or consumed before product details are
                    // loaded.
                    queryAllPurchases();
                    ArrayList<Product> recurringProducts = new ArrayList<>();
                    ArrayList<Product> nonRecurringProducts = new ArrayList<>();

                    for (Product product : (List<Product>) apiPurchaseList) {
                        if (product.isRecurring()) {
                            recurringProducts.add(product);
                        } else {
                            nonRecurringProducts.add(product);
                        }
                    }

                    // One monitor serves both batches; each wait belongs to the batch just
                    // started.
                    Object purchaseMutex = new Object();
                    ArrayList<Product> resultProductList = new ArrayList<>();
                    this.querySkuDetailsBatch(purchaseMutex, recurringProducts, "subs", (List<Product>) apiPurchaseList, resultProductList);
                    // Waits only when the batch is non-empty. An empty batch notifies at once,
                    // before anyone waits, so waiting here would never return.
                    if (!recurringProducts.isEmpty()) {
                        synchronized (purchaseMutex) {
                            purchaseMutex.wait();
                        }
                    }

                    this.querySkuDetailsBatch(purchaseMutex, nonRecurringProducts, "inapp", (List<Product>) apiPurchaseList, resultProductList);
                    if (!nonRecurringProducts.isEmpty()) {
                        synchronized (purchaseMutex) {
                            purchaseMutex.wait();
                        }
                    }

                    return resultProductList;
                }
            }).map(resultList -> {
                // The cache is cleared here, on the io thread, only after both detail queries have
                // finished.
                this.skuDetailsList.clear();
                ArrayList<PurchaseInfo> target = this.skuDetailsList;
                Collection<PurchaseInfo> purchaseInfos = new ArrayList<>();

                for (Product product : (ArrayList<Product>) resultList) {
                    CharSequence identifier = product.getIdentifier();
                    PurchaseInfo purchaseInfo;
                    // Products with no identifier or no Play details are dropped from the cache.
                    if (identifier != null && identifier.length() != 0 && product.getSkuDetails() != null) {
                        // Strips a trailing " (...)" suffix from the store texts
                        kotlin.text.Regex regex = new kotlin.text.Regex("(?> \\(.+?\\))$");
                        String id = product.getIdentifier();
                        Intrinsics.checkNotNull(id);
                        String service = product.getService();
                        String name = product.getName();
                        String cleanName = name != null ? regex.replace(name, "") : null;
                        String description = product.getDescription();
                        String cleanDescription = description != null ? regex.replace(description, "") : null;
                        PeriodUnit period = product.getPeriodType();
                        Integer periodLength = product.getPeriod();
                        ProductDetails skuDetails = product.getSkuDetails();
                        Intrinsics.checkNotNull(skuDetails);
                        ProductServices productServices = product.getServices();
                        Integer priority = product.getPriority();
                        // A missing priority becomes 0 and a missing mdBundle becomes false; a
                        // missing info list becomes empty.
                        int priorityValue = priority != null ? priority : 0;
                        Boolean mdBundle = product.getMdBundle();
                        boolean mdBundleValue = mdBundle != null ? mdBundle : false;
                        boolean recurring = product.isRecurring();
                        ArrayList<ServicePeriod> info = product.getInfo();
                        if (info == null) {
                            info = new ArrayList<>();
                        }
                        purchaseInfo = new PurchaseInfo(id, service, cleanName, cleanDescription, period, periodLength, skuDetails, productServices, priorityValue, mdBundleValue, recurring, info);
                    } else {
                        purchaseInfo = null;
                    }
                    if (purchaseInfo != null) {
                        purchaseInfos.add(purchaseInfo);
                    }
                }

                target.addAll(purchaseInfos);
                // Subscribers get a copy, so changes they make to it do not reach the cache.
                ArrayList copy = new ArrayList<>();
                kotlin.collections.CollectionsKt.toCollection(this.skuDetailsList, copy);
                return copy;
            });
        }

        return result;
    }

    /**
     * Returns the cache itself, so changes made by callers affect launches and lookups.
     */
    public final ArrayList<PurchaseInfo> getSkuDetailsList() {
        return this.skuDetailsList;
    }

    /**
     * Finds the entry whose purchaseId equals the argument exactly, then returns a bundle entry
     * whose info lists that entry's service (ignoring case) with the same period type and length.
     * The result is null when no entry matches, when the match is itself a bundle or has service
     * "passwarden_teams", or when no bundle fits.
     */
    public final PurchaseInfo findSkuDetailsById(String purchaseId) {
        PurchaseInfo selectedProduct = null;

        for (PurchaseInfo item : this.skuDetailsList) {
            if (item.getPurchaseId().equals(purchaseId)) {
                selectedProduct = item;
                break;
            }
        }

        if (selectedProduct == null) {
            return null;
        }

        PurchaseInfo bundleProduct = null;
        if (!selectedProduct.isMdBundle() && !StringsKt.equals(selectedProduct.getServiceName(), "passwarden_teams", true)) {
            // Look for a bundle that contains the selected service with the same period
            for (PurchaseInfo it : this.skuDetailsList) {
                if (it.isMdBundle()) {
                    ServicePeriod matchingService = null;
                    for (ServicePeriod servicePeriod : it.getInfo()) {
                        if (StringsKt.equals(servicePeriod.getService(), selectedProduct.getServiceName(), true)) {
                            matchingService = servicePeriod;
                            break;
                        }
                    }

                    if (matchingService != null && it.getPeriodType() == selectedProduct.getPeriodType() && Intrinsics.areEqual(it.getPeriodLength(), selectedProduct.getPeriodLength())) {
                        bundleProduct = it;
                        break;
                    }
                }
            }
        }

        return bundleProduct;
    }

    /**
     * Returns the first cached entry whose purchaseId contains the substring case-sensitively and
     * whose service is "passwarden_teams" ignoring case, or null.
     */
    public final PurchaseInfo findFamilyPurchase() {
        for (PurchaseInfo item : this.skuDetailsList) {
            if (StringsKt.contains(item.getPurchaseId(), ".family.pw.1y7dt.v1", false) && StringsKt.equals(item.getServiceName(), "passwarden_teams", true)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same search as findFamilyPurchase with a different id substring, but it needs the service
     * not to be "passwarden_teams".
     */
    public final PurchaseInfo findIndividualPurchase() {
        for (PurchaseInfo item : this.skuDetailsList) {
            if (StringsKt.contains(item.getPurchaseId(), ".pw.1year.7dt.v2", false) && !StringsKt.equals(item.getServiceName(), "passwarden_teams", true)) {
                return item;
            }
        }
        return null;
    }

    /**
     * launchPurchaseFlow calls onPurchaseError when a lookup fails, and onPurchasesUpdated calls
     * both methods with Play results.
     */
    public interface PurchaseResultListener {

        void onPurchaseError(int code, String message);

        void onPurchaseSuccess(Purchase purchase);
    }
}
