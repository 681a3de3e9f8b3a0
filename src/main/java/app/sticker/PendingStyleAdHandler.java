package app.sticker;

import app.ads.AdManager;
import helpers.StickerRepository;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public class PendingStyleAdHandler implements AdManager.AdCallback {
    public final MainActivity activity;
    public final String path;
    public final StickerRepository.Sticker style;

    /**
     * idx is accepted but not stored.
     */
    public PendingStyleAdHandler(MainActivity act, StickerRepository.Sticker s, String p, int idx) {
        activity = act;
        style = s;
        path = p;
    }

    /**
     * Dismissed and closed both add the sticker, so the sticker is added however the ad ends. If
     * both fire, it is added twice.
     */
    @Override
    public void onAdFailed() {

        MainActivity a = activity;
        StickerRepository.Sticker s = style;
        String p = path;
        a.addTextSticker(s, p);
    }

    @Override
    public void onAdClosed() {
        MainActivity a = activity;
        StickerRepository.Sticker s = style;
        String p = path;
        a.addTextSticker(s, p);
    }
}
