/*
 * Native ad video callback whose constructor keeps nothing and whose video-end handler does
 * nothing.
 */
package app.nativead.ui;

import com.google.android.gms.ads.VideoController;

public class AdEventAdapter extends VideoController.VideoLifecycleCallbacks {

    public AdEventAdapter(NativeAdFragment fragment) {

    }

    @Override
    public void onVideoEnd() {
    }
}
