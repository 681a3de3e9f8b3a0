/*
 * A single click handler in which each constructor overload stores one target object and a fixed
 * action code, and onClick switches on that code to cast the target back and run the matching
 * behaviour. Code 0 mirrors the StickerView's active sticker. Codes 1, 2 and 6 load the clicked
 * list item with Glide as a bitmap into a target built from the view holder. Codes 3, 4 and 5
 * dismiss a dialog, and 7 moves from the tutorial to MainActivity. Any other code, which is 8 from
 * the font holder constructor, passes the chosen font name to the adapter's callback.
 */
package app.sticker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import maa.orenji.photo_collage_photo_editor.ui.activities.Home;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.sticker.StickerView;

import app.pickers.BackgroundFragment;
import app.pickers.MainImageTarget;
import app.pickers.StickerFragment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Holds whatever the constructor received. onClick casts it to the type that the matching
     * constructor takes, so this field and action must always be set together.
     */
    public final Object target;
    /**
     * Set only by the constructors, to a value from 0 through 8. It selects the switch branch in
     * onClick.
     */
    public final int action;

    public ActionClickListener(StickerFragment.StickerAdapter.StickerViewHolder target) {
        this.action = 2;
        this.target = target;
    }

    public ActionClickListener(app.ui.FontListAdapter.FontViewHolder target) {
        this.action = 8;
        this.target = target;
    }

    public ActionClickListener(StickerView target) {
        this.action = 0;
        this.target = target;
    }

    public ActionClickListener(app.dialogs.StickerPanel.StickerAdapter.StickerViewHolder target) {
        this.action = 6;
        this.target = target;
    }

    public ActionClickListener(dialogs.TutorialDialog target) {
        this.action = 7;
        this.target = target;
    }

    public ActionClickListener(app.dialogs.DialogHost target) {
        this.action = 5;
        this.target = target;
    }

    public ActionClickListener(app.dialogs.StickerDialog target) {
        this.action = 3;
        this.target = target;
    }

    public ActionClickListener(app.dialogs.ColorPickerDialog target) {
        this.action = 4;
        this.target = target;
    }

    public ActionClickListener(BackgroundFragment.BackgroundAdapter.BackgroundViewHolder target) {
        this.action = 1;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // No case for 8 exists, so the font holder's code reaches the default branch.
        switch (action) {
            case 0: {
                // Mirror the active sticker horizontally around its center
                StickerView stickerView = (StickerView) this.target;
                stickerkit.Sticker sticker = stickerView.activeSticker;
                if (sticker != null) {
                    // Refreshes midPoint from the sticker first, because the preScale below uses
                    // that point as its pivot.
                    sticker.mapCenterPoint(stickerView.midPoint);
                    Matrix matrix = sticker.matrix;
                    PointF center = stickerView.midPoint;
                    // Scaling x by -1 about center keeps the pivot fixed and mirrors everything
                    // around it. For example, with center.x = 100, a point at x = 130 moves to x =
                    // 70.
                    matrix.preScale(-1f, 1f, center.x, center.y);
                    // XOR with true toggles the flag, so it tracks the matrix: after two flips
                    // both are back where they started.
                    sticker.flippedHorizontally ^= true;
                    stickerView.invalidate();
                }
                stickerView.invalidate();
                return;
            }
            case 1: {
                BackgroundFragment.BackgroundAdapter.BackgroundViewHolder holder = (BackgroundFragment.BackgroundAdapter.BackgroundViewHolder) this.target;
                BackgroundFragment backgroundFragment = holder.outerAdapter.outerFragment;
                // Loads only while the fragment still has a host and an activity, since Glide.with
                // is given that activity.
                if (backgroundFragment.host != null && backgroundFragment.getLifecycleActivity() != null) {
                    com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(holder.outerAdapter.outerFragment.getLifecycleActivity()).asBitmap()
                            .load(holder.outerAdapter.items.get(holder.getLayoutPosition()));
                    requestBuilder.into(new MainImageTarget(holder));
                }
                // The picker is dismissed whether or not a load was started, so MainImageTarget
                // receives the bitmap after the fragment has closed.
                holder.outerAdapter.outerFragment.dismiss();
                return;
            }

            case 2: {
                StickerFragment.StickerAdapter.StickerViewHolder holder = (StickerFragment.StickerAdapter.StickerViewHolder) this.target;
                Log.d("URL : ", holder.outerAdapter.outerFragment.urls.get(holder.getLayoutPosition()));
                StickerFragment parent = holder.outerAdapter.outerFragment;
                if (parent.host != null && parent.getLifecycleActivity() != null) {
                    // Unlike cases 1 and 6, this uses the adapter's context and never dismisses
                    // the fragment. DiskCacheStrategy.ALL keeps both the downloaded and the
                    // decoded data on disk, so picking the same URL again can skip the network.
                    com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(holder.outerAdapter.context).asBitmap()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).load(holder.outerAdapter.outerFragment.urls.get(holder.getLayoutPosition()));
                    requestBuilder.into(new app.pickers.StickerBitmapTarget(holder));
                }
                return;
            }

            // Cases 3 to 5 only close the dialog held by their target.
            case 3:
                ((app.dialogs.StickerDialog) this.target).dialog.dismiss();
                return;
            case 4:
                ((app.dialogs.ColorPickerDialog) this.target).dialog.dismiss();
                return;
            case 5:
                ((app.dialogs.DialogHost) this.target).dialog.dismiss();
                return;
            case 6: {
                app.dialogs.StickerPanel.StickerAdapter.StickerViewHolder holder = (app.dialogs.StickerPanel.StickerAdapter.StickerViewHolder) this.target;
                app.dialogs.StickerPanel.StickerAdapter adapter = holder.getAdapter();
                // The bitmap is loaded only if the panel has a listener to receive it, but the
                // panel's dialog is dismissed in every case.
                if (adapter.getPanel().listener != null) {
                    com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(adapter.context).asBitmap()
                            .load(holder.getAdapter().getPanel().stickers.get(holder.getLayoutPosition()));
                    requestBuilder.into(new app.dialogs.StickerBitmapTarget(holder));
                }
                holder.getAdapter().getPanel().dialog.dismiss();
                return;
            }
            // Acts only while the tutorial's own dialog is showing; its activity is Home.
            case 7: {
                dialogs.TutorialDialog tutorial = (dialogs.TutorialDialog) this.target;
                if (tutorial.dialog.isShowing()) {
                    // The cast throws ClassCastException if the tutorial was built with an
                    // activity other than Home.
                    Home home = (Home) tutorial.activity;
                    dialogs.TutorialDialog dialogHolder = home.tutorialDialog;
                    Dialog dialog = dialogHolder.dialog;
                    // Home's own tutorial dialog is checked for null before it is dismissed,
                    // because it need not be the instance that was clicked.
                    if (dialog != null && dialog.isShowing()) {
                        dialogHolder.dialog.dismiss();
                    }
                    // Home is not finished here, so it stays on the back stack under MainActivity.
                    home.startActivity(new Intent(home, MainActivity.class));

                }
                return;
            }

            default: {
                app.ui.FontListAdapter.FontViewHolder holder = (app.ui.FontListAdapter.FontViewHolder) this.target;
                app.ui.FontListAdapter adapter = holder.adapter;
                // getAdapterPosition indexes fontNames, so the name list must match the adapter's
                // rows.
                adapter.callback.onFontSelected(adapter.fontNames.get(holder.getAdapterPosition()));

            }
        }
    }
}
