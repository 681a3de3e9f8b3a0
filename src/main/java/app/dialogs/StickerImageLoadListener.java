package app.dialogs;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Hides the row spinner and fades the image in once Glide finishes loading.
 */
public class StickerImageLoadListener implements y3.f_2 {
        public final StickerPanel.StickerAdapter.StickerViewHolder viewHolder;

        public StickerImageLoadListener(StickerPanel.StickerAdapter.StickerViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean d(Object resource, Object model, z3.f_2 target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
            viewHolder.progressBar.setVisibility(View.GONE);
            YoYo.with(Techniques.FadeIn).playOn(viewHolder.stickerImage);
            // Returning false lets Glide still set the resource on the target view.
            return false;
        }

        @Override
        public boolean g(i3.q_2 e, Object model, z3.f_2 target, boolean isFirstResource) {
            return false;
        }
}
