/*
 * Shows an interstitial ad through a chain of ad networks. show() tries a Google Mobile Ads
 * interstitial at most once a minute, timed by a static timestamp that all managers share.
 * Otherwise, or when that load fails, it goes to loadMopub. On a MoPub failure, MoPubListener
 * falls back to a Facebook interstitial. A loading dialog stays up while a request runs, and
 * whichever listener gets a result dismisses it. The MoPub and Facebook paths report back through
 * AdCallback, and destroy() releases the MoPub interstitial.
 */
package app.ads;

import android.app.Activity;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Date;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.util.BaseApplication;

import dialogs.LoadingDialog;
import com.blankj.utilcode.util.StringUtils;

public class AdManager {
    public Activity activity;
    public MoPubInterstitial mopubInterstitial;
    public AdRequest adRequest;
    public LoadingDialog loadingDialog;

    public AdManager(Activity context) {
        activity = context;
        // One MoPubInterstitial is built per manager and reused for every loadMopub call, with its
        // ad unit id read from a string resource.
        mopubInterstitial = new MoPubInterstitial(activity, StringUtils.getString(R.string.MOPUB_INTERSTITIAL));
        loadingDialog = new LoadingDialog(activity);
    }

    public void destroy() {
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
        }
    }

    /**
     * The first call initializes the MoPub SDK, using the interstitial ad unit id in its
     * configuration, and starts the load only from the completion callback so it waits for
     * initialization to finish; later calls load at once.
     */
    public void loadMopub(AdCallback callback) {
        if (!MoPub.isSdkInitialized()) {
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(StringUtils.getString(R.string.MOPUB_INTERSTITIAL)).build();
            MoPub.initializeSdk(activity, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    // Each call attaches a new listener in place of the previous one, so only the
                    // most recent callback hears about this load.
                    mopubInterstitial.setInterstitialAdListener(new MoPubListener(AdManager.this, callback));
                    mopubInterstitial.load();
                }
            });
        } else {
            mopubInterstitial.setInterstitialAdListener(new MoPubListener(AdManager.this, callback));
            mopubInterstitial.load();
        }
    }

    /**
     * Timing example: with no earlier request, or one 61 seconds ago, the Google interstitial is
     * requested; with one 30 seconds ago, the dialog is shown and MoPub is loaded directly.
     */
    public void show(AdCallback callback) {
        // AdMob is tried at most once per minute, otherwise MoPub is used directly
        if (BaseApplication.lastInterstitialShown == null || new Date().getTime() - BaseApplication.lastInterstitialShown.getTime() > DateUtils.MINUTE_IN_MILLIS) {

            loadingDialog.show(StringUtils.getString(R.string.loading));
            adRequest = new AdRequest.Builder().build();
            // The timestamp is recorded when the request starts, not when an ad appears, so a
            // failed load still keeps this path closed for the next minute.
            BaseApplication.lastInterstitialShown = new Date();
            InterstitialAd.load(activity, StringUtils.getString(R.string.ADMOB_INTERSTITIAL), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    interstitialAd.show(activity);
                    interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // The dialog shown above is still up here; the MoPub or Facebook listener
                    // dismisses it once that load resolves.
                    loadMopub(callback);
                }
            });
        } else {
            loadingDialog.show(StringUtils.getString(R.string.loading));
            loadMopub(callback);
        }
    }

    public interface AdCallback {
        void onAdClosed();
        void onAdFailed();
    }
}
