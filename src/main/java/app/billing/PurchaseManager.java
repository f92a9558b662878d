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

import i.b.a.a.e_2;
import i.b.a.a.g_2;
import i.b.a.a.h_2;
import i.b.a.a.i_2;
import i.b.a.a.j_2;
import i.b.a.a.n_2;
import i.b.a.a.q;
import i.b.a.a.r_2;
import i.b.a.a.s_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import l.a.v;

import kotlin.jvm.internal.Intrinsics;
import o.t.c.x;
import o.z.o_2;

/**
 * Connects to the billing client as soon as it is built, merges backend products with store
 * details into the skuDetailsList cache, runs purchase flows and acknowledges purchases. Several
 * methods block their thread on a mutex until a billing callback answers, so they must run off the
 * main thread.
 */
public final class PurchaseManager implements q {
    public final String logTag;
    public e_2 billingClient;
    public final ArrayList<PurchaseInfo> skuDetailsList;
    public PurchaseResultListener purchaseResultListener;
    public final VaultApi apiManager;
    public int billingResponseCode;

    public PurchaseManager(Context context, PreferencesStore preferencesManager, VaultApi apiManager) {
        super();
        this.logTag = PurchaseManager.class.getSimpleName();
        this.skuDetailsList = new ArrayList<>();

        // MIN_VALUE means setup has not reported yet. It differs from 3, so getLastPurchase and
        // getPurchaseList go ahead before setup finishes.
        this.billingResponseCode = Integer.MIN_VALUE;

        this.apiManager = apiManager;
        // The client is built from the application context so it can outlive any activity.
        e_2.a builder = e_2.e(PWApplication.Companion.getInstance().getApplicationContext());
        builder.b();
        builder.c(this);
        e_2 client = builder.a();
        this.billingClient = client;
        this.connectBillingClient();
    }

    /**
     * Sends one store query for products with a non-empty identifier. The answer is matched
     * against apiPurchaseList, not only against products, and matched entries are appended to
     * resultList. purchaseMutex is always notified once, even when the answer is empty. For an
     * empty products list the notify happens at once with no waiter, so the caller must wait only
     * when products is non-empty.
     */
    public final void querySkuDetailsBatch(Object purchaseMutex, ArrayList<Product> products, String skuType, List<Product> apiPurchaseList, ArrayList<Product> resultList) {
        if (!products.isEmpty()) {
            ArrayList<r_2.b> skuList = new ArrayList<>();

            for (Product product : products) {
                CharSequence identifier = product.getIdentifier();
                if (identifier != null && identifier.length() != 0) {
                    r_2.b.a skuBuilder = r_2.b.a();
                    String productId = product.getIdentifier();
                    Intrinsics.checkNotNull(productId);
                    skuBuilder.b(productId);
                    skuBuilder.c("subs");
                    skuList.add(skuBuilder.a());
                }
            }

            r_2.a skuDetailsParamsBuilder = r_2.a();
            skuDetailsParamsBuilder.b(skuList);
            new StringBuilder().append("querySkuDetailsAsync ").append(skuType).append(" ").append(this.billingClient.c()).toString();

            for (r_2.b sku : skuList) {
                new StringBuilder().append("querySkuDetailsAsync_ ").append(skuType).append(" skuList ").append(sku).toString();
            }

            this.billingClient.f(skuDetailsParamsBuilder.a(), (billingResultInApp, skuDetailsListInApp) -> {
                new StringBuilder().append("querySkuDetailsAsync ").append(skuType).append(" ").append(billingResultInApp.b()).toString();
                new StringBuilder().append("querySkuDetailsAsync ").append(skuType).append(" ").append(billingResultInApp.a()).toString();
                new StringBuilder().append("querySkuDetailsAsync ").append(skuType).append(" ").append(skuDetailsListInApp).toString();
                if (!skuDetailsListInApp.isEmpty()) {
                    for (n_2 skuDetail : (List<n_2>) skuDetailsListInApp) {
                        for (Product product : apiPurchaseList) {
                            if (Intrinsics.areEqual(product.getIdentifier(), skuDetail.b())) {
                                product.updateSkuDetails(skuDetail);
                                resultList.add(product);
                            }
                        }
                    }
                }
                // Reached for empty answers too, so the waiting caller always resumes.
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
     * A null list is ignored. Purchases with e() false are acknowledged and the rest are consumed.
     * Each call runs asynchronously, and its result only goes into a log string.
     */
    public final void consumeOrAcknowledge(List<Purchase> purchases) {
        if (purchases == null) return;

        for (Purchase purchase : purchases) {
            if (!purchase.e()) {
                i.b.a.a.a.a_2 acknowledgeParams = i.b.a.a.a.b();
                acknowledgeParams.b(purchase.b());
                this.billingClient.a(acknowledgeParams.a(), result -> {
                    new StringBuilder().append("acknowledgePurchase ").append(result).toString();
                });
            } else {
                j_2.a consumeParams = j_2.b();
                consumeParams.b(purchase.b());
                this.billingClient.b(consumeParams.a(), (result, purchaseToken) -> {
                    new StringBuilder().append("consumeAsync ").append(result).toString();
                });
            }
        }
    }

    /**
     * Runs "inapp" and then "subs", one after the other, on the same mutex. The second query
     * starts only after the first callback has notified. Blocks the calling thread twice.
     */
    public final void queryAllPurchases() throws InterruptedException {
        Object purchaseMutex = new Object();

        // In-app purchases
        s_2.a inAppParams = s_2.a();
        inAppParams.b("inapp");
        this.billingClient.g(inAppParams.a(), (result, purchasesList) -> {
            new StringBuilder().append("processSubsAndInAppPurchases queryPurchasesAsync SUBS purchasesList=").append(purchasesList).toString();
            this.consumeOrAcknowledge(purchasesList);
            synchronized (purchaseMutex) {
                purchaseMutex.notifyAll();
            }
        });
        // The callback may run on another thread. The caller stays here until it notifies.
        synchronized (purchaseMutex) {
            purchaseMutex.wait();
        }

        // Subscription purchases
        s_2.a subsParams = s_2.a();
        subsParams.b("subs");
        this.billingClient.g(subsParams.a(), (result, purchasesList) -> {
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
     * The lambda blocks whichever thread it runs on until the "subs" query calls back. A null list
     * from the callback is not returned as null.
     */
    public final v<List<Purchase>> restoreSubsObservable() {
        v result = v.l(() -> {
            Object purchaseMutex = new Object();
            x subs = new x<>();

            s_2.a paramsBuilder = s_2.a();
            paramsBuilder.b("subs");
            this.billingClient.g(paramsBuilder.a(), (billingResult, purchasesList) -> {
                new StringBuilder().append("restore queryPurchasesAsync SUBS purchasesList=").append(purchasesList).toString();
                subs.e = purchasesList;
                synchronized (purchaseMutex) {
                    purchaseMutex.notifyAll();
                }
            });
            synchronized (purchaseMutex) {
                purchaseMutex.wait();
            }

            new StringBuilder().append("restore subs=").append(subs.e).toString();
            List purchases = (List) subs.e;
            return purchases == null ? o.o.m_2.h() : purchases;
        });
        return result;
    }

    /**
     * Needs skuDetailsList loaded by getPurchaseList first. If nothing matches, the listener gets
     * code 4 with an empty message and no flow starts.
     */
    public final void launchPurchaseFlow(String sku, AppCompatActivity activity, PurchaseResultListener purchaseResultListener) {
        // Kept on the manager, so later purchase updates go to the most recently set listener.
        this.purchaseResultListener = purchaseResultListener;
        Iterator<PurchaseInfo> iterator = this.skuDetailsList.iterator();

        n_2 skuDetails = null;
        PurchaseInfo param;
        String purchaseId;
        String skuLower;

        do {
            if (!iterator.hasNext()) {
                param = null;
                break;
            }

            param = iterator.next();
            // Both ids are lowercased with Locale.ROOT, so case does not matter and the device
            // locale (e.g. Turkish dotless i) cannot change the result.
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
            h_2.b.a productParamBuilder = h_2.b.a();

            productParamBuilder.c(skuDetails);
            List<n_2.d_2> offers = skuDetails.d();
            Intrinsics.checkNotNull(offers);
            // Takes the first entry. An empty list from skuDetails.d() throws
            // IndexOutOfBoundsException.
            productParamBuilder.b(offers.get(0).a());
            h_2.b productParam = productParamBuilder.a();
            List paramsList = o.o.l_2.b(productParam);
            h_2.a flowParamsBuilder = h_2.a();
            flowParamsBuilder.b(paramsList);
            h_2 flowParams = flowParamsBuilder.a();
            this.billingClient.d(activity, flowParams);
        }
    }

    /**
     * Code 0 with a non-null list means every purchase is reported as a success. Code 1 reports
     * "USER_CANCELED". Code -1 reports the service-error text. Any other code, including 0 with a
     * null list, reports the subscription-error text with the code filled in.
     */
    @Override
    public void a(i_2 billingResult, List<Purchase> purchases) {
        new StringBuilder().append("onPurchasesUpdated ").append(billingResult.b()).toString();
        new StringBuilder().append("onPurchasesUpdated ").append(billingResult.a()).toString();
        if (billingResult.b() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.e()) {
                    i.b.a.a.a.a_2 acknowledgeParams = i.b.a.a.a.b();
                    acknowledgeParams.b(purchase.b());
                    this.billingClient.a(acknowledgeParams.a(), acknowledgeBillingResult -> {
                        new StringBuilder().append("acknowledgePurchase ").append(acknowledgeBillingResult.b()).append(" ").append(acknowledgeBillingResult.a()).toString();
                    });
                }

                // Success is reported without waiting for the acknowledgement result.
                PurchaseResultListener listener = this.purchaseResultListener;
                if (listener != null) {
                    listener.onPurchaseSuccess(purchase);
                }
            }

        } else {
            PurchaseResultListener listener;
            if (billingResult.b() == 1) {
                listener = this.purchaseResultListener;
                if (listener != null) {
                    listener.onPurchaseError(billingResult.b(), "USER_CANCELED");
                }
            } else if (billingResult.b() == -1) {
                new StringBuilder().append("Subscription error -1. Code ").append(billingResult.b()).toString();
                listener = this.purchaseResultListener;
                if (listener != null) {
                    int responseCode = billingResult.b();
                    String serviceError = PWApplication.Companion.getInstance().getString(R.string.GOOGLE_PLAY_SERVICE_ERROR);
                    listener.onPurchaseError(responseCode, serviceError);
                }

            } else {
                String errorMessage = PWApplication.Companion.getInstance().getString(R.string.GOOGLE_PLAY_SUBSCRIPTION_ERROR, String.valueOf(billingResult.b()));

                listener = this.purchaseResultListener;
                if (listener != null) {
                    listener.onPurchaseError(billingResult.b(), errorMessage);
                }

            }
        }

    }

    public final void clearSkuDetails() {
        this.skuDetailsList.clear();
    }

    /**
     * billingResponseCode is only set when setup finishes, asynchronously. When b() fires, this
     * method runs again, and exceptions from reconnecting are printed and dropped.
     */
    public final void connectBillingClient() {
        this.billingClient.h(new g_2() {
            @Override
            public void a(i_2 billingResult) {
                new StringBuilder().append("billingClient onBillingSetupFinished ").append("code = ").append(billingResult.b()).toString();
                PurchaseManager.this.billingResponseCode = billingResult.b();
            }

            @Override
            public void b() {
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
     * Blocks until the "subs" query answers. Returns null when billing reported 3 or when the
     * callback delivered a null list.
     */
    public final Purchase getLastPurchase() throws InterruptedException {
        // 3: billing is unavailable
        if (this.billingResponseCode == 3) return null;

        Object purchaseMutex = new Object();
        x subs = new x<>();
        s_2.a paramsBuilder = s_2.a();
        paramsBuilder.b("subs");
        this.billingClient.g(paramsBuilder.a(), (result, purchasesList) -> {
            new StringBuilder().append("getLastPurchase queryPurchasesAsync SUBS purchasesList=").append(purchasesList).toString();
            subs.e = purchasesList;
            synchronized (purchaseMutex) {
                purchaseMutex.notifyAll();
            }

        });
        synchronized (purchaseMutex) {
            purchaseMutex.wait();
        }

        new StringBuilder().append("getLastPurchase subs=").append(subs.e).toString();
        List purchases = (List) subs.e;
        return purchases != null ? (Purchase) o.o.u.Y(purchases) : null;
    }

    public final v<Optional<Purchase>> getLastPurchaseObservable() {
        v result = v.l(() -> new Optional<>(this.getLastPurchase()));
        return result;
    }

    @SuppressLint({"CheckResult"})
    public final v<ArrayList<PurchaseInfo>> getPurchaseList(boolean useCache) {
        v result;
        if (useCache && !this.skuDetailsList.isEmpty()) {
            result = v.n(this.skuDetailsList);

        } else {
            result = this.apiManager.getPurchasesSingle().p(l.a.k0.a.c()).o(apiPurchaseList -> {
                // 3: billing is unavailable
                if (billingResponseCode == 3) {
                    // Starts a new connection attempt, then fails this load. A later call can
                    // succeed once setup reports another code.
                    connectBillingClient();
                    throw new IllegalStateException(PWApplication.Companion.getInstance().getString(R.string.GOOGLE_PLAY_SERVICE_ERROR));
                } else {
                    // Pending purchases are consumed or acknowledged before product details are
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

                    // One mutex serves both batches. The second batch is queried only after the
                    // first wait returns.
                    Object purchaseMutex = new Object();
                    ArrayList<Product> resultProductList = new ArrayList<>();
                    this.querySkuDetailsBatch(purchaseMutex, recurringProducts, "subs", (List<Product>) apiPurchaseList, resultProductList);
                    // Waiting after an empty batch would block forever, because its notify already
                    // happened with no waiter.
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
            }).o(resultList -> {
                // Cleared and refilled on every non-cache load, so products the backend no longer
                // returns drop out.
                this.skuDetailsList.clear();
                ArrayList<PurchaseInfo> target = this.skuDetailsList;
                Collection<PurchaseInfo> purchaseInfos = new ArrayList<>();

                for (Product product : (ArrayList<Product>) resultList) {
                    CharSequence identifier = product.getIdentifier();
                    PurchaseInfo purchaseInfo;
                    // Products with no identifier or no store details are left out of the cache.
                    if (identifier != null && identifier.length() != 0 && product.getSkuDetails() != null) {
                        // Strips a trailing " (...)" suffix from the store texts
                        o.z.e_2 regex = new o.z.e_2("(?> \\(.+?\\))$");
                        String id = product.getIdentifier();
                        Intrinsics.checkNotNull(id);
                        String service = product.getService();
                        String name = product.getName();
                        String cleanName = name != null ? regex.c(name, "") : null;
                        String description = product.getDescription();
                        String cleanDescription = description != null ? regex.c(description, "") : null;
                        PeriodUnit period = product.getPeriodType();
                        Integer periodLength = product.getPeriodLength();
                        n_2 skuDetails = product.getSkuDetails();
                        Intrinsics.checkNotNull(skuDetails);
                        ProductServices productServices = product.getServices();
                        Integer priority = product.getPriority();
                        // A missing priority becomes 0 and a missing mdBundle becomes false.
                        int priorityValue = priority != null ? priority : 0;
                        Boolean mdBundle = product.getMdBundle();
                        boolean mdBundleValue = mdBundle != null ? mdBundle : false;
                        boolean recurring = product.isRecurring();
                        ArrayList<ServicePeriod> info = product.getInfo();
                        // Never null in the cache, so findSkuDetailsById can iterate getInfo().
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
                ArrayList copy = new ArrayList<>();
                o.o.u.m0(this.skuDetailsList, copy);
                return copy;
            });
        }

        return result;
    }

    /**
     * Returns the live cache list, which getPurchaseList and clearSkuDetails clear in place.
     */
    public final ArrayList<PurchaseInfo> getSkuDetailsList() {
        return this.skuDetailsList;
    }

    /**
     * Returns a bundle, not the selected product. The bundle must cover the selected product's
     * service with the same period type and length. The id lookup uses case-sensitive
     * String.equals, unlike launchPurchaseFlow. Returns null when the id is not cached, when the
     * selected product is itself a bundle or on the teams service, or when no bundle qualifies.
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
        if (!selectedProduct.isMdBundle() && !o.z.n_2.q(selectedProduct.getServiceName(), "passwarden_teams", true)) {
            // Look for a bundle that contains the selected service with the same period
            for (PurchaseInfo it : this.skuDetailsList) {
                if (it.isMdBundle()) {
                    ServicePeriod matchingService = null;
                    for (ServicePeriod servicePeriod : it.getInfo()) {
                        if (o.z.n_2.q(servicePeriod.getService(), selectedProduct.getServiceName(), true)) {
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
     * Returns the first cached item on the teams service that matches the family id, or null.
     */
    public final PurchaseInfo findFamilyPurchase() {
        for (PurchaseInfo item : this.skuDetailsList) {
            if (o_2.L(item.getPurchaseId(), ".family.pw.1y7dt.v1", false, 2, null) && o.z.n_2.q(item.getServiceName(), "passwarden_teams", true)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first cached item that matches the individual id and is not on the teams
     * service, or null.
     */
    public final PurchaseInfo findIndividualPurchase() {
        for (PurchaseInfo item : this.skuDetailsList) {
            if (o_2.L(item.getPurchaseId(), ".pw.1year.7dt.v2", false, 2, null) && !o.z.n_2.q(item.getServiceName(), "passwarden_teams", true)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Receives the billing response code, or code 4 when launchPurchaseFlow finds no cached sku.
     */
    public interface PurchaseResultListener {

        void onPurchaseError(int code, String message);

        void onPurchaseSuccess(Purchase purchase);
    }
}
