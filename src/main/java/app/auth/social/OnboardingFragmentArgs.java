/*
 * Reads the arguments a destination receives from a navigation Bundle into a map and exposes them
 * through typed getters. fromBundle is the only code shown that fills the map. It checks the keys
 * in a fixed order and throws on the first required key that is missing or null. A caller
 * therefore gets either a complete set or an exception. Four keys are required;
 * purchase_data_to_login is optional and defaults to null. equals, hashCode and toString read the
 * stored values through the getters.
 */
package app.auth.social;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.dordezo.sdk.emaui.utils.EMAOnboardingInfo;

import java.io.Serializable;
import java.util.HashMap;

public class OnboardingFragmentArgs implements NavArgs {
    /**
     * Filled by fromBundle. A bare new instance has an empty map, and its boolean getters then
     * throw when unboxing null.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public static OnboardingFragmentArgs fromBundle(@NonNull Bundle bundle) {
        OnboardingFragmentArgs __result = new OnboardingFragmentArgs();
        // Set before any read so the Bundle instantiates the parcelled EMAOnboardingInfo value
        // with this class's class loader.
        bundle.setClassLoader(OnboardingFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("affiliate_click_id")) {
            String affiliateClickId;
            affiliateClickId = bundle.getString("affiliate_click_id");
            // A key that is present but maps to null is rejected just as a missing key is.
            if (affiliateClickId == null) {
                throw new IllegalArgumentException("Argument \"affiliate_click_id\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("affiliate_click_id", affiliateClickId);
        } else {
            throw new IllegalArgumentException("Required argument \"affiliate_click_id\" is missing and does not have an android:defaultValue");
        }
        // getBoolean is reached only when the key exists, so a missing flag is never read as false
        // without notice.
        if (bundle.containsKey("ema_guest_login_available")) {
            boolean emaGuestLoginAvailable;
            emaGuestLoginAvailable = bundle.getBoolean("ema_guest_login_available");
            __result.arguments.put("ema_guest_login_available", emaGuestLoginAvailable);
        } else {
            throw new IllegalArgumentException("Required argument \"ema_guest_login_available\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("need_to_logout")) {
            boolean needToLogout;
            needToLogout = bundle.getBoolean("need_to_logout");
            __result.arguments.put("need_to_logout", needToLogout);
        } else {
            throw new IllegalArgumentException("Required argument \"need_to_logout\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("purchase_data_to_login")) {
            String purchaseDataToLogin;
            purchaseDataToLogin = bundle.getString("purchase_data_to_login");
            __result.arguments.put("purchase_data_to_login", purchaseDataToLogin);
        } else {
            // Stored as an explicit null, so any two instances built by fromBundle agree on
            // whether this key is present.
            __result.arguments.put("purchase_data_to_login", null);
        }
        if (bundle.containsKey("onboarding_pages")) {
            EMAOnboardingInfo onboardingPages;
            // Both operands are class literals, so the outcome is fixed by the type: this throws
            // only if EMAOnboardingInfo implements neither interface. bundle.get returns Object,
            // hence the cast.
            if (Parcelable.class.isAssignableFrom(EMAOnboardingInfo.class) || Serializable.class.isAssignableFrom(EMAOnboardingInfo.class)) {
                onboardingPages = (EMAOnboardingInfo) bundle.get("onboarding_pages");
            } else {
                throw new UnsupportedOperationException(EMAOnboardingInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A present key holding null is rejected, which keeps getOnboardingPages non-null
            // after fromBundle.
            if (onboardingPages == null) {
                throw new IllegalArgumentException("Argument \"onboarding_pages\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("onboarding_pages", onboardingPages);
        } else {
            throw new IllegalArgumentException("Required argument \"onboarding_pages\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAffiliateClickId() {
        return (String) arguments.get("affiliate_click_id");
    }

    @SuppressWarnings("unchecked")
    public boolean getEmaGuestLoginAvailable() {
        // Unboxes the stored Boolean. This throws NullPointerException if fromBundle did not fill
        // the map.
        return (boolean) arguments.get("ema_guest_login_available");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedToLogout() {
        return (boolean) arguments.get("need_to_logout");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPurchaseDataToLogin() {
        // The map holds null both when the bundle lacked the key and when the bundle held null, so
        // callers cannot tell these cases apart.
        return (String) arguments.get("purchase_data_to_login");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public EMAOnboardingInfo getOnboardingPages() {
        return (EMAOnboardingInfo) arguments.get("onboarding_pages");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        OnboardingFragmentArgs that = (OnboardingFragmentArgs) object;
        // Compares presence, then value, for each key. Between instances built by fromBundle
        // presence always agrees, so the values decide.
        if (arguments.containsKey("affiliate_click_id") != that.arguments.containsKey("affiliate_click_id")) {
            return false;
        }
        if (getAffiliateClickId() != null ? !getAffiliateClickId().equals(that.getAffiliateClickId()) : that.getAffiliateClickId() != null) {
            return false;
        }
        if (arguments.containsKey("ema_guest_login_available") != that.arguments.containsKey("ema_guest_login_available")) {
            return false;
        }
        if (getEmaGuestLoginAvailable() != that.getEmaGuestLoginAvailable()) {
            return false;
        }
        if (arguments.containsKey("need_to_logout") != that.arguments.containsKey("need_to_logout")) {
            return false;
        }
        if (getNeedToLogout() != that.getNeedToLogout()) {
            return false;
        }
        if (arguments.containsKey("purchase_data_to_login") != that.arguments.containsKey("purchase_data_to_login")) {
            return false;
        }
        if (getPurchaseDataToLogin() != null ? !getPurchaseDataToLogin().equals(that.getPurchaseDataToLogin()) : that.getPurchaseDataToLogin() != null) {
            return false;
        }
        if (arguments.containsKey("onboarding_pages") != that.arguments.containsKey("onboarding_pages")) {
            return false;
        }
        if (getOnboardingPages() != null ? !getOnboardingPages().equals(that.getOnboardingPages()) : that.getOnboardingPages() != null) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        int result = 1;
        // Uses multiplier 31 over the fields in the same order as equals, and a null string adds
        // 0. Example: an affiliate id of "a" (hash 97) gives 31 + 97 = 128. The next step gives 31
        // * 128 = 3968, plus 1 if the guest flag is true.
        result = 31 * result + (getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0);
        result = 31 * result + (getEmaGuestLoginAvailable() ? 1 : 0);
        result = 31 * result + (getNeedToLogout() ? 1 : 0);
        result = 31 * result + (getPurchaseDataToLogin() != null ? getPurchaseDataToLogin().hashCode() : 0);
        result = 31 * result + (getOnboardingPages() != null ? getOnboardingPages().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        // Log output carries the prefix EmaOnboardingFragmentArgs rather than this class's name.
        return "EmaOnboardingFragmentArgs{"
                + "affiliateClickId=" + getAffiliateClickId()
                + ", emaGuestLoginAvailable=" + getEmaGuestLoginAvailable()
                + ", needToLogout=" + getNeedToLogout()
                + ", purchaseDataToLogin=" + getPurchaseDataToLogin()
                + ", onboardingPages=" + getOnboardingPages()
                + "}";
    }
}
