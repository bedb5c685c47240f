package app.nativead.ui;

import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.colory.camera.beauty.selfie.camera.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.AdLoadListener;
import f.f.b.a.a.c_2;
import f.f.b.a.a.e_2;
import f.f.b.a.a.l.j;
import f.f.b.a.e.a.i90;

/**
 * Fills the fragment's ad views from whatever the loader delivers. A null result or an object of
 * neither handled type changes nothing.
 */
public class NativeAdBinder implements AdLoadListener {

    public final NativeAdFragment fragment;

    public NativeAdBinder(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(Object obj) {
        if (obj != null) {
            if (obj instanceof e_2) {
                e_2 banner = (e_2) obj;
                // A view can have only one parent, and addView throws IllegalStateException on an
                // attached child, so the banner is detached first.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                fragment.adContainer.addView(banner);
                banner.a(new c_2.a().a());
                // A banner shows the container and hides the placeholder.
                fragment.adContainer.setVisibility(View.VISIBLE);
                fragment.adPlaceholder.setVisibility(View.GONE);
            } else
            if (obj instanceof j) {
                j nativeAd = (j) obj;
                UnifiedNativeAdView adView = fragment.adView;
                // Starts as null so that a failed read below leaves the button with empty text.
                String callToAction = null;

                nativeAd.e().a(new AdEventAdapter(fragment));

                adView.setMediaView(fragment.mediaView);

                fragment.mediaView.setOnHierarchyChangeListener(new ImageScaleChangeListener(fragment));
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
                // Every j delivered here is assumed to be an i90; any other implementation fails
                // this cast with ClassCastException.
                i90 nativeAdImpl = (i90) nativeAd;
                String headline;
                try {
                    headline = nativeAdImpl.a.c();
                } catch (RemoteException e) {
                    // On failure the headline is set to null, which a TextView shows as empty
                    // text.
                    f.f.b.a.b.m.b_2.p1("", e);
                    headline = null;
                }
                headlineView.setText(headline);

                TextView bodyView = (TextView) adView.getBodyView();
                String body;
                try {
                    body = nativeAdImpl.a.d();
                } catch (RemoteException e) {
                    f.f.b.a.b.m.b_2.p1("", e);
                    body = null;
                }
                bodyView.setText(body);

                Button callToActionView = (Button) adView.getCallToActionView();
                try {
                    callToAction = nativeAdImpl.a.f();
                } catch (RemoteException e) {
                    f.f.b.a.b.m.b_2.p1("", e);
                }
                callToActionView.setText(callToAction);

                if (nativeAdImpl.c == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            nativeAdImpl.c.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                // Each optional field hides its view when the value is absent, so a reused view
                // never keeps the previous ad's value.
                if (nativeAd.b() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.b());
                }

                if (nativeAd.d() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.d());
                }

                if (nativeAd.c() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.c().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.a() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Any exception while attaching the ad is swallowed; the texts set above stay
                // visible either way.
                try {
                    adView.setNativeAd(nativeAd);
                } catch (Exception ignore) {
                }

                // The native path hides adContainer and shows adPlaceholder, the reverse of the
                // banner path above.
                fragment.adContainer.setVisibility(View.GONE);
                fragment.adPlaceholder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdFailedToLoad() {
        // On failure both areas are hidden.
        fragment.adPlaceholder.setVisibility(View.GONE);
        fragment.adContainer.setVisibility(View.GONE);
    }
}
