/*
 * Robolectric tests of FrameActivity in native graphics mode that check the frame list, the
 * one-time hand hint, panning and zooming the photo, and the framed PNG it returns. open() starts
 * the activity with a yellow 300 by 300 PNG and waits until the progress bar is gone and photoView
 * has a drawable. pickFrame clicks a row and waits for the frame image to change. pinch and the
 * drag/touch helpers build MotionEvents and dispatch them straight to the views. These synthetic
 * gestures take the place of real fingers.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.clickRow;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.drag;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.decode;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.idleUntil;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.touch;
import static maa.orenji.photo_collage_photo_editor.ui.activities.ImageToolsSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import helpers.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {
    private FrameActivity activity;

    private FrameActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra("path", writePng(300, 300, Color.YELLOW, Color.YELLOW));
        activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        idleUntil(() -> activity.progressBar.getVisibility() == View.GONE && activity.photoView.getDrawable() != null);
        return activity;
    }

    /**
     * The helper keeps the drawable from before the click and polls for a different object, so the
     * new frame has loaded before the caller asserts.
     */
    private void pickFrame(int row) throws Exception {
        android.graphics.drawable.Drawable before = activity.frameImageView.getDrawable();
        clickRow(activity.frameRecyclerView, row);
        idleUntil(() -> activity.frameImageView.getDrawable() != before);
    }

    @Test
    public void opensWithThePhotoAndNineteenFrames() throws Exception {
        open();
        // There are 19 frame rows, and the hint stays hidden until a frame is picked.
        assertEquals(19, activity.frameRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.handHint.getVisibility());
    }

    @Test
    public void pickingAFrameShowsItAndTheHintOnce() throws Exception {
        open();
        pickFrame(2);
        assertEquals(View.VISIBLE, activity.handHint.getVisibility());
        // Touching the hint hides it and stores isFirstTimeForFrame as true. The second pick then
        // leaves the hint hidden and moves the adapter's selectedIndex to 4.
        touch(activity.handHint, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.GONE, activity.handHint.getVisibility());
        assertTrue(new AppPreferences(activity).sharedPreferences.getBoolean("isFirstTimeForFrame", false));
        pickFrame(4);
        assertEquals(4, ((app.ui.FrameAdapter) activity.frameRecyclerView.getAdapter()).selectedIndex);
        assertEquals(View.GONE, activity.handHint.getVisibility());
    }

    @Test
    public void thePhotoPansZoomsAndTapsHideTheHint() throws Exception {
        open();
        RectF before = activity.photoView.getDisplayRect();
        // A drag of 60 px along x shifts the displayed rect's left edge by 60, within 1 px.
        drag(activity.photoView, 100, 100, 160, 130);
        RectF moved = activity.photoView.getDisplayRect();
        assertEquals(before.left + 60, moved.left, 1f);
        // Pinching from 600 px apart down to about 200 px leaves photoView at scale 0.5.
        pinch(activity.photoView, 600, 200);
        assertEquals(0.5f, activity.photoView.getScale(), 1e-3);
        activity.handHint.setVisibility(View.VISIBLE);
        RectF shown = activity.photoView.getDisplayRect();
        // A down and up at the centre of the displayed rect count as a tap, which hides the hint.
        touch(activity.photoView, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY());
        touch(activity.photoView, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY());
        assertEquals(View.GONE, activity.handHint.getVisibility());
    }

    /** Two fingers moving from `from` px apart to `to` px apart around the view's centre. */
    private static void pinch(View view, float from, float to) {
        // Both fingers stay on the centre line, each at half the current spread from the centre.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer needs id 1, which sets it apart from the first pointer's default id
        // 0.
        props[1].id = 1;
        // The first event puts finger two down at the starting spread. The three moves then go to
        // from − 100, to, and to − 10.
        float[] steps = {from, from - 100, to, to - 10};
        // ACTION_POINTER_DOWN carries the index of the new pointer in its shifted bits, here index
        // 1.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        // Pointer 0 goes down alone first, as a real gesture starts, at the left finger's
        // position.
        touch(view, MotionEvent.ACTION_DOWN, cx - from / 2, cy);
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = cx - steps[i] / 2; a.y = cy; b.x = cx + steps[i] / 2; b.y = cy;
            // Events are 20 ms apart and share one down time. The trailing arguments are meta
            // state, button state, x/y precision 1, device, edge flags, source and flags.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * (i + 1), actions[i], 2, props,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(e);
            // Each event is recycled after dispatch because it came from obtain().
            e.recycle();
        }
    }

    @Test
    public void saveReturnsTheFramedPng() throws Exception {
        open();
        // With frame 0, the saved width equals frameWrapper's width. A pixel 1 px in from the left
        // at mid height is not yellow, so the frame covers the edge, while the centre stays the
        // yellow photo.
        pickFrame(0);
        activity.saveButton.performClick();
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = decode(shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals(activity.frameWrapper.getWidth(), saved.getWidth());
        int border = saved.getPixel(1, saved.getHeight() / 2);
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertNotEquals(Color.YELLOW, border);
        assertEquals(Color.YELLOW, middle);
    }

    @Test
    public void backFinishes() throws Exception {
        open();
        // The back button finishes the activity directly.
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
