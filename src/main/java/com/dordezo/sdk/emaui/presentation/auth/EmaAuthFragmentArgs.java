package com.dordezo.sdk.emaui.presentation.auth;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed view of the auth screen's arguments, under the keys the intent extras and the *Directions
 * classes use. Every argument has a default, so a missing key never fails.
 */
public class EmaAuthFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public static EmaAuthFragmentArgs fromBundle(@NonNull Bundle bundle) {
        EmaAuthFragmentArgs __result = new EmaAuthFragmentArgs();
        bundle.setClassLoader(EmaAuthFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("affiliate_click_id")) {
            String affiliateClickId = bundle.getString("affiliate_click_id");
            if (affiliateClickId == null) {
                throw new IllegalArgumentException("Argument \"affiliate_click_id\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("affiliate_click_id", affiliateClickId);
        } else {
            __result.arguments.put("affiliate_click_id", "");
        }
        __result.arguments.put("ema_guest_login_available", bundle.getBoolean("ema_guest_login_available", false));
        __result.arguments.put("need_to_logout", bundle.getBoolean("need_to_logout", false));
        __result.arguments.put("purchase_data_to_login", bundle.getString("purchase_data_to_login"));
        __result.arguments.put("ksid_migration_login", bundle.getString("ksid_migration_login"));
        __result.arguments.put("ksid_migration_password", bundle.getString("ksid_migration_password"));
        __result.arguments.put("email_input_value", bundle.getString("email_input_value"));
        __result.arguments.put("ksid_migration_authtype", bundle.getInt("ksid_migration_authtype", -1));
        __result.arguments.put("ignore_xauth_first_time", bundle.getBoolean("ignore_xauth_first_time", false));
        __result.arguments.put("default_screen_state", bundle.getInt("default_screen_state", -1));
        return __result;
    }

    /**
     * The launch source, which sign-up forwards as the affiliate click id.
     */
    @NonNull
    public String getLaunchSource() {
        return (String) arguments.get("affiliate_click_id");
    }

    /**
     * Skip (going on as a guest) is offered only when guest login is available.
     */
    public boolean getSkipEnabled() {
        return (boolean) arguments.get("ema_guest_login_available");
    }

    public boolean getNeedToLogout() {
        return (boolean) arguments.get("need_to_logout");
    }

    /**
     * The purchase skip goes on with, when there is one.
     */
    @Nullable
    public String getSkipLogin() {
        return (String) arguments.get("purchase_data_to_login");
    }

    @Nullable
    public String getPrefillLogin() {
        return (String) arguments.get("ksid_migration_login");
    }

    @Nullable
    public String getPrefillPassword() {
        return (String) arguments.get("ksid_migration_password");
    }

    @Nullable
    public String getSavedEmail() {
        return (String) arguments.get("email_input_value");
    }

    /**
     * The social network of the migrated account; -1 when none was given.
     */
    public int getSocialProvider() {
        return (int) arguments.get("ksid_migration_authtype");
    }

    public boolean getIgnoreXauthFirstTime() {
        return (boolean) arguments.get("ignore_xauth_first_time");
    }

    /**
     * -1 keeps the screen's state as it is.
     */
    public int getInitialState() {
        return (int) arguments.get("default_screen_state");
    }
}
