package ema.util;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

/**
 * Singleton facade over KSPreferencesManager. Each accessor reads or writes exactly one key, so
 * values persist across launches and are shared by every caller.
 */
@SuppressWarnings("unused")
public final class EmaPreferences {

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

    public static final EmaPreferences INSTANCE = new EmaPreferences();

    /**
     * Stores 0 rather than removing the key, so getLastException reads 0 after a clear.
     */
    public void clearLastException() {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_EXCEPTION, 0);
    }

    public boolean isAuthorizedAfterRegistration() {
        return KSPreferencesManager.getInstance().getBooleanPreference(PREF_KEY_AUTHORIZED_AFTER_REGISTRATION, false);
    }

    /**
     * A domain that was never saved reads as an empty string, not null.
     */
    public String getCompanyDomain() {
        return KSPreferencesManager.getInstance().getPreference(PREF_KEY_COMPANY_DOMAIN, "");
    }

    /**
     * A token that was never saved reads as an empty string, not null.
     */
    public String getGrToken() {
        return KSPreferencesManager.getInstance().getPreference(PREF_KEY_GR_TOKEN, "");
    }

    public int getLastException() {
        return KSPreferencesManager.getInstance().getIntPreference(PREF_KEY_LAST_EXCEPTION);
    }

    /**
     * Falls back to 5000 until a value has been saved.
     */
    public int getLastTimerValue() {
        return KSPreferencesManager.getInstance().getIntPreference(PREF_KEY_LAST_TIMER_VALUE, 5000);
    }

    public String getLastLogin() {
        return KSPreferencesManager.getInstance().getPreference(PREF_KEY_LAST_LOGIN);
    }

    public int getLastLoginType() {
        return KSPreferencesManager.getInstance().getIntPreference(PREF_KEY_LAST_LOGIN_TYPE);
    }

    public boolean isLastLoginUnconfirmed() {
        return KSPreferencesManager.getInstance().getBooleanPreference(PREF_KEY_LAST_LOGIN_UNCONFIRMED);
    }

    /**
     * Defaults to null, unlike the other string getters here, which default to an empty string.
     */
    public String getOneTimePasswordEmail() {
        return KSPreferencesManager.getInstance().getPreference(PREF_KEY_ONE_TIME_PASSWORD_EMAIL, null);
    }

    public boolean isOnboardingShowed() {
        return KSPreferencesManager.getInstance().getBooleanPreference(PREF_KEY_ONBOARDING_SHOWED, false);
    }

    public boolean isUserLoggedInAsGuest() {
        return KSPreferencesManager.getInstance().getBooleanPreference(PREF_KEY_USER_LOGGED_IN_AS_GUEST);
    }

    /**
     * True only when a non-null, non-empty email is stored. A stored empty string counts as
     * absent.
     */
    public boolean hasOneTimePasswordEmail() {
        CharSequence oneTimePasswordEmail = getOneTimePasswordEmail();
        return !(oneTimePasswordEmail == null || oneTimePasswordEmail.length() == 0);
    }

    public void setAuthorizedAfterRegistration(boolean value) {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_AUTHORIZED_AFTER_REGISTRATION, value);
    }

    public void setCompanyDomain(@NonNull String value) {
        KSPreferencesManager.getInstance().savePreference(PREF_KEY_COMPANY_DOMAIN, value);
    }

    public void setGrToken(@NonNull String value) {
        KSPreferencesManager.getInstance().savePreference(PREF_KEY_GR_TOKEN, value);
    }

    public void setLastException(int value) {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_EXCEPTION, value);
    }

    public void setLastAuthState(int value) {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_AUTH_STATE, value);
    }

    public void setLastLoginUnconfirmed(boolean value) {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_LAST_LOGIN_UNCONFIRMED, value);
    }

    public void setLastTimerValue(int value) {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_TIMER_VALUE, value);
    }

    /**
     * Every call also raises the user-changed flag, even when the same login is saved again.
     */
    public void setLastLogin(@NonNull String value) {
        KSPreferencesManager.getInstance().savePreference(PREF_KEY_LAST_LOGIN, value);
        setUserChanged(true);
    }

    public void setLastLoginType(int value) {
        KSPreferencesManager.getInstance().saveIntPreference(PREF_KEY_LAST_LOGIN_TYPE, value);
    }

    /**
     * One-way: no method in this class sets the flag back to false.
     */
    public void setOnboardingShowed() {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_ONBOARDING_SHOWED, true);
    }

    public void setOneTimePasswordEmail(String value) {
        KSPreferencesManager.getInstance().savePreference(PREF_KEY_ONE_TIME_PASSWORD_EMAIL, value);
    }

    public void setUserChanged(boolean value) {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_USER_CHANGED, value);
    }

    public void setUserLoggedInAsGuest(boolean value) {
        KSPreferencesManager.getInstance().saveBooleanPreference(PREF_KEY_USER_LOGGED_IN_AS_GUEST, value);
    }
}
