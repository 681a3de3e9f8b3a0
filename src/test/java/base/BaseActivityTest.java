/*
 * Calls bitmapFromView on a Settings activity twice: once with a TextView that was never attached
 * or laid out, and once with an empty View.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maa.orenji.photo_collage_photo_editor.ui.activities.Settings;

/** bitmapFromView: a view never laid out is measured first; an empty one gives 1 x 1, never a failure. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void drawsUnlaidViewsAtTheirMeasuredSizeAndEmptyOnesAsOnePixel() {
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        TextView text = new TextView(activity);
        text.setText("Hello");
        // The text view had no layout before this call, so its width afterwards is the one
        // bitmapFromView measured, and the bitmap must match it.
        Bitmap bitmap = activity.bitmapFromView(activity, text, 0f, 0f);
        assertTrue(bitmap.getWidth() > 1 && bitmap.getHeight() > 1);
        assertEquals(text.getWidth(), bitmap.getWidth());
        // An empty view measures 0 x 0, and Bitmap.createBitmap throws for a zero size, so the
        // helper must fall back to 1 x 1.
        Bitmap empty = activity.bitmapFromView(activity, new View(activity), 0f, 0f);
        assertEquals(1, empty.getWidth());
        assertEquals(1, empty.getHeight());
    }
}
