/*
 * Glide target that receives a loaded effect bitmap for one list row. It builds a GPU filter from
 * that bitmap and shows the adapter's source bitmap with the filter applied in the row's image
 * view. EffectAdapter creates one target per bind, and every target writes its filter into the
 * adapter's single GPUImage before rendering.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.filter.FilterFactory;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class BitmapTarget extends CustomTarget {
    public final EffectAdapter adapter;

    public final EffectAdapter.EffectViewHolder holder;

    public final int position;

    public BitmapTarget(EffectAdapter adapter, int position, EffectAdapter.EffectViewHolder holder) {
        // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the bitmap loads at its
        // own dimensions.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // Row 0 passes 0 as the last FilterFactory argument and every other row passes 1; the
        // other arguments are the same.
        if (this.position == 0) {
            adapter.gpuImage.setFilter(FilterFactory.createFilter(1, bitmap, 0.7F, 2, 0));
        } else {
            adapter.gpuImage.setFilter(FilterFactory.createFilter(1, bitmap, 0.7F, 2, 1));
        }
        // Filtering needs the adapter's source bitmap; when it is null the row keeps its current
        // image and only a log line is written.
        Bitmap adapterBitmap = adapter.bitmap;
        if (adapterBitmap != null) {
            this.holder.imageView.setImageBitmap(adapter.gpuImage.getBitmapWithFilterApplied(adapterBitmap));
        } else {
            Log.d("ERROR_BITMAP", "BITMAP NULL");
        }
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    
}
