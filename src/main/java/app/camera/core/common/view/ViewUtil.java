/*
 * Static visibility and unit helpers for views.
 */
package app.camera.core.common.view;

import android.content.res.Resources;
import android.view.View;

public final class ViewUtil {
    private ViewUtil() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(View.GONE);
    }

    /** Density-independent pixels in pixels of this screen. */
    public static int dpToPx(int dp) {
        // Uses the system display density, e.g. 8 dp at density 2.75 gives 22 px after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
