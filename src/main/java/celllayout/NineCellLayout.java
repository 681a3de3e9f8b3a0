/*
 * Builds one of nine collage arrangements on CellPuzzleLayout. The constructor passes the theme
 * number up, and layout() switches on the inherited theme field to make a fixed series of cut,
 * cutEqual, cross and grid calls. getThemeCount() reports 9, which matches cases 0 to 7 plus the
 * default branch.
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Seven pieces.
 */
public class NineCellLayout extends CellPuzzleLayout {

    public NineCellLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // Nine themes map to cases 0–7 plus the default, so any theme outside 0–7, including a
        // negative value, takes the default arrangement.
        return 9;
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                // The ratio is written as 1f / 2 so the division is done in float and gives 0.5;
                // plain 1 / 2 would be integer division and pass 0.
                cut(0, HORIZONTAL, 1f / 2);
                cutEqual(1, VERTICAL, 4);
                cutEqual(0, VERTICAL, 3);
                break;
            case 1:
                // Case 1 repeats case 0 with HORIZONTAL and VERTICAL swapped, and cases 5 and 6
                // pair up the same way.
                cut(0, VERTICAL, 1f / 2);
                cutEqual(1, HORIZONTAL, 4);
                cutEqual(0, HORIZONTAL, 3);
                break;
            case 2:
                cut(0, HORIZONTAL, 1f / 2);
                grid(1, 1, 2);
                break;
            case 3:
                cut(0, HORIZONTAL, 2f / 3);
                cutEqual(1, VERTICAL, 3);
                cross(0, 1f / 2, 1f / 2);
                break;
            case 4:
                cutEqual(0, VERTICAL, 3);
                cutEqual(2, HORIZONTAL, 3);
                cutEqual(0, HORIZONTAL, 3);
                break;
            case 5:
                cut(0, HORIZONTAL, 2f / 3);
                cut(1, VERTICAL, 3f / 4);
                cut(0, HORIZONTAL, 1f / 2);
                cut(1, VERTICAL, 2f / 5);
                cutEqual(0, VERTICAL, 3);
                break;
            case 6:
                cut(0, VERTICAL, 2f / 3);
                cut(1, HORIZONTAL, 3f / 4);
                cut(0, VERTICAL, 1f / 2);
                cut(1, HORIZONTAL, 2f / 5);
                cutEqual(0, HORIZONTAL, 3);
                break;
            case 7:
                cut(0, VERTICAL, 1f / 4);
                cut(1, VERTICAL, 2f / 3);
                cut(2, HORIZONTAL, 1f / 2);
                cut(1, HORIZONTAL, 3f / 4);
                cut(1, HORIZONTAL, 1f / 3);
                cut(0, HORIZONTAL, 1f / 2);
                break;
            default:
                cut(0, HORIZONTAL, 1f / 4);
                cut(1, HORIZONTAL, 2f / 3);
                cutEqual(2, VERTICAL, 3);
                cutEqual(0, VERTICAL, 3);
                break;
        }
    }
}
