/*
 * Glide target that puts a loaded bitmap straight onto the host activity's photo view, reaching
 * the host through the background holder's adapter and fragment. Integer.MIN_VALUE for both sizes
 * makes Glide load the image at its original size.
 */
package app.pickers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public class MainImageTarget extends CustomTarget<Bitmap> {
    public final BackgroundFragment.BackgroundAdapter.BackgroundViewHolder holder;

    public MainImageTarget(BackgroundFragment.BackgroundAdapter.BackgroundViewHolder holder) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        ((MainActivity) holder.outerAdapter.outerFragment.host).photoView.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
