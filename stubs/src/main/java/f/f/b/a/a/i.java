package f.f.b.a.a;

/**
 * Stand-in for the ad SDK's video controller (the SDK is an ad service and is not rebuilt here).
 * It holds the callbacks it is given; the stand-in plays no video, so it never calls them.
 */
public class i {
    public a callbacks;

    public void a(a callbacks) {
        this.callbacks = callbacks;
    }

    /** Video callbacks; {@link #a()} is told when the video ends. */
    public static class a {
        public void a() {
        }
    }
}
