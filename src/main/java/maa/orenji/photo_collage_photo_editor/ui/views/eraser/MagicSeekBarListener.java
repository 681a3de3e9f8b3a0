/*
 * Forwards each progress change of a seek bar to the eraser view's magic threshold, reaching the
 * view through the activity's public eraserView field.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.eraser;

import android.widget.SeekBar;

/**
 * Hands the magic wand's colour threshold to the eraser view.
 */
public class MagicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;

    public MagicSeekBarListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and programmatic changes alike, since fromUser is ignored; the
        // progress passes unchanged.
        activity.eraserView.setMagicThreshold(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
