/*
 * Gathers the app version, a display name for the device, the language of the default locale and
 * the OS release, and packages them for a support request. getCustomFields calls the other getters
 * and wraps each result in a CustomField under a fixed numeric id. getTags supplies a fixed pair
 * of tags. The Context passed to the constructor is used to look up this app's own package
 * information.
 */
package app.device.di;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dordezo.passwarden.app.PWApplication;
import app.util.ErrorMessages;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import zendesk.support.CustomField;

public final class DeviceInfo {

    /**
     * Set to the simple class name and passed along when the version lookup failure is logged.
     */
    public final String tag;

    @NotNull
    public final Context context;

    public final String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(release, "Build.VERSION.RELEASE");
        return release;
    }

    public final String getAppVersion() {
        PackageManager pm = this.context.getPackageManager();
        PackageInfo info = null;

        // If the package manager cannot find this app's own package, the error is logged through
        // the application context and an empty version string is returned instead of an exception.
        try {
            info = pm.getPackageInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Context appContext = PWApplication.Companion.getInstance().getApplicationContext();
            ErrorMessages.logError(appContext, e, tag);
        }


        return info != null ? info.versionName : "";
    }


    /**
     * Upper-cases only the first character: "samsung" becomes "Samsung", an already capitalized
     * string comes back unchanged, and an empty string returns empty.
     */
    public final String capitalize(String str) {
        if (str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }

    public final String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "model");
        Intrinsics.checkNotNullExpressionValue(manufacturer, "manufacturer");
        // The check is case-sensitive, so the manufacturer is left off only when the model already
        // contains it in the same case. For example, manufacturer "Google" with model "Pixel 5"
        // gives "Google Pixel 5".
        if (StringsKt.contains(model, manufacturer, false)) {
            return this.capitalize(model);
        } else {
            StringBuilder builder = new StringBuilder();
            String capitalizedManufacturer = this.capitalize(manufacturer);
            builder.append(capitalizedManufacturer).append(" ").append(model);
            return builder.toString();
        }
    }

   public final ArrayList<String> getTags() {
        return CollectionsKt.arrayListOf(new String[]{"android", "passwarden"});
    }

    @NotNull
    public final ArrayList<CustomField> getCustomFields() {
        // Every call recomputes each value, including a fresh package lookup for the app version.
        ArrayList<CustomField> customFields =
                            CollectionsKt.arrayListOf(new CustomField[]{
                                                    new CustomField(360000361200L, this.getAppVersion()),
                                                    new CustomField(360000361180L, this.getDeviceName()),
                                                    new CustomField(360000361220L, Locale.getDefault().getLanguage()),
                                                    new CustomField(360000369419L, this.getOsVersion())});

        return customFields;
    }


    public DeviceInfo(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.tag = DeviceInfo.class.getSimpleName();
    }
}
