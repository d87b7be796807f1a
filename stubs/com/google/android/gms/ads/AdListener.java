// Stand-in for AdMob's ad listener (the ad service can't be had here): the calls an ad makes.
package com.google.android.gms.ads;

/**
 * Lacks AdMob's onAdFailedToLoad callback.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
