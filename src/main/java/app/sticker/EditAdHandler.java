/*
 * Runs the follow-up to an ad shown through AdManager. Whether the ad fails or is closed, a
 * non-empty path is opened in EditImage when edit is true and shared otherwise, and the sticker
 * view's scaling flag is then cleared.
 */
package app.sticker;

import android.content.Intent;

import app.ads.AdManager;
import app.core.FileUtils;
import maa.orenji.photo_collage_photo_editor.ui.activities.EditImage;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public class EditAdHandler implements AdManager.AdCallback {
    public final MainActivity activity;
    public final String path;
    public final boolean edit;

    public EditAdHandler(MainActivity activity, String path, boolean edit) {
        this.activity = activity;
        this.path = path;
        this.edit = edit;
    }

    @Override
    public void onAdFailed() {

        // A null or empty path means there is no saved image, so neither editing nor sharing
        // happens.
        if (path != null && !path.isEmpty()) {
            if (edit) {
                new EditImage();
                Intent intent = new Intent(activity, EditImage.class);
                if (path != null) {
                    // EditImage receives the image under the "path" extra.
                    intent.putExtra("path", path);
                }
                activity.startActivity(intent);
            } else {
                // Sharing uses the application context, not the activity.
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
                new EditImage();
                Intent intent = new Intent(activity, EditImage.class);
                if (path != null) {
                    intent.putExtra("path", path);
                }
                activity.startActivity(intent);
            } else {
                FileUtils.shareImage(path, activity.getApplicationContext());
            }
        }
        activity.stickerView.setNeedToScale(false);
    }
}
