package app.pickers;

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

    public BackgroundPickClickListener(BackgroundFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The sheet is dismissed before the picker opens, so the picker is not stacked
                // under it.
                fragment.dismiss();
                MainActivity mainActivity = (MainActivity) fragment.host;
                Objects.requireNonNull(mainActivity);
                // The type is how the host tells a background pick from a sticker pick.
                pl.aprilapps.easyphotopicker.EasyImage.openGallery(mainActivity, MainActivity.PICK_BACKGROUND);
                return;
            default:
                // Passes the same "Background" name list as the initial load; setItems keeps an
                // existing adapter, so no new list is shown.
                fragment.setItems(new ColorPalette(fragment.getLifecycleActivity().getApplicationContext()).getNames("Background"));
                return;
        }
    }
}
