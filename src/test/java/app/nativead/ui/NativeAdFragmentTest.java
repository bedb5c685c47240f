/*
 * Checks the ad panel that MainActivity places in its ad container. Each test queues a native ad,
 * a banner or nothing with AdNetwork.serve and may name providers in AdProviderConfig. start then
 * builds MainActivity, advances its clock with StartScreen.run and returns the fragment found in
 * R.id.ad_container. A lifecycle callback makes both ad areas visible as soon as the panel's view
 * is made, so an area found GONE shows the panel hid it itself. clear runs around every test
 * because the provider list and AdNetwork are shared static state.
 */
package app.nativead.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.colory.camera.beauty.selfie.camera.R;
import com.colory.camera.main.MainActivity;
import com.colory.camera.main.StartScreen;
import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.UnifiedNativeAdImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import app.ads.AdProviderConfig;

@RunWith(RobolectricTestRunner.class)
public class NativeAdFragmentTest {
    /**
     * Set by start; layoutIdArgumentInflatesThatLayout adds a second panel through this activity's
     * fragment manager.
     */
    private FragmentActivity activity;

    /**
     * Runs both before and after each test, because the provider list lives in a singleton and
     * AdNetwork is reached through static calls. Calling request until it returns null leaves
     * nothing behind for the next test.
     */
    @Before
    @After
    public void clear() {
        AdProviderConfig.getInstance().providers.clear();
        while (AdNetwork.request() != null) {
        }
    }

    /**
     * Serves the ad (if any), sets the providers and starts MainActivity. Both areas are made
     * visible once the panel's view exists, before the load answers, so hiding either shows.
     */
    private NativeAdFragment start(Object ad, String... providers) throws InterruptedException {
        // A null ad serves nothing, which the no-fill tests rely on.
        if (ad != null) {
            AdNetwork.serve(ad);
        }
        // With no names the list stays as clear left it, empty.
        AdProviderConfig.getInstance().providers.addAll(Arrays.asList(providers));
        // Only create runs here, so the fragment manager exists when the callback is registered
        // and the later lifecycle steps run after it is in place.
        ActivityController<MainActivity> c =
                Robolectric.buildActivity(MainActivity.class, StartScreen.intentOf()).create();
        activity = c.get();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v,
                                                      Bundle state) {
                        // Only the panel hosted in the ad container is touched; other fragments'
                        // views are left alone.
                        if (f.getId() == R.id.ad_container) {
                            v.findViewById(R.id.bannerAds).setVisibility(View.VISIBLE);
                            v.findViewById(R.id.rlt_ads_container).setVisibility(View.VISIBLE);
                        }
                    }
                }, false);
        // postCreate(null) passes no saved state.
        c.start().postCreate(null).resume().visible();
        // One second of looper time lets posted work and the ad load finish before the fragment is
        // looked up.
        StartScreen.run(Duration.ofSeconds(1));
        return (NativeAdFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.ad_container);
    }

    /**
     * The icon goes in as given, and price "$1.99", rating 4.5 and store "Play" are fixed values
     * that nativeAdFillsItsViewsAndCenterCropsItsImage checks.
     */
    private static UnifiedNativeAdImpl ad(UnifiedNativeAdImpl.Texts texts, Drawable icon) {
        return new UnifiedNativeAdImpl(texts, new UnifiedNativeAdImpl.Image(icon), new ColorDrawable(2), "Acme", "$1.99", 4.5, "Play");
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException while the
     * fragment has no view.
     */
    private static String text(NativeAdFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE, compared against those constants by the tests.
     */
    private static int shown(NativeAdFragment f, int id) {
        return f.getView().findViewById(id).getVisibility();
    }

    private static void assertBothGone(NativeAdFragment f) {
        assertEquals(View.GONE, shown(f, R.id.bannerAds));
        assertEquals(View.GONE, shown(f, R.id.rlt_ads_container));
    }

    /**
     * With every field filled, the native area shows and the banner area hides. The icon view
     * holds the very drawable given, and the media view gets one ImageView child scaled
     * CENTER_CROP.
     */
    @Test
    public void nativeAdFillsItsViewsAndCenterCropsItsImage() throws Exception {
        Drawable icon = new ColorDrawable(1);
        NativeAdFragment f = start(ad(new UnifiedNativeAdImpl.Texts("Head", "Body", "Install"), icon));
        assertEquals("Head", text(f, R.id.ad_headline));
        assertEquals("Body", text(f, R.id.ad_body));
        assertEquals("Install", text(f, R.id.ad_call_to_action));
        assertEquals("$1.99", text(f, R.id.ad_price));
        assertEquals("Play", text(f, R.id.ad_store));
        assertEquals("Acme", text(f, R.id.ad_advertiser));
        assertEquals(4.5f, ((RatingBar) f.getView().findViewById(R.id.ad_stars)).getRating(), 0f);
        assertSame(icon, ((ImageView) f.getView().findViewById(R.id.ad_app_icon)).getDrawable());
        assertEquals(View.VISIBLE, shown(f, R.id.rlt_ads_container));
        assertEquals(View.GONE, shown(f, R.id.bannerAds));
        assertEquals(1, f.mediaView.getChildCount());
        assertEquals(ImageView.ScaleType.CENTER_CROP,
                ((ImageView) f.mediaView.getChildAt(0)).getScaleType());
    }

    @Test
    public void nativeAdWithoutOptionalFieldsHidesTheirViews() throws Exception {
        // Every field after the texts is null, so each view bound to those fields must end up GONE
        // while the headline still shows.
        NativeAdFragment f = start(new UnifiedNativeAdImpl(new UnifiedNativeAdImpl.Texts("Head", "Body", "Install"), null,
                null, null, null, null, null));
        for (int id : new int[]{R.id.ad_app_icon, R.id.ad_price, R.id.ad_store, R.id.ad_stars,
                R.id.ad_advertiser}) {
            assertEquals(View.GONE, shown(f, id));
        }
        assertEquals("Head", text(f, R.id.ad_headline));
    }

    @Test
    public void headlineThatThrowsIsLeftEmptyAndTheRestFilled() throws Exception {
        // Anonymous subclass whose getHeadline throws RemoteException; the panel must leave the
        // headline empty and still bind body, call to action and store.
        UnifiedNativeAdImpl.Texts texts = new UnifiedNativeAdImpl.Texts("Head", "Body", "Install") {
            @Override
            public String getHeadline() throws RemoteException {
                throw new RemoteException("gone");
            }
        };
        NativeAdFragment f = start(ad(texts, new ColorDrawable(1)));
        assertEquals("", text(f, R.id.ad_headline));
        assertEquals("Body", text(f, R.id.ad_body));
        assertEquals("Install", text(f, R.id.ad_call_to_action));
        assertEquals("Play", text(f, R.id.ad_store));
    }

    @Test
    public void bannerGoesIntoBannerAreaAndIsLoaded() throws Exception {
        // An AdView served in place of a native ad goes into the banner area instead of the native
        // views.
        AdView banner = new AdView(RuntimeEnvironment.getApplication());
        NativeAdFragment f = start(banner);
        assertSame(f.getView().findViewById(R.id.bannerAds), banner.getParent());
        // A non-null request field shows the panel asked the banner to load.
        assertNotNull(banner.request);
        assertEquals(View.VISIBLE, shown(f, R.id.bannerAds));
        assertEquals(View.GONE, shown(f, R.id.rlt_ads_container));
    }

    @Test
    public void noFillHidesBothAreas() throws Exception {
        // Nothing served means no fill.
        NativeAdFragment f = start(null);
        assertBothGone(f);
    }

    @Test
    public void fallbackReachesAmAfterAFailingProvider() throws Exception {
        // The first provider name is expected to fail and "am" to deliver the served ad; this ad
        // has a null icon.
        NativeAdFragment f = start(ad(new UnifiedNativeAdImpl.Texts("Head", "Body", "Install"), null), "x", "am");
        assertEquals("Head", text(f, R.id.ad_headline));
        assertEquals(View.VISIBLE, shown(f, R.id.rlt_ads_container));
    }

    @Test
    public void fallbackWithAllProvidersFailingHidesBothAreas() throws Exception {
        // Neither provider name delivers anything, so the panel must end with both areas GONE.
        NativeAdFragment f = start(null, "x", "y");
        assertBothGone(f);
    }

    @Test
    public void layoutIdArgumentInflatesThatLayout() throws Exception {
        // Starts the activity with nothing served; the extra panel below is added to the screen
        // container, not the ad container.
        start(null);
        NativeAdFragment f = new NativeAdFragment();
        Bundle args = new Bundle();
        // The "layoutId" argument is stored in the panel's layoutId field, and that layout is
        // inflated in place of the default.
        args.putInt("layoutId", R.layout.layout_message_box);
        f.setArguments(args);
        // The load answer is left pending: this layout lacks the ad ids the binder would fill.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.screen_container, f).commitNow();
        assertEquals(R.layout.layout_message_box, f.layoutId);
        assertEquals(R.id.message_box_container, f.getView().getId());
        assertTrue(f.getView().findViewById(R.id.message_box_text) instanceof TextView);
    }
}
