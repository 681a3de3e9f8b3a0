/*
 * Glide target that takes the loaded effect bitmap at its own size, stores it with the strip
 * position on the EditImage activity, rebuilds the filter chain and hides the loading spinner.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.orenji.photo_collage_photo_editor.ui.activities.EditImage;

/**
 * Receives the picked effect texture at full size and rebuilds the editor's filter chain with it.
 */
public class EffectLoadCallback extends CustomTarget<Bitmap> {
    public final EffectSelectHandler handler;
    public final int position;

    public EffectLoadCallback(EffectSelectHandler handler, int position) {
        // SIZE_ORIGINAL in both directions stops Glide from scaling the bitmap to a view size.
        super(SIZE_ORIGINAL, SIZE_ORIGINAL);
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        EditImage activity = handler.activity;
        activity.sourceBitmap = resource;
        activity.filterIndex = position;
        EditImage.applyFilterSafely(activity);
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
