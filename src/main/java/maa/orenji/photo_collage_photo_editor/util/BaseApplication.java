package maa.orenji.photo_collage_photo_editor.util;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.util.Date;

/**
 * The application: sets up utilcodex and remembers when an interstitial was last tried.
 */
public class BaseApplication extends Application {
    /**
     * Static, so it lasts only as long as the process. It stays null until first assigned.
     */
    public static Date lastInterstitialShown;

    @Override
    public void onCreate() {
        super.onCreate();
        // Client reads Utils.getApp(), which needs this to run first.
        Utils.init(this);
    }
}
