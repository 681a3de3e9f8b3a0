/*
 * Handles every button on the sticker sheet by a kind fixed at construction. Kind 0 reapplies the
 * default orange style, including the tab. Kind 1 closes the sheet and opens the gallery picker on
 * the ProcessActivity held as the panel's listener. Kinds 2 to 8 and any other value pick a colour
 * set. Each colour case clears all swatch borders, rings the tapped swatch and repopulates the
 * grid with that colour's URLs and credit name.
 */
package app.dialogs;

import android.view.View;

import java.util.Objects;

import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;
import pl.aprilapps.easyphotopicker.EasyImage;

public final class StickerPanelClickListener implements View.OnClickListener {
    /**
     * 0 is the default style, 1 is the gallery, 2 to 8 are pink, brown, green, grey, orange, red
     * and blue, and anything else is gold.
     */
    public final int kind;
    public final StickerPanel stickerPanel;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Unlike kind 6, which shows the same orange set, this also restyles tabView.
                this.stickerPanel.selectDefaultStyle();
                return;
            case 1:
                // The sheet is dismissed before the picker opens.
                stickerPanel.dialog.dismiss();
                ProcessActivity activity = (ProcessActivity) stickerPanel.listener;
                // A null listener fails here with a NullPointerException instead of inside the
                // picker call.
                Objects.requireNonNull(activity);
                EasyImage.openGallery(activity, 2002);
                return;
            case 2:
                stickerPanel.clearHighlights();
                stickerPanel.highlightSelected(stickerPanel.colorPink);
                this.stickerPanel.populateStickers(this.stickerPanel.palette.getStickersForColor("PINK"), "Quillmoor");
                return;
            case 3:
                stickerPanel.clearHighlights();
                stickerPanel.highlightSelected(stickerPanel.colorBrown);
                this.stickerPanel.populateStickers(this.stickerPanel.palette.getStickersForColor("BROWN"), "Fernvale");
                return;
            case 4:
                stickerPanel.clearHighlights();
                stickerPanel.highlightSelected(stickerPanel.colorGreen);
                this.stickerPanel.populateStickers(this.stickerPanel.palette.getStickersForColor("GREEN"), "Quillmoor");
                return;
            case 5:
                stickerPanel.clearHighlights();
                stickerPanel.highlightSelected(stickerPanel.colorGrey);
                this.stickerPanel.populateStickers(this.stickerPanel.palette.getStickersForColor("GREY"), "Quillmoor");
                return;
            case 6:
                stickerPanel.clearHighlights();
                stickerPanel.highlightSelected(stickerPanel.colorOrange);
                this.stickerPanel.populateStickers(this.stickerPanel.palette.getStickersForColor("ORANGE"), "Fernvale");
                return;
            case 7:
                stickerPanel.clearHighlights();
                stickerPanel.highlightSelected(stickerPanel.colorRed);
                this.stickerPanel.populateStickers(this.stickerPanel.palette.getStickersForColor("RED"), "Fernvale");
                return;
            case 8:
                stickerPanel.clearHighlights();
                stickerPanel.highlightSelected(stickerPanel.colorBlue);
                this.stickerPanel.populateStickers(this.stickerPanel.palette.getStickersForColor("BLUE"), "Fernvale");
                return;
            // Any kind below 0 or above 8 lands here and shows the gold set.
            default:
                stickerPanel.clearHighlights();
                stickerPanel.highlightSelected(stickerPanel.colorGold);
                this.stickerPanel.populateStickers(this.stickerPanel.palette.getStickersForColor("GOLD"), "Fernvale");
                return;
        }
    }

    public StickerPanelClickListener(StickerPanel stickerPanel, int kind) {
        this.kind = kind;
        switch (this.kind) {
            default:
                this.stickerPanel = stickerPanel;
                return;
        }
    }
}
