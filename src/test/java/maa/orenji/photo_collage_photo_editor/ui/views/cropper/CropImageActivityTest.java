/*
 * Drives CropImageActivity under Robolectric. cropIntent writes a solid red PNG to the cache, then
 * nests its file Uri and default CropImageOptions in a bundle inside the intent. drag takes points
 * in image pixels, maps them to view coordinates through the view's imageMatrix, and sends a down,
 * move and up sequence. The tests check that the whole image starts selected, that corner and body
 * drags change the crop rectangle and keep it inside the image, that OK writes the cropped PNG,
 * and that cancel and back both return RESULT_CANCELED.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import maa.orenji.photo_collage_photo_editor.R;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    /**
     * The source file is always named crop_source.png in the cache folder, so each call overwrites
     * the image from the previous call.
     */
    static Intent cropIntent(int width, int height) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File source = new File(context.getCacheDir(), "crop_source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageOptions options = new CropImageOptions();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", Uri.fromFile(source));
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        // The activity reads the source and options from the bundle stored under
        // CROP_IMAGE_EXTRA_BUNDLE, not from top-level extras.
        return new Intent(context, CropImageActivity.class).putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
    }

    static void drag(CropView view, float fromX, float fromY, float toX, float toY) {
        // updateMatrix runs first so that imageMatrix matches the view's current size before image
        // points are mapped to the screen.
        view.updateMatrix();
        float[] from = {fromX, fromY}, to = {toX, toY};
        view.imageMatrix.mapPoints(from);
        view.imageMatrix.mapPoints(to);
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and are spaced 50 ms apart, so the view sees a single
        // continuous gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    @Test
    public void opensWithTheWholeImageSelected() throws Exception {
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, cropIntent(200, 100)).setup();
        CropImageActivity activity = controller.get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(activity.findViewById(R.id.cropView) instanceof CropView);
        assertEquals(new Rect(0, 0, 200, 100), activity.cropView.getCropRect());
    }

    @Test
    public void okWritesTheDraggedRectangleAsAPng() throws Exception {
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, cropIntent(200, 100)).setup().get();
        assertTrue(activity.cropView.getWidth() > 0);
        // The first drag pulls the top-left corner from (0,0) to (50,20). The second pulls the
        // bottom-right corner from (200,100) to (150,90). That leaves a 100 x 70 selection.
        drag(activity.cropView, 0, 0, 50, 20);
        drag(activity.cropView, 200, 100, 150, 90);
        assertEquals(new Rect(50, 20, 150, 90), activity.cropView.getCropRect());

        activity.findViewById(R.id.cropOk).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Uri points to a file whose decoded size must equal the 100 x 70 selection.
        Uri result = shadowOf(activity).getResultIntent().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        Bitmap cropped = BitmapFactory.decodeFile(result.getPath());
        assertEquals(100, cropped.getWidth());
        assertEquals(70, cropped.getHeight());
    }

    @Test
    public void movingKeepsTheRectangleInsideTheImage() throws Exception {
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, cropIntent(200, 100)).setup().get();
        // Pulling the bottom-right corner to (100,50) leaves (0,0,100,50). Grabbing the inside at
        // (50,25) and dragging it far off the image moves the rectangle but stops it at the
        // image's right and bottom edges. That gives (100,50,200,100) at the same 100 x 50 size.
        drag(activity.cropView, 200, 100, 100, 50);
        drag(activity.cropView, 50, 25, 500, 500);
        assertEquals(new Rect(100, 50, 200, 100), activity.cropView.getCropRect());
    }

    @Test
    public void cancelAndBackReturnCanceled() throws Exception {
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, cropIntent(20, 20)).setup().get();
        // Both exits, the cancel button and the back key, must finish with RESULT_CANCELED, each
        // on its own activity instance.
        activity.findViewById(R.id.cropCancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        CropImageActivity back = Robolectric.buildActivity(CropImageActivity.class, cropIntent(20, 20)).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}
