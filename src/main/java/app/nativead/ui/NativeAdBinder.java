/*
 * Puts a loaded ad into a NativeAdFragment's views. A banner AdView is moved into adContainer,
 * loaded, and shown in place of the placeholder. A UnifiedNativeAd is bound to the fragment's
 * adView: each asset view is registered by id, the texts are read from the ad's implementation,
 * optional assets are shown or hidden depending on whether they are null, and the ad is attached
 * last. A failed load hides both the container and the placeholder.
 */
package app.nativead.ui;

import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.colory.camera.beauty.selfie.camera.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.internal.ads.AdLogger;
import com.google.android.gms.internal.ads.UnifiedNativeAdImpl;

import app.ads.AdLoadListener;

public class NativeAdBinder implements AdLoadListener {

    /**
     * Its view fields are read on every callback, so they must already be set; onCreateView sets
     * them before it starts the load.
     */
    public final NativeAdFragment fragment;

    public NativeAdBinder(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(Object obj) {
        // A null result is ignored and leaves the views as they were.
        if (obj != null) {
            if (obj instanceof AdView) {
                AdView banner = (AdView) obj;
                // A view can have only one parent, and addView throws if the banner is still
                // attached elsewhere.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                fragment.adContainer.addView(banner);
                // A fresh request is loaded only after the banner has joined the container.
                banner.loadAd(new AdRequest.Builder().build());
                fragment.adContainer.setVisibility(View.VISIBLE);
                fragment.adPlaceholder.setVisibility(View.GONE);
            } else
            if (obj instanceof UnifiedNativeAd) {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) obj;
                UnifiedNativeAdView adView = fragment.adView;
                String callToAction = null;

                nativeAd.getVideoController().setVideoLifecycleCallbacks(new AdEventAdapter(fragment));

                // The media view comes from the fragment's fields, not from adView.findViewById
                // like the other asset views.
                adView.setMediaView(fragment.mediaView);

                // Every image the media view adds is switched to CENTER_CROP.
                fragment.mediaView.setOnHierarchyChangeListener(new ImageScaleChangeListener(fragment));
                // Each asset is looked up by id inside adView; if an id is missing, that view is
                // null and the calls on it below throw NullPointerException.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                // The texts are read from the ad's backing implementation; remote failures leave them empty
                TextView headlineView = (TextView) adView.getHeadlineView();
                // Every UnifiedNativeAd delivered here is assumed to be a UnifiedNativeAdImpl; any
                // other implementation fails this cast with ClassCastException.
                UnifiedNativeAdImpl nativeAdImpl = (UnifiedNativeAdImpl) nativeAd;
                String headline;
                try {
                    headline = nativeAdImpl.texts.getHeadline();
                } catch (RemoteException e) {
                    AdLogger.error("", e);
                    headline = null;
                }
                headlineView.setText(headline);

                TextView bodyView = (TextView) adView.getBodyView();
                String body;
                try {
                    body = nativeAdImpl.texts.getBody();
                } catch (RemoteException e) {
                    AdLogger.error("", e);
                    body = null;
                }
                bodyView.setText(body);

                Button callToActionView = (Button) adView.getCallToActionView();
                try {
                    // No reset is needed in the catch, because callToAction was set to null where
                    // it was declared.
                    callToAction = nativeAdImpl.texts.getCallToAction();
                } catch (RemoteException e) {
                    AdLogger.error("", e);
                }
                callToActionView.setText(callToAction);

                // The icon comes from the implementation's field, not from the public getter, and
                // its drawable is shown as is.
                if (nativeAdImpl.icon == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            nativeAdImpl.icon.drawable);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                // Price, store, rating and advertiser use the public getters; each view is hidden
                // when its value is null, so a view shown for an earlier ad is hidden again.
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }

                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                }

                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                try {
                    // Any exception from setNativeAd is swallowed, so the texts set above stay
                    // even if registration fails.
                    adView.setNativeAd(nativeAd);
                } catch (Exception ignore) {
                }

                // The reverse of the banner branch: the placeholder is shown and the banner
                // container is hidden.
                fragment.adContainer.setVisibility(View.GONE);
                fragment.adPlaceholder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdFailedToLoad() {
        // Both areas are hidden, so a failed load takes up no visible slot.
        fragment.adPlaceholder.setVisibility(View.GONE);
        fragment.adContainer.setVisibility(View.GONE);
    }
}
