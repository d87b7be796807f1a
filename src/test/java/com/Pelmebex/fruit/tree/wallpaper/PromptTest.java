/*
 * Robolectric tests of the bundled prompt that setting a wallpaper in isuzu starts. The prompt
 * shows a message and a star image whose colour follows "mira". Its R.id.eka button opens the
 * store page the first time, then the developer page or the gallery by the "critiques" link type.
 * RATE mode centres that button, and the R.id.sharing button starts the ad wait or closes.
 * prompt() sets a wallpaper again on each call, and the tests change the shared prefs through
 * gallery.prefs between prompts to steer the next one.
 */
package com.Pelmebex.fruit.tree.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {
    /** Sets a wallpaper in the gallery and opens the rating prompt that it starts. */
    static bundled prompt(isuzu gallery) {
        gallery.findViewById(R.id.below).performClick();
        // The prompt is built from the intent the set button started, so it gets whatever extras
        // that intent carries.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(bundled.class, started).setup().get();
    }

    static int imageColour(bundled prompt) {
        ImageView image = prompt.findViewById(R.id.rate_5star_img);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void firstRateOpensTheStorePageOfThisApp() {
        isuzu gallery = LaunchConfigTest.launch();
        bundled prompt = prompt(gallery);
        assertEquals("Your wallpaper is set successfully.", ((TextView) prompt.findViewById(R.id.ietf)).getText().toString());
        // With "mira" still 0 the star has this colour; with "mira" 1 the next test expects
        // 0xFF43A047.
        assertEquals(0xFFFFC107, imageColour(prompt));

        // with no app to open the store, the prompt just closes
        shadowOf(prompt.getApplication()).checkActivities(true);
        // The failed start still finishes the prompt but leaves "mira" at 0, so only an opened
        // store page is recorded.
        prompt.findViewById(R.id.eka).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(0L, gallery.prefs.getLong("mira", 0));

        // With checking off, the start is recorded rather than resolved, so the store intent can
        // be read back.
        shadowOf(prompt.getApplication()).checkActivities(false);
        prompt = prompt(gallery);
        prompt.findViewById(R.id.eka).performClick();
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.Pelmebex.fruit.tree.wallpaper", store.getDataString());
        // "mira" becomes 1 only once the store intent is started; AdTest shows that this stops the
        // gallery's ads.
        assertEquals(1L, gallery.prefs.getLong("mira", 0));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void laterRateOpensTheDeveloperPageOrTheGalleryByLinkType() {
        isuzu gallery = LaunchConfigTest.launch();
        gallery.prefs.edit().putLong("mira", 1).commit();
        bundled prompt = prompt(gallery);
        assertEquals(0xFF43A047, imageColour(prompt));
        // "both" with an odd launch total (one wallpaper set): the gallery
        prompt.findViewById(R.id.eka).performClick();
        assertEquals(isuzu.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());

        // "publisher" switches the same button to the developer page.
        gallery.prefs.edit().putString("critiques", "publisher").commit();
        prompt = prompt(gallery);
        prompt.findViewById(R.id.eka).performClick();
        // With no remote configuration the developer id is FruitTreeDeveloper.
        assertEquals("https://play.google.com/store/apps/developer?id=FruitTreeDeveloper",
                shadowOf(prompt).getNextStartedActivity().getDataString());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void rateModeCentresTheRateButtonAndShowsClose() {
        isuzu gallery = LaunchConfigTest.launch();
        gallery.prefs.edit().putString("necessary", "RATE").putLong("pale", 0).commit();
        prompt(gallery).finish();
        bundled prompt = prompt(gallery);

        assertEquals(View.GONE, prompt.findViewById(R.id.sharing).getVisibility());
        // In RATE mode the rate button loses its right alignment (0 means no rule) and is centred
        // in its parent (RelativeLayout.TRUE).
        int[] rules = ((RelativeLayout.LayoutParams) prompt.findViewById(R.id.eka).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1L, gallery.prefs.getLong("pussycat", 0));
        View close = prompt.findViewById(R.id.thooyavan);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void secondButtonShowsTheAdAfterItsWait() {
        isuzu gallery = LaunchConfigTest.launch();
        bundled prompt = prompt(gallery);
        prompt.findViewById(R.id.sharing).performClick();
        // One press of the second button counts once under "suede" and once under "abandoned".
        assertEquals(1L, gallery.prefs.getLong("suede", 0));
        assertEquals(1L, gallery.prefs.getLong("abandoned", 0));
        ShadowActivity.IntentForResult wait = shadowOf(prompt).getNextStartedActivityForResult();
        // 2000 is the second number of the default "3000,2000" list; the gallery's wait uses the
        // first.
        assertEquals(2000L, wait.intent.getLongExtra("pharma", 0));
        assertTrue(AdManager.isAdReady());
        // Returning RESULT_OK from the wait screen shows the ad, which is then no longer ready,
        // and the prompt stays open.
        shadowOf(prompt).receiveResult(wait.intent, Activity.RESULT_OK, new Intent());
        assertFalse(AdManager.isAdReady());
        assertFalse(prompt.isFinishing());
    }

    @Test
    public void secondButtonClosesWhenNoMoreAdsAreAllowed() {
        isuzu gallery = LaunchConfigTest.launch();
        // With "reception" at 0 no more ads are allowed, so the second button closes the prompt
        // without counting under "suede".
        gallery.prefs.edit().putLong("reception", 0).commit();
        bundled prompt = prompt(gallery);
        prompt.findViewById(R.id.sharing).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(0L, gallery.prefs.getLong("suede", 0));
    }
}
