package maa.orenji.photo_collage_photo_editor.ui.collage;

import android.graphics.PointF;

/**
 * A straight line of a puzzle layout. Horizontal lines run from their start on the left to their
 * end on the right, vertical lines from the top to the bottom. An inner line's ends lie on the
 * lines it is attached to; outer lines have none.
 */
public class Line {

    public enum Direction {
        HORIZONTAL, VERTICAL
    }

    public final PointF start;
    public final PointF end;
    public final Direction direction;
    public Line attachStart;
    public Line attachEnd;

    public Line(PointF start, PointF end, Direction direction) {
        this.start = start;
        this.end = end;
        this.direction = direction;
    }

    /**
     * True when (x, y) lies within extra px of the segment.
     */
    public boolean contains(float x, float y, float extra) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        float lengthSquared = dx * dx + dy * dy;
        // t is the projection of (x, y) onto the segment, clamped to [0, 1] so points beyond an
        // end are measured to that end. For example, segment (0,0)-(100,0) and point (150,10) give
        // t = 1 and a distance of about 51. A zero-length segment is measured to start.
        float t = lengthSquared == 0 ? 0 : ((x - start.x) * dx + (y - start.y) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        float px = start.x + t * dx - x;
        float py = start.y + t * dy - y;
        // Squared distances are compared, so no square root is needed.
        return px * px + py * py <= extra * extra;
    }

    /**
     * Shifts the line across its direction (down or right for a positive offset), keeping its
     * ends on the lines it is attached to.
     */
    public void move(float offset) {
        // Only the coordinate across the direction changes, so a slanted line keeps its slope.
        if (direction == Direction.HORIZONTAL) {
            start.y += offset;
            end.y += offset;
        } else {
            start.x += offset;
            end.x += offset;
        }
        // The shifted ends have left the attached lines and are slid back onto them.
        attach();
    }

    /**
     * Puts the ends back on the attached lines; the line keeps its own slope.
     */
    public void attach() {
        // Outer lines have no attachments and keep their ends.
        PointF s = attachStart == null ? null : intersection(this, attachStart);
        PointF e = attachEnd == null ? null : intersection(this, attachEnd);
        // start and end are final, so they are updated in place.
        if (s != null) start.set(s);
        if (e != null) end.set(e);
    }

    public float length() {
        return (float) Math.hypot(end.x - start.x, end.y - start.y);
    }

    public static PointF intersection(Line a, Line b) {
        return intersection(a.start, a.end, b.start, b.end);
    }

    /**
     * Crossing point of the unbounded lines p1p2 and p3p4; axis-aligned pairs are exact.
     */
    public static PointF intersection(PointF p1, PointF p2, PointF p3, PointF p4) {
        // Axis-aligned pairs skip the general formula and its float rounding.
        if (p1.x == p2.x && p3.y == p4.y) return new PointF(p1.x, p3.y);
        if (p1.y == p2.y && p3.x == p4.x) return new PointF(p3.x, p1.y);
        float d = (p1.x - p2.x) * (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x);
        // For parallel or degenerate lines the determinant is zero, and p1 is returned instead of
        // dividing by zero.
        if (d == 0) return new PointF(p1.x, p1.y);
        float a = p1.x * p2.y - p1.y * p2.x;
        float b = p3.x * p4.y - p3.y * p4.x;
        return new PointF((a * (p3.x - p4.x) - (p1.x - p2.x) * b) / d,
                (a * (p3.y - p4.y) - (p1.y - p2.y) * b) / d);
    }
}
