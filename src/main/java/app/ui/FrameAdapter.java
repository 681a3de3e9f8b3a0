/*
 * RecyclerView adapter for frame thumbnails, with one row per drawable resource id in frameIds.
 * Each bind loads the frame into the row's image with Glide at 800 by 800. It shows the selection
 * marker only on the row at selectedIndex. A tap goes to FrameClickListener, which moves
 * selectedIndex and applies the frame.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.FrameSelectListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.Objects;

import maa.orenji.photo_collage_photo_editor.R;

public class FrameAdapter extends RecyclerView.Adapter {
    public Context context;

    public FrameSelectListener callback;

    public int[] frameIds;

    public int selectedIndex;

    public FrameAdapter(Context context, int[] frameIds, FrameSelectListener callback) {
        this.context = context;
        this.frameIds = frameIds;
        this.callback = callback;
        // -1 marks no selection, so every marker starts hidden.
        this.selectedIndex = -1;
    }

    public int getItemCount() {
        return this.frameIds.length;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_row, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
        
        RequestManager requestManager = Glide.with(this.context);
        Integer frameId = this.frameIds[frameViewHolder.getAdapterPosition()];
        Objects.requireNonNull(requestManager);
        
        // override(800, 800) makes Glide decode at that size instead of the view's measured size.
        requestManager.load(frameId).override(800, 800).into(frameViewHolder.frameImage);
        
        if (this.selectedIndex == position) {
            frameViewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            frameViewHolder.selectedView.setVisibility(View.GONE);
        }
        // Each bind installs a new listener that captures this bind's position.
        frameViewHolder.itemView.setOnClickListener(new FrameClickListener(this, position));
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;

        public ImageView selectedView;

        public FrameViewHolder(View view) {
            super(view);
            this.frameImage = view.findViewById(R.id.frameItem);
            this.selectedView = view.findViewById(R.id.selectedImg);
        }
    }
}
