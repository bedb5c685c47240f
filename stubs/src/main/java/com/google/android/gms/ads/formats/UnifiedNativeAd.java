package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * Stand-in for the ad SDK's native ad (the SDK is an ad service and is not rebuilt here).
 */
public abstract class UnifiedNativeAd {
    /** The advertiser, or null. */
    public abstract String getAdvertiser();

    /** The price, or null. */
    public abstract String getPrice();

    /** The star rating, or null. */
    public abstract Double getStarRating();

    /** The store, or null. */
    public abstract String getStore();

    /** The ad's video controller. */
    public abstract VideoController getVideoController();
}
