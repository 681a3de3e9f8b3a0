package maa.orenji.photo_collage_photo_editor.ui.collage;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the collage layouts: one theme of a layout class, built by cutting the outer bounds
 * into areas with lines. The areas stay sorted by their top-left corner (top, then left) after
 * every cut, so an index in a recipe names the area at that place at that moment.
 */
public abstract class PuzzleLayout {
    /**
     * Pixels. moveLine only refuses a move that takes an area below this size while shrinking it.
     */
    public static final float MIN_AREA_EXTENT = 80;

    public final int theme;
    public final RectF outerBounds = new RectF();
    public final List<Area> areas = new ArrayList<>();
    public final List<Line> lines = new ArrayList<>();
    public final List<Line> outerLines = new ArrayList<>();
    public float padding;
    public float radian;

    public PuzzleLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public abstract int getThemeCount();

    /**
     * Builds the areas of the current theme inside the outer bounds.
     */
    public abstract void layout();

    /**
     * Number of areas. A layout never laid out is laid out on a default square first.
     */
    public int getPieceCount() {
        // One area and no lines means the layout was never laid out. A layout that is truly
        // single-area is therefore laid out again on every call.
        if (areas.size() <= 1 && lines.isEmpty()) {
            setOuterBounds(outerBounds.isEmpty() ? new RectF(0, 0, 1000, 1000) : outerBounds);
            layout();
        }
        return areas.size();
    }

    /**
     * Drops every line and area and starts again from one area filling bounds.
     */
    public void setOuterBounds(RectF bounds) {
        outerBounds.set(bounds);
        // Earlier cuts are dropped first; areas and lines from a previous size are not reused.
        reset();
        // Outer lines get no attachments, so update never moves them.
        Line left = new Line(new PointF(bounds.left, bounds.top), new PointF(bounds.left, bounds.bottom), Line.Direction.VERTICAL);
        Line top = new Line(new PointF(bounds.left, bounds.top), new PointF(bounds.right, bounds.top), Line.Direction.HORIZONTAL);
        Line right = new Line(new PointF(bounds.right, bounds.top), new PointF(bounds.right, bounds.bottom), Line.Direction.VERTICAL);
        Line bottom = new Line(new PointF(bounds.left, bounds.bottom), new PointF(bounds.right, bounds.bottom), Line.Direction.HORIZONTAL);
        outerLines.add(left);
        outerLines.add(top);
        outerLines.add(right);
        outerLines.add(bottom);
        areas.add(newArea(left, top, right, bottom));
    }

    public void reset() {
        areas.clear();
        lines.clear();
        outerLines.clear();
    }

    /**
     * Recomputes the line ends and the areas after a line has moved.
     */
    public void update() {
        // Line ends are refreshed before areas because area corners are read from the line
        // positions.
        for (Line line : lines) {
            line.attach();
        }
        for (Area area : areas) {
            area.update();
        }
    }

    /**
     * Moves an inner line by offset px across its direction. The move is undone when it would
     * make a neighbouring area narrower than MIN_AREA_EXTENT. Returns whether the line moved.
     */
    public boolean moveLine(Line line, float offset) {
        // Extents are recorded before the move so it can tell a shrinking area from one that is
        // already small.
        List<Area> beside = new ArrayList<>();
        List<Float> before = new ArrayList<>();
        for (Area area : areas) {
            if (area.contains(line)) {
                beside.add(area);
                before.add(extent(area, line));
            }
        }
        line.move(offset);
        update();
        for (int i = 0; i < beside.size(); i++) {
            float after = extent(beside.get(i), line);
            // An area 60 px high may grow to 70 px, but a move to 50 px is undone. With
            // MIN_AREA_EXTENT 80, any area at or above 80 may shrink down to 80.
            if (after < MIN_AREA_EXTENT && after < before.get(i)) {
                // The undo moves the line back and re-attaches everything, then reports that
                // nothing moved.
                line.move(-offset);
                update();
                return false;
            }
        }
        return true;
    }

    private float extent(Area area, Line line) {
        // A horizontal line changes the heights of its areas, a vertical line their widths.
        return line.direction == Line.Direction.HORIZONTAL ? area.height() : area.width();
    }

    public Area getArea(int index) {
        return areas.get(index);
    }

    public int getAreaCount() {
        return areas.size();
    }

    public List<Line> getLines() {
        return lines;
    }

    public List<Line> getOuterLines() {
        return outerLines;
    }

    public void setPadding(float padding) {
        this.padding = padding;
        for (Area area : areas) {
            area.setPadding(padding);
        }
    }

    public void setRadian(float radian) {
        this.radian = radian;
        for (Area area : areas) {
            area.setRadian(radian);
        }
    }

    /**
     * How much a grid line leans (0 for straight layouts).
     */
    protected float gridTilt() {
        return 0;
    }

    private Area newArea(Line left, Line top, Line right, Line bottom) {
        Area area = new Area(left, top, right, bottom);
        // The constructor already ran update with zero padding and radian, so the real values are
        // set and update runs again.
        area.padding = padding;
        area.radian = radian;
        area.update();
        return area;
    }

    private void sortAreas() {
        Collections.sort(areas, (a, b) -> {
            // Top-left y is compared exactly and x breaks ties. After cross(0, 0.5, 0.5) on a 1000
            // px square, indices 0 to 3 are the top-left (0,0), top-right (500,0), bottom-left
            // (0,500) and bottom-right (500,500) areas.
            if (a.corners[0].y != b.corners[0].y) return a.corners[0].y < b.corners[0].y ? -1 : 1;
            return Float.compare(a.corners[0].x, b.corners[0].x);
        });
    }

    /**
     * A fraction of 0 gives from; 1 gives to.
     */
    private static PointF along(PointF from, PointF to, float fraction) {
        return new PointF(from.x + (to.x - from.x) * fraction, from.y + (to.y - from.y) * fraction);
    }

    /**
     * A line across area p: horizontal from its left side at fraction a (of the side, from the
     * top) to its right side at b; vertical from its top side at a (from the left) to its bottom
     * side at b.
     */
    private Line newLine(Area area, Line.Direction direction, float a, float b) {
        Line line;
        PointF[] c = area.corners;
        if (direction == Line.Direction.HORIZONTAL) {
            // On an area with corners (0,0), (100,0), (100,200) and (0,200), a horizontal line
            // with a 0.25 and b 0.75 runs from (0,50) to (100,150).
            line = new Line(along(c[0], c[3], a), along(c[1], c[2], b), direction);
            // The new line is attached to the area's sides, so moving a side drags its ends.
            line.attachStart = area.lineLeft;
            line.attachEnd = area.lineRight;
        } else {
            line = new Line(along(c[0], c[1], a), along(c[3], c[2], b), direction);
            line.attachStart = area.lineTop;
            line.attachEnd = area.lineBottom;
        }
        lines.add(line);
        return line;
    }

    /**
     * Cuts area p in two with one line (see newLine).
     */
    protected void cut(int p, Line.Direction direction, float a, float b) {
        // The old area is removed; its four lines are reused by the two new halves.
        Area area = areas.remove(p);
        Line line = newLine(area, direction, a, b);
        if (direction == Line.Direction.HORIZONTAL) {
            areas.add(newArea(area.lineLeft, area.lineTop, area.lineRight, line));
            areas.add(newArea(area.lineLeft, line, area.lineRight, area.lineBottom));
        } else {
            areas.add(newArea(area.lineLeft, area.lineTop, line, area.lineBottom));
            areas.add(newArea(line, area.lineTop, area.lineRight, area.lineBottom));
        }
        // Sorting renumbers the areas, so the index of the next cut refers to this new order.
        sortAreas();
    }

    protected void cut(int p, Line.Direction direction, float ratio) {
        cut(p, direction, ratio, ratio);
    }

    /**
     * Cuts area p into n equal strips: a line at (n-1)/n, then the first part at (n-2)/(n-1),
     * and so on.
     */
    protected void cutEqual(int p, Line.Direction direction, int n) {
        // With n = 3, the first cut at 2/3 keeps the top or left part at index p, since its
        // top-left corner is unchanged. That part is then cut at 1/2, giving three strips of 1/3
        // each. An n of 1 or less cuts nothing.
        for (int parts = n; parts > 1; parts--) {
            cut(p, direction, (parts - 1f) / parts);
        }
    }

    /**
     * A full-width horizontal line (left side at ha, right side at hb) and a full-height vertical
     * line (top at va, bottom at vb) across area p: four parts.
     */
    protected void cross(int p, float ha, float hb, float va, float vb) {
        Area area = areas.remove(p);
        Line h = newLine(area, Line.Direction.HORIZONTAL, ha, hb);
        // Both lines are attached to the area's sides, not to each other, so each can be moved
        // across the other.
        Line v = newLine(area, Line.Direction.VERTICAL, va, vb);
        areas.add(newArea(area.lineLeft, area.lineTop, v, h));
        areas.add(newArea(v, area.lineTop, area.lineRight, h));
        areas.add(newArea(area.lineLeft, h, v, area.lineBottom));
        areas.add(newArea(v, h, area.lineRight, area.lineBottom));
        sortAreas();
    }

    protected void cross(int p, float h, float v) {
        cross(p, h, h, v, v);
    }

    /**
     * h full-width horizontal and v full-height vertical lines at equal spacing across area p,
     * each leaning by gridTilt(): (h + 1) * (v + 1) cells.
     */
    protected void grid(int p, int h, int v) {
        Area area = areas.remove(p);
        float tilt = gridTilt();
        // Slots 0 and last hold the area's own sides; inner rows sit at i / (h + 1). With h = 2
        // they sit at 1/3 and 2/3.
        Line[] rows = new Line[h + 2];
        Line[] columns = new Line[v + 2];
        rows[0] = area.lineTop;
        rows[h + 1] = area.lineBottom;
        columns[0] = area.lineLeft;
        columns[v + 1] = area.lineRight;
        for (int i = 1; i <= h; i++) {
            float k = (float) i / (h + 1);
            // Rows rise by 2 * tilt from left to right, and columns below lean the opposite way. A
            // tilt of 0 gives straight lines.
            rows[i] = newLine(area, Line.Direction.HORIZONTAL, k - tilt, k + tilt);
        }
        for (int j = 1; j <= v; j++) {
            float k = (float) j / (v + 1);
            columns[j] = newLine(area, Line.Direction.VERTICAL, k + tilt, k - tilt);
        }
        for (int i = 0; i <= h; i++) {
            for (int j = 0; j <= v; j++) {
                // Cell (i, j) lies between columns j and j + 1 and rows i and i + 1. For example,
                // h = 2 and v = 1 give 3 x 2 = 6 cells.
                areas.add(newArea(columns[j], rows[i], columns[j + 1], rows[i + 1]));
            }
        }
        sortAreas();
    }

    /**
     * Four lines making five areas on a 3 x 3 grid of the whole bounds: a top strip, a right
     * strip, the centre square, a left strip and a bottom strip turning around the centre.
     */
    protected void spiral() {
        // This always takes area 0, so it has to run on the uncut bounds.
        Area area = areas.remove(0);
        PointF[] c = area.corners;
        float third = 1f / 3;
        float twoThirds = 2f / 3;
        Line h1 = new Line(along(c[0], c[3], third), new PointF(), Line.Direction.HORIZONTAL);
        Line v2 = new Line(along(c[0], c[1], twoThirds), new PointF(), Line.Direction.VERTICAL);
        Line h2 = new Line(new PointF(), along(c[1], c[2], twoThirds), Line.Direction.HORIZONTAL);
        Line v1 = new Line(new PointF(), along(c[3], c[2], third), Line.Direction.VERTICAL);
        // Each line's free end is placed on the inner line it meets: h1 at x 2/3, v2 at y 2/3, h2
        // at x 1/3, and v1 at y 1/3.
        h1.end.set(along(c[0], c[1], twoThirds).x, h1.start.y);
        v2.end.set(v2.start.x, along(c[0], c[3], twoThirds).y);
        h2.start.set(along(c[0], c[1], third).x, h2.end.y);
        v1.start.set(v1.end.x, along(c[0], c[3], third).y);
        // Each inner line has one end on an outer side and the other on the next inner line.
        // Together they form the cycle h1, v2, h2, v1, h1.
        h1.attachStart = area.lineLeft;
        h1.attachEnd = v2;
        v2.attachStart = area.lineTop;
        v2.attachEnd = h2;
        h2.attachStart = v1;
        h2.attachEnd = area.lineRight;
        v1.attachStart = h1;
        v1.attachEnd = area.lineBottom;
        lines.add(h1);
        lines.add(v2);
        lines.add(h2);
        lines.add(v1);
        areas.add(newArea(area.lineLeft, area.lineTop, v2, h1));
        areas.add(newArea(v2, area.lineTop, area.lineRight, h2));
        // The centre area is the only one bounded by four inner lines.
        areas.add(newArea(v1, h1, v2, h2));
        areas.add(newArea(area.lineLeft, h1, v1, area.lineBottom));
        areas.add(newArea(v1, h2, area.lineRight, area.lineBottom));
        sortAreas();
    }
}
