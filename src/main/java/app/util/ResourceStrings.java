/*
 * Resolves localized strings through the application-wide Resources from PWApplication, either by
 * numeric id or by a name turned into a resource identifier. It also reports whether a context is
 * in dark UI mode. Missing names fall back to the key itself, and a missing id given as null or
 * zero falls back to an empty string.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.StringRes;

import com.dordezo.passwarden.app.PWApplication;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceStrings {
    public static final ResourceStrings INSTANCE = new ResourceStrings();

    /**
     * A null or non-positive id returns an empty string. With format arguments the string is
     * formatted; without them it is returned raw, so any placeholders in it are left as they are.
     */
    public static final String getStringById(@StringRes Integer num, Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "formatArgs");
        String str = "";
        if (num == null || num.intValue() <= 0) {
            return str;
        }
        if (!(objArr.length == 0)) {
            String string = PWApplication.Companion.getInstance().getApplicationContext().getResources().getString(num.intValue(), Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkNotNullExpressionValue(string, "PWApplication.getInstanc…etString(id, *formatArgs)");
            return string;
        }
        String string2 = PWApplication.Companion.getInstance().getApplicationContext().getResources().getString(num.intValue());
        Intrinsics.checkNotNullExpressionValue(string2, "PWApplication.getInstanc…t.resources.getString(id)");
        return string2;
    }

    public final boolean isDarkTheme(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // True only when the uiMode bits masked by 48 equal 32, read from the given context's
        // configuration rather than the application's.
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    /**
     * Default-argument bridge: when the mask i has the value-2 bit set, the boolean parameter is
     * replaced with false before delegating.
     */
    public static String getStringByName$default(ResourceStrings resourceStrings, String str, boolean z, Object[] objArr, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        return resourceStrings.getStringByName(str, z, objArr);
    }

    // Looks up a string resource whose name is the upper-cased key; falls back to the key itself.
    public static final String getStringByName(String str, boolean z, Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "formatArgs");
        String str2 = "";
        String.valueOf(str);
        if (str == null || str.length() == 0) {
            return str2;
        }
        Resources resources = PWApplication.Companion.getInstance().getApplicationContext().getResources();
        // The key is upper-cased with the configuration's first locale from API 24 onward, and
        // with the default locale before that. For example, "wifi_name" is looked up as
        // "WIFI_NAME".
        Locale locale = Build.VERSION.SDK_INT < 24 ? Locale.getDefault() : resources.getConfiguration().getLocales().get(0);
        Intrinsics.checkNotNullExpressionValue(locale, "locale");
        String upperCase = str.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
        // Identifiers are looked up in a fixed package name, not the running context's package. A
        // result of 0 means no match, and the key is returned unchanged.
        int identifier = resources.getIdentifier(upperCase, "string", "com.dordezo.passwarden");
        if (identifier <= 0) {
            return str;
        }
        try {
            if (!(objArr.length == 0)) {
                String string = resources.getString(identifier, Arrays.copyOf(objArr, objArr.length));
                Intrinsics.checkNotNullExpressionValue(string, "{\n            if (format…etString(resId)\n        }");
                return string;
            }
            String string2 = resources.getString(identifier);
            Intrinsics.checkNotNullExpressionValue(string2, "{\n            if (format…etString(resId)\n        }");
            return string2;
        } catch (Exception unused) {
            // A formatting failure, such as arguments that do not fit the placeholders, also falls
            // back to the raw key.
            return str;
        }
    }
}
