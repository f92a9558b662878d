/*
 * Writes a throwable to the Android error log with its message as text; a null throwable logs
 * "null".
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

/**
 * The SDK's log.
 */
public class Log {

    public static void logException(String tag, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(throwable != null ? throwable.getMessage() : null), throwable);
    }
}
