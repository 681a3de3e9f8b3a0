package colorpicker;

/**
 * Told when a LineColorPicker's selected colour changes.
 */
public interface ColorChangeListener {
    /**
     * color is the newly selected value, as a colour int.
     */
    void onColorChanged(int color);
}
