package helpers;

import android.view.View;

import tooltip.TipDialog;

/**
 * Remembers that a tip was seen: stores key = true when the tip is dismissed.
 */
public class PreferenceDismissListener implements TipDialog.DismissListener {
    public final Prefs prefs;
    public final String key;

    public PreferenceDismissListener(Prefs prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    @Override
    public void onDismiss(View view) {
        // Nothing here writes false, so once set the key stays true.
        prefs.putBoolean(key, true);
    }
}
