/*
 * Reacts to sticker selection in MainActivity. It toggles between the sticker panel and the main
 * panel and syncs the alpha seek bar. It then rewires the clone, flip, crop, pen, frame and
 * remove-background buttons, and the seek bar, to act on the given StickerView. Crop and frame are
 * shown only for bitmap stickers with no alpha channel and no sampled transparent pixel. The
 * listeners are replaced on every selection, so they always capture the view passed in last. The
 * add and click callbacks do nothing.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.sticker.StickerView;

public class StickerEventListener implements stickerkit.StickerOperationListener {
    public final MainActivity activity;

    public StickerEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerAdded(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onStickerClicked(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onStickerSelected(final StickerView stickerView, MotionEvent motionEvent) {

        // Each selection flips the panels, so selecting twice in a row hides the sticker panel
        // again.
        if (activity.stickerPanel.getVisibility() == View.VISIBLE) {
            activity.stickerPanel.setVisibility(View.GONE);
            activity.panel.setVisibility(View.VISIBLE);
        } else {
            activity.stickerPanel.setVisibility(View.VISIBLE);
            activity.panel.setVisibility(View.GONE);
        }


        if (stickerView.getCurrentSticker() != null) {
            // This runs before the new seek bar listener is installed, so setProgress fires
            // whichever listener a previous selection left, and that listener writes the value
            // back as alpha.
            activity.alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());
        }


        activity.cloneButton.setOnClickListener(new StickerActionClickListener(this, stickerView));


        activity.flipButton.setOnClickListener(new ActionClickListener(stickerView));



        if (stickerView.getCurrentSticker() != null) {
            // Text and non-bitmap stickers have no bitmap to edit, so all four editor buttons are
            // hidden.
            if (stickerView.getCurrentSticker().isTextSticker() || stickerView.getCurrentSticker().isNonBitmapSticker()) {
                activity.cropButton.setVisibility(View.GONE);
                activity.frameButton.setVisibility(View.GONE);
                activity.penButton.setVisibility(View.GONE);
                activity.removeBgButton.setVisibility(View.GONE);
            } else {


                // The cast assumes that every other sticker is backed by a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) stickerView.getCurrentSticker().getDrawable()).getBitmap();
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    boolean isTransparent = false;

                    // Sample a 4x4 grid of pixels (every pixel of a side under 4 px) looking for a fully
                    // transparent one
                    for (int x = width / 4 / 2; x < width; x += Math.max(1, width / 4)) {
                        for (int y = height / 4 / 2; y < height; y += Math.max(1, height / 4)) {
                            // The mask keeps only the alpha byte. The signed shift can change the
                            // sign of nonzero values, but the result is 0 exactly when alpha is 0.
                            if (((bitmap.getPixel(x, y) & -16777216) >> 24) == 0) {
                                isTransparent = true;
                                // This break leaves only the y loop. The x loop keeps going, but
                                // isTransparent stays true.
                                break;
                            }
                        }
                    }

                    // An alpha channel counts the same as a found transparent pixel, so such a
                    // bitmap hides crop and frame even when it is fully opaque.
                    if (isTransparent || bitmap.hasAlpha()) {
                        activity.cropButton.setVisibility(View.GONE);
                        activity.frameButton.setVisibility(View.GONE);
                        activity.penButton.setVisibility(View.VISIBLE);
                        activity.removeBgButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.cropButton.setVisibility(View.VISIBLE);
                        activity.frameButton.setVisibility(View.VISIBLE);
                        activity.penButton.setVisibility(View.VISIBLE);
                        activity.removeBgButton.setVisibility(View.VISIBLE);
                    }


                }
            }


        }


        // The numbers passed select AddImageClickListener's branches: 0 crop, 1 pen, 2 frame, 3
        // background removal.
        activity.cropButton.setOnClickListener(new AddImageClickListener(this, 0));


        activity.penButton.setOnClickListener(new AddImageClickListener(this, 1));


        activity.frameButton.setOnClickListener(new AddImageClickListener(this, 2));


        activity.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The sticker is read when the bar moves, not when it was selected, so the alpha
                // goes to whichever sticker is current at that moment.
                if (stickerView.getCurrentSticker() != null) {
                    stickerView.getCurrentSticker().setAlpha(progress);
                    stickerView.invalidate();
                }

            }
        });


        activity.removeBgButton.setOnClickListener(new AddImageClickListener(this, 3));
    }
}
