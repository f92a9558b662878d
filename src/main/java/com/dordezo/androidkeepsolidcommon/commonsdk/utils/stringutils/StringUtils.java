/*
 * Reads a string resource by id through the given Context; an unknown id makes getString throw.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

import android.content.Context;

/**
 * Strings for the SDK's screens.
 */
public class StringUtils {

    public static String getStringById(Context context, int stringResId) {
        return context.getString(stringResId);
    }
}
