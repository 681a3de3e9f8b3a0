/*
 * Acts as the Rx Consumer for two flows of the EditImage screen, chosen by the mode fixed at
 * construction; any nonzero mode is treated as the save result.
 */
package handlers;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import app.ads.AdManager;
import app.core.FileUtils;
import io.reactivex.functions.Consumer;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.EditImage;

/**
 * Mode 0: an adjust tool was picked (value = tool index), so its bar is shown. Mode 1: the save
 * finished (value = saved path), so the spinner goes and the file is shared after the ad gate.
 */
public class EditImageCallback implements Consumer<Object> {
    public final EditImage activity;
    public final int mode;

    public EditImageCallback(EditImage activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void accept(Object value) {
        if (mode == 0) {
            // The value's type must match the mode, an Integer for mode 0 and a String otherwise,
            // or the cast throws.
            showTool((Integer) value);
        } else {
            onSaved((String) value);
        }
    }

    public void showTool(int tool) {
        activity.seekBarLayout.setVisibility(View.VISIBLE);
        // The array order defines the tool index: 0 shadow, 1 brightness, 2 contrast, 3
        // saturation, 4 temperature, 5 sharpen, 6 haze distance, 7 haze slope.
        SeekBar[] bars = {activity.shadowBar, activity.brightnessBar, activity.contrastBar, activity.saturationBar,
                activity.temperatureBar, activity.sharpenBar, activity.hazeDistanceBar, activity.hazeSlopeBar};
        // All bars are hidden first, so only the chosen tool's bar stays visible.
        for (SeekBar bar : bars) {
            bar.setVisibility(View.GONE);
        }
        if (tool == 6) {
            activity.hazeLayout.setVisibility(View.VISIBLE);
            activity.hazeDistanceBar.setVisibility(View.VISIBLE);
            activity.hazeSlopeBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the value text's space in the layout.
            activity.valueText.setVisibility(View.INVISIBLE);
            return;
        }
        activity.hazeLayout.setVisibility(View.GONE);
        SeekBar bar = bars[tool];
        bar.setVisibility(View.VISIBLE);
        activity.valueText.setVisibility(View.VISIBLE);
        activity.valueText.setText(String.valueOf(bar.getProgress()));
        // shadow and sharpen rest at 0, the others at 50
        int neutral = tool == 0 || tool == 5 ? 0 : 50;
        // Example: brightness at 50 shows white and at 62 shows orange; shadow at 0 shows white.
        if (bar.getProgress() == neutral)
            activity.valueText.setTextColor(Color.WHITE);
        else
            TextColorHelper.setTextColor(activity, R.color.DarkOrange, activity.valueText);
    }

    public void onSaved(final String path) {
        // The spinner is dismissed before the path check, so it goes away even when saving failed
        // and returned an empty path.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        // Both ad outcomes share the file, so a failed ad never blocks sharing.
        activity.adManager.show(new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                FileUtils.shareImage(path, activity.getApplicationContext());
            }

            @Override
            public void onAdFailed() {
                FileUtils.shareImage(path, activity.getApplicationContext());
            }
        });
    }
}
