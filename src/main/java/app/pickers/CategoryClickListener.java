/*
 * One listener class serves the sticker sheet's buttons, and its action code picks the behavior.
 * Code 0 shows stickers, 2 switches to the girly tab, 3 closes the sheet and opens the gallery,
 * and the other codes load a color list. Each color case clears the selection, highlights its
 * color button, then loads that color's palette names with a second string argument. Any code not
 * matched, including a negative one, falls through to blue.
 */
package app.pickers;

import android.view.View;

import java.util.Objects;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public final class CategoryClickListener implements View.OnClickListener {
    // Which button this listener serves
    public final int action;
    public final StickerFragment fragment;

    public CategoryClickListener(StickerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                fragment.showStickers();
                return;
            case 1:
                fragment.clearSelection();
                fragment.selectColor(fragment.goldButton);
                // Gold, brown, orange, red and blue pass "Realoveps" as the second argument, while
                // pink, green and grey pass "Opulenceps".
                fragment.loadStickers(fragment.palette.getNames("GOLD"), "Realoveps");
                return;
            case 2:
                // 2 switches to the other tab: clears colors, hides categories, shows stickers and
                // opens the girly "other" list first.
                // The tab index is stored before the views change.
                fragment.currentTab = 2;
                fragment.clearColors();
                fragment.selectButton(fragment.otherTab);
                fragment.categoryLayout.setVisibility(View.GONE);
                fragment.stickerLayout.setVisibility(View.VISIBLE);
                fragment.clearButtons();
                fragment.selectButton(fragment.girlyOtherButton);
                // Null goes as the second argument, as in every girly list load.
                fragment.loadStickers(fragment.palette.getNames("GirlyOtherList"), null);
                return;
            case 3:
                // 3 closes the sheet and opens the image picker for a sticker pick.
                fragment.dismiss();
                MainActivity mainActivity = (MainActivity) fragment.host;
                Objects.requireNonNull(mainActivity);
                // Uses PICK_STICKER as the request type, where the background chooser uses
                // PICK_BACKGROUND.
                pl.aprilapps.easyphotopicker.EasyImage.openGallery(mainActivity, MainActivity.PICK_STICKER);
                return;
            case 4:
                fragment.clearSelection();
                fragment.selectColor(fragment.pinkButton);
                fragment.loadStickers(fragment.palette.getNames("PINK"), "Opulenceps");
                return;
            case 5:
                fragment.clearSelection();
                fragment.selectColor(fragment.brownButton);
                fragment.loadStickers(fragment.palette.getNames("BROWN"), "Realoveps");
                return;
            case 6:
                fragment.clearSelection();
                fragment.selectColor(fragment.greenButton);
                fragment.loadStickers(fragment.palette.getNames("GREEN"), "Opulenceps");
                return;
            case 7:
                fragment.clearSelection();
                fragment.selectColor(fragment.greyButton);
                fragment.loadStickers(fragment.palette.getNames("GREY"), "Opulenceps");
                return;
            case 8:
                fragment.clearSelection();
                fragment.selectColor(fragment.orangeButton);
                fragment.loadStickers(fragment.palette.getNames("ORANGE"), "Realoveps");
                return;
            case 9:
                fragment.clearSelection();
                fragment.selectColor(fragment.redButton);
                fragment.loadStickers(fragment.palette.getNames("RED"), "Realoveps");
                return;
            // Blue is the fallback, so an unknown code still loads a list.
            default:
                fragment.clearSelection();
                fragment.selectColor(fragment.blueButton);
                fragment.loadStickers(fragment.palette.getNames("BLUE"), "Realoveps");
                return;
        }
    }
}
