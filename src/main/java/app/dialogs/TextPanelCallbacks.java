package app.dialogs;

import android.graphics.Typeface;

import collage.util.CollageUtils;
import colorpicker.ColorChangeListener;

import listeners.FontSelectListener;

/**
 * Sets the text panel's font and colour; kind 0 also refreshes the shade row for the chosen
 * colour.
 */
public final class TextPanelCallbacks implements ColorChangeListener, FontSelectListener {
    public final int kind;
    public final TextPanel textPanel;

    @Override
    public void onFontSelected(String str) {
        TextPanel textPanel2 = this.textPanel;
        // Font names are resolved under the assets "fonts/" folder.
        textPanel2.typeface = Typeface.createFromAsset(textPanel2.context.getAssets(), "fonts/" + str);
        this.textPanel.textInput.setTypeface(this.textPanel.typeface);
    }

    @Override
    public void onColorChanged(int i) {
        switch (this.kind) {
            case 0:
                this.textPanel.textColor = i;
                this.textPanel.textInput.setTextColor(i);
                TextPanel textPanel2 = this.textPanel;
                // Kind 0 sets the picker's shades from the chosen base colour; other kinds change
                // only the text colour.
                textPanel2.colorPicker.setColors(CollageUtils.getColorShades(textPanel2.context, i));
                return;
            default:
                this.textPanel.textColor = i;
                this.textPanel.textInput.setTextColor(i);
                return;
        }
    }

    public TextPanelCallbacks(TextPanel textPanel2, int i) {
        this.kind = i;
        this.textPanel = textPanel2;
    }
}
