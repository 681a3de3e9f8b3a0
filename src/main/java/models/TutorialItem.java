package models;

import app.slider.SliderItem;

/**
 * A tutorial slide: its image and the text shown under it.
 */
public class TutorialItem extends SliderItem {
    public String description;

    public TutorialItem(int drawableRes, String description) {
        // resourceId is inherited from SliderItem and holds the drawable resource.
        this.resourceId = drawableRes;
        this.description = description;
    }
}
