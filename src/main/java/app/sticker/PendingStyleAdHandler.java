/*
 * Adds a text sticker with the chosen style and path to MainActivity after an ad, so the sticker
 * appears whether the ad is closed or fails.
 */
package app.sticker;

import app.ads.AdManager;
import helpers.StickerRepository;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public class PendingStyleAdHandler implements AdManager.AdCallback {
    public final MainActivity activity;
    public final String path;
    public final StickerRepository.Sticker style;

    public PendingStyleAdHandler(MainActivity activity, StickerRepository.Sticker style, String path, int idx) {
        this.activity = activity;
        this.style = style;
        this.path = path;
    }

    @Override
    public void onAdFailed() {

        // The same call as in onAdClosed, so a failed ad does not block the sticker.
        activity.addTextSticker(style, path);
    }

    @Override
    public void onAdClosed() {
        activity.addTextSticker(style, path);
    }
}
