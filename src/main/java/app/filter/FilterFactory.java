/*
 * Builds a BitmapFilter that wraps the given bitmap, choosing its constructor argument from the
 * camera id. Only type 1 is handled, and any other type reaches the trailing throw. Inside type 1,
 * an exception while building the filter or attaching the bitmap has its stack trace printed and
 * turns into a null result.
 */
package app.filter;

import android.graphics.Bitmap;

import effects.Filter;
import effects.BitmapFilter;

public class FilterFactory {
    /**
     * Builds the filter for the given type; returns null if the filter cannot be set up.
     */
    public static Filter createFilter(int type, Bitmap bitmap, float vibrationVal, int orientation, int cameraId) {
        BitmapFilter bitmapFilter;
        switch (type) {
            // Every path in this case returns, so control never falls out of the switch to the
            // throw below.
            case 1:
                if (orientation == 1) {
                    try {
                        // Camera id 0 maps to 2, 1 maps to 3, 2 maps to 0, and any other id (for
                        // example 5 or -1) maps to 1.
                        if (cameraId == 0) {
                            bitmapFilter = new BitmapFilter(2);
                            bitmapFilter.setBitmap(bitmap);
                        } else if (cameraId == 1) {
                            bitmapFilter = new BitmapFilter(3);
                            bitmapFilter.setBitmap(bitmap);
                        } else if (cameraId != 2) {
                            bitmapFilter = new BitmapFilter(1);
                            bitmapFilter.setBitmap(bitmap);
                        } else {
                            bitmapFilter = new BitmapFilter(0);
                            bitmapFilter.setBitmap(bitmap);
                        }
                        return bitmapFilter;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                // Reached when orientation is not 1, and uses the same camera-id mapping as the
                // branch above.
                try {
                    if (cameraId == 0) {
                        bitmapFilter = new BitmapFilter(2);
                        bitmapFilter.setBitmap(bitmap);
                        return bitmapFilter;
                    } else if (cameraId == 1) {
                        bitmapFilter = new BitmapFilter(3);
                        bitmapFilter.setBitmap(bitmap);
                        return bitmapFilter;
                    } else if (cameraId == 2) {
                        bitmapFilter = new BitmapFilter(0);
                        bitmapFilter.setBitmap(bitmap);
                        return bitmapFilter;
                    } else {
                        bitmapFilter = new BitmapFilter(1);
                        bitmapFilter.setBitmap(bitmap);
                        return bitmapFilter;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
        }
        // Any type other than 1, such as 0 or 2, ends here with an exception instead of returning
        // null.
        throw new IllegalStateException("No filter of that type!");
    }
}
