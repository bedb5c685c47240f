/*
 * Base for photo-screen submenus: it finds the menu view and its panel by id, wires the close
 * container as an open/close toggle, and reports each show and hide to an optional visibility
 * listener. Subclasses pass their ids to the constructor and then fill or read the panel; the
 * panel's visibility is the only open/closed state.
 */
package app.camera.core.main.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.colory.camera.beauty.selfie.camera.R;

import app.camera.core.common.view.ViewUtil;

/**
 * A submenu of the photo screen: a menu view holding its trigger, submenu_close_container, which
 * opens and closes the menu's panel, hidden at first.
 */
public abstract class BaseSubMenu {
    public final Context context;

    /**
     * Optional and may be set at any time; a null listener is skipped.
     */
    public SubMenuVisibilityListener visibilityListener;

    protected final View menuView;

    protected final View panel;

    protected BaseSubMenu(Activity activity, View rootView, int menuId, int panelId) {
        context = activity;
        menuView = rootView.findViewById(menuId);
        // The panel is looked up inside the menu view, so panelId must be a descendant of menuId;
        // otherwise panel is null and showing or hiding fails.
        panel = menuView.findViewById(panelId);
        menuView.findViewById(R.id.submenu_close_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hideMenu doubles as the state check: it closes an open panel and returns
                        // true, otherwise the panel is opened.
                        if (!hideMenu()) {
                            showMenu();
                        }
                    }
                });
    }

    public View getMenuView() {
        return menuView;
    }

    /**
     * Notifies the listener even when the panel was already visible.
     */
    public void showMenu() {
        ViewUtil.show(panel);
        if (visibilityListener != null) {
            visibilityListener.OnSubMenuVisibilityChanged(menuView, true);
        }
    }

    /** Hides the open menu; false when it was not open. */
    public boolean hideMenu() {
        // Both INVISIBLE and GONE count as closed.
        if (panel.getVisibility() != View.VISIBLE) {
            return false;
        }
        ViewUtil.hide(panel);
        if (visibilityListener != null) {
            visibilityListener.OnSubMenuVisibilityChanged(menuView, false);
        }
        return true;
    }
}
