package com.dordezo.passwarden;

/**
 * The build's constants, as the Android build would generate them for this debug build.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dordezo.passwarden";
    public static final String BUILD_TYPE = "debug";
}
