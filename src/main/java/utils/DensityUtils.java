/*
 * Converts dp to whole pixels at the system display density, rounding to nearest: 10 dp at density
 * 2.5 gives 25 px.
 */
package utils;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
