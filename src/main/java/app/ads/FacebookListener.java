/*
 * Receives events for a Facebook interstitial that MoPubListener starts after a MoPub failure. A
 * loaded ad is shown at once, a dismissal reports onAdClosed and an error reports onAdFailed, each
 * after the manager's loading dialog is dismissed if it is showing.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookListener implements InterstitialAdListener {
    public final AdManager manager;
    public final AdManager.AdCallback callback;
    /**
     * This is the same instance the listener was attached to, kept so onAdLoaded can show it.
     */
    public final InterstitialAd ad;

    public FacebookListener(AdManager manager, AdManager.AdCallback callback, InterstitialAd ad) {
        this.manager = manager;
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public void onAdLoaded(Ad source) {
        if(manager.loadingDialog != null){
            if(manager.loadingDialog.isShowing()){
                manager.loadingDialog.dismiss();
            }
        }
        ad.show();
    }

    @Override
    public void onInterstitialDismissed(Ad source) {
        if(manager.loadingDialog != null){
            if(manager.loadingDialog.isShowing()){
                manager.loadingDialog.dismiss();
            }
        }
        // Only dismissal and error reach the callback; click, display and impression events are
        // ignored.
        callback.onAdClosed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if(manager.loadingDialog != null){
            if(manager.loadingDialog.isShowing()){
                manager.loadingDialog.dismiss();
            }
        }
        callback.onAdFailed();
    }

    @Override
    public void onAdClicked(Ad source) {}

    @Override
    public void onInterstitialDisplayed(Ad source) { }

    @Override
    public void onLoggingImpression(Ad source) {}
}
