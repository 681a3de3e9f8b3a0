/*
 * Holds the image, a cached array of its pixels and a mask bitmap of the same size, and composites
 * them with DST_IN inside a layer, so the mask's alpha decides what shows. Touches are mapped into
 * image pixels through the inverse of displayMatrix. Brush strokes draw on the mask through the
 * static maskCanvas, while the magic wand rewrites mask pixels by comparing the cached image
 * pixels. Each snapshot is taken with maskPixels and stored by saveHistory, which also tells the
 * owning EraserActivity to refresh its undo and redo buttons.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.eraser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Shows the image through its mask, centred in the view, and edits the mask by touch: mode 0
 * erases along the finger, 1 paints the image back, 2 (magic wand) clears the connected region
 * whose colour is within the threshold of the tapped pixel, 4 moves and zooms the image.
 * The mask is opaque where the image is kept and transparent where it is erased; every finished
 * edit is stored in the history that undo and redo walk.
 */
public class EraserView extends View {
    public Bitmap bitmap;
    public Bitmap maskBitmap;
    /**
     * The canvas is static, so it is shared across instances, and each new EraserView points it at
     * its own mask.
     */
    public static Canvas maskCanvas;
    public int[] pixels;
    /**
     * maskHistory and flipHistory are kept the same length, and historyIndex marks the snapshot
     * that matches the current mask.
     */
    public ArrayList<int[]> maskHistory = new ArrayList<>();
    public int historyIndex;
    public ArrayList<Boolean> flipHistory = new ArrayList<>();
    public int imageWidth;
    public int imageHeight;
    public String logTag = "EraserView";
    public Context context;

    public final int viewWidth;
    public final int viewHeight;
    public int mode = 0;
    /**
     * The brush diameter in view pixels. paintMask divides it by the zoom, so the brush keeps its
     * on-screen size.
     */
    public int eraseOffset = 100;
    /**
     * The largest difference per channel, 0 to 255, that the magic wand accepts. At 0, only the
     * exact tapped colour is taken.
     */
    public int magicThreshold = 0;
    /** Moves and zooms the centred image (position mode). */
    public final Matrix positionMatrix = new Matrix();

    public final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint maskPaint = new Paint();
    public final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean strokeInProgress = false;
    public float lastX, lastY;
    public float lastSpan;
    public float lastFocusX, lastFocusY;

    public EraserView(EraserActivity ctx, Bitmap scaled, int bmpW, int bmpH, int viewW, int viewH) {
        super(ctx);
        context = ctx;
        bitmap = scaled;
        imageWidth = bmpW;
        imageHeight = bmpH;
        viewWidth = viewW;
        viewHeight = viewH;
        // The pixel cache and the mask are sized from bmpW and bmpH, so the bitmap passed in must
        // have exactly those dimensions.
        pixels = new int[bmpW * bmpH];
        bitmap.getPixels(pixels, 0, bmpW, 0, 0, bmpW, bmpH);
        maskBitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
        // Black is fully opaque, so the whole image starts visible, and this state becomes history
        // entry 0.
        maskBitmap.eraseColor(Color.BLACK);
        maskCanvas = new Canvas(maskBitmap);
        maskHistory.add(maskPixels());
        flipHistory.add(false);
        historyIndex = 0;

        // With DST_IN, the image keeps its pixels only where the mask has alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setColor(Color.BLACK);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setEraseOffset(int size) {
        eraseOffset = size;
    }

    public void setMode(int mode) {
        // Switching modes first closes any open stroke, so that stroke becomes its own history
        // step.
        prepareHistoryChange();
        this.mode = mode;
    }

    public void setMagicThreshold(int threshold) {
        magicThreshold = threshold;
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    public int[] maskPixels() {
        int[] copy = new int[imageWidth * imageHeight];
        maskBitmap.getPixels(copy, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        return copy;
    }

    public void saveHistory(boolean flipped) {
        // A new edit made after undo drops the redo entries past historyIndex. For example, with 5
        // snapshots at index 2, entries 3 and 4 are removed and the new snapshot becomes index 3.
        while (maskHistory.size() > historyIndex + 1) {
            maskHistory.remove(maskHistory.size() - 1);
            flipHistory.remove(flipHistory.size() - 1);
        }
        maskHistory.add(maskPixels());
        flipHistory.add(flipped);
        historyIndex = maskHistory.size() - 1;
        ((EraserActivity) context).updateUndoButton();
        ((EraserActivity) context).updateRedoButton();
    }

    /** Ends a stroke still in progress, so it becomes a history step before undo or redo. */
    public void prepareHistoryChange() {
        if (strokeInProgress) {
            strokeInProgress = false;
            saveHistory(false);
        }
    }

    /** The image was replaced by its mirror: its pixel cache follows it. */
    public void updateAfterFlip() {
        // The magic wand compares colours in pixels, so the cache is re-read here to hold the
        // mirrored image.
        bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
    }

    /** Image coordinates to view coordinates: centred, then the position transform. */
    public Matrix displayMatrix() {
        Matrix matrix = new Matrix();
        // Example: a 400x300 image in a 1000x800 view is shifted by (300, 250) before the position
        // matrix is applied.
        matrix.setTranslate((viewWidth - imageWidth) / 2f, (viewHeight - imageHeight) / 2f);
        matrix.postConcat(positionMatrix);
        return matrix;
    }

    public float[] toImage(float x, float y) {
        Matrix inverse = new Matrix();
        displayMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(displayMatrix());
        // The layer limits the DST_IN compositing to the image, so the mask cuts the image alone
        // and not what lies behind the view.
        int layer = canvas.saveLayer(0, 0, imageWidth, imageHeight, null);
        canvas.drawBitmap(bitmap, 0, 0, imagePaint);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Mode 4 only moves the image and never touches the mask.
        if (mode == 4) {
            return moveImage(event);
        }
        float[] p = toImage(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The wand acts once per tap, saves its own history step, and leaves
                // strokeInProgress unset.
                if (mode == 2) {
                    magicFill((int) p[0], (int) p[1]);
                    return true;
                }
                strokeInProgress = true;
                // Passing the same point twice draws a single dot where the finger lands.
                paintMask(p[0], p[1], p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (strokeInProgress) {
                    paintMask(lastX, lastY, p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger closes the stroke as one history step.
                prepareHistoryChange();
                return true;
            default:
                return true;
        }
        // lastX and lastY are in image coordinates, so the next move continues the line from this
        // point.
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    /** Paints the brush from one image point to another: transparent when erasing, opaque when restoring. */
    public void paintMask(float fromX, float fromY, float toX, float toY) {
        float width = eraseOffset / scaleOf(positionMatrix);
        // Every mode other than 1 clears. Because the brush colour is black, SRC writes full alpha
        // back and makes the image visible again.
        brushPaint.setXfermode(new PorterDuffXfermode(mode == 1 ? PorterDuff.Mode.SRC : PorterDuff.Mode.CLEAR));
        brushPaint.setStyle(Paint.Style.FILL);
        // The circle marks the point itself, and the line fills the gap between two touch events
        // when the finger moves quickly.
        maskCanvas.drawCircle(toX, toY, width / 2f, brushPaint);
        if (fromX != toX || fromY != toY) {
            brushPaint.setStyle(Paint.Style.STROKE);
            brushPaint.setStrokeWidth(width);
            maskCanvas.drawLine(fromX, fromY, toX, toY, brushPaint);
        }
    }

    public static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // The length of the matrix's first column gives its scale even when rotation is present.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Clears the 4-connected region around (x, y) whose colour differs from it by at most the threshold per channel. */
    public void magicFill(int x, int y) {
        if (x < 0 || y < 0 || x >= imageWidth || y >= imageHeight) {
            return;
        }
        // The wand works on a copy of the mask and writes it back in one call at the end.
        int[] mask = maskPixels();
        // The reference colour comes from the cached image, not the mask, so areas already erased
        // still join the region if their colour matches.
        int target = pixels[y * imageWidth + x];
        boolean[] seen = new boolean[imageWidth * imageHeight];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * imageWidth + x);
        // A pixel is marked seen when it is queued rather than when it is taken, so each pixel
        // enters the queue at most once.
        seen[y * imageWidth + x] = true;
        while (!queue.isEmpty()) {
            int i = queue.poll();
            mask[i] = Color.TRANSPARENT;
            int px = i % imageWidth, py = i / imageWidth;
            // A neighbour past an edge is marked -1, so a row's ends do not wrap onto the next
            // row.
            int[] next = {px > 0 ? i - 1 : -1, px < imageWidth - 1 ? i + 1 : -1,
                    py > 0 ? i - imageWidth : -1, py < imageHeight - 1 ? i + imageWidth : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && isClose(pixels[n], target)) {
                    seen[n] = true;
                    queue.add(n);
                }
            }
        }
        maskBitmap.setPixels(mask, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        saveHistory(false);
        invalidate();
    }

    /**
     * Alpha is not compared, only red, green and blue.
     */
    public boolean isClose(int color, int target) {
        return Math.abs(Color.red(color) - Color.red(target)) <= magicThreshold
                && Math.abs(Color.green(color) - Color.green(target)) <= magicThreshold
                && Math.abs(Color.blue(color) - Color.blue(target)) <= magicThreshold;
    }

    /** One finger pans the image, two fingers pinch-zoom it about their midpoint. */
    public boolean moveImage(MotionEvent event) {
        int count = event.getPointerCount();
        // The focus is the mean of all pointers, so panning and zooming share one reference point.
        float focusX = 0, focusY = 0;
        for (int i = 0; i < count; i++) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }
        focusX /= count;
        focusY /= count;
        float span = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            positionMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            // A zero span, now or on the last event, means one finger or a pinch that just
            // restarted, so only the translation is applied.
            if (lastSpan > 0 && span > 0) {
                positionMatrix.postScale(span / lastSpan, span / lastSpan, focusX, focusY);
            }
            invalidate();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // the lifted finger no longer counts: the focus moves to the others, the pinch restarts
            int up = event.getActionIndex();
            // Example: fingers at x 100 and 300 give a focus of 200. Lifting the second gives (200
            // * 2 - 300) / 1 = 100, the remaining finger, so the next move does not jump.
            focusX = (focusX * count - event.getX(up)) / (count - 1);
            focusY = (focusY * count - event.getY(up)) / (count - 1);
            span = 0;
        }
        // Every event, including the first down, stores the focus and span that the next move
        // measures from.
        lastFocusX = focusX;
        lastFocusY = focusY;
        lastSpan = span;
        return true;
    }
}
