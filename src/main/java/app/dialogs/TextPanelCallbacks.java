/*
 * Applies the choices made in the text panel to its input field and stored style. A font name
 * becomes an asset typeface under fonts/. A colour change sets textColor and the input's text
 * colour. When kind is 0 the colour also refreshes colorPicker with shades of the chosen colour;
 * any other kind leaves the picker as it is.
 */
package app.dialogs;

import android.graphics.Typeface;

import collage.util.CollageUtils;
import colorpicker.ColorChangeListener;

import listeners.FontSelectListener;

public final class TextPanelCallbacks implements ColorChangeListener, FontSelectListener {
    public final int kind;
    public final TextPanel textPanel;

    @Override
    public void onFontSelected(String fontName) {
        // Stored on the panel as well as applied, so a text sticker added later uses the same
        // typeface.
        textPanel.typeface = Typeface.createFromAsset(textPanel.context.getAssets(), "fonts/" + fontName);
        this.textPanel.textInput.setTypeface(this.textPanel.typeface);
    }

    @Override
    public void onColorChanged(int color) {
        switch (this.kind) {
            case 0:
                this.textPanel.textColor = color;
                this.textPanel.textInput.setTextColor(color);
                // Only kind 0 regenerates the picker's colours as shades of the picked colour.
                textPanel.colorPicker.setColors(CollageUtils.getColorShades(textPanel.context, color));
                return;
            default:
                this.textPanel.textColor = color;
                this.textPanel.textInput.setTextColor(color);
                return;
        }
    }

    public TextPanelCallbacks(TextPanel textPanel, int kind) {
        this.kind = kind;
        this.textPanel = textPanel;
    }
}
