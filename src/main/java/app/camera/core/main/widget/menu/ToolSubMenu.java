/*
 * Tool submenu that snapshots the panel's child views as its items when built and, when an item is
 * opened, marks only that item selected and shows the panel.
 */
package app.camera.core.main.widget.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.colory.camera.beauty.selfie.camera.R;

/**
 * The tool menu of the photo screen, with its items.
 */
public class ToolSubMenu extends BaseSubMenu {
    public final View[] items;

    public ToolMenuListener toolMenuListener;

    public ToolSubMenu(Activity activity, View rootView) {
        super(activity, rootView, R.id.tool_menu, R.id.tool_menu_items);
        ViewGroup group = (ViewGroup) panel;
        // The snapshot is fixed; children added to the panel later are not in items.
        items = new View[group.getChildCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = group.getChildAt(i);
        }
    }

    /** Shows the menu with the item selected. */
    public void openItem(View sender, View item, boolean animate) {
        // An item not in items leaves every item unselected but still opens the menu.
        for (View each : items) {
            each.setSelected(each == item);
        }
        showMenu();
    }
}
