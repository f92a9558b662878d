/*
 * Stores app settings in two SharedPreferences files: a plain one, and on API 23 and up an
 * EncryptedSharedPreferences file keyed by an AES256-GCM master key. Simple values go through
 * typed get and save methods, while objects such as account status, sales banner, generation
 * settings, expiry settings and vault records are kept as Gson JSON strings. Three LiveData fields
 * mirror the fingerprint flag, account status and sales banner, and some save methods post to
 * them. Every write ends in applyEditor, which commits or applies according to commitMode. The
 * constructor runs a versioned migration before it seeds the LiveData.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.MutableLiveData;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.gson.Gson;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import app.Constants;
import com.dordezo.passwarden.app.PWApplication;
import app.keychain.model.GeneratedCharacters;
import app.keychain.model.LockDelayOption;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.PasswordExpirySettings;
import app.keychain.model.SalesBannerInfo;
import app.keychain.model.VaultRecord;
import app.model.enums.ReminderInterval;
import app.util.AppConstants;
import app.util.BuildVariant;
import app.util.ExtensionsKt;
import app.util.GsonProvider;
import app.util.PasswordGenerator;
import ema.util.EmaPreferences;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class PreferencesManager {
    public final String LOG_TAG = PreferencesManager.class.getSimpleName();
    /**
     * These names match the literals the constructor passes to getSharedPreferences and
     * EncryptedSharedPreferences.create, but the constructor does not read these fields, so a
     * rename must change both places.
     */
    public final String prefsName = "passwarden";
    public final String encryptedPrefsName = "passwarden_encrypted";
    public final SharedPreferences prefs;
    /**
     * Null below API 23; every encrypted accessor asserts it is non-null and throws if it is
     * called on an older device.
     */
    public final SharedPreferences encryptedPrefs;
    /**
     * Read on each write by applyEditor: SYNC blocks until the write reaches disk, ASYNC queues
     * it.
     */
    public CommitMode commitMode;
    private static final String PREF_VERSION = "PREF_VERSION";
    /**
     * Legacy key that only the constructor's migration reads, turning it into
     * PREF_RATE_US_SHOWED_TIME and then removing it.
     */
    private static final String PREF_RATE_US_SHOWED = "PREF_RATE_US_SHOWED";
    private static final String PREF_RATE_US_SHOWED_TIME = "PREF_RATE_US_SHOWED_TIME";
    private static final String PREF_NEED_EMA_LOGOUT = "PREF_NEED_EMA_LOGOUT";
    private static final String PREF_WELCOME_TRIAL_SHOWED_DATE = "PREF_WELCOME_TRIAL_SHOWED_DATE";
    private static final String PREF_JSON = "PREF_JSON";
    private static final String PREF_PASSWORD_GENERATION_SETTINGS = "PREF_PASSWORD_GENERATION_SETTINGS";
    private static final String PREF_FIREBASE_TOKEN = "PREF_FIREBASE_TOKEN";
    private static final String PREF_LAST_SENT_FIREBASE_TOKEN = "PREF_LAST_SENT_FIREBASE_TOKEN";
    private static final String PREF_CLIENT_PARAMS = "PREF_CLIENT_PARAMS";
    private static final String PREF_RATE_US_APP_FIRST_START = "PREF_RATE_US_APP_FIRST_START";
    private static final String PREF_RATE_US_SHOWED_APP_VERSION_CODE = "PREF_RATE_US_SHOWED_APP_VERSION_CODE";
    private static final String PREF_FINGERPRINT_ENABLED = "PREF_FINGERPRINT_ENABLED";
    private static final String PREF_FINGERPRINT_RECOVERY_KEY = "PREF_FINGERPRINT_RECOVERY_KEY";
    private static final String PREF_FINGERPRINT_RECOVERY_KEY_IV = "PREF_FINGERPRINT_RECOVERY_KEY_IV";
    private static final String PREF_PASSCODE_ENABLED = "PREF_PASSCODE_ENABLED";
    private static final String PREF_PASSCODE_RECOVERY_KEY = "PREF_PASSCODE_RECOVERY_KEY";
    private static final String PREF_ONBOARDING_VIEWED_STEP_ID = "PREF_ONBOARDING_VIEWED_STEP_ID";
    private static final String PREF_LOCK_DELAY = "PREF_LOCK_DELAY";
    private static final String PREF_ACCOUNT_STATUS = "PREF_ACCOUNT_STATUS";
    private static final String PREF_KS_ACCOUNT_STATUS = "PREF_KS_ACCOUNT_STATUS";
    private static final String PREF_ENCRYPTED_VAULT_RECORDS = "PREF_ENCRYPTED_VAULT_RECORDS";
    private static final String PREF_SALES_BANNER = "PREF_SALES_BANNER";
    private static final String PREF_SETTINGS_EXPIRED = "PREF_SETTINGS_EXPIRED";
    /**
     * Each LiveData is seeded once from disk in the constructor; after that it changes only where
     * a method posts to it, not when a key is edited directly.
     */
    public final MutableLiveData<Boolean> fingerprintEnabledLiveData;
    public final MutableLiveData<PWAccountStatus> accountStatusLiveData;
    public final MutableLiveData<SalesBannerInfo> salesBannerLiveData;

    public PreferencesManager() {
        Context context = PWApplication.Companion.requireInstance();
        this.prefs = context.getSharedPreferences("passwarden", 0);
        SharedPreferences encryptedPreferences;
        // Below API 23 no encrypted store is created, so vault records cannot be saved and load as
        // an empty list.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                Intrinsics.checkNotNullExpressionValue(masterKeyAlias, "getOrCreate(MasterKeys.AES256_GCM_SPEC)");
                context = PWApplication.Companion.requireInstance();
                encryptedPreferences = EncryptedSharedPreferences.create("passwarden_encrypted", masterKeyAlias,
                        context.getApplicationContext(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (GeneralSecurityException | IOException exception) {
                // Rethrows the checked security or IO exception unchecked, so a keystore failure
                // aborts construction instead of leaving encryptedPrefs null on API 23 and up.
                throw sneakyThrow(exception);
            }
        } else {
            encryptedPreferences = null;
        }

        this.encryptedPrefs = encryptedPreferences;
        // Must be set before the migration below, because its writes go through applyEditor, and a
        // switch on a null commitMode would throw NullPointerException.
        this.commitMode = CommitMode.SYNC;
        // Mask 2 makes the helper read with default 0, so a fresh install reads version 0.
        int version = getIntPreferenceDefault(this, PREF_VERSION, 0, 2, null);
        // Version 0 runs step 1 once (the loop goes from 1 while below 2) and then stores 1;
        // version 1 skips everything. Any new step needs a higher loop bound and stored version.
        if (version != 1) {
            for (int step = version + 1; step < 2; ++step) {
                if (step == 1) {
                    // If the old boolean flag was set, its replacement timestamp is the migration
                    // time, because the original moment was never stored.
                    if (this.getBooleanPreference(PREF_RATE_US_SHOWED)) {
                        this.saveLongPreference(PREF_RATE_US_SHOWED_TIME, System.currentTimeMillis());
                    }

                    this.removePreference(PREF_RATE_US_SHOWED);
                }
            }

            this.saveIntPreference(PREF_VERSION, 1);
        }

        // Seeded after the migration so the initial values reflect migrated data.
        this.fingerprintEnabledLiveData = new MutableLiveData<>(this.getBooleanPreference(PREF_FINGERPRINT_ENABLED));
        this.accountStatusLiveData = new MutableLiveData<>(this.loadAccountStatus());
        this.salesBannerLiveData = new MutableLiveData<>(this.loadSalesBanner());
    }

    public final boolean isTrialExpired() {
        PWAccountStatus status = this.loadAccountStatus();
        // A null or unreadable status counts as showing trial purchases, so the date check below
        // still runs.
        boolean trialPurchasesHidden = status == null ? false : !status.getShowTrialPurchases();
        boolean expired = false;
        // When the status hides trial purchases, the trial is reported as not expired no matter
        // what date is stored.
        if (trialPurchasesHidden) {
            return expired;
        } else {
            // Mask 2 replaces the 0L argument with -1L, so a missing date reads as -1 and counts
            // as expired below.
            long trialDateMillis = getLongPreferenceDefault(this, PREF_WELCOME_TRIAL_SHOWED_DATE, 0L, 2, null);
            if (trialDateMillis <= 0L) {
                expired = true;
            } else {
                Calendar nowCal = Calendar.getInstance();
                Calendar trialStartCal = ExtensionsKt.calendarFromMillis$default(trialDateMillis, false, 1, null);
                if (BuildVariant.INSTANCE.getApiDev()) {
                    // On the dev API the trial lasts 300000 ms, five minutes: a start at 12:00:00
                    // is expired from 12:05:00.001.
                    expired = nowCal.getTimeInMillis() - trialStartCal.getTimeInMillis() > (long) 300000;
                } else {
                    // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR, so the trial ends at the
                    // first local calendar day change: started at 23:50, it is expired at 00:05.
                    expired = nowCal.get(1) != trialStartCal.get(1) || nowCal.get(6) != trialStartCal.get(6);
                }
            }

            return expired;
        }
    }

    public final boolean isFeatureAvailable() {
        // Returns true only when EmaPreferences reports a guest login; no local key is read.
        return EmaPreferences.INSTANCE.isUserLoggedInAsGuest();
    }

    public final void saveAccountStatus(PWAccountStatus accountStatus) {
        // A null status removes the key without posting, so accountStatusLiveData keeps its
        // previous value until something else posts.
        if (accountStatus == null) {
            this.removePreference(PREF_ACCOUNT_STATUS);
        } else {
            String accStatusToString = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).toJson(accountStatus);
            this.saveStringPreference(PREF_ACCOUNT_STATUS, accStatusToString);
            this.accountStatusLiveData.postValue(accountStatus);
        }

    }

    /**
     * The save methods are synchronized on this manager, so writes from different threads do not
     * interleave their edit and apply steps; they write only the plain file.
     */
    public final synchronized void saveBooleanPreference(String key, boolean value) {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        String message = "saveBooleanPreference " + key + " = " + value;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(key, value);
        Intrinsics.checkNotNullExpressionValue(edit, "edit");
        this.applyEditor(edit);
    }

    public final void saveFirebaseToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        this.saveStringPreference(PREF_FIREBASE_TOKEN, token);
    }

    public final synchronized void saveIntPreference(String key, int value) {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        String message = "saveIntPreference " + key + " = " + value;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt(key, value);
        Intrinsics.checkNotNullExpressionValue(edit, "edit");
        this.applyEditor(edit);
    }

    public final void saveKsAccountStatus(KSAccountUserInfo accountStatus) {
        if (accountStatus == null) {
            this.removePreference(PREF_KS_ACCOUNT_STATUS);
        } else {
            String accStatusToString = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).toJson(accountStatus);
            this.saveStringPreference(PREF_KS_ACCOUNT_STATUS, accStatusToString);
            // Only a non-null guest flag is passed to EmaPreferences; when it is null the earlier
            // guest state stays as it was.
            if (accountStatus.getGuest() != null) {
                EmaPreferences emaPreferences = EmaPreferences.INSTANCE;
                Boolean isGuest = accountStatus.getGuest();
                Intrinsics.checkNotNull(isGuest);
                emaPreferences.setUserLoggedInAsGuest(isGuest);
            }

            // Posts the PW account status read back from disk, not the KS object just saved, to
            // the account status LiveData.
            this.accountStatusLiveData.postValue(this.loadAccountStatus());
        }

    }

    public final void saveLastSentFirebaseToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        this.saveStringPreference(PREF_LAST_SENT_FIREBASE_TOKEN, token);
    }

    public final void saveLockDelay(int lockDelay) {
        // findLockDelayOption reads this value and matches it against option ids.
        this.saveIntPreference(PREF_LOCK_DELAY, lockDelay);
    }

    public final synchronized void saveLongPreference(String key, long value) {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        String message = "saveLongPreference " + key + " = " + value;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong(key, value);
        Intrinsics.checkNotNullExpressionValue(edit, "edit");
        this.applyEditor(edit);
    }

    public final void savePasswordGenerationSettings(GeneratedCharacters settings) {
        if (settings == null) {
            this.removePreference(PREF_PASSWORD_GENERATION_SETTINGS);
        } else {
            // Null settings remove the key, and loadPasswordGenerationSettings then returns its
            // default.
            String accStatusToString = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).toJson(settings);
            this.saveStringPreference(PREF_PASSWORD_GENERATION_SETTINGS, accStatusToString);
        }

    }

    public final void saveSalesBanner(SalesBannerInfo salesBanner) {
        if (salesBanner == null) {
            this.removePreference(PREF_SALES_BANNER);
        } else {
            String salesBannerToString = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).toJson(salesBanner);
            this.saveStringPreference(PREF_SALES_BANNER, salesBannerToString);
            this.salesBannerLiveData.postValue(salesBanner);
        }

    }

    public final void saveSettingsExpired(PasswordExpirySettings settings) {
        if (settings == null) {
            this.removePreference(PREF_SETTINGS_EXPIRED);
        } else {
            // Written with createGson(false), the same builder loadSettingsExpired reads with;
            // change both together or the stored JSON may no longer parse.
            String settingsToString = GsonProvider.INSTANCE.createGson(false).toJson(settings);
            this.saveStringPreference(PREF_SETTINGS_EXPIRED, settingsToString);
        }

    }

    public final synchronized void saveStringPreference(String key, String value) {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        String message = "saveStringPreference " + key + " = " + value;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, value);
        Intrinsics.checkNotNullExpressionValue(edit, "edit");
        this.applyEditor(edit);
    }

    @RequiresApi(
            api = 23
    )
    public final synchronized void saveEncryptedStringPreference(String key, String value) {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        String message = "saveStringPreferenceEncrypted " + key + " = " + value;
        SharedPreferences encrypted = this.encryptedPrefs;
        // Throws NullPointerException when encryptedPrefs was not created, which is below API 23.
        Intrinsics.checkNotNull(encrypted);
        SharedPreferences.Editor edit = encrypted.edit();
        edit.putString(key, value);
        Intrinsics.checkNotNullExpressionValue(edit, "edit");
        this.applyEditor(edit);
    }

    @RequiresApi(
            api = 23
    )
    public final void saveEncryptedVaultRecords(ArrayList<VaultRecord> vaultRecord) {
        Intrinsics.checkNotNullParameter(vaultRecord, "vaultRecord");
        // The list is stored as one JSON string under a single key, so every save replaces the
        // whole set of records.
        String vaultRecordsToString = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).toJson(vaultRecord);
        this.saveEncryptedStringPreference(PREF_ENCRYPTED_VAULT_RECORDS, vaultRecordsToString);
    }

    /**
     * Wipes the plain file but keeps device-level keys: the Firebase token, PREF_JSON, client
     * params, rate-us data and the EMA logout flag. The account status and onboarding step are
     * kept only when clearCurrentModeData is true. On API 23 and up the encrypted file is emptied
     * completely.
     */
    public final synchronized void clearAll(boolean clearCurrentModeData) {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        String message = "clearAll clearCurrentModeData=" + clearCurrentModeData;
        // Every value to keep is read before edit().clear(); after the clear there is nothing left
        // to read.
        PWAccountStatus accountStatus = this.loadAccountStatus();
        String firebaseToken = this.getStringPreference(PREF_FIREBASE_TOKEN);
        String tokenTag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tokenTag, "LOG_TAG");
        String tokenMessage = "clearAll PREF_FIREBASE_TOKEN=" + firebaseToken;
        String json = this.getStringPreference(PREF_JSON);
        String clientParams = this.getStringPreference(PREF_CLIENT_PARAMS);
        // Mask 2 makes missing rate-us times read as -1 and a missing version code as 0, and those
        // values are then written back, so a key absent before the clear exists afterwards.
        long rateUsTime = getLongPreferenceDefault(this, PREF_RATE_US_SHOWED_TIME, 0L, 2, null);
        long rateUsFirstStartTime = getLongPreferenceDefault(this, PREF_RATE_US_APP_FIRST_START, 0L, 2, null);
        int rateUsVersionCode = getIntPreferenceDefault(this, PREF_RATE_US_SHOWED_APP_VERSION_CODE, 0, 2, null);
        boolean emaLogout = this.getBooleanPreference(PREF_NEED_EMA_LOGOUT);
        int viewedStepId = getIntPreferenceDefault(this, PREF_ONBOARDING_VIEWED_STEP_ID, 0, 2, null);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.clear();
        Intrinsics.checkNotNullExpressionValue(edit, "edit");
        this.applyEditor(edit);
        if (clearCurrentModeData) {
            if (accountStatus != null) {
                this.saveAccountStatus(accountStatus);
            }

            this.saveIntPreference(PREF_ONBOARDING_VIEWED_STEP_ID, viewedStepId);
        }

        // A missing string was read as null, and putString with null removes the key, so absent
        // strings stay absent.
        this.saveStringPreference(PREF_FIREBASE_TOKEN, firebaseToken);
        this.saveStringPreference(PREF_JSON, json);
        this.saveStringPreference(PREF_CLIENT_PARAMS, clientParams);
        // Each restore is its own commit, so these writes are not atomic with the clear above or
        // with each other.
        this.saveLongPreference(PREF_RATE_US_SHOWED_TIME, rateUsTime);
        this.saveLongPreference(PREF_RATE_US_APP_FIRST_START, rateUsFirstStartTime);
        this.saveIntPreference(PREF_RATE_US_SHOWED_APP_VERSION_CODE, rateUsVersionCode);
        this.saveBooleanPreference(PREF_NEED_EMA_LOGOUT, emaLogout);
        if (Build.VERSION.SDK_INT >= 23) {
            SharedPreferences encrypted = this.encryptedPrefs;
            Intrinsics.checkNotNull(encrypted);
            SharedPreferences.Editor editEncrypted = encrypted.edit();
            editEncrypted.clear();
            Intrinsics.checkNotNullExpressionValue(editEncrypted, "editEncrypted");
            this.applyEditor(editEncrypted);
        }

        // The plain clear removed the fingerprint flag, so observers are told it is now false.
        this.fingerprintEnabledLiveData.postValue(false);
        this.accountStatusLiveData.postValue(null);
    }

    public final void disableFingerprint() {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        this.saveBooleanPreference(PREF_FINGERPRINT_ENABLED, false);
        this.fingerprintEnabledLiveData.postValue(false);
        // The recovery key and its IV are removed together, so neither is left without the other.
        this.removePreference(PREF_FINGERPRINT_RECOVERY_KEY);
        this.removePreference(PREF_FINGERPRINT_RECOVERY_KEY_IV);
    }

    public final void disablePasscode() {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        this.saveBooleanPreference(PREF_PASSCODE_ENABLED, false);
        // The passcode flag and its recovery key are cleared together, but there is no LiveData
        // for passcode state to post to.
        this.removePreference(PREF_PASSCODE_RECOVERY_KEY);
    }

    /**
     * Removes from the plain file only; there is no matching removal for the encrypted file.
     */
    public final synchronized void removePreference(String key) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.remove(key);
        Intrinsics.checkNotNullExpressionValue(edit, "edit");
        this.applyEditor(edit);
    }

    public final void applyEditor(SharedPreferences.Editor editor) {
        // With a null commitMode this switch throws NullPointerException before any write happens.
        switch (this.commitMode) {
            case SYNC:
                editor.commit();
                break;
            case ASYNC:
                editor.apply();
        }

    }

    public final PWAccountStatus loadAccountStatus() {
        try {
            // A missing key gives a null JSON string, for which Gson returns null; malformed JSON
            // is caught, so either case returns null.
            return GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).fromJson(this.getStringPreference(PREF_ACCOUNT_STATUS), PWAccountStatus.class);
        } catch (Exception exception) {
            return null;
        }
    }

    public final synchronized boolean getBooleanPreference(String key) {
        return this.getBooleanPreference(key, false);
    }

    public final synchronized boolean getBooleanPreference(String key, boolean defaultValue) {
        String tag = this.LOG_TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        String message = "getBooleanPreference " + key + " = " + this.prefs.getBoolean(key, defaultValue);
        return this.prefs.getBoolean(key, defaultValue);
    }

    public final MutableLiveData<Boolean> getFingerprintEnabledLiveData() {
        return this.fingerprintEnabledLiveData;
    }

    public final String getFirebaseToken() {
        return this.getStringPreference(PREF_FIREBASE_TOKEN);
    }

    /**
     * Unlike the getBooleanPreference overloads, this reads the raw value with no logging message.
     */
    public final synchronized int getIntPreference(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    public final KSAccountUserInfo loadKsAccountStatus() {
        try {
            return GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).fromJson(this.getStringPreference(PREF_KS_ACCOUNT_STATUS), KSAccountUserInfo.class);
        } catch (Exception exception) {
            return null;
        }
    }

    public final String getLastSentFirebaseToken() {
        return this.getStringPreference(PREF_LAST_SENT_FIREBASE_TOKEN);
    }

    /**
     * Returns the option whose delay equals the stored value, which is -1 when unset. Otherwise
     * falls back to the option with delay 9 when Constants.DEFAULT_ENABLED is on, or 1 when it is
     * off. If that option is absent, the not-null check throws.
     */
    public final LockDelayOption findLockDelayOption() {
        final int delay = getIntPreference(PREF_LOCK_DELAY, -1);
        Iterator<LockDelayOption> iterator = AppConstants.INSTANCE.getUserPlans().iterator();
        LockDelayOption found = null;
        while (iterator.hasNext()) {
            LockDelayOption option = iterator.next();
            if (option.getId() == delay) {
                found = option;
                break;
            }
        }

        if (found == null) {
            // Fall back to the default delay option
            Iterator<LockDelayOption> fallbackIterator = AppConstants.INSTANCE.getUserPlans().iterator();
            LockDelayOption fallback = null;
            while (fallbackIterator.hasNext()) {
                LockDelayOption option = fallbackIterator.next();
                int optionDelay = option.getId();
                // checkNotNullExpressionValue throws if Constants.DEFAULT_ENABLED is null; its
                // label string is used only in the exception message.
                Boolean quickLock = Constants.DEFAULT_ENABLED;
                Intrinsics.checkNotNullExpressionValue(quickLock, "DEBUG_QUICK_LOCK");
                if (optionDelay == (quickLock ? 9 : 1)) {
                    fallback = option;
                    break;
                }
            }

            Intrinsics.checkNotNull(fallback);
            return fallback;
        }

        return found;
    }

    public final synchronized long getLongPreference(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    public final GeneratedCharacters loadPasswordGenerationSettings() {
        GeneratedCharacters settings;
        try {
            Object result = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).fromJson(this.getStringPreference(PREF_PASSWORD_GENERATION_SETTINGS), GeneratedCharacters.class);
            // A missing key makes fromJson return null, this check throws, and the catch below
            // supplies the default, so missing and malformed JSON both end there.
            Intrinsics.checkNotNullExpressionValue(result, "{\n            GsonUtil.g…gs::class.java)\n        }");
            settings = (GeneratedCharacters) result;
        } catch (Exception exception) {
            // Fallback settings built from 4 and an empty CharacterSet array.
            settings = new GeneratedCharacters(4, new PasswordGenerator.CharacterSet[0]);
        }

        return settings;
    }

    public final MutableLiveData<PWAccountStatus> getAccountStatusLiveData() {
        return this.accountStatusLiveData;
    }

    public final SalesBannerInfo loadSalesBanner() {
        // There is no catch here: a missing key returns null, but malformed JSON throws, and
        // because the constructor calls this, that exception escapes construction.
        return GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).fromJson(this.getStringPreference(PREF_SALES_BANNER), SalesBannerInfo.class);
    }

    public final MutableLiveData<SalesBannerInfo> getSalesBannerLiveData() {
        return this.salesBannerLiveData;
    }

    public final PasswordExpirySettings loadSettingsExpired() {
        PasswordExpirySettings settings;
        try {
            Object result = GsonProvider.INSTANCE.createGson(false).fromJson(this.getStringPreference(PREF_SETTINGS_EXPIRED), PasswordExpirySettings.class);
            // As in loadPasswordGenerationSettings, a null result throws here so that the NEVER
            // default below covers missing data.
            Intrinsics.checkNotNullExpressionValue(result, "{\n            GsonUtil.g…ed::class.java)\n        }");
            settings = (PasswordExpirySettings) result;
        } catch (Exception exception) {
            // The default uses ReminderInterval.NEVER with both remaining arguments null.
            settings = new PasswordExpirySettings(ReminderInterval.NEVER, null, null);
        }

        return settings;
    }

    public final synchronized String getStringPreference(String key) {
        // Returns null when the key is absent; the JSON loaders depend on this to detect missing
        // data.
        return this.prefs.getString(key, null);
    }

    @RequiresApi(
            api = 23
    )
    public final synchronized String getEncryptedStringPreference(String key) {
        SharedPreferences encrypted = this.encryptedPrefs;
        // Throws if called below API 23, where encryptedPrefs is null; loadEncryptedVaultRecords
        // checks the API level first.
        Intrinsics.checkNotNull(encrypted);
        return encrypted.getString(key, null);
    }

    @SuppressWarnings("unchecked")
    public final ArrayList<VaultRecord> loadEncryptedVaultRecords() {
        // Older devices have no encrypted store, so they always see an empty list.
        if (Build.VERSION.SDK_INT < 23) {
            return new ArrayList<>();
        } else {
            try {
                Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
                String json = this.getEncryptedStringPreference(PREF_ENCRYPTED_VAULT_RECORDS);
                // The TypeToken subclass supplies the full ArrayList<VaultRecord> type, which a
                // plain class literal would lose to erasure.
                Type type = (new VaultRecordListType()).getType();
                Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<T>() {}.type");
                Object records = gson.fromJson(json, type);
                // A missing key yields null, which throws here and is caught below, returning an
                // empty list.
                Intrinsics.checkNotNullExpressionValue(records, "{\n            GsonUtil.g…aultRecord>>())\n        }");
                return (ArrayList<VaultRecord>) records;
            } catch (Exception exception) {
                // Every failure path returns a new empty list, so callers never get null.
                return new ArrayList<>();
            }
        }
    }

    /**
     * Bridge for Kotlin default arguments: when bit 1 of mask is set, clearCurrentModeData becomes
     * false. The marker argument is ignored.
     */
    public static void clearAllDefault(PreferencesManager manager, boolean clearCurrentModeData, int mask, Object marker) {
        if ((mask & 1) != 0) {
            clearCurrentModeData = false;
        }

        manager.clearAll(clearCurrentModeData);
    }

    /**
     * When bit 2 of mask is set, the default becomes 0 whatever was passed; for example (key, 7,
     * 2) reads with default 0.
     */
    public static int getIntPreferenceDefault(PreferencesManager manager, String key, int defaultValue, int mask, Object marker) {
        int value = defaultValue;
        if ((mask & 2) != 0) {
            value = 0;
        }

        return manager.getIntPreference(key, value);
    }

    /**
     * When bit 2 of mask is set, the default becomes -1L, not the passed value: (key, 0L, 2) reads
     * with default -1, so a missing key returns -1.
     */
    public static long getLongPreferenceDefault(PreferencesManager manager, String key, long defaultValue, int mask, Object marker) {
        long value = defaultValue;
        if ((mask & 2) != 0) {
            value = -1L;
        }

        return manager.getLongPreference(key, value);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // treats the branch as ended; the method never actually returns.
        throw (T) thrown;
    }

    /**
     * Chosen per write in applyEditor: SYNC commits immediately, ASYNC applies in the background.
     */
    public enum CommitMode {
        SYNC,
        ASYNC;
    }
}
