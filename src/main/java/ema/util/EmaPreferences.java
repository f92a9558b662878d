/*
 * Wraps KSPreferencesManager with static getters and setters for stored sign-in, onboarding, token
 * and timer values, each tied to one fixed key constant. Every method fetches the shared
 * KSPreferencesManager instance on each call rather than keeping a reference. Some getters pass an
 * explicit default (false, empty string, 5000, null), while others use the manager's shorter form,
 * whose missing-key default is decided by that library. setLastLogin also raises the user-changed
 * flag, so storing a login always marks the user as changed.
 */
package ema.util;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

@SuppressWarnings("unused")
public final class EmaPreferences {

    /**
     * Written by setUserChanged, and also indirectly by setLastLogin; no getter in this class
     * reads it.
     */
    private static final String PREF_KEY_USER_CHANGED = "EMA_PREF_KEY_USER_CHANGED";

    private static final String PREF_KEY_LAST_EXCEPTION = "EMA_PREF_KEY_LAST_EXCEPTION";
    private static final String PREF_KEY_LAST_AUTH_STATE = "EMA_PREF_KEY_LAST_AUTH_STATE";
    private static final String PREF_KEY_LAST_TIMER_VALUE = "EMA_PREF_KEY_LAST_TIMER_VALUE";

    private static final String PREF_KEY_GR_TOKEN = "EMA_PREF_KEY_GR_TOKEN";
    private static final String PREF_KEY_COMPANY_DOMAIN = "EMA_PREF_KEY_COMPANY_DOMAIN";

    private static final String PREF_KEY_LAST_LOGIN = "EMA_PREF_KEY_LAST_LOGIN";
    private static final String PREF_KEY_LAST_LOGIN_UNCONFIRMED = "EMA_PREF_KEY_LAST_LOGIN_UNCONFIRMED";
    private static final String PREF_KEY_LAST_LOGIN_TYPE = "EMA_PREF_KEY_LAST_LOGIN_TYPE";
    private static final String PREF_KEY_AUTHORIZED_AFTER_REGISTRATION = "EMA_PREF_KEY_AUTHORIZED_AFTER_REGISTRATION";

    private static final String PREF_KEY_ONBOARDING_SHOWED = "EMA_PREF_KEY_ONBOARDING_SHOWED";
    private static final String PREF_KEY_ONE_TIME_PASSWORD_EMAIL = "EMA_PREF_KEY_ONE_TIME_PASSWORD_EMAIL";

    private static final String PREF_KEY_USER_LOGGED_IN_AS_GUEST = "EMA_PREF_KEY_USER_LOGGED_IN_AS_GUEST";

    /**
     * All members are static, so INSTANCE carries no state of its own and callers can use the
     * class directly.
     */
    public static final EmaPreferences INSTANCE = new EmaPreferences();

    public static void clearLastException() {
        // Stores 0 rather than removing the key, so after clearing, getLastException returns 0
        // instead of the manager's missing-key default.
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_EXCEPTION, 0);
    }

    public static boolean isAuthorizedAfterRegistration() {
        return KSPreferencesManager.getInstance().getBooleanPreference(PREF_KEY_AUTHORIZED_AFTER_REGISTRATION, false);
    }

    public static String getCompanyDomain() {
        return KSPreferencesManager.getInstance().getPreference(PREF_KEY_COMPANY_DOMAIN, "");
    }

    public static String getGrToken() {
        return KSPreferencesManager.getInstance().getPreference(PREF_KEY_GR_TOKEN, "");
    }

    public static int getLastException() {
        // Uses the single-argument form, so a missing key yields whatever default
        // KSPreferencesManager applies, not a value chosen here.
        return KSPreferencesManager.getInstance().getIntPreference(PREF_KEY_LAST_EXCEPTION);
    }

    public static int getLastTimerValue() {
        // Falls back to 5000 when no timer value has been stored yet.
        return KSPreferencesManager.getInstance().getIntPreference(PREF_KEY_LAST_TIMER_VALUE, 5000);
    }

    public static String getLastLogin() {
        return KSPreferencesManager.getInstance().getPreference(PREF_KEY_LAST_LOGIN);
    }

    public static int getLastLoginType() {
        return KSPreferencesManager.getInstance().getIntPreference(PREF_KEY_LAST_LOGIN_TYPE);
    }

    public static boolean isLastLoginUnconfirmed() {
        return KSPreferencesManager.getInstance().getBooleanPreference(PREF_KEY_LAST_LOGIN_UNCONFIRMED);
    }

    public static String getOneTimePasswordEmail() {
        // Defaults to null rather than an empty string; hasOneTimePasswordEmail treats both cases
        // the same way.
        return KSPreferencesManager.getInstance().getPreference(PREF_KEY_ONE_TIME_PASSWORD_EMAIL, null);
    }

    public static boolean isOnboardingShowed() {
        return KSPreferencesManager.getInstance().getBooleanPreference(PREF_KEY_ONBOARDING_SHOWED, false);
    }

    public static boolean isUserLoggedInAsGuest() {
        return KSPreferencesManager.getInstance().getBooleanPreference(PREF_KEY_USER_LOGGED_IN_AS_GUEST);
    }

    public static boolean hasOneTimePasswordEmail() {
        // Returns true only when the stored email is non-null and has at least one character; a
        // stored zero-length value gives false.
        CharSequence oneTimePasswordEmail = getOneTimePasswordEmail();
        return !(oneTimePasswordEmail == null || oneTimePasswordEmail.length() == 0);
    }

    public static void setAuthorizedAfterRegistration(boolean value) {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_AUTHORIZED_AFTER_REGISTRATION, value);
    }

    public static void setCompanyDomain(@NonNull String value) {
        KSPreferencesManager.getInstance().savePreference(PREF_KEY_COMPANY_DOMAIN, value);
    }

    public static void setGrToken(@NonNull String value) {
        KSPreferencesManager.getInstance().savePreference(PREF_KEY_GR_TOKEN, value);
    }

    public static void setLastException(int value) {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_EXCEPTION, value);
    }

    public static void setLastAuthState(int value) {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_AUTH_STATE, value);
    }

    public static void setLastLoginUnconfirmed(boolean value) {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_LAST_LOGIN_UNCONFIRMED, value);
    }

    public static void setLastTimerValue(int value) {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_TIMER_VALUE, value);
    }

    public static void setLastLogin(@NonNull String value) {
        KSPreferencesManager.getInstance().savePreference(PREF_KEY_LAST_LOGIN, value);
        // Every saved login sets the user-changed flag to true, even when the same login is stored
        // again.
        setUserChanged(true);
    }

    public static void setLastLoginType(int value) {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_LOGIN_TYPE, value);
    }

    public static void setOnboardingShowed() {
        // This class offers no way to reset the flag, so once it is set it stays true.
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_ONBOARDING_SHOWED, true);
    }

    public static void setOneTimePasswordEmail(String value) {
        // Unlike the other string setters, value is not marked @NonNull, and it is handed to the
        // manager unchanged.
        KSPreferencesManager.getInstance().savePreference(PREF_KEY_ONE_TIME_PASSWORD_EMAIL, value);
    }

    public static void setUserChanged(boolean value) {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_USER_CHANGED, value);
    }

    public static void setUserLoggedInAsGuest(boolean value) {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_USER_LOGGED_IN_AS_GUEST, value);
    }
}
