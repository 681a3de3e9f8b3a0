package attrs;

import maa.orenji.photo_collage_photo_editor.R;

public class Styleables {
    public static final int[] squareFrameLayout = R.styleable.SquareFrameLayout;
}
