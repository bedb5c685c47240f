package app.nativead.ui;

/**
 * Event handler given to the native ad by NativeAdBinder; its override does nothing when called.
 */
public class AdEventAdapter extends f.f.b.a.a.i.a {

    public AdEventAdapter(NativeAdFragment fragment) {

    }

    @Override
    public void a() {
    }
}
