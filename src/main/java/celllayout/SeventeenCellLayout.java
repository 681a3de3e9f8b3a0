/*
 * Provides seventeen collage arrangements: layout() switches on the inherited theme and makes a
 * fixed series of CellPuzzleLayout calls, from single equal splits to cross-based and spiral
 * patterns. Themes 0–15 each have their own case, and theme 16 reaches the default spiral(), which
 * also catches any out-of-range value.
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Five pieces.
 */
public class SeventeenCellLayout extends CellPuzzleLayout {

    public SeventeenCellLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // This count must stay equal to the number of distinct arrangements, which is 16 explicit
        // cases plus the default.
        return 17;
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                // Themes 0 and 1 are the same five-way equal split, one HORIZONTAL and one
                // VERTICAL.
                cutEqual(0, HORIZONTAL, 5);
                break;
            case 1:
                cutEqual(0, VERTICAL, 5);
                break;
            case 2:
                // Themes 2 and 3 both start with a HORIZONTAL cut, at 2/5 and 3/5, and then differ
                // in the indices they split further.
                cut(0, HORIZONTAL, 2f / 5);
                cut(0, VERTICAL, 1f / 2);
                cutEqual(2, VERTICAL, 3);
                break;
            case 3:
                cut(0, HORIZONTAL, 3f / 5);
                cutEqual(0, VERTICAL, 3);
                cut(3, VERTICAL, 1f / 2);
                break;
            case 4:
                cut(0, VERTICAL, 2f / 5);
                cutEqual(0, HORIZONTAL, 3);
                cut(1, HORIZONTAL, 1f / 2);
                break;
            case 5:
                cut(0, VERTICAL, 2f / 5);
                cutEqual(1, HORIZONTAL, 3);
                cut(0, HORIZONTAL, 1f / 2);
                break;
            case 6:
                // Themes 6 to 9 cut at 3/4 or 1/4 and then pass index 1 or 0 to a four-way
                // cutEqual. Themes 6 and 7 are the HORIZONTAL forms, 8 and 9 the VERTICAL ones.
                cut(0, HORIZONTAL, 3f / 4);
                cutEqual(1, VERTICAL, 4);
                break;
            case 7:
                cut(0, HORIZONTAL, 1f / 4);
                cutEqual(0, VERTICAL, 4);
                break;
            case 8:
                cut(0, VERTICAL, 3f / 4);
                cutEqual(1, HORIZONTAL, 4);
                break;
            case 9:
                cut(0, VERTICAL, 1f / 4);
                cutEqual(0, HORIZONTAL, 4);
                break;
            case 10:
                cut(0, HORIZONTAL, 1f / 4);
                cut(1, HORIZONTAL, 2f / 3);
                cut(0, VERTICAL, 1f / 2);
                cut(3, VERTICAL, 1f / 2);
                break;
            case 11:
                cut(0, VERTICAL, 1f / 4);
                cut(1, VERTICAL, 2f / 3);
                cut(0, HORIZONTAL, 1f / 2);
                cut(2, HORIZONTAL, 1f / 2);
                break;
            case 12:
                // Themes 12 to 15 use the four combinations of 1/3 and 2/3 for cross(), and each
                // follows it with one half cut at a different index.
                cross(0, 1f / 3, 1f / 3);
                cut(2, HORIZONTAL, 1f / 2);
                break;
            case 13:
                cross(0, 2f / 3, 2f / 3);
                cut(1, HORIZONTAL, 1f / 2);
                break;
            case 14:
                cross(0, 1f / 3, 2f / 3);
                cut(3, HORIZONTAL, 1f / 2);
                break;
            case 15:
                cross(0, 2f / 3, 1f / 3);
                cut(0, HORIZONTAL, 1f / 2);
                break;
            default:
                spiral();
                break;
        }
    }
}
