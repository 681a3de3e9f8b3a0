package callbacks;

import android.view.View;

import maa.orenji.photo_collage_photo_editor.ui.activities.Home;

/**
 * Home's two entry buttons: kind 0 (Free) opens the sticker editor, kind 1 (Collage) the collage
 * maker, both through the permission check.
 */
public class HomeButtonListener implements View.OnClickListener {
    public final Home home;
    public final int kind;

    public HomeButtonListener(Home home, int kind) {
        this.home = home;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // mode is the inverse of kind: Free (0) stores 1 and Collage (1) stores 0.
        home.mode = kind == 0 ? 1 : 0;
        home.adsManager.checkPermissions();
    }
}
