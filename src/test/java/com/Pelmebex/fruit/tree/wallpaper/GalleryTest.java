package com.Pelmebex.fruit.tree.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void launcherShowsThumbnailsAndSelectionLoadsPreview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = activity.findViewById(R.id.wiki);
        assertEquals(3, gallery.getCount());
        assertNotNull(((ImageView) gallery.getChildAt(0)).getDrawable());

        gallery.setSelection(2);
        ImageView preview = activity.findViewById(R.id.detector);
        assertEquals(0xFFEF6C00, previewColour(preview, 0xFFEF6C00));
    }

    /** Lets the background decode finish and returns the preview's colour once it is the one expected. */
    static int previewColour(ImageView preview, int expected) throws InterruptedException {
        int colour = 0;
        for (int i = 0; i < 200 && colour != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (preview.getDrawable() != null) colour = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
        }
        return colour;
    }
}
