/*
 * Chains ad loads across the configured providers: each failure moves to the next index and
 * reloads through AdLoader with this same object as listener, so one instance carries the position
 * through the whole chain.
 */
package app.ads;

import android.content.Context;

import app.adloader.AdLoader;

/**
 * Passes a loaded ad on; on a failure loads the next configured provider with itself as the
 * listener, and after the last provider passes the failure on.
 */
public class FallbackAdLoadListener implements AdLoadListener {
    private final AdLoadListener listener;
    private final Context context;
    /**
     * Index of the provider whose load is pending; the first failure moves it to 1.
     */
    private int providerIndex = 0;

    public FallbackAdLoadListener(AdLoadListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onAdLoaded(Object ad) {
        listener.onAdLoaded(ad);
    }

    @Override
    public void onAdFailedToLoad() {
        // With providers [x, y], a failure of x loads y; a failure of y reaches index 2 and passes
        // the failure on.
        providerIndex++;
        if (providerIndex < AdProviderConfig.getInstance().providers.size()) {
            AdLoader.load(context, AdProviderConfig.getInstance().providers.get(providerIndex), this);
        } else {
            listener.onAdFailedToLoad();
        }
    }
}
