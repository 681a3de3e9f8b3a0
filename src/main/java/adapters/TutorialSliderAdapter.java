package adapters;

import android.content.Context;

import app.ui.SliderAdapter;

/**
 * The tutorial's slides: one image per page.
 */
public class TutorialSliderAdapter extends SliderAdapter {

    /**
     * Adds nothing to SliderAdapter; the context is passed straight up.
     */
    public TutorialSliderAdapter(Context context) {
        super(context);
    }
}
