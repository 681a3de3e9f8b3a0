/*
 * Chooses one of eleven arrangements by theme; layout() builds it from a fixed sequence of grid,
 * cut and cutEqual calls inherited from CellPuzzleLayout.
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Eight pieces.
 */
public class EightCellLayoutA extends CellPuzzleLayout {

    public EightCellLayoutA(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // Eleven themes, 0 to 10: cases 0 to 9 are listed, and theme 10 reaches the default
        // branch, as does any other value.
        return 11;
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                grid(0, 3, 1);
                break;
            case 1:
                grid(0, 1, 3);
                break;
            case 2:
                cutEqual(0, VERTICAL, 4);
                // Fractions are float literals: 4f / 5 is 0.8, while 4 / 5 in int arithmetic would
                // be 0. The indices run from 3 down to 0.
                cut(3, HORIZONTAL, 4f / 5);
                cut(2, HORIZONTAL, 3f / 5);
                cut(1, HORIZONTAL, 2f / 5);
                cut(0, HORIZONTAL, 1f / 5);
                break;
            case 3:
                cutEqual(0, HORIZONTAL, 4);
                cut(3, VERTICAL, 4f / 5);
                cut(2, VERTICAL, 3f / 5);
                cut(1, VERTICAL, 2f / 5);
                cut(0, VERTICAL, 1f / 5);
                break;
            case 4:
                cutEqual(0, VERTICAL, 4);
                // Same calls as case 2 with the fractions reversed, 1/5 on index 3 up to 4/5 on
                // index 0; case 5 does the same for case 3.
                cut(3, HORIZONTAL, 1f / 5);
                cut(2, HORIZONTAL, 2f / 5);
                cut(1, HORIZONTAL, 3f / 5);
                cut(0, HORIZONTAL, 4f / 5);
                break;
            case 5:
                cutEqual(0, HORIZONTAL, 4);
                cut(3, VERTICAL, 1f / 5);
                cut(2, VERTICAL, 2f / 5);
                cut(1, VERTICAL, 3f / 5);
                cut(0, VERTICAL, 4f / 5);
                break;
            // Cases 6 and 7 use the same counts 3, 3, 2, 3 on indices 0, 2, 1, 0 with HORIZONTAL
            // and VERTICAL swapped.
            case 6:
                cutEqual(0, HORIZONTAL, 3);
                cutEqual(2, VERTICAL, 3);
                cutEqual(1, VERTICAL, 2);
                cutEqual(0, VERTICAL, 3);
                break;
            case 7:
                cutEqual(0, VERTICAL, 3);
                cutEqual(2, HORIZONTAL, 3);
                cutEqual(1, HORIZONTAL, 2);
                cutEqual(0, HORIZONTAL, 3);
                break;
            case 8:
                // Index 0 is cut twice here, at 4/5 and then at 1/2, with index 1 split into five
                // between them.
                cut(0, HORIZONTAL, 4f / 5);
                cutEqual(1, VERTICAL, 5);
                cut(0, HORIZONTAL, 1f / 2);
                cut(1, VERTICAL, 1f / 2);
                break;
            case 9:
                cutEqual(0, HORIZONTAL, 3);
                cutEqual(2, VERTICAL, 2);
                cutEqual(1, VERTICAL, 3);
                cut(0, VERTICAL, 3f / 4);
                cut(0, VERTICAL, 1f / 3);
                break;
            default:
                grid(0, 2, 1);
                cut(5, VERTICAL, 1f / 2);
                cut(4, VERTICAL, 1f / 2);
                break;
        }
    }
}
