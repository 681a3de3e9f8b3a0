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
        PixelBubble a = activity;
        switch (kind) {
            case 0:
                if (isEmpty()) {
                    CollageUtils.hideKeyboard(a);
                }
                return;
            case 1:
                a.finish();
                return;
            case 2:
                if (isEmpty()) {
                    CollageUtils.hideKeyboard(a);
                } else {
                    a.textInput.setCursorVisible(false);
                    a.new SaveBubbleTask().execute(a.bitmapFromView(a, a.stickerContainer, 0f, 0f));
                }
                return;
            case 3:
                a.fontPicker.showFontPicker();
                return;
            default:
                if (!a.colorPicker.isDialogShowing()) {
                    a.colorPicker.showColorPicker(ColorPickerDialog.ColorTarget.TEXT);
                }
        }
    }

    private boolean isEmpty() {
        return activity.textInput.getText() == null || activity.textInput.getText().toString().isEmpty();
    }
}
