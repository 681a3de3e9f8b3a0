package display;

import android.content.res.Resources;

/**
 * Screen sizes in px, read from the system display metrics.
 */
public final class DimensUtils {

    private DimensUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Peek height of the bottom sheets: the whole screen, so they open fully. */
    public static int getPeekHeight() {
        return getScreenHeight();
    }

    /** Bound for decoded images: the longer screen side. */
    public static int getTargetSize() {
        // At least 1 even if the metrics report 0; a 1080 by 2340 screen gives 2340.
        return Math.max(1, Math.max(getScreenWidth(), getScreenHeight()));
    }

    /**
     * getSize and getMaxImageSize return the same bound.
     */
    public static int getSize() {
        return getTargetSize();
    }

    public static int getMaxImageSize() {
        return getTargetSize();
    }
}
