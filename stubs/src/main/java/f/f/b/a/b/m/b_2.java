package f.f.b.a.b.m;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (the SDK is an ad service and is not rebuilt here).
 */
public final class b_2 {
    private b_2() {
    }

    /** Logs an error with its cause. */
    public static void p1(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
