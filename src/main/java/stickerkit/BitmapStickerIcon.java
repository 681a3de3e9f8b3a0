package stickerkit;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn at one corner of the current sticker, with the action a touch on it starts.
 */
public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    /**
     * Values follow the corner order of Sticker.getMappedCorners, where 0 is left-top and 3 is
     * right-bottom.
     */
    public static final int RIGHT_BOTTOM = 3;
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_ZOOM = 1;

    public final Drawable drawable;
    public final int gravity;
    public final int action;
    public final float radius;
    // Centre in view coordinates, set each time the icon is drawn or placed.
    public float x;
    public float y;

    public BitmapStickerIcon(Drawable drawable, int gravity, int action, float radius) {
        this.drawable = drawable;
        this.gravity = gravity;
        this.action = action;
        this.radius = radius;
    }

    /**
     * Places the icon on its corner of the mapped sticker corners (see Sticker.getMappedCorners).
     */
    public void place(float[] corners) {
        // Any gravity other than LEFT_TOP lands on the right-bottom corner. Pairs 0,1 and 6,7 hold
        // the x and y of those corners.
        int index = gravity == LEFT_TOP ? 0 : 6;
        x = corners[index];
        y = corners[index + 1];
    }

    public boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        // A round hit area, compared as squares to avoid a square root. Example: radius 28 px
        // takes points up to 28 px from the centre.
        return dx * dx + dy * dy <= radius * radius;
    }

    public void draw(Canvas canvas) {
        // A square of side 2 * radius around the centre, recomputed on every draw.
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
