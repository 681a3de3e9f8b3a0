package util;

import android.view.View;

import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;

/**
 * The editor's back button: the same as system Back (the exit sheet).
 */
public class BackClickListener implements View.OnClickListener {
    public final ProcessActivity activity;

    public BackClickListener(ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Routing through onBackPressed keeps the button and the system Back key on one path.
        activity.onBackPressed();
    }
}
