/*
 * Runnable that, unless the activity is finishing, shows a short toast for one eraser tool and
 * sets that tool's shown flag on EraserActivity.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.eraser;

import android.widget.Toast;

import maa.orenji.photo_collage_photo_editor.R;

/**
 * Shows a tool's how-to once: kind 0 unerase, 1 magic wand, 2 erase.
 */
public class HintRunnable implements Runnable {
    public final EraserActivity activity;
    public final int kind;

    public HintRunnable(EraserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A finishing activity gets neither the toast nor the flag, so the hint still counts as
        // not shown.
        if (activity.isFinishing()) {
            return;
        }
        int text;
        // Any kind other than 0 or 1, negatives included, gets the erase hint.
        if (kind == 0) {
            text = R.string.hint_unerase;
            activity.uneraseHintShown = true;
        } else if (kind == 1) {
            text = R.string.hint_magic;
            activity.magicHintShown = true;
        } else {
            text = R.string.hint_erase;
            activity.eraseHintShown = true;
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
