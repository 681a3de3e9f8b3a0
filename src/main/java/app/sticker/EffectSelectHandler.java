package app.sticker;

import app.listener.EffectSelectListener;
import maa.orenji.photo_collage_photo_editor.ui.activities.EditImage;

/**
 * Links the effect strip to the editor whose effect it changes.
 */
public class EffectSelectHandler implements EffectSelectListener {
    /**
     * The load callbacks reach the editor through this field to set its texture and spinner.
     */
    public final EditImage activity;

    public EffectSelectHandler(EditImage activity) {
        this.activity = activity;
    }
}
