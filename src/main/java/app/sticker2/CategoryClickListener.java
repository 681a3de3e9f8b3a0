package app.sticker2;

import android.view.View;

import java.util.Objects;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

/**
 * One listener class serves many buttons; the action number picks the button, and unknown values
 * act as the blue button.
 */
public final class CategoryClickListener implements View.OnClickListener {
    // Which button this listener serves
    public final int action;
    public final StickerFragment fragment;

    public CategoryClickListener(StickerFragment stickerFragment, int i) {
        this.action = i;
        this.fragment = stickerFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // 0 shows the sticker view.
            case 0:
                StickerFragment stickerFragment = this.fragment;
                int i = StickerFragment.STATE;
                stickerFragment.showStickers();
                return;
            // Each color branch clears the old selection, marks its own button, then loads that
            // color's list with a second name argument that differs by color.
            case 1:
                StickerFragment stickerFragment2 = this.fragment;
                int i2 = StickerFragment.STATE;
                stickerFragment2.clearSelection();
                stickerFragment2.selectColor(stickerFragment2.goldButton);
                stickerFragment2.loadStickers(stickerFragment2.palette.getNames("GOLD"), "Realoveps");
                return;
            case 2:
                // 2 switches to the other tab: clears colors, hides categories, shows stickers and
                // opens the girly "other" list first.
                StickerFragment stickerFragment3 = this.fragment;
                // The tab index is stored before the views change.
                stickerFragment3.currentTab = 2;
                stickerFragment3.clearColors();
                stickerFragment3.selectButton(stickerFragment3.otherTab);
                stickerFragment3.categoryLayout.setVisibility(View.GONE);
                stickerFragment3.stickerLayout.setVisibility(View.VISIBLE);
                stickerFragment3.clearButtons();
                stickerFragment3.selectButton(stickerFragment3.girlyOtherButton);
                stickerFragment3.loadStickers(stickerFragment3.palette.getNames("GirlyOtherList"), null);
                return;
            case 3:
                StickerFragment stickerFragment4 = this.fragment;
                int i5 = StickerFragment.STATE;
                // 3 closes the sheet and opens the image picker; request code 2002 marks a sticker
                // pick, as opposed to 1001 for backgrounds.
                stickerFragment4.dismiss();
                MainActivity mainActivity = (MainActivity) stickerFragment4.host;
                Objects.requireNonNull(mainActivity);
                pl.aprilapps.easyphotopicker.EasyImage.openGallery(mainActivity, 2002);
                return;
            case 4:
                StickerFragment stickerFragment5 = this.fragment;
                int i7 = StickerFragment.STATE;
                stickerFragment5.clearSelection();
                stickerFragment5.selectColor(stickerFragment5.pinkButton);
                stickerFragment5.loadStickers(stickerFragment5.palette.getNames("PINK"), "Opulenceps");
                return;
            case 5:
                StickerFragment stickerFragment6 = this.fragment;
                int i8 = StickerFragment.STATE;
                stickerFragment6.clearSelection();
                stickerFragment6.selectColor(stickerFragment6.brownButton);
                stickerFragment6.loadStickers(stickerFragment6.palette.getNames("BROWN"), "Realoveps");
                return;
            case 6:
                StickerFragment stickerFragment7 = this.fragment;
                int i9 = StickerFragment.STATE;
                stickerFragment7.clearSelection();
                stickerFragment7.selectColor(stickerFragment7.greenButton);
                stickerFragment7.loadStickers(stickerFragment7.palette.getNames("GREEN"), "Opulenceps");
                return;
            case 7:
                StickerFragment stickerFragment8 = this.fragment;
                int i10 = StickerFragment.STATE;
                stickerFragment8.clearSelection();
                stickerFragment8.selectColor(stickerFragment8.greyButton);
                stickerFragment8.loadStickers(stickerFragment8.palette.getNames("GREY"), "Opulenceps");
                return;
            case 8:
                StickerFragment stickerFragment9 = this.fragment;
                int i11 = StickerFragment.STATE;
                stickerFragment9.clearSelection();
                stickerFragment9.selectColor(stickerFragment9.orangeButton);
                stickerFragment9.loadStickers(stickerFragment9.palette.getNames("ORANGE"), "Realoveps");
                return;
            case 9:
                StickerFragment stickerFragment10 = this.fragment;
                int i12 = StickerFragment.STATE;
                stickerFragment10.clearSelection();
                stickerFragment10.selectColor(stickerFragment10.redButton);
                stickerFragment10.loadStickers(stickerFragment10.palette.getNames("RED"), "Realoveps");
                return;
            // Any action not matched above, 10 included, loads the blue list.
            default:
                StickerFragment stickerFragment11 = this.fragment;
                int i13 = StickerFragment.STATE;
                stickerFragment11.clearSelection();
                stickerFragment11.selectColor(stickerFragment11.blueButton);
                stickerFragment11.loadStickers(stickerFragment11.palette.getNames("BLUE"), "Realoveps");
                return;
        }
    }
}
