/*
 * Builds the Gson instance used to read and write the app's JSON, registering one type adapter for
 * each enum type listed. createGson takes one flag that decides whether null fields are written
 * out. The static $default helper lets callers leave the flag out: when bit 0 of the mask is set,
 * the flag passed in is replaced with false. VaultDataRepository calls it with mask 1, so it
 * always gets a Gson that omits nulls.
 */
package app.util;

import com.google.gson.Gson;
import com.dordezo.passwarden.utils.APIPurchasePeriodTypeSDKGsonConverter;
import com.dordezo.passwarden.utils.DICTIONARY_PARTGsonConverter;
import com.dordezo.passwarden.utils.PURCHASE_PLAN_TYPEGsonConverter;
import com.dordezo.passwarden.utils.SETTINGS_EXPIRED_TYPEGsonConverter;
import com.dordezo.passwarden.utils.TEAM_MEMBER_TYPEGsonConverter;
import com.dordezo.passwarden.utils.VAULT_FIELD_DATE_LIMITSGsonConverter;
import com.dordezo.passwarden.utils.VAULT_FIELD_DATE_PICKGsonConverter;
import com.dordezo.passwarden.utils.VAULT_FIELD_SECURITYGsonConverter;
import com.dordezo.passwarden.utils.VAULT_FIELD_TYPEGsonConverter;
import com.dordezo.passwarden.utils.VAULT_RECORD_SYNC_STATUSGsonConverter;
import com.dordezo.passwarden.utils.VAULT_STATUSGsonConverter;

import account.api.model.PeriodUnit;
import app.model.enums.PlanType;
import app.model.enums.RecordState;
import app.model.enums.ReminderInterval;
import app.model.enums.StatusCode;
import app.model.enums.TeamRole;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import i.h.c.h.h9.field.FieldType;
import i.h.c.h.h9.field.Visibility;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class GsonProvider {
    public static final GsonProvider INSTANCE = new GsonProvider();

    // Bit 0 of mask set means the flag was omitted and defaults to false
    public static Gson createGsonDefault$default(GsonProvider gsonProvider, boolean flag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            flag = false;
        }
        return gsonProvider.createGson(flag);
    }

    /**
     * Returns a new Gson on each call, so adapter registrations are never shared between
     * instances. Each enum type is mapped to its own converter class; without these registrations
     * Gson would fall back to its default handling of enum names.
     */
    public final Gson createGson(boolean flag) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(StatusCode.class, new VAULT_RECORD_SYNC_STATUSGsonConverter());
        builder.registerTypeAdapter(RecordState.class, new VAULT_STATUSGsonConverter());
        builder.registerTypeAdapter(FieldType.class, new VAULT_FIELD_TYPEGsonConverter());
        builder.registerTypeAdapter(Visibility.class, new VAULT_FIELD_SECURITYGsonConverter());
        builder.registerTypeAdapter(ExpiryDirection.class, new VAULT_FIELD_DATE_LIMITSGsonConverter());
        builder.registerTypeAdapter(DateGranularity.class, new VAULT_FIELD_DATE_PICKGsonConverter());
        builder.registerTypeAdapter(TeamRole.class, new TEAM_MEMBER_TYPEGsonConverter());
        builder.registerTypeAdapter(PasswordGenerator.CharacterSet.class, new DICTIONARY_PARTGsonConverter());
        builder.registerTypeAdapter(PlanType.class, new PURCHASE_PLAN_TYPEGsonConverter());
        builder.registerTypeAdapter(PeriodUnit.class, new APIPurchasePeriodTypeSDKGsonConverter());
        builder.registerTypeAdapter(ReminderInterval.class, new SETTINGS_EXPIRED_TYPEGsonConverter());
        // With serializeNulls, null fields are written as JSON null. Without it, Gson leaves them
        // out of the output entirely.
        if (flag) {
            builder.serializeNulls();
        }
        Gson gson = builder.create();
        Intrinsics.checkNotNullExpressionValue(gson, "builder.create()");
        return gson;
    }
}
