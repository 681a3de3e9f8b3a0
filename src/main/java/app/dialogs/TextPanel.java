/*
 * Holds the state of a bottom sheet with two tabs, one for plain text and one for text on a
 * sticker. The view fields are assigned by whoever builds the sheet, and separate listeners update
 * them. TextPanelClickListener sets alignment and adds the result, TextPanelCallbacks sets colour
 * and typeface, and ShowTextPanelListener and ShowStickerPanelListener switch tabs. The
 * constructor only sets the default text style. resetTabs has to run before selectTab so that only
 * one tab looks active.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.ImageButton;

import helpers.StickerRepository;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.widget.ImageViewCompat;

public class TextPanel {

    public BottomSheetDialog dialog;
    public RecyclerView colorRecycler;
    public EditText textInput;
    public EditText stickerTextInput;
    public LineColorPicker colorPicker;
    public LineColorPicker strokeColorPicker;
    public ImageButton alignLeftButton;
    public ImageButton alignCenterButton;
    public ImageButton alignRightButton;
    public ImageButton boldButton;
    public ImageButton italicButton;
    /**
     * Typeface, colour and alignment below are copied onto the TextSticker built when text is
     * added.
     */
    public Typeface typeface;
    public int textColor;
    public Layout.Alignment alignment;
    public TextPanelListener listener;
    public Context context;
    public Activity activity;
    /**
     * Stays null until a sticker is tapped; with it null, the add button adds nothing on the
     * sticker tab.
     */
    public StickerRepository.Sticker selectedSticker;
    /**
     * Position of the tapped sticker in the list; positions 3, 4 and 9 are routed through the ad
     * helper.
     */
    public int stickerType = 0;
    public TextView titleText;
    public LinearLayout stickerLayout;
    public LinearLayout textLayout;
    public RecyclerView stickerRecycler;
    public TextView stickerTab;
    public TextView textTab;

    public interface TextPanelListener {
    }

    public TextPanel(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        activity.getResources().getString(R.string.your_text_here);
        // Defaults are centred black text in the medium font from assets, matching the center
        // button's mode.
        alignment = Layout.Alignment.ALIGN_CENTER;
        textColor = Color.BLACK;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/poppins_medium.ttf");
    }


    /**
     * Clears the tint on all three buttons before tinting the chosen one white, so only one looks
     * selected.
     */
    public final void selectAlignButton(ImageButton button) {


        ImageViewCompat.setImageTintList(alignLeftButton, null);
        ImageViewCompat.setImageTintList(alignCenterButton, null);
        ImageViewCompat.setImageTintList(alignRightButton, null);

        int color = context.getResources().getColor(R.color.md_white_1000);
        ImageViewCompat.setImageTintList(button, ColorStateList.valueOf(color));


    }

    /**
     * Leaves the other tab untouched, so callers call resetTabs first.
     */
    public void selectTab(TextView tab) {
        tab.setTextColor(context.getResources().getColor(R.color.DarkOrange));
        // Keeps the tab's current typeface family and adds bold.
        tab.setTypeface(tab.getTypeface(), Typeface.BOLD);
        tab.setBackgroundResource(R.drawable.selectedbutton);
    }

    /**
     * Returns both tabs to the unselected look: no background, unselected colour and normal
     * weight.
     */
    public static void resetTabs(TextPanel panel) {

        panel.textTab.setBackground(null);
        panel.stickerTab.setBackground(null);
        panel.stickerTab.setTextColor(panel.context.getResources().getColor(R.color.unselectedTextColor));
        // Typeface.create with NORMAL drops the bold that selectTab added.
        panel.stickerTab.setTypeface(Typeface.create(panel.stickerTab.getTypeface(), Typeface.NORMAL));

        panel.textTab.setTypeface(Typeface.create(panel.textTab.getTypeface(), Typeface.NORMAL));
        panel.textTab.setTextColor(panel.context.getResources().getColor(R.color.unselectedTextColor));
    }

}
