/*
 * Opens one of four image editors for the selected sticker by calling
 * MainActivity.loadStickerImage with the host's activity, an editor activity instance, a request
 * code and a result name. StickerEventListener creates these listeners with action 0 for crop, 1
 * for pen, 2 for frame and 3 for background removal. Crop passes no editor instance and true as
 * its last argument; the others pass false.
 */
package app.sticker;

import android.view.View;

import maa.orenji.photo_collage_photo_editor.ui.activities.DrawActivity;
import maa.orenji.photo_collage_photo_editor.ui.activities.FrameActivity;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.eraser.EraserActivity;

public final class AddImageClickListener implements View.OnClickListener {
    public final StickerEventListener host;
    /**
     * Any value other than 0 to 2 falls through to the eraser branch, not only 3.
     */
    public final int action;

    public AddImageClickListener(StickerEventListener host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity.loadStickerImage(host.activity, null, MainActivity.REQUEST_CROP, "CroppedImg", true);
                return;

            case 1:
                MainActivity.loadStickerImage(host.activity, new DrawActivity(), MainActivity.REQUEST_DRAW, "DrawnImg", false);
                return;

            case 2:
                MainActivity.loadStickerImage(host.activity, new FrameActivity(), MainActivity.REQUEST_FRAME, "FrameImg", false);
                return;

            default:
                MainActivity.loadStickerImage(host.activity, new EraserActivity(), MainActivity.REQUEST_ERASER, "BackgroundRemoverImg", false);
        }
    }
}
