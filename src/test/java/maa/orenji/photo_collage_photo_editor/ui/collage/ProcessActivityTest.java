/*
 * Drives the collage editor end to end through ProcessActivity and its PuzzleView. open stores the
 * rating flag, starts the activity with a layout intent, and waits until four pieces have loaded.
 * Helpers then feed in synthetic touches, clicks and activity results. setUp routes the RxJava io
 * and main-thread schedulers to trampoline so background work runs on the calling thread, and
 * tearDown resets both plugins. The assertions read the view's pieces, the areas and matrices of
 * its layout, toasts, dialogs, preferences, and the intents recorded by the shadow activity or
 * application.
 */
package maa.orenji.photo_collage_photo_editor.ui.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import celllayout.EightCellLayoutB;
import helpers.AppPreferences;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.EditImage;
import tooltip.TipDialog;
import util.PieceTransform;

/** The collage editor's actions, one by one, through the activity and its views. */
@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest {
    private Application app;
    /**
     * Kept so the rating test can pause, stop and destroy one instance before opening the next.
     */
    private ActivityController<ProcessActivity> controller;
    private ProcessActivity activity;
    /**
     * The activity's PuzzleView; most assertions read its pieces, puzzleLayout, selectedPiece and
     * handlingLine.
     */
    private PuzzleView view;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Trampoline runs each scheduled task at once on the current thread, so image loading and
        // saving run inside the test's own calls instead of on worker threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resetting both hooks removes the trampoline override, so other test classes get the
        // default schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    // EightCellLayoutB theme 2: a 2 x 2 grid
    private void open(boolean rated) {
        // The isRate flag is stored before the activity is built; the rating test shows that the
        // two-minute prompt appears only when it is false.
        new AppPreferences(app).putBoolean("isRate", rated);
        // These extras use the same keys that CollageMaker puts on the intent when a layout is
        // tapped.
        Intent intent = new Intent(app, ProcessActivity.class).putExtra("type", 1).putExtra("piece_size", 4).putExtra("theme_id", 2);
        controller = Robolectric.buildActivity(ProcessActivity.class, intent).setup();
        activity = controller.get();
        view = activity.puzzleView;
        // Pieces fill in after setup, so the test polls for all four instead of reading them right
        // away.
        waitFor(() -> view.pieces.size() == 4);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Waits up to 15 seconds, idling the main looper and sleeping 20 ms between checks so
        // posted work can run; the final assert reports a timeout clearly instead of letting later
        // steps fail on missing state.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; a long press is produced separately by idling the
        // looper between the down and the move.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // MotionEvent.obtain takes events from a pool, and recycle hands this one back after
        // dispatch.
        event.recycle();
    }

    private void tap(int areaIndex) {
        Area area = view.puzzleLayout.getArea(areaIndex);
        // The area's centre lies inside that area whatever its size, so the touch lands on the
        // piece for that index.
        touch(MotionEvent.ACTION_DOWN, area.centerX(), area.centerY());
        touch(MotionEvent.ACTION_UP, area.centerX(), area.centerY());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // performClick runs the listener synchronously; the idle then runs anything it posted,
        // such as toasts or dialogs.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same depth-first search as in the settings test: the text of the first TextView found, or
     * null.
     */
    private static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String text = textOf(((ViewGroup) v).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private static String latestToast() {
        // Toasts are shown through the main looper, so the looper is idled first or an older toast
        // might be read.
        shadowOf(Looper.getMainLooper()).idle();
        return textOf(ShadowToast.getLatestToast().getView());
    }

    private static Bitmap bitmapOf(PieceTransform piece) {
        // Returns the piece's Bitmap object itself, so tests can compare pieces by identity with
        // assertSame.
        return ((BitmapDrawable) piece.drawable).getBitmap();
    }

    /**
     * Writes a blank w by h ARGB PNG into the cache folder, giving the picker and sticker tests
     * real files of known width; the name is used as given, so a .gif name still holds PNG data.
     */
    private File png(String name, int w, int h) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void opensTheTappedLayoutFilledWithThePlaceholder() {
        open(true);
        assertTrue(activity.layout instanceof EightCellLayoutB);
        assertEquals(2, activity.layout.getTheme());
        assertSame(activity.layout, view.puzzleLayout);
        for (int i = 0; i < 4; i++) {
            // Each piece holds the same Area object as the layout at that index, and each starts
            // out covering its area.
            assertSame(view.puzzleLayout.getArea(i), view.pieces.get(i).area);
            assertTrue(view.pieces.get(i).isFilledArea());
        }
        // padding 10: 10 px at the border, 20 px between pieces
        assertEquals(10, view.puzzleLayout.getArea(0).getBounds().left, 0.01f);
        assertEquals(20, view.puzzleLayout.getArea(1).getBounds().left - view.puzzleLayout.getArea(0).getBounds().right, 0.01f);
        assertEquals(View.VISIBLE, activity.degreeSeekBar.getVisibility());
        assertEquals(100, activity.degreeSeekBar.getMax());
        assertEquals(0, activity.degreeSeekBar.getProgress());
        assertEquals(2, activity.degreeMode);
    }

    @Test
    public void tapSelectsAPieceAndTheTipLeadsToReplace() {
        open(true);
        // Save is disabled first so the assertion below shows that selecting a piece turns it on
        // again.
        activity.findViewById(R.id.save).setEnabled(false);
        tap(1);
        assertSame(view.pieces.get(1), view.selectedPiece);
        assertTrue(activity.findViewById(R.id.save).isEnabled());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tip is added as the last child of the window's decor view, which is where the test
        // finds it.
        TipDialog tip = (TipDialog) decor.getChildAt(decor.getChildCount() - 1);
        // Idling lays out the tip so that getTargetRect returns its real position.
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.RectF target = tip.getTargetRect();
        long now = SystemClock.uptimeMillis();
        // A touch at (1,1) is outside the target and leaves the tip attached; only the touch
        // inside the target removes it and opens the sticker sheet.
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(tip.getParent());
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, target.centerX(), target.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tip.getParent());
        // Dismissing the tip through its target stores ReplaceButtonRequired as true, and the last
        // tap shows that this suppresses later tips.
        assertTrue(app.getSharedPreferences(AppPreferences.FILE_NAME, Context.MODE_PRIVATE).getBoolean("ReplaceButtonRequired", false));
        assertTrue(activity.stickerPanel.dialog.isShowing());
        // a second tap on the selected piece deselects it
        tap(1);
        assertNull(view.selectedPiece);
        // with the preference stored, a selection shows no tip
        tap(2);
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof TipDialog);
    }

    @Test
    public void dragPansAndPinchZoomsTheTouchedPiece() {
        open(true);
        Area area = view.puzzleLayout.getArea(0);
        PieceTransform piece = view.pieces.get(0);
        float x = area.centerX(), y = area.centerY();
        float[] before = new float[9];
        piece.matrix.getValues(before);
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A drag of (30, 20) must shift only the translation by that amount, with no change of
        // scale.
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 20);
        float[] after = new float[9];
        piece.matrix.getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01f);
        // a second finger on the same piece, then the fingers move apart
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x - 10; coords[0].y = y;
        coords[1].x = x + 10; coords[1].y = y;
        // The second finger goes down at pointer index 1, encoded in the action with
        // ACTION_POINTER_INDEX_SHIFT; the fingers start 20 px apart around the first touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        float scale = piece.getMatrixScale();
        coords[0].x = x - 20;
        coords[1].x = x + 20;
        // The finger spacing grows from 20 to 40 px, so the scale must double.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(scale * 2, piece.getMatrixScale(), 0.01f);
        // pinched below cover, then released: animated back to cover its area
        coords[0].x = x - 5;
        coords[1].x = x + 5;
        // Spacing 40 down to 10 px cuts the current scale to a quarter, which is half the scale at
        // the start, too small to cover the area.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertFalse(piece.isFilledArea());
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        touch(MotionEvent.ACTION_UP, x - 5, y);
        // Lifting both fingers starts the animation back to a covering scale; 400 ms of simulated
        // time lets it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(piece.isFilledArea());
    }

    @Test
    public void longHoldThenReleaseOverAnotherPieceSwapsTheirImages() {
        open(true);
        // first is the placeholder bitmap; piece 3 still holds this same object, so after the swap
        // it must turn up in piece 0.
        Bitmap first = bitmapOf(view.pieces.get(0));
        tap(0);
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The 60 by 40 bitmap goes into the selected piece 0, so its arrival in piece 3 can be
        // checked by identity.
        view.setImage(red, "");
        Area a = view.puzzleLayout.getArea(0), b = view.puzzleLayout.getArea(3);
        touch(MotionEvent.ACTION_DOWN, a.centerX(), a.centerY());
        // Idling 600 ms while the finger stays down is the long hold; the move and release over
        // area 3 then swap the two images, and both pieces still cover their areas.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(MotionEvent.ACTION_MOVE, b.centerX(), b.centerY());
        touch(MotionEvent.ACTION_UP, b.centerX(), b.centerY());
        assertSame(red, bitmapOf(view.pieces.get(3)));
        assertSame(first, bitmapOf(view.pieces.get(0)));
        assertTrue(view.pieces.get(0).isFilledArea());
        assertTrue(view.pieces.get(3).isFilledArea());
    }

    @Test
    public void draggingAnInnerLineResizesTheAreasBesideIt() {
        open(true);
        Area top = view.puzzleLayout.getArea(0), bottom = view.puzzleLayout.getArea(2);
        float topHeight = top.height(), bottomHeight = bottom.height();
        // Area 0's bottom line is the inner horizontal line it shares with area 2 below it.
        Line line = top.lineBottom;
        float x = (top.left() + top.right()) / 2, y = line.start.y;
        // The touch starts 5 px below the line and moves 30 px down, so the top area must grow by
        // 30 and the bottom area shrink by 30.
        touch(MotionEvent.ACTION_DOWN, x, y + 5);
        touch(MotionEvent.ACTION_MOVE, x, y + 35);
        touch(MotionEvent.ACTION_UP, x, y + 35);
        assertEquals(topHeight + 30, top.height(), 0.01f);
        assertEquals(bottomHeight - 30, bottom.height(), 0.01f);
        assertTrue(view.pieces.get(0).isFilledArea());
        // The line being dragged is cleared once the finger lifts.
        assertNull(view.handlingLine);
    }

    @Test
    public void editingButtonsWithoutASelectionAskForAPhoto() {
        open(true);
        for (int id : new int[]{R.id.btn_replace, R.id.btn_rotate, R.id.btn_flip_horizontal, R.id.btn_flip_vertical}) {
            // Clearing earlier toasts ensures that each button's own toast is the one read.
            ShadowToast.reset();
            click(id);
            assertEquals(activity.getString(R.string.select_photo), latestToast());
        }
        Bitmap first = bitmapOf(view.pieces.get(0));
        // With no piece selected, setImage changes nothing, so piece 0 keeps its placeholder.
        view.setImage(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888), "");
        assertSame(first, bitmapOf(view.pieces.get(0)));
    }

    @Test
    public void aStickerFromTheSheetReplacesTheSelectedPiece() throws Exception {
        AppPreferences prefs = new AppPreferences(app);
        // Sticker packs are read from AppPreferences lists keyed by colour; one orange file and
        // two pink files make the adapter counts checkable.
        prefs.saveList("ORANGE", new ArrayList<>(Arrays.asList(png("orange.png", 30, 20).getAbsolutePath())));
        prefs.saveList("PINK", new ArrayList<>(Arrays.asList(png("p1.png", 8, 8).getAbsolutePath(), png("p2.png", 9, 9).getAbsolutePath())));
        open(true);
        tap(2);
        click(R.id.btn_replace);
        Dialog sheet = activity.stickerPanel.dialog;
        assertTrue(sheet.isShowing());
        TextView license = sheet.findViewById(R.id.license);
        // The licence label changes to match the pack that is chosen.
        assertEquals("Stickers by Fernvale", license.getText().toString());
        RecyclerView stickers = sheet.findViewById(R.id.itemsRecyclerView);
        sheet.findViewById(R.id.pink).performClick();
        assertEquals("Stickers by Quillmoor", license.getText().toString());
        assertEquals(2, stickers.getAdapter().getItemCount());
        sheet.findViewById(R.id.orange).performClick();
        assertEquals(1, stickers.getAdapter().getItemCount());
        // Item views bind after the adapter changes, so the test polls until position 0 has a
        // holder.
        waitFor(() -> stickers.findViewHolderForAdapterPosition(0) != null);
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(sheet.isShowing());
        // The orange sticker is 30 px wide, so a width of 30 shows it reached piece 2 after
        // loading.
        waitFor(() -> bitmapOf(view.pieces.get(2)).getWidth() == 30);
        assertTrue(view.pieces.get(2).isFilledArea());
    }

    @Test
    public void theGalleryButtonReplacesThePieceWithThePickedFile() throws Exception {
        open(true);
        tap(1);
        click(R.id.btn_replace);
        activity.stickerPanel.dialog.findViewById(R.id.stickerChooser).performClick();
        assertFalse(activity.stickerPanel.dialog.isShowing());
        // The pick request goes out with startActivityForResult; receiveResult sends a reply to
        // it, matched by request code, back to the activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file is 50 by 70, so a width of 50 shows the replacement.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("picked.png", 50, 70))));
        assertEquals(50, bitmapOf(view.pieces.get(1)).getWidth());
        // a gif is refused
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("anim.gif", 5, 5))));
        assertEquals(activity.getString(R.string.gif_not_supported), latestToast());
        assertEquals(50, bitmapOf(view.pieces.get(1)).getWidth());
    }

    @Test
    public void rotateAndFlipTurnTheSelectedPieceAboutItsArea() {
        open(true);
        tap(0);
        PieceTransform piece = view.selectedPiece;
        click(R.id.btn_flip_horizontal);
        // After the flip the overall scale is still positive and the matrix stays affine, while
        // the X scale term turns negative.
        assertTrue(piece.getMatrixScale() > 0 && piece.matrix.isAffine());
        float[] v = new float[9];
        piece.matrix.getValues(v);
        assertTrue(v[Matrix.MSCALE_X] < 0);
        click(R.id.btn_flip_vertical);
        piece.matrix.getValues(v);
        assertTrue(v[Matrix.MSCALE_Y] < 0);
        float angle = piece.getMatrixAngle();
        click(R.id.btn_rotate);
        // The expected angle wraps into [-180, 180): for example, an angle of 170 gives (170 + 90
        // + 540) % 360 - 180 = 800 % 360 - 180 = -100.
        assertEquals(((angle + 90 + 540) % 360) - 180, piece.getMatrixAngle(), 0.01f);
        assertTrue(piece.isFilledArea());
        float[] recorded = new float[9];
        piece.previousMatrix.getValues(recorded);
        piece.matrix.getValues(v);
        // After the rotate, previousMatrix must hold the same values as the current matrix.
        assertTrue(Arrays.equals(v, recorded));
    }

    @Test
    public void theCornerButtonTogglesTheSeekBarThatRoundsCorners() {
        open(true);
        // The seek bar opens visible, so the first click hides it and the second shows it again.
        click(R.id.btn_corner);
        assertEquals(View.INVISIBLE, activity.degreeSeekBar.getVisibility());
        click(R.id.btn_corner);
        assertEquals(View.VISIBLE, activity.degreeSeekBar.getVisibility());
        activity.degreeSeekBar.setProgress(30);
        // Progress 30 becomes the view's piece radius and also reaches area 0's radian.
        assertEquals(30, view.getPieceRadian(), 0);
        assertEquals(30, view.puzzleLayout.getArea(0).radian, 0);
    }

    @Test
    public void theColourPickerSetsTheBackground() {
        open(true);
        click(R.id.btn_color);
        Dialog picker = activity.colorPicker.dialog;
        assertTrue(picker.isShowing());
        View palette = picker.findViewById(R.id.colorPalette);
        long now = SystemClock.uptimeMillis();
        // A touch at x = 2, halfway down the palette, picks a colour near its left edge; the test
        // checks only that the chosen value is non-zero.
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, palette.getHeight() / 2f, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, palette.getHeight() / 2f, 0));
        int chosen = activity.colorPicker.selectedColor;
        assertTrue(chosen != 0);
        // OK applies the chosen colour to the puzzle background and closes the picker.
        picker.findViewById(R.id.ok).performClick();
        assertEquals(chosen, view.getBackgroundColor());
        assertFalse(picker.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editSavesThePngAndOpensTheEditor() {
        open(true);
        tap(0);
        view.setBackgroundColor(Color.RED);
        activity.degreeSeekBar.setProgress(30);
        click(R.id.save);
        activity.saveDialog.dialog.findViewById(R.id.edit).performClick();
        // Polls until the editor intent is recorded instead of assuming the save finished within
        // the click.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImage.class.getName(), started.getComponent().getClassName());
        // The editor receives the saved file through the path extra; the PNG must match the view's
        // size.
        String path = started.getStringExtra("path");
        Bitmap png = BitmapFactory.decodeFile(path);
        assertEquals(view.getWidth(), png.getWidth());
        assertEquals(view.getHeight(), png.getHeight());
        // the border, the gap between pieces and the rounded corners show the background
        RectF b = view.puzzleLayout.getArea(0).getBounds();
        // (5, 5) lies in the 10 px outer border.
        assertEquals(Color.RED, png.getPixel(5, 5));
        // Ten pixels right of area 0 is the middle of the 20 px gap between the first two pieces.
        assertEquals(Color.RED, png.getPixel((int) b.right + 10, (int) b.centerY()));
        // With a radius of 30, the corner arc's centre is 30 px in from each edge: the point 2 px
        // in is 39.6 px from that centre and lies outside the piece, while the point 10 px in is
        // 28.3 px away and lies inside it.
        assertEquals(Color.RED, png.getPixel((int) b.left + 2, (int) b.top + 2));
        assertNotEquals(Color.RED, png.getPixel((int) b.centerX(), (int) b.centerY()));
        assertNotEquals(Color.RED, png.getPixel((int) b.left + 10, (int) b.top + 10));
        // The save leaves no piece selected and the loading dialog closed.
        assertNull(view.selectedPiece);
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void saveWritesThePngAndOpensTheShareChooser() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear(); // its roots are cached from an earlier test's folders
        open(true);
        click(R.id.save);
        activity.saveDialog.dialog.findViewById(R.id.save).performClick();
        // Polls the application's record of started activities until the share chooser appears.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(activity.outputFile.exists());
        assertTrue(activity.outputFile.getName().endsWith(".png"));
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStartsNothing() throws Exception {
        open(true);
        // A plain file named images in filesDir takes the place where the save folder would go, so
        // writing fails.
        assertTrue(new File(app.getFilesDir(), "images").createNewFile());
        click(R.id.save);
        activity.saveDialog.dialog.findViewById(R.id.edit).performClick();
        // The loading dialog closes when the save ends, even when it fails, so its closing marks
        // the end of the save.
        waitFor(() -> !activity.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.save_failed), latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAndTheBackButtonAskBeforeLeaving() {
        open(true);
        click(R.id.back);
        assertTrue(activity.exitDialog.isDialogShowing());
        // Confirming in the exit dialog finishes the activity; the Back button itself only opens
        // the dialog.
        activity.exitDialog.dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRatingPromptComesAfterTwoMinutesUnlessRated() {
        open(false);
        // The latest dialog before waiting is the baseline, so a different dialog after the wait
        // shows that the prompt appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        // 121 seconds of simulated time passes the two-minute delay by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotSame(before, rating);
        assertTrue(rating.isShowing());
        // This instance is torn down after its prompt has shown, so the next open starts clean.
        controller.pause().stop().destroy();
        open(false);
        // Destroying before the delay runs out must cancel the pending prompt: no new dialog
        // appears after 121 seconds.
        controller.pause().stop().destroy();
        Dialog closed = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertSame(closed, ShadowDialog.getLatestDialog());
        open(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.done));
        // The done button on the prompt stores isRate as true.
        rating.findViewById(R.id.done).performClick();
        assertTrue(app.getSharedPreferences(AppPreferences.FILE_NAME, Context.MODE_PRIVATE).getBoolean("isRate", false));

        controller.pause().stop().destroy();
        // With isRate already true at open, no prompt appears even after the full delay.
        open(true);
        Dialog latest = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertSame(latest, ShadowDialog.getLatestDialog());
    }
}
