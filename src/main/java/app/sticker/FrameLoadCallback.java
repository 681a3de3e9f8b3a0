package app.sticker;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import maa.orenji.photo_collage_photo_editor.ui.activities.FrameActivity;

/**
 * Shows the hand hint when the first frame arrives, until the user has touched the hint once.
 * Both callbacks return false, so Glide still sets the frame into its view.
 */
public class FrameLoadCallback implements RequestListener<Bitmap> {
    public final FrameSelectHandler handler;

    public FrameLoadCallback(FrameSelectHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        FrameActivity activity = handler.activity;
        // A missing key reads as false. The hint is shown on every successful frame load until the
        // flag is stored as true.
        if (!activity.preferences.sharedPreferences.getBoolean("isFirstTimeForFrame", false)) {
            activity.handHint.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
