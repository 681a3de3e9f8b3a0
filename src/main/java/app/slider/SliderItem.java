package app.slider;

/**
 * A slide of the image slider: the drawable it shows.
 */
public class SliderItem {
    /**
     * The field is boxed, so an unset slide holds null rather than 0.
     */
    public Integer resourceId;
}
