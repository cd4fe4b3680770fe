package com.beltetix.math;

/**
 * The build's settings, as the Android build would generate them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.beltetix.math";
}
