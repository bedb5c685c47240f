/*
 * Turns a provider name into one ad request and posts the outcome to the main looper, so the
 * listener is always called later from the main thread, even when load itself runs there.
 */
package app.adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdNetwork;

import app.ads.AdLoadListener;

/**
 * Loads an ad from a named provider. "am" asks the ad network; any other provider fails. The
 * answer arrives on the main thread.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Context context, String provider, final AdLoadListener listener) {
        // The request runs synchronously on the calling thread; any provider other than "am", null
        // included, yields no ad and so a failure.
        final Object ad = "am".equals(provider) ? AdNetwork.request() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdFailedToLoad();
                }
            }
        });
    }
}
