/*
 * Builds a fixed list of ten text styles once, when the class loads, and freezes it so no caller
 * can change it. Each style pairs a background drawable, a text colour, a font file name and an
 * optional effect colour. getStickers hands every caller the same shared list.
 */
package helpers;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import maa.orenji.photo_collage_photo_editor.R;

/**
 * The text styles of the styles tab. A style's position in the list is its type: types 3, 4 and 9
 * are shown after an ad, and the first style is the default.
 */
public class StickerRepository {

    public static class Sticker {
        public final int backgroundRes;
        public final int textColor;
        /**
         * A file name only; addTextSticker in MainActivity prefixes it with "fonts/" and loads it
         * from the assets.
         */
        public final String font;
        public final boolean effectEnabled;
        /**
         * Left at 0 whenever effectEnabled is false, as in styles 1, 2, 6, 8 and 9.
         */
        public final int effectColor;

        public Sticker(int backgroundRes, int textColor, String font, boolean effectEnabled, int effectColor) {
            this.backgroundRes = backgroundRes;
            this.textColor = textColor;
            this.font = font;
            this.effectEnabled = effectEnabled;
            this.effectColor = effectColor;
        }
    }

    /**
     * Unmodifiable, so add, remove or set on it throws UnsupportedOperationException.
     */
    public static final List<Sticker> STICKERS;

    static {
        List<Sticker> list = new ArrayList<>();
        list.add(new Sticker(R.drawable.text_style_1, Color.WHITE, "poppins_medium.ttf", false, 0));
        list.add(new Sticker(R.drawable.text_style_2, Color.BLACK, "SF-UI-Display-Regular.otf", false, 0));
        list.add(new Sticker(R.drawable.text_style_3, Color.WHITE, "lemonbold.otf", true, Color.BLACK));
        list.add(new Sticker(R.drawable.text_style_4, Color.YELLOW, "speech_accent.ttf", true, Color.RED));
        list.add(new Sticker(R.drawable.text_style_5, Color.WHITE, "lemonbold.otf", true, Color.MAGENTA));
        // The last five styles reuse the five backgrounds of the first five, each with another
        // colour and font.
        list.add(new Sticker(R.drawable.text_style_1, Color.BLACK, "speech_accent.ttf", false, 0));
        list.add(new Sticker(R.drawable.text_style_2, Color.RED, "poppins_medium.ttf", true, Color.WHITE));
        list.add(new Sticker(R.drawable.text_style_3, Color.YELLOW, "SF-UI-Display-Regular.otf", false, 0));
        list.add(new Sticker(R.drawable.text_style_4, Color.BLUE, "lemonbold.otf", false, 0));
        list.add(new Sticker(R.drawable.text_style_5, Color.CYAN, "poppins_medium.ttf", true, Color.BLUE));
        STICKERS = Collections.unmodifiableList(list);
    }

    public static List<Sticker> getStickers() {
        return STICKERS;
    }
}
