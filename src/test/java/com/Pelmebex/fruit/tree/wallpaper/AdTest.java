/*
 * Robolectric tests that drive AdManager's load, readiness and show cycle for each ad network
 * name. They also cover its wait screen (flea, started for a result under 789), its count of
 * clicks and the gallery's ad after a number of thumbnail bindings. AdManager is reached only
 * through static calls, so load() resets its session count and checks that no ad is left ready
 * before loading one. isAdReady is checked right after loadAd without idling, because the
 * Facebook, AdMob and IronSource ad classes shown here report a load before loadAd returns.
 */
package com.Pelmebex.fruit.tree.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.Gallery;

import com.facebook.ads.InterstitialAdListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    static Activity load(String network) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.resetSessionCount();
        AdManager.setAdNetwork(network);
        assertFalse(AdManager.isAdReady());
        AdManager.loadAd("unit", host);
        return host;
    }

    static void loadReadyShow(String network) {
        load(network);
        assertTrue(AdManager.isAdReady());
        // A wait of 0 is expected to show the ad at once, with no wait screen, which leaves it no
        // longer ready.
        AdManager.showWait(0);
        assertFalse(AdManager.isAdReady());
    }

    @Test
    public void admobLoadsAndShows() {
        // "AdMob" here and "admob" in the wait-screen test are both expected to load an AdMob ad.
        loadReadyShow("AdMob");
    }

    @Test
    public void facebookLoadsAndShows() {
        loadReadyShow("facebook");
    }

    @Test
    public void ironSourceLoadsAndShows() {
        loadReadyShow("IronSource");
    }

    @Test
    public void unknownNetworkLoadsNothing() {
        load("other");
        assertFalse(AdManager.isAdReady());
    }

    @Test
    public void waitScreenShowsTheAdOnlyWhenItRunsOut() {
        Activity host = load("admob");
        AdManager.showWait(1500);
        // A positive wait starts flea for a result under 789, and handleResult with that code and
        // the result decides whether the ad is shown.
        ShadowActivity.IntentForResult wait = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(789, wait.requestCode);
        assertEquals(flea.class.getName(), wait.intent.getComponent().getClassName());

        flea leftEarly = Robolectric.buildActivity(flea.class, wait.intent).setup().get();
        // A screen left by Back gives a result that handleResult does not act on, so the ad stays
        // ready.
        leftEarly.onBackPressed();
        AdManager.handleResult(789, shadowOf(leftEarly).getResultCode(), null);
        assertTrue(AdManager.isAdReady());

        flea screen = Robolectric.buildActivity(flea.class, wait.intent).setup().get();
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // 1400 ms is short of the 1500 ms wait, so the screen is still open; 200 more (1600 in
        // all) pass it, and the screen finishes itself with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Only this RESULT_OK makes handleResult show the ad, which leaves it no longer ready.
        AdManager.handleResult(789, shadowOf(screen).getResultCode(), null);
        assertFalse(AdManager.isAdReady());
    }

    @Test
    public void threeClicksTodayStopTheGalleryAds() throws Exception {
        Activity host = load("facebook");
        // Reads AdManager's private static facebookAd, then the listener that InterstitialAd keeps
        // from setAdListener, so the test can report clicks as the ad would.
        Field field = AdManager.class.getDeclaredField("facebookAd");
        field.setAccessible(true);
        com.facebook.ads.InterstitialAd ad = (com.facebook.ads.InterstitialAd) field.get(null);
        field = ad.getClass().getDeclaredField("listener");
        field.setAccessible(true);
        InterstitialAdListener listener = (InterstitialAdListener) field.get(ad);

        // At a count of 2, relaunching isuzu still leaves an ad ready.
        listener.onAdClicked(ad);
        listener.onAdClicked(ad);
        assertEquals(2L, AdManager.getTodayCount(host));
        LaunchConfigTest.launch();
        assertTrue(AdManager.isAdReady());

        // The third click reaches 3, and after the next launch no ad is ready.
        listener.onAdClicked(ad);
        assertEquals(3L, AdManager.getTodayCount(host));
        LaunchConfigTest.launch();
        assertFalse(AdManager.isAdReady());
    }

    /** Binds thumbnails until the gallery has made "barney" bindings since its last ad. */
    static void bindUntilAd(isuzu activity) {
        Gallery gallery = activity.findViewById(R.id.wiki);
        Adapter adapter = gallery.getAdapter();
        // Makes one getView call per binding still owed, from viewCount up to "barney": with
        // viewCount 0 and "barney" 5 it binds five times, and none once viewCount reaches it. A
        // null convertView gives the adapter no view to reuse.
        for (long i = activity.viewCount; i < activity.prefs.getLong("barney", 0); i++) {
            adapter.getView(0, null, gallery);
        }
    }

    @Test
    public void galleryShowsAnAdAfterTheSetBindingsUntilTheStoreIsVisited() {
        isuzu activity = LaunchConfigTest.launch();
        bindUntilAd(activity);
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(789, wait.requestCode);
        // 3000 is the first number of the "3000,2000" list published on first launch; the prompt's
        // wait in PromptTest uses the second.
        assertEquals(3000L, wait.intent.getLongExtra("pharma", 0));
        // One ad is expected to count once under both "racism" and "placing".
        assertEquals(1L, activity.prefs.getLong("racism", 0));
        assertEquals(1L, activity.prefs.getLong("placing", 0));

        // "mira" becomes 1 once the rating prompt has opened the store page (PromptTest). With it
        // set, the gallery starts no wait screen however many thumbnails are bound.
        activity.prefs.edit().putLong("mira", 1).commit();
        isuzu rated = LaunchConfigTest.launch();
        bindUntilAd(rated);
        assertNull(shadowOf(rated).getNextStartedActivityForResult());
    }
}
