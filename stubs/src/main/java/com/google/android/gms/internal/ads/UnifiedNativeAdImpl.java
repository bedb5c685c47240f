package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the ad SDK's native ad implementation (the SDK is an ad service and is not rebuilt
 * here). Holds what a caller gave it: texts in {@link #texts}, the icon in {@link #icon} (null
 * when there is none), the main image and the optional fields.
 */
public class UnifiedNativeAdImpl extends UnifiedNativeAd {

    /** The ad's texts, read as the SDK reads them, each able to throw RemoteException. */
    public static class Texts {
        public final String headline, body, callToAction;

        public Texts(String headline, String body, String callToAction) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
        }

        public String getHeadline() throws RemoteException {
            return headline;
        }

        public String getBody() throws RemoteException {
            return body;
        }

        public String getCallToAction() throws RemoteException {
            return callToAction;
        }
    }

    /** An image of the ad. */
    public static class Image {
        public final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    public final Texts texts;
    public final Image icon;
    public final Drawable image;
    public final String advertiser, price, store;
    public final Double starRating;
    /**
     * A fresh controller that no video drives, so unlike the real SDK its onVideoEnd callback is
     * never called.
     */
    public final VideoController videoController = new VideoController();

    public UnifiedNativeAdImpl(Texts texts, Image icon, Drawable image, String advertiser,
                               String price, Double starRating, String store) {
        this.texts = texts;
        this.icon = icon;
        this.image = image;
        this.advertiser = advertiser;
        this.price = price;
        this.starRating = starRating;
        this.store = store;
    }

    @Override
    public String getAdvertiser() {
        return advertiser;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public Double getStarRating() {
        return starRating;
    }

    @Override
    public String getStore() {
        return store;
    }

    @Override
    public VideoController getVideoController() {
        return videoController;
    }
}
