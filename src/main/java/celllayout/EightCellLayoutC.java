/*
 * Chooses one of eight arrangements by theme and builds it in layout() from grid, cut and cutEqual
 * calls in CellPuzzleLayout.
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Nine pieces.
 */
public class EightCellLayoutC extends CellPuzzleLayout {

    public EightCellLayoutC(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // Themes 0 to 7: cases 0 to 6 are listed, and 7, like any unlisted value, runs the default
        // branch.
        return 8;
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                grid(0, 2, 2);
                break;
            case 1:
                // Index 0 is cut twice in the same direction, at 3/4 and then at 1/3, before
                // indices 2 and 0 are split into four.
                cut(0, VERTICAL, 3f / 4);
                cut(0, VERTICAL, 1f / 3);
                cutEqual(2, HORIZONTAL, 4);
                cutEqual(0, HORIZONTAL, 4);
                break;
            case 2:
                cut(0, HORIZONTAL, 3f / 4);
                cut(0, HORIZONTAL, 1f / 3);
                cutEqual(2, VERTICAL, 4);
                cutEqual(0, VERTICAL, 4);
                break;
            case 3:
                // Cases 3 to 6 mix that 3/4-then-1/3 pair with equal splits into three, and after
                // the first step visit indices 2, 1 and 0 in that order.
                cut(0, HORIZONTAL, 3f / 4);
                cut(0, HORIZONTAL, 1f / 3);
                cutEqual(2, VERTICAL, 3);
                cut(1, VERTICAL, 3f / 4);
                cut(1, VERTICAL, 1f / 3);
                cutEqual(0, VERTICAL, 3);
                break;
            case 4:
                cut(0, VERTICAL, 3f / 4);
                cut(0, VERTICAL, 1f / 3);
                cutEqual(2, HORIZONTAL, 3);
                cut(1, HORIZONTAL, 3f / 4);
                cut(1, HORIZONTAL, 1f / 3);
                cutEqual(0, HORIZONTAL, 3);
                break;
            case 5:
                // Cases 5 and 6 swap the roles of cases 4 and 3: where those use the pair, these
                // use an equal split into three, and the other way round.
                cutEqual(0, VERTICAL, 3);
                cut(2, HORIZONTAL, 3f / 4);
                cut(2, HORIZONTAL, 1f / 3);
                cutEqual(1, HORIZONTAL, 3);
                cut(0, HORIZONTAL, 3f / 4);
                cut(0, HORIZONTAL, 1f / 3);
                break;
            case 6:
                cutEqual(0, HORIZONTAL, 3);
                cut(2, VERTICAL, 3f / 4);
                cut(2, VERTICAL, 1f / 3);
                cutEqual(1, VERTICAL, 3);
                cut(0, VERTICAL, 3f / 4);
                cut(0, VERTICAL, 1f / 3);
                break;
            default:
                cut(0, HORIZONTAL, 1f / 2);
                // The default branch makes one cut at 1/2, then calls grid on index 1 with 1 and
                // 3.
                grid(1, 1, 3);
                break;
        }
    }
}
