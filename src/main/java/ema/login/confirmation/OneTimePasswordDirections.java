/*
 * Builds the navigation request for the action_use_password route. The static factory returns an
 * empty ActionUsePassword. Setters for three keys store values in its arguments map, and
 * getArguments copies ten keys into a fresh Bundle, filling a default for each key absent from the
 * map. The other seven keys have no setter, so unless code writes the public map directly they
 * travel with their defaults. The getters, equals, hashCode and toString read the map, not the
 * Bundle.
 */
package ema.login.confirmation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.dordezo.passwarden.R;

import java.util.HashMap;

public class OneTimePasswordDirections {
    @NonNull
    public static ActionUsePassword actionUsePassword() {
        return new ActionUsePassword();
    }

    public static class ActionUsePassword implements NavDirections {
        /**
         * Holds only what was explicitly set. The presence of a key, even with a null or default
         * value, changes the result of equals.
         */
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public ActionUsePassword() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionUsePassword setEmailInputValue(@Nullable String emailInputValue) {
            this.arguments.put("email_input_value", emailInputValue);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionUsePassword setIgnoreXauthFirstTime(boolean ignoreXauthFirstTime) {
            // Stored as a boxed Boolean. Setting false still adds the key, so equals separates
            // this action from one left unset, even though both send false.
            this.arguments.put("ignore_xauth_first_time", ignoreXauthFirstTime);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionUsePassword setDefaultScreenState(int defaultScreenState) {
            // Autoboxed to Integer. getArguments and getDefaultScreenState unbox it with an int
            // cast.
            this.arguments.put("default_screen_state", defaultScreenState);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Each call builds a new Bundle, and every one of the ten keys is present in the
            // result whether or not it was set.
            Bundle __result = new Bundle();
            if (arguments.containsKey("affiliate_click_id")) {
                String affiliateClickId = (String) arguments.get("affiliate_click_id");
                __result.putString("affiliate_click_id", affiliateClickId);
            } else {
                // affiliate_click_id falls back to an empty string. It is the only string key here
                // whose default is not null.
                __result.putString("affiliate_click_id", "");
            }
            if (arguments.containsKey("ema_guest_login_available")) {
                boolean emaGuestLoginAvailable = (boolean) arguments.get("ema_guest_login_available");
                __result.putBoolean("ema_guest_login_available", emaGuestLoginAvailable);
            } else {
                __result.putBoolean("ema_guest_login_available", false);
            }
            if (arguments.containsKey("need_to_logout")) {
                boolean needToLogout = (boolean) arguments.get("need_to_logout");
                __result.putBoolean("need_to_logout", needToLogout);
            } else {
                __result.putBoolean("need_to_logout", false);
            }
            if (arguments.containsKey("purchase_data_to_login")) {
                String purchaseDataToLogin = (String) arguments.get("purchase_data_to_login");
                __result.putString("purchase_data_to_login", purchaseDataToLogin);
            } else {
                // Bundle.putString accepts null, so these keys are present in the Bundle with a
                // null value rather than absent.
                __result.putString("purchase_data_to_login", null);
            }
            if (arguments.containsKey("ksid_migration_login")) {
                String ksidMigrationLogin = (String) arguments.get("ksid_migration_login");
                __result.putString("ksid_migration_login", ksidMigrationLogin);
            } else {
                __result.putString("ksid_migration_login", null);
            }
            if (arguments.containsKey("ksid_migration_password")) {
                String ksidMigrationPassword = (String) arguments.get("ksid_migration_password");
                __result.putString("ksid_migration_password", ksidMigrationPassword);
            } else {
                __result.putString("ksid_migration_password", null);
            }
            if (arguments.containsKey("email_input_value")) {
                String emailInputValue = (String) arguments.get("email_input_value");
                __result.putString("email_input_value", emailInputValue);
            } else {
                __result.putString("email_input_value", null);
            }
            if (arguments.containsKey("ksid_migration_authtype")) {
                int ksidMigrationAuthtype = (int) arguments.get("ksid_migration_authtype");
                __result.putInt("ksid_migration_authtype", ksidMigrationAuthtype);
            } else {
                // Both int keys, ksid_migration_authtype and default_screen_state, default to -1
                // rather than 0 when unset.
                __result.putInt("ksid_migration_authtype", -1);
            }
            if (arguments.containsKey("ignore_xauth_first_time")) {
                boolean ignoreXauthFirstTime = (boolean) arguments.get("ignore_xauth_first_time");
                __result.putBoolean("ignore_xauth_first_time", ignoreXauthFirstTime);
            } else {
                __result.putBoolean("ignore_xauth_first_time", false);
            }
            if (arguments.containsKey("default_screen_state")) {
                int defaultScreenState = (int) arguments.get("default_screen_state");
                __result.putInt("default_screen_state", defaultScreenState);
            } else {
                __result.putInt("default_screen_state", -1);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The id of this action in the navigation graph. It also feeds equals and hashCode.
            return R.id.action_use_password;
        }

        /**
         * The string getters read only the map and never see the defaults that getArguments
         * applies. The boolean and int getters fall back to those defaults when a key is unset.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public String getAffiliateClickId() {
            // No setter writes this key, so this returns null, despite @NonNull, unless code put
            // the key into the map directly.
            return (String) arguments.get("affiliate_click_id");
        }

        @SuppressWarnings("unchecked")
        public boolean getEmaGuestLoginAvailable() {
            return arguments.containsKey("ema_guest_login_available") ? (boolean) arguments.get("ema_guest_login_available") : false;
        }

        @SuppressWarnings("unchecked")
        public boolean getNeedToLogout() {
            return arguments.containsKey("need_to_logout") ? (boolean) arguments.get("need_to_logout") : false;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getPurchaseDataToLogin() {
            return (String) arguments.get("purchase_data_to_login");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getKsidMigrationLogin() {
            // Read straight from the map. No setter writes this key, so it stays null unless the
            // map was filled directly.
            return (String) arguments.get("ksid_migration_login");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getKsidMigrationPassword() {
            return (String) arguments.get("ksid_migration_password");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getEmailInputValue() {
            return (String) arguments.get("email_input_value");
        }

        @SuppressWarnings("unchecked")
        public int getKsidMigrationAuthtype() {
            return arguments.containsKey("ksid_migration_authtype") ? (int) arguments.get("ksid_migration_authtype") : -1;
        }

        @SuppressWarnings("unchecked")
        public boolean getIgnoreXauthFirstTime() {
            return arguments.containsKey("ignore_xauth_first_time") ? (boolean) arguments.get("ignore_xauth_first_time") : false;
        }

        @SuppressWarnings("unchecked")
        public int getDefaultScreenState() {
            return arguments.containsKey("default_screen_state") ? (int) arguments.get("default_screen_state") : -1;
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
            ActionUsePassword that = (ActionUsePassword) object;
            // Checks each of the ten keys for presence, then value, in the same order getArguments
            // uses, and finishes with the action id.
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
            if (arguments.containsKey("ksid_migration_login") != that.arguments.containsKey("ksid_migration_login")) {
                return false;
            }
            if (getKsidMigrationLogin() != null ? !getKsidMigrationLogin().equals(that.getKsidMigrationLogin()) : that.getKsidMigrationLogin() != null) {
                return false;
            }
            if (arguments.containsKey("ksid_migration_password") != that.arguments.containsKey("ksid_migration_password")) {
                return false;
            }
            if (getKsidMigrationPassword() != null ? !getKsidMigrationPassword().equals(that.getKsidMigrationPassword()) : that.getKsidMigrationPassword() != null) {
                return false;
            }
            if (arguments.containsKey("email_input_value") != that.arguments.containsKey("email_input_value")) {
                return false;
            }
            if (getEmailInputValue() != null ? !getEmailInputValue().equals(that.getEmailInputValue()) : that.getEmailInputValue() != null) {
                return false;
            }
            if (arguments.containsKey("ksid_migration_authtype") != that.arguments.containsKey("ksid_migration_authtype")) {
                return false;
            }
            if (getKsidMigrationAuthtype() != that.getKsidMigrationAuthtype()) {
                return false;
            }
            if (arguments.containsKey("ignore_xauth_first_time") != that.arguments.containsKey("ignore_xauth_first_time")) {
                return false;
            }
            if (getIgnoreXauthFirstTime() != that.getIgnoreXauthFirstTime()) {
                return false;
            }
            if (arguments.containsKey("default_screen_state") != that.arguments.containsKey("default_screen_state")) {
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

        @SuppressWarnings("unchecked")
        @Override
        public int hashCode() {
            int result = 1;
            // Combines getter values with multiplier 31, starting from 1. Int fields are added as
            // they are, so an unset default_screen_state turns a running value r into 31 * r - 1
            // at its step. Overflow wraps without error, which hashCode permits.
            result = 31 * result + (getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0);
            result = 31 * result + (getEmaGuestLoginAvailable() ? 1 : 0);
            result = 31 * result + (getNeedToLogout() ? 1 : 0);
            result = 31 * result + (getPurchaseDataToLogin() != null ? getPurchaseDataToLogin().hashCode() : 0);
            result = 31 * result + (getKsidMigrationLogin() != null ? getKsidMigrationLogin().hashCode() : 0);
            result = 31 * result + (getKsidMigrationPassword() != null ? getKsidMigrationPassword().hashCode() : 0);
            result = 31 * result + (getEmailInputValue() != null ? getEmailInputValue().hashCode() : 0);
            result = 31 * result + getKsidMigrationAuthtype();
            result = 31 * result + (getIgnoreXauthFirstTime() ? 1 : 0);
            result = 31 * result + getDefaultScreenState();
            result = 31 * result + getActionId();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public String toString() {
            // Built from the getters, so unset strings print null, unset ints print -1 and unset
            // booleans print false.
            return "ActionUsePassword(actionId=" + getActionId() + "){"
                    + "affiliateClickId=" + getAffiliateClickId()
                    + ", emaGuestLoginAvailable=" + getEmaGuestLoginAvailable()
                    + ", needToLogout=" + getNeedToLogout()
                    + ", purchaseDataToLogin=" + getPurchaseDataToLogin()
                    + ", ksidMigrationLogin=" + getKsidMigrationLogin()
                    + ", ksidMigrationPassword=" + getKsidMigrationPassword()
                    + ", emailInputValue=" + getEmailInputValue()
                    + ", ksidMigrationAuthtype=" + getKsidMigrationAuthtype()
                    + ", ignoreXauthFirstTime=" + getIgnoreXauthFirstTime()
                    + ", defaultScreenState=" + getDefaultScreenState()
                    + "}";
        }
    }
}
