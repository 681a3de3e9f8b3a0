/*
 * Six three-part arrangements for CellPuzzleLayout, chosen in layout() by the inherited theme.
 * Theme 5 and any out-of-range value use the default branch.
 */
package celllayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.CellPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Three pieces.
 */
public class SixCellLayoutB extends CellPuzzleLayout {

    public SixCellLayoutB(int theme) {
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
                // Themes 0 and 1 are equal thirds, HORIZONTAL in theme 0 and VERTICAL in theme 1.
                cutEqual(0, HORIZONTAL, 3);
                break;
            case 1:
                cutEqual(0, VERTICAL, 3);
                break;
            case 2:
                cut(0, HORIZONTAL, 1f / 2);
                // Themes 2–5 all make two half cuts. They differ only in the direction of the
                // first cut and in whether the second cut passes index 0 or 1, so that index must
                // stay as written.
                cut(0, VERTICAL, 1f / 2);
                break;
            case 3:
                cut(0, HORIZONTAL, 1f / 2);
                cut(1, VERTICAL, 1f / 2);
                break;
            case 4:
                cut(0, VERTICAL, 1f / 2);
                cut(0, HORIZONTAL, 1f / 2);
                break;
            default:
                cut(0, VERTICAL, 1f / 2);
                cut(1, HORIZONTAL, 1f / 2);
                break;
        }
    }
}
