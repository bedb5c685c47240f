package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (the SDK is an ad service and is not rebuilt here).
 * Built by its {@link Builder}.
 */
public class AdRequest {

    /** Builder of a request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
