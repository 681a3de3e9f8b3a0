/*
 * One bottom-sheet layout serves two prompts, chosen by isRating: a request to rate the app, or a
 * no-internet error with a retry button. Both modes share the same primary button and report its
 * taps through listener.onRateClick. In rating mode that button closes the sheet. In error mode
 * the sheet stays open, and because it is not cancelable and the secondary button is hidden, it
 * closes only through dismiss().
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import display.DimensUtils;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;
import collage.util.CollageUtils;

public class RatingDialog {

    public Activity activity;
    public Context context;
    public BottomSheetDialog dialog;
    public RatingDialog.Listener listener;

    public RatingDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

    }

    /**
     * Null check lets callers dismiss before the first show without a crash.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * true sets up the rating prompt with both buttons; false sets up the error prompt with only
     * the retry button.
     */
    public void showRatingOrError(boolean isRating) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        dialog = new BottomSheetDialog(activity);
        View rootView = inflater.inflate(R.layout.dialog, null);

        dialog.setContentView(rootView);

        dialog.setCancelable(false);

        TextView title = rootView.findViewById(com.karumi.dexter.R.id.title);

        TextView msg = rootView.findViewById(R.id.msg);

        View view = rootView.findViewById(R.id.view);

        ImageTextButton laterImageTextButton = rootView.findViewById(R.id.close);

        ImageTextButton rateImageTextButton = rootView.findViewById(R.id.done);

        title.setTypeface(CollageUtils.getLemonBoldFont(context));

        // The rating branch makes the divider view and the "later" button visible and labels the
        // primary button to rate.
        if(isRating) {

            title.setText(context.getResources().getString(R.string.rateus));

            msg.setText(context.getResources().getString(R.string.rateusMsg));

            view.setVisibility(View.VISIBLE);

            laterImageTextButton.setVisibility(View.VISIBLE);

            rateImageTextButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate));

            rateImageTextButton.setText(context.getResources().getString(R.string.rateit));

            rateImageTextButton.getTextView().setTypeface(Typeface.create(rateImageTextButton.getTextView().getTypeface(), Typeface.BOLD));


        }
        else {

            // The error branch hides the divider and the "later" button, so retry is the only
            // action on screen.
            title.setText(context.getResources().getString(R.string.No_internet));

            msg.setText(context.getResources().getString(R.string.No_internet_msg));

            rateImageTextButton.setText(context.getResources().getString(R.string.Tryagain));

            view.setVisibility(View.GONE);

           rateImageTextButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rotate));

           laterImageTextButton.setVisibility(View.GONE);

           // The white label color is set only in this branch; in rating mode the text keeps the
           // color from the layout.
           rateImageTextButton.getTextView().setTextColor(Color.WHITE);

           rateImageTextButton.getTextView().setTypeface(Typeface.create(rateImageTextButton.getTextView().getTypeface(), Typeface.BOLD));

        }

        // Reachable only in rating mode, since the error branch hides this button; it reports the
        // close, then dismisses.
        laterImageTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.onCloseClick();

                dialog.dismiss();

            }});

        rateImageTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.onRateClick();

                // In error mode the sheet stays up after onRateClick, so the caller must close it
                // with dismiss().
                if(isRating)

                  dialog.dismiss();

            }
        });

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        bottomSheetBehavior.setPeekHeight(DimensUtils.getPeekHeight());

        // Skips showing on a finishing activity, whose window can no longer host the dialog.
        if(!activity.isFinishing() && !isDialogShowing())
        dialog.show();

    }

    /**
     * onCloseClick comes only from the "later" button; onRateClick comes from the primary button
     * in both modes.
     */
    public static interface Listener {
        public void onCloseClick();
        public void onRateClick();
    }

}
