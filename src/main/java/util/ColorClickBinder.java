package util;

import app.dialogs.StickerPanel;
import app.dialogs.StickerPanelClickListener;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Wires a colour chip of the sticker sheet to its set.
 */
public final class ColorClickBinder {

    private ColorClickBinder() {
    }

    public static void bind(StickerPanel panel, int kind, CircleImageView chip) {
        // Each chip gets its own listener holding the panel and the kind it was bound with.
        chip.setOnClickListener(new StickerPanelClickListener(panel, kind));
    }
}
