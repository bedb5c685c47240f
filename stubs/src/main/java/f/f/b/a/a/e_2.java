package f.f.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view (the SDK is an ad service and is not rebuilt here).
 * Loading keeps the request, so a caller can see that the banner was loaded.
 */
public class e_2 extends FrameLayout {
    public c_2 request;

    public e_2(Context context) {
        super(context);
    }

    /** Loads the request into this banner. */
    public void a(c_2 request) {
        this.request = request;
    }
}
