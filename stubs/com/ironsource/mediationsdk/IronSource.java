// Stand-in for ironSource's interstitials (the ad service can't be had here): one interstitial
// that loads only after init, keeps its listener, is ready once loaded and not after a show,
// which tells the listener it opened. No network.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static boolean initialized;
    private static boolean ready;
    private static InterstitialListener listener;

    public static void init(Activity activity, String appKey) {
        initialized = true;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /**
     * Ready at once after init, with no network; ironSource loads asynchronously.
     */
    public static void loadInterstitial() {
        if (!initialized) return;
        ready = true;
        if (listener != null) listener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        if (!ready) return;
        ready = false;
        if (listener != null) listener.onInterstitialAdOpened();
    }
}
