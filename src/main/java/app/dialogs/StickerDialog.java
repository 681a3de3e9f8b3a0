/*
 * A non-cancelable bottom sheet that styles a sticker bitmap as a circle or a rounded square, with
 * a live preview. Three inputs drive the preview: a width slider, a corner slider shown only for
 * squares, and two color strips. Each change renders the preview again through StickerCropper from
 * the original bitmap, using the current values of the other inputs. selectedColor is shared with
 * StickerProgressListener, which writes it, and StickerApplyClickListener, which reads it along
 * with the sliders to build the final sticker. The inherited sheet callbacks do nothing.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import colorpicker.ColorChangeListener;
import display.DimensUtils;
import app.ads.StickerCropper;
import app.sticker.ActionClickListener;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker;
import collage.util.CollageUtils;

public class StickerDialog extends BottomSheetBehavior.BottomSheetCallback {

    public Context context;
    public BottomSheetDialog dialog;
    public Activity activity;
    /**
     * StickerApplyClickListener casts this to MainActivity, so it must hold that activity before
     * OK is tapped.
     */
    public StickerDialog.Callback callback;
    /**
     * Slider progress is integer-divided by this value; at 1 the progress passes through
     * unchanged, so 40 gives 40.
     */
    static final int CORNER_VALUE = 1;

    public enum StickerShape {
        CIRCLE,
        SQUARE
    }

    // Default color of sticker.
    public int selectedColor = Color.WHITE;


    public StickerDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    /**
     * Every preview and the final render start from this original bitmap, so effects never stack.
     */
    public void showStickerDialog(final Bitmap bitmap, final StickerShape shape) {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        dialog = new BottomSheetDialog(activity);
        View rootView = inflater.inflate(R.layout.circle_sticker_dialog, null);
        // Set Content View
        dialog.setContentView(rootView);
        // Not Cancelable
        dialog.setCancelable(false);

        ImageButton okBtn = rootView.findViewById(R.id.ok);
        ImageButton cancelBtn = rootView.findViewById(R.id.cancel);

        TextView title = rootView.findViewById(com.karumi.dexter.R.id.title);

        title.setTypeface(CollageUtils.getLemonBoldFont(context));

        final SeekBar widthSeekBar = rootView.findViewById(R.id.widthSeekBar);
        final ImageView circleImageView = rootView.findViewById(R.id.circleImageView);
        final ImageView squareImageView = rootView.findViewById(R.id.squareImageView);
        LinearLayout cornerScrollLayout = rootView.findViewById(R.id.cornerLinearLayout);
        final SeekBar cornerSeekBar = rootView.findViewById(R.id.cornerSeekBar);
        // The corner slider is reset to 0 on each showing; the width slider keeps whatever the
        // layout gives it.
        cornerSeekBar.setProgress(0);

        // The image view shows the raw bitmap until the first slider or color change renders a
        // shaped preview. The circle mode hides the corner row because circleCrop takes no corner
        // value.
        if (shape == StickerShape.CIRCLE) {
            circleImageView.setImageBitmap(bitmap);
            squareImageView.setVisibility(View.GONE);
            cornerScrollLayout.setVisibility(View.GONE);
        } else {
            squareImageView.setImageBitmap(bitmap);
            circleImageView.setVisibility(View.GONE);
            cornerScrollLayout.setVisibility(View.VISIBLE);
        }

        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (shape == StickerShape.CIRCLE) {
                    circleImageView.setImageBitmap(StickerCropper.circleCrop(bitmap, progress, selectedColor, context));
                } else {
                    // For a square, the new width is combined with the current corner progress and
                    // color.
                    squareImageView.setImageBitmap(StickerCropper.roundedCorners(bitmap, cornerSeekBar.getProgress() / CORNER_VALUE, progress / CORNER_VALUE, selectedColor, context));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // This row is hidden for circles, so only square previews come from here.
        cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                squareImageView.setImageBitmap(StickerCropper.roundedCorners(bitmap, progress / CORNER_VALUE, widthSeekBar.getProgress() / CORNER_VALUE, selectedColor, context));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The OK handler holds the slider views, not their values, so it reads the progress at tap
        // time.
        okBtn.setOnClickListener(new StickerApplyClickListener(this, shape, bitmap, cornerSeekBar, widthSeekBar));

        cancelBtn.setOnClickListener(new ActionClickListener(this));

        LineColorPicker picker = rootView.findViewById(R.id.picker);
        LineColorPicker colorPalette = rootView.findViewById(R.id.colorPalette);

        picker.setColors(CollageUtils.getMaterialColors(context));
        // The strips preselect their last entries, but selectedColor stays white until the user
        // actually picks a color.
        int defaultColor = CollageUtils.getMaterialColors(context)[CollageUtils.getMaterialColors(context).length - 1];
        picker.setSelectedColor(defaultColor);
        colorPalette.setColors(CollageUtils.getColorShades(context, defaultColor));
        colorPalette.setSelectedColor(CollageUtils.getColorShades(context, defaultColor)[CollageUtils.getColorShades(context, defaultColor).length - 1]);

        picker.setOnColorChangedListener(new StickerProgressListener(this, shape, circleImageView, bitmap, widthSeekBar, squareImageView, cornerSeekBar));
        // The shade pick also updates selectedColor before rendering, so later slider moves and OK
        // use it.
        colorPalette.setOnColorChangedListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                selectedColor = color;

                if(shape == StickerShape.CIRCLE)
                    circleImageView.setImageBitmap(StickerCropper.circleCrop(bitmap,widthSeekBar.getProgress(),color, context));
                else
                    squareImageView.setImageBitmap(StickerCropper.roundedCorners(bitmap,cornerSeekBar
.getProgress()/CORNER_VALUE,widthSeekBar.getProgress()/CORNER_VALUE,color, context));

            }
        });

        // Must run after setContentView, which gives rootView the sheet container as its parent.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        bottomSheetBehavior.setPeekHeight(DimensUtils.getPeekHeight());

        // Skips showing on a finishing activity or while this dialog is already visible.
        if (!activity.isFinishing() && (dialog != null ? !dialog.isShowing() : true))
            dialog.show();

    }

    /**
     * Both sheet callbacks are required overrides and do nothing here.
     */
    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }


    /**
     * Has no methods; StickerApplyClickListener uses the object stored as callback only after
     * casting it to MainActivity.
     */
    public interface Callback {

    }
}
