package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view (the SDK is an ad service and is not rebuilt here).
 * Loading keeps the request, so a caller can see that the banner was loaded.
 */
public class AdView extends FrameLayout {
    public AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    /** Loads the request into this banner. */
    public void loadAd(AdRequest request) {
        // Only keeps the request, where the real view fetches an ad.
        this.request = request;
    }
}
