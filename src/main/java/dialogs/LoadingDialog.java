/*
 * show() creates the dialog once and then reuses it, changing only its text on later calls.
 * isShowing() and dismiss() work even if the dialog was never built.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import maa.orenji.photo_collage_photo_editor.R;

/**
 * Modal spinner with a line of text. The dialog is built on the first show.
 */
public class LoadingDialog {
    public final Activity activity;
    public Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String text) {
        // A finishing activity gets no dialog, so calls made during teardown do nothing.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.loading_dialog);
        }
        ((TextView) dialog.findViewById(R.id.loading_text)).setText(text);
        // This guard stops the dialog from being shown twice, so repeated show() calls just change
        // the text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
