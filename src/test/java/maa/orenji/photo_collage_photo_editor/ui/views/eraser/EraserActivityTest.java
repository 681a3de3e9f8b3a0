/*
 * Drives EraserActivity with real native graphics, so pixel and mask reads are exact. Each test
 * writes a 400 x 300 PNG whose left and right halves have different colours, passes its path in
 * the "path" extra, and keeps the activity and its EraserView. The helpers convert image
 * coordinates to view coordinates with the centring offsets dx and dy before dragging or touching.
 * The tests cover fitting and EXIF rotation, erasing and unerasing with undo and redo, the magic
 * wand threshold, mirror, position mode, background cycling, saving, an unreadable file, a failing
 * save and the exit dialog.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.eraser;

import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.drag;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.decode;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.idleUntil;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.latestToast;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.touch;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import maa.orenji.photo_collage_photo_editor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    /**
     * DARK_RED differs from RED only in its red channel, so the magic wand can tell the two halves
     * apart only when its threshold is widened.
     */
    private static final int RED = Color.RED, DARK_RED = 0xFFF00000;
    private EraserActivity activity;
    private EraserView view;

    /**
     * Builds the 400 x 300 two-colour PNG with the given left and right colours and opens it.
     */
    private void open(int left, int right) throws Exception {
        open(writePng(400, 300, left, right));
    }

    private void open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class).putExtra("path", path);
        activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        // Keeps the view so that the other helpers and tests can read its bitmaps, history and
        // matrix.
        view = activity.eraserView;
    }

    /** Alpha of the mask at an image point: 255 kept, 0 erased. */
    private int mask(int x, int y) {
        // Reads the mask at image pixel coordinates, which are not view coordinates.
        return Color.alpha(view.maskBitmap.getPixel(x, y));
    }

    /** The view shows the image centred: image point (x, y) is at view point (x + dx, y + dy). */
    private float dx() {
        // If the view is 1080 wide and the image 1080 wide, dx is 0. A narrower image shifts every
        // touch right by half of the difference.
        return (view.getWidth() - view.imageWidth) / 2f;
    }

    private float dy() {
        return (view.getHeight() - view.imageHeight) / 2f;
    }

    private void eraseRow(int y) {
        // A horizontal stroke from image x 20 to x 100 along row y.
        drag(view, 20 + dx(), y + dy(), 100 + dx(), y + dy());
    }

    @Test
    public void opensWithTheImageFittedIntoTheFreeArea() throws Exception {
        open(RED, Color.BLUE);
        assertSame(activity.mainLayout, view.getParent());
        // A 400 x 300 image fitted to the screen width gets a height of three quarters of that
        // width, allowing 1 pixel of rounding.
        assertEquals(activity.screenWidth, view.imageWidth);
        assertEquals(activity.screenWidth * 3 / 4, view.imageHeight, 1);
        assertEquals(100, view.eraseOffset);
        // The redo button is dimmed to 0.3 because there is nothing to redo yet.
        assertEquals(0.3f, activity.redoButton.getAlpha(), 1e-6);
    }

    @Test
    public void exifOrientationTurnsTheImageUpright() throws Exception {
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            decode(writePng(400, 300, RED, Color.BLUE)).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(jpg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The JPEG holds the 400 x 300 image but is tagged to be rotated 90 degrees, so it must
        // open as 300 x 400 and be fitted to the free height.
        open(jpg.getPath());
        // turned a quarter clockwise: 300 x 400, the left (red) half on top, fitted to the free height
        assertEquals(activity.viewHeight, view.imageHeight);
        assertEquals(activity.viewHeight * 3 / 4, view.imageWidth, 1);
        assertTrue(Color.red(view.bitmap.getPixel(view.imageWidth / 2, 5)) > 200);
        assertTrue(Color.blue(view.bitmap.getPixel(view.imageWidth / 2, view.imageHeight - 5)) > 200);
    }

    @Test
    public void eraseUndoRedoAndBrushSize() throws Exception {
        open(RED, Color.BLUE);
        activity.eraseButton.performClick();
        assertEquals(View.VISIBLE, activity.eraserLayout.getVisibility());
        activity.brushSize1Button.performClick();
        // Brush size 1 sets the erase offset to 40, down from the starting 100.
        assertEquals(40, view.eraseOffset);
        assertNotNull(activity.brushSize1Button.getImageTintList());
        eraseRow(30);
        assertEquals(0, mask(60, 30));
        // Row 80 is 50 pixels below the stroke and must stay opaque.
        assertEquals(255, mask(60, 80));
        assertEquals(1.0f, activity.undoButton.getAlpha(), 1e-6);
        activity.undoButton.performClick();
        assertEquals(255, mask(60, 30));
        activity.redoButton.performClick();
        assertEquals(0, mask(60, 30));
        // Advancing the main looper 2 seconds lets the delayed erase hint appear as a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.hint_erase), latestToast());
        assertTrue(activity.eraseHintShown);
    }

    @Test
    public void uneraseBringsErasedPixelsBack() throws Exception {
        open(RED, Color.BLUE);
        eraseRow(30);
        activity.uneraseSubButton.performClick();
        eraseRow(30);
        assertEquals(255, mask(60, 30));
        // One history entry for the opened image plus one for each of the two strokes.
        assertEquals(3, view.maskHistory.size());
    }

    @Test
    public void magicWandClearsOnlyColoursWithinTheThreshold() throws Exception {
        open(RED, DARK_RED);
        activity.magicButton.performClick();
        assertEquals(View.VISIBLE, activity.magicWandLayout.getVisibility());
        // With the default threshold, touching the red half clears red but leaves the slightly
        // darker red half.
        touch(view, MotionEvent.ACTION_DOWN, 10 + dx(), 10 + dy());
        assertEquals(0, mask(10, 10));
        assertEquals(255, mask(view.imageWidth - 10, 10));
        activity.undoButton.performClick();
        // After undo, a threshold of 20 widens the match so the same touch also clears the dark
        // red half.
        activity.magicSeekBar.setProgress(20);
        touch(view, MotionEvent.ACTION_DOWN, 10 + dx(), 10 + dy());
        assertEquals(0, mask(view.imageWidth - 10, 10));
    }

    @Test
    public void mirrorFlipsTheImageAndUndoFlipsItBack() throws Exception {
        open(RED, Color.BLUE);
        activity.mirrorButton.performClick();
        // After the flip, the blue right half sits at the left, and the history marks this step as
        // a flip.
        assertEquals(Color.BLUE, view.bitmap.getPixel(5, 5));
        assertTrue(view.flipHistory.get(view.historyIndex));
        activity.undoButton.performClick();
        assertEquals(RED, view.bitmap.getPixel(5, 5));
        // pixels is row-major, so image point (x, y) is at index y * imageWidth + x. Undo must
        // restore it along with the bitmap.
        assertEquals(RED, view.pixels[5 * view.imageWidth + 5]);
    }

    @Test
    public void positionMovesTheImageWithoutErasing() throws Exception {
        open(RED, Color.BLUE);
        activity.positionButton.performClick();
        eraseRow(30);
        float[] values = new float[9];
        view.positionMatrix.getValues(values);
        // The 80-pixel stroke, from x 20 to x 100, moves the image by 80 in x instead of erasing.
        assertEquals(80f, values[android.graphics.Matrix.MTRANS_X], 1e-3);
        assertEquals(255, mask(60, 30));
        // Only the opened image's entry remains, because moving adds no mask step.
        assertEquals(1, view.maskHistory.size());
    }

    @Test
    public void colourButtonCyclesThePreviewBackground() throws Exception {
        open(RED, Color.BLUE);
        activity.colorButton.performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
        activity.colorButton.performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
        activity.colorButton.performClick();
        // The third press leaves a background that is not a plain colour.
        assertFalse(activity.mainLayout.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void saveReturnsAPngWithTheErasedPixelsTransparent() throws Exception {
        open(RED, Color.BLUE);
        eraseRow(30);
        activity.findViewById(R.id.save).performClick();
        // Saving finishes the activity asynchronously, so the test waits until it is finishing.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertTrue(path.contains(".SampleBgRemover/REMOVEDBG"));
        Bitmap saved = decode(path);
        assertEquals(0, Color.alpha(saved.getPixel(60, 30)));
        // Pixels that were not erased keep their colour at full opacity.
        assertEquals(RED, saved.getPixel(60, 80));
    }

    @Test
    public void aFileWithNoImageClosesTheEraser() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no image".getBytes());
        }
        open(file.getAbsolutePath());
        // Bytes that decode to no image make the activity finish during setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteKeepsTheEraserOpen() throws Exception {
        open(RED, Color.BLUE);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/.SampleBgRemover");
        // the save folder becomes one where no file can be created, even by root
        assertTrue(folder.delete());
        java.nio.file.Files.createSymbolicLink(folder.toPath(), new File("/proc").toPath());
        activity.findViewById(R.id.save).performClick();
        // The loading dialog closing marks the end of the failed save. The eraser must still be
        // open afterwards.
        idleUntil(() -> !activity.loadingDialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksAndOkFinishes() throws Exception {
        open(RED, Color.BLUE);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.exitHelper.isDialogShowing());
        // The exit dialog's OK button finishes the activity.
        activity.exitHelper.dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
