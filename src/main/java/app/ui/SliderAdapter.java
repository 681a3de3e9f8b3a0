/*
 * Image slider adapter that shows each SliderItem in items as one page. It loads the item's
 * resourceId into the page's ImageView with Glide, fit-centred. getCount reads the list's size on
 * each call, so entries added to the public list show up as pages. Each page gets a click listener
 * that does nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.slider.SliderItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import maa.orenji.photo_collage_photo_editor.R;

public class SliderAdapter extends SliderViewAdapter {
    /**
     * Starts empty, so the slider has no pages until entries are added here.
     */
    public List<SliderItem> items = new ArrayList<SliderItem>();

    /**
     * The context is not stored; Glide takes its context from each page view.
     */
    public SliderAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false);
        return new SliderViewHolder(view);
    }

    public static class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        public ImageView imageView;

        public View itemView;

        public SliderViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_auto_image_slider);
            // Keeps the page view, which the bind uses for Glide's lifecycle and for the click
            // listener.
            this.itemView = view;
        }
    }

    @Override
    public void onBindViewHolder(SliderViewAdapter.ViewHolder viewHolder, int position) {
        SliderViewHolder sliderViewHolder = (SliderViewHolder) viewHolder;
        SliderItem sliderItem = this.items.get(position);
        // fitCenter scales the whole image to fit inside the view without cropping.
        Glide.with(sliderViewHolder.itemView).load(sliderItem.resourceId).fitCenter().into(sliderViewHolder.imageView);
        sliderViewHolder.itemView.setOnClickListener(new NoOpClickListener(this));
    }


}
