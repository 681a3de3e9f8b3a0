/*
 * Base-color strip handler for ColorPickerDialog. It stores the color, tints the title, and
 * refills the shade strip with shades of the new color, so the second strip follows the first.
 */
package app.dialogs;

import android.widget.TextView;

import colorpicker.ColorChangeListener;
import maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker;
import collage.util.CollageUtils;

public final class TextColorListener implements ColorChangeListener {
    public final ColorPickerDialog owner;

    public final TextView textView;

    public final LineColorPicker colorPalette;

    public TextColorListener(ColorPickerDialog owner, TextView textView, LineColorPicker colorPalette) {
        this.owner = owner;
        this.textView = textView;
        this.colorPalette = colorPalette;
    }

    @Override
    public final void onColorChanged(int color) {
        owner.selectedColor = color;
        textView.setTextColor(owner.selectedColor);
        // The shades are built from the owner's context; the shade strip's current selection is
        // not changed here.
        colorPalette.setColors(CollageUtils.getColorShades(owner.context, color));
    }
}
