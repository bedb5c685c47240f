/*
 * Bridges the frame toggle to the photo fragment: every step of the toggle triggers
 * renderFramedPhoto.
 */
package app.nativead.ui;

import android.view.View;

import com.colory.camera.main.ui.toggle.MultiToggleButton;

/**
 * Draws the photo again with the newly selected frame; set on the frame button in onCreateView.
 */
public class FrameSelectedChangeListener implements MultiToggleButton.OnSelectedChangeListener
{
    public final PhotoViewFragment fragment;

    public FrameSelectedChangeListener(PhotoViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedChange(View view, int selectIndex)
    {
        // Only the fact of a change is forwarded; selectIndex is dropped here.
        fragment.renderFramedPhoto();
    }
}
