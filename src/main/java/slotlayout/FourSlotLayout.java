/*
 * A SlotPuzzleLayout with four themes; layout() turns the theme number into one cut, cross or grid
 * call on piece 0.
 */
package slotlayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.SlotPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Slanted layouts of 2, 2, 4 and 6 pieces.
 */
public class FourSlotLayout extends SlotPuzzleLayout {

    public FourSlotLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        return 4;
    }

    @Override
    public void layout() {
        // Themes 0 and 1 differ only in direction; any theme other than 0 to 2, negatives
        // included, takes the grid.
        switch (theme) {
            case 0:
                cut(0, HORIZONTAL, .56f, .44f);
                break;
            case 1:
                cut(0, VERTICAL, .56f, .44f);
                break;
            case 2:
                cross(0, .56f, .44f, .56f, .44f);
                break;
            default:
                grid(0, 1, 2);
                break;
        }
    }
}
