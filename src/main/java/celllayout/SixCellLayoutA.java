/*
 * Six basic arrangements: two single half cuts, one cross at the centre and three grid() calls
 * with different arguments. Theme 5 and any value outside 0–4 take grid(0, 2, 2).
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Straight layouts of 2, 2, 4, 6, 6 and 9 pieces.
 */
public class SixCellLayoutA extends CellPuzzleLayout {

    public SixCellLayoutA(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // Returns 6, one theme for each case including the default.
        return 6;
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                cut(0, HORIZONTAL, 1f / 2);
                break;
            case 1:
                cut(0, VERTICAL, 1f / 2);
                break;
            case 2:
                cross(0, 1f / 2, 1f / 2);
                break;
            case 3:
                // Themes 3 and 4 pass the same two numbers to grid(), in swapped order.
                grid(0, 2, 1);
                break;
            case 4:
                grid(0, 1, 2);
                break;
            default:
                grid(0, 2, 2);
                break;
        }
    }
}
