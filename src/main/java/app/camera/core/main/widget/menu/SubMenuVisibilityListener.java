/*
 * Fired by BaseSubMenu after its panel is shown or hidden, with the menu view as sender.
 */
package app.camera.core.main.widget.menu;

import android.view.View;

/**
 * Told when a submenu shows and when it hides.
 */
public interface SubMenuVisibilityListener {
    void OnSubMenuVisibilityChanged(View sender, boolean visible);
}
