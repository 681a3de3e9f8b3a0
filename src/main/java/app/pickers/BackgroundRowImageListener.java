/*
 * Glide request listener for one background grid cell: on success it hides that cell's progress
 * bar and fades the image in. Both callbacks return false, so Glide still hands the result or the
 * failure to the target as usual. After a failure the progress bar stays visible.
 */
package app.pickers;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class BackgroundRowImageListener implements RequestListener<Bitmap> {
    public final BackgroundFragment.BackgroundAdapter.BackgroundViewHolder holder;

    public BackgroundRowImageListener(BackgroundFragment.BackgroundAdapter.BackgroundViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        YoYo.with(Techniques.FadeIn).playOn(this.holder.stickerImage);
        return false;
    }
}
