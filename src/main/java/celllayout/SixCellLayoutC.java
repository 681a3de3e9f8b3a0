/*
 * Six two-part arrangements, each made by a single cut at index 0. layout() picks the direction
 * and ratio from the inherited theme, and the default covers theme 5 and any other value.
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Two pieces split by one straight line.
 */
public class SixCellLayoutC extends CellPuzzleLayout {

    public SixCellLayoutC(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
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
                // Themes 2 and 3 place the HORIZONTAL cut at 1/3 and 2/3, and themes 4 and 5 use
                // the same two ratios VERTICAL.
                cut(0, HORIZONTAL, 1f / 3);
                break;
            case 3:
                cut(0, HORIZONTAL, 2f / 3);
                break;
            case 4:
                cut(0, VERTICAL, 1f / 3);
                break;
            default:
                cut(0, VERTICAL, 2f / 3);
                break;
        }
    }
}
