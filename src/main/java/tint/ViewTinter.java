package tint;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Tints a view's background drawable with a colour; a view with no background is left alone.
 */
public class ViewTinter {

    public ViewTinter(int flags) {
    }

    public void applyColor(View v, int color) {
        tint(v, color);
    }

    public void tint(View v, int color) {
        Drawable background = v.getBackground();
        if (background == null) {
            return;
        }
        // mutate() keeps the tint off other views that share this drawable's state. SRC_IN keeps
        // the background's shape and alpha and replaces its colour.
        background.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        v.invalidate();
    }
}
