/*
 * Holds one collage image together with the area it fills and the matrix that maps the drawable's
 * own pixel space into view space. draw clips to the area path before applying the matrix.
 * fillArea sets a centre-crop placement. getFillMatrix and moveToFillArea compute and animate the
 * smallest change that makes the image cover its area again. Coverage is checked in a frame turned
 * back by the matrix angle, so a rotated image is compared as an axis-aligned rect. The scale and
 * angle readers assume the matrix holds only rotation, uniform scale and translation.
 */
package util;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import maa.orenji.photo_collage_photo_editor.ui.collage.Line;
import maa.orenji.photo_collage_photo_editor.ui.collage.Area;

/**
 * One image of a collage: its drawable, the area it fills and the matrix that places it there.
 */
public class PieceTransform {
    public Drawable drawable;
    public Area area;
    /**
     * Must be non-null before construction ends, because recordMatrix copies it.
     */
    public Matrix matrix;
    /**
     * A snapshot of matrix, refreshed by fillArea, by every animation frame and by recordMatrix.
     */
    public final Matrix previousMatrix = new Matrix();
    /**
     * The drawable's four corners in its own pixel space, stored as x,y pairs clockwise from the
     * origin. It is rebuilt whenever the drawable changes.
     */
    public float[] boundPoints;
    public float[] mappedBoundPoints = new float[8];
    public String path = "";
    private ValueAnimator animator;

    public PieceTransform(Drawable drawable, Area area, Matrix matrix) {
        this.area = area;
        this.matrix = matrix;
        // The drawable must be non-null. Its bounds are set to the intrinsic size so that drawing
        // under the matrix starts at the origin.
        setDrawable(drawable);
        recordMatrix();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
        boundPoints = new float[]{0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
    }

    public int getWidth() {
        // Drawables without an intrinsic size report -1. The floor of 1 keeps the ratios in
        // fillArea and getMinScale from dividing by zero or going negative.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    public void recordMatrix() {
        previousMatrix.set(matrix);
    }

    private static float value(Matrix m, int index) {
        float[] values = new float[9];
        m.getValues(values);
        return values[index];
    }

    private static float scaleOf(Matrix m) {
        // For a rotation by θ with uniform scale s, scale-x is s·cosθ and skew-y is s·sinθ, so the
        // root gives s. A 90° turn at scale 2 gives √(0² + 2²) = 2.
        return (float) Math.sqrt(Math.pow(value(m, Matrix.MSCALE_X), 2) + Math.pow(value(m, Matrix.MSKEW_Y), 2));
    }

    private static float angleOf(Matrix m) {
        // Skew-x is −s·sinθ and scale-x is s·cosθ, so negating the atan2 result gives θ in
        // degrees. At 30°, atan2(−0.5, 0.866) is −30°, which becomes 30.
        return (float) -(Math.atan2(value(m, Matrix.MSKEW_X), value(m, Matrix.MSCALE_X)) * 180 / Math.PI);
    }

    public float getMatrixScale() {
        return scaleOf(matrix);
    }

    public float getMatrixAngle() {
        return angleOf(matrix);
    }

    public PointF getMappedCenterPoint() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // mapRect returns the axis-aligned bounds of the mapped rect. For rotation and uniform
        // scale, the centre of those bounds is the mapped image centre.
        matrix.mapRect(rect);
        return new PointF(rect.centerX(), rect.centerY());
    }

    public void postScale(float sx, float sy, PointF center) {
        matrix.postScale(sx, sy, center.x, center.y);
    }

    public boolean contains(float x, float y) {
        return area.contains(x, y);
    }

    public boolean contains(Line line) {
        return area.contains(line);
    }

    public void draw(Canvas canvas) {
        // save and restore undo both the clip and the matrix, so later drawing on the canvas is
        // unaffected.
        canvas.save();
        canvas.clipPath(area.getPath());
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Centre crop: the image centre on the area centre, scaled until it covers the area bounds.
     */
    public void fillArea() {
        cancelAnimation();
        RectF bounds = area.getBounds();
        // The larger ratio makes both sides cover the area. A 1000×500 image in 400×400 bounds
        // gets max(0.4, 0.8) = 0.8, which makes it 800×400 with the width overflowing.
        float scale = Math.max(bounds.width() / getWidth(), bounds.height() / getHeight());
        matrix.reset();
        // The translation puts the image centre on the bounds centre. The scale then grows the
        // image about that same point, so the centre stays in place. The reset drops any rotation.
        matrix.postTranslate(bounds.centerX() - getWidth() / 2f, bounds.centerY() - getHeight() / 2f);
        matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
        recordMatrix();
    }

    /**
     * Whether the image, as placed, covers the bounds of its area.
     */
    public boolean isFilledArea() {
        // trapToRect rounds to 0.1, so an image that fits exactly is not rejected over float noise
        // at the edges.
        return unrotated(matrix, false).contains(unrotated(matrix, true));
    }

    // the image bounds (or the area bounds) turned by the matrix angle back to the image's frame
    private RectF unrotated(Matrix m, boolean areaBounds) {
        Matrix rotate = new Matrix();
        rotate.setRotate(-angleOf(m));
        // Area corners go straight into the rotation. For the image, the array starts empty and
        // mapPoints fills it with boundPoints placed by m.
        float[] points = areaBounds ? PieceMath.getCornersFromRect(area.getBounds()) : new float[8];
        if (!areaBounds) {
            m.mapPoints(points, boundPoints);
        }
        rotate.mapPoints(points);
        return PieceMath.trapToRect(points);
    }

    /**
     * The matrix after scaling the image up to cover its area (when it cannot) and shifting it to
     * close the gaps.
     */
    public Matrix getFillMatrix() {
        Matrix m = new Matrix(matrix);
        // If the image is too small to cover the area at its current angle, it is first scaled up
        // about the area centre to the minimum scale.
        float minScale = PieceMath.getMinScale(this);
        float scale = scaleOf(m);
        if (scale < minScale) {
            m.postScale(minScale / scale, minScale / scale, area.centerX(), area.centerY());
        }
        RectF piece = unrotated(m, false);
        RectF bounds = unrotated(m, true);
        float left = piece.left - bounds.left;
        float top = piece.top - bounds.top;
        float right = piece.right - bounds.right;
        float bottom = piece.bottom - bounds.bottom;
        // Positive left or top values are gaps where the image edge lies inside the area; negative
        // right or bottom values are gaps on the far side. Only gaps are kept, as two offset
        // vectors in the turned frame.
        float[] offsets = {left > 0 ? left : 0, top > 0 ? top : 0, right < 0 ? right : 0, bottom < 0 ? bottom : 0};
        Matrix rotate = new Matrix();
        rotate.setRotate(angleOf(m));
        // The rotation has no translation, so it turns the two offset vectors back into view space
        // without moving them.
        rotate.mapPoints(offsets);
        // Shifting against the summed gaps closes them. With angle 0, a 10 px gap on the left
        // gives a shift of −10, and a right edge 5 px short gives +5.
        m.postTranslate(-(offsets[0] + offsets[2]), -(offsets[1] + offsets[3]));
        return m;
    }

    /**
     * Animates the matrix to getFillMatrix() over duration ms, redrawing view on each step.
     */
    public void moveToFillArea(final View view, int duration) {
        cancelAnimation();
        final float[] from = new float[9];
        final float[] to = new float[9];
        matrix.getValues(from);
        // The target is computed once at the start. If the area or the drawable changes during the
        // animation, the animation still ends at the old target.
        getFillMatrix().getValues(to);
        final float[] now = new float[9];
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                // Each of the nine matrix values is interpolated linearly and separately. At
                // fraction 0.5 a translate-x going from 0 to 40 reads 20.
                now[i] = from[i] + (to[i] - from[i]) * fraction;
            }
            matrix.setValues(now);
            // Keeps previousMatrix equal to the shown matrix on every frame, so it holds the last
            // shown frame if the animation is cancelled.
            recordMatrix();
            view.invalidate();
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            // Cancelling leaves the matrix wherever the last frame put it. Clearing the field
            // makes later cancels do nothing.
            animator.cancel();
            animator = null;
        }
    }
}
