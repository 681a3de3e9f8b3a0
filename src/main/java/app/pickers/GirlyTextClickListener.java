/*
 * Switches the sticker list to girly text: it calls clearButtons, highlights its own button and
 * loads the "GirlyTextList" names with null as the second argument.
 */
package app.pickers;

import android.view.View;

public class GirlyTextClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public GirlyTextClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearButtons();
        fragment.selectButton(fragment.girlyTextButton);
        fragment.loadStickers(fragment.palette.getNames("GirlyTextList"), null);
    }
}
