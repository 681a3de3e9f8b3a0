package maa.orenji.photo_collage_photo_editor.ui.collage;

/**
 * Layouts with straight lines only (the grid's type 1).
 */
public abstract class CellPuzzleLayout extends PuzzleLayout {

    /**
     * LayoutAdapter reports every layout that is not a SlotPuzzleLayout as type 1.
     */
    public CellPuzzleLayout(int theme) {
        super(theme);
    }
}
