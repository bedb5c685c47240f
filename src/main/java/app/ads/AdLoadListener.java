/*
 * One of the two callbacks is called per AdLoader.load request.
 */
package app.ads;

/**
 * Told once how an ad load ended: the loaded ad, or a failure.
 */
public interface AdLoadListener {
    void onAdLoaded(Object ad);

    void onAdFailedToLoad();
}
