/*
 * Checks which screen MainActivity picks from its start intent. With a photo path it shows
 * PhotoViewFragment in save mode, and without one it shows a HashTagListFragment. In both cases a
 * NativeAdFragment sits in the ad container. start builds and sets up the activity, then gives the
 * main looper two seconds of its clock so the decode and ad load can finish.
 */
package com.colory.camera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.colory.camera.beauty.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.nativead.ui.HashTagListFragment;
import app.nativead.ui.NativeAdFragment;
import app.nativead.ui.PhotoViewFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Arguments go through StartScreen.intentOf, where a path becomes the intent's data.
     */
    private static MainActivity start(String... args) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                StartScreen.intentOf(args)).setup().get();
        StartScreen.run(Duration.ofSeconds(2));
        return activity;
    }

    private static Fragment in(MainActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    @Test
    public void withPhoto_showsPhotoScreenInSaveMode() throws InterruptedException {
        MainActivity activity = start("src/test/resources/photo.jpg");

        PhotoViewFragment photo = (PhotoViewFragment) in(activity, R.id.screen_container);
        assertTrue(photo.saveMode);
        assertTrue(activity.findViewById(R.id.imv_cam_save).isShown());
        // The loading view is gone once the decode has finished within those two seconds.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(240, photo.sourceBitmap.getWidth());
        assertTrue(in(activity, R.id.ad_container) instanceof NativeAdFragment);
    }

    @Test
    public void withoutPhoto_showsHashTagList() throws InterruptedException {
        MainActivity activity = start();

        HashTagListFragment list = (HashTagListFragment) in(activity, R.id.screen_container);
        // The adapter's first item carries the #selfie tag text.
        assertEquals("#selfie", list.adapter.getItem(0).text);
        assertTrue(list.getListView().isShown());
        assertTrue(in(activity, R.id.ad_container) instanceof NativeAdFragment);
    }
}
