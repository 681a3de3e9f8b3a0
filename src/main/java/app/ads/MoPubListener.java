/*
 * Handles MoPub interstitial events for an AdManager load. A loaded ad is shown if the manager's
 * interstitial reports ready. A failure starts a Facebook interstitial with the same manager and
 * callback, so the caller's AdCallback is still answered by the next network. A dismissal reports
 * onAdClosed.
 */
package app.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import maa.orenji.photo_collage_photo_editor.R;

import com.blankj.utilcode.util.StringUtils;

public class MoPubListener implements MoPubInterstitial.InterstitialAdListener {

    public final AdManager manager;
    public final AdManager.AdCallback callback;

    public MoPubListener(AdManager manager, AdManager.AdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        callback.onAdClosed();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // MoPub failed, fall back to Facebook Audience Network
        final com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(manager.activity, StringUtils.getString(R.string.FAN_INTERSTITIAL));

        // A fresh Facebook ad object is created for every MoPub failure, and its FacebookListener
        // takes over dismissing the dialog and calling back.
        ad.loadAd(ad
                .buildLoadAdConfig()
                .withAdListener(new FacebookListener(manager, callback, ad))
                .build());
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Readiness is checked on the manager's interstitial rather than the parameter. The dialog
        // is dismissed in both branches, but the ad is shown only when it is ready.
        if (manager.mopubInterstitial.isReady()) {
            if (manager.loadingDialog != null) {
                if (manager.loadingDialog.isShowing()) {
                    manager.loadingDialog.dismiss();
                }
            }
            manager.mopubInterstitial.show();
        } else {
            if (manager.loadingDialog != null) {
                if (manager.loadingDialog.isShowing()) {
                    manager.loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }
}
