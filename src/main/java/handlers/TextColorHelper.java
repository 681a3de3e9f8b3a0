package handlers;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Sets a text view's colour from a colour resource.
 */
public class TextColorHelper {

    /**
     * colorRes must name a colour resource; it is resolved against context.
     */
    public static void setTextColor(Context context, @ColorRes int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
