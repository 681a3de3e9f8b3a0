/*
 * Switches the sticker list to the girly other set: it calls clearButtons, highlights its own
 * button and loads the "GirlyOtherList" names with null as the second argument.
 */
package app.pickers;

import android.view.View;

public class GirlyOtherClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public GirlyOtherClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearButtons();
        fragment.selectButton(fragment.girlyOtherButton);
        fragment.loadStickers(fragment.palette.getNames("GirlyOtherList"), null);
    }
}
