/*
 * Makes every ImageView added to the watched view group crop to fill by setting CENTER_CROP and
 * requesting a layout; the fragment argument is not kept.
 */
package app.nativead.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageScaleChangeListener implements ViewGroup.OnHierarchyChangeListener {

    public ImageScaleChangeListener(NativeAdFragment fragment) {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            try {
                ImageView imageView = (ImageView) child;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.requestLayout();
            } catch (IllegalStateException ex) {
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
