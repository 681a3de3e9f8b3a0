package app.sticker;

import android.app.Activity;
import android.content.Intent;

import app.ads.AdManager;
import app.core.FileUtils;
import maa.orenji.photo_collage_photo_editor.ui.activities.EditImage;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

/**
 * This runs the edit or share after the ad. The two callbacks differ only in where scaling is
 * reset.
 */
public class EditAdHandler implements AdManager.AdCallback {
    public final MainActivity activity;
    public final String path;
    public final boolean edit;

    public EditAdHandler(MainActivity act, String p, boolean e) {
        activity = act;
        path = p;
        edit = e;
    }

    @Override
    public void onAdFailed() {

        if (path != null && !path.isEmpty()) {
            if (edit) {
                Activity a = activity;
                new EditImage();
                String p = path;
                Intent intent = new Intent(a, EditImage.class);
                if (p != null) {
                    intent.putExtra("path", p);
                }
                a.startActivity(intent);
            } else {
                FileUtils.shareImage(path, activity.getApplicationContext());
            }
            // On failure, scaling is reset only when a path exists. onAdClosed always resets it.

            activity.stickerView.setNeedToScale(false);
        }
    }

    @Override
    public void onAdClosed() {
        if (path != null && !path.isEmpty()) {
            if (edit) {
                Activity a = activity;
                new EditImage();
                String p = path;
                Intent intent = new Intent(a, EditImage.class);
                if (p != null) {
                    intent.putExtra("path", p);
                }
                a.startActivity(intent);
            } else {
                FileUtils.shareImage(path, activity.getApplicationContext());
            }
        }
        activity.stickerView.setNeedToScale(false);
    }
}
