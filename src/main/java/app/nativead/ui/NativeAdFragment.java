/*
 * Hosts one ad slot: onCreate picks the layout, and onCreateView inflates it, keeps the views that
 * NativeAdBinder fills, and starts loading. When providers are configured, the first one is loaded
 * through a FallbackAdLoadListener that wraps the binder; otherwise "am" is loaded with the binder
 * directly.
 */
package app.nativead.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.colory.camera.beauty.selfie.camera.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.adloader.AdLoader;
import app.ads.AdProviderConfig;
import app.ads.FallbackAdLoadListener;

public class NativeAdFragment extends Fragment {
    /**
     * Chosen in onCreate so that it is ready before onCreateView inflates it.
     */
    public int layoutId;

    public FrameLayout adContainer;
    public UnifiedNativeAdView adView;
    public MediaView mediaView;
    public View adPlaceholder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the arguments are null or hold no "layoutId" (reads as -1), R.layout.layout_admob_native is
        // used.
        if (getArguments() != null) {
            layoutId = getArguments().getInt("layoutId", -1);
            if (layoutId == -1)
                layoutId = R.layout.layout_admob_native;
        } else
            layoutId = R.layout.layout_admob_native;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);

        // These fields are assigned before AdLoader.load, since the binder reads them when the
        // load reports back.
        adContainer = view.findViewById(R.id.bannerAds);
        adView = view.findViewById(R.id.tnaRoot);

        adPlaceholder = view.findViewById(R.id.rlt_ads_container);
        mediaView = view.findViewById(R.id.ad_media);

        Context context = getContext();
        NativeAdBinder nativeAdBinder = new NativeAdBinder(this);
        if (AdProviderConfig.getInstance().hasProviders()) {
            // Only the first configured provider is passed to AdLoader.
            AdLoader.load(context, AdProviderConfig.getInstance().providers.get(0), new FallbackAdLoadListener(nativeAdBinder, context));
        } else {
            AdLoader.load(context, "am", nativeAdBinder);
        }

        return view;
    }
}
