/*
 * Exercises the photo screen end to end. photo writes a temporary copy of the test JPEG with a
 * chosen EXIF orientation. open starts MainActivity on it with name=value extras and waits for the
 * fragment's loadTask. Tests then click by id, advance time with run, and read the shown bitmap,
 * texts, visibilities, toasts, results, started intents and the public Pictures folder. Saving
 * copies the photo into that folder, which the save, delete, edit and failure tests inspect.
 * Helpers look the fragment up in the screen container each time, so they follow whichever
 * activity they are given.
 */
package app.nativead.ui;

import static android.view.MotionEvent.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import com.colory.camera.beauty.selfie.camera.R;
import com.colory.camera.main.*;
import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.List;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewFragmentTest {
    /**
     * Holds the photo copies and is removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void showsPhotoUpright() throws Exception {
        // With code 6 the stored 320-wide picture is shown a quarter turn round, 240 wide and 320
        // high.
        var picture = shown(open(photo(6)));
        assertEquals("240x320", picture.getWidth() + "x" + picture.getHeight());
    }

    @Test public void frameButtonStepsAndRedraws() throws Exception {
        var a = open(photo(6), "editMode=1");
        assertEquals(VISIBLE, vis(a, R.id.btn_photo_frame));
        var before = shown(a);
        // One click steps the frame from none to white, and the redraw puts a new bitmap object in
        // the view.
        click(a, R.id.btn_photo_frame);
        assertEquals("White frame", text(a, R.id.btn_photo_frame));
        assertNotSame(before, shown(a));
    }

    @Test public void watermarkHintShowsAfterASecondForFive() throws Exception {
        var a = open(photo(6));
        // Not yet shown at 900 ms, shown once past 1000 ms, and hidden after five more seconds.
        run(900);
        assertNull(a.findViewById(R.id.message_box_container));
        run(200);
        assertEquals(VISIBLE, vis(a, R.id.message_box_container));
        assertEquals("Tap here to switch the watermark", text(a, R.id.message_box_text));
        run(5000);
        assertEquals(GONE, vis(a, R.id.message_box_container));
    }

    @Test public void saveShowsLoadingThenDoneMode() throws Exception {
        String photo = photo(6);
        var a = open(photo);
        click(a, R.id.imv_cam_save);
        // The loading view shows until the copy finishes; then the screen is in done mode, where
        // the button reads Delete.
        assertEquals(VISIBLE, vis(a, R.id.loading));
        run(1000);
        assertEquals(GONE, vis(a, R.id.loading));
        assertEquals("Delete", text(a, R.id.txt_save_cam_delete));
        assertEquals(VISIBLE, vis(a, R.id.btn_delete_or_save));
        // Compares the first file in Pictures with the source by byte length.
        assertEquals(new File(photo).length(), pictures()[0].length());
    }

    @Test public void deleteInDoneModeRemovesCopyAndFinishes() throws Exception {
        var a = saved(open(photo(6)));
        // In done mode the button deletes the saved copy, shows a "Deleted" toast and finishes.
        click(a, R.id.btn_delete_or_save);
        assertEquals(0, pictures().length);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test public void editOpensEditorOnSavedUri() throws Exception {
        var a = open(photo(6));
        // Edit saves first, then starts ACTION_EDIT on the saved copy's URI; a second click, now
        // in done mode, opens the same URI.
        click(a, R.id.imv_cam_shutter_editor);
        run(1000);
        Uri saved = Uri.fromFile(pictures()[0]);
        assertEditor(a, saved);
        click(a, R.id.imv_cam_shutter_editor); // now in done mode
        assertEditor(a, saved);
    }

    @Test public void backAndSidewaysFlingFinish() throws Exception {
        var a = open(photo(6));
        click(a, R.id.fml_cam_shutter_back);
        assertTrue(a.isFinishing());
        var b = open(photo(6));
        // A fling of 300 straight down leaves the activity open, while one of 200 sideways
        // finishes it.
        fling(b, 0, 300);
        assertFalse(b.isFinishing());
        fling(b, 200, 0);
        assertTrue(b.isFinishing());
    }

    @Test public void filterButtonOpensEditorOnSource() throws Exception {
        String photo = photo(6);
        // Edit mode 2 shows the filter button, which edits the source file rather than a saved
        // copy.
        var a = open(photo, "editMode=2");
        assertEquals(VISIBLE, vis(a, R.id.btn_filter));
        click(a, R.id.btn_filter);
        assertEditor(a, Uri.fromFile(new File(photo)));
    }

    @Test public void autoSaveModeStartsDoneAndDeletesSource() throws Exception {
        String photo = photo(6);
        // Auto-save mode starts in done mode, and its delete removes the source file itself.
        var a = open(photo, "autoSaveMode=true");
        assertEquals("Delete", text(a, R.id.txt_save_cam_delete));
        click(a, R.id.btn_delete_or_save);
        assertFalse(new File(photo).exists());
        assertTrue(a.isFinishing());
    }

    @Test public void orientationFromExifAndMediaStore() throws Exception {
        // Pairs of EXIF code and expected degrees: 1, 3, 6 and 8 give 0, 180, 90 and 270, while
        // codes 5 and 9 both give 0.
        for (int[] e : new int[][] {{1, 0}, {3, 180}, {6, 90}, {8, 270}, {5, 0}, {9, 0}}) {
            assertEquals(e[1], fragment(open(photo(e[0]))).orientation);
        }
        var resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        for (int degrees : new int[] {0, 90, 180, 270, 45}) { // the row wins over EXIF 6
            // Each degree value gets its own content URI. Its cursor returns one orientation row,
            // and its stream is the unmodified photo.jpg.
            Uri uri = Uri.parse("content://photos/" + degrees);
            RoboCursor row = new RoboCursor();
            row.setColumnNames(List.of("orientation"));
            row.setResults(new Object[][] {{degrees}});
            resolver.setCursor(uri, row);
            resolver.registerInputStreamSupplier(uri, () -> getClass().getResourceAsStream("/photo.jpg"));
            var a = open(StartScreen.intentOf().setData(uri));
            // 45 is not a multiple of 90, so it counts as 0. A quarter turn such as 90 makes the
            // shown picture 240 wide, and otherwise it is 320 wide.
            assertEquals(degrees % 90 == 0 ? degrees : 0, fragment(a).orientation);
            assertEquals(degrees % 180 == 90 ? 240 : 320, shown(a).getWidth());
        }
    }

    @Test public void frameIndexGivesNoneWhiteBlack() throws Exception {
        var a = open(photo(1), "editMode=1"); // unrotated: legacy bitmap keeps pixels
        // Expected edge colours in order: none, white, black, then none again, so the frame index
        // wraps after three steps.
        for (int colour : new int[] {0, Color.WHITE, Color.BLACK, 0}) {
            Bitmap b = fragment(a).framedBitmap;
            int edge = b.getPixel(b.getWidth() / 2, 2); // on the border's top line
            assertTrue(colour == 0 ? edge != Color.WHITE && edge != Color.BLACK : edge == colour);
            click(a, R.id.btn_photo_frame);
        }
    }

    @Test public void watermarkCountGoesDownAndStopsAtZero() throws Exception {
        // Preference holding how many more times the hint may show; set to 1 so the first open
        // uses it up.
        String count = "pref_show_indicator_more_watermark";
        var prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt(count, 1).commit();
        var a = open(photo(6));
        run(1100);
        assertEquals(0, prefs.getInt(count, -1));
        // Tapping the hint hides it, and the second open with a count of 0 shows none.
        click(a, R.id.message_box_container);
        assertEquals(GONE, vis(a, R.id.message_box_container));
        var b = open(photo(6));
        run(1100);
        assertNull(b.findViewById(R.id.message_box_container));
        assertEquals(0, prefs.getInt(count, -1));
    }

    @Test public void failedSaveReturnsToSaveMode() throws Exception {
        String photo = photo(6);
        var a = open(photo);
        new File(photo).delete(); // the host's copy fails and hands back null
        saved(a);
        assertEquals("Save", text(a, R.id.txt_save_cam_delete));
        assertEquals(INVISIBLE, vis(a, R.id.btn_delete_or_save));
        assertEquals(GONE, vis(a, R.id.loading));
        click(a, R.id.btn_delete_or_save); // no saved URI
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        click(a, R.id.imv_cam_shutter_editor); // saves first; that fails too
        run(1000);
        // No editor intent is started when the save fails.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test public void undecodableFileFinishesCanceled() throws Exception {
        // A file whose content cannot be decoded as an image; the screen must toast, set
        // RESULT_CANCELED with a result intent and finish.
        File file = tmp.newFile("broken.jpg");
        Files.writeString(file.toPath(), "no image");
        var a = open(file.getPath());
        assertEquals("Cannot load image", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNotNull(shadowOf(a).getResultIntent());
        assertTrue(a.isFinishing());
    }

    /** A copy of photo.jpg with its EXIF orientation code set. */
    private String photo(int code) throws IOException {
        // The fixture path is relative, so tests run from the module's root directory.
        byte[] b = Files.readAllBytes(Paths.get("src/test/resources/photo.jpg"));
        // Tag 0x0112, type SHORT, count 1, big-endian: the value's low byte is 9 bytes on.
        b[new String(b, "ISO-8859-1").indexOf("\1\22\0\3\0\0\0\1") + 9] = (byte) code;
        // Every call makes a new file under tmp, so one test can open several copies.
        File file = File.createTempFile("photo", ".jpg", tmp.getRoot());
        Files.write(file.toPath(), b);
        return file.getPath();
    }

    private static MainActivity open(String... args) throws InterruptedException {
        // Each string is a path or a name=value pair, as StartScreen.intentOf reads it.
        return open(StartScreen.intentOf(args));
    }

    /** Waits for the photo's decode without moving the looper's clock. */
    private static MainActivity open(Intent intent) throws InterruptedException {
        // setup takes the activity through create, start, resume and visible.
        var a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls at most 200 times, sleeping 10 ms each time (about two seconds), while the decode
        // runs off the main thread. idle runs posted main-thread work without moving the clock, so
        // timed hints do not fire early.
        for (int i = 0; i < 200 && fragment(a).loadTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    /**
     * Clicks save, then gives the copy one second of looper time to finish.
     */
    private static MainActivity saved(MainActivity a) throws InterruptedException {
        click(a, R.id.imv_cam_save);
        run(1000);
        return a;
    }

    /**
     * Sends down, move and up 10 ms apart, starting at (100,150) and moving half, then all, of the
     * offset. For example, dx 200 gives x values of 100, 200 and 300.
     */
    private static void fling(MainActivity a, int dx, int dy) {
        int[] actions = {ACTION_DOWN, ACTION_MOVE, ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            fragment(a).rootView.dispatchTouchEvent(obtain(
                    t, t + 10 * i, actions[i], 100 + dx * i / 2, 150 + dy * i / 2, 0));
        }
    }

    private static void assertEditor(Activity a, Uri uri) {
        // Takes the next started intent; if none was started it is null, and the getAction call
        // then fails the test.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals(uri, intent.getData());
    }

    private static PhotoViewFragment fragment(MainActivity a) {
        return (PhotoViewFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.screen_container);
    }

    private static Bitmap shown(Activity a) {
        ImageView view = a.findViewById(R.id.photoView);
        // Fails with ClassCastException if the photo view holds anything other than a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static File[] pictures() {
        // listFiles returns null when the folder does not exist.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int vis(Activity a, int id) { return a.findViewById(id).getVisibility(); }

    /**
     * Does not advance the looper; callers use run when the click starts timed or background work.
     */
    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    private static void run(long ms) throws InterruptedException {
        // Each 100 ms of looper clock costs 20 ms of real sleep, so 1000 ms takes about 200 ms.
        StartScreen.run(Duration.ofMillis(ms));
    }
}
