/*
 * Runs a full-screen editor where the user types text into a pixel-style speech bubble, changes
 * its font and color through the two picker callbacks, and flips which way the bubble points.
 * Clicks on the background, back, done, font and color views go to PixelBubbleClickListener, each
 * with its own index. The flip button toggles the edit text's background drawable directly.
 * SaveBubbleTask writes a bitmap as a PNG under the public Pictures directory on a background
 * thread. If that file then exists, it hands the path back as the activity result and finishes.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.speechBubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.rey.material.widget.ImageButton;

import app.dialogs.ColorPickerDialog;
import app.dialogs.FontPickerSheet;

import collage.util.CollageUtils;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import listeners.PixelBubbleClickListener;

import locale.LocaleHelper;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

import dialogs.LoadingDialog;

public class PixelBubble extends BaseActivity implements ColorPickerDialog.ColorSelectListener, FontPickerSheet.FontPickerCallback {
    public static final int defaultMode = 0;
    /**
     * True while the edit text shows pixel_bubble, so the next flip switches to
     * pixel_bubble_right. False after that switch.
     */
    public boolean pointsLeft = true;
    public LoadingDialog progressDialog;
    public ColorPickerDialog colorPicker;
    public EditText textInput;
    public FontPickerSheet fontPicker;
    public ImageButton backButton, doneButton;
    public ImageTextButton colorButton, fontButton, flipButton;
    public FrameLayout stickerContainer;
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
        // Only the text color changes. The colorTarget argument is ignored, so the bubble drawable
        // keeps its own colors.
        textInput.setTextColor(color);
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pixel_speech_bubble);
        ((TextView) findViewById(R.id.title)).setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));
        this.backButton = findViewById(R.id.back);
        this.colorButton = findViewById(R.id.colortext);
        this.fontButton = findViewById(R.id.font);
        this.flipButton = findViewById(R.id.flip);
        this.textInput = findViewById(R.id.editText);
        this.stickerContainer = findViewById(R.id.sticker);
        this.rootLayout = findViewById(R.id.layout);
        this.doneButton = findViewById(R.id.done);
        // Each picker receives this activity both in its constructor and in its callback field.
        // onColorSelected and onFontSelected are the only paths by which a pick reaches the edit
        // text.
        this.colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        this.colorPicker.listener = this;

        this.fontPicker = new FontPickerSheet(getApplicationContext(), this);
        this.fontPicker.fontCallback = this;
        this.progressDialog = new LoadingDialog(this);
        // The bold style is applied on top of the asset font. Fonts chosen later in
        // onFontSelected are set without it.
        textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/speech_accent.ttf"), Typeface.BOLD);
        textInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable text) {
                // After the first edit the hint becomes a single space. Since nothing restores it,
                // the hint stays blank even if the text is later cleared.
                textInput.setHint(" ");
                // Every change reapplies wrap-content, centered params, so the bubble resizes
                // around the text. Using FrameLayout params assumes the edit text sits in a
                // FrameLayout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                textInput.setLayoutParams(params);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The five views share one listener class and are told apart by index: 0 root layout, 1
        // back, 2 done, 3 font, 4 color.
        rootLayout.setOnClickListener(new PixelBubbleClickListener(this, 0));
        backButton.setOnClickListener(new PixelBubbleClickListener(this, 1));
        doneButton.setOnClickListener(new PixelBubbleClickListener(this, 2));
        fontButton.setOnClickListener(new PixelBubbleClickListener(this, 3));
        colorButton.setOnClickListener(new PixelBubbleClickListener(this, 4));
        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: the first click sees true, shows pixel_bubble_right and stores false.
                // The second click restores pixel_bubble and stores true.
                if (pointsLeft) {
                    textInput.setBackgroundResource(R.drawable.pixel_bubble_right);
                    pointsLeft = false;
                    return;
                }
                textInput.setBackgroundResource(R.drawable.pixel_bubble);
                pointsLeft = true;
            }
        });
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

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show(getResources().getString(R.string.loading));
        }

        public String doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is used, so at least one is required.
            Bitmap finalBubble = params[0];
            // The current epoch milliseconds keep each save's file name distinct from the previous
            // ones.
            String filename = "Pixel" + System.currentTimeMillis() + ".png";
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/.SpeechStickers");
            String filePath = "";
            boolean success = true;
            if (!folder.exists()) {
                // If the folder cannot be created, success becomes false, the empty path is
                // returned, and onPostExecute shows the failure message.
                success = folder.mkdirs();
            }
            if (success) {
                File dest = new File(folder, filename);
                // The path is taken before writing, so it is returned even if the write fails.
                // A failed write deletes the partial file, and onPostExecute checks that the file
                // exists.
                filePath = dest.getAbsolutePath();
                try (FileOutputStream out = new FileOutputStream(dest)) {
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

        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The activity finishes only for a non-empty path whose file exists. Otherwise the
            // dialog is dismissed, a message shows and the activity stays open.
            if (result != null && !result.isEmpty()) {
                if (new File(result).exists()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The keyboard is hidden before finishing so it does not stay up over the
                    // screen that receives the result.
                    CollageUtils.hideKeyboard(PixelBubble.this);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("bubbleSticker", result);
                    PixelBubble.this.setResult(RESULT_OK, resultIntent);
                    PixelBubble.this.finish();
                    return;
                }
            }
            // Reached for an empty path, a failed folder, or a deleted file.
            progressDialog.dismiss();
            ToastUtils.showShort(getResources().getString(R.string.bubble_save_failed));
        }
    }
}
