package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (the SDK is an ad service and is not rebuilt here).
 */
public final class AdLogger {
    private AdLogger() {
    }

    /** Logs an error with its cause. */
    public static void error(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
