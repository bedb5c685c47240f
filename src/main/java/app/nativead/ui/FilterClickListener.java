/*
 * Reads the fragment's activity and sourceUri at click time and hands them to
 * ImageHelper.openEditor.
 */
package app.nativead.ui;

import android.view.View;

import common.media.image.util.ImageHelper;

/**
 * Opens the editor on the photo; set on the filter button in onCreateView.
 */
public class FilterClickListener implements View.OnClickListener
{
    public final PhotoViewFragment fragment;

    public FilterClickListener(PhotoViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Both fields are read on each click, so a later change of sourceUri is picked up.
        ImageHelper.openEditor(fragment.activity, fragment.sourceUri);
    }
}
