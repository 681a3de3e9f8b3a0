package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Full-screen callback of a shown AdMob interstitial; it keeps the load callback it was given.
 */
public class InterstitialContentCallback extends FullScreenContentCallback {
    /**
     * Only stored here; no method of this class reads it.
     */
    public final InterstitialAdLoadCallback loadCallback;

    public InterstitialContentCallback(InterstitialAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
