package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's media view (the SDK is an ad service and is not rebuilt here): the
 * frame that {@link UnifiedNativeAdView#setNativeAd} puts the ad's image into.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
