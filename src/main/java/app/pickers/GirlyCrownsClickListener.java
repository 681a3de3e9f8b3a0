/*
 * Switches the sticker list to girly crowns: it calls clearButtons, highlights its own button and
 * loads the "GirlyCrownsList" names with null as the second argument.
 */
package app.pickers;

import android.view.View;

public class GirlyCrownsClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public GirlyCrownsClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearButtons();
        fragment.selectButton(fragment.girlyCrownsButton);
        fragment.loadStickers(fragment.palette.getNames("GirlyCrownsList"), null);
    }
}
