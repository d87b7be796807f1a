/*
 * Robolectric tests of the wallpaper gallery. It shows three thumbnails in the R.id.wiki Gallery
 * and decodes the selected one into a preview off the main thread. The R.id.below button sets the
 * device wallpaper, and R.id.affected copies the wallpaper into the public Downloads folder. Each
 * button is expected to record a count and a message in isuzu's prefs and then start the bundled
 * prompt. select() moves the selection and idles the main looper so the buttons act on that
 * wallpaper, and colours are compared by the top-left pixel of each decoded image.
 */
package com.Pelmebex.fruit.tree.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void launcherShowsThumbnailsAndSelectionLoadsPreview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Takes the launcher from the package's launch intent instead of naming isuzu, so the test
        // also covers which activity the manifest launches.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted during setup before the gallery is read.
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = activity.findViewById(R.id.wiki);
        // Three wallpapers; the tests below use position 1 for cherry_tree and position 2 for
        // orange_tree.
        assertEquals(3, gallery.getCount());
        assertNotNull(((ImageView) gallery.getChildAt(0)).getDrawable());

        // The preview's decode finishes on another thread, so previewColour polls for it instead
        // of reading the image at once.
        gallery.setSelection(2);
        ImageView preview = activity.findViewById(R.id.detector);
        int orange = colour(activity, R.drawable.orange_tree);
        assertEquals(orange, previewColour(preview, orange));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDevicesAndOpensThePrompt() {
        isuzu activity = LaunchConfigTest.launch();
        select(activity, 1);
        activity.findViewById(R.id.below).performClick();

        // Reads back the bitmap WallpaperManager holds for the system screen and compares its
        // first pixel with cherry_tree's.
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colour(activity, R.drawable.cherry_tree), set.getPixel(0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The set button is expected to count once under "topps" and to store the message that the
        // prompt later shows (PromptTest).
        assertEquals(1L, activity.prefs.getLong("topps", 0));
        assertEquals("Your wallpaper is set successfully.", activity.prefs.getString("boundaries", null));
        assertEquals(bundled.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadCopiesTheSelectedWallpaperAndRegistersIt() throws Exception {
        isuzu activity = LaunchConfigTest.launch();
        select(activity, 2);
        activity.findViewById(R.id.affected).performClick();

        // The file is named "FruitTree_" plus the resource's entry name, here orange_tree, and
        // ".jpg".
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FruitTree_orange_tree.jpg");
        byte[] expected;
        try (InputStream in = activity.getResources().openRawResource(R.drawable.orange_tree)) {
            expected = in.readAllBytes();
        }
        // Equal byte for byte to the raw resource, so the file is copied as it is and not
        // re-encoded.
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        // The first insert into the content resolver registers the file by its absolute path under
        // MediaStore.Images.Media.DATA.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(file.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(1L, activity.prefs.getLong("trigger", 0));
        assertEquals("Your wallpaper is downloaded as Download/FruitTree_orange_tree.jpg", activity.prefs.getString("boundaries", null));
        assertEquals(bundled.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A copy that can't be written is not reported as downloaded.
        assertTrue(new File(file.getParentFile(), "FruitTree_cherry_tree.jpg").mkdir());
        // With FruitTree_cherry_tree.jpg taken by a directory, "trigger" stays 1 and "boundaries"
        // keeps the orange_tree message.
        select(activity, 1);
        activity.findViewById(R.id.affected).performClick();
        assertEquals(1L, activity.prefs.getLong("trigger", 0));
        assertEquals("Your wallpaper is downloaded as Download/FruitTree_orange_tree.jpg", activity.prefs.getString("boundaries", null));
    }

    @Test
    public void ensureDirectoryMakesAMissingFolder() throws Exception {
        // "Images/Fruit" under a new temp folder is two levels that don't exist yet, and the
        // second call shows that an existing folder also gives true.
        File folder = new File(Files.createTempDirectory("ensureDirectory").toFile(), "Images/Fruit");
        assertTrue(isuzu.ensureDirectory(folder.getPath()));
        assertTrue(folder.isDirectory());
        assertTrue(isuzu.ensureDirectory(folder.getPath()));
    }

    static void select(isuzu activity, int position) {
        Gallery gallery = activity.findViewById(R.id.wiki);
        // Idling after setSelection runs the selection's posted work, so the buttons clicked next
        // act on this position.
        gallery.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, gallery.getSelectedItemPosition());
    }

    static int colour(Activity activity, int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
    }

    /** Lets the background decode finish and returns the preview's colour once it is the one expected. */
    static int previewColour(ImageView preview, int expected) throws InterruptedException {
        int colour = 0;
        // Up to 200 rounds of 10 ms, about 2 s. The real sleep lets the decoding thread finish,
        // and idle then runs the main-looper work that is waiting. It returns the last colour
        // seen, or 0 if no drawable arrived, so a timeout fails the caller's assertEquals and
        // shows that value.
        for (int i = 0; i < 200 && colour != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (preview.getDrawable() != null) colour = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
        }
        return colour;
    }
}
