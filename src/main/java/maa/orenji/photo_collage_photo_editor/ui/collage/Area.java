package maa.orenji.photo_collage_photo_editor.ui.collage;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Arrays;
import java.util.List;

/**
 * One cell of a puzzle layout: the quadrilateral between its four lines. Cell layouts give
 * rectangles, slot layouts slanted quadrilaterals. The drawn shape is inset by the padding and its
 * corners are rounded by the radian.
 */
public class Area {
    /**
     * The four lines are shared with neighbouring areas and with the layout, so moving one line
     * reshapes every area that holds it.
     */
    public final Line lineLeft;
    public final Line lineTop;
    public final Line lineRight;
    public final Line lineBottom;

    // corners of the raw area and of the padded area, in the order left-top, right-top,
    // right-bottom, left-bottom
    public final PointF[] corners = new PointF[4];
    public final PointF[] paddedCorners = new PointF[4];
    public float padding;
    public float radian;
    private final Path path = new Path();
    private final RectF bounds = new RectF();

    public Area(Line left, Line top, Line right, Line bottom) {
        this.lineLeft = left;
        this.lineTop = top;
        this.lineRight = right;
        this.lineBottom = bottom;
        // Padding and radian are still zero here; PuzzleLayout.newArea sets both and calls update
        // again.
        update();
    }

    public List<Line> getLines() {
        return Arrays.asList(lineLeft, lineTop, lineRight, lineBottom);
    }

    public boolean contains(Line line) {
        return line == lineLeft || line == lineTop || line == lineRight || line == lineBottom;
    }

    /**
     * Recomputes the corners from the lines and the inset corners from the padding.
     */
    public void update() {
        // Corners come from the unbounded lines, so they stay right after a line has moved and its
        // ends were re-attached.
        corners[0] = Line.intersection(lineLeft, lineTop);
        corners[1] = Line.intersection(lineRight, lineTop);
        corners[2] = Line.intersection(lineRight, lineBottom);
        corners[3] = Line.intersection(lineLeft, lineBottom);
        // The corner average only decides which side of each edge is inward. It lies inside a
        // convex quadrilateral.
        float cx = (corners[0].x + corners[1].x + corners[2].x + corners[3].x) / 4;
        float cy = (corners[0].y + corners[1].y + corners[2].y + corners[3].y) / 4;
        PointF[][] sides = new PointF[4][];
        // side i runs from corner i-1 to corner i: 0 left, 1 top, 2 right, 3 bottom
        sides[0] = inset(corners[3], corners[0], cx, cy);
        sides[1] = inset(corners[0], corners[1], cx, cy);
        sides[2] = inset(corners[1], corners[2], cx, cy);
        sides[3] = inset(corners[2], corners[3], cx, cy);
        for (int i = 0; i < 4; i++) {
            PointF[] a = sides[i];
            PointF[] b = sides[(i + 1) % 4];
            // Padded corner i is where inset side i meets inset side i+1. For example, left and
            // top give corner 0, the left-top corner.
            paddedCorners[i] = Line.intersection(a[0], a[1], b[0], b[1]);
        }
        bounds.set(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        for (PointF p : paddedCorners) {
            bounds.union(p.x, p.y);
        }
        bounds.sort();
        buildPath();
    }

    private PointF[] inset(PointF p, PointF q, float cx, float cy) {
        float dx = q.x - p.x;
        float dy = q.y - p.y;
        float length = (float) Math.hypot(dx, dy);
        // A zero-length side has no normal, and zero padding needs none, so the side is returned
        // unchanged.
        if (length == 0 || padding == 0) {
            return new PointF[]{new PointF(p.x, p.y), new PointF(q.x, q.y)};
        }
        // This is the unit normal of the side, flipped toward the centre so the inset always moves
        // inward whatever the corner order. For example, side (0,0)-(100,0) with its centre at y
        // 50 keeps the normal (0,1).
        float nx = -dy / length;
        float ny = dx / length;
        if (nx * (cx - p.x) + ny * (cy - p.y) < 0) {
            nx = -nx;
            ny = -ny;
        }
        return new PointF[]{new PointF(p.x + nx * padding, p.y + ny * padding),
                new PointF(q.x + nx * padding, q.y + ny * padding)};
    }

    private void buildPath() {
        path.reset();
        if (radian <= 0) {
            path.moveTo(paddedCorners[0].x, paddedCorners[0].y);
            for (int i = 1; i < 4; i++) {
                path.lineTo(paddedCorners[i].x, paddedCorners[i].y);
            }
            path.close();
            return;
        }
        // Each corner becomes a quadratic curve with the corner as control point, running from a
        // point on the side before it to a point on the side after it.
        for (int i = 0; i < 4; i++) {
            PointF corner = paddedCorners[i];
            PointF before = toward(corner, paddedCorners[(i + 3) % 4]);
            PointF after = toward(corner, paddedCorners[(i + 1) % 4]);
            if (i == 0) {
                path.moveTo(before.x, before.y);
            } else {
                path.lineTo(before.x, before.y);
            }
            path.quadTo(corner.x, corner.y, after.x, after.y);
        }
        path.close();
    }

    // the point radian px from corner toward other, at most half the side
    private PointF toward(PointF corner, PointF other) {
        float length = (float) Math.hypot(other.x - corner.x, other.y - corner.y);
        // With a 40 px side and radian 30, t = min(30, 20) / 40 = 0.5, so the two curves on that
        // side meet at its midpoint rather than overlapping.
        float t = length == 0 ? 0 : Math.min(radian, length / 2) / length;
        return new PointF(corner.x + (other.x - corner.x) * t, corner.y + (other.y - corner.y) * t);
    }

    public void setPadding(float padding) {
        this.padding = padding;
        update();
    }

    public void setRadian(float radian) {
        this.radian = radian;
        update();
    }

    public Path getPath() {
        return path;
    }

    /**
     * Bounding rect of the padded area.
     */
    public RectF getBounds() {
        return bounds;
    }

    public float centerX() {
        return bounds.centerX();
    }

    public float centerY() {
        return bounds.centerY();
    }

    /**
     * left, top, right and bottom use the raw corners, while centerX, centerY and getBounds use
     * the padded ones.
     */
    public float left() {
        return Math.min(corners[0].x, corners[3].x);
    }

    public float top() {
        return Math.min(corners[0].y, corners[1].y);
    }

    public float right() {
        return Math.max(corners[1].x, corners[2].x);
    }

    public float bottom() {
        return Math.max(corners[2].y, corners[3].y);
    }

    /**
     * The narrowest horizontal extent of the raw area.
     */
    public float width() {
        // For corners (0,0), (100,0), (120,50) and (10,50), the result is min(100, 110) = 100.
        return Math.min(corners[1].x - corners[0].x, corners[2].x - corners[3].x);
    }

    public float height() {
        return Math.min(corners[3].y - corners[0].y, corners[2].y - corners[1].y);
    }

    /**
     * The two raw corners of the side lying on line, or null when line is not one of its sides.
     */
    public PointF[] getSide(Line line) {
        // Each side is returned in the direction of its line: left and right from top to bottom,
        // top and bottom from left to right.
        if (line == lineLeft) return new PointF[]{corners[0], corners[3]};
        if (line == lineTop) return new PointF[]{corners[0], corners[1]};
        if (line == lineRight) return new PointF[]{corners[1], corners[2]};
        if (line == lineBottom) return new PointF[]{corners[3], corners[2]};
        return null;
    }

    /**
     * True when (x, y) lies inside the raw quadrilateral.
     */
    public boolean contains(float x, float y) {
        // With corners ordered clockwise on screen (y grows downward), an inside point has a
        // non-negative cross product against every edge. Points on an edge count as inside. This
        // holds for convex areas only.
        for (int i = 0; i < 4; i++) {
            PointF p = corners[i];
            PointF q = corners[(i + 1) % 4];
            if ((q.x - p.x) * (y - p.y) - (q.y - p.y) * (x - p.x) < 0) {
                return false;
            }
        }
        return true;
    }
}
