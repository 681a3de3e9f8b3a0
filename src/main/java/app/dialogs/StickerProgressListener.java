/*
 * Base-color strip handler for StickerDialog. It stores the picked color in the owner's
 * selectedColor, so later slider moves and the OK handler use it. It then renders the preview
 * again from the original bitmap with the current slider values.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

import colorpicker.ColorChangeListener;
import app.ads.StickerCropper;

public final class StickerProgressListener implements ColorChangeListener {
    public final StickerDialog owner;

    public final StickerDialog.StickerShape shape;

    public final ImageView circleImageView;

    public final Bitmap bitmap;

    public final SeekBar widthSeekBar;

    public final ImageView squareImageView;

    public final SeekBar cornerSeekBar;

    public StickerProgressListener(StickerDialog owner, StickerDialog.StickerShape shape, ImageView circleImageView, Bitmap bitmap, SeekBar widthSeekBar, ImageView squareImageView, SeekBar cornerSeekBar) {
        this.owner = owner;
        this.shape = shape;
        this.circleImageView = circleImageView;
        this.bitmap = bitmap;
        this.widthSeekBar = widthSeekBar;
        this.squareImageView = squareImageView;
        this.cornerSeekBar = cornerSeekBar;
    }

    @Override
    public final void onColorChanged(int color) {
        // Written before rendering so that the owner's other listeners see the new color from now
        // on.
        owner.selectedColor = color;

        // A circle ignores the corner slider; a square divides both progress values by
        // CORNER_VALUE, so 30 stays 30.
        if(shape == StickerDialog.StickerShape.CIRCLE)
            circleImageView.setImageBitmap(StickerCropper.circleCrop(bitmap,widthSeekBar.getProgress(),color, owner.context));
        else
            squareImageView.setImageBitmap(StickerCropper.roundedCorners(bitmap
,cornerSeekBar.getProgress()/owner.CORNER_VALUE,widthSeekBar.getProgress()/owner.CORNER_VALUE,color, owner.context));

    }
}
