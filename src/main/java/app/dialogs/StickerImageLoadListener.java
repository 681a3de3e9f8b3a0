/*
 * Glide request listener for one sticker row. On success it hides the row's spinner and fades the
 * image in; on failure it changes nothing, so the spinner stays. It never consumes the event, so
 * Glide still updates the target itself.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class StickerImageLoadListener implements RequestListener<Bitmap> {
        public final StickerPanel.StickerAdapter.StickerViewHolder viewHolder;

        public StickerImageLoadListener(StickerPanel.StickerAdapter.StickerViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            viewHolder.progressBar.setVisibility(View.GONE);
            YoYo.with(Techniques.FadeIn).playOn(viewHolder.stickerImage);
            // Returning false lets Glide still set the bitmap on the row's ImageView.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // False hands the failure on to Glide's normal handling, and the progress bar is left
            // visible.
            return false;
        }
}
