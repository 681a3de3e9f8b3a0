/*
 * Receives a bitmap from Glide and passes it to the puzzle view of the ProcessActivity that the
 * sticker panel holds as its listener. The holder is only the route to that panel, through its
 * adapter.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;

/**
 * Glide target that puts the loaded bitmap into the selected piece of the ProcessActivity.
 */
public class StickerBitmapTarget extends CustomTarget<Bitmap> {
        public final StickerPanel.StickerAdapter.StickerViewHolder viewHolder;

        public StickerBitmapTarget(StickerPanel.StickerAdapter.StickerViewHolder viewHolder) {
            // load at the image's original size
            super(Integer.MIN_VALUE, Integer.MIN_VALUE);
            this.viewHolder = viewHolder;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // The panel's listener must be a ProcessActivity, or the cast throws when the image
            // arrives.
            ProcessActivity process = (ProcessActivity) this.viewHolder.getAdapter().getPanel().listener;
            process.puzzleView.setImage(resource, "");

        }

        /**
         * Nothing to release, because the bitmap was handed to puzzleView instead of being kept by
         * this target.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {

        }
}
