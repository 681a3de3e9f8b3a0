package listeners;

import helpers.StickerRepository;

/**
 * Told the text style that was tapped and its position, which is the style's type.
 */
public interface StickerSelectListener {
    /**
     * position indexes StickerRepository.STICKERS, so it is also the style's type.
     */
    void onStickerSelected(StickerRepository.Sticker sticker, int position);
}
