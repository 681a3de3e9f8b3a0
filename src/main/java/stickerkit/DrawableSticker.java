package stickerkit;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable at its intrinsic size.
 */
public class DrawableSticker extends Sticker {
    public Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        // At least 1. Drawables without an intrinsic size report -1, and addSticker divides by
        // this size.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Set on every draw, because clones may share the drawable's state.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(getAlpha());
        drawable.draw(canvas);
    }
}
