/*
 * Builds and shows a non-cancelable bottom sheet with two linked color strips: a row of base
 * colors and a row of shades of the chosen base. Picking a base color goes through
 * TextColorListener, which stores it in selectedColor, tints the title and refills the shade row.
 * Picking a shade stores it and tints the title. The OK and Cancel buttons get this object itself,
 * and OK also gets the ColorTarget, so their handlers can read the public fields selectedColor,
 * dialog and listener.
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

import colorpicker.ColorChangeListener;
import display.DimensUtils;
import app.sticker.ActionClickListener;
import app.sticker.StickerActionClickListener;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker;
import collage.util.CollageUtils;

public class ColorPickerDialog {

    public Context context;
    public Activity activity;
    /**
     * Starts at 0 and changes only in the color callbacks, so an OK tap before any pick reads 0,
     * and a reused instance keeps the previous pick.
     */
    public int selectedColor=0;
    /**
     * Replaced with a fresh dialog on every showColorPicker call.
     */
    public BottomSheetDialog dialog;
    public ColorPickerDialog.ColorSelectListener listener;

    /**
     * Passed unchanged to the OK handler to say which element the chosen color is for.
     */
    public enum ColorTarget {
        BACKGROUND,
        TEXT,
    }

    public ColorPickerDialog(Context context,  Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns false before the first showColorPicker call, when dialog is still null.
     */
    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void showColorPicker(final ColorTarget target) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialog = new BottomSheetDialog(activity);
        View rootView = inflater.inflate(R.layout.colorpicker, null);
        dialog.setContentView(rootView);
        // Back and outside taps do not close the sheet, so only the button handlers can.
        dialog.setCancelable(false);

        ImageButton okBtn = rootView.findViewById(R.id.ok);
        ImageButton cancelBtn = rootView.findViewById(R.id.cancel);

        TextView title = rootView.findViewById(com.karumi.dexter.R.id.title);

        title.setTypeface(CollageUtils.getLemonBoldFont(context));

        okBtn.setOnClickListener(new StickerActionClickListener(this,target));

        cancelBtn.setOnClickListener(new ActionClickListener(this));

        LineColorPicker picker = rootView.findViewById(R.id.picker);
        LineColorPicker colorPalette = rootView.findViewById(R.id.colorPalette);

        picker.setColors(CollageUtils.getMaterialColors(context));
        // The default is the last entry of the material color array; for a 10-entry array that is
        // index 9, and an empty array throws ArrayIndexOutOfBoundsException.
        int defaultColor = CollageUtils.getMaterialColors(context)[CollageUtils.getMaterialColors(context).length - 1];
        picker.setSelectedColor(defaultColor);
        colorPalette.setColors(CollageUtils.getColorShades(context, defaultColor));
        colorPalette.setSelectedColor(CollageUtils.getColorShades(context, defaultColor)[CollageUtils.getColorShades(context, defaultColor).length - 1]);

        // Both listeners are attached only after the initial selections are set, so the setup
        // calls above cannot reach them.
        picker.setOnColorChangedListener(new TextColorListener(this, title, colorPalette));
        colorPalette.setOnColorChangedListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {

                selectedColor=color;

                title.setTextColor(selectedColor);

            }
        });

        // The parent of rootView is the sheet container that setContentView created, so this must
        // run after setContentView.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        bottomSheetBehavior.setPeekHeight(DimensUtils.getPeekHeight());

        // Skips showing when the activity is finishing, since a dialog cannot be attached to a
        // window that is closing.
        if(!activity.isFinishing() && !isDialogShowing())
          dialog.show();

    }


    /**
     * Nothing in this class calls it; the OK handler receives this object and can reach listener
     * through it.
     */
    public static interface ColorSelectListener {
        public void onColorSelected(int color, ColorTarget target);
    }

}
