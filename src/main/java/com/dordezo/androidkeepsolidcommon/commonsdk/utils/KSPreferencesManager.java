/*
 * Process-wide singleton key/value store with two back ends: the "sdkinfo" SharedPreferences file,
 * and one file per key in the app's files directory for the MultiProcess methods. Keys, and string
 * or JSON values, pass through encrypt before storage and decrypt after reading, and both are
 * pass-through when encryptionManager is null. Callers must take getInstance and call init before
 * anything else, because context and the files directory are null until then. setMode chooses
 * whether SharedPreferences writes are committed synchronously or applied in the background.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption.EncryptionManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSPreferencesManager {
    private static final String LOG_TAG = KSPreferencesManager.class.getSimpleName();
    public static final String SALT = "SDK_SALT";
    public static final String LAST_GUEST_LOGIN_PREF = "LAST_GUEST_LOGIN_PREF";

    /**
     * Name of the single SharedPreferences file every non-file method reads and writes.
     */
    private static final String SHARED_PREFERENSES_NAME = "sdkinfo";
    private EncryptionManager encryptionManager;
    private Context context;
    /**
     * Set by init; a file-backed value lives at this directory + "/" + the encrypted key.
     */
    private String multiProcessOptionsDirectory;
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still share
     * one object.
     */
    private static KSPreferencesManager instance;
    /**
     * SYNC uses commit, which blocks until the write is on disk; ASYNC uses apply, which returns
     * at once and writes in the background.
     */
    private CommitMode mode = CommitMode.SYNC;

    private KSPreferencesManager() {
    }

    /**
     * mode is never null here because setMode maps null to SYNC.
     */
    private void commit(SharedPreferences.Editor editor) {
        switch (mode) {
            case SYNC:
                editor.commit();
                break;
            case ASYNC:
                editor.apply();
                break;
        }
    }

    /**
     * Null stays null; without an EncryptionManager the stored text is returned unchanged.
     */
    private String decrypt(String d) {

        if (d == null) {
            return null;
        }

        String decData = d;
        if (encryptionManager != null) {
            decData = encryptionManager.decrypt(d);
        }
        return decData;
    }

    /**
     * Because keys go through this too, a later read finds a value only if encrypt turns the same
     * key into the same string every time.
     */
    private String encrypt(String plain) {

        if (plain == null) {
            return null;
        }

        String resData = plain;
        if (encryptionManager != null) {

            String logMess = "data: " + plain;
            resData = encryptionManager.encrypt(plain);
            logMess = "encrypted data: " + resData;
        }

        return resData;
    }

    public static synchronized KSPreferencesManager getInstance() {
        if (instance == null) {
            instance = new KSPreferencesManager();
        }

        return instance;
    }

    /**
     * Must run before any read or write; calling it again replaces the context and directory for
     * all later calls.
     */
    public void init(Context context) {
        this.context = context;
        multiProcessOptionsDirectory = context.getFilesDir().getAbsolutePath();
    }

    /**
     * The encrypted key becomes the file name, so a key containing "/" resolves into a
     * subdirectory. Write failures are only printed, and the caller gets no signal.
     */
    private void saveFilePreference(String key, String data) {
        String path = multiProcessOptionsDirectory + "/" + key;

        try {
            FileStorageHelper.saveStringToFile(data, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or unreadable. FileStorageHelper adds a newline after
     * each line it reads, so the text comes back with a trailing "\n".
     */
    private String getFilePreference(String key) {
        return FileStorageHelper.getStringFromFile(multiProcessOptionsDirectory + "/" + key);
    }

    private void clearFilePreference(String key) {
        FileStorageHelper.removeFile(multiProcessOptionsDirectory + "/" + key);
    }

    /**
     * Only the key is encrypted; int, long and boolean values are stored as they are, and only
     * string and JSON values go through encrypt.
     */
    public void saveIntPreference(String key, int value) {

        String logMess = "saveIntPreference " + key + " = " + value;
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key, value);
        commit(editor);
    }

    public void saveLongPreference(String key, long value) {

        String logMess = "saveLongPreference " + key + " = " + value;
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(key, value);
        commit(editor);
    }

    public void saveBooleanPreference(String key, boolean value) {

        String logMess = "savePreference " + key + " = " + value;
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, value);
        commit(editor);
    }

    /**
     * A null value stays null through encrypt, and putString with null removes the key instead of
     * storing anything.
     */
    public void savePreference(String key, String value) {

        String logMess = "savePreference " + key + " = " + value;
        key = encrypt(key);
        value = encrypt(value);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);
        commit(editor);
    }

    /**
     * Stores the value in its own file rather than in SharedPreferences, so it must be read back
     * with getPreferenceMultiProcess and cleared with clearPreferenceMultiProcess.
     */
    public void savePreferenceMultiProcess(String key, String value) {

        String logMess = "savePreferenceMultiProcess " + key + " = " + value;
        key = encrypt(key);
        value = encrypt(value);

        saveFilePreference(key, value);
    }

    /**
     * json must be non-null, since toString is called on it before anything is stored.
     */
    public void saveJSONPreferenceMultiProcess(String key, JSONObject json) {

        String logMess = "saveJSONPreferenceMultiProcess " + key + " = " + json.toString();
        key = encrypt(key);
        String jsonString = encrypt(json.toString());

        saveFilePreference(key, jsonString);
    }

    /**
     * Wraps the set as a JSON object under the plain key, e.g. key "k" with {"a","b"} becomes
     * {"k":["a","b"]} in HashSet iteration order, then stores it as a file-backed JSON preference.
     */
    public void saveStringSetPreferenceMultiProcess(String key, Set<String> value) {
        Set<String> orderedSet = new HashSet<>();
        JSONArray jsonArray = new JSONArray(value);


        try {
            // The same key is both the file key and the inner JSON name;
            // getStringSetPreferenceMultiProcess looks up the array under that name.
            saveJSONPreferenceMultiProcess(key, new JSONObject().put(key, jsonArray));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveJSONPreference(String key, JSONObject json) {

        String logMess = "savePreference " + key + " = " + json.toString();
        key = encrypt(key);
        String jsonString = encrypt(json.toString());
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, jsonString);
        commit(editor);
    }

    /**
     * The set's elements are stored unencrypted; only the key passes through encrypt.
     */
    public void saveStringSetPreference(String key, Set<String> value) {
        String logMess = "savePreference " + key + " = " + value.toString();
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putStringSet(key, value);
        commit(editor);
    }

    public String getPreference(String key) {
        return getPreference(key, null);
    }

    public String getPreference(String key, String defVaule) {
        // The key is encrypted exactly as in savePreference so that it matches the stored entry.
        String encryptedKey = encrypt(key);

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // When the key is missing, defVaule is returned as given, without going through decrypt.
        String stored = prefs.getString(encryptedKey, null);
        String data = stored != null ? decrypt(stored) : defVaule;
        String logMess = "getPreference " + key + "\n" + data;

        return data;
    }

    /**
     * Returns null when no file exists for the key; unlike getPreference there is no default.
     */
    public String getPreferenceMultiProcess(String key) {

        String data = decrypt(getFilePreference(encrypt(key)));

        String logMess = "getPreferenceMultiProcess " + key + "\n" + data;

        return data;
    }

    /**
     * Returns null when nothing is stored, the content is not JSON, or no array sits under the
     * key. A JSONException on any element discards the whole set, and duplicate strings collapse
     * into one entry.
     */
    public Set<String> getStringSetPreferenceMultiProcess(String key) {


        JSONObject json = getJSONPreferenceMultiProcess(key);
        JSONArray jsonArray = json != null ? json.optJSONArray(key) : null;

        Set<String> set = null;
        if (jsonArray != null) {
            try {
                Set<String> values = new HashSet<>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    values.add(jsonArray.getString(i));
                }
                set = values;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return set;
    }

    /**
     * Returns null when nothing is stored, the decrypted text is empty, or it is not valid JSON;
     * parse errors are only printed.
     */
    public JSONObject getJSONPreference(String key) {

        String logMess = "getPreference " + key;
        key = encrypt(key);

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

        String data = decrypt(prefs.getString(key, null));

        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                String logMess1 = "Can not get JSON preference! " + key + ", " + e.getMessage();

                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public boolean getBooleanPreference(String key) {

        return getBooleanPreference(key, false);
    }

    /**
     * File-backed counterpart of getJSONPreference, with the same null cases.
     */
    public JSONObject getJSONPreferenceMultiProcess(String key) {
        key = encrypt(key);

        String data = decrypt(getFilePreference(key));

        String logMess = "getJSONPreferenceMultiProcess " + key + " = " + data;



        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                String logMess1 = "Can not get JSON Multi process preference! " + key + ", \n" + e.getMessage();

                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Returns defValue when the key is absent; a value stored under that key with another type
     * makes getBoolean throw ClassCastException.
     */
    public boolean getBooleanPreference(String key, boolean defValue) {

        String logMess = "getPreference " + key;
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        boolean data = prefs.getBoolean(key, defValue);

        return data;
    }


    /**
     * Returns null when absent; elements come back as stored, without decryption.
     */
    public Set<String> getStringSetPreference(String key) {

        String logMess = "getPreference " + key;
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        Set<String> data = prefs.getStringSet(key, null);

        return data;
    }

    /**
     * A missing key reads as 0, so it cannot be told apart from a stored 0.
     */
    public int getIntPreference(String key) {
        return getIntPreference(key, 0);
    }


    public int getIntPreference(String key, int defValue) {

        String logMess = "getIntPreference " + key;
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        int data = prefs.getInt(key, defValue);
        return data;
    }

    /**
     * A missing key reads as 0, as with getIntPreference.
     */
    public long getLongPreference(String key) {
        return getLongPreference(key, 0);
    }

    public long getLongPreference(String key, long defValue) {

        String logMess = "getLongPreference " + key;
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        long data = prefs.getLong(key, defValue);
        return data;
    }

    /**
     * Removes only the SharedPreferences entry; a file-backed value under the same key stays until
     * clearPreferenceMultiProcess runs.
     */
    public void clearPreference(String key) {
        String logMess = "clearPreference " + key;
        key = encrypt(key);
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove(key);
        commit(editor);
    }

    /**
     * Deletes the file named after the encrypted key; an absent file is simply left absent.
     */
    public void clearPreferenceMultiProcess(String key) {
        String logMess = "clearPreferenceMultiProcess " + key;
        key = encrypt(key);

        clearFilePreference(key);
    }

    /**
     * Null resets the mode to SYNC. The mode affects only later SharedPreferences writes;
     * file-backed writes always go straight to disk.
     */
    public void setMode(CommitMode mode) {
        this.mode = mode == null ? CommitMode.SYNC : mode;
    }

    public enum CommitMode {
        SYNC,
        ASYNC
    }

}
