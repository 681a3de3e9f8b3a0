/*
 * Chooses one of eight arrangements by theme and builds it in layout() with cutEqual, cut and
 * cross calls from CellPuzzleLayout.
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Four pieces.
 */
public class EightCellLayoutB extends CellPuzzleLayout {

    public EightCellLayoutB(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // Themes 0 to 7: cases 0 to 6 are listed, and 7, like any unlisted value, takes the
        // default branch.
        return 8;
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                cutEqual(0, HORIZONTAL, 4);
                break;
            case 1:
                cutEqual(0, VERTICAL, 4);
                break;
            case 2:
                cross(0, 1f / 2, 1f / 2);
                break;
            case 3:
                // Cases 3 to 6 pair one cut at 1/3 or 2/3 with an equal split into 3 on index 0 or
                // 1, in both directions.
                cut(0, HORIZONTAL, 1f / 3);
                cutEqual(0, VERTICAL, 3);
                break;
            case 4:
                cut(0, HORIZONTAL, 2f / 3);
                cutEqual(1, VERTICAL, 3);
                break;
            case 5:
                cut(0, VERTICAL, 1f / 3);
                cutEqual(0, HORIZONTAL, 3);
                break;
            case 6:
                cut(0, VERTICAL, 2f / 3);
                cutEqual(1, HORIZONTAL, 3);
                break;
            default:
                // Index 1 is cut at 2/3 first and then at 1/3.
                cut(0, VERTICAL, 1f / 2);
                cut(1, HORIZONTAL, 2f / 3);
                cut(1, HORIZONTAL, 1f / 3);
                break;
        }
    }
}
