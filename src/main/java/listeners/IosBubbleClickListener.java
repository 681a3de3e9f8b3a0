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
        iOSBubbleControl a = activity;
        switch (kind) {
            case 0:
                if (a.pointsLeft) {
                    a.bottomTriangle.setVisibility(View.GONE);
                    a.topTriangle.setVisibility(View.VISIBLE);
                    a.pointsLeft = false;
                } else {
                    a.topTriangle.setVisibility(View.GONE);
                    a.bottomTriangle.setVisibility(View.VISIBLE);
                    a.pointsLeft = true;
                }
                return;
            case 1:
                if (isEmpty()) {
                    CollageUtils.hideKeyboard(a);
                }
                return;
            case 2:
                a.finish();
                return;
            case 3:
                if (isEmpty()) {
                    CollageUtils.hideKeyboard(a);
                } else {
                    a.textInput.setCursorVisible(false);
                    a.new SaveBubbleTask().execute(a.bitmapFromView(a, a.stickerContainer, 0f, 0f));
                }
                return;
            case 4:
                a.fontPicker.showFontPicker();
                return;
            default:
                if (!a.colorPicker.isDialogShowing()) {
                    a.colorPicker.showColorPicker(ColorPickerDialog.ColorTarget.BACKGROUND);
                }
        }
    }

    private boolean isEmpty() {
        return activity.textInput.getText() == null || activity.textInput.getText().toString().isEmpty();
    }
}
