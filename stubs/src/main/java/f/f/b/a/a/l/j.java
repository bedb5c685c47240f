package f.f.b.a.a.l;

import f.f.b.a.a.i;

/**
 * Stand-in for the ad SDK's native ad (the SDK is an ad service and is not rebuilt here).
 */
public abstract class j {
    /** The advertiser, or null. */
    public abstract String a();

    /** The price, or null. */
    public abstract String b();

    /** The star rating, or null. */
    public abstract Double c();

    /** The store, or null. */
    public abstract String d();

    /** The ad's video controller. */
    public abstract i e();
}
