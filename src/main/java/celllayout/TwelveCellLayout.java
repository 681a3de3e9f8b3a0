/*
 * Twelve six-part arrangements on CellPuzzleLayout. layout() switches on the inherited theme, and
 * most cases begin with a cross() at chosen ratios followed by two half cuts at specific indices.
 * getThemeCount() returns 12, covering cases 0–10 and the default, which also receives any
 * out-of-range theme.
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Six pieces.
 */
public class TwelveCellLayout extends CellPuzzleLayout {

    public TwelveCellLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        return 12;
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                grid(0, 2, 1);
                break;
            case 1:
                grid(0, 1, 2);
                break;
            case 2:
                // Themes 2 and 3 swap the cross ratios (2/3, 1/2 against 1/2, 2/3) and also the
                // direction of their follow-up cuts. Themes 4 and 5 pair up the same way using
                // 1/3.
                cross(0, 2f / 3, 1f / 2);
                cut(3, VERTICAL, 1f / 2);
                cut(2, VERTICAL, 1f / 2);
                break;
            case 3:
                cross(0, 1f / 2, 2f / 3);
                cut(3, HORIZONTAL, 1f / 2);
                cut(1, HORIZONTAL, 1f / 2);
                break;
            case 4:
                cross(0, 1f / 2, 1f / 3);
                cut(2, HORIZONTAL, 1f / 2);
                cut(0, HORIZONTAL, 1f / 2);
                break;
            case 5:
                cross(0, 1f / 3, 1f / 2);
                cut(1, VERTICAL, 1f / 2);
                cut(0, VERTICAL, 1f / 2);
                break;
            case 6:
                // 4f / 5 relies on float division; with integer literals, 4 / 5 would pass 0.
                cut(0, HORIZONTAL, 4f / 5);
                cutEqual(1, VERTICAL, 5);
                break;
            case 7:
                // Theme 7 alone uses no cross() or grid(), only five cut() calls with ratios 1/4,
                // 2/3, 1/4, 2/3 and 1/2.
                cut(0, HORIZONTAL, 1f / 4);
                cut(1, HORIZONTAL, 2f / 3);
                cut(1, VERTICAL, 1f / 4);
                cut(2, VERTICAL, 2f / 3);
                cut(4, VERTICAL, 1f / 2);
                break;
            case 8:
                cross(0, 1f / 3, 1f / 3);
                cut(1, VERTICAL, 1f / 2);
                cut(4, HORIZONTAL, 1f / 2);
                break;
            case 9:
                cross(0, 2f / 3, 1f / 3);
                cut(3, VERTICAL, 1f / 2);
                cut(0, HORIZONTAL, 1f / 2);
                break;
            case 10:
                cross(0, 2f / 3, 2f / 3);
                cut(2, VERTICAL, 1f / 2);
                cut(1, HORIZONTAL, 1f / 2);
                break;
            default:
                cross(0, 1f / 3, 2f / 3);
                cut(3, HORIZONTAL, 1f / 2);
                cut(0, VERTICAL, 1f / 2);
                break;
        }
    }
}
