/*
 * A SlotPuzzleLayout with two themes, each one cut of piece 0 with the fractions .56 and .44.
 */
package slotlayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.SlotPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Two pieces split by one slanted line.
 */
public class TwoSlotLayout extends SlotPuzzleLayout {

    public TwoSlotLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        return 2;
    }

    @Override
    public void layout() {
        // Theme 0 cuts horizontally; every other value, negatives included, cuts vertically.
        switch (theme) {
            case 0:
                cut(0, HORIZONTAL, .56f, .44f);
                break;
            default:
                cut(0, VERTICAL, .56f, .44f);
                break;
        }
    }
}
