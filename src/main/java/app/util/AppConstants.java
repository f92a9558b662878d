/*
 * Process-wide constants and small factories: filter field templates, compiled patterns for
 * address and text checks, lock delay options, service URLs, sentinel folders, item types and
 * vault, and folder colors. Every static field is computed once, when the class is first loaded.
 * This includes the URLs, which read the environment prefix from ApiEndpoints at that moment, and
 * the all-vaults title looked up from resources. Getters on INSTANCE return those same static
 * objects rather than copies, so mutable ones such as the list and the array are shared by all
 * callers.
 */
package app.util;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;

import app.keychain.model.LockDelayOption;
import app.keychain.model.Vault;
import app.keychain.model.VaultRecord;
import app.model.enums.RecordState;
import app.network.ApiEndpoints;
import i.h.c.h.h9.field.VaultField;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.FieldType;
import i.h.c.h.h9.field.VaultCategory;
import i.h.c.h.h9.field.VaultItemType;
import i.h.c.h.h9.field.Visibility;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class AppConstants {
    public final static AppConstants INSTANCE = new AppConstants();

    public static final class FieldKeyHelper {
        public final static FieldKeyHelper INSTANCE = new FieldKeyHelper();

        /**
         * Joins the record UUID and the field name with a pipe. For example, record abc and field
         * title give abc|title.
         */
        public final String buildFieldKey(VaultRecord data, VaultField field) {
            return data.getRecordUuid() + "|" + field.getFieldName();
        }
    }

    /**
     * Each create method returns a new VaultField with its own empty list, so a caller can change
     * one without touching another. Only the title template passes true as the last argument.
     */
    public final VaultField createVaultFieldFilter() {
        String name = "VAULT";
        String localizedName = "select_vault";
        VaultField field = new VaultField(
                name,
                localizedName,
                FieldType.SELECT,
                255,
                Visibility.UNKNOWN,
                "",
                null,
                DateGranularity.UNKNOWN,
                new ArrayList<>(),
                false);
        return field;
    }

    public final VaultField createExpiredFieldFilter() {
        String name = "PASSWORD_EXPIRATION_INTERVAL";
        String localizedName = "settings_expired";
        VaultField field = new VaultField(
                name,
                localizedName,
                FieldType.SETTINGS_EXPIRED,
                255,
                Visibility.UNKNOWN,
                "",
                null,
                DateGranularity.UNKNOWN,
                new ArrayList<>(),
                false);
        return field;
    }

    public final VaultField createTitleFieldFilter() {
        String name = "title";
        String localizedName = "title";
        VaultField field = new VaultField(
                name,
                localizedName,
                FieldType.TEXT,
                255,
                Visibility.UNKNOWN,
                "",
                null,
                DateGranularity.UNKNOWN,
                new ArrayList<>(),
                true);
        return field;
    }

    public final VaultField createTagsFieldFilter() {
        String name = "TAGS";
        String localizedName = "tags";
        VaultField field = new VaultField(
                name,
                localizedName,
                FieldType.TAGS,
                255,
                Visibility.UNKNOWN,
                "",
                null,
                DateGranularity.UNKNOWN,
                new ArrayList<>(),
                false);
        return field;
    }

    /**
     * UUID.toString gives the 36-character hex form in 8-4-4-4-12 groups, which is then lowercased
     * with the default locale.
     */
    public final String createRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        Locale locale = Locale.getDefault();
        String lowerCaseUuid = uuid.toLowerCase(locale);

        return lowerCaseUuid;
    }

    /**
     * The prefix checks are case-sensitive. A language starting with zh or pt collapses to that
     * two-letter code, and any other, such as en, passes through unchanged.
     */
    public final String getLanguageCode() {
        String locale = Locale.getDefault().getLanguage();
        if (StringsKt.startsWith(locale, "zh", false)) {
            return "zh";
        } else if (StringsKt.startsWith(locale, "pt", false)) {
            return "pt";
        } else {
            return locale;
        }
    }

    public final DateFormat getDateFormat2() {

        // Returns the short date format for the application context's locale, looked up on each
        // call.
        DateFormat format = android.text.format.DateFormat.getDateFormat(PWApplication.Companion.getInstance().getApplicationContext());

        return format;
    }

    public final DateFormat getTimeFormat2() {

        DateFormat format = android.text.format.DateFormat.getTimeFormat(PWApplication.Companion.getInstance().getApplicationContext());

        return format;
    }

    public static final Pattern emailPattern;

    static {
        Pattern compile = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,255}$", Pattern.CASE_INSENSITIVE);
        emailPattern = compile;
    }

    public final Pattern getEmailPattern() {
        return emailPattern;
    }

    public static final Pattern emailMatchPattern;

    static {
        Pattern compile = Pattern.compile("[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,255}", Pattern.CASE_INSENSITIVE);
        emailMatchPattern = compile;
    }

    public final Pattern getInvalidCharsPattern() {
        return invalidCharsPattern;
    }

    public static final Pattern invalidCharsPattern;

    static {
        // Matches each run of characters not allowed in an address. In "a b!c" it finds the space
        // and the exclamation mark.
        Pattern compile = Pattern.compile("[^A-Z0-9._%+\\-@]+", Pattern.CASE_INSENSITIVE);
        invalidCharsPattern = compile;
    }

    public final Pattern getCommaPattern() {
        return commaPattern;
    }

    public static final Pattern commaPattern;

    static {
        // Matches runs of one or more commas, so ",,," is a single match.
        Pattern compile = Pattern.compile("[,]+", Pattern.CASE_INSENSITIVE);
        commaPattern = compile;
    }

    public final Pattern getEmojiPattern() {
        return emojiPattern;
    }

    public static final Pattern emojiPattern;

    static {
        // Because of the leading ^ and the lack of a quantifier, find only tests the input's first
        // character against these UTF-16 surrogate ranges.
        Pattern compile = Pattern.compile("^[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]", Pattern.CASE_INSENSITIVE);
        emojiPattern = compile;
    }

    public final Pattern getMultiDotPattern() {
        return multiDotPattern;
    }

    public static final Pattern multiDotPattern;

    static {
        // Matches two or more dots in a row, such as the ".." in a..b.
        Pattern compile = Pattern.compile("[.]{2,}", Pattern.CASE_INSENSITIVE);
        multiDotPattern = compile;
    }

    public final String getBulletMask() {
        return bulletMask;
    }

    /**
     * A fixed mask of ten bullet characters built with ExtensionsKt.repeatChar.
     */
    public static final String bulletMask = ExtensionsKt.repeatChar('•', 10);

    static {
        new Regex("[0-9]");
        new Regex("[^\\w]|_");
        Pattern.compile("^(?=.*[\\p{Ll}])(?=.*[\\p{Lu}]).*$", Pattern.UNICODE_CASE);
        new Regex("[0-9]+");
    }

    public final Regex getSchemeRegex() {
        return schemeRegex;
    }

    public static final Regex schemeRegex = new Regex("(.)+(:\\/\\/)");

    public final ArrayList<LockDelayOption> getUserPlans() {
        return userPlans;
    }

    /**
     * List position differs from each option's first argument: index 0 holds the option with 9,
     * and index 1 holds the one with 0. The first and last entries carry negative amounts and no
     * TimeUnit.
     */
    public static final ArrayList<LockDelayOption> userPlans = CollectionsKt.arrayListOf(
            new LockDelayOption(9, -2L, null),
            new LockDelayOption(0, 15, TimeUnit.SECONDS),
            new LockDelayOption(1, 30, TimeUnit.SECONDS),
            new LockDelayOption(2, 1, TimeUnit.MINUTES),
            new LockDelayOption(3, 3, TimeUnit.MINUTES),
            new LockDelayOption(4, 5, TimeUnit.MINUTES),
            new LockDelayOption(5, 10, TimeUnit.MINUTES),
            new LockDelayOption(6, 15, TimeUnit.MINUTES),
            new LockDelayOption(7, 30, TimeUnit.MINUTES),
            new LockDelayOption(8, -1L, null));

    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Built once from the environment prefix when the class loads, so a later change to the prefix
     * is not reflected.
     */
    public static final String baseUrl = "https://" + ApiEndpoints.instance.getEnvPrefix() + "vault.vendor.example/";

    /**
     * Returns monoBaseUrl, while getMigrationUrlRaw returns migrationUrl. The two differ in path
     * and in how the prefix is written.
     */
    public final String getMigrationUrl() {
        return monoBaseUrl;
    }

    public final String getMigrationUrlRaw() {
        return migrationUrl;
    }

    public static final String migrationUrl = "https://" + ApiEndpoints.instance.getEnvPrefix() + "vendor.example/vault/migration";

    /**
     * This URL and monoDefenseUrl turn dashes in the prefix into dots, so a prefix dev- becomes
     * dev. here. The other prefixed URLs keep the prefix as is.
     */
    public static final String monoBaseUrl = "https://" + StringsKt.replace(ApiEndpoints.instance.getEnvPrefix(), '-', '.', false) + "vendor.example/vault/";

    public static final String myUrl = "https://" + ApiEndpoints.instance.getEnvPrefix() + "my.vendor.example/";

    public final String getMyUrl() {
        return myUrl;
    }

    public final String getManageDevicesUrl() {
        return manageDevicesUrl;
    }

    /**
     * The query ends at accessToken=, so the token text goes directly after this string.
     */
    public static final String manageDevicesUrl = myUrl + "manage-devices?accessToken=";

    public final String getMonoDefenseUrl() {
        return monoDefenseUrl;
    }

    public static final String monoDefenseUrl = "https://" + StringsKt.replace(ApiEndpoints.instance.getEnvPrefix(), '-', '.', false) + "vendor.example/suite/en/what-is-suite?platform=store";

    /**
     * Sentinel folders use negative ids, with Integer.MIN_VALUE for the unknown folder.
     */
    public static final VaultCategory unknownFolder = new VaultCategory(Integer.MIN_VALUE, "internal_unknown", "");
    public static final VaultCategory allItemsFolder = new VaultCategory(-7894, "internal_all_item", "ALL_ITEMS");
    public static final VaultCategory trashFolder = new VaultCategory(-7895, "internal_trash", "TRASH");

    public final VaultCategory getAllItemsFolder() {
        return allItemsFolder;
    }

    public final VaultCategory getTrashFolder() {
        return trashFolder;
    }

    public final VaultCategory getUnknownFolder() {
        return unknownFolder;
    }

    public final VaultItemType getAddVaultGroup() {
        return addVaultGroup;
    }

    public final VaultItemType getUnknownGroup() {
        return unknownGroup;
    }

    /**
     * Item type sentinels take the three lowest int ids: MIN_VALUE, MIN_VALUE + 1 and MIN_VALUE +
     * 2. All three point at unknownFolder, which is declared above, so its id is already set.
     */
    public static final VaultItemType unknownGroup = new VaultItemType(Integer.MIN_VALUE, "internal_unknown", "", unknownFolder.getId(), new ArrayList<>(), new ArrayList<>());
    public static final VaultItemType addVaultGroup = new VaultItemType(-2147483647, "internal_add_vault", "VAULT", unknownFolder.getId(), new ArrayList<>(), new ArrayList<>());
    /**
     * The "all types" entry of type filters; its id is one above addVaultGroup's.
     */
    public static final VaultItemType allTypesRecordType = new VaultItemType(-2147483646, "internal_all_types", "ALL_TYPES", unknownFolder.getId(), new ArrayList<>(), new ArrayList<>());

    public final Vault getAllVaultsItem() {
        return allVaultsItem;
    }

    /**
     * Its title is resolved through ResourceStrings once, at class load, and then kept.
     */
    public static final Vault allVaultsItem = new Vault(
            "ALL_VAULTS",
            ResourceStrings.INSTANCE.getStringById(R.string.All_VAULT),
            false,
            null,
            RecordState.ACTIVE,
            -1,
            0,
            null,
            null,
            392,
            null);

    /**
     * Seventeen hex color strings. getFolderColors hands out this same array, so any write through
     * it changes the array for every caller.
     */
    public static final String[] folderColors =
            new String[]{"#e57373", "#f06292", "#ba68c8", "#9575cd", "#7986cb", "#64b5f6", "#4fc3f7",
                    "#4dd0e1", "#4db6ac", "#81c784", "#aed581", "#ff8a65", "#d4e157", "#673ab7",
                    "#ffb74d", "#a1887f", "#90a4ae"};

    public final String[] getFolderColors() {
        return folderColors;
    }

    public final Pattern getEmailMatchPattern() {
        return emailMatchPattern;
    }
}
