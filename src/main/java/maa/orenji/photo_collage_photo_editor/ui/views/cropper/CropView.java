/*
 * Draws a bitmap scaled to fit and centred, shades the image outside a crop rectangle, and lets
 * touches move or resize that rectangle. imageMatrix maps image pixels to view pixels and is
 * rebuilt before each draw and each touch. Touches are mapped back through its inverse, so
 * cropRect, hitTest and drag all work in image pixels. getCroppedBitmap cuts that rectangle out of
 * the bitmap, so setImageBitmap must be called before a crop is read.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted to the view with a crop rectangle over it. The rectangle is kept in image
 * pixels: dragging inside it moves it, dragging near a corner resizes it.
 */
public class CropView extends View {
    /**
     * Modes 0 to 3 are the corners as hitTest numbers them. MOVE drags the whole rectangle, and
     * NONE ignores the rest of the gesture.
     */
    static final int NONE = -1, MOVE = 4;
    /**
     * The smallest side, in image pixels, a resize may leave, unless the image itself is smaller.
     */
    static final float MIN_SIZE = 4f;

    public Bitmap bitmap;
    public final RectF cropRect = new RectF();
    final Matrix imageMatrix = new Matrix();
    final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint shadePaint = new Paint();
    int mode = NONE;
    float lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    /**
     * Shows the bitmap with the crop rectangle over the whole image.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    /**
     * The crop rectangle in image pixels, rounded and inside the image.
     */
    public Rect getCropRect() {
        Rect rect = new Rect();
        cropRect.round(rect);
        // Rounding can push an edge past the image, and the intersect keeps createBitmap within
        // its bounds.
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    public Bitmap getCroppedBitmap() {
        Rect rect = getCropRect();
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Fits the image inside the view, centred.
     */
    void updateMatrix() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 2000x1000 image in a 1000x1000 view gets scale min(0.5, 1) = 0.5, becomes
        // 1000x500, and is shifted down by (1000 - 500) / 2 = 250.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The matrix is rebuilt here as well as in onSizeChanged, so a bitmap set after layout is
        // still fitted.
        updateMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF crop = new RectF(cropRect);
        imageMatrix.mapRect(image);
        imageMatrix.mapRect(crop);
        // Four bands shade above, below, left and right of the crop. The side bands span only the
        // crop's height, so no area is shaded twice.
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, borderPaint);
    }

    float[] toImage(float x, float y) {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    /**
     * The corner (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left) within touch reach of the
     * point, MOVE inside the rectangle, or NONE.
     */
    int hitTest(float x, float y) {
        // The 24 dp reach is divided by the on-screen size of one image pixel to turn it into
        // image pixels. With density 2 and scale 0.5, that is 48 / 0.5 = 96 image pixels. The 1e-3
        // floor avoids a division by zero when the matrix has been reset to a zero scale.
        float reach = 24 * getResources().getDisplayMetrics().density / Math.max(imageMatrix.mapRadius(1f), 1e-3f);
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        // Corners are tested before the interior, so a touch near a corner resizes the rectangle
        // rather than moving it.
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateMatrix();
        float[] p = toImage(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hitTest(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                // Returning false for a touch away from the rectangle declines the rest of the
                // gesture.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    return false;
                }
                // Each delta is measured in image pixels from the previous event, so the rectangle
                // follows the finger whatever the fit scale.
                drag(p[0] - lastX, p[1] - lastY);
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        RectF r = cropRect;
        if (mode == MOVE) {
            // The offset is clamped so the rectangle keeps its size and stays inside the image.
            // For example, with left at 10, a dx of -30 moves it by only -10.
            dx = Math.max(-r.left, Math.min(dx, w - r.right));
            dy = Math.max(-r.top, Math.min(dy, h - r.bottom));
            r.offset(dx, dy);
            return;
        }
        // A resize moves only the two edges of the dragged corner: left for corners 0 and 3, top
        // for 0 and 1, and the opposite edges otherwise. Each edge stays inside the image and at
        // least min away from the edge facing it.
        float min = Math.min(MIN_SIZE, Math.min(w, h));
        if (mode == 0 || mode == 3) {
            r.left = Math.max(0, Math.min(r.left + dx, r.right - min));
        } else {
            r.right = Math.min(w, Math.max(r.right + dx, r.left + min));
        }
        if (mode == 0 || mode == 1) {
            r.top = Math.max(0, Math.min(r.top + dy, r.bottom - min));
        } else {
            r.bottom = Math.min(h, Math.max(r.bottom + dy, r.top + min));
        }
    }
}
