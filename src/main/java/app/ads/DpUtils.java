package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

/**
 * Dp to px conversions and the store link for rating the app.
 */
public final class DpUtils {

    private DpUtils() {
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, rounded
     * to 5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dpToPx(context, (float) dp));
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Same as dpToPx(Context, int).
     */
    public static int dpToPxInt(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /** Opens the app's store page in the store app, or on the web when no store app is there. */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        // Only a store app handles the market: scheme; without one the start throws and the web
        // page opens instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
