/*
 * Routes every button of the iOS bubble screen through one listener class, with the kind fixed at
 * construction choosing the branch. The listener reads and writes the activity's public fields
 * directly: the tail flag and triangles, the text input, the sticker container and its font and
 * colour pickers. Saving captures the sticker container as a bitmap and hands it to the activity's
 * SaveBubbleTask.
 */
package listeners;

import android.view.View;

import app.dialogs.ColorPickerDialog;
import collage.util.CollageUtils;
import maa.orenji.photo_collage_photo_editor.ui.views.speechBubble.iOSBubbleControl;

/**
 * The iOS bubble's buttons by kind: 0 flips the tail, 1 is a background tap, 2 back, 3 done, 4 font
 * and 5 colour.
 */
public class IosBubbleClickListener implements View.OnClickListener {
    public final iOSBubbleControl activity;
    public final int kind;

    public IosBubbleClickListener(iOSBubbleControl activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // pointsLeft is true while the bottom triangle is the visible one. Each tap swaps
                // the visible triangle and flips the flag, so the flag must start in step with the
                // layout.
                if (activity.pointsLeft) {
                    activity.bottomTriangle.setVisibility(View.GONE);
                    activity.topTriangle.setVisibility(View.VISIBLE);
                    activity.pointsLeft = false;
                } else {
                    activity.topTriangle.setVisibility(View.GONE);
                    activity.bottomTriangle.setVisibility(View.VISIBLE);
                    activity.pointsLeft = true;
                }
                return;
            case 1:
                // With text present, a background tap does nothing.
                if (isEmpty()) {
                    CollageUtils.hideKeyboard(activity);
                }
                return;
            case 2:
                activity.finish();
                return;
            case 3:
                // Empty text saves nothing and only hides the keyboard. Otherwise the cursor is
                // hidden first, so it is not drawn into the bitmap captured from stickerContainer.
                if (isEmpty()) {
                    CollageUtils.hideKeyboard(activity);
                } else {
                    activity.textInput.setCursorVisible(false);
                    activity.new SaveBubbleTask().execute(activity.bitmapFromView(activity, activity.stickerContainer, 0f, 0f));
                }
                return;
            case 4:
                activity.fontPicker.showFontPicker();
                return;
            // Catches kind 5 and any other unmatched value. The isDialogShowing check stops a
            // second tap from opening a second picker.
            default:
                if (!activity.colorPicker.isDialogShowing()) {
                    activity.colorPicker.showColorPicker(ColorPickerDialog.ColorTarget.BACKGROUND);
                }
        }
    }

    /**
     * Null or "" counts as empty; text made only of spaces counts as text.
     */
    private boolean isEmpty() {
        return activity.textInput.getText() == null || activity.textInput.getText().toString().isEmpty();
    }
}
