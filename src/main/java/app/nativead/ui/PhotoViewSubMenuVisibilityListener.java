/*
 * Resets the photo frame's vertical offset to zero whenever a submenu reports it has become
 * hidden; a submenu being shown changes nothing here.
 */
package app.nativead.ui;

import android.view.View;

import app.camera.core.main.widget.menu.SubMenuVisibilityListener;

public class PhotoViewSubMenuVisibilityListener
        implements SubMenuVisibilityListener
{
    public final PhotoViewFragment fragment;

    public PhotoViewSubMenuVisibilityListener(PhotoViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void OnSubMenuVisibilityChanged(View sender, boolean visible)
    {
        if (!visible)
        {
            // Assumes the fragment's view exists, since photoFrame is set in onCreateView.
            fragment.photoFrame.setTranslationY(0);
        }
    }
}
