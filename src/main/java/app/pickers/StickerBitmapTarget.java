/*
 * Glide target used when a sticker is picked. Each loaded bitmap is appended to the fragment's
 * shared selectedBitmaps list, the empty view is hidden and the selected list is shown in the
 * fragment's recycler view. The first bitmap creates the selected-sticker adapter over that list;
 * later bitmaps reuse the adapter and scroll to the newest entry.
 */
package app.pickers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ui.StickerAdapter;

public class StickerBitmapTarget extends CustomTarget<Bitmap> {
    public final StickerFragment.StickerAdapter.StickerViewHolder holder;

    public StickerBitmapTarget(StickerFragment.StickerAdapter.StickerViewHolder holder) {
        // Integer.MIN_VALUE for both sizes asks Glide for the bitmap at its original size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.holder = holder;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.holder.outerAdapter.outerFragment.selectedBitmaps.add(bitmap);
        this.holder.outerAdapter.outerFragment.emptyView.setVisibility(View.GONE);
        StickerFragment stickerFragment = this.holder.outerAdapter.outerFragment;
        StickerAdapter selectedStickerAdapter = stickerFragment.selectedAdapter;
        // On the first bitmap the adapter is created and attached, and the method returns without
        // scrolling.
        if (selectedStickerAdapter == null) {
            // This throws if the fragment has already lost its activity.
            stickerFragment.selectedAdapter = new StickerAdapter(
stickerFragment.getLifecycleActivity().getApplicationContext(), this.holder.outerAdapter.outerFragment.selectedBitmaps, new StickerAddCallback(this));
            this.holder.outerAdapter.outerFragment.recyclerView.setAdapter(this.holder.outerAdapter.outerFragment.selectedAdapter);
            return;
        }
        stickerFragment.recyclerView.setAdapter(selectedStickerAdapter);
        RecyclerView recyclerView = stickerFragment.recyclerView;
        // Scrolls to the last index: after three picks the list holds three bitmaps, so it scrolls
        // to position 2.
        recyclerView.smoothScrollToPosition(stickerFragment.selectedBitmaps.size() - 1);
    }
}
