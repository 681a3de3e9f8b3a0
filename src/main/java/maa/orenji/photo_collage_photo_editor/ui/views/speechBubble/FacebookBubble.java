/*
 * An activity where the user types into a speech bubble, picks its fill colour and font, flips its
 * tail between sides, and saves the bubble as a PNG whose path goes back to the caller. onCreate
 * binds the views and wires the listeners, and the pickers report back through onColorSelected and
 * onFontSelected, which restyle the bubble in place. The color field holds the current fill so the
 * flip handler can tint a newly set background. Pressing done passes a bitmap taken from the
 * sticker view to FacebookBubbleSaveTask, whose onPostExecute sets the "bubbleSticker" extra and
 * finishes only when the file exists.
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

import locale.LocaleHelper;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

import dialogs.LoadingDialog;

import tint.ViewTinter;

/**
 * Implements both picker callback interfaces itself, so the pickers built in onCreate can hold
 * this activity as their listener.
 */
public class FacebookBubble extends BaseActivity implements ColorPickerDialog.ColorSelectListener, FontPickerSheet.FontPickerCallback {

    public static final int UNSET = 0;
    public RelativeLayout layout;
    public ImageButton backButton, doneButton;
    public AutofitEdittext editText;
    public ImageTextButton colorTextButton, fontButton, flipButton;
    public ViewTinter bubbleTinter;
    /**
     * Current bubble fill, written by onCreate and onColorSelected and read by the flip handler
     * when it tints a new background.
     */
    public int color;
    public FontPickerSheet fontPicker;
    public ColorPickerDialog colorPicker;
    public FrameLayout bubbleBackground;
    public LoadingDialog progressDialog;
    /**
     * True while the left tail shows; each flip click reads it to choose a branch and then inverts
     * it.
     */
    public boolean leftFacing = true;
    public View leftTriangle, rightTriangle;
    /**
     * The view passed to bitmapFromView when done is pressed.
     */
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
        // The target argument is not read; each call tints the bubble and both tails, visible or
        // not.
        this.color = color;
        // Text colour is chosen by exact match: picking md_white_1000 gives black text, while any
        // other value, such as the initial blue, gives white text.
        if(color == getResources().getColor(R.color.md_white_1000)){
            editText.setTextColor(Color.BLACK);
        }else{
            editText.setTextColor(Color.WHITE);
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
        setContentView(R.layout.facebook_bubble_layout);
        // Initial bubble colour until onColorSelected replaces it.
        this.color = Color.parseColor("#2196f3");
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
        flipButton = findViewById(R.id.flip);
        // Ten dp of padding on each side around the bubble's content.
        bubbleBackground.setPadding(DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10));
        // Switches the bubble's tail between the left and the right side
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting a new background can replace the view's padding with the drawable's own,
                // so each branch sets the 10 dp padding again and tints the new drawable with the
                // current color.
                if (leftFacing) {
                    rightTriangle.setVisibility(View.VISIBLE);
                    bubbleBackground.setBackground(getResources().getDrawable(R.drawable.right_bubble_blue_messenger));
                    bubbleTinter.tint(bubbleBackground, color);
                    bubbleBackground.setPadding(DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10));
                    leftTriangle.setVisibility(View.GONE);
                    leftFacing = false;
                } else {
                    leftTriangle.setVisibility(View.VISIBLE);
                    rightTriangle.setVisibility(View.GONE);
                    bubbleBackground.setBackground(getResources().getDrawable(R.drawable.left_bubble_blue_messenger));
                    bubbleBackground.setPadding(DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10), DpUtils.dpToPx(getApplicationContext(), 10));
                    bubbleTinter.tint(bubbleBackground, color);
                    leftFacing = true;
                }
            }
        });

        // Default typeface until the font picker calls onFontSelected.
        editText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Display-Regular.otf"));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable text) {
                // Each edit sets the hint to a single space and resets the field to wrap content
                // in both directions. The real hint string comes back only when the text is empty.
                editText.setHint(" ");
                editText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                if (editText.getText() != null) {
                    if (editText.getText().toString().isEmpty()) {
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
                if (editText.getText() != null) {
                    if (editText.getText().toString().isEmpty()) {
                        CollageUtils.hideKeyboard(FacebookBubble.this);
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
                if (editText.getText() != null) {
                    if (editText.getText().toString().isEmpty()) {
                        CollageUtils.hideKeyboard(FacebookBubble.this);
                    } else {
                        // The cursor is hidden before the bitmap is taken from sticker, so it is
                        // not captured in the saved image.
                        editText.setCursorVisible(false);
                        new FacebookBubble.FacebookBubbleSaveTask().execute(bitmapFromView(FacebookBubble.this, sticker, 0f, 0f));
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
    public class FacebookBubbleSaveTask extends AsyncTask<Bitmap, Bitmap, String> {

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
            if (!folder.exists() && !folder.mkdirs()) {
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
            } catch (Exception e) {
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
            if (result != null && !result.isEmpty()) {

                if (new File(result).exists()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CollageUtils.hideKeyboard(FacebookBubble.this);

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
    public void onDestroy() {
        // Only defers to the superclass, as onStop below does.
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
