// Stand-in for androidx ContextCompat under its R8 name (d0.a_2), so the app's calls stay as written:
// b(ctx, id) = ContextCompat.getColor, c(ctx, id) = ContextCompat.getDrawable.
package d0;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class a_2 {
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable c(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
