package locale;

import android.content.Context;

/**
 * The one context wrapper of the screens. The app has no language setting, so the base context
 * is used as it is.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * Both methods return base unchanged, so either one can be called.
     */
    public static Context wrap(Context base) {
        return base;
    }

    public static Context wrapContext(Context base) {
        return base;
    }
}
