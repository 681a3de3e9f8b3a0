/*
 * Switches the sticker list to girly food: it calls clearButtons, highlights its own button and
 * loads the "GirlyFoodList" names with null as the second argument.
 */
package app.pickers;

import android.view.View;

public class GirlyFoodClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public GirlyFoodClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearButtons();
        fragment.selectButton(fragment.girlyFoodButton);
        fragment.loadStickers(fragment.palette.getNames("GirlyFoodList"), null);
    }
}
