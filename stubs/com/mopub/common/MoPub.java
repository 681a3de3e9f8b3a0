/* Stand-in for the MoPub SDK (not served by a public registry): initialisation finishes at once. */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;

public class MoPub {
    private static boolean initialized;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        initialized = true;
        listener.onInitializationFinished();
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
