/*
 * Routes every button of the pixel bubble screen through one listener class, chosen by the kind
 * fixed at construction. It uses the same kinds as the iOS bubble listener, shifted down by one
 * because there is no tail flip, and its colour picker targets the text rather than the
 * background. Saving hides the cursor, captures stickerContainer as a bitmap and passes it to
 * SaveBubbleTask.
 */
package listeners;

import android.view.View;

import app.dialogs.ColorPickerDialog;
import collage.util.CollageUtils;
import maa.orenji.photo_collage_photo_editor.ui.views.speechBubble.PixelBubble;

/**
 * The pixel bubble's buttons by kind: 0 is a background tap, 1 back, 2 done, 3 font and 4 colour.
 */
public class PixelBubbleClickListener implements View.OnClickListener {
    public final PixelBubble activity;
    public final int kind;

    public PixelBubbleClickListener(PixelBubble activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Hides the keyboard only when the text is empty; with text, the tap does nothing.
                if (isEmpty()) {
                    CollageUtils.hideKeyboard(activity);
                }
                return;
            case 1:
                activity.finish();
                return;
            case 2:
                // Empty text saves nothing. The cursor is hidden before capture so that it does
                // not appear in the saved bubble.
                if (isEmpty()) {
                    CollageUtils.hideKeyboard(activity);
                } else {
                    activity.textInput.setCursorVisible(false);
                    activity.new SaveBubbleTask().execute(activity.bitmapFromView(activity, activity.stickerContainer, 0f, 0f));
                }
                return;
            case 3:
                activity.fontPicker.showFontPicker();
                return;
            // Catches kind 4 and any other unmatched value; the isDialogShowing check prevents a
            // stacked second dialog.
            default:
                if (!activity.colorPicker.isDialogShowing()) {
                    activity.colorPicker.showColorPicker(ColorPickerDialog.ColorTarget.TEXT);
                }
        }
    }

    /**
     * Null or "" is empty; whitespace alone is not.
     */
    private boolean isEmpty() {
        return activity.textInput.getText() == null || activity.textInput.getText().toString().isEmpty();
    }
}
