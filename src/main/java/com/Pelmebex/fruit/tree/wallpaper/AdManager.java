package com.Pelmebex.fruit.tree.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.sql.Date;

/**
 * Manages loading and showing of interstitial ads from AdMob, Facebook or ironSource.
 */
public class AdManager {
    /**
     * All state is static, so only one ad and one activity are tracked at a time, and each loadAd
     * call replaces them.
     */
    private static InterstitialAd facebookAd;
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    /**
     * Counts loadAd calls. Zero means nothing was loaded yet, and isAdReady returns false.
     * ironSource setup runs only when it equals 1.
     */
    private static int sessionCount = 0;
    private static String adNetwork;
    private static AdRequest adRequest;
    private static Context appContext;
    private static Activity activity;
    /**
     * Sets the ad network for this library.
     *
     * @param adNetwork the ad network
     */
    public static void setAdNetwork(String adNetwork) {
        // Lower-cased so that "AdMob" matches the "admob" case. A null argument throws
        // NullPointerException here.
        AdManager.adNetwork = adNetwork.toLowerCase();
    }

    /**
     * Resets the session count, which gets incremented every time ad is loaded.
     */
    public static void resetSessionCount() {
        sessionCount = 0;
    }

    /**
     * Returns the number of times ad is clicked in the day.
     *
     * @return the number of clicks today
     */
    public static long getTodayCount(Activity activity) {
        // java.sql.Date prints yyyy-mm-dd in local time, and stripping the dashes gives an
        // eight-digit day. Each day therefore gets its own counter, and earlier days' keys are
        // never read again. The key format must match the one written by the click listeners in
        // loadAd.
        String key = "digging" + new Date(System.currentTimeMillis()).toString().replace("-", "");
        SharedPreferences prefs = activity.getSharedPreferences("revolution", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Loads the interstitial ad of the chosen network.
     *
     * @param unitId the unit id
     * @param activity the activity in which ad is displayed
     */
    public static void loadAd(String unitId, Activity activity) {
        // One-element array so the anonymous listeners can assign it, since locals captured by
        // inner classes must be effectively final.
        final String[] key = new String[1];
        try {
            AdManager.activity = activity;
            appContext = activity;
            // Incremented before the switch, so a failed or unknown network still counts as a
            // session.
            sessionCount++;
            // A null network makes this switch throw, which is caught below. The load is then
            // skipped while sessionCount has already grown.
            switch (adNetwork) {
                case "admob":
                    admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                    admobAd.setAdUnitId(unitId);
                    adRequest = new AdRequest.Builder().build();
                    admobAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        public void onAdFailedToLoad(int errorCode) {
                        }

                        public void onAdOpened() {
                        }

                        // Reloads after close so the next showAd has a fresh ad.
                        public void onAdClosed() {
                            adRequest = new AdRequest.Builder().build();
                            admobAd.loadAd(adRequest);
                        }

                        // Leaving the app from an opened ad is counted as a click toward the daily
                        // count read by getTodayCount.
                        public void onAdLeftApplication() {
                            // counts today's clicks
                            key[0] = "digging" + new Date(System.currentTimeMillis()).toString().replace("-", "");
                            SharedPreferences prefs =
                                    appContext.getSharedPreferences("revolution", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong(key[0], prefs.getLong(key[0], 0) + 1);
                            editor.apply();
                        }
                    });
                    admobAd.loadAd(adRequest);
                    break;
                case "facebook":
                    facebookAd = new InterstitialAd(activity, unitId);
                    facebookAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Toast.makeText(appContext, "laps: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // counts today's clicks
                            key[0] = "digging" + new Date(System.currentTimeMillis()).toString().replace("-", "");
                            SharedPreferences prefs =
                                    appContext.getSharedPreferences("revolution", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong(key[0], prefs.getLong(key[0], 0) + 1);
                            editor.apply();
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            facebookAd.loadAd();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {}
                    });
                    facebookAd.loadAd();
                    break;
                case "ironsource":
                    // ironSource is initialised and given its listener only on the first load.
                    // Later calls just request another interstitial, and calling resetSessionCount
                    // makes init run again.
                    if (sessionCount == 1) {
                        IronSource.init(activity, unitId);
                        IronSource.setInterstitialListener(new InterstitialListener() {
                            @Override
                            public void onInterstitialAdReady() {
                            }

                            @Override
                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                            }

                            @Override
                            public void onInterstitialAdOpened() {
                            }

                            @Override
                            public void onInterstitialAdShowSucceeded() {
                            }

                            @Override
                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            }

                            @Override
                            public void onInterstitialAdClicked() {
                            }

                            @Override
                            public void onInterstitialAdClosed() {
                                IronSource.loadInterstitial();
                            }
                        });
                    }
                    IronSource.loadInterstitial();
                    break;
                default:
                    System.out.println("dioxide assessing TYPE. CHECK IF assessing TYPE IS SET BY setADType");
            }
        } catch (Exception e) {
            System.out.println("freshmen occurred");
        }
    }

    /**
     * Returns whether ad is loaded.
     *
     * @return true, if ad is loaded
     */
    public static boolean isAdReady() {
        try {
            // Before any loadAd the ad fields may still be null.
            if (sessionCount == 0)
                return false;
            switch (adNetwork) {
                case "admob":
                    return admobAd.isLoaded();
                case "facebook":
                    return facebookAd.isAdLoaded();
                case "ironsource":
                    return IronSource.isInterstitialReady();
                default:
                    System.out.println("dioxide assessing TYPE. CHECK IF assessing TYPE IS SET BY setADType");
            }
        } catch (Exception e) {
            System.out.println("freshmen occurred");
        }
        return false;
    }

    /**
     * Waits for the specified time before showing the ad. If time is zero shows ad immediately.
     *
     * @param adTimeout the time
     */
    public static void showWait(long adTimeout) {
        try {
            // A nonzero timeout, in milliseconds, opens the wait screen with request code 789, and
            // handleResult shows the ad when it returns. This needs an earlier loadAd, otherwise
            // activity is null and the exception is caught.
            if (adTimeout != 0) {
                Intent intent = new Intent(appContext, flea.class);
                intent.putExtra("pharma", adTimeout);
                activity.startActivityForResult(intent, 789);
            } else
                showAd();
        } catch (Exception e) {
            System.out.println("freshmen occurred");
        }
    }

    /**
     * Dispose of the ad.
     */
    public static void destroyAd() {
        // Guarded because this method has no try block and a switch on null throws.
        if (adNetwork != null) {
            switch (adNetwork) {
                case "admob":
                    break;
                case "facebook":
                    if (facebookAd != null)
                        facebookAd.destroy();
                    break;
                case "ironsource":
                    IronSource.showInterstitial();
                    break;
                default:
                    System.out.println("cons assessing TYPE. CHECK IF assessing TYPE IS SET BY setADType");
            }
        }
    }

    /**
     * Shows the ad once the wait activity returns.
     *
     * @param requestCode the request code
     * @param resultCode the result code
     * @param data the data
     */
    static void handleResult(int requestCode, int resultCode, Intent data) {
        // 789 must match the request code in showWait. flea sets RESULT_OK only when its timer
        // finishes, so leaving it with back gives RESULT_CANCELED and no ad.
        if (requestCode == 789 && resultCode == Activity.RESULT_OK)
            showAd();
    }

    /**
     * Shows the loaded ad.
     */
    static void showAd() {
        // No try block here: a null network throws NullPointerException to the caller.
        switch (adNetwork) {
            case "admob":
                if (admobAd != null) {
                    admobAd.show();
                }
                break;
            case "facebook":
                if (facebookAd != null) {
                    facebookAd.show();
                }
                break;
            case "ironsource":
                // No null check for ironSource; this relies on init having run in loadAd.
                IronSource.showInterstitial();
                break;
            default:
                System.out.println("dioxide assessing TYPE. CHECK IF assessing TYPE IS SET BY setADType");
        }
    }
}
