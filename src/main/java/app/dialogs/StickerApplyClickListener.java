/*
 * OK handler for StickerDialog. It renders the final shaped bitmap from the slider values and
 * selectedColor at the moment of the tap. It then swaps that bitmap in for the selected sticker on
 * MainActivity's sticker view, keeping the old sticker's transform and flips, and closes the
 * dialog.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.SeekBar;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import app.ads.StickerCropper;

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

        MainActivity activity;
        Bitmap shaped;

        // Uses the same arguments as the dialog's preview, so the result matches what the user
        // saw. SQUARE passes corner and width progress divided by CORNER_VALUE, which is 1, so 25
        // stays 25. Any other shape uses circleCrop with the raw width progress.
        shaped = shape == StickerDialog.StickerShape.SQUARE ? StickerCropper.roundedCorners(bitmap,cornerSeekBar.getProgress()/stickerDialog.CORNER_VALUE,widthSeekBar.getProgress()/stickerDialog.CORNER_VALUE,stickerDialog.selectedColor, stickerDialog.context) : StickerCropper.circleCrop(bitmap
,widthSeekBar.getProgress(),stickerDialog.selectedColor, stickerDialog.context);

        // Apply shaped sticker
        activity = (MainActivity) stickerDialog.callback;

        // The cast requires callback to be the MainActivity, or it throws ClassCastException. With
        // no sticker selected, nothing is replaced, but the dialog still closes.
        if(activity.stickerView.getCurrentSticker() != null) {
            // The transform and flip flags are captured before removal so they can be copied onto
            // the replacement sticker.
            Matrix matrix = (activity.stickerView.getCurrentSticker()).matrix;
            boolean isHorizontalFlip = (activity.stickerView.getCurrentSticker()).flippedHorizontally;
            boolean isVerticalFlip = (activity.stickerView.getCurrentSticker()).flippedVertically;

            activity.stickerView.removeSticker(activity.stickerView.getCurrentSticker());

            // The lines after this write to getCurrentSticker(), so they rely on this call leaving
            // the new sticker current; Matrix.set copies the saved values into the new sticker's
            // own matrix.
            activity.trimBitmap(shaped, false);

            (activity.stickerView.getCurrentSticker()).matrix.set(matrix);
            (activity.stickerView.getCurrentSticker()).flippedHorizontally = isHorizontalFlip;
            (activity.stickerView.getCurrentSticker()).flippedVertically = isVerticalFlip;

        }

        // Runs whether or not a sticker was replaced.
        stickerDialog.dialog.dismiss();

    }
}
