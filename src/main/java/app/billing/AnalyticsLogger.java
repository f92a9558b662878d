/*
 * Turns screen views, purchases and revenue into named analytics events sent through a
 * FirebaseEventLogger. Every entry point ends in logEvent, which copies string parameters into a
 * Bundle and forwards it. The two listener callbacks route events from the shared Analytics
 * instance here once the constructor registers this object. logPurchase and logRevenue build event
 * names from the product kind and term, falling back to a generic event or an "undef" suffix when
 * nothing matches.
 */
package app.billing;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.ui.base.BaseDialogFragment;
import com.dordezo.passwarden.ui.base.BaseFragment;

import account.api.model.RevenueItem;
import account.api.model.SubscriptionTerm;
import app.keychain.model.PurchaseInfo;
import app.push.FirebaseEventLogger;
import ema.util.Analytics;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Logs screens, purchases and revenue as Firebase analytics events.
 */
public final class AnalyticsLogger implements Analytics.Listener {

    /**
     * Wraps the FirebaseAnalytics instance obtained from the application object; every event goes
     * through it.
     */
    public final FirebaseEventLogger analytics;
    public final String LOG_TAG = AnalyticsLogger.class.getSimpleName();

    public AnalyticsLogger() {
        // Registering here makes Analytics call logNamedEvent and logEventWithParams on this
        // object, so each new instance takes over as the listener.
        Analytics.getInstance().setListener(this);
        this.analytics = new FirebaseEventLogger(FirebaseAnalytics.getInstance(PWApplication.Companion.getInstance()));
    }

    @Override
    public void logNamedEvent(String name) {
        // A bare event name from Analytics is logged like a screen, with no parameters.
        logScreen(name);
    }

    @Override
    public void logEventWithParams(String category, Map<String, String> params) {
        logEvent(category, params);
    }

    public final void logFragmentScreen(BaseFragment baseFragment) {
        logScreen(baseFragment.getFirebaseAnalyticsName());
    }

    public final void logDialogScreen(BaseDialogFragment baseFragment) {
        logScreen(baseFragment.getFirebaseAnalyticsName());
    }

    public final void logScreen(String fragmentTag) {
        // Screens are events named by the tag and carry an empty bundle.
        logEvent(fragmentTag, null);
    }

    public final void logEvent(String eventName, Map<String, String> params) {

        // A null map gives an empty bundle rather than an error; every value is stored as a
        // string.
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        analytics.logEvent(eventName, bundle);
    }

    public final void logPurchase(PurchaseInfo purchase) {
        // A null purchase logs nothing.
        if (purchase == null) {
            return;
        }

        // Bundle purchases are checked first, then a case-insensitive match on the service name;
        // anything else counts as a personal purchase.
        if (purchase.isMdBundle()) {
            SubscriptionTerm term = purchase.getRenewalType();
            // A missing renewal type, like any term other than the three listed, falls back to
            // purchased_other with the purchase id.
            if (term == null) {
                logOtherPurchase(purchase);
            } else {
                switch (term) {
                    case MONTHLY:
                        logEvent("purchased_1month_mono_defense", null);
                        break;
                    case YEARLY:
                        logEvent("purchased_1year_mono_defense", null);
                        break;
                    case INFINITY:
                        logEvent("purchased_infinity_mono_defense", null);
                        break;
                    default:
                        logOtherPurchase(purchase);
                        break;
                }
            }
        } else if (StringsKt.equals(
                purchase.getServiceName(),
                "passwarden_teams",
                true
        )) {
            SubscriptionTerm term = purchase.getRenewalType();
            if (term == null) {
                logOtherPurchase(purchase);
            } else {
                switch (term) {
                    case MONTHLY:
                        logEvent("purchased_1month_team", null);
                        break;
                    case YEARLY:
                        logEvent("purchased_1year_team", null);
                        break;
                    case INFINITY:
                        logEvent("purchased_infinity_team", null);
                        break;
                    default:
                        logOtherPurchase(purchase);
                        break;
                }
            }
        } else {
            SubscriptionTerm term = purchase.getRenewalType();
            if (term == null) {
                logOtherPurchase(purchase);
            } else {
                switch (term) {
                    case MONTHLY:
                        logEvent("purchased_1month", null);
                        break;
                    case YEARLY:
                        logEvent("purchased_1year", null);
                        break;
                    case INFINITY:
                        logEvent("purchased_infinity", null);
                        break;
                    default:
                        logOtherPurchase(purchase);
                        break;
                }
            }
        }
    }

    /**
     * Unlike the term-specific events, this one carries the purchase id, so unmatched purchases
     * can still be told apart.
     */
    public final void logOtherPurchase(PurchaseInfo purchase) {
        logEvent(
                "purchased_other",
                MapsKt.mapOf(new Pair<>(
                        "purchase_id",
                        purchase.getPurchaseId()
                ))
        );
    }

    public final void logRevenue(RevenueItem revenueInfo) {
        String name = revenueInfo.getName();

        // Lowercasing with the root locale makes the substring checks below case-insensitive for
        // any device language.
        name = name.toLowerCase(Locale.ROOT);

        String pattern = "paid_for_";
        // The kind is chosen in order md, then teams, then personal, so a name containing both
        // "md" and "teams" counts as md.
        if (StringsKt.contains(name, "md", false)) {
            pattern += "md";
        } else if (StringsKt.contains(name, "teams", false)) {
            pattern += "family";
        } else {
            pattern += "personal";
        }
        pattern += "_";
        // For example "Teams_1Year" lowercases to "teams_1year" and yields
        // "paid_for_family_1year"; a name with no known term gets "_undef".
        if (StringsKt.contains(name, "1month", false)) {
            pattern += "1month";
        } else if (StringsKt.contains(name, "3month", false)) {
            pattern += "3month";
        } else if (StringsKt.contains(name, "1year", false)) {
            pattern += "1year";
        } else if (StringsKt.contains(name, "lifetime", false)
                || StringsKt.contains(name, "100years", false)
                || StringsKt.contains(name, "infinity", false)
        ) {
            pattern += "lifetime";
        } else {
            pattern += "undef";
        }

        // The price is divided by 100 and kept to two decimals in the default locale, so 499
        // becomes "4.99" where that locale uses a dot.
        final String value = String.format("%.2f", (float) revenueInfo.getPrice() / 100f);

        // Price and value carry the same string, and the currency is always "USD".
        logEvent(pattern, MapsKt.mapOf(TuplesKt.to("price", value), TuplesKt.to("value", value), TuplesKt.to("currency", "USD")));
    }

}
