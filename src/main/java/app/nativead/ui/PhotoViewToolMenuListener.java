/*
 * Tool menu listener that only holds the PhotoViewFragment it was created for and declares no
 * callbacks of its own.
 */
package app.nativead.ui;

import app.camera.core.main.widget.menu.ToolMenuListener;

public class PhotoViewToolMenuListener implements ToolMenuListener
{
    public final PhotoViewFragment fragment;

    public PhotoViewToolMenuListener(PhotoViewFragment fragment)
    {
        this.fragment = fragment;
    }

}
