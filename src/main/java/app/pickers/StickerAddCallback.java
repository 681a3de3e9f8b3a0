/*
 * Listener given to the selected-stickers adapter; it only keeps the bitmap target that created
 * it.
 */
package app.pickers;

import app.ui.StickerAdapter;

public class StickerAddCallback implements StickerAdapter.StickerListener {

    public final StickerBitmapTarget target;

    public StickerAddCallback(StickerBitmapTarget target) {
        this.target = target;
    }
}
