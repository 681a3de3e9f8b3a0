package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.SeekBar;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import app.ads.StickerCropper;

/**
 * Applies the shaped sticker when OK is pressed, then always closes the dialog.
 */
public final class StickerApplyClickListener implements View.OnClickListener {
    public final StickerDialog stickerDialog;

    public final StickerDialog.StickerShape shape;

    public final Bitmap bitmap;

    public final SeekBar cornerSeekBar;

    public final SeekBar widthSeekBar;

    public StickerApplyClickListener(StickerDialog stickerDialog, StickerDialog.StickerShape shape, Bitmap bitmap, SeekBar cornerSeekBar, SeekBar widthSeekBar) {
        this.stickerDialog = stickerDialog;
        this.shape = shape;
        this.bitmap = bitmap;
        this.cornerSeekBar = cornerSeekBar;
        this.widthSeekBar = widthSeekBar;
    }

    @Override
    public final void onClick(View view) {

        StickerDialog owner = this.stickerDialog;
        StickerDialog.StickerShape currentShape = this.shape;
        Bitmap source = this.bitmap;
        SeekBar widthBar = this.widthSeekBar;
        SeekBar cornerBar = this.cornerSeekBar;

        MainActivity listener;
        Bitmap bitmap;

        // CORNER_VALUE is 1, so the division leaves the progress unchanged; e.g. progress 30 stays
        // 30. The circle crop takes the raw width.
        bitmap = currentShape == StickerDialog.StickerShape.SQUARE ? StickerCropper.roundedCorners(source,cornerBar.getProgress()/owner.CORNER_VALUE,widthBar.getProgress()/owner.CORNER_VALUE,owner.selectedColor, owner.context) : StickerCropper.circleCrop(source
,widthBar.getProgress(),owner.selectedColor, owner.context);

        // Apply shaped sticker
        listener = (MainActivity) owner.callback;

        // With no current sticker the crop result is dropped and the dialog only closes.
        if(listener.stickerView.getCurrentSticker() != null) {
            // Saves the sticker's matrix and flips, because trimBitmap replaces the current
            // sticker state and they are put back afterwards.
            Matrix matrix = (listener.stickerView.getCurrentSticker()).matrix;
            boolean isHorizontalFlip = (listener.stickerView.getCurrentSticker()).flippedHorizontally;
            boolean isVerticalFlip = (listener.stickerView.getCurrentSticker()).flippedVertically;

            listener.stickerView.removeSticker(listener.stickerView.getCurrentSticker());

            listener.trimBitmap(bitmap, false);

            (listener.stickerView.getCurrentSticker()).matrix.set(matrix);
            (listener.stickerView.getCurrentSticker()).flippedHorizontally = isHorizontalFlip;
            (listener.stickerView.getCurrentSticker()).flippedVertically = isVerticalFlip;

        }

        owner.dialog.dismiss();

    }
}
