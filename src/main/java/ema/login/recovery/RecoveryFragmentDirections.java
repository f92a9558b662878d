/*
 * Builds the navigation action that leads from recovery to the password screen. actionUsePassword
 * returns an empty ActionUsePassword; its chained setters store up to three arguments in the
 * values map, and getArguments turns that map into a Bundle, writing a default for each of its ten
 * keys that is absent. The typed getters read the same map with the same defaults for the int and
 * boolean keys, and equals, hashCode and toString are built from those getters plus the action id.
 */
package ema.login.recovery;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.dordezo.passwarden.R;

import java.util.HashMap;

public class RecoveryFragmentDirections {
  @NonNull
  public static ActionUsePassword actionUsePassword() {
    // Each call returns a fresh instance, so arguments set on one action never carry into another.
    return new ActionUsePassword();
  }

  public static class ActionUsePassword implements NavDirections {
    /**
     * Public and mutable: only the three setters below write it in this class, so the other seven
     * keys are present only if a caller puts them into the map directly.
     */
    public final HashMap values = new HashMap();

    public ActionUsePassword() {
    }

    @NonNull
    public ActionUsePassword setEmailInputValue(@Nullable String emailInputValue) {
      // A null email is stored as a present key, which getArguments writes as a null string and
      // equals treats as different from never calling this setter.
      this.values.put("email_input_value", emailInputValue);
      return this;
    }

    @NonNull
    public ActionUsePassword setIgnoreXauthFirstTime(boolean ignoreXauthFirstTime) {
      // The setters take primitives, so the boolean and int entries they write are never null and
      // the unboxing casts in getArguments and the getters always get a value.
      this.values.put("ignore_xauth_first_time", ignoreXauthFirstTime);
      return this;
    }

    @NonNull
    public ActionUsePassword setDefaultScreenState(int defaultScreenState) {
      // When this key or ksid_migration_authtype is absent, -1 is used both in getArguments and in
      // the getters.
      this.values.put("default_screen_state", defaultScreenState);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Each key is checked separately: a present key copies its stored value, an absent one gets
      // a fixed default, an empty string for affiliate_click_id, null for the other strings, false
      // for booleans and -1 for ints. Example: after setDefaultScreenState(2) alone, the bundle
      // holds default_screen_state 2, ksid_migration_authtype -1, email_input_value null and
      // ignore_xauth_first_time false.
      Bundle __result = new Bundle();
      if (values.containsKey("affiliate_click_id")) {
        String affiliateClickId = (String) values.get("affiliate_click_id");
        __result.putString("affiliate_click_id", affiliateClickId);
      } else {
        __result.putString("affiliate_click_id", "");
      }
      if (values.containsKey("ema_guest_login_available")) {
        boolean emaGuestLoginAvailable = (Boolean) values.get("ema_guest_login_available");
        __result.putBoolean("ema_guest_login_available", emaGuestLoginAvailable);
      } else {
        __result.putBoolean("ema_guest_login_available", false);
      }
      if (values.containsKey("need_to_logout")) {
        boolean needToLogout = (Boolean) values.get("need_to_logout");
        __result.putBoolean("need_to_logout", needToLogout);
      } else {
        __result.putBoolean("need_to_logout", false);
      }
      if (values.containsKey("purchase_data_to_login")) {
        String purchaseDataToLogin = (String) values.get("purchase_data_to_login");
        __result.putString("purchase_data_to_login", purchaseDataToLogin);
      } else {
        // putString with null still leaves the key present in the Bundle, holding a null value.
        __result.putString("purchase_data_to_login", null);
      }
      if (values.containsKey("ksid_migration_login")) {
        String ksidMigrationLogin = (String) values.get("ksid_migration_login");
        __result.putString("ksid_migration_login", ksidMigrationLogin);
      } else {
        __result.putString("ksid_migration_login", null);
      }
      if (values.containsKey("ksid_migration_password")) {
        String ksidMigrationPassword = (String) values.get("ksid_migration_password");
        __result.putString("ksid_migration_password", ksidMigrationPassword);
      } else {
        __result.putString("ksid_migration_password", null);
      }
      if (values.containsKey("email_input_value")) {
        String emailInputValue = (String) values.get("email_input_value");
        __result.putString("email_input_value", emailInputValue);
      } else {
        __result.putString("email_input_value", null);
      }
      if (values.containsKey("ksid_migration_authtype")) {
        int ksidMigrationAuthtype = (Integer) values.get("ksid_migration_authtype");
        __result.putInt("ksid_migration_authtype", ksidMigrationAuthtype);
      } else {
        __result.putInt("ksid_migration_authtype", -1);
      }
      if (values.containsKey("ignore_xauth_first_time")) {
        boolean ignoreXauthFirstTime = (Boolean) values.get("ignore_xauth_first_time");
        __result.putBoolean("ignore_xauth_first_time", ignoreXauthFirstTime);
      } else {
        __result.putBoolean("ignore_xauth_first_time", false);
      }
      if (values.containsKey("default_screen_state")) {
        int defaultScreenState = (Integer) values.get("default_screen_state");
        __result.putInt("default_screen_state", defaultScreenState);
      } else {
        __result.putInt("default_screen_state", -1);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action; it also takes part in equals, hashCode and toString.
      return R.id.action_use_password;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getAffiliateClickId() {
      // Returns null when the key is absent, whereas getArguments writes an empty string for that
      // case.
      return (String) values.get("affiliate_click_id");
    }

    @SuppressWarnings("unchecked")
    public boolean isEmaGuestLoginAvailable() {
      // Boolean.TRUE.equals yields false for an absent key or a non-Boolean value, so this never
      // throws.
      return Boolean.TRUE.equals(values.get("ema_guest_login_available"));
    }

    @SuppressWarnings("unchecked")
    public boolean isNeedToLogout() {
      return Boolean.TRUE.equals(values.get("need_to_logout"));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getPurchaseDataToLogin() {
      return (String) values.get("purchase_data_to_login");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getKsidMigrationLogin() {
      return (String) values.get("ksid_migration_login");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getKsidMigrationPassword() {
      return (String) values.get("ksid_migration_password");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getEmailInputValue() {
      return (String) values.get("email_input_value");
    }

    @SuppressWarnings("unchecked")
    public int getKsidMigrationAuthtype() {
      // The containsKey check gives -1 for an absent key instead of unboxing null.
      return values.containsKey("ksid_migration_authtype") ? (Integer) values.get("ksid_migration_authtype") : -1;
    }

    @SuppressWarnings("unchecked")
    public boolean isIgnoreXauthFirstTime() {
      return Boolean.TRUE.equals(values.get("ignore_xauth_first_time"));
    }

    @SuppressWarnings("unchecked")
    public int getDefaultScreenState() {
      return values.containsKey("default_screen_state") ? (Integer) values.get("default_screen_state") : -1;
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
      ActionUsePassword that = (ActionUsePassword) object;
      // Each key is compared in two steps, presence first and then value, so
      // setEmailInputValue(null) on one action and no call on the other make them unequal although
      // both getters return null.
      if (values.containsKey("affiliate_click_id") != that.values.containsKey("affiliate_click_id")) {
        return false;
      }
      if (getAffiliateClickId() != null ? !getAffiliateClickId().equals(that.getAffiliateClickId()) : that.getAffiliateClickId() != null) {
        return false;
      }
      if (values.containsKey("ema_guest_login_available") != that.values.containsKey("ema_guest_login_available")) {
        return false;
      }
      if (isEmaGuestLoginAvailable() != that.isEmaGuestLoginAvailable()) {
        return false;
      }
      if (values.containsKey("need_to_logout") != that.values.containsKey("need_to_logout")) {
        return false;
      }
      if (isNeedToLogout() != that.isNeedToLogout()) {
        return false;
      }
      if (values.containsKey("purchase_data_to_login") != that.values.containsKey("purchase_data_to_login")) {
        return false;
      }
      if (getPurchaseDataToLogin() != null ? !getPurchaseDataToLogin().equals(that.getPurchaseDataToLogin()) : that.getPurchaseDataToLogin() != null) {
        return false;
      }
      if (values.containsKey("ksid_migration_login") != that.values.containsKey("ksid_migration_login")) {
        return false;
      }
      if (getKsidMigrationLogin() != null ? !getKsidMigrationLogin().equals(that.getKsidMigrationLogin()) : that.getKsidMigrationLogin() != null) {
        return false;
      }
      if (values.containsKey("ksid_migration_password") != that.values.containsKey("ksid_migration_password")) {
        return false;
      }
      if (getKsidMigrationPassword() != null ? !getKsidMigrationPassword().equals(that.getKsidMigrationPassword()) : that.getKsidMigrationPassword() != null) {
        return false;
      }
      if (values.containsKey("email_input_value") != that.values.containsKey("email_input_value")) {
        return false;
      }
      if (getEmailInputValue() != null ? !getEmailInputValue().equals(that.getEmailInputValue()) : that.getEmailInputValue() != null) {
        return false;
      }
      if (values.containsKey("ksid_migration_authtype") != that.values.containsKey("ksid_migration_authtype")) {
        return false;
      }
      if (getKsidMigrationAuthtype() != that.getKsidMigrationAuthtype()) {
        return false;
      }
      if (values.containsKey("ignore_xauth_first_time") != that.values.containsKey("ignore_xauth_first_time")) {
        return false;
      }
      if (isIgnoreXauthFirstTime() != that.isIgnoreXauthFirstTime()) {
        return false;
      }
      if (values.containsKey("default_screen_state") != that.values.containsKey("default_screen_state")) {
        return false;
      }
      if (getDefaultScreenState() != that.getDefaultScreenState()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // A 31-multiplier fold over the getter values in field order; key presence is not hashed, so
      // instances that are equal still hash alike. Example with nothing set: the first three steps
      // give 31, 961 and 29791, since null strings and false add 0; each -1 int default subtracts
      // 1 after its multiply, and the arithmetic wraps on overflow.
      int result = 1;
      result = 31 * result + (getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0);
      result = 31 * result + (isEmaGuestLoginAvailable() ? 1 : 0);
      result = 31 * result + (isNeedToLogout() ? 1 : 0);
      result = 31 * result + (getPurchaseDataToLogin() != null ? getPurchaseDataToLogin().hashCode() : 0);
      result = 31 * result + (getKsidMigrationLogin() != null ? getKsidMigrationLogin().hashCode() : 0);
      result = 31 * result + (getKsidMigrationPassword() != null ? getKsidMigrationPassword().hashCode() : 0);
      result = 31 * result + (getEmailInputValue() != null ? getEmailInputValue().hashCode() : 0);
      result = 31 * result + getKsidMigrationAuthtype();
      result = 31 * result + (isIgnoreXauthFirstTime() ? 1 : 0);
      result = 31 * result + getDefaultScreenState();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Absent keys print as null for strings, false for booleans and -1 for ints, matching the
      // getters rather than getArguments.
      return "ActionUsePassword(actionId=" + getActionId() + "){"
          + "affiliateClickId=" + getAffiliateClickId()
          + ", emaGuestLoginAvailable=" + isEmaGuestLoginAvailable()
          + ", needToLogout=" + isNeedToLogout()
          + ", purchaseDataToLogin=" + getPurchaseDataToLogin()
          + ", ksidMigrationLogin=" + getKsidMigrationLogin()
          + ", ksidMigrationPassword=" + getKsidMigrationPassword()
          + ", emailInputValue=" + getEmailInputValue()
          + ", ksidMigrationAuthtype=" + getKsidMigrationAuthtype()
          + ", ignoreXauthFirstTime=" + isIgnoreXauthFirstTime()
          + ", defaultScreenState=" + getDefaultScreenState()
          + "}";
    }
  }
}
