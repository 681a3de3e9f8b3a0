package maa.orenji.photo_collage_photo_editor.ui.views.speechBubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import maa.orenji.photo_collage_photo_editor.R;

/**
 * The square is made by passing one measure spec for both width and height.
 */
public class SquareFrameLayout extends FrameLayout {
    public int squareMode;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads squareBy and defaults to 0, which sizes the square by its width.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, 0, 0);
        this.squareMode = a.getInt(R.styleable.SquareFrameLayout_squareBy, 0);
        a.recycle();
    }

    // mode 0 sizes the square by the width, any other mode by the height
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.squareMode == 0) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }
}
