package maa.orenji.photo_collage_photo_editor.ui.collage;

import com.rey.material.widget.ImageButton;

import util.PieceTransform;

/**
 * First piece listener of the editor: a selection keeps the save button enabled. ProcessActivity
 * replaces it with the Replace tip listener before any touch.
 */
public class SaveButtonPieceListener implements PuzzleView.OnPieceSelectedListener {
    public final ProcessActivity activity;
    public final ImageButton saveButton;

    public SaveButtonPieceListener(ProcessActivity activity, ImageButton saveButton) {
        this.activity = activity;
        this.saveButton = saveButton;
    }

    @Override
    public void onPieceSelected(PieceTransform piece, int index) {
        saveButton.setEnabled(true);
    }
}
