package app.camera.core.main.widget.menu;

/**
 * Listens to a submenu's state.
 */
public interface SubMenuStateListener {
}
