/*
 * Shows a cancelable bottom sheet that asks the user to confirm leaving. OK reports the
 * confirmation to listener and then closes the sheet, while Cancel only closes it. listener must
 * be set before OK is tapped, because the OK handler calls it directly.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import display.DimensUtils;
import maa.orenji.photo_collage_photo_editor.R;
import collage.util.CollageUtils;

public class ExitDialog {

    public Activity activity;
    public Context context;
    public BottomSheetDialog dialog;
    public ExitDialog.ExitListener listener;

    public ExitDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void showExitDialog() {

        LayoutInflater inflater = LayoutInflater.from(activity);

        dialog = new BottomSheetDialog(activity);

        View rootView = inflater.inflate(R.layout.dialog_exit, null);

        dialog.setContentView(rootView);

        // Back and outside taps close the sheet without calling listener, the same as Cancel.
        dialog.setCancelable(true);

        TextView title = rootView.findViewById(com.karumi.dexter.R.id.title);

        title.setTypeface(CollageUtils.getLemonBoldFont(context));

        ImageButton cancelView = rootView.findViewById(R.id.cancel);

        ImageButton okView = rootView.findViewById(R.id.ok);

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The listener is called before dismiss, and always with true; in this class only
                // the OK path reports anything.
                listener.onExitConfirmed(true);

                dialog.dismiss();

            }
        });

        // Must run after setContentView, which gives rootView the sheet container as its parent.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        bottomSheetBehavior.setPeekHeight(DimensUtils.getPeekHeight());

        // Skips showing on a finishing activity, whose window can no longer host the dialog.
        if(!activity.isFinishing() && !isDialogShowing())

            dialog.show();
    }

    /**
     * Called with true on confirmation only; a cancel or back press produces no call.
     */
    public static interface ExitListener {
        public void onExitConfirmed(boolean value);
    }
}
