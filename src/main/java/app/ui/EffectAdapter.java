/*
 * RecyclerView adapter for a strip of effect previews, with one row per entry of effectIds. Each
 * bind starts a Glide bitmap load of that resource into a BitmapTarget, which filters the
 * adapter's source bitmap through the shared GPUImage and shows the result. A tap goes to
 * EffectClickListener, which updates selectedIndex and acts on the choice. Only the row at
 * selectedIndex shows its selectedView marker.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.EffectSelectListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import maa.orenji.photo_collage_photo_editor.R;

public class EffectAdapter extends RecyclerView.Adapter {
    public Context context;

    public int[] effectIds;

    public int selectedIndex;

    public EffectSelectListener callback;

    public Bitmap bitmap;

    /**
     * A single GPUImage serves every row; each BitmapTarget replaces its filter just before
     * rendering.
     */
    public GPUImage gpuImage;

    public EffectAdapter(Context context, Bitmap bitmap, int[] effectIds, EffectSelectListener callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.effectIds = effectIds;
        this.callback = callback;
        // -1 matches no position, so no row shows the selection marker until the first tap.
        this.selectedIndex = -1;
        this.gpuImage = new GPUImage(context);
    }

    public int getItemCount() {
        return this.effectIds.length;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.effectitem, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EffectViewHolder effectViewHolder = (EffectViewHolder) viewHolder;
        if (this.selectedIndex == position) {
            effectViewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            effectViewHolder.selectedView.setVisibility(View.GONE);
        }
        // A new load starts on every bind and finishes asynchronously in a BitmapTarget tied to
        // this holder and position.
        RequestBuilder request = Glide.with(this.context).asBitmap().load(this.effectIds[position]);
        request.into(new BitmapTarget(this, position, effectViewHolder));
        // The listener captures the position passed to this bind.
        effectViewHolder.itemView.setOnClickListener(new EffectClickListener(this, position));
    }

    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageView selectedView;

        public EffectViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.selectedView = view.findViewById(R.id.selectedImg);
        }
    }
}
