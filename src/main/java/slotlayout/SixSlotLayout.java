/*
 * A SlotPuzzleLayout with six themes, each built from two cut calls: the first always on piece 0,
 * the second on piece index 0 or 1.
 */
package slotlayout;

import maa.orenji.photo_collage_photo_editor.ui.collage.SlotPuzzleLayout;

import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.HORIZONTAL;
import static maa.orenji.photo_collage_photo_editor.ui.collage.Line.Direction.VERTICAL;

/**
 * Three pieces: a straight half cut and a slanted cut of one half.
 */
public class SixSlotLayout extends SlotPuzzleLayout {

    public SixSlotLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        return 6;
    }

    @Override
    public void layout() {
        // Themes 0/1 and 2/3 are pairs differing only in which piece the second cut targets;
        // themes 4 and 5 use the two-fraction form for both cuts. Any value above 4 or below 0
        // gets theme 5's cuts.
        switch (theme) {
            case 0:
                cut(0, HORIZONTAL, .5f);
                cut(0, VERTICAL, .56f, .44f);
                break;
            case 1:
                cut(0, HORIZONTAL, .5f);
                cut(1, VERTICAL, .56f, .44f);
                break;
            case 2:
                cut(0, VERTICAL, .5f);
                cut(0, HORIZONTAL, .56f, .44f);
                break;
            case 3:
                cut(0, VERTICAL, .5f);
                cut(1, HORIZONTAL, .56f, .44f);
                break;
            case 4:
                cut(0, HORIZONTAL, .44f, .56f);
                cut(0, VERTICAL, .56f, .44f);
                break;
            default:
                cut(0, VERTICAL, .56f, .44f);
                cut(1, HORIZONTAL, .44f, .56f);
                break;
        }
    }
}
