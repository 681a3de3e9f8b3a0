package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;

/**
 * Glide target that adds the loaded bitmap as an image sticker on the ProcessActivity.
 */
public class StickerBitmapTarget extends z3.c_2 {
        public final StickerPanel.StickerAdapter.StickerViewHolder viewHolder;

        public StickerBitmapTarget(StickerPanel.StickerAdapter.StickerViewHolder viewHolder) {
            // load at the image's original size
            super(Integer.MIN_VALUE, Integer.MIN_VALUE);
            this.viewHolder = viewHolder;
        }

        @Override
        public void b(Object resource, a4.b_2 transition) {
            Bitmap bitmap = (Bitmap) resource;
            ProcessActivity process = (ProcessActivity) this.viewHolder.getAdapter().getPanel().listener;
            process.stickerView.addImageSticker(bitmap,"");

        }

        @Override
        public void j(Drawable placeholder) {

        }
}
