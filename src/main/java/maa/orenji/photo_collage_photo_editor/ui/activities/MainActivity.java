/*
 * Builds the editor screen in onCreate, wiring each dialog and chooser back to this activity
 * through listener fields, and resizes the canvas to the chosen ratio whenever its free area
 * changes size. Stickers arrive by several paths. trimBitmap and addTextSticker add them directly.
 * Gallery picks and the results of the crop, draw, frame, eraser and bubble screens come back
 * through onActivityResult and are loaded by Glide in addStickerFromFile. Export work, either one
 * sticker for another screen or the whole canvas, runs on an io thread through RxJava while
 * loadingDialog shows, and each subscription is held in disposables until onDestroy.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.ads.AdManager;
import app.ads.TextColorProvider;
import app.core.FileUtils;
import app.dialogs.DialogHost;
import app.dialogs.ExitDialog;
import app.dialogs.SaveDialog;
import app.dialogs.StickerDialog;
import app.dialogs.TextPanel;
import app.sticker.BackgroundTask;
import app.sticker.ClickHandler;
import app.sticker.CropResultHandler;
import app.sticker.ResultHandler;
import app.sticker.StickerBitmapTarget;
import app.sticker.StickerDeleteListener;
import app.sticker.StickerEventListener;
import app.sticker.TouchHandler;
import app.pickers.BackgroundFragment;
import app.pickers.StickerFragment;
import collage.util.CollageUtils;
import dialogs.LoadingDialog;
import helpers.StickerRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;
import maa.orenji.photo_collage_photo_editor.ui.views.speechBubble.FacebookBubble;
import maa.orenji.photo_collage_photo_editor.ui.views.speechBubble.PinkBubble;
import maa.orenji.photo_collage_photo_editor.ui.views.speechBubble.PixelBubble;
import maa.orenji.photo_collage_photo_editor.ui.views.speechBubble.iOSBubbleControl;
import maa.orenji.photo_collage_photo_editor.ui.views.sticker.StickerView;
import pl.aprilapps.easyphotopicker.EasyImage;
import stickerkit.DrawableSticker;
import stickerkit.Sticker;
import stickerkit.TextSticker;

/**
 * The free sticker editor: a canvas of a chosen ratio with a background photo or colour and
 * stickers (images from the chooser or the gallery, text, speech bubbles) that can be moved,
 * cloned, flipped, faded, cropped, drawn on, framed, cut out and shaped, then saved or edited.
 */
public class MainActivity extends AppCompatActivity implements DialogHost.DialogHostListener,
        TextPanel.TextPanelListener, StickerDialog.Callback, BackgroundFragment.BackgroundHost,
        StickerFragment.StickerHost, ExitDialog.ExitListener, SaveDialog.SaveDialogListener {

    /**
     * The request codes for child screens; onActivityResult switches on them to decide whether a
     * result replaces the current sticker or adds a new one.
     */
    public static final int REQUEST_CROP = 203;
    public static final int REQUEST_FRAME = 3003;
    public static final int REQUEST_BUBBLE = 4004;
    public static final int REQUEST_ERASER = 5005;
    public static final int REQUEST_DRAW = 6006;
    /**
     * These two are compared with the type value that EasyImage reports in onImagesPicked, and
     * that value decides whether the picked file becomes the background or a sticker.
     */
    public static final int PICK_BACKGROUND = 1001;
    public static final int PICK_STICKER = 2002;

    public StickerView stickerView;
    public ImageView photoView;
    public View hintView;
    public View panel;
    public View stickerPanel;
    public ImageTextButton resizeButton;
    public View cloneButton;
    public View flipButton;
    public View cropButton;
    public View frameButton;
    public View penButton;
    public View removeBgButton;
    public SeekBar alphaSeekBar;
    /**
     * Index into aspectRatios; 0 is 1:1, and selectAspectRatio reapplies it on every size change
     * of the free area.
     */
    public int aspectIndex = 0;
    // Width and height of each canvas ratio.
    public List<int[]> aspectRatios = Arrays.asList(new int[]{1, 1}, new int[]{4, 5}, new int[]{3, 4},
            new int[]{9, 16}, new int[]{16, 9});
    public StickerFragment stickerChooser;
    public BackgroundFragment backgroundChooser;
    public DialogHost bubbleSheet;
    public TextPanel textPanel;
    public StickerDialog stickerDialog;
    public ExitDialog exitDialog;
    public SaveDialog saveDialog;
    public LoadingDialog loadingDialog;
    public AdManager adHelper;
    /**
     * Replaced by saveImage on each save, with a new timestamped name.
     */
    public File outputFile;

    public View canvasArea;
    public View canvasView;
    public View stickersButton, bubblesButton, textButton, backgroundButton, circleButton, squareButton;
    public View backButton, saveButton;
    public TextView titleView;
    /**
     * Holds the export subscriptions; disposing it in onDestroy stops results from reaching a
     * destroyed activity.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last size the layout listener saw. It starts at 0, so the first measured layout always
     * applies the ratio.
     */
    private int lastAreaWidth;
    private int lastAreaHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        canvasArea = findViewById(R.id.canvasArea);
        canvasView = findViewById(R.id.canvas);
        photoView = findViewById(R.id.photoView);
        stickerView = findViewById(R.id.stickerView);
        hintView = findViewById(R.id.hint);
        panel = findViewById(R.id.panel);
        stickerPanel = findViewById(R.id.stickerPanel);
        resizeButton = findViewById(R.id.resize);
        stickersButton = findViewById(R.id.stickers);
        bubblesButton = findViewById(R.id.bubbles);
        textButton = findViewById(R.id.text);
        backgroundButton = findViewById(R.id.background);
        cloneButton = findViewById(R.id.cloneSticker);
        flipButton = findViewById(R.id.flip);
        cropButton = findViewById(R.id.crop);
        penButton = findViewById(R.id.pen);
        frameButton = findViewById(R.id.frame);
        removeBgButton = findViewById(R.id.removebg);
        circleButton = findViewById(R.id.circle);
        squareButton = findViewById(R.id.square);
        alphaSeekBar = findViewById(R.id.alphaSeekBar);
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);
        titleView = findViewById(R.id.title);
        titleView.setTypeface(CollageUtils.getLemonBoldFont(this));

        loadingDialog = new LoadingDialog(this);
        adHelper = new AdManager(this);
        // Each dialog gets the application context plus this activity, and its listener field is
        // set straight after so that its callbacks reach the methods below.
        bubbleSheet = new DialogHost(getApplicationContext(), this);
        bubbleSheet.listener = this;
        textPanel = new TextPanel(getApplicationContext(), this);
        textPanel.listener = this;
        stickerDialog = new StickerDialog(getApplicationContext(), this);
        stickerDialog.callback = this;
        saveDialog = new SaveDialog(getApplicationContext(), this);
        saveDialog.listener = this;
        exitDialog = new ExitDialog(getApplicationContext(), this);
        exitDialog.listener = this;
        stickerChooser = new StickerFragment();
        stickerChooser.host = this;
        backgroundChooser = new BackgroundFragment();
        backgroundChooser.host = this;

        stickerView.setOnStickerOperationListener(new StickerEventListener(this));
        stickerView.setOnStickerDeletedListener(new StickerDeleteListener(this, new java.util.ArrayList()));
        photoView.setOnTouchListener(new TouchHandler(this));

        // ClickHandler kinds 0 to 5 stand for resize, stickers, bubbles, text, back and save; the
        // handler picks its action from the kind.
        resizeButton.setOnClickListener(new ClickHandler(this, 0));
        stickersButton.setOnClickListener(new ClickHandler(this, 1));
        bubblesButton.setOnClickListener(new ClickHandler(this, 2));
        textButton.setOnClickListener(new ClickHandler(this, 3));
        backButton.setOnClickListener(new ClickHandler(this, 4));
        saveButton.setOnClickListener(new ClickHandler(this, 5));
        backgroundButton.setOnClickListener(v -> {
            // Showing a fragment that is already added throws, so a quick second tap is ignored.
            if (!backgroundChooser.isAdded()) {
                backgroundChooser.show(getSupportFragmentManager(), "BackgroundChooser");
            }
        });
        circleButton.setOnClickListener(v -> showShapeDialog(StickerDialog.StickerShape.CIRCLE));
        squareButton.setOnClickListener(v -> showShapeDialog(StickerDialog.StickerShape.SQUARE));

        // Starting state: the sticker tools are hidden, and the main panel and hint are shown.
        stickerPanel.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        // 255 matches the 0 to 255 range of an 8-bit alpha channel.
        alphaSeekBar.setMax(255);
        // The canvas takes the current ratio whenever the free area gets a new size.
        canvasArea.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Setting the canvas params triggers more layout passes. Only a real change of the
            // area's size reapplies the ratio, so the listener does not keep resetting the params
            // on every pass.
            if (canvasArea.getWidth() != lastAreaWidth || canvasArea.getHeight() != lastAreaHeight) {
                lastAreaWidth = canvasArea.getWidth();
                lastAreaHeight = canvasArea.getHeight();
                selectAspectRatio(aspectIndex);
            }
        });
    }

    private void showShapeDialog(StickerDialog.StickerShape shape) {
        Sticker current = stickerView.getCurrentSticker();
        // Nothing happens when no sticker is selected or when its drawable is not bitmap-backed.
        if (current != null && current.getDrawable() instanceof BitmapDrawable) {
            stickerDialog.showStickerDialog(((BitmapDrawable) current.getDrawable()).getBitmap(), shape);
        }
    }

    /**
     * Sizes the canvas to the largest rectangle of the ratio that fits the free area, centred.
     */
    public void selectAspectRatio(int index) {
        int[] ratio = aspectRatios.get(index);
        // The label is set even before layout, so the button shows the ratio while the area is
        // still unmeasured.
        resizeButton.setText(ratio[0] + ":" + ratio[1]);
        int areaWidth = canvasArea.getWidth();
        int areaHeight = canvasArea.getHeight();
        // Before the first layout the area is 0 by 0; the layout listener calls this again once
        // the area is measured.
        if (areaWidth == 0 || areaHeight == 0) {
            return;
        }
        int width = areaWidth;
        // Fits to the width first and falls back to the height. In a 1080x1500 area, 4:5 gives
        // 1080x1350, which fits. 9:16 gives a height of 1920, which is over 1500, so it becomes
        // 1500 high by round(843.75) = 844 wide.
        int height = Math.round(areaWidth * ratio[1] / (float) ratio[0]);
        if (height > areaHeight) {
            height = areaHeight;
            width = Math.round(areaHeight * ratio[0] / (float) ratio[1]);
        }
        // These are FrameLayout params, so the canvas is expected to sit in a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = android.view.Gravity.CENTER;
        canvasView.setLayoutParams(params);
    }

    /**
     * Adds the bitmap as a new current sticker, cut down to its visible part (never below 4x4 px).
     * Every caller passes false for the flag.
     */
    public void trimBitmap(Bitmap bitmap, boolean flag) {
        Bitmap trimmed = bitmap;
        // A bitmap without an alpha channel has no transparent pixels to cut away, so it is added
        // whole.
        if (bitmap.hasAlpha()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The bounds start past the far edges so that the first visible pixel sets all four;
            // right stays -1 only if every pixel is transparent.
            int left = width, top = height, right = -1, bottom = -1;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // >>> 24 takes the alpha byte of the ARGB int, and any alpha above 0, even 1,
                    // counts as visible.
                    if ((pixels[y * width + x] >>> 24) != 0) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            // A fully transparent bitmap skips the crop and is added as it is.
            if (right >= 0) {
                // The 4 px floor can push the box past the edge. For example, a single visible
                // pixel at x = 99 in a 100 px width gives a width of 4, and the next lines shift
                // left to min(99, 96) = 96 so the box stays inside the bitmap.
                int cropWidth = Math.min(width, Math.max(4, right - left + 1));
                int cropHeight = Math.min(height, Math.max(4, bottom - top + 1));
                left = Math.min(left, width - cropWidth);
                top = Math.min(top, height - cropHeight);
                // When the box covers the whole bitmap, the original is reused and no copy is
                // made.
                if (cropWidth != width || cropHeight != height) {
                    trimmed = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
                }
            }
        }
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), trimmed)));
        resizeButton.setVisibility(View.GONE);
    }

    /**
     * Exports the current sticker to a PNG named after fileTag, then opens the cropper (crop) or
     * the target activity with the file's "path" for requestCode.
     */
    public static void loadStickerImage(MainActivity activity, Activity target, int requestCode, String fileTag, boolean crop) {
        // The loading dialog opens before the task starts. The error path closes it, while the
        // success path leaves closing it to CropResultHandler.
        activity.loadingDialog.show(activity.getResources().getString(R.string.loading));
        // BackgroundTask runs on the io thread, and CropResultHandler gets its result on the main
        // thread together with the crop flag, target and request code.
        activity.disposables.add(new rx.operators.ObservableFromCallable<Object>(new BackgroundTask(activity, fileTag))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CropResultHandler(activity, crop, target, requestCode), error -> {
                    error.printStackTrace();
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                }));
    }

    public void startActivityWithExtra(Activity target, String key, String value, int requestCode) {
        // target supplies only its class; the Intent always starts a fresh instance of it.
        Intent intent = new Intent(this, target.getClass());
        // A null value sends the request with no extra.
        if (value != null) {
            intent.putExtra(key, value);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showBubbleOfType(int type) {
        Intent intent;
        // 1 and 2 open the same iOS screen with different "Type" extras, 3 opens the pixel bubble
        // and 4 the Facebook bubble. Any other value, 0 included, opens the pink bubble.
        switch (type) {
            case 1:
                intent = new Intent(this, iOSBubbleControl.class).putExtra("Type", "IOS_ORANGE");
                break;
            case 2:
                intent = new Intent(this, iOSBubbleControl.class).putExtra("Type", "IOS_BLACK");
                break;
            case 3:
                intent = new Intent(this, PixelBubble.class);
                break;
            case 4:
                intent = new Intent(this, FacebookBubble.class);
                break;
            default:
                intent = new Intent(this, PinkBubble.class);
        }
        // Every bubble reports back under REQUEST_BUBBLE with its file under "bubbleSticker".
        startActivityForResult(intent, REQUEST_BUBBLE);
    }

    /**
     * Adds a styled text sticker: the style's background, colour, font and outline.
     */
    public void addTextSticker(StickerRepository.Sticker style, String text) {
        TextSticker sticker = new TextSticker(this);
        sticker.text = text;
        sticker.alignment = Layout.Alignment.ALIGN_CENTER;
        Drawable background = ContextCompat.getDrawable(this, style.backgroundRes);
        // A missing drawable leaves the sticker's own default background in place.
        if (background != null) {
            sticker.setBackgroundDrawable(background);
        }
        sticker.textPaint.setColor(style.textColor);
        // createFromAsset throws when the named font is not found under the assets "fonts/"
        // folder.
        sticker.textPaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + style.font));
        sticker.setMaxTextSize(TextColorProvider.getMaxTextSizeSp());
        sticker.effectEnabled = style.effectEnabled;
        sticker.effectColor = style.effectColor;
        // The effect runs at full strength when enabled and at none otherwise.
        sticker.effectAmount = style.effectEnabled ? 1.0f : 0.0f;
        sticker.hasBackground = true;
        sticker.refresh();
        stickerView.addSticker(sticker);
        resizeButton.setVisibility(View.GONE);
    }

    /**
     * Replaces the current sticker with the image at path, at the same matrix.
     */
    public void replaceCurrentSticker(String path) {
        Sticker current = stickerView.getCurrentSticker();
        // The matrix is copied before removal so the new image takes the old position, scale and
        // rotation. With no current sticker, it is null and the image is placed like any new
        // sticker.
        Matrix matrix = current == null ? null : new Matrix(current.matrix);
        if (current != null) {
            stickerView.removeSticker(current);
        }
        addStickerFromFile(path, matrix);
    }

    /**
     * Loads the image at path as a new sticker; the target deletes the file once it is loaded.
     */
    public void addStickerFromFile(String path, Matrix matrix) {
        // The cache is skipped because result files may reuse a name.
        Glide.with(this).asBitmap().load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(new StickerBitmapTarget(this, path, matrix));
    }

    /**
     * Receives EasyImage's picks; type is the request value given when picking began.
     */
    public final EasyImage.Callbacks pickerCallbacks = new EasyImage.Callbacks() {
        @Override
        public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            e.printStackTrace();
        }

        @Override
        public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
            // Only the first picked file is used.
            if (imageFiles.isEmpty()) {
                return;
            }
            String path = imageFiles.get(0).getAbsolutePath();
            // The check looks only at the end of the path, so any name ending in "gif" is refused.
            if (path.endsWith("gif")) {
                ToastUtils.showShort(getResources().getString(R.string.gif_not_supported));
                return;
            }
            if (type == PICK_BACKGROUND) {
                // A background is decoded at full size straight into photoView, while a sticker
                // goes through Glide.
                photoView.setImageBitmap(BitmapFactory.decodeFile(path));
            } else if (type == PICK_STICKER) {
                addStickerFromFile(path, null);
            }
        }

        @Override
        public void onCanceled(EasyImage.ImageSource source, int type) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker ignores every request code but its own.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, pickerCallbacks);
        // Cancelled or data-less results stop here, whatever screen they came from.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CROP:
                // The cropper returns a Uri, and only its file path is passed on.
                Uri uri = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                if (uri != null) {
                    replaceCurrentSticker(uri.getPath());
                }
                break;
            case REQUEST_DRAW:
            // These three screens return a file path under "path", the extra that
            // TaskResultConsumer sets for the frame and draw screens.
            case REQUEST_FRAME:
            case REQUEST_ERASER:
                String path = data.getStringExtra("path");
                if (path != null && !path.isEmpty()) {
                    replaceCurrentSticker(path);
                }
                break;
            case REQUEST_BUBBLE:
                // A bubble is added as a new sticker, not as a replacement.
                String bubble = data.getStringExtra("bubbleSticker");
                if (bubble != null && !bubble.isEmpty()) {
                    addStickerFromFile(bubble, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it waits for the exit dialog to call
        // onExitConfirmed(true).
        if (!exitDialog.isDialogShowing()) {
            exitDialog.showExitDialog();
        }
    }

    @Override
    public void onExitConfirmed(boolean ok) {
        if (ok) {
            finish();
        }
    }

    @Override
    public void onEdit() {
        saveImage(true);
    }

    @Override
    public void onSave() {
        saveImage(false);
    }

    /**
     * Draws the canvas without handles into a PNG; edit then opens it in EditImage, save shares it.
     */
    public void saveImage(boolean edit) {
        // With an unmeasured canvas, nothing is saved and no dialog is shown.
        if (canvasView.getWidth() == 0 || canvasView.getHeight() == 0) {
            return;
        }
        if (edit) {
            loadingDialog.show(getResources().getString(R.string.loading));
            // Edit and save use different file helpers, but both give a timestamped PNG name.
            outputFile = FileUtils.createFile("Sticker_" + System.currentTimeMillis(), ".png");
        } else {
            loadingDialog.show(getResources().getString(R.string.saving));
            outputFile = FileUtils.createOutputFile("Sticker_" + System.currentTimeMillis(), ".png");
        }
        // Set before drawing, and reset to false by the error path.
        stickerView.setNeedToScale(true);
        // One bitmap the size of the canvas at 4 bytes a pixel; a 1080x1350 canvas takes 5,832,000
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing happens on the main thread; only the file writing moves to the io thread.
        canvasView.draw(new Canvas(bitmap));
        disposables.add(new rx.operators.ObservableFromCallable<Object>(new BackgroundTask(this, bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultHandler(this, edit), error -> {
                    error.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    stickerView.setNeedToScale(false);
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending exports first, and then frees the ads, if the ad helper was created.
        disposables.dispose();
        if (adHelper != null) {
            adHelper.destroy();
        }
    }
}
