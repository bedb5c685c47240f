/*
 * Serves both as a command-line entry point and as shared test support. main runs the start test
 * through JUnitCore and exits with 0 only when it passes. intentOf turns argument strings into a
 * MainActivity intent, run advances the main looper's clock in 100 ms steps, and print walks the
 * view tree. The other tests build their activities with intentOf and wait with run.
 */
package com.colory.camera.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The start: runs MainActivity under Robolectric with an optional image file and optional
 * name=value extras (the system property start.args, one a line), lets the main looper run for
 * two seconds of its clock and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    public static void main(String[] args) {
        // Failures print their stack traces to standard error; exit code 1 tells the calling
        // script the run failed.
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An intent for MainActivity from the start's arguments. */
    public static Intent intentOf(String... args) {
        // An explicit intent for MainActivity; the arguments only add data and extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (String arg : args) {
            int equals = arg.indexOf('=');
            // Empty strings are skipped; an unset start.args splits into exactly one such string.
            if (arg.isEmpty()) {
                continue;
            } else if (equals < 0) {
                intent.setData(Uri.fromFile(new File(arg).getAbsoluteFile()));
            } else {
                // Splits at the first '=', so a value may itself contain '='; "editMode=1" gives
                // the name editMode and the Integer 1.
                String name = arg.substring(0, equals), value = arg.substring(equals + 1);
                // Only the exact lowercase words become booleans; "True" stays a string.
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(name, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    intent.putExtra(name, Integer.parseInt(value));
                } else {
                    intent.putExtra(name, value);
                }
            }
        }
        return intent;
    }

    /** Runs the main looper for the time of its clock, letting background work finish. */
    public static void run(Duration time) throws InterruptedException {
        // Works in steps of 100 ms, so two seconds is 20 steps, and a time that is not a multiple
        // of 100 rounds up: 250 ms runs 300. The 20 ms real sleep in each step lets background
        // threads progress.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                intentOf(System.getProperty("start.args", "").split("\n"))).setup().get();
        run(Duration.ofSeconds(2));
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.print(screen);
        // Reports the last toast of the run, if there was one.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The last line tells whether the activity finished within those two seconds.
        System.out.println(activity.isFinishing() ? "finished" : "running");
    }

    /** Each shown view that has an id, with its text or, for an image view, its picture's size. */
    public static void print(View view, StringBuilder out) {
        // isShown is false below any hidden ancestor, so a hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Views without a positive id print no line, but their children are still visited.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            out.append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            } else if (view.getContentDescription() != null) {
                out.append(" \"").append(view.getContentDescription()).append('"');
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                Drawable picture = ((ImageView) view).getDrawable();
                // A bitmap gives its pixel size and any other drawable its intrinsic size, which
                // is -1x-1 for a ColorDrawable.
                out.append(" picture ").append(picture instanceof BitmapDrawable
                        ? ((BitmapDrawable) picture).getBitmap().getWidth() + "x"
                                + ((BitmapDrawable) picture).getBitmap().getHeight()
                        : picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight());
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
