package maa.orenji.photo_collage_photo_editor.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Shared steps of the image-tools tests: input pictures, waiting for async work, touches. */
public final class ImageToolsSupport {
    private ImageToolsSupport() {
    }

    /** Writes a PNG whose left half is one colour and right half another; returns its path. */
    public static String writePng(int width, int height, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                bitmap.setPixel(x, y, x < width / 2 ? left : right);
        // The nanoTime suffix gives each call its own file, so inputs written earlier in a run are
        // never overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Decodes a PNG the app wrote (through a stream: decodeFile needs java.io opened to Robolectric). */
    public static Bitmap decode(String path) throws Exception {
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        }
    }

    /** Runs the main looper until the condition holds (Glide and Rx deliver there), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            // The deadline is checked before each idle. A condition that already holds returns
            // without idling at all.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Pausing between idles gives work on other threads time to post its result to the
            // main looper.
            Thread.sleep(10);
        }
    }

    /** Lays a recycler out so its rows exist, then clicks row i. */
    public static void clickRow(RecyclerView recycler, int i) {
        // Only rows inside this 2000×200 area get a holder. A row outside it makes
        // findViewHolderForAdapterPosition return null, and the click throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 2000, 200);
        recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A stroke from (x1, y1) to (x2, y2). */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // The midpoint move means the view sees at least two moves before the up.
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    /** The text of the latest toast, also for toasts that bring their own view (utilcodex). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast without its own view keeps its text in the shadow, not in a view tree.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return findText(toast.getView());
    }

    private static String findText(View view) {
        // Depth-first search: the first TextView found wins.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        return null;
    }
}
