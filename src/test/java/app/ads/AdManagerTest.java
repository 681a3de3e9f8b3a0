/*
 * Opens a real settings activity and calls AdManager.show twice with a counting callback. Every
 * call must end in exactly one onAdFailed and no onAdClosed, with the spinner hidden.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maa.orenji.photo_collage_photo_editor.ui.activities.Settings;
import maa.orenji.photo_collage_photo_editor.util.BaseApplication;

/** The interstitial gate: AdMob, MoPub and Audience Network all fail, ending in exactly one onAdFailed. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * One-element arrays act as counters that the callback increments.
     */
    private final int[] failed = new int[1];
    private final int[] closed = new int[1];

    private final AdManager.AdCallback callback = new AdManager.AdCallback() {
        @Override
        public void onAdClosed() {
            closed[0]++;
        }

        @Override
        public void onAdFailed() {
            failed[0]++;
        }
    };

    @Test
    public void everyShowEndsInExactlyOneFailureAndNoSpinner() {
        // Cleared first, so a non-null value afterwards shows that show recorded the attempt.
        BaseApplication.lastInterstitialShown = null;
        AdManager ads = new AdManager(Robolectric.buildActivity(Settings.class).setup().get());
        ads.show(callback);
        assertEquals(1, failed[0]);
        assertNotNull(BaseApplication.lastInterstitialShown);
        assertFalse(ads.loadingDialog.isShowing());
        // A second call must not repeat the failure or open the spinner again; it adds exactly one
        // more failure.
        ads.show(callback);
        assertEquals(2, failed[0]);
        assertEquals(0, closed[0]);
        assertFalse(ads.loadingDialog.isShowing());
    }
}
