// Test-only: Robolectric 4.18.1's wallpaper shadow refers to this SDK 36 class, which android-all
// 15 lacks; without it setting a wallpaper fails at sdk 35.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Gives a new, empty SparseArray on every call, so there are no crop hints for any screen.
 */
public class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
