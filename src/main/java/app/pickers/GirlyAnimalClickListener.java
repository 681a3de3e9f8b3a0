/*
 * Switches the sticker list to girly animals: it calls clearButtons, highlights its own button and
 * loads the "GirlyAnimalList" names with null as the second argument.
 */
package app.pickers;

import android.view.View;

public class GirlyAnimalClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public GirlyAnimalClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearButtons();
        fragment.selectButton(fragment.girlyAnimalButton);
        fragment.loadStickers(fragment.palette.getNames("GirlyAnimalList"), null);
    }
}
