package com.google.android.gms.ads;

import java.util.ArrayDeque;

/**
 * Stand-in for the ad network (an ad service is not rebuilt here). It builds no ad: it hands out,
 * in order, the ads that a caller gave it to serve (a banner {@link AdView} or a native ad), and
 * answers no fill (null) when it has none.
 */
public final class AdNetwork {
    private static final ArrayDeque<Object> served = new ArrayDeque<>();

    private AdNetwork() {
    }

    /** Queues an ad to be handed out by a later request. */
    public static synchronized void serve(Object ad) {
        served.add(ad);
    }

    /** The next queued ad, or null for no fill. */
    public static synchronized Object request() {
        return served.poll();
    }
}
