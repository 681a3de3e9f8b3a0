/*
 * Shows a bottom sheet listing fonts and turns a tapped font name into a Typeface loaded from the
 * app's fonts asset folder, which it hands to fontCallback. showFontPicker inflates the layout and
 * wires a FontListAdapter whose select listener, like the cancel button, dismisses the sheet. It
 * then sets the peek height and shows the sheet. fontDialog is shared state read by
 * isFontDialogShowing to avoid stacking sheets, and fontName keeps the last picked name.
 * fontCallback must be assigned before a non-empty font is picked.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.FontListAdapter;

import collage.util.CollageUtils;
import display.DimensUtils;

import listeners.FontSelectListener;
import maa.orenji.photo_collage_photo_editor.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FontPickerSheet {
    public BottomSheetDialog fontDialog;
    public String fontName;
    public Context context;
    public Activity activity;
    public FontPickerCallback fontCallback;

    public interface FontPickerCallback {
        public void onFontSelected(Typeface typeface);
    }

    public FontPickerSheet(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns false before the first showFontPicker call, when no dialog exists yet.
     */
    public boolean isFontDialogShowing() {
        if (fontDialog != null) {
            return fontDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Builds a new dialog on each call while no sheet is showing, so fontDialog always refers to
     * the most recent sheet.
     */
    public void showFontPicker() {
        // A visible sheet is left alone, but a dismissed earlier sheet is replaced by a fresh one.
        if (isFontDialogShowing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        fontDialog = new BottomSheetDialog(activity);

        // Inflated without a parent; setContentView then places the root inside the sheet's
        // container, which BottomSheetBehavior.from reads below.
        View root = inflater.inflate(R.layout.fontpicker, null);

        fontDialog.setContentView(root);
        fontDialog.setCancelable(true);

        ImageButton cancelButton = root.findViewById(R.id.cancel);
        RecyclerView fontsRecyclerView = root.findViewById(R.id.fontsRecyclerView);
        fontsRecyclerView.setHasFixedSize(true);
        fontsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        TextView title = root.findViewById(R.id.title);
        title.setTypeface(CollageUtils.getLemonBoldFont(context));
        FontListAdapter fontAdapter = new FontListAdapter(context, R.layout.list_item_style, new FontSelectListener() {
            @Override
            public void onFontSelected(String fontName) {
                // The name is stored even when null or empty, but the callback fires only for a
                // non-empty name; a null fontCallback at that point throws a NullPointerException.
                FontPickerSheet.this.fontName = fontName;
                if (fontName != null && !fontName.isEmpty()) {
                    // The asset path is the name prefixed with fonts/, so a name N is read from
                    // fonts/N.
                    fontCallback.onFontSelected(Typeface.createFromAsset(context.getAssets(), "fonts/" + FontPickerSheet.this.fontName));
                }

                // Dismisses after every pick, whether or not the callback ran.
                fontDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontDialog.dismiss();
            }
        });

        fontsRecyclerView.setAdapter(fontAdapter);

        // Must come after setContentView, because the root's parent is only the sheet container
        // once the root has been attached.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) root.getParent());
        behavior.setPeekHeight(DimensUtils.getPeekHeight());

        // A finishing activity gets no sheet, though the built dialog is still kept in fontDialog.
        if (activity.isFinishing()) {
            return;
        }
        fontDialog.show();

    }

}
