/*
 * Clicking opens the save sheet through the activity's saveDialog field, which must be non-null by
 * the time of the first click.
 */
package util;

import android.view.View;

import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;

/**
 * The editor's save button: opens the save sheet.
 */
public class SaveClickListener implements View.OnClickListener {
    public final ProcessActivity activity;

    public SaveClickListener(ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveDialog.showSaveDialog();
    }
}
