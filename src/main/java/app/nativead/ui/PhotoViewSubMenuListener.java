/*
 * Submenu state listener that only keeps a reference to the PhotoViewFragment it was created for
 * and declares no callbacks itself.
 */
package app.nativead.ui;

import app.camera.core.main.widget.menu.SubMenuStateListener;

/*
 * 子菜单的状态监听器。
 */

public class PhotoViewSubMenuListener implements SubMenuStateListener
{
    public final PhotoViewFragment fragment;

    public PhotoViewSubMenuListener(PhotoViewFragment fragment)
    {
        this.fragment = fragment;
    }

}
