package app.camera.core.main.widget.menu;

/**
 * Listens to the tool menu.
 */
public interface ToolMenuListener {
}
