/*
 * Serves vault metadata (record types, their fields, categories and a version string) from one
 * JSON document stored in the "PREF_JSON" preference. The "categories" and "records_types" arrays
 * are parsed on first use into in-memory lists, and the version is cached the same way. clearCache
 * empties all three so the next access re-reads preferences. Lookups by id or field name walk
 * these lists and fall back to placeholder folders and groups from AppConstants when nothing
 * matches. getCategories, getRecordTypes and clearCache synchronize on the instance, so filling
 * and clearing the lists do not interleave.
 */
package app.util;

import com.google.gson.Gson;

import app.billing.PreferencesManager;
import i.h.c.h.h9.field.FieldOption;
import i.h.c.h.h9.field.FieldType;
import i.h.c.h.h9.field.InsertOption;
import i.h.c.h.h9.field.VaultCategory;
import i.h.c.h.h9.field.VaultField;
import i.h.c.h.h9.field.VaultItemType;
import i.h.c.h.h9.field.Visibility;
import app.keychain.model.VaultRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VaultDataRepository {
    /**
     * Lazily filled by getCategories. An empty list means "not loaded yet", so a stored empty
     * array is re-parsed on every call.
     */
    public final ArrayList<VaultCategory> categories = new ArrayList();
    /**
     * Null or empty means not yet read. getVersion then stores either the JSON value or "0".
     */
    public String cachedVersion;
    public final PreferencesManager preferencesManager;
    public final ArrayList<VaultItemType> recordTypes = new ArrayList();

    public VaultDataRepository(PreferencesManager preferencesManager) {
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        this.preferencesManager = preferencesManager;
    }

    /**
     * Returns the first field in the record type's components whose name equals fieldName, or
     * null. An unknown or null typeId searches the placeholder group from getRecordType.
     */
    public final VaultField findField(Integer typeId, String fieldName) {
        for (VaultField vaultField : getRecordType(typeId).getComponents()) {
            if (Intrinsics.areEqual(vaultField.getFieldName(), fieldName)) {
                return vaultField;
            }
        }
        return null;
    }

    public final JsonObject getPreferencesJson() {
        String stringPreference = this.preferencesManager.getStringPreference("PREF_JSON");
        // A missing or empty preference yields null. Otherwise the text is parsed, and Gson throws
        // if it is malformed JSON or its top level is not an object.
        return (((stringPreference == null) || (stringPreference.length() == 0)) ? 1 : null) != null ? null : com.google.gson.JsonParser.parseString(stringPreference).getAsJsonObject();
    }

    /**
     * A field counts as visible only if it exists in the type and is neither HIDDEN, SEMIHIDDEN
     * nor of type PASSWORD. For example, a PASSWORD field with no security level is still not
     * visible.
     */
    public final boolean isFieldVisible(Integer typeId, String fieldName) {
        VaultField findField = findField(typeId, fieldName);
        if (findField == null) {
            return false;
        }
        if (findField.getSecurity() == Visibility.HIDDEN || findField.getSecurity() == Visibility.SEMIHIDDEN || findField.getType() == FieldType.PASSWORD) {
            return false;
        }
        return true;
    }

    /**
     * Resets all cached data together, so the next getVersion, getCategories or getRecordTypes
     * re-reads the current preference.
     */
    public final synchronized void clearCache() {
        this.cachedVersion = null;
        this.categories.clear();
        this.recordTypes.clear();
    }

    public final String getVersion() {
        String version = this.cachedVersion;
        boolean hasVersion = false;
        // The version is read at most once per cache cycle. Once set, even to the fallback "0", it
        // is kept until clearCache.
        if (version == null || version.length() == 0) {
            JsonObject preferencesJson = getPreferencesJson();
            if (preferencesJson != null && preferencesJson.has("version")) {
                hasVersion = true;
            }
            // Falls back to "0" when there is no stored JSON or it has no "version" key.
            // getAsString throws if the key holds something that cannot be read as a string.
            this.cachedVersion = hasVersion ? preferencesJson.get("version").getAsString() : "0";
        }
        String result = this.cachedVersion;
        Intrinsics.checkNotNull(result);
        return result;
    }

    /**
     * Builds the list subtitle for a record from its type's secondRowUi. Each row is a list of
     * field names; their values are joined with spaces, and the first row whose trimmed text is
     * non-empty wins. Returns null if the type has no rows or every row comes out blank.
     */
    public final String getSecondLineText(VaultRecord vaultRecord) {
        Intrinsics.checkNotNullParameter(vaultRecord, "vaultRecord");
        VaultItemType recordType = getRecordType(vaultRecord.getPayload().getRecordType().getId());
        if (recordType.getSecondRowUi() != null) {
            for (ArrayList<String> lineFields : recordType.getSecondRowUi()) {
                StringBuilder sb = new StringBuilder();
                Intrinsics.checkNotNullExpressionValue(lineFields, "lineFields");
                for (String fieldId : lineFields) {
                    VaultField vaultField = null;
                    for (VaultField component : recordType.getComponents()) {
                        if (Intrinsics.areEqual(component.getFieldName(), fieldId)) {
                            vaultField = component;
                            break;
                        }
                    }
                    // A field missing from the record's payload contributes an empty string. For
                    // example, the row ["login","note"] with values "bob" and nothing gives "bob
                    // ", which is trimmed to "bob".
                    String value = (String) vaultRecord.getPayload().getComponents().get(fieldId);
                    if (value == null) {
                        value = "";
                    }
                    Intrinsics.checkNotNullExpressionValue(value, "vaultRecord.payload.components[fieldId] ?: \"\"");
                    // Non-empty protected values are shown masked: by security level if set, else by field type
                    if (vaultField != null && value.length() > 0) {
                        // A non-null security level takes precedence over the field type. HIDDEN
                        // becomes the bullet mask, SEMIHIDDEN is partly masked, and any other
                        // level shows the value as is. Only when security is null are PASSWORD and
                        // CARD types masked the same two ways. Empty values and names not defined
                        // in the type are never masked.
                        if (vaultField.getSecurity() != null) {
                            switch (vaultField.getSecurity()) {
                                case HIDDEN:
                                    value = AppConstants.INSTANCE.getBulletMask();
                                    break;
                                case SEMIHIDDEN:
                                    value = new MaskedText(MaskedText.COMPANION.mask(value)).toString();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (vaultField.getType()) {
                                case PASSWORD:
                                    value = AppConstants.INSTANCE.getBulletMask();
                                    break;
                                case CARD:
                                    value = new MaskedText(MaskedText.COMPANION.mask(value)).toString();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    sb.append(value);
                    sb.append(" ");
                }
                String lineText = sb.toString();
                Intrinsics.checkNotNullExpressionValue(lineText, "secondLineTextBuilder.toString()");
                // The trim removes the trailing space after the last field and any blanks from
                // empty values, so a row made only of empty fields is skipped.
                String trimmed = StringsKt.trim(lineText).toString();
                if (trimmed.length() > 0) {
                    return trimmed;
                }
            }
        }
        return null;
    }

    /**
     * Parses the "categories" array only while the cache is empty. With no stored JSON or no such
     * key, nothing is added and an empty result is returned.
     */
    public final synchronized ArrayList<VaultCategory> getCategories() {
        ArrayList result;
        if (this.categories.isEmpty()) {
            JsonObject preferencesJson = getPreferencesJson();
            JsonArray categoriesJson = preferencesJson == null ? null : preferencesJson.getAsJsonArray("categories");
            if (categoriesJson != null) {
                ArrayList<VaultCategory> target = this.categories;
                Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
                Type type = new CategoryListType().getType();
                Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<T>() {}.type");
                Object parsed = gson.fromJson(categoriesJson, type);
                target.addAll((Collection) parsed);
            }
        }
        // The result comes from ExtensionsKt.listToArrayList applied to the cached list, not the
        // field itself.
        result = ExtensionsKt.listToArrayList(this.categories);
        return result;
    }

    /**
     * Unlike getCategoryOrDefault, this has no fallback: when no category has the id, checkNotNull
     * throws a NullPointerException.
     */
    public final VaultCategory getCategoryById(int id) {
        Object candidate;
        Iterator iterator = getCategories().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
            if (((VaultCategory) candidate).getId() == id) {
                break;
            }
        }
        VaultCategory vaultCategory = (VaultCategory) candidate;
        Intrinsics.checkNotNull(vaultCategory);
        return vaultCategory;
    }

    /**
     * Resolves a category id with three special outcomes. The all-items and trash folder ids from
     * AppConstants return those built-in folders before the stored list is searched. Any id with
     * no match, including null, returns the unknown folder.
     */
    public final VaultCategory getCategoryOrDefault(Integer categoryId) {
        VaultCategory vaultCategory;
        int id = AppConstants.INSTANCE.getAllItemsFolder().getId();
        if (categoryId != null && categoryId.intValue() == id) {
            vaultCategory = AppConstants.INSTANCE.getAllItemsFolder();
        } else {
            int trashId = AppConstants.INSTANCE.getTrashFolder().getId();
            if (categoryId != null && categoryId.intValue() == trashId) {
                vaultCategory = AppConstants.INSTANCE.getTrashFolder();
            } else {
                Object candidate;
                Iterator iterator = getCategories().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                    VaultCategory category = (VaultCategory) candidate;
                    if (categoryId != null && category.getId() == categoryId.intValue()) {
                        break;
                    }
                }
                vaultCategory = (VaultCategory) candidate;
            }
        }
        return vaultCategory == null ? AppConstants.INSTANCE.getUnknownFolder() : vaultCategory;
    }

    /**
     * Returns null when the field does not exist or defines no options. Otherwise it returns
     * listToArrayList of the field's option list.
     */
    public final ArrayList<FieldOption> getFieldOptions(Integer typeId, String fieldName) {
        VaultField findField = findField(typeId, fieldName);
        if (findField == null) {
            return null;
        }
        ArrayList<FieldOption> options = findField.getOptions();
        if (options == null) {
            return null;
        }
        return ExtensionsKt.listToArrayList(options);
    }

    /**
     * Finds the first option of the field whose value equals optionValue and returns its insert
     * list. Returns null if the field, its options or a matching option is missing; it may also
     * return null if that option's insert list is null.
     */
    public final ArrayList<InsertOption> getFieldItems(Integer typeId, String fieldName, String optionValue) {
        Object candidate;
        ArrayList<FieldOption> fieldOptions = getFieldOptions(typeId, fieldName);
        if (fieldOptions == null) {
            return null;
        }
        Iterator it = fieldOptions.iterator();
        while (true) {
            if (!it.hasNext()) {
                candidate = null;
                break;
            }
            candidate = it.next();
            if (Intrinsics.areEqual(((FieldOption) candidate).getValue(), optionValue)) {
                break;
            }
        }
        FieldOption fieldOption = (FieldOption) candidate;
        if (fieldOption == null) {
            return null;
        }
        return fieldOption.getInsert();
    }

    /**
     * A null typeId never matches, so it resolves to the unknown group placeholder. That means
     * callers such as findField and getSecondLineText always get a non-null type.
     */
    public final VaultItemType getRecordType(Integer typeId) {
        Object candidate;
        Iterator iterator = getRecordTypes().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
            VaultItemType vaultItemType = (VaultItemType) candidate;
            if (typeId != null && vaultItemType.getId() == typeId.intValue()) {
                break;
            }
        }
        VaultItemType found = (VaultItemType) candidate;
        return found == null ? AppConstants.INSTANCE.getUnknownGroup() : found;
    }

    /**
     * Same lazy pattern as getCategories, but it parses the "records_types" array. An empty cache
     * is treated as not loaded and triggers a new parse.
     */
    public final synchronized ArrayList<VaultItemType> getRecordTypes() {
        ArrayList result;
        if (this.recordTypes.isEmpty()) {
            JsonObject preferencesJson = getPreferencesJson();
            JsonArray recordTypesJson = preferencesJson == null ? null : preferencesJson.getAsJsonArray("records_types");
            if (recordTypesJson != null) {
                ArrayList<VaultItemType> target = this.recordTypes;
                Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
                Type type = new RecordTypeListType().getType();
                Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<T>() {}.type");
                Object parsed = gson.fromJson(recordTypesJson, type);
                target.addAll((Collection) parsed);
            }
        }
        result = ExtensionsKt.listToArrayList(this.recordTypes);
        return result;
    }
}
