/*
 * Robolectric tests of the configuration isuzu keeps in its prefs on launch. With the
 * VCFruitTreeWallpaper node empty, the defaults are stored and written back to the node, and a
 * remote PrefsData replaces them. The node is emptied before and after every test because
 * FirebaseDatabase.getInstance() gives one store for the whole process. launch(), also used by the
 * other test classes, builds isuzu and idles the main looper, so work posted during setup has run
 * before prefs are read.
 */
package com.Pelmebex.fruit.tree.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchConfigTest {
    private final DatabaseReference node = FirebaseDatabase.getInstance().getReference("VCFruitTreeWallpaper");

    @Before
    @After
    public void emptyTheRemoteConfiguration() {
        node.setValue(null);
    }

    static isuzu launch() {
        isuzu activity = Robolectric.buildActivity(isuzu.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstLaunchStoresTheDefaultsAndPublishesThem() {
        // First-launch defaults: "admob" under "accidents", 2 under "pale" and 1 under "banning".
        SharedPreferences prefs = launch().prefs;
        assertEquals("admob", prefs.getString("accidents", null));
        assertEquals(2L, prefs.getLong("pale", -1));
        assertEquals(1L, prefs.getLong("banning", -1));

        // A one-element array lets the anonymous listener pass its result out, since it can
        // capture only effectively final locals.
        final PrefsData[] published = new PrefsData[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                published[0] = snapshot.getValue(PrefsData.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener's callback is posted to the main looper, so it has run only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("admob", published[0].network);
        // The gallery's wait (3000, AdTest) and the prompt's wait (2000, PromptTest) come from
        // this list.
        assertEquals("3000,2000", published[0].notes);
        assertEquals(100L, published[0].counter);
    }

    static PrefsData remote(long threshold) {
        PrefsData remote = new PrefsData();
        remote.network = "facebook";
        remote.adUnitId = "remote-unit";
        // Only counter varies between tests: 100 keeps the remote ad settings, and 0 zeroes "pale"
        // and "reception".
        remote.counter = threshold;
        remote.sessions = 7;
        remote.impressions = 9;
        remote.ready = 4;
        remote.threshold = 3;
        remote.mode = "RATE";
        remote.linkType = "publisher";
        remote.developerId = "remote-developer";
        remote.notes = "100,200";
        return remote;
    }

    @Test
    public void remoteConfigurationReplacesTheDefaults() {
        node.setValue(remote(100));
        SharedPreferences prefs = launch().prefs;
        // The network goes under "accidents", adUnitId under "icann", sessions under "pale", ready
        // under "reception", mode under "necessary" and notes under "about".
        assertEquals("facebook", prefs.getString("accidents", null));
        assertEquals("remote-unit", prefs.getString("icann", null));
        assertEquals(7L, prefs.getLong("pale", -1));
        assertEquals(4L, prefs.getLong("reception", -1));
        assertEquals("RATE", prefs.getString("necessary", null));
        assertEquals("100,200", prefs.getString("about", null));
        // one more than this launch's count
        assertEquals(2L, prefs.getLong("pulakesh", -1));
    }

    @Test
    public void rollAboveTheRemoteThresholdClearsTheAds() {
        // With counter 0 the launch is expected to zero "pale" and "reception" while "accidents"
        // still takes the remote network.
        node.setValue(remote(0));
        SharedPreferences prefs = launch().prefs;
        assertEquals("facebook", prefs.getString("accidents", null));
        assertEquals(0L, prefs.getLong("pale", -1));
        assertEquals(0L, prefs.getLong("reception", -1));
    }
}
