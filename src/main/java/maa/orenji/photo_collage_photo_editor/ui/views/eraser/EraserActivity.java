/*
 * Loads the photo named by the "path" extra, downsamples it and corrects its EXIF orientation,
 * then scales it to fit the area between the top and bottom bars. It hands the result to an
 * EraserView that it adds to the main layout. Every button click goes through one onClick, which
 * switches the view's mode, brush offset and panels, flips image and mask for mirroring, and walks
 * the view's mask history for undo and redo. The activity reads and writes EraserView's bitmap,
 * maskBitmap, pixels, maskHistory, flipHistory and historyIndex directly, so those fields are
 * shared state. Saving runs SaveImageTask, which composites the image through its mask into a PNG
 * and returns its path as the activity result.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import collage.util.CollageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import locale.LocaleHelper;

import app.dialogs.ExitDialog;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

import dialogs.LoadingDialog;

import androidx.core.widget.ImageViewCompat;

/**
 * Acts as the click listener for each button wired in onCreate and as the ExitDialog listener, so
 * onClick and onExitConfirmed carry the screen's control flow.
 */
public class EraserActivity extends Activity
        implements View.OnClickListener, ExitDialog.ExitListener {
    public ContentResolver contentResolver;
    public Intent intent;
    /**
     * Screen width in pixels and the height left for the eraser view once both bar heights are
     * taken off; both are set in setupEraserView.
     */
    public int screenWidth;
    public int viewHeight;
    /**
     * Size of the scaled bitmap given to the eraser view, chosen so the photo fits within both
     * screenWidth and viewHeight.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    public int topBarHeight;
    public int bottomBarHeight;
    public String imagePath;
    public LoadingDialog loadingDialog;
    public EraserView eraserView;
    public LinearLayout eraserLayout;
    public ImageTextButton eraseButton;
    public ImageTextButton magicButton;
    public ImageTextButton mirrorButton;
    public ImageTextButton positionButton;
    public ImageTextButton eraseSubButton;
    public ImageTextButton uneraseSubButton;
    public ImageView brushSize1Button;
    public ImageView brushSize2Button;
    public ImageView brushSize3Button;
    public ImageView brushSize4Button;
    public SeekBar magicSeekBar;
    public ImageTextButton magicRemoveButton;
    public RelativeLayout mainLayout;
    public LinearLayout magicWandLayout;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView colorButton;
    public ExitDialog exitHelper;
    /**
     * Equals viewHeight / screenWidth. A photo whose height/width ratio is smaller than this is
     * limited by width, otherwise by height.
     */
    public double aspectRatio;
    /**
     * Cycles 0, 1, 2 on each color button press and selects the grid, white or black backdrop of
     * mainLayout.
     */
    public int backgroundMode = 0;
    public TextView titleView;
    /**
     * Checked before posting the matching hint; a hint is only scheduled while its flag is false.
     */
    public boolean eraseHintShown = false;
    public boolean magicHintShown = false;
    public boolean uneraseHintShown = false;
    /**
     * Written by the save task and set to null after a failed write.
     */
    public String savedPath;


    /**
     * Builds a matrix that turns the EXIF orientation of the file at path into an upright image
     * when passed to createBitmap. A missing tag defaults to ORIENTATION_NORMAL, and an unreadable
     * file only logs the IOException, so both return the identity matrix.
     */
    public final Matrix getExifMatrix(String path) {
        Matrix matrix = new Matrix();
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // A -90 turn is the same turn as 270 degrees clockwise.
                    matrix.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // A 180 turn followed by a horizontal mirror gives a vertical mirror.
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Transpose and transverse combine a quarter turn with a horizontal mirror,
                    // and postScale applies the mirror after the rotation.
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return matrix;
    }

    /**
     * Removes the tint from all four brush buttons so that only the one tinted afterwards by
     * tintWhite stands out; their selected state is left as it is.
     */
    public void clearBrushSelection() {
        // clear previous highlight tint
        ImageViewCompat.setImageTintList(brushSize1Button, null);
        ImageViewCompat.setImageTintList(brushSize2Button, null);
        ImageViewCompat.setImageTintList(brushSize3Button, null);
        ImageViewCompat.setImageTintList(brushSize4Button, null);
    }

    /**
     * Marks the chosen brush button with a white tint taken from the app colour resource.
     */
    public void tintWhite(ImageView imageView) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(getResources().getColor(R.color.md_white_1000)));
    }

    /**
     * Deselects the four top-level mode buttons; each caller then selects the one just chosen.
     */
    public void clearModeSelection() {
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        mirrorButton.setSelected(false);
        positionButton.setSelected(false);
    }

    /**
     * Resets the slider and the view's threshold together, so the slider shows the value the view
     * uses.
     */
    public void resetMagicThreshold() {
        magicSeekBar.setProgress(0);
        eraserView.setMagicThreshold(0);
    }

    /**
     * Converts 110 dp and 60 dp bar heights with the display density and fits the photo in the
     * remaining area. Example: a 1080x2340 screen at density 3 gives 330 and 180 px bars,
     * viewHeight 1830 and aspectRatio about 1.69. A 4000x3000 photo has ratio 0.75, which is
     * smaller, so it becomes 1080 wide and 810 tall.
     */
    public final void setupEraserView(Bitmap originalBitmap) {
        final double scale = getResources().getDisplayMetrics().density;
        topBarHeight = (int) (110 * scale);
        bottomBarHeight = (int) (60 * scale);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        viewHeight = displayMetrics.heightPixels - topBarHeight - bottomBarHeight;
        aspectRatio = (double) viewHeight / screenWidth;
        if ((double) originalBitmap.getHeight() / originalBitmap.getWidth() < aspectRatio) {
            bitmapWidth = screenWidth;
            bitmapHeight = (int) (((double) originalBitmap.getHeight() / originalBitmap.getWidth()) * screenWidth);
        } else {
            bitmapHeight = viewHeight;
            bitmapWidth = (int) (((double) originalBitmap.getWidth() / originalBitmap.getHeight()) * viewHeight);
        }
        // The view receives this screen-fitted copy, scaled without filtering, not the decoded
        // photo.
        Bitmap bitmap = Bitmap.createScaledBitmap(originalBitmap, bitmapWidth, bitmapHeight, false);

        eraserView = new EraserView(this, bitmap, bitmapWidth, bitmapHeight, screenWidth, viewHeight);
        eraserView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, viewHeight));
        // Added to mainLayout, whose background the color button cycles.
        mainLayout.addView(eraserView);
        // Same offset value that the fourth brush size button sets.
        eraserView.setEraseOffset(100); // default
    }

    /**
     * Redo is possible only when a later snapshot exists. With 3 snapshots, index 1 keeps the
     * button enabled, while index 2 disables it and dims it to 30% alpha.
     */
    public void updateRedoButton() {
        ArrayList<int[]> history = eraserView.maskHistory;
        if (history != null && history.size() > 0 && eraserView.historyIndex < eraserView.maskHistory.size() - 1) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    /**
     * Asks the view's canUndo and applies the same enabled and alpha pattern as the redo button.
     */
    public void updateUndoButton() {
        if (eraserView.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before the activity uses it, so this activity's
        // resources and strings come from the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    /**
     * Inner, non-static task, so it can reach eraserView, loadingDialog, savedPath and setResult.
     * onPreExecute shows the dialog, doInBackground writes the PNG, and onPostExecute dismisses
     * the dialog and returns the path.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        @SuppressLint("WrongThread")
        @Override
        public String doInBackground(Void... params) {

            // The timestamp in the name gives each save its own file.
            String fileName = new StringBuilder("REMOVEDBG")
                                 .append(System.currentTimeMillis()).append(".png")
                                 .toString();

            // create the final image
            Bitmap transparentBitmap = Bitmap.createBitmap(eraserView.bitmap.getWidth(), eraserView.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(transparentBitmap);
            canvas.save();
            canvas.drawBitmap(eraserView.bitmap, 0, 0, paint);
            // The image is drawn first, then the mask with DST_IN, which scales each image pixel
            // by the mask's alpha. Fully transparent mask pixels therefore clear the image there.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(eraserView.maskBitmap, 0, 0, paint);

            // Output goes to a folder named .SampleBgRemover under the public Pictures directory.
            File outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/.SampleBgRemover");

            // If the folder neither exists nor can be made, nothing is written and the task
            // returns savedPath as it currently stands.
            if (outputDir.exists() || outputDir.mkdirs()) {
                File outFile = new File(outputDir, fileName);
                savedPath = outFile.getAbsolutePath();
                OutputStream outputStream;
                try {
                    outputStream = new FileOutputStream(outFile);
                    // PNG keeps the alpha channel, and the lossless PNG encoder ignores the
                    // quality value 100.
                    transparentBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    savedPath = null;
                }

            }
            // A write error leaves no path, so the activity stays open with no result set.
            return savedPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the background work starts, so the dialog is visible
            // while the file is written.
            loadingDialog.show(getResources().getString(R.string.loading));
        }

        @Override
        public void onPostExecute(String path) {

            super.onPostExecute(path);
            // The dialog is dismissed whether or not the save worked.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // The path is returned under the "path" extra, the same key onCreate reads its input
            // from.
            if (!(path == null || path.isEmpty())) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    @Override
    public void onExitConfirmed(boolean isExit) {
        // Only a confirmed exit closes the screen; a declined dialog leaves the editing state
        // untouched.
        if (isExit) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly but opens the exit dialog, and the check stops repeated
        // presses from stacking a second dialog.
        if (!exitHelper.isDialogShowing())
            exitHelper.showExitDialog();
    }

    @Override
    public void onClick(View v) {

        // Refreshes the undo and redo buttons before handling the click, so they reflect any
        // drawing done since the last click. The undo and redo cases refresh them again after
        // moving historyIndex.
        updateUndoButton();
        updateRedoButton();

        switch (v.getId()) {

            case R.id.erase_sub_button:
                // Mode 0 is selected by both this sub button and the top erase button, and
                // choosing any sub option hides the erase panel.
                eraserView.setMode(0);
                eraserLayout.setVisibility(View.GONE);
                eraseSubButton.setSelected(true);
                break;

            case R.id.unerase_sub_button:
                // Mode 1 is set only here. The hint is posted 2 seconds later through a Handler
                // bound to the UI thread's looper.
                eraserView.setMode(1);
                eraserLayout.setVisibility(View.GONE);
                uneraseSubButton.setSelected(true);
                if (!uneraseHintShown) {
                    new Handler().postDelayed(new HintRunnable(this, 0), 2000);
                }
                break;

            case R.id.brush_size_1_button:
                // Each brush case clears all tints, passes its own offset (40, 60, 80 or 100) to
                // the view, hides the panel and tints its own button.
                clearBrushSelection();
                eraserView.setEraseOffset(40);
                eraserLayout.setVisibility(View.GONE);
                brushSize1Button.setSelected(true);
                tintWhite(brushSize1Button);
                break;

            case R.id.brush_size_2_button:
                clearBrushSelection();
                eraserView.setEraseOffset(60);
                eraserLayout.setVisibility(View.GONE);
                brushSize2Button.setSelected(true);
                tintWhite(brushSize2Button);
                break;

            case R.id.brush_size_3_button:
                clearBrushSelection();
                eraserView.setEraseOffset(80);
                eraserLayout.setVisibility(View.GONE);
                brushSize3Button.setSelected(true);
                tintWhite(brushSize3Button);
                break;

            case R.id.brush_size_4_button:
                clearBrushSelection();
                eraserView.setEraseOffset(100);
                eraserLayout.setVisibility(View.GONE);
                brushSize4Button.setSelected(true);
                tintWhite(brushSize4Button);
                break;

            case R.id.magic_remove_button:
                // Selects mode 2 with a fresh zero threshold, so the slider starts at 0 each time
                // magic removal is picked.
                magicRemoveButton.setSelected(true);
                eraserView.setMode(2);
                resetMagicThreshold();
                break;

            case R.id.eraseButton:
                // The erase button toggles its own panel and always hides the magic panel, so at
                // most one of the two panels shows.
                eraserView.setMode(0);
                if (eraserLayout.getVisibility() == View.VISIBLE) {
                    eraserLayout.setVisibility(View.GONE);
                } else {
                    eraserLayout.setVisibility(View.VISIBLE);
                }
                magicWandLayout.setVisibility(View.GONE);
                clearModeSelection();
                eraseSubButton.setSelected(true);

                eraseButton.setSelected(true);
                if (!eraseHintShown) {
                    new Handler().postDelayed(new HintRunnable(this, 2), 2000);
                }
                break;

            case R.id.magicButton:
                // performClick first runs the magic_remove case through this same method, which
                // sets mode 2 and resets the threshold. The lines below repeat both steps and then
                // toggle the panel.
                magicRemoveButton.performClick();
                eraserView.setMode(2);
                eraserLayout.setVisibility(View.GONE);
                if (magicWandLayout.getVisibility() == View.VISIBLE) {
                    magicWandLayout.setVisibility(View.GONE);
                } else {
                    magicWandLayout.setVisibility(View.VISIBLE);
                }
                clearModeSelection();
                resetMagicThreshold();

                magicRemoveButton.setSelected(true);

                magicButton.setSelected(true);
                if (!magicHintShown) {
                    new Handler().postDelayed(new HintRunnable(this, 1), 2000);
                } else {
                    eraserView.setEraseOffset(100); // set default eraser width
                }
                break;
            case R.id.mirrorButton: {
                // The mirror step hides both panels and selects only the mirror button before
                // flipping.
                clearModeSelection();
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                mirrorButton.setSelected(true);
                // flip both the image and its mask horizontally
                Matrix matrix = new Matrix();
                // A single horizontal scale matrix is used for both bitmaps, so mask pixels stay
                // aligned with the image pixels they cover.
                matrix.preScale(-1.0f, 1.0f);
                Bitmap oldBitmap = eraserView.bitmap;
                eraserView.bitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), eraserView.bitmap.getHeight(), matrix, true);
                // Each old bitmap is recycled only after its flipped copy exists, because
                // createBitmap reads from it.
                oldBitmap.recycle();
                Bitmap oldMask = eraserView.maskBitmap;
                eraserView.maskBitmap = Bitmap.createBitmap(oldMask, 0, 0, oldMask.getWidth(), eraserView.maskBitmap.getHeight(), matrix, true);
                oldMask.recycle();
                Bitmap flippedBitmap = eraserView.bitmap;
                // Refreshes the view's pixels array from the flipped image, so code that reads
                // that array sees the new orientation.
                flippedBitmap.getPixels(eraserView.pixels, 0, flippedBitmap.getWidth(), 0, 0, eraserView.bitmap.getWidth(), eraserView.bitmap.getHeight());
                eraserView.updateAfterFlip();
                (EraserView.maskCanvas = new Canvas(eraserView.maskBitmap)).save();
                ((EraserActivity) eraserView.context).updateUndoButton();
                eraserView.invalidate();
                // The true argument marks this snapshot as a mirror step, the flag that undo and
                // redo read back through flipHistory to decide whether to re-flip the image.
                eraserView.saveHistory(true);
                break;
            }
            case R.id.positionButton:
                // Mode 4 is selected only by the position button, which hides both panels.
                eraserView.setMode(4);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                clearModeSelection();
                positionButton.setSelected(true);
                break;
            case R.id.colorButton:
                // Modulo 3 wraps the cycle as 0 grid, 1 white, 2 black, then back to 0. The button
                // icon shows the backdrop the next press will give.
                backgroundMode = (backgroundMode + 1) % 3;
                switch (backgroundMode) {
                    case 0: // grid
                        mainLayout.setBackgroundResource(R.drawable.transparentgb);
                        colorButton.setImageResource(R.drawable.white_drawable);
                        break;
                    case 1: // white
                        mainLayout.setBackgroundColor(Color.WHITE);
                        colorButton.setImageResource(R.drawable.black_drawable);
                        break;
                    case 2: // black
                        mainLayout.setBackgroundColor(Color.BLACK);
                        colorButton.setImageResource(R.drawable.transparent_drawable);
                        break;
                }
                break;
            case R.id.undoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                Log.d(eraserView.logTag, "Undo");
                // The view prepares its history before historyIndex is read.
                eraserView.prepareHistoryChange();
                ArrayList<int[]> history = eraserView.maskHistory;
                if (history != null && history.size() > 0) {
                    int index = eraserView.historyIndex;
                    // Index 0 is the oldest snapshot, so undo stops there. From index 2 it moves
                    // to 1 and loads snapshot 1 into the mask.
                    if (index > 0) {
                        int newIndex = eraserView.historyIndex = index - 1;
                        // the undone step was a mirror, so flip the image back
                        if (eraserView.flipHistory.get(newIndex + 1)) {
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1.0f, 1.0f);
                            Bitmap source = eraserView.bitmap;
                            Bitmap flipped = Bitmap.createBitmap(source, 0, 0, source.getWidth(), eraserView.bitmap.getHeight(), matrix, true);
                            eraserView.bitmap = flipped;
                            flipped.getPixels(eraserView.pixels, 0, flipped.getWidth(), 0, 0, eraserView.bitmap.getWidth(), eraserView.bitmap.getHeight());
                        }
                        Bitmap mask = eraserView.maskBitmap;
                        int[] maskPixels = eraserView.maskHistory.get(eraserView.historyIndex);
                        int width = eraserView.imageWidth;
                        // Copies the snapshot using imageWidth as the stride and imageHeight rows,
                        // so every snapshot must hold imageWidth * imageHeight entries.
                        mask.setPixels(maskPixels, 0, width, 0, 0, width, eraserView.imageHeight);
                        eraserView.invalidate();
                    }
                }
                // Same test as updateUndoButton, applied after historyIndex has moved.
                if (eraserView.canUndo()) {
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1.0f);
                } else {
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.3f);
                }
                updateRedoButton();
                break;
            }

            case R.id.redoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                Log.d(eraserView.logTag, "Redo");
                eraserView.prepareHistoryChange();
                ArrayList<int[]> history = eraserView.maskHistory;
                // Same bound as updateRedoButton: with 3 snapshots, redo works only from index 0
                // or 1.
                if (history != null && history.size() > 0 && eraserView.historyIndex < eraserView.maskHistory.size() - 1) {
                    int index = ++eraserView.historyIndex;
                    // the redone step is a mirror, so flip the image again
                    if (eraserView.flipHistory.get(index)) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        Bitmap source = eraserView.bitmap;
                        Bitmap flipped = Bitmap.createBitmap(source, 0, 0, source.getWidth(), eraserView.bitmap.getHeight(), matrix, true);
                        eraserView.bitmap = flipped;
                        flipped.getPixels(eraserView.pixels, 0, flipped.getWidth(), 0, 0, eraserView.bitmap.getWidth(), eraserView.bitmap.getHeight());
                    }
                    Bitmap mask = eraserView.maskBitmap;
                    int[] maskPixels = eraserView.maskHistory.get(eraserView.historyIndex);
                    int width = eraserView.imageWidth;
                    mask.setPixels(maskPixels, 0, width, 0, 0, width, eraserView.imageHeight);
                    eraserView.invalidate();
                }
                updateUndoButton();
                updateRedoButton();
                break;
            }
            case R.id.back:
                onBackPressed();
                break;
            case R.id.save:
                // A new task is created on each click because an AsyncTask instance can be
                // executed only once.
                new SaveImageTask().execute();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);
        contentResolver = getContentResolver();
        intent = getIntent();
        mainLayout = findViewById(R.id.mainLayout);
        imagePath = intent.getStringExtra("path");
        // The input path from the "path" extra is opened as a file URI through the content
        // resolver.
        Uri photoUri = Uri.fromFile(new File(imagePath));
        Bitmap outBitmap = null;
        try {
            InputStream in = contentResolver.openInputStream(photoUri);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            // The first pass reads only the image bounds, so a sample size can be picked before
            // any pixels are decoded.
            BitmapFactory.decodeStream(in, null, opt);

            if (in != null) {
                in.close();
            }

            int scaleFactor = 1;
            if (opt.outHeight > 1024 || opt.outWidth > 1024) {
                int maxDim = Math.max(opt.outHeight, opt.outWidth);
                double scaling = 1024.00 / maxDim;
                // Picks a power of two near 1024/maxDim counted in halvings. For a 4000 px side,
                // scaling is 0.256, its base-0.5 log is about 1.97, which rounds to 2, giving a
                // sample size of 4 and a 1000 px result.
                scaleFactor = (int) Math.pow(2, (int) Math.round(Math.log(scaling) / Math.log(0.5)));
            }
            opt = new BitmapFactory.Options();
            opt.inSampleSize = scaleFactor;
            in = contentResolver.openInputStream(photoUri);
            Bitmap photo = BitmapFactory.decodeStream(in, null, opt);

            if (in != null) {
                in.close();
            }
            if (photo != null) {
                Matrix matrix = getExifMatrix(imagePath);
                // opt.outWidth and opt.outHeight now hold the sampled size, so the crop covers the
                // whole decoded photo while the EXIF matrix rotates or mirrors it.
                outBitmap = Bitmap.createBitmap(photo, 0, 0, opt.outWidth, opt.outHeight, matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (outBitmap != null) {
            setupEraserView(outBitmap);
        } else {
            // Falls back to a plain full-size decode without EXIF correction when the sampled path
            // threw or produced no bitmap. A file that gives no image at all closes the screen.
            outBitmap = BitmapFactory.decodeFile(imagePath);
            if (outBitmap == null) {
                finish();
                return;
            }
            setupEraserView(outBitmap);
        }

        // Views are looked up after setupEraserView, so the eraser view already exists when these
        // listeners are attached.
        titleView = findViewById(R.id.title);

        loadingDialog = new LoadingDialog(this);

        eraseButton = findViewById(R.id.eraseButton);
        eraseButton.setOnClickListener(this);

        magicButton = findViewById(R.id.magicButton);
        magicButton.setOnClickListener(this);
        mirrorButton = findViewById(R.id.mirrorButton);
        mirrorButton.setOnClickListener(this);

        positionButton = findViewById(R.id.positionButton);
        positionButton.setOnClickListener(this);

        eraseSubButton = findViewById(R.id.erase_sub_button);
        eraseSubButton.setOnClickListener(this);

        uneraseSubButton = findViewById(R.id.unerase_sub_button);
        uneraseSubButton.setOnClickListener(this);

        brushSize1Button = findViewById(R.id.brush_size_1_button);
        brushSize1Button.setOnClickListener(this);

        brushSize2Button = findViewById(R.id.brush_size_2_button);
        brushSize2Button.setOnClickListener(this);

        brushSize3Button = findViewById(R.id.brush_size_3_button);
        brushSize3Button.setOnClickListener(this);

        brushSize4Button = findViewById(R.id.brush_size_4_button);
        brushSize4Button.setOnClickListener(this);

        magicSeekBar = findViewById(R.id.magic_seekbar);
        // The slider starts at 15, but resetMagicThreshold sets it back to 0 whenever magic
        // removal is chosen.
        magicSeekBar.setProgress(15);
        magicSeekBar.setOnSeekBarChangeListener(new MagicSeekBarListener(this));

        magicRemoveButton = findViewById(R.id.magic_remove_button);
        magicRemoveButton.setOnClickListener(this);

        findViewById(R.id.save).setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        undoButton = findViewById(R.id.undoButton);
        undoButton.setOnClickListener(this);

        redoButton = findViewById(R.id.redoButton);
        redoButton.setOnClickListener(this);
        // Redo starts disabled unless the view already holds a later snapshot.
        updateRedoButton();

        eraserLayout = findViewById(R.id.eraser_layout);
        magicWandLayout = findViewById(R.id.magicWand_layout);

        colorButton = findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);

        // ExitDialog gets the application context and this activity as listener, and its answer
        // comes back through onExitConfirmed.
        exitHelper = new ExitDialog(getApplicationContext(), this);
        exitHelper.listener = this;


        // The title font is loaded through CollageUtils using the application context.
        titleView.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        // Adds nothing to the default teardown.
        super.onDestroy();
    }
}
