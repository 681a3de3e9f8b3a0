package app.sticker;

import app.listener.FrameSelectListener;
import maa.orenji.photo_collage_photo_editor.ui.activities.FrameActivity;

/**
 * Links the frame strip to the screen whose frame it changes.
 */
public class FrameSelectHandler implements FrameSelectListener {
    /**
     * Load callbacks reach the frame screen through this field for its preferences and hand hint.
     */
    public final FrameActivity activity;

    public FrameSelectHandler(FrameActivity activity) {
        this.activity = activity;
    }
}
