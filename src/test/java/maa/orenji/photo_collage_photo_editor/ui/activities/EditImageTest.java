/*
 * Robolectric tests of EditImage, with ShadowGPUImage set up before each test in place of the GPU
 * image view's rendering. open() starts the activity with a 300 by 200 PNG and waits for
 * originalBitmap. The helpers read the gpuImageView filter group, the bound effect-row thumbnails
 * and private float fields found by name. Through them the tests check the value each seek bar
 * writes into the filter chain, the tab and tool switching, and effect selection. They also cover
 * saving to the pictures folder with a share chooser, and how targetSize depends on screen
 * qualifiers.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.clickRow;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.decode;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.idleUntil;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import effects.BitmapFilter;
import gpu.ShadowGPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import maa.orenji.photo_collage_photo_editor.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGPUImage.class)
public class EditImageTest {
    private EditImage activity;

    /**
     * This runs before every test, so the GPU shadow is ready before open() creates the activity.
     */
    @Before
    public void gpu() {
        ShadowGPUImage.gles2(RuntimeEnvironment.getApplication());
    }

    /**
     * This waits only for originalBitmap. The opening test polls separately for gpuImageView to
     * become visible.
     */
    private EditImage open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImage.class)
                .putExtra("path", writePng(300, 200, Color.RED, Color.BLUE));
        ActivityController<EditImage> controller = Robolectric.buildActivity(EditImage.class, intent).setup();
        activity = controller.get();
        idleUntil(() -> activity.originalBitmap != null);
        return activity;
    }

    /**
     * The tests rely on a fixed order inside the group: contrast, brightness, saturation,
     * shadows/highlights, temperature/tint, sharpness, haze, then the BitmapFilter at index 7.
     */
    private List<GPUImageFilter> chain() {
        return ((GPUImageFilterGroup) activity.gpuImageView.getFilter()).getFilters();
    }

    /**
     * This returns null while the row's view holder is not bound, so callers wrap it in idleUntil.
     */
    private android.graphics.drawable.Drawable rowImage(int row) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = activity.effectRecyclerView.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((app.ui.EffectAdapter.EffectViewHolder) holder).imageView.getDrawable();
    }

    /**
     * This reads a field by name through ReflectionHelpers and unboxes the Float. The names passed
     * must match the filter's field names exactly.
     */
    private static float field(Object filter, String name) {
        return ReflectionHelpers.<Float>getField(filter, name);
    }

    @Test
    public void opensWithThePhotoAndTheEffectStrip() throws Exception {
        open();
        assertTrue(activity.getWindow().getDecorView().isShown());
        Bitmap photo = activity.originalBitmap;
        // The 300 by 200 source is scaled so its width equals targetSize and its height is two
        // thirds of that, within 1 px for rounding. The thumbnail works the same way: 200 wide
        // gives 200 × 200 / 300 = 133.33, so 133 high.
        assertEquals(activity.targetSize, photo.getWidth());
        assertEquals(activity.targetSize * 2 / 3, photo.getHeight(), 1);
        assertSame(activity.sourceBitmap, ((android.graphics.drawable.BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap());
        assertEquals(200, activity.effectAdapter.bitmap.getWidth());
        assertEquals(133, activity.effectAdapter.bitmap.getHeight());
        // The effect strip has 21 rows. The effects tab starts selected, with white text.
        assertEquals(21, activity.effectRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.effectsLayout.getVisibility());
        assertEquals(Color.WHITE, activity.effectButton.getTextView().getCurrentTextColor());
        idleUntil(() -> activity.gpuImageView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void tabsSwitchBetweenEffectsAndAdjust() throws Exception {
        open();
        int grey = ContextCompat.getColor(activity, R.color.unselectedTextColor);
        // The adjust tab shows the tools and the seek-bar panel and hides the effect strip. The
        // selected tab's text turns white and the other tab's text turns grey in normal style;
        // clicking effects reverses this.
        activity.adjustButton.performClick();
        assertEquals(View.VISIBLE, activity.adjustmentToolsLayout.getVisibility());
        assertEquals(View.GONE, activity.effectsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.seekBarsPanel.getVisibility());
        assertEquals(Color.WHITE, activity.adjustButton.getTextView().getCurrentTextColor());
        assertEquals(grey, activity.effectButton.getTextView().getCurrentTextColor());
        assertEquals(Typeface.NORMAL, activity.effectButton.getTextView().getTypeface().getStyle());
        activity.effectButton.performClick();
        assertEquals(View.GONE, activity.adjustmentToolsLayout.getVisibility());
        assertEquals(View.GONE, activity.seekBarsPanel.getVisibility());
        assertEquals(grey, activity.adjustButton.getTextView().getCurrentTextColor());
    }

    @Test
    public void pickingAToolShowsItsBarAndValue() throws Exception {
        open();
        activity.adjustButton.performClick();
        // Row 1 is brightness: its bar is shown, contrast is hidden, and the value label reads
        // "50" in white. Row 6 is haze: it shows the haze layout and slope bar and makes valueText
        // INVISIBLE.
        clickRow(activity.adjustRecyclerView, 1);
        assertEquals(View.VISIBLE, activity.brightnessBar.getVisibility());
        assertEquals(View.GONE, activity.contrastBar.getVisibility());
        assertEquals("50", activity.valueText.getText().toString());
        assertEquals(Color.WHITE, activity.valueText.getCurrentTextColor());
        clickRow(activity.adjustRecyclerView, 6);
        assertEquals(View.GONE, activity.brightnessBar.getVisibility());
        assertEquals(View.VISIBLE, activity.hazeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.hazeSlopeBar.getVisibility());
        assertEquals(View.INVISIBLE, activity.valueText.getVisibility());
    }

    @Test
    public void barsSetTheFilterChainInOrder() throws Exception {
        open();
        // Each bar updates its own filter. The asserted values trace as follows: brightness 75 on
        // −0.5..0.5 gives 0.25, contrast 100 gives 2.0, and saturation 25 gives 0.5. Shadows 40
        // gives 0.4 with highlights 1.0. Temperature 100 gives 8000 with tint 0, and sharpen 50
        // gives 1.0. Haze distance 100 gives 0.3, and slope 0 gives −0.3.
        activity.shadowBar.setProgress(40);
        activity.brightnessBar.setProgress(75);
        activity.contrastBar.setProgress(100);
        activity.saturationBar.setProgress(25);
        activity.temperatureBar.setProgress(100);
        activity.sharpenBar.setProgress(50);
        activity.hazeDistanceBar.setProgress(100);
        activity.hazeSlopeBar.setProgress(0);
        List<GPUImageFilter> f = chain();
        assertEquals(8, f.size());
        assertEquals(2.0f, field(f.get(0), "contrast"), 1e-4);
        assertEquals(0.25f, field(f.get(1), "brightness"), 1e-4);
        assertEquals(0.5f, field(f.get(2), "saturation"), 1e-4);
        assertEquals(0.4f, field(f.get(3), "shadows"), 1e-4);
        assertEquals(1.0f, field(f.get(3), "highlights"), 1e-4);
        assertEquals(8000f, field(f.get(4), "temperature"), 1e-2);
        assertEquals(0f, field(f.get(4), "tint"), 1e-4);
        assertEquals(1.0f, field(f.get(5), "sharpness"), 1e-4);
        assertEquals(0.3f, field(f.get(6), "distance"), 1e-4);
        assertEquals(-0.3f, field(f.get(6), "slope"), 1e-4);
        // Before any effect row is picked, index 7 is a BitmapFilter in mode 2 with sourceBitmap
        // as its texture. The haze slope label has turned DarkOrange.
        assertEquals(2, ((BitmapFilter) f.get(7)).mode);
        assertSame(activity.sourceBitmap, ((BitmapFilter) f.get(7)).getBitmap());
        assertEquals(ContextCompat.getColor(activity, R.color.DarkOrange), activity.hazeSlopeText.getCurrentTextColor());
    }

    @Test
    public void lowContrastSnapsTheBarToZeroAndKeepsTheLastValue() throws Exception {
        open();
        // Progress 80 sets contrast to 1.6. Progress 5 then snaps the bar to 0 but leaves the
        // filter at 1.6, so low progress never reaches the filter.
        activity.contrastBar.setProgress(80);
        activity.contrastBar.setProgress(5);
        assertEquals(0, activity.contrastBar.getProgress());
        assertEquals(1.6f, field(chain().get(0), "contrast"), 1e-4);
    }

    @Test
    public void effectRowsSetTheTextureAndBlendMode() throws Exception {
        open();
        // Picking effect row 3 sets filterIndex to 3, puts the BitmapFilter in mode 3 and swaps
        // sourceBitmap for a 64 px wide texture that becomes the filter's bitmap. It also marks
        // row 3 as selected in the adapter.
        clickRow(activity.effectRecyclerView, 3);
        idleUntil(() -> activity.filterIndex == 3);
        BitmapFilter effect = (BitmapFilter) chain().get(7);
        assertEquals(3, effect.mode);
        Bitmap texture = activity.sourceBitmap;
        assertEquals(64, texture.getWidth());
        assertSame(texture, effect.getBitmap());
        assertEquals(3, activity.effectAdapter.selectedIndex);
        // each row shows the 200 px thumbnail rendered through its effect, not the texture
        idleUntil(() -> rowImage(1) != null);
        assertEquals(200, ((android.graphics.drawable.BitmapDrawable) rowImage(1)).getBitmap().getWidth());
        // Row 0 brings back mode 2 and a sourceBitmap other than the texture. The poll waits for
        // both before the check.
        clickRow(activity.effectRecyclerView, 0);
        idleUntil(() -> activity.filterIndex == 0 && activity.sourceBitmap != texture);
        assertEquals(2, ((BitmapFilter) chain().get(7)).mode);
    }

    @Test
    public void saveWritesThePngAndOpensTheShareChooser() throws Exception {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear(); // its roots are cached from an earlier test's folders
        open();
        // Clearing earlier starts means the poll below sees only the chooser that save launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.save).performClick();
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        assertFalse(activity.progressDialog.isShowing());
        // Exactly one PNG with the expected prefix must appear in the output folder under the
        // external pictures directory. It is saved at originalBitmap's size, not at the size of
        // the on-screen view.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), app.core.FileUtils.OUTPUT_FOLDER);
        File[] files = dir.listFiles((d, name) -> name.startsWith("Pictora_") && name.endsWith(".png"));
        assertEquals(1, files.length);
        Bitmap saved = decode(files[0].getPath());
        assertEquals(activity.originalBitmap.getWidth(), saved.getWidth());
        assertEquals(activity.originalBitmap.getHeight(), saved.getHeight());
    }

    @Test
    public void backFinishes() throws Exception {
        open();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressMapsLinearlyOntoTheRange() throws Exception {
        open();
        // The map is linear: −0.5 + (progress / 100) × 1.0 gives −0.5, 0 and 0.5 for progress 0,
        // 50 and 100. With min 1.0 and max 0.0 the range runs backwards, so progress 0 gives 1.0.
        assertEquals(-0.5f, activity.mapProgressToRange(0, -0.5f, 0.5f), 1e-6);
        assertEquals(0.0f, activity.mapProgressToRange(50, -0.5f, 0.5f), 1e-6);
        assertEquals(0.5f, activity.mapProgressToRange(100, -0.5f, 0.5f), 1e-6);
        assertEquals(1.0f, activity.mapProgressToRange(0, 1.0f, 0.0f), 1e-6);
    }

    /**
     * With mdpi, dp equal pixels. A 1920 by 1080 landscape screen gives 3000, while the 1080 by
     * 1400 portrait and the 1000 by 1000 square screens each give 2000.
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void landscapeScreenBoundsBy3000() throws Exception {
        assertEquals(3000, open().targetSize);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1400dp-mdpi")
    public void portraitScreenIsJudgedByItsHeight() throws Exception {
        assertEquals(2000, open().targetSize);
    }

    @Test
    @Config(qualifiers = "w1000dp-h1000dp-mdpi")
    public void squareScreenBoundsBy2000() throws Exception {
        assertEquals(2000, open().targetSize);
    }
}
