package maa.orenji.photo_collage_photo_editor.ui.collage;

/**
 * Layouts with slanted lines (the grid's type 0).
 */
public abstract class SlotPuzzleLayout extends PuzzleLayout {

    public SlotPuzzleLayout(int theme) {
        super(theme);
    }

    /**
     * Every layout of this kind uses the same tilt, so subclasses need not override it.
     */
    @Override
    protected float gridTilt() {
        return 0.025f;
    }
}
