package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's video controller (the SDK is an ad service and is not rebuilt here).
 * It holds the callbacks it is given; the stand-in plays no video, so it never calls them.
 */
public class VideoController {
    public VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Video callbacks; {@link #onVideoEnd()} is told when the video ends. */
    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
