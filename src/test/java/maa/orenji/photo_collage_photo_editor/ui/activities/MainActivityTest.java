/*
 * Drives the sticker editor's real activity under Robolectric with native graphics, so bitmaps,
 * layout and touch geometry behave as on a device. setUp builds a fresh activity for each test and
 * runs the main looper so the canvas is laid out. Tests then add stickers through trimBitmap, send
 * synthetic touches to the sticker view, click the activity's buttons and dialogs, and check panel
 * visibility, sticker matrices, started intents and toasts. Work that finishes later is awaited
 * with idleUntil, and results from other screens are returned with receiveResult on the intent
 * that nextForResult captured.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.pickers.BackgroundFragment;
import app.pickers.StickerFragment;
import helpers.AppPreferences;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker;
import maa.orenji.photo_collage_photo_editor.ui.views.cropper.CropImageActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.eraser.EraserActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.speechBubble.iOSBubbleControl;
import maa.orenji.photo_collage_photo_editor.ui.views.sticker.StickerView;
import stickerkit.Sticker;
import stickerkit.TextSticker;

/** The free sticker editor's tools, through the real activity, its buttons and its sticker view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Built anew in setUp for each test, so no sticker or dialog state carries over between tests.
     */
    private MainActivity activity;
    /**
     * The activity's sticker view, read once after setup; every sticker the tests add or touch
     * lives here.
     */
    private StickerView view;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, but work it posts still
        // waits in the main looper until idle() runs it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        view = activity.stickerView;
    }

    /**
     * Runs the tasks the main looper has ready; posted layout passes, click results and dialog
     * changes only take effect after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 10 s, running the main looper and sleeping 10 ms between checks so work
     * finishing on other threads can post its result back. The last result is kept in reached, so
     * the assertion fails only when the deadline passed with the condition still false.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        boolean reached;
        while (!(reached = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(reached);
    }

    /**
     * Builds a solid red bitmap whose alpha flag decides the tool set: an opaque one shows crop
     * and frame, a non-opaque one hides them. The tests rely on trimBitmap leaving the new sticker
     * as the view's current one.
     */
    private Sticker addSticker(int width, int height, boolean opaque) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.setHasAlpha(!opaque);
        activity.trimBitmap(bitmap, false);
        return view.getCurrentSticker();
    }

    /**
     * A single-pointer event whose down time equals its event time; it is recycled straight after
     * dispatch because the view does not keep it.
     */
    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A down then an up at the same point with no move in between, so the view sees a tap and not
     * a drag.
     */
    private static void tap(View target, float x, float y) {
        touch(target, MotionEvent.ACTION_DOWN, x, y);
        touch(target, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The sticker's centre after its matrix, in sticker-view coordinates, which are the
     * coordinates the touches use.
     */
    private static PointF centre(Sticker sticker) {
        PointF p = new PointF();
        sticker.getMappedCenter(p);
        return p;
    }

    /**
     * Writes a solid blue PNG of the given size into the cache folder; a repeated name overwrites
     * the earlier file.
     */
    private static File png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Absolute paths in the same order as the files, in the form AppPreferences.saveList stores
     * for the choosers.
     */
    private static ArrayList<String> urls(File... files) {
        ArrayList<String> list = new ArrayList<>();
        for (File file : files) list.add(file.getAbsolutePath());
        return list;
    }

    /**
     * Depth-first search for the first TextView; because the loop condition checks ViewGroup, a
     * view that is neither returns null at once.
     */
    private static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = textOf(((ViewGroup) v).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    /**
     * Idles first so a toast posted by a click is shown, then reads the text from the toast's own
     * view, so it expects a toast built with a custom view.
     */
    private String latestToast() {
        idle();
        return textOf(ShadowToast.getLatestToast().getView());
    }

    /**
     * Rows exist only after the grid has been laid out and its images bound, so the holder is
     * waited for before it is clicked.
     */
    private void clickCell(RecyclerView grid, int position) throws InterruptedException {
        idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The one-slot array lets the lambda hand back the intent it found; each
     * getNextStartedActivityForResult call takes an entry off the queue, so back-to-back calls
     * return successive starts.
     */
    private ShadowActivity.IntentForResult nextForResult() throws InterruptedException {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    @Test
    public void opensWithEmptyCanvasAtFirstRatio() {
        // A fresh editor shows the main panel and the hint and has no stickers; equal width and
        // height mean the starting ratio is square.
        assertEquals(View.VISIBLE, activity.panel.getVisibility());
        assertEquals(View.GONE, activity.stickerPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());
        assertEquals(0, view.getStickerCount());
        assertTrue(activity.canvasView.getWidth() > 0);
        assertEquals(activity.canvasView.getWidth(), activity.canvasView.getHeight());
    }

    @Test
    public void resizeAdvancesRatioAndWraps() {
        // After i clicks the index is i % count, so the last click wraps to 0: with 3 ratios the
        // indices run 1, 2, 0. The width-to-height check allows 0.02 because pixel sizes round,
        // for example 16:9 gives 1.778.
        int count = activity.aspectRatios.size();
        for (int i = 1; i <= count; i++) {
            activity.resizeButton.performClick();
            idle();
            int[] ratio = activity.aspectRatios.get(i % count);
            assertEquals(i % count, activity.aspectIndex);
            float expected = ratio[0] / (float) ratio[1];
            float actual = activity.canvasView.getWidth() / (float) activity.canvasView.getHeight();
            assertEquals(expected, actual, 0.02f);
        }
    }

    @Test
    public void chooserCollectsCellsAndApplyAddsThemInOrder() throws Exception {
        // ORANGE holds two files, PINK one and GirlyAnimalList three, so the grid's item count
        // shows which list each tab and button loaded: 2, then 1, then 3, and 2 again on the
        // aesthetic tab.
        AppPreferences prefs = new AppPreferences(activity);
        prefs.saveList("ORANGE", urls(png("o1.png", 30, 20), png("o2.png", 40, 20)));
        prefs.saveList("PINK", urls(png("p1.png", 8, 8)));
        prefs.saveList("GirlyAnimalList", urls(png("a1.png", 8, 8), png("a2.png", 8, 8), png("a3.png", 8, 8)));
        activity.stickersButton.performClick();
        idle();
        StickerFragment chooser = activity.stickerChooser;
        View sheet = chooser.getDialog().findViewById(com.karumi.dexter.R.id.design_bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        RecyclerView grid = chooser.stickersRecyclerView;
        assertEquals(2, grid.getAdapter().getItemCount());
        chooser.pinkButton.performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        chooser.otherTab.performClick();
        assertEquals(View.GONE, chooser.categoryLayout.getVisibility());
        chooser.girlyAnimalButton.performClick();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, chooser.licenseText.getVisibility());
        chooser.aestheticTab.performClick();
        assertEquals(2, grid.getAdapter().getItemCount());

        // With nothing picked, apply and clear leave the sheet open and only show a toast each.
        sheet.findViewById(R.id.apply).performClick();
        assertEquals(activity.getString(R.string.no_sticker_selected), latestToast());
        sheet.findViewById(R.id.clear).performClick();
        assertEquals(activity.getString(R.string.Already_empty), latestToast());
        clickCell(grid, 0);
        idleUntil(() -> chooser.selectedBitmaps.size() == 1);
        assertEquals(View.GONE, chooser.emptyView.getVisibility());
        sheet.findViewById(R.id.clear).performClick();
        assertEquals(0, chooser.selectedBitmaps.size());
        assertEquals(View.VISIBLE, chooser.emptyView.getVisibility());
        // Picks cell 1 (o2, 40 wide) then cell 0 (o1, 30 wide), then cell 1 again, which adds a
        // third entry, so the same image can be picked twice.
        clickCell(grid, 1);
        idleUntil(() -> chooser.selectedBitmaps.size() == 1);
        clickCell(grid, 0);
        idleUntil(() -> chooser.selectedBitmaps.size() == 2);
        clickCell(grid, 1);
        idleUntil(() -> chooser.recyclerView.findViewHolderForAdapterPosition(2) != null);
        View remove = chooser.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.removeSticker);
        // The first click drops the third entry (3 to 2); the second click on the now removed row
        // leaves the count at 2, so a repeated click cannot remove a second entry.
        remove.performClick();
        remove.performClick();
        assertEquals(2, chooser.selectedBitmaps.size());
        assertTrue(chooser.isAdded());

        // Apply adds the two picks in order, o2 then o1, so the last one added, 30 wide, is the
        // current sticker; the hint hides and the sheet closes.
        sheet.findViewById(R.id.apply).performClick();
        idle();
        assertEquals(2, view.getStickerCount());
        assertEquals(30, view.getCurrentSticker().getWidth());
        assertEquals(View.GONE, activity.hintView.getVisibility());
        assertFalse(chooser.isAdded());
    }

    @Test
    public void backgroundFromWallpaperColourAndPick() throws Exception {
        // wall.png is 30 wide, so a 30-wide bitmap background proves the picked cell's file was
        // loaded, and picking closes the chooser.
        new AppPreferences(activity).saveList("Background", urls(png("wall.png", 30, 20)));
        activity.backgroundButton.performClick();
        idle();
        BackgroundFragment chooser = activity.backgroundChooser;
        clickCell(chooser.recyclerView, 0);
        idleUntil(() -> activity.photoView.getDrawable() instanceof BitmapDrawable);
        assertEquals(30, ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap().getWidth());
        assertFalse(chooser.isAdded());

        activity.backgroundButton.performClick();
        idle();
        // The colour button closes the chooser and opens a palette dialog; selecting the first
        // shade and pressing OK sets that exact colour as the background.
        chooser.changeColorButton.performClick();
        idle();
        assertFalse(chooser.isAdded());
        LineColorPicker shades = chooser.backgroundManager.dialog.findViewById(R.id.colorPalette);
        shades.setSelectedColor(shades.colors[0]);
        chooser.backgroundManager.dialog.findViewById(R.id.ok).performClick();
        assertEquals(shades.colors[0], ((ColorDrawable) activity.photoView.getDrawable()).getColor());

        activity.backgroundButton.performClick();
        idle();
        // The pick button starts a picker for a result; returning a 60-wide file sets that bitmap
        // as background and adds no sticker.
        chooser.chooserButton.performClick();
        ShadowActivity.IntentForResult pick = nextForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("bg.png", 60, 40))));
        assertEquals(60, ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap().getWidth());
        assertEquals(0, view.getStickerCount());
    }

    @Test
    public void selectingShowsStickerToolsByKind() {
        // An opaque sticker swaps the main panel for the sticker panel, sets the alpha bar to full
        // (255) and offers crop and frame.
        Sticker opaque = addSticker(100, 60, true);
        PointF c = centre(opaque);
        tap(view, c.x, c.y);
        assertEquals(View.VISIBLE, activity.stickerPanel.getVisibility());
        assertEquals(View.GONE, activity.panel.getVisibility());
        assertEquals(255, activity.alphaSeekBar.getProgress());
        assertEquals(View.VISIBLE, activity.cropButton.getVisibility());
        assertEquals(View.VISIBLE, activity.frameButton.getVisibility());

        // The second sticker has the same size and covers the same centre, so the tap selects it;
        // without opaque pixels crop and frame hide, while pen and background removal show.
        addSticker(100, 60, false);
        tap(view, c.x, c.y);
        assertEquals(View.GONE, activity.cropButton.getVisibility());
        assertEquals(View.GONE, activity.frameButton.getVisibility());
        assertEquals(View.VISIBLE, activity.penButton.getVisibility());
        assertEquals(View.VISIBLE, activity.removeBgButton.getVisibility());

        TextSticker text = new TextSticker(activity);
        text.text = "Hi";
        text.setBackgroundDrawable(activity.getDrawable(R.drawable.sticker_transparent_background_text));
        view.addSticker(text);
        // The text sticker is on top at that point, so the tap selects it and pen and background
        // removal hide.
        tap(view, c.x, c.y);
        assertEquals(View.GONE, activity.penButton.getVisibility());
        assertEquals(View.GONE, activity.removeBgButton.getVisibility());

        PointF t = centre(addSticker(3, 2, true));
        // Touching the empty canvas corner first clears the selection, so the tap on the tiny 3 by
        // 2 sticker starts from no selection and crop shows again for an opaque sticker.
        touch(activity.canvasView, MotionEvent.ACTION_DOWN, 2, 2);
        tap(view, t.x, t.y);
        assertEquals(View.VISIBLE, activity.cropButton.getVisibility());
    }

    @Test
    public void dragMovesAndZoomHandleScales() {
        // A drag that starts inside the sticker moves it by exactly the touch offset, here 30
        // right and 20 down.
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        touch(view, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(view, MotionEvent.ACTION_MOVE, c.x + 30, c.y + 20);
        touch(view, MotionEvent.ACTION_UP, c.x + 30, c.y + 20);
        PointF moved = centre(sticker);
        assertEquals(c.x + 30, moved.x, 0.5f);
        assertEquals(c.y + 20, moved.y, 0.5f);

        // Corners come as x, y pairs in order, so indices 6 and 7 are the fourth corner, where the
        // zoom handle sits. Dragging it to twice its distance from the centre doubles the scale,
        // so the 100-wide top edge becomes 200 and the centre stays put.
        float[] corners = sticker.getMappedCorners();
        float dx = corners[6] - moved.x;
        float dy = corners[7] - moved.y;
        touch(view, MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        touch(view, MotionEvent.ACTION_MOVE, moved.x + 2 * dx, moved.y + 2 * dy);
        touch(view, MotionEvent.ACTION_UP, moved.x + 2 * dx, moved.y + 2 * dy);
        float[] scaled = sticker.getMappedCorners();
        assertEquals(200, Math.hypot(scaled[2] - scaled[0], scaled[3] - scaled[1]), 1);
        assertEquals(moved.x, centre(sticker).x, 0.5f);
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 and both precisions 1; it is not recycled after
     * dispatch.
     */
    private static void touch2(View target, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void twoFingersScaleAndRotateAboutTheirMidpoint() {
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        // The fingers start 40 apart side by side and end 80 apart one above the other: scale 2
        // and a quarter turn. The 100-wide top edge should then run straight down, dx 0 and dy
        // 200, with the centre kept at the fingers' unchanged midpoint.
        touch(view, MotionEvent.ACTION_DOWN, c.x - 20, c.y);
        touch2(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x - 20, c.y, c.x + 20, c.y);
        touch2(view, MotionEvent.ACTION_MOVE, c.x, c.y - 40, c.x, c.y + 40);
        float[] corners = sticker.getMappedCorners();
        assertEquals(0, corners[2] - corners[0], 0.5f);
        assertEquals(200, corners[3] - corners[1], 0.5f);
        assertEquals(c.x, centre(sticker).x, 0.5f);
    }

    @Test
    public void touchOnEmptyCanvasDeselectsAndHidesHandles() {
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        tap(view, c.x, c.y);
        assertEquals(View.VISIBLE, activity.stickerPanel.getVisibility());

        // A touch outside every sticker clears the selection and brings the main panel back.
        touch(activity.canvasView, MotionEvent.ACTION_DOWN, 2, 2);
        assertEquals(View.VISIBLE, activity.panel.getVisibility());
        assertEquals(View.GONE, activity.stickerPanel.getVisibility());

        // Without handles a tap on the delete corner selects the sticker; then the handle is back.
        float[] corners = sticker.getMappedCorners();
        tap(view, corners[0] + 1, corners[1] + 1);
        assertEquals(1, view.getStickerCount());
        // Now the sticker is selected and its handles are drawn, so a tap exactly on corner 0 hits
        // the delete handle.
        tap(view, corners[0], corners[1]);
        assertEquals(0, view.getStickerCount());
    }

    @Test
    public void deleteHandleRemovesStickerAndBringsRatioBack() {
        Sticker sticker = addSticker(100, 60, true);
        // While the canvas holds a sticker the ratio button is hidden; deleting through the handle
        // at corner 0 empties the view and brings back both the button and the main panel.
        assertEquals(View.GONE, activity.resizeButton.getVisibility());
        float[] corners = sticker.getMappedCorners();
        tap(view, corners[0], corners[1]);
        assertEquals(0, view.getStickerCount());
        assertNull(view.getCurrentSticker());
        assertEquals(View.VISIBLE, activity.resizeButton.getVisibility());
        assertEquals(View.VISIBLE, activity.panel.getVisibility());
    }

    @Test
    public void cloneAddsShiftedCopy() {
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        tap(view, c.x, c.y);
        // The copy becomes the current sticker, shifted by 50 in both x and y from the original's
        // centre.
        activity.cloneButton.performClick();
        assertEquals(2, view.getStickerCount());
        Sticker clone = view.getCurrentSticker();
        assertNotSame(sticker, clone);
        assertEquals(c.x + 50, centre(clone).x, 0.5f);
        assertEquals(c.y + 50, centre(clone).y, 0.5f);
    }

    @Test
    public void cloneCopiesTextSticker() {
        // A text sticker's copy is a new object with the same text and paint colour; the ratio
        // button stays hidden since stickers remain.
        TextSticker text = new TextSticker(activity);
        text.text = "Hi";
        text.textPaint.setColor(Color.MAGENTA);
        text.setBackgroundDrawable(activity.getDrawable(R.drawable.sticker_transparent_background_text));
        view.addSticker(text);
        PointF c = centre(text);
        tap(view, c.x, c.y);
        activity.cloneButton.performClick();
        TextSticker clone = (TextSticker) view.getCurrentSticker();
        assertNotSame(text, clone);
        assertEquals("Hi", clone.text);
        assertEquals(Color.MAGENTA, clone.textPaint.getColor());
        assertEquals(c.y + 50, centre(clone).y, 0.5f);
        assertEquals(View.GONE, activity.resizeButton.getVisibility());
    }

    @Test
    public void flipMirrorsAboutOwnCentre() {
        // A horizontal flip swaps the x of corners 0 and 2, mirroring about the sticker's own
        // vertical centre line, so the centre x does not move.
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        float[] before = sticker.getMappedCorners();
        tap(view, c.x, c.y);
        activity.flipButton.performClick();
        float[] after = sticker.getMappedCorners();
        assertTrue(sticker.flippedHorizontally);
        assertEquals(before[0], after[2], 0.5f);
        assertEquals(before[2], after[0], 0.5f);
        assertEquals(c.x, centre(sticker).x, 0.5f);
    }

    @Test
    public void alphaBarSetsOpacity() {
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        tap(view, c.x, c.y);
        // Moving the bar sets the selected sticker's alpha to the same 0 to 255 value.
        activity.alphaSeekBar.setProgress(100);
        assertEquals(100, sticker.getAlpha());
    }

    @Test
    public void circleShapeReplacesStickerInPlace() {
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        tap(view, c.x, c.y);
        // Copied before the change, so the comparison is against the matrix the old sticker had.
        Matrix matrix = new Matrix(sticker.matrix);
        // OK in the shape dialog swaps in a new sticker with the same matrix; its corner pixel is
        // fully transparent because the circle leaves the corners out, and the dialog closes.
        activity.circleButton.performClick();
        assertTrue(activity.stickerDialog.dialog.isShowing());
        activity.stickerDialog.dialog.findViewById(R.id.ok).performClick();
        Sticker shaped = view.getCurrentSticker();
        assertEquals(1, view.getStickerCount());
        assertNotSame(sticker, shaped);
        assertEquals(matrix, shaped.matrix);
        assertEquals(0, Color.alpha(((BitmapDrawable) shaped.getDrawable()).getBitmap().getPixel(0, 0)));
        assertFalse(activity.stickerDialog.dialog.isShowing());
    }

    @Test
    public void cropExportsStickerAndResultReplacesItInPlace() throws Exception {
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        tap(view, c.x, c.y);
        Matrix matrix = new Matrix(sticker.matrix);
        activity.cropButton.performClick();
        ShadowActivity.IntentForResult started = nextForResult();
        // Crop opens the cropper with request 203, and the source inside the extra bundle is the
        // sticker exported at its own 100 by 60 size, read here by decoding bounds only.
        assertEquals(203, started.requestCode);
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        Bundle bundle = started.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        assertEquals(100, options.outWidth);
        assertEquals(60, options.outHeight);

        File cropped = png("cropped.png", 40, 30);
        // The returned 40-wide crop replaces the sticker in place: still one sticker, same matrix.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", Uri.fromFile(cropped)));
        idleUntil(() -> view.getCurrentSticker() != null);
        Sticker replaced = view.getCurrentSticker();
        assertEquals(1, view.getStickerCount());
        assertEquals(40, replaced.getWidth());
        assertEquals(matrix, replaced.matrix);
    }

    @Test
    public void toolResultReplacesStickerAndDeletesFile() throws Exception {
        // A non-opaque sticker so the background removal button is shown; it starts the eraser
        // with request 5005 and an existing exported file under "path".
        Sticker sticker = addSticker(100, 60, false);
        PointF c = centre(sticker);
        tap(view, c.x, c.y);
        Matrix matrix = new Matrix(sticker.matrix);
        activity.removeBgButton.performClick();
        ShadowActivity.IntentForResult started = nextForResult();
        assertEquals(5005, started.requestCode);
        assertEquals(EraserActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(new File(started.intent.getStringExtra("path")).exists());

        File result = png("erased.png", 80, 50);
        // The result path's file is loaded into a sticker with the old matrix and then deleted.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", result.getAbsolutePath()));
        idleUntil(() -> view.getCurrentSticker() != null);
        assertEquals(1, view.getStickerCount());
        assertEquals(matrix, view.getCurrentSticker().matrix);
        assertFalse(result.exists());
    }

    @Test
    public void penAndFrameOpenTheirEditorsWithTheExport() throws Exception {
        Sticker sticker = addSticker(100, 60, true);
        PointF c = centre(sticker);
        tap(view, c.x, c.y);
        // Pen starts the drawing screen with request 6006 and frame starts the frame screen with
        // 3003; both export the same selected sticker, and the frame's intent carries a "path".
        activity.penButton.performClick();
        ShadowActivity.IntentForResult pen = nextForResult();
        assertEquals(6006, pen.requestCode);
        assertEquals(DrawActivity.class.getName(), pen.intent.getComponent().getClassName());
        activity.frameButton.performClick();
        ShadowActivity.IntentForResult frame = nextForResult();
        assertEquals(3003, frame.requestCode);
        assertEquals(FrameActivity.class.getName(), frame.intent.getComponent().getClassName());
        assertNotNull(frame.intent.getStringExtra("path"));
    }

    @Test
    public void bubbleResultAddsNewSticker() throws Exception {
        // The orange option of the bubble sheet starts the bubble editor with request 4004 and
        // type IOS_ORANGE.
        activity.findViewById(R.id.bubbles).performClick();
        activity.bubbleSheet.dialog.findViewById(R.id.ios_orange).performClick();
        ShadowActivity.IntentForResult started = nextForResult();
        assertEquals(4004, started.requestCode);
        assertEquals(iOSBubbleControl.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("IOS_ORANGE", started.intent.getStringExtra("Type"));

        File bubble = png("bubble.png", 70, 40);
        // A returned bubble file becomes a new sticker and is deleted once loaded.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("bubbleSticker", bubble.getAbsolutePath()));
        idleUntil(() -> view.getStickerCount() == 1);
        assertFalse(bubble.exists());
    }

    @Test
    public void plainTextFromTextSheetBecomesTextSticker() {
        activity.findViewById(R.id.text).performClick();
        assertTrue(activity.textPanel.dialog.isShowing());
        EditText input = activity.textPanel.textInput;
        // With text entered, pressing the italic button is enough to place a text sticker carrying
        // that text.
        input.setText("Hello");
        activity.textPanel.italicButton.performClick();
        assertEquals(1, view.getStickerCount());
        assertTrue(view.getCurrentSticker().isTextSticker());
        assertEquals("Hello", ((TextSticker) view.getCurrentSticker()).text);
    }

    @Test
    public void editWritesCanvasPngAndOpensEditImage() throws Exception {
        addSticker(100, 60, true);
        // Edit in the save dialog writes the whole canvas at its on-screen size and starts
        // EditImage with the file's path.
        activity.findViewById(R.id.save).performClick();
        activity.saveDialog.dialog.findViewById(R.id.edit).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(EditImage.class.getName(), next[0].getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next[0].getStringExtra("path"));
        assertEquals(activity.canvasView.getWidth(), saved.getWidth());
        assertEquals(activity.canvasView.getHeight(), saved.getHeight());
    }

    @Test
    public void exportsWithoutAStickerOrAWritableFolderStartNothing() throws Exception {
        // Nothing is selected, so the export only shows and then closes the loading dialog and
        // starts no screen.
        MainActivity.loadStickerImage(activity, new DrawActivity(), 6006, "DrawnImg", false);
        idleUntil(() -> !activity.loadingDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        addSticker(100, 60, true);
        File images = new File(activity.getFilesDir(), "images");
        // The images folder is replaced by a plain file of the same name; the && makes the test
        // fail if either step fails. Export then cannot write there and starts nothing once
        // loading ends.
        assertTrue(images.delete() && images.createNewFile());
        activity.findViewById(R.id.save).performClick();
        activity.saveDialog.dialog.findViewById(R.id.edit).performClick();
        idleUntil(() -> !activity.loadingDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveSharesTheCanvasPng() throws Exception {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear(); // its roots are cached from an earlier test's folders
        // Sharing goes through the application, so the chooser intent is looked for on the
        // application's shadow; the canvas file must exist by then.
        activity.findViewById(R.id.save).performClick();
        activity.saveDialog.dialog.findViewById(R.id.save).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        assertTrue(activity.outputFile.exists());
    }

    @Test
    public void galleryPickBecomesStickerAndGifIsRefused() throws Exception {
        activity.stickersButton.performClick();
        idle();
        // The gallery button closes the sticker chooser and starts a picker for a result.
        activity.stickerChooser.getDialog().findViewById(R.id.gallery).performClick();
        idle();
        assertFalse(activity.stickerChooser.isAdded());
        ShadowActivity.IntentForResult pick = nextForResult();
        // The file is a PNG by content but named .gif, and it is still refused with the gif toast.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("anim.gif", 5, 5))));
        assertEquals(activity.getString(R.string.gif_not_supported), latestToast());
        File picked = png("picked.png", 50, 50);
        // The same pick intent is answered again, and a real PNG becomes one sticker.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idleUntil(() -> view.getStickerCount() == 1);
    }

    @Test
    public void backShowsExitSheetAndOkFinishes() {
        // Back opens the exit sheet instead of finishing; only its OK finishes the activity.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.exitDialog.isDialogShowing());
        activity.exitDialog.dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
