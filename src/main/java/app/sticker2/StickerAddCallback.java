package app.sticker2;

import app.adapters.SelectedStickerAdapter;

/**
 * Item callback for the chosen-sticker list; it keeps the target that created it.
 */
public class StickerAddCallback implements SelectedStickerAdapter.ItemListener {
    public final StickerBitmapTarget target;

    public StickerAddCallback(StickerBitmapTarget stickerBitmapTarget) {
        this.target = stickerBitmapTarget;
    }
}
