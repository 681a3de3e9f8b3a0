package app.sticker2;

import android.view.View;

/**
 * Switches the girly section to its text list and marks that button as the only one selected.
 */
public class GirlyTextClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public GirlyTextClickListener(StickerFragment stickerFragment) {
        this.fragment = stickerFragment;
    }

    @Override
    public void onClick(View view) {
        final StickerFragment stickerFragment = this.fragment;
        int i = StickerFragment.STATE;
        // Clears every button first so that only one stays highlighted.
        stickerFragment.clearButtons();
        stickerFragment.selectButton(stickerFragment.girlyTextButton);
        stickerFragment.loadStickers(stickerFragment.palette.getNames("GirlyTextList"), null);
    }
}
