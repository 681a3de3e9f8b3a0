package maa.orenji.photo_collage_photo_editor.ui.collage;

import com.rey.material.widget.ImageButton;

import util.PieceTransform;

/**
 * Piece listener of the editor: a selection keeps the save button enabled. ProcessActivity's
 * Replace tip listener, which takes its place, calls it first on each selection.
 */
public class SaveButtonPieceListener implements PuzzleView.OnPieceSelectedListener {
    /**
     * Holds the activity but only the button is used when a piece is selected.
     */
    public final ProcessActivity activity;
    public final ImageButton saveButton;

    public SaveButtonPieceListener(ProcessActivity activity, ImageButton saveButton) {
        this.activity = activity;
        this.saveButton = saveButton;
    }

    @Override
    public void onPieceSelected(PieceTransform piece, int index) {
        // Only ever enables; nothing in this class disables the button again, so after the first
        // selection it stays enabled.
        saveButton.setEnabled(true);
    }
}
