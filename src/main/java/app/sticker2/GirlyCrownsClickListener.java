package app.sticker2;

import android.view.View;

/**
 * Switches the girly section to its crowns list and marks that button as the only one selected.
 */
public class GirlyCrownsClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public GirlyCrownsClickListener(StickerFragment stickerFragment) {
        this.fragment = stickerFragment;
    }

    @Override
    public void onClick(View view) {
        final StickerFragment stickerFragment = this.fragment;
        int i = StickerFragment.STATE;
        // Clears every button first so that only one stays highlighted.
        stickerFragment.clearButtons();
        stickerFragment.selectButton(stickerFragment.girlyCrownsButton);
        stickerFragment.loadStickers(stickerFragment.palette.getNames("GirlyCrownsList"), null);
    }
}
