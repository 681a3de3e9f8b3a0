package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.SliderAdapter;
import maa.orenji.photo_collage_photo_editor.R;

/**
 * The tutorial's slides: one image per page.
 */
public class TutorialSliderAdapter extends SliderAdapter {

    public TutorialSliderAdapter(Context context) {
        super(context);
    }

    @Override
    public SliderAdapter.SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false);
        return new SliderAdapter.SliderViewHolder(view);
    }
}
