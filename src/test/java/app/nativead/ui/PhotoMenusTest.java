/*
 * Drives the photo screen's logo and tool menus through MainActivity opened on the test photo.
 * start builds the activity, gives it two seconds of looper time and takes the PhotoViewFragment
 * from the screen container. click first checks that the view is on screen, then clicks it and
 * advances 300 ms so posted work settles. Tests read the fragment's fields directly. The logo
 * choice persists from one start to the next through AppSettings and the default shared
 * preferences.
 */
package app.nativead.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import app.camera.core.main.widget.menu.BaseSubMenu;
import app.camera.core.main.widget.menu.PhotoLogoMenu;
import com.colory.camera.beauty.selfie.camera.R;
import com.colory.camera.main.AppSettings;
import com.colory.camera.main.MainActivity;
import com.colory.camera.main.StartScreen;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo screen's logo and tool menus, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMenusTest {
    private MainActivity activity;
    private PhotoViewFragment fragment;

    /**
     * extra is one name=value argument, or empty, which StartScreen.intentOf skips. Calling start
     * again replaces activity and fragment, so a test can see what a fresh screen reads from
     * storage.
     */
    private void start(String extra) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class,
                StartScreen.intentOf("src/test/resources/photo.jpg", extra)).setup().get();
        StartScreen.run(Duration.ofSeconds(2));
        fragment = (PhotoViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.screen_container);
    }

    private void click(View view) throws InterruptedException {
        // Fails when the view is hidden, which performClick alone would not notice.
        assertTrue("clicked view is shown", view.isShown());
        view.performClick();
        StartScreen.run(Duration.ofMillis(300));
    }

    /**
     * Each press closes the innermost open menu; with none open it finishes the activity, as the
     * tests show.
     */
    private void back() throws InterruptedException {
        click(fragment.rootView.findViewById(R.id.fml_cam_shutter_back));
    }

    /**
     * Each submenu's close container toggles that menu: one click opens it and a second closes it.
     */
    private static View trigger(BaseSubMenu menu) {
        return menu.getMenuView().findViewById(R.id.submenu_close_container);
    }

    private boolean shown(int panelId) {
        return fragment.rootView.findViewById(panelId).isShown();
    }

    /**
     * The resource id the logo view's drawable was created from, as Robolectric's shadow records
     * it.
     */
    private int logoShown() {
        return shadowOf(((ImageView) fragment.logoView).getDrawable()).getCreatedFromResId();
    }

    /**
     * Robolectric's bitmap shadow records what was drawn into the bitmap as text, so the logo on
     * the photo is checked by resource name.
     */
    private String drawnOnPhoto() {
        return shadowOf(fragment.framedBitmap).getDescription();
    }

    @Test
    public void menuButtonOpensToolMenuAtFirstItemBackClosesItThenBackFinishes() throws Exception {
        start("");
        click(fragment.rootView.findViewById(R.id.imv_cam_shutter_share));
        assertTrue(shown(R.id.tool_menu_items));
        assertTrue(fragment.toolMenu.items[0].isSelected());
        assertFalse(fragment.toolMenu.items[1].isSelected());
        back();
        assertFalse(shown(R.id.tool_menu_items));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesLogoMenuFirstAndPutsPhotoFrameBack() throws Exception {
        start("");
        click(fragment.rootView.findViewById(R.id.imv_cam_shutter_share));
        click(trigger(fragment.logoMenu));
        assertTrue(shown(R.id.logo_menu_items));
        // Moved so that closing the logo menu can be seen to reset the frame's translation to 0.
        fragment.photoFrame.setTranslationY(40);
        back();
        assertFalse(shown(R.id.logo_menu_items));
        assertEquals(0, fragment.photoFrame.getTranslationY(), 0);
        assertTrue(shown(R.id.tool_menu_items));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachTriggerOpensAndClosesItsMenu() throws Exception {
        start("");
        // Parallel arrays: menus[i] toggles panels[i].
        BaseSubMenu[] menus = { fragment.logoMenu, fragment.toolMenu };
        int[] panels = { R.id.logo_menu_items, R.id.tool_menu_items };
        for (int i = 0; i < menus.length; i++) {
            click(trigger(menus[i]));
            assertTrue(shown(panels[i]));
            click(trigger(menus[i]));
            assertFalse(shown(panels[i]));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedLogoIsStoredShownAndDrawnIntoThePhotoTheNextTime() throws Exception {
        start("");
        // Before any pick, the default no_logo drawable is drawn into the photo.
        assertTrue(drawnOnPhoto(), drawnOnPhoto().contains("drawable/no_logo"));
        click(trigger(fragment.logoMenu));
        // Logo items are found by tag, and the tag is the drawable's resource id.
        click(fragment.rootView.findViewById(R.id.logo_menu_items)
                .findViewWithTag(R.drawable.logo_purple));
        // The stored index maps back into PhotoLogoMenu.logoDrawables.
        assertEquals(R.drawable.logo_purple,
                PhotoLogoMenu.logoDrawables[AppSettings.getLogoIndex(activity)]);
        assertEquals(R.drawable.logo_purple, logoShown());

        // A second start must read the stored choice: the purple item is selected, shown and drawn
        // into the photo.
        start("");
        assertTrue(fragment.logoMenu.container.findItemView(R.drawable.logo_purple).isSelected());
        assertFalse(fragment.logoMenu.container.findItemView(R.drawable.no_logo).isSelected());
        assertEquals(R.drawable.logo_purple, logoShown());
        assertTrue(drawnOnPhoto(), drawnOnPhoto().contains("drawable/logo_purple"));
    }

    @Test
    public void logoBoundsSitInPhotoCornerWithEqualInsetsAndScaleWithPhoto() {
        // twice has the same top-left as photo and double its size, 256x320 becoming 512x640, so
        // both the insets and the logo size should double.
        Rect photo = new Rect(10, 20, 266, 340), twice = new Rect(10, 20, 522, 660);
        // A 2:1 size that the resulting bounds must keep.
        Rect logo = PhotoLogoMenu.computeLogoBounds(photo, 64, 32);
        Rect big = PhotoLogoMenu.computeLogoBounds(twice, 64, 32);
        // The right inset must equal the bottom inset, and the logo must lie inside the photo's
        // lower-right quarter.
        int inset = photo.right - logo.right;
        assertEquals(inset, photo.bottom - logo.bottom);
        assertTrue(logo.toString(), inset > 0 && photo.contains(logo) && !logo.isEmpty());
        assertTrue(logo.left > photo.centerX() && logo.top > photo.centerY());
        assertEquals(logo.width(), 2 * logo.height());
        assertEquals(twice.right - big.right, twice.bottom - big.bottom);
        // A delta of 1 allows for integer rounding in the doubled case.
        assertEquals(2 * inset, twice.right - big.right, 1);
        assertEquals(2 * logo.width(), big.width(), 1);
    }

    @Test
    public void galleryModeHidesBothTriggers() throws Exception {
        start("galleryMode=true");
        assertFalse(trigger(fragment.logoMenu).isShown());
        assertFalse(trigger(fragment.toolMenu).isShown());
    }

    @Test
    public void logoSettingOffShowsAndDrawsNoLogoAndHasNoLogoMenu() throws Exception {
        // Turns the logo setting off before the activity starts and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("app_pref_settings_logo_key", false).commit();
        start("");
        assertEquals(View.GONE, fragment.logoView.getVisibility());
        // With the setting off no logo menu is built, so a single back finishes the activity.
        assertNull(fragment.logoMenu);
        assertFalse(shown(R.id.logo_menu));
        assertFalse(drawnOnPhoto(), drawnOnPhoto().contains("logo"));
        back();
        assertTrue(activity.isFinishing());
    }
}
