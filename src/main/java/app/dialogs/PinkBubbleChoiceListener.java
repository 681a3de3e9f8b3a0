/*
 * Click handler that asks the MainActivity held as the host's listener to show bubble type 5, then
 * dismisses the host's sheet; any other listener type fails the cast.
 */
package app.dialogs;

import android.view.View;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public class PinkBubbleChoiceListener implements View.OnClickListener {

    public PinkBubbleChoiceListener(DialogHost dialog) {
        this.dialog = dialog;
    }
    public final DialogHost dialog;

    @Override
    public void onClick(View v) {
        ((MainActivity) dialog.listener).showBubbleOfType(5);
        dialog.dialog.dismiss();
    }
}
