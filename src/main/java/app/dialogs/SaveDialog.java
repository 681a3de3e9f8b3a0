/*
 * Builds and shows a bottom sheet with edit and save buttons. Taps on these buttons reach
 * listener.onEdit or listener.onSave through SaveDialogClickListener, which then dismisses the
 * sheet. The listener field must be set before a tap. The dialog field holds the sheet from the
 * latest showSaveDialog call, and the click handlers read it only when tapped.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import collage.util.CollageUtils;
import display.DimensUtils;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SaveDialog {
    public BottomSheetDialog dialog;
    public SaveDialogListener listener;
    public Context context;
    public Activity activity;


    public interface SaveDialogListener {
        void onEdit();

        void onSave();
    }

    public SaveDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Each call builds a new sheet and overwrites dialog, so a second call replaces the reference
     * the buttons dismiss.
     */
    public void showSaveDialog() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        dialog = new BottomSheetDialog(activity);

        View root = inflater.inflate(R.layout.savedialog, null);

        dialog.setContentView(root);
        dialog.setCancelable(true);

        TextView title = root.findViewById(R.id.title);
        title.setTypeface(CollageUtils.getLemonBoldFont(context));

        ImageTextButton editButton = root.findViewById(R.id.edit);
        ImageTextButton saveButton = root.findViewById(R.id.save);

        // Kind 0 routes to onEdit; the save button's 1, like any non-zero kind, routes to onSave.
        editButton.setOnClickListener(new SaveDialogClickListener(this, 0));

        saveButton.setOnClickListener(new SaveDialogClickListener(this, 1));

        // The behavior is taken from the root's parent, the container setContentView placed it in,
        // so this step has to follow setContentView.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) root.getParent());
        behavior.setPeekHeight(DimensUtils.getPeekHeight());

        if (activity.isFinishing() || dialog.isShowing()) {
            return;
        }
        dialog.show();

    }

}
