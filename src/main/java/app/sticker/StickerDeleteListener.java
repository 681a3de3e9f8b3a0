/*
 * On deletion, removes the sticker from the activity's view and swaps the sticker panel back to
 * the main panel if it was showing. It shows the resize button again once no stickers remain,
 * undoing the hiding done when stickers are added or cloned.
 */
package app.sticker;

import android.view.View;

import java.util.ArrayList;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.sticker.StickerView;

import stickerkit.Sticker;

public class StickerDeleteListener implements StickerView.OnStickerDeletedListener {
    public final MainActivity activity;
    public final ArrayList stickers;

    public StickerDeleteListener( MainActivity activity,
                                 ArrayList stickers) {
          this.activity = activity;
          this.stickers = stickers;
    }

    @Override
    public void onStickerDeleted( Sticker sticker) {
        activity.stickerView.removeSticker(sticker);
        if (activity.stickerPanel.getVisibility() == View.VISIBLE) {
            activity.panel.setVisibility(View.VISIBLE);
            activity.stickerPanel.setVisibility(View.GONE);
        }

        // The count is read after removal, so deleting the last sticker gives 0 here.
        if (activity.stickerView.getStickerCount() == 0) {

            activity.resizeButton.setVisibility(View.VISIBLE);
        }

    }
}
