/*
 * Starts real activities under Robolectric and drives TaskResultConsumer by hand to check what
 * each result does to the spinner and the activity. It also checks CollageUtils' colour lists
 * against the colour resources and its search over a directory of offsets. The frame test needs an
 * image file on disk, which writePng supplies.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import bytestring.SegmentedByteString;
import collage.util.CollageUtils;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.FrameActivity;
import maa.orenji.photo_collage_photo_editor.ui.activities.Home;
import maa.orenji.photo_collage_photo_editor.ui.activities.TaskResultConsumer;

/** The background tasks' result consumer, and CollageUtils' colour lists and directory search. */
@RunWith(RobolectricTestRunner.class)
public class TaskResultsAndColoursTest {

    /**
     * Writes a 40×40 solid blue PNG into the app cache and returns its absolute path, which
     * FrameActivity receives as its path extra.
     */
    private static String writePng() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File file = new File(ctx.getCacheDir(), "in.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void saveResultReturnsPathAndFinishes() throws Exception {
        String path = writePng();
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).putExtra("path", path))
                .setup().get();
        frame.loadingDialog.show("saving");
        // An empty result only hides the spinner; the activity keeps running.
        new TaskResultConsumer(frame).accept("");
        assertFalse(frame.loadingDialog.isShowing());
        assertFalse(frame.isFinishing());

        // A non-empty path finishes the activity with RESULT_OK and passes the path back under the
        // same extra key.
        new TaskResultConsumer(frame).accept("/saved/frame.png");
        assertTrue(frame.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frame).getResultCode());
        assertEquals("/saved/frame.png", shadowOf(frame).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void homeDataDeliveredDismissesSpinner() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.loadingDialog.show("loading");
        // A Boolean result only dismisses the home screen's spinner.
        new TaskResultConsumer(home).accept(Boolean.TRUE);
        assertFalse(home.loadingDialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void colourListsThroughContextCompat() {
        Context ctx = RuntimeEnvironment.getApplication();
        int[] colors = CollageUtils.getMaterialColors(ctx);
        // Nineteen swatches, with grey 500 in the last slot.
        assertEquals(19, colors.length);
        assertEquals(ContextCompat.getColor(ctx, R.color.md_grey_500), colors[18]);
        // The shades of red 500 are eight colours, running from red 200 to red 900.
        int[] reds = CollageUtils.getColorShades(ctx, ContextCompat.getColor(ctx, R.color.md_red_500));
        assertEquals(8, reds.length);
        assertEquals(ContextCompat.getColor(ctx, R.color.md_red_200), reds[0]);
        assertEquals(ContextCompat.getColor(ctx, R.color.md_red_900), reds[7]);
    }

    @Test
    public void findIndexOfValueSearchesValuePlusOne() {
        // The segments are left null; the search reads only the directory of offsets.
        SegmentedByteString source = new SegmentedByteString(new byte[4][], new int[]{1, 3, 5, 7});
        // The result is the index of the first directory entry above the value: 2 finds 3 at index
        // 1, and 3 finds 5 at index 2.
        assertEquals(1, CollageUtils.findIndexOfValue(source, 2));
        assertEquals(2, CollageUtils.findIndexOfValue(source, 3));
    }
}
