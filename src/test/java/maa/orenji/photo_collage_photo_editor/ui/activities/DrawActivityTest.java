/*
 * Robolectric tests that drive DrawActivity through its own views and check the pen state, the
 * stroke list, the colour previews and the result the activity returns. Each test calls open(),
 * which starts the activity with a PNG path extra and waits until the loading spinner is gone. The
 * test then clicks views, calls onColorSelected directly or drags on drawView. It reads state back
 * from public fields such as drawView.paths and normalView. Every test depends on open() running
 * first, because it sets the shared activity field.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.drag;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.decode;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.idleUntil;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.latestToast;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.dialogs.ColorPickerDialog;
import maa.orenji.photo_collage_photo_editor.ui.views.StrokePath;
import maa.orenji.photo_collage_photo_editor.R;

/**
 * Native graphics mode makes getPixel on the previews and on the saved PNG return real rendered
 * colours, which the colour and save tests compare exactly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {
    /**
     * Each call to open() replaces this field, so in the back-button test the second open() points
     * it at a fresh activity.
     */
    private DrawActivity activity;

    /**
     * setup() runs the create, start and resume steps. The poll on loadingProgress then waits for
     * the sticker to finish loading, so no test touches a view before the image is in place.
     */
    private DrawActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class)
                .putExtra("path", writePng(200, 200, Color.GREEN, Color.GREEN));
        activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        idleUntil(() -> activity.loadingProgress.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void opensWithTheStickerFiveWhitePreviewsAndThePensStartingValues() throws Exception {
        open();
        assertNotNull(activity.stickerImageView.getDrawable());
        Bitmap preview = ((android.graphics.drawable.BitmapDrawable) activity.normalView.getDrawable()).getBitmap();
        // The point (175, 175) of the normal preview starts white. The picker test later checks
        // that the same point takes the picked colour.
        assertEquals(Color.WHITE, preview.getPixel(175, 175));
        assertTrue(activity.normalView.getBorderWidth() > 0);
        // The thickness bar starts at the medium_size integer resource with the label "20". The
        // space bar mirrors drawView.dashLength with the label "35".
        assertEquals(activity.getResources().getInteger(R.integer.medium_size), activity.thicknessSeekBar.getProgress());
        assertEquals("20", activity.thicknessValueView.getText().toString());
        assertEquals((int) activity.drawView.dashLength, activity.spaceSeekBar.getProgress());
        assertEquals("35", activity.spaceValueView.getText().toString());
    }

    @Test
    public void strokesKeepTheStyleTheyWereDrawnIn() throws Exception {
        open();
        // Progress 10 on the thickness bar gives a stroke width of 10 times the display density,
        // so the bar is read in dp and stored in pixels.
        activity.thicknessSeekBar.setProgress(10);
        activity.spaceSeekBar.setProgress(4);
        // Clicking innerView gives new strokes a BlurMaskFilter and moves the selection border.
        // normalView drops to 0 and innerView takes defaultBorderWidth.
        activity.innerView.performClick();
        activity.onColorSelected(Color.RED, ColorPickerDialog.ColorTarget.BACKGROUND);
        // The first drag creates paths[0]. That stroke keeps the colour, width, blur and dash from
        // the moment it was drawn.
        drag(activity.drawView, 10, 10, 100, 100);
        StrokePath stroke = activity.drawView.paths.get(0);
        assertEquals(Color.RED, stroke.color);
        assertEquals(10 * activity.getResources().getDisplayMetrics().density, stroke.strokeWidth, 1e-3);
        assertTrue(stroke.maskFilter instanceof BlurMaskFilter);
        assertTrue(stroke.pathEffect instanceof DashPathEffect);
        assertEquals(0, activity.normalView.getBorderWidth());
        assertEquals(activity.defaultBorderWidth, activity.innerView.getBorderWidth());
        // After switching back to the normal style, only the next stroke changes: paths[1] has no
        // mask filter.
        activity.normalView.performClick();
        drag(activity.drawView, 10, 100, 100, 10);
        assertNull(activity.drawView.paths.get(1).maskFilter);
    }

    @Test
    public void colourFromThePickerSetsThePenAndPreviews() throws Exception {
        open();
        // This follows the user's route through the dialog. It opens the picker, sets the
        // LineColorPicker selection and presses ok, and the pen and the preview both take the
        // colour.
        activity.magicColorsView.performClick();
        assertTrue(activity.colorPicker.isDialogShowing());
        int red = androidx.core.content.ContextCompat.getColor(activity, R.color.md_red_500);
        ((maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker) activity.colorPicker.dialog.findViewById(R.id.picker)).setSelectedColor(red);
        activity.colorPicker.dialog.findViewById(R.id.ok).performClick();
        assertEquals(red, activity.drawView.color);
        assertEquals(red, ((android.graphics.drawable.BitmapDrawable) activity.normalView.getDrawable()).getBitmap().getPixel(175, 175));
    }

    @Test
    public void undoRedoAndClearMoveStrokes() throws Exception {
        open();
        // Two drags make two strokes. Undo takes the last one off paths, and redo puts back the
        // very same object, which assertSame checks.
        drag(activity.drawView, 10, 10, 50, 50);
        drag(activity.drawView, 60, 60, 90, 90);
        StrokePath last = activity.drawView.paths.get(1);
        activity.undoView.performClick();
        assertEquals(1, activity.drawView.paths.size());
        activity.redoView.performClick();
        assertSame(last, activity.drawView.paths.get(1));
        // Redo with nothing undone shows the cantRedo toast. Clear empties both paths and
        // undonePaths, so a following undo shows cantUndo.
        activity.redoView.performClick();
        assertEquals(activity.getString(R.string.cantRedo), latestToast());
        activity.clearView.performClick();
        assertEquals(0, activity.drawView.paths.size() + activity.drawView.undonePaths.size());
        activity.undoView.performClick();
        assertEquals(activity.getString(R.string.cantUndo), latestToast());
    }

    @Test
    public void doneReturnsThePngWithTheStrokes() throws Exception {
        open();
        activity.onColorSelected(Color.RED, ColorPickerDialog.ColorTarget.BACKGROUND);
        // The stroke runs along y = 40 from x 20 to 200. The saved width equals savedLayout's
        // width, so the pixel read at (100, 40) lies on the red stroke.
        drag(activity.drawView, 20, 40, 200, 40);
        activity.doneButton.performClick();
        // Saving finishes the activity, so the test polls isFinishing before it reads the result
        // code and the path extra.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = decode(shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals(activity.savedLayout.getWidth(), saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(100, 40));
    }

    @Test
    public void backButtonAndConfirmedExitFinish() throws Exception {
        open();
        // The back button finishes at once. The system back press instead shows the backHandler
        // dialog, and only its ok button finishes.
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        open();
        activity.onBackPressed();
        assertTrue(activity.backHandler.isDialogShowing());
        activity.backHandler.dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
