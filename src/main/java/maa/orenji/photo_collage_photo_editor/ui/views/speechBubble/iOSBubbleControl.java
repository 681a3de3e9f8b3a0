/*
 * Runs a full-screen editor for an iOS-style speech bubble, built from a rounded container and top
 * and bottom triangle views around an auto-fitting edit text. The launching intent's Type extra
 * picks orange or default drawables for all three pieces. Each color pick tints those pieces and
 * switches the text between black and white. Font picks replace the typeface. Clicks, including
 * flip, go to IosBubbleClickListener with an index per view. SaveBubbleTask writes a bitmap as a
 * PNG under the public Pictures directory on a background thread and returns the saved path as the
 * activity result.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.speechBubble;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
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

import listeners.IosBubbleClickListener;

import locale.LocaleHelper;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

import dialogs.LoadingDialog;

import tint.ViewTinter;

public class iOSBubbleControl extends BaseActivity implements ColorPickerDialog.ColorSelectListener, FontPickerSheet.FontPickerCallback {
    public static final int defaultMode = 0;
    public LoadingDialog progressDialog;
    public FrameLayout bubbleBackground;
    public boolean pointsLeft = true;
    /**
     * Set in onCreate. It must exist before any color pick, because onColorSelected uses it on
     * every call.
     */
    public ViewTinter bubbleTinter;
    public ColorPickerDialog colorPicker;
    public AutofitEdittext textInput;
    public LinearLayout stickerContainer;
    /**
     * Both triangles are tinted on every color pick, alongside the container.
     */
    public View bottomTriangle, topTriangle;
    public FontPickerSheet fontPicker;
    public ImageButton backButton, doneButton;
    public ImageTextButton colorButton, fontButton, flipButton;
    public RelativeLayout rootLayout;

    @Override
    public void attachBaseContext(Context base) {
        // The context is wrapped before it is attached, so every later resource lookup in this
        // activity goes through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onFontSelected(Typeface typeface) {

        textInput.setTypeface(typeface);
    }

    @Override
    public void onColorSelected(final int color, ColorPickerDialog.ColorTarget colorTarget) {
        // Only an exact match with md_white_1000 gives black text. Every other color, even a very
        // light one, gives white text.
        if (color == getResources().getColor(R.color.md_white_1000))
            textInput.setTextColor(Color.BLACK);
        else
            textInput.setTextColor(Color.WHITE);

        // The same color goes to the container and both triangles so body and tails stay one
        // color. The tinting goes through bubbleTinter as configured in onCreate.
        bubbleTinter.applyColor(bubbleBackground, color);
        bubbleTinter.applyColor(bottomTriangle, color);
        bubbleTinter.applyColor(topTriangle, color);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no sticker
        // path.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.ios_speech_bubble);
        // Created before any view lookups and before the pickers exist, so no color callback can
        // find it null.
        this.bubbleTinter = new ViewTinter(17);
        ((TextView) findViewById(R.id.title)).setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));
        this.backButton = findViewById(R.id.back);
        this.colorButton = findViewById(R.id.colortext);
        this.fontButton = findViewById(R.id.font);
        this.textInput = findViewById(R.id.editText);
        this.stickerContainer = findViewById(R.id.sticker);
        this.rootLayout = findViewById(R.id.layout);
        this.doneButton = findViewById(R.id.done);
        this.bubbleBackground = findViewById(R.id.bubbleBackground);
        this.bottomTriangle = findViewById(R.id.bottomTriangle);
        // Each picker receives this activity both in its constructor and in its callback field.
        // The two callbacks above are the only paths by which a pick reaches the bubble.
        this.fontPicker = new FontPickerSheet(getApplicationContext(), this);
        this.fontPicker.fontCallback = this;
        this.colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        this.colorPicker.listener = this;

        progressDialog = new LoadingDialog(this);
        topTriangle = findViewById(R.id.TopTriangle);
        flipButton = findViewById(R.id.flip);

        // With no Type extra the drawables from the layout stay as they are. "IOS_ORANGE" selects
        // the orange set, and any other value selects the ios set.
        String type = getIntent().getStringExtra("Type");
        if (type != null) {
            if (type.equals("IOS_ORANGE")) {
                bubbleBackground.setBackground(getResources().getDrawable(R.drawable.round_corner_orange));
                // Padding is set after setBackground because assigning a background drawable can
                // replace the view's padding with the drawable's own. Each side gets the result of
                // DpUtils.dpToPx for 10f, truncated to int.
                bubbleBackground.setPadding((int) DpUtils.dpToPx(getApplicationContext(), 10f), (int) DpUtils.dpToPx(getApplicationContext(), 10f), (int) DpUtils.dpToPx(getApplicationContext(), 10f), (int) DpUtils.dpToPx(getApplicationContext(), 10f));
                bottomTriangle.setBackground(getResources().getDrawable(R.drawable.triangle_orange));
                topTriangle.setBackground(getResources().getDrawable(R.drawable.triangle_orange));
            } else {
                // Same steps as the orange branch, using the ios drawables.
                bubbleBackground.setBackground(getResources().getDrawable(R.drawable.round_corner_ios));
                bubbleBackground.setPadding((int) DpUtils.dpToPx(getApplicationContext(), 10f), (int) DpUtils.dpToPx(getApplicationContext(), 10f), (int) DpUtils.dpToPx(getApplicationContext(), 10f), (int) DpUtils.dpToPx(getApplicationContext(), 10f));
                bottomTriangle.setBackground(getResources().getDrawable(R.drawable.triangle_ios));
                topTriangle.setBackground(getResources().getDrawable(R.drawable.triangle_ios));
            }
        }

        // The flip button shares the listener class with the other buttons and is index 0.
        flipButton.setOnClickListener(new IosBubbleClickListener(this, 0));
        // No bold style is applied here, and later font picks replace this typeface entirely.
        textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Display-Regular.otf"));
        textInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable text) {
                // The hint is blanked on every change and then restored below only when the text
                // is empty. Deleting all text therefore brings back edit_text_hint.
                textInput.setHint(" ");
                // No gravity is set, so the edit text takes FrameLayout's default top-start
                // position in its parent.
                textInput.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (textInput.getText() != null)
                    if (textInput.getText().toString().isEmpty())
                        textInput.setHint(getResources().getString(R.string.edit_text_hint));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Indices 1 to 5 cover the root layout, back, done, font and color. Index 0 is the flip
        // button above.
        rootLayout.setOnClickListener(new IosBubbleClickListener(this, 1));
        backButton.setOnClickListener(new IosBubbleClickListener(this, 2));
        doneButton.setOnClickListener(new IosBubbleClickListener(this, 3));
        fontButton.setOnClickListener(new IosBubbleClickListener(this, 4));
        colorButton.setOnClickListener(new IosBubbleClickListener(this, 5));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("StaticFieldLeak")
    public class SaveBubbleTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the saving text while the PNG is written.
            progressDialog.show(getResources().getString(R.string.saving));
        }

        @Override
        public String doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is used, so at least one is required.
            Bitmap finalBubble = params[0];
            // The current epoch milliseconds keep each save's file name distinct from the previous
            // ones.
            String filename = "BUBBLE" + System.currentTimeMillis() + ".png";
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/.SpeechStickers");
            boolean success = true;
            String filePath = "";
            if (!folder.exists()) {
                // If the folder cannot be created, success becomes false and the empty path goes
                // to onPostExecute, which shows the failure message.
                success = folder.mkdirs();
            }

            if (success) {
                File dest = new File(folder, filename);
                // The path is taken before writing, so it is returned even if the write fails. A
                // failed write deletes the partial file, and the existence check in onPostExecute
                // decides what happens next.
                filePath = dest.getAbsolutePath();
                try (OutputStream out = new FileOutputStream(dest)) {
                    // PNG is lossless, so the quality value 100 has no effect. A false return
                    // means the bitmap was not written.
                    if (!finalBubble.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        dest.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dest.delete();
                }
            }
            return filePath;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The path is returned only when the path is non-empty and the file exists. Otherwise
            // the dialog is dismissed, a message shows and the activity stays open.
            if (result != null && !result.isEmpty()) {
                if (new File(result).exists()) {
                    // The dialog is dismissed before the keyboard is hidden and the activity
                    // finishes.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    CollageUtils.hideKeyboard(iOSBubbleControl.this);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("bubbleSticker", result);
                    // RESULT_OK with the path under "bubbleSticker" is the only result that
                    // carries a saved file back to the caller.
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    return;
                }
            }
            // Reached for an empty path, a failed folder, or a deleted file. The activity stays
            // open so the user can try again.
            progressDialog.dismiss();
            ToastUtils.showShort(getResources().getString(R.string.bubble_save_failed));
        }
    }
}
