/*
 * Checks the puzzle layout classes from the celllayout and slotlayout packages, together with the
 * piece helpers in util. Each layout is built for one theme index through a Factory, given outer
 * bounds with setOuterBounds, and only then laid out with layout(). After layout its areas, lines
 * and padding are compared with expected rectangles. The order matters: getArea, moveLine and
 * setPadding all act on the areas that layout() has already produced. The last two tests use a
 * PieceTransform inside a laid-out area to check PieceMath's minimum scale under rotation and the
 * rounding in trapToRect.
 */
package maa.orenji.photo_collage_photo_editor.ui.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import celllayout.EightCellLayoutA;
import celllayout.EightCellLayoutB;
import celllayout.EightCellLayoutC;
import celllayout.NineCellLayout;
import celllayout.SeventeenCellLayout;
import celllayout.SixCellLayoutA;
import celllayout.SixCellLayoutB;
import celllayout.SixCellLayoutC;
import celllayout.TwelveCellLayout;
import slotlayout.FourSlotLayout;
import slotlayout.SixSlotLayout;
import slotlayout.TwoSlotLayout;
import util.PieceMath;
import util.PieceTransform;

/** The layout recipes and the geometry rules of the puzzle engine. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleLayoutTest {

    /**
     * Takes a constructor reference that accepts the theme index, so the same checks can run over
     * every layout class listed in the tests.
     */
    private interface Factory {
        PuzzleLayout make(int theme);
    }

    /**
     * The theme count comes from the theme 0 instance and must equal the number of counts given. A
     * fresh layout is then built for each theme and must report that theme's piece count and its
     * own index. For example, FourSlotLayout with 2, 2, 4, 6 means four themes, and theme 2 has 4
     * pieces.
     */
    private static void assertCounts(Factory factory, int... counts) {
        assertEquals(counts.length, factory.make(0).getThemeCount());
        for (int theme = 0; theme < counts.length; theme++) {
            PuzzleLayout layout = factory.make(theme);
            assertEquals("theme " + theme, counts[theme], layout.getPieceCount());
            assertEquals(theme, layout.getTheme());
        }
    }

    /**
     * Builds an array holding themes copies of count, so repeat(3, 6) gives {3, 3, 3, 3, 3, 3} for
     * a class whose six themes all have 3 pieces.
     */
    private static int[] repeat(int count, int themes) {
        int[] counts = new int[themes];
        Arrays.fill(counts, count);
        return counts;
    }

    @Test
    public void eachLayoutClassGivesThePieceCountOfEachTheme() {
        assertCounts(FourSlotLayout::new, 2, 2, 4, 6);
        assertCounts(TwoSlotLayout::new, 2, 2);
        assertCounts(SixSlotLayout::new, repeat(3, 6));
        assertCounts(SixCellLayoutA::new, 2, 2, 4, 6, 6, 9);
        assertCounts(SixCellLayoutC::new, repeat(2, 6));
        assertCounts(SixCellLayoutB::new, repeat(3, 6));
        assertCounts(EightCellLayoutB::new, repeat(4, 8));
        assertCounts(SeventeenCellLayout::new, repeat(5, 17));
        assertCounts(TwelveCellLayout::new, repeat(6, 12));
        assertCounts(NineCellLayout::new, repeat(7, 9));
        assertCounts(EightCellLayoutA::new, repeat(8, 11));
        assertCounts(EightCellLayoutC::new, repeat(9, 8));
    }

    /**
     * Shoelace formula: each corner is paired with the next one, and the modulo wraps the last
     * corner back to the first. The absolute value makes the winding direction irrelevant. For the
     * square (0,0),(2,0),(2,2),(0,2) the terms are 0, 4, 4, 0, so the area is 8 / 2 = 4.
     */
    private static float polygonArea(PointF[] p) {
        float sum = 0;
        for (int i = 0; i < p.length; i++) {
            PointF a = p[i];
            PointF b = p[(i + 1) % p.length];
            sum += a.x * b.y - b.x * a.y;
        }
        return Math.abs(sum) / 2;
    }

    @Test
    public void areasTileTheBoundsWithoutOverlap() {
        // All twelve layout classes; every theme of each one must tile a 900 x 600 rectangle.
        List<Factory> factories = Arrays.asList(FourSlotLayout::new, TwoSlotLayout::new, SixSlotLayout::new,
                SixCellLayoutA::new, SixCellLayoutC::new, SixCellLayoutB::new, EightCellLayoutB::new,
                SeventeenCellLayout::new, TwelveCellLayout::new, NineCellLayout::new, EightCellLayoutA::new,
                EightCellLayoutC::new);
        for (Factory factory : factories) {
            for (int theme = 0; theme < factory.make(0).getThemeCount(); theme++) {
                PuzzleLayout layout = factory.make(theme);
                layout.setOuterBounds(new RectF(0, 0, 900, 600));
                layout.layout();
                float total = 0;
                for (Area area : layout.areas) {
                    total += polygonArea(area.corners);
                    // The 0.01 margin allows for float rounding of the cut positions.
                    assertTrue(area.left() >= -0.01f && area.right() <= 900.01f);
                    assertTrue(area.top() >= -0.01f && area.bottom() <= 600.01f);
                    // the area's centre belongs to no other area
                    for (Area other : layout.areas) {
                        if (other != area) {
                            // With no area's centre inside another area and the areas summing to
                            // the whole rectangle, there are no gaps and no obvious overlaps.
                            assertTrue(!other.contains(area.getBounds().centerX(), area.getBounds().centerY()));
                        }
                    }
                }
                // The areas must add up to 900 * 600 = 540000, within 1.
                assertEquals(layout.getClass().getSimpleName() + " " + theme, 900 * 600, total, 1f);
            }
        }
    }

    @Test
    public void paddingLeavesTwiceItBetweenPiecesAndOnceAtTheBorder() {
        PuzzleLayout layout = new EightCellLayoutB(2);
        layout.setOuterBounds(new RectF(0, 0, 900, 900));
        layout.layout();
        // Padding is set after layout and applies to the areas already cut. The 900 x 900 square
        // splits at 450, and each edge moves in by 10. Borders end up at 10 and 890, and
        // neighbouring pieces sit at 440 and 460, which leaves a gap of 20.
        layout.setPadding(10);
        assertEquals(new RectF(10, 10, 440, 440), layout.getArea(0).getBounds());
        assertEquals(new RectF(460, 10, 890, 440), layout.getArea(1).getBounds());
        assertEquals(new RectF(10, 460, 440, 890), layout.getArea(2).getBounds());
        assertEquals(new RectF(460, 460, 890, 890), layout.getArea(3).getBounds());
    }

    @Test
    public void areasAreSortedByTopThenLeftAfterEveryCut() {
        // SixCellLayoutB theme 3: H@1/2, then the bottom half ([1]) is cut in two
        PuzzleLayout layout = new SixCellLayoutB(3);
        layout.setOuterBounds(new RectF(0, 0, 600, 600));
        layout.layout();
        // The full-width top half must stay first, and the two halves of the bottom follow left to
        // right, so index order is top edge first, then left edge.
        assertEquals(new RectF(0, 0, 600, 300), bounds(layout.getArea(0)));
        assertEquals(new RectF(0, 300, 300, 600), bounds(layout.getArea(1)));
        assertEquals(new RectF(300, 300, 600, 600), bounds(layout.getArea(2)));
    }

    private static RectF bounds(Area area) {
        // Rebuilds the rectangle from the area's own edge accessors instead of using getBounds.
        return new RectF(area.left(), area.top(), area.right(), area.bottom());
    }

    @Test
    public void slotLinesRunFromOneFractionToTheOther() {
        PuzzleLayout layout = new TwoSlotLayout(0);
        layout.setOuterBounds(new RectF(0, 0, 1000, 1000));
        layout.layout();
        Line line = layout.getLines().get(0);
        // On a 1000 x 1000 square the slanted line starts 0.56 of the height down the left edge
        // and ends 0.44 down the right edge.
        assertEquals(new PointF(0, 560), line.start);
        assertEquals(new PointF(1000, 440), line.end);
    }

    @Test
    public void movingALineResizesBothNeighboursButKeepsTheMinimum() {
        PuzzleLayout layout = new SixCellLayoutC(0);
        layout.setOuterBounds(new RectF(0, 0, 600, 600));
        layout.layout();
        Line line = layout.getLines().get(0);
        // The first line splits the 600-high square into two 300-high areas. Moving it 100 down
        // makes them 400 and 200.
        assertTrue(layout.moveLine(line, 100));
        assertEquals(400, layout.getArea(0).height(), 0.01f);
        assertEquals(200, layout.getArea(1).height(), 0.01f);
        // A further 150 would leave the lower area only 50 high, so the move is refused, returns
        // false and leaves the heights as they were.
        assertTrue(!layout.moveLine(line, 150));
        assertEquals(200, layout.getArea(1).height(), 0.01f);
    }

    @Test
    public void minScaleMakesARotatedPieceCoverItsArea() {
        PuzzleLayout layout = new SixCellLayoutC(1);
        layout.setOuterBounds(new RectF(0, 0, 600, 400));
        layout.layout();
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        PieceTransform piece = new PieceTransform(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap),
                layout.getArea(0), new Matrix());
        // fillArea sets the 100 x 50 image to cover the area. Rotating it 30 degrees about the
        // area's centre then uncovers the area's corners.
        piece.fillArea();
        piece.matrix.postRotate(30, piece.area.centerX(), piece.area.centerY());
        assertTrue(!piece.isFilledArea());
        float minScale = PieceMath.getMinScale(piece);
        // Scales by the ratio of the wanted scale to the current one about the centre, so the
        // matrix scale becomes exactly minScale and the 30-degree angle is kept.
        piece.postScale(minScale / piece.getMatrixScale(), minScale / piece.getMatrixScale(), new PointF(piece.area.centerX(), piece.area.centerY()));
        assertEquals(30, piece.getMatrixAngle(), 0.01f);
        assertTrue(piece.isFilledArea());
        // every corner of the area maps back inside the image
        Matrix inverse = new Matrix();
        piece.matrix.invert(inverse);
        // Eight floats, one x,y pair for each of the area's four corners. Mapped through the
        // inverse matrix, each must land inside the 100 x 50 bitmap, allowing 0.1 of slack.
        float[] corners = PieceMath.getCornersFromRect(piece.area.getBounds());
        inverse.mapPoints(corners);
        for (int i = 0; i < 8; i += 2) {
            assertTrue(corners[i] >= -0.1f && corners[i] <= 100.1f);
            assertTrue(corners[i + 1] >= -0.1f && corners[i + 1] <= 50.1f);
        }
    }

    @Test
    public void trapToRectRoundsToATenthAndSorts() {
        // The points are (10.04,5.06), (2,8), (7,1.01) and (3,3). The smallest and largest x are 2
        // and 10.04, and the smallest and largest y are 1.01 and 8. Rounded to a tenth, that gives
        // (2, 1, 10, 8).
        RectF rect = PieceMath.trapToRect(new float[]{10.04f, 5.06f, 2f, 8f, 7f, 1.01f, 3f, 3f});
        assertEquals(new RectF(2f, 1f, 10f, 8f), rect);
    }
}
