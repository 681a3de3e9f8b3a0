package app.sticker2;

import android.view.View;

import java.util.Objects;

import app.palette.ColorPalette;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

/**
 * One listener class serves two buttons, and the action value chosen at construction decides which
 * branch runs.
 */
public final class BackgroundPickClickListener implements View.OnClickListener {
    // 0 opens the image picker, anything else reloads the backgrounds
    public final int action;
    public final BackgroundFragment fragment;

    public BackgroundPickClickListener(BackgroundFragment backgroundFragment, int i) {
        this.action = i;
        this.fragment = backgroundFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BackgroundFragment backgroundFragment = this.fragment;
                int mode = BackgroundFragment.MODE;
                // The sheet is dismissed before the picker opens, so the picker is not stacked
                // under it.
                backgroundFragment.dismiss();
                MainActivity mainActivity = (MainActivity) backgroundFragment.host;
                Objects.requireNonNull(mainActivity);
                // The request code 1001 is how the host tells a background pick from the sticker
                // pick, which uses 2002.
                pl.aprilapps.easyphotopicker.EasyImage.openGallery(mainActivity, 1001);
                return;
            default:
                BackgroundFragment backgroundFragment2 = this.fragment;
                int mode2 = BackgroundFragment.MODE;
                // Passes the same "Background" name list as the initial load; setItems keeps an
                // existing adapter, so no new list is shown.
                backgroundFragment2.setItems(new ColorPalette(backgroundFragment2.getLifecycleActivity().getApplicationContext()).getNames("Background"));
                return;
        }
    }
}
