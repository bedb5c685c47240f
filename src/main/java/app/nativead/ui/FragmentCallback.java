/*
 * Host hooks that let a fragment report it has finished or ask for a gallery save.
 */
package app.nativead.ui;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {
    void onFragmentFinished(Fragment fragment);

    boolean saveToGallery(Uri inputFile, Uri outputFile, int mode);
}
