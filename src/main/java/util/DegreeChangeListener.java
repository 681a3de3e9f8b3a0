package util;

import android.widget.SeekBar;

import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;

/**
 * The editor's seek bar: in corner mode (2) its progress is the piece corner radius in px.
 */
public class DegreeChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final ProcessActivity activity;

    public DegreeChangeListener(ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // In every other mode the progress is ignored. In mode 2 it is passed through unscaled as
        // the radius.
        if (activity.degreeMode == 2) {
            activity.puzzleView.setPieceRadian(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
