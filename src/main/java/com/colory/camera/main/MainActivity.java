/*
 * Hosts two fragment containers and implements FragmentCallback for its screens. On a fresh start
 * the intent's data URI decides the screen, and its extras plus that URI become the photo screen's
 * arguments; on recreation the fragment manager restores the fragments instead. Gallery saving
 * runs on a single background thread and returns its result to whatever photo screen sits in
 * screen_container when it completes, through the same setSourceUri call the lifecycle callback
 * uses when the view is made.
 */
package com.colory.camera.main;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.colory.camera.beauty.selfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.nativead.ui.FragmentCallback;
import app.nativead.ui.HashTagListFragment;
import app.nativead.ui.NativeAdFragment;
import app.nativead.ui.PhotoViewFragment;

/**
 * The host of the screens. Opened with an image URI it shows the photo screen, otherwise the
 * hash-tag list; the ad panel goes below either.
 */
public class MainActivity extends FragmentActivity implements FragmentCallback {
    private static final String TAG = "MainActivity";

    /**
     * One thread, so saves run one at a time in request order.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Once the photo screen's view exists it learns its saved URI: the source itself in
        // auto-save mode, as the photo is already in the gallery, otherwise none.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    // Runs on every view creation, recreation included, so any URI set earlier is
                    // reset here; registered with recursive false, so only fragments added
                    // directly to this activity's manager are seen.
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v,
                                                      Bundle savedInstanceState) {
                        if (f instanceof PhotoViewFragment) {
                            PhotoViewFragment photo = (PhotoViewFragment) f;
                            photo.setSourceUri(photo.autoSaveMode ? photo.sourceUri : null);
                        }
                    }
                }, false);

        // Only on a fresh start; after recreation the manager restores both fragments, and adding
        // them again would duplicate them.
        if (savedInstanceState == null) {
            Uri uri = getIntent().getData();
            Fragment screen;
            if (uri != null) {
                // Copies the extras so the intent's own bundle is not changed when sourceUri is
                // added.
                Bundle arguments = getIntent().getExtras() != null
                        ? new Bundle(getIntent().getExtras()) : new Bundle();
                // Stored under "sourceUri" beside any extras, replacing an extra of that name.
                arguments.putParcelable("sourceUri", uri);
                screen = new PhotoViewFragment();
                screen.setArguments(arguments);
            } else {
                screen = new HashTagListFragment();
            }
            // Both fragments go in one transaction, so they appear together.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.screen_container, screen)
                    .add(R.id.ad_container, new NativeAdFragment())
                    .commit();
        }
    }

    @Override
    public void onFragmentFinished(Fragment fragment) {
        // Any screen finishing ends the whole activity, whichever fragment it is.
        finish();
    }

    /**
     * Copies the photo into the gallery folder off the main thread, into outputFile when it is
     * given, else into a new file, and hands the saved URI (null on failure) to the photo screen.
     */
    @Override
    public boolean saveToGallery(final Uri inputFile, final Uri outputFile, int mode) {
        // Returns true at once, before the copy runs; the outcome arrives only through
        // setSourceUri.
        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Uri saved = copyToGallery(inputFile, outputFile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen is looked up when the copy ends, so if the photo screen has
                        // been replaced by then, the result is dropped.
                        Fragment screen = getSupportFragmentManager()
                                .findFragmentById(R.id.screen_container);
                        if (screen instanceof PhotoViewFragment) {
                            ((PhotoViewFragment) screen).setSourceUri(saved);
                        }
                    }
                });
            }
        });
        return true;
    }

    private Uri copyToGallery(Uri inputFile, Uri outputFile) {
        Uri target = outputFile;
        // Without outputFile the name comes from the clock: IMG_, the millisecond time and .jpg,
        // in the public Pictures folder.
        if (target == null) {
            File folder = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            // If the folder can't be made, the open below fails and the method returns null.
            folder.mkdirs();
            target = Uri.fromFile(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"));
        }
        // file: targets are written through a FileOutputStream, others through the resolver; both
        // streams close on every exit.
        try (InputStream in = getContentResolver().openInputStream(inputFile);
             OutputStream out = "file".equals(target.getScheme())
                     ? new FileOutputStream(target.getPath())
                     : getContentResolver().openOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "save failed", e);
            return null;
        }
    }
}
