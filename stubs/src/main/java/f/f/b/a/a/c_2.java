package f.f.b.a.a;

/**
 * Stand-in for the ad SDK's ad request (the SDK is an ad service and is not rebuilt here).
 * Built by its builder {@link a}.
 */
public class c_2 {

    /** Builder of a request. */
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
