/*
 * RecyclerView adapter over a caller-supplied list of sticker bitmaps, with one row and a remove
 * button per bitmap. Tapping remove deletes that bitmap from the shared list and tells
 * RecyclerView the row is gone. When the list becomes empty it also makes an empty-state view
 * visible, which it reaches through the listener, so the listener must then be a
 * StickerAddCallback. StickerListener itself declares no methods.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.pickers.StickerAddCallback;

import java.util.ArrayList;

import maa.orenji.photo_collage_photo_editor.R;

public class StickerAdapter extends RecyclerView.Adapter {
    public ArrayList<Bitmap> bitmaps;

    public Context context;

    public StickerListener listener;

    public interface StickerListener {
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView removeButton;

        public ImageView stickerImage;


        /**
         * Being inner to the holder, it reads the holder's live adapter position at tap time, not
         * a position fixed at bind.
         */
        class RemoveClickListener implements View.OnClickListener {
            RemoveClickListener() {
            }

            public void onClick(View view) {
                // The list must change before the notify call, and both use the same adapter
                // position; a holder already being removed has none.
                int position = StickerViewHolder.this.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The adapter keeps the reference it was given, so this removes the bitmap from
                // the caller's list itself.
                StickerAdapter.this.bitmaps.remove(position);
                StickerAdapter.this.notifyItemRemoved(position);
                // The listener is cast only when the last bitmap goes; a listener of another type
                // throws ClassCastException here.
                if (bitmaps.size() == 0) {
                    ((StickerAddCallback) listener).target.holder.outerAdapter.outerFragment.emptyView
.setVisibility(View.VISIBLE);
                }
            }
        }

        public StickerViewHolder(View view) {
            super(view);
            this.removeButton = view.findViewById(R.id.removeSticker);
            this.stickerImage = view.findViewById(R.id.stickerImg);

            // The progress bar is looked up with an id from the com.mopub.mobileads R class, and
            // its spinner is tinted DarkOrange with MULTIPLY once per created holder.
            ProgressBar bar = view.findViewById(com.mopub.mobileads.R.id.progress);
            bar.getIndeterminateDrawable().setColorFilter(StickerAdapter.this.context.getResources().getColor(R.color.DarkOrange), PorterDuff.Mode.MULTIPLY);

            this.removeButton.setOnClickListener(
                    new RemoveClickListener()
            );

        }
    }

    public StickerAdapter(Context context, ArrayList<Bitmap> bitmaps, StickerListener listener) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.listener = listener;
    }

    public int getItemCount() {
        return this.bitmaps.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selected_sticker_row, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
        // Binding only sets the bitmap; the remove listener was attached when the holder was
        // built.
        stickerViewHolder.stickerImage.setImageBitmap(this.bitmaps.get(position));
    }
}
