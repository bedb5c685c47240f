/*
 * Robolectric tests that drive the hash-tag list screen through MainActivity and compare what it
 * shows with what AppSettings holds. Helpers start the activity, drain the main looper, read the
 * visible row texts, tap a row's remove control and answer the confirmation dialog. The cases
 * cover defaults before any save, deleting with confirm, cancel and pause, how checked positions
 * shift after a delete, saving on back only after a change, reloading on resume, and the failure
 * when the host activity is no FragmentCallback.
 */
package app.nativead.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.hashtag.HashTagModel;
import com.colory.camera.beauty.selfie.camera.R;
import com.colory.camera.main.AppSettings;
import com.colory.camera.main.MainActivity;
import com.colory.camera.main.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HashTagListFragmentTest {
    /**
     * Must match R.array.default_hashtags, which AppSettings returns until a list is saved.
     */
    private static final List<String> DEFAULTS = Arrays.asList("#selfie", "#camera", "#photo", "#beauty");

    private ActivityController<MainActivity> controller;

    /**
     * Builds a new activity on each call, so the rows reflect whatever is stored at that moment.
     */
    private ListView start() {
        controller = Robolectric.buildActivity(MainActivity.class, StartScreen.intentOf()).setup();
        return list();
    }

    private ListView list() {
        // Runs queued main-thread work, such as fragment transactions and posted updates, before
        // the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) controller.get().findViewById(android.R.id.list);
    }

    private static void save(String... texts) {
        ArrayList<HashTagModel.HashTag> tags = new ArrayList<>();
        for (String text : texts) {
            tags.add(new HashTagModel.HashTag(text));
        }
        AppSettings.saveHashTags(RuntimeEnvironment.getApplication(), tags);
    }

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so this sees the visible rows, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.hashtag_item_text)).getText().toString());
        }
        return texts;
    }

    private static List<String> stored() {
        List<String> texts = new ArrayList<>();
        for (HashTagModel.HashTag tag : AppSettings.getHashTags(RuntimeEnvironment.getApplication())) {
            texts.add(tag.text);
        }
        return texts;
    }

    private AlertDialog clickRemove(ListView list, int position) {
        // getChildAt counts from the first visible row, hence the subtraction that turns an
        // adapter position into a child index.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.click_remove).performClick();
        // The confirmation dialog that the tap opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ListView removeRow(int position) {
        clickRemove(list(), position).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return list();
    }

    private static long lastModified() {
        return AppSettings.getHashTagsLastModified(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsDefaultTagsUntilAListIsSaved() {
        assertEquals(DEFAULTS, rows(start()));
        // Settings persist within the test, so the second start reads the saved list instead of
        // the defaults.
        save("#a", "#b");
        assertEquals(Arrays.asList("#a", "#b"), rows(start()));
    }

    @Test
    public void deleteRemovesRowAndBackSavesTheRestInScreenOrder() {
        start();
        // Removing position 1 from the defaults drops #camera.
        assertEquals(Arrays.asList("#selfie", "#photo", "#beauty"), rows(removeRow(1)));
        controller.get().findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("#selfie", "#photo", "#beauty"), stored());
        // A non-zero timestamp shows that back wrote the list.
        assertNotEquals(0, lastModified());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelKeepsRow() {
        AlertDialog dialog = clickRemove(start(), 1);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(DEFAULTS, rows(list()));
    }

    @Test
    public void pauseCancelsOpenDeleteDialog() {
        AlertDialog dialog = clickRemove(start(), 1);
        // Pausing must dismiss the dialog without deleting anything.
        controller.pause();
        assertFalse(dialog.isShowing());
        controller.resume();
        assertEquals(DEFAULTS, rows(list()));
    }

    @Test
    public void deleteMovesChecksBelowUpAndDropsTheRemovedRowsCheck() {
        save("#a", "#b", "#c", "#d", "#e", "#f");
        ListView list = start();
        // Example: checks at 0, 1, 2, 4, 5 and a delete at 1 leave 0 unchanged, drop 1, and move
        // 2, 4, 5 up to 1, 3, 4.
        for (int position : new int[] {0, 1, 2, 4, 5}) {
            list.setItemChecked(position, true);
        }
        SparseBooleanArray checked = removeRow(1).getCheckedItemPositions();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                positions.add(checked.keyAt(i));
            }
        }
        assertEquals(Arrays.asList(0, 1, 3, 4), positions);
    }

    @Test
    public void backWithNothingChangedSavesNothingAndFinishes() {
        start();
        controller.get().findViewById(R.id.btn_back).performClick();
        // Zero means saveHashTags never ran.
        assertEquals(0, lastModified());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void resumeReloadsAListSavedElsewhereInPlaceAndAGrownListGoesToTop() throws Exception {
        String[] tags = new String[40];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = "#t" + i;
        }
        save(tags);
        ListView list = start();
        // Scrolls away from the top, so a reload in place can be told apart from one that jumps.
        list.setSelection(20);
        list = list();
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 0);

        controller.pause();
        // The pause gives the next save a different millisecond timestamp from the previous save.
        Thread.sleep(5);
        tags[20] = "#changed";
        save(tags);
        controller.resume();
        list = list();
        // A list of the same length keeps the scroll position and shows the new text.
        assertEquals(first, list.getFirstVisiblePosition());
        assertTrue(rows(list).contains("#changed"));

        controller.pause();
        Thread.sleep(5);
        String[] grown = Arrays.copyOf(tags, 41);
        grown[40] = "#new";
        save(grown);
        controller.resume();
        list = list();
        // A longer list resets the scroll to the top.
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals("#t0", rows(list).get(0));
    }

    @Test
    public void attachingToAHostThatIsNoFragmentCallbackThrows() {
        for (Fragment fragment : new Fragment[] {new HashTagListFragment(), new PhotoViewFragment()}) {
            // A plain FragmentActivity, which does not implement FragmentCallback.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RuntimeException e = assertThrows(RuntimeException.class,
                    () -> host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow());
            boolean atAttach = false;
            // Looks for the fragment's own onAttach in the stack, so the test passes only if that
            // method threw and not some later step.
            for (StackTraceElement frame : e.getStackTrace()) {
                atAttach |= frame.getMethodName().equals("onAttach")
                        && frame.getClassName().equals(fragment.getClass().getName());
            }
            assertTrue(fragment + ": " + e, atAttach);
        }
    }
}
