/*
 * Reads the application's manifest meta-data bundle through PackageManager and always returns a
 * Bundle, so callers never handle null. getBooleanMetaData looks up one key on that bundle and
 * gives false when the key is absent.
 */
package ema.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class MetaDataUtils {

    public static boolean getBooleanMetaData(@NonNull Context context, @NonNull String metaDataName) {
        return getMetaData(context).getBoolean(metaDataName, false);
    }

    public static Bundle getMetaData(@NonNull Context context) {
        Bundle metaData = null;

        // Switches to the application context so the lookup uses the app's own package name.
        context = context.getApplicationContext();
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }

        // When the lookup threw or the manifest has no meta-data, an empty Bundle is returned
        // instead of null.
        if (metaData == null) metaData = new Bundle();

        return metaData;
    }
}
