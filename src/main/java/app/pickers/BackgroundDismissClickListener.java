/*
 * Closes the background sheet and opens the color picker for the BACKGROUND target, unless a
 * picker dialog is already showing.
 */
package app.pickers;

import android.view.View;

import app.dialogs.ColorPickerDialog;

public class BackgroundDismissClickListener implements View.OnClickListener {
    public final BackgroundFragment fragment;

    public BackgroundDismissClickListener(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.dismiss();
        // This check keeps repeated taps from stacking a second picker.
        if (!this.fragment.backgroundManager.isDialogShowing()) {
            this.fragment.backgroundManager.showColorPicker(ColorPickerDialog.ColorTarget.BACKGROUND);
        }
    }
}
