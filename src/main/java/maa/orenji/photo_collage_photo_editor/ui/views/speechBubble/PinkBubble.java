/*
 * An activity where the user types into a speech bubble with its tail fixed on the right, picks
 * the fill colour and font, and saves the bubble as a PNG whose path goes back to the caller.
 * onCreate binds the views, sets the starting pink tint, margins and right-hand tail, and wires
 * the listeners. The pickers report back through onColorSelected and onFontSelected.
 * onColorSelected chooses white text for a fixed set of dark fills and black text for every other
 * fill. Pressing done passes a bitmap taken from the sticker view to PinkBubbleSaveTask, which
 * sets the "bubbleSticker" extra and finishes only when the file exists.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.speechBubble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.rey.material.widget.ImageButton;
import com.victorminerva.widget.edittext.AutofitEdittext;

import app.ads.DpUtils;
import app.dialogs.ColorPickerDialog;
import app.dialogs.FontPickerSheet;

import collage.util.CollageUtils;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import locale.LocaleHelper;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

import dialogs.LoadingDialog;

import tint.ViewTinter;

/**
 * Implements both picker callback interfaces itself, so the pickers built in onCreate can hold
 * this activity as their listener.
 */
public class PinkBubble extends BaseActivity implements ColorPickerDialog.ColorSelectListener, FontPickerSheet.FontPickerCallback {

    public static final int UNSET = 0;
    public RelativeLayout layout;
    public ImageButton backButton, doneButton;
    public AutofitEdittext editText;
    public ImageTextButton colorTextButton, fontButton;
    public ViewTinter bubbleTinter;
    /**
     * Current bubble fill, set in onCreate and onColorSelected.
     */
    public int color;
    public FontPickerSheet fontPicker;
    public ColorPickerDialog colorPicker;
    public FrameLayout bubbleBackground;
    public View leftTriangle, rightTriangle;
    public LoadingDialog progressDialog;
    public LinearLayout sticker;


    @Override
    public void attachBaseContext(Context newBase) {
        // Resources this activity loads, including the strings below, come from the context that
        // LocaleHelper.wrap returns.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onFontSelected(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    @Override
    public void onColorSelected(int color, ColorPickerDialog.ColorTarget target) {
        // The target argument is not read; each call tints the bubble and both tails.
        this.color = color;
        // Rebuilt on each call with 22 entries: the brown, grey and blue grey resource ids, plus
        // the literal Color.BLACK.
        List<Integer> darkColors = new ArrayList<>();
        darkColors.add(R.color.md_brown_200);
        darkColors.add(R.color.md_brown_300);
        darkColors.add(R.color.md_brown_400);
        darkColors.add(R.color.md_brown_500);
        darkColors.add(R.color.md_brown_600);
        darkColors.add(R.color.md_brown_700);
        darkColors.add(R.color.md_brown_800);
        darkColors.add(R.color.md_brown_900);

        darkColors.add(R.color.md_grey_400);
        darkColors.add(R.color.md_grey_500);
        darkColors.add(R.color.md_grey_600);
        darkColors.add(R.color.md_grey_700);
        darkColors.add(R.color.md_grey_800);
        darkColors.add(R.color.md_grey_900);

        darkColors.add(Color.BLACK);

        darkColors.add(R.color.md_blue_grey_300);
        darkColors.add(R.color.md_blue_grey_400);
        darkColors.add(R.color.md_blue_grey_500);
        darkColors.add(R.color.md_blue_grey_600);
        darkColors.add(R.color.md_blue_grey_700);
        darkColors.add(R.color.md_blue_grey_800);
        darkColors.add(R.color.md_blue_grey_900);

        // Each resource id is replaced by its resolved colour value. Color.BLACK is skipped
        // because it is already a colour and not an id. After this, contains compares colour
        // values.
        for (int i = 0; i < darkColors.size(); i++) if (darkColors.get(i) != Color.BLACK) darkColors.set(i, getResources().getColor(darkColors.get(i)));
        // For example, picking md_grey_800 resolves to the same int as its list entry, so the text
        // turns white. The initial md_pink_200 is not in the list, so its text is black.
        if(darkColors.contains(color)){

            editText.setTextColor(Color.WHITE);
        }else{
            editText.setTextColor(Color.BLACK);
        }

        bubbleTinter.tint(bubbleBackground, color);
        bubbleTinter.tint(rightTriangle, color);
        bubbleTinter.tint(leftTriangle, color);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets the default RESULT_CANCELED and no path.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pink_bubble_layout);
        // Initial colour. It is tinted onto the background below because onColorSelected does not run
        // at start.
        this.color = getResources().getColor(R.color.md_pink_200);
        bubbleTinter = new ViewTinter(17);

        TextView title = findViewById(R.id.title);
        title.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));

        backButton = findViewById(R.id.back);
        colorTextButton = findViewById(R.id.colortext);
        fontButton = findViewById(R.id.font);
        editText = findViewById(R.id.editText);
        sticker = findViewById(R.id.sticker);
        layout = findViewById(R.id.layout);
        doneButton = findViewById(R.id.done);
        bubbleBackground = findViewById(R.id.bubbleBackground);
        rightTriangle = findViewById(R.id.rightTriangle);
        // Both pickers get the application context plus this activity, and their callback fields
        // are also set to this activity.
        fontPicker = new FontPickerSheet(getApplicationContext(), this);
        fontPicker.fontCallback = this;
        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.listener = this;
        progressDialog = new LoadingDialog(this);
        leftTriangle = findViewById(R.id.leftTriangle);
        bubbleBackground.setPadding(DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10));
        // The cast needs bubbleBackground's parent to be a LinearLayout. With any other parent it
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bubbleBackground.getLayoutParams();
        // A 30 dp start margin and a 0 dp end margin. setLayoutParams below applies the changed
        // values.
        params.setMarginStart(DpUtils.dpToPxInt(getApplicationContext(), 30));
        params.setMarginEnd(DpUtils.dpToPxInt(getApplicationContext(), 0));
        bubbleBackground.setLayoutParams(params);
        // Only the background gets tinted here. The triangles stay as the layout defines them
        // until onColorSelected tints them.
        bubbleTinter.tint(bubbleBackground, color);
        // The tail stays on the right, because no control in this activity changes these
        // visibilities.
        rightTriangle.setVisibility(View.VISIBLE);
        leftTriangle.setVisibility(View.GONE);


        // Default typeface until the font picker calls onFontSelected.
        editText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Display-Regular.otf"));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable text) {
                // Each edit sets the hint to a single space and resets the field to wrap content
                // in both directions. The real hint string comes back only when the text is empty.
                editText.setHint(" ");
                editText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                if(editText.getText() != null) {
                    if(editText.getText().toString().isEmpty()){
                        editText.setHint(getResources().getString(R.string.edit_text_hint));
                    }
                }
            }

        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the background hides the keyboard only while the text is empty. With
                // text present the tap does nothing.
                if(editText.getText() != null) {
                    if(editText.getText().toString().isEmpty()){
                        CollageUtils.hideKeyboard(PinkBubble.this);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field saves nothing and only hides the keyboard. A null Editable makes
                // the click do nothing.
                if(editText.getText() != null) {
                    if(editText.getText().toString().isEmpty()){
                        CollageUtils.hideKeyboard(PinkBubble.this);
                    }else{
                        // The cursor is hidden before the bitmap is taken from sticker, so it is
                        // not captured in the saved image.
                        editText.setCursorVisible(false);
                        new PinkBubble.PinkBubbleSaveTask().execute(bitmapFromView(PinkBubble.this, sticker, 0f, 0f));
                    }
                }
            }
        });

        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontPicker.showFontPicker();

            }
        });

        colorTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.showColorPicker(ColorPickerDialog.ColorTarget.BACKGROUND);

            }
        });
    }

    // Writes the bubble bitmap as a PNG and returns its path, or an empty string if the folder can't be created
    @SuppressLint("StaticFieldLeak")
    public class PinkBubbleSaveTask extends AsyncTask<Bitmap, Bitmap, String> {

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so the saving dialog is up while the
            // file is written.
            super.onPreExecute();
            progressDialog.show(getResources().getString(R.string.saving));
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            String filePath = "";
            // Only the first bitmap given to execute is saved.
            final Bitmap bitmap = bitmaps[0];
            // The current time in milliseconds sits between "BUBBLE" and ".png", so saves made at
            // different milliseconds get different names.
            String name = "BUBBLE" + System.currentTimeMillis() + ".png";
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/.SampleBubble");

            // The empty path comes back only when the folder is absent and mkdirs fails. An
            // existing folder skips mkdirs.
            if (!folder.exists() && !folder.mkdirs()){
                return filePath;
            }

            File file = new File(folder, name);
            // The path is set before writing, so it is still returned after a failed write deletes
            // the file.
            filePath = file.getAbsolutePath();

            // A failed write deletes the partial file, so onPostExecute finds no file.
            try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                // PNG output is lossless, so the quality value of 100 has no effect.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    file.delete();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                file.delete();
            }

            return filePath;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A result is set and the activity closes only for a non-empty path to an existing
            // file. Otherwise the loading dialog closes, a message shows and the activity stays
            // open so the user can save again.
            if(result != null && !result.isEmpty()){

                if(new File(result).exists()){
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    CollageUtils.hideKeyboard(PinkBubble.this);

                    Intent intent = new Intent();
                    // The caller reads the saved file's absolute path under the "bubbleSticker"
                    // key.
                    intent.putExtra("bubbleSticker", result);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                }
            }
            progressDialog.dismiss();
            ToastUtils.showShort(getResources().getString(R.string.bubble_save_failed));
        }
    }

    @Override
    public void onDestroy(){
        // Only defers to the superclass, as onStop below does.
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
