/*
 * Stand-in for the MoPub SDK (not served by a public registry): an interstitial that never loads.
 * Every load fails at once with NO_FILL.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public final Activity activity;
    public final String adUnitId;
    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        }
    }

    /**
     * Always false, and show() does nothing, unlike MoPub, where an interstitial that has loaded
     * reports ready and can be shown.
     */
    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
