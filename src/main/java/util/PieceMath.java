package util;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Matrix helpers for collage pieces.
 */
public final class PieceMath {
    public static final Matrix tempMatrix = new Matrix();

    private PieceMath() {
    }

    /**
     * The smallest matrix scale at which the piece, at its current angle, can cover the bounds of
     * its area.
     */
    public static float getMinScale(PieceTransform piece) {
        Matrix rotate = new Matrix();
        // Turning the area bounds by minus the image angle puts them in the image's frame. The
        // image must cover their bounding box. For example, a 100×100 area at 45° needs
        // 141.4×141.4, so a 100×100 image needs scale 1.414.
        rotate.setRotate(-piece.getMatrixAngle());
        float[] corners = getCornersFromRect(piece.area.getBounds());
        rotate.mapPoints(corners);
        RectF r = trapToRect(corners);
        return Math.max(r.width() / piece.getWidth(), r.height() / piece.getHeight());
    }

    public static float[] getCornersFromRect(RectF r) {
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    /**
     * Bounding rect of the point pairs, each coordinate rounded to 0.1 first.
     */
    public static RectF trapToRect(float[] points) {
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Reads x at i-1 and y at i. A trailing odd value is ignored, and an empty array gives an
        // infinite rect.
        for (int i = 1; i < points.length; i += 2) {
            // Rounding to 0.1 absorbs rotation noise, so 99.99997 becomes 100.0 and an exact fit
            // still passes contains().
            float x = Math.round(points[i - 1] * 10) / 10f;
            float y = Math.round(points[i] * 10) / 10f;
            rect.left = Math.min(rect.left, x);
            rect.top = Math.min(rect.top, y);
            rect.right = Math.max(rect.right, x);
            rect.bottom = Math.max(rect.bottom, y);
        }
        rect.sort();
        return rect;
    }
}
