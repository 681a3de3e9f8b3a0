package stickerkit;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One item on the sticker view. The matrix maps the sticker's own coordinates (0..width,
 * 0..height) to the view; it is used to draw and to hit-test.
 */
public abstract class Sticker {
    public Matrix matrix = new Matrix();
    // The matrix already carries a flip; the flags only record it.
    public boolean flippedHorizontally;
    public boolean flippedVertically;
    /**
     * Kept in 0..255 by setAlpha.
     */
    private int alpha = 255;

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker in its own coordinates; the caller has applied the matrix.
     */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix from reaching the next sticker drawn.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public boolean isTextSticker() {
        return false;
    }

    /**
     * True for any drawable that is not a BitmapDrawable, a null one included.
     */
    public boolean isNonBitmapSticker() {
        return !(getDrawable() instanceof BitmapDrawable);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        // Clamped: 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    /**
     * Fills dst with the unmapped centre, the pivot for changes made in the sticker's own space.
     */
    public void mapCenterPoint(PointF dst) {
        // Not mapped, so a 200x100 sticker always gives (100, 50), whatever the matrix.
        dst.set(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * The four corners (left-top, right-top, left-bottom, right-bottom) mapped to the view.
     */
    public float[] getMappedCorners() {
        // Pairs [0,1] left-top, [2,3] right-top, [4,5] left-bottom, [6,7] right-bottom.
        // BitmapStickerIcon reads these indexes.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public void getMappedCenter(PointF dst) {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        dst.set(point[0], point[1]);
    }

    /**
     * Whether the view point (x, y) falls on the sticker, tested through the inverse matrix.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero cannot be inverted, so such a sticker is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Points on the edges count as inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
