/*
 * Runs the collage editor. It builds a PuzzleLayout from the "type", "piece_size" and "theme_id"
 * intent extras and hands it to a PuzzleView. Once the view is attached, it fills the pieces with
 * placeholder bitmaps. Toolbar buttons replace, flip or rotate the selected piece, adjust corners
 * with a seek bar, or set the background colour. The dialog and panel helpers get this activity as
 * their listener and call back into the overridden methods. Save and edit both go through an ad
 * first, then draw the PuzzleView into a bitmap that is written on an RxJava io thread. Lifecycle
 * callbacks are passed to the MoPub SDK, and onDestroy stops the pending save, the rating timer
 * and the ad manager.
 */
package maa.orenji.photo_collage_photo_editor.ui.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mopub.common.MoPub;
import com.rey.material.widget.ImageButton;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import base.BaseActivity;

import slotlayout.FourSlotLayout;
import slotlayout.SixSlotLayout;
import slotlayout.TwoSlotLayout;

import celllayout.EightCellLayoutA;
import celllayout.EightCellLayoutB;
import celllayout.EightCellLayoutC;
import celllayout.NineCellLayout;
import celllayout.SeventeenCellLayout;
import celllayout.SixCellLayoutA;
import celllayout.SixCellLayoutB;
import celllayout.SixCellLayoutC;
import celllayout.TwelveCellLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialogs.ColorPickerDialog;
import app.dialogs.ExitDialog;
import app.dialogs.StickerPanelClickListener;
import app.dialogs.RatingDialog;
import app.dialogs.SaveDialog;
import app.dialogs.StickerPanel;

import app.ads.AdManager;
import app.ads.DpUtils;
import app.core.FileUtils;
import helpers.PreferenceDismissListener;
import helpers.Prefs;

import app.sticker.BackgroundTask;
import app.sticker.ResultHandler;

import app.ui.EmptyAdapter;

import util.BackClickListener;
import util.ColorClickBinder;
import collage.util.CollageUtils;
import util.DegreeChangeListener;
import util.PieceMath;
import util.PieceTransform;
import util.SaveClickListener;
import util.ThumbnailListener;

import display.DimensUtils;

import locale.LocaleHelper;

import tooltip.TipDialog;

import dialogs.LoadingDialog;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

public class ProcessActivity extends BaseActivity implements View.OnClickListener, StickerPanel.StickerPanelListener, ColorPickerDialog.ColorSelectListener, SaveDialog.SaveDialogListener, ExitDialog.ExitListener, RatingDialog.Listener {

    public static final int INITIAL_POSITION = 0;

    public TextView titleView;

    public PuzzleLayout layout;
    public PuzzleView puzzleView;
    public ImageTextButton replaceButton;
    public Prefs prefs;

    public File outputFile;
    public AdManager adManager;
    /**
     * Only the value 2 is ever assigned. The corner button hides the seek bar only when this is 2
     * and the bar is visible.
     */
    public int degreeMode;
    public LoadingDialog loadingDialog;
    /**
     * Holds the most recent save job so onDestroy can dispose it.
     */
    public io.reactivex.disposables.Disposable subscription;
    public RatingDialog ratingDialog;
    /**
     * Posts the delayed rating prompt. It exists only when the "isRate" preference was false at
     * creation.
     */
    public Handler rateHandler;
    public SaveDialog saveDialog;
    public ExitDialog exitDialog;
    public StickerPanel stickerPanel;
    public ColorPickerDialog colorPicker;

    public AppCompatSeekBar degreeSeekBar;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper.wrapContext before it is attached, so every
        // later getResources call in this activity uses the wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onSave() {
        // Both ad callbacks do the same thing, so the save goes ahead whether the ad fails or is
        // closed. A false flag picks createOutputFile and the "saving" text.
        adManager.show(new AdManager.AdCallback() {
            @Override
            public void onAdFailed() {
                puzzleView.resetSelection();
                saveImage(false);
            }

            @Override
            public void onAdClosed() {
                puzzleView.resetSelection();
                saveImage(false);

            }
        });
    }

    @Override
    public void onRateClick() {
        // Stores the flag that onCreate checks, so later launches schedule no rating prompt.
        prefs.putBoolean("isRate",true);
        DpUtils.rateApp(this);
    }

    @Override
    public void onEdit() {
        // Same flow as onSave, but saveImage(true) picks createFile and the "loading" text and
        // passes true on to ResultHandler.
        adManager.show(new AdManager.AdCallback() {
            @Override
            public void onAdFailed() {
                puzzleView.resetSelection();
                saveImage(true);
            }

            @Override
            public void onAdClosed() {
                puzzleView.resetSelection();
                saveImage(true);

            }
        });
    }

    @Override
    public void onColorSelected(int color, ColorPickerDialog.ColorTarget target) {
                // The target argument is not read: every chosen colour becomes the PuzzleView
                // background.
                puzzleView.setBackgroundColor(color);

    }


    @Override
    public void onExitConfirmed(boolean exitConfirmed) {
        // A false answer leaves the editor open.
        if (exitConfirmed) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results reach the image picker. A cancelled pick is just logged.
        if (resultCode == Activity.RESULT_OK) {
            pl.aprilapps.easyphotopicker.EasyImage.handleActivityResult(requestCode, resultCode, data, this, new pl.aprilapps.easyphotopicker.EasyImage.Callbacks() {
                @Override
                public void onImagePickerError(Exception e, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
                }

                @Override
                public void onImagesPicked(List<File> imageFiles, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
                     // Only the first picked file is used. Because endsWith is case-sensitive,
                     // "a.gif" is rejected with a toast while "a.GIF" goes on to decoding.
                     if (!imageFiles.get(0).getPath().endsWith("gif")) {
                                String currentPath = imageFiles.get(0).getAbsolutePath();
                                Bitmap currentBitmap;
                                // A blank path gives a null bitmap, and BitmapFactory.decodeFile
                                // also returns null for a file it can't decode; either way
                                // setImage still receives the value.
                                if (StringUtils.isSpace(currentPath)) {
                                    currentBitmap = null;
                                } else {
                                    currentBitmap = BitmapFactory.decodeFile(currentPath);
                                }
                                puzzleView.setImage(currentBitmap, "");
                    } else
                     {
                         ToastUtils.showShort(getResources().getString(R.string.gif_not_supported));
                    }
                }

                @Override
                public void onCanceled(pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
                }
            });
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("onBackPressed:", "Please select photo to get started");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_corner:
                // A second press while the bar shows in mode 2 only hides it. Any other press
                // loads the current corner radian into the bar, for example 12.7 truncated to 12,
                // and shows it.
                if (degreeMode == 2 && degreeSeekBar.getVisibility() == View.VISIBLE) {
                    degreeSeekBar.setVisibility(View.INVISIBLE);
                } else {
                    degreeSeekBar.setProgress((int) puzzleView.getPieceRadian());
                    degreeMode = 2;
                    degreeSeekBar.setVisibility(View.VISIBLE);
                    // setProgress runs before setMax, so the progress is clamped to whatever
                    // maximum the bar had at that moment.
                    degreeSeekBar.setMax(100);
                }
                break;

            case R.id.btn_color:
                colorPicker.showColorPicker(ColorPickerDialog.ColorTarget.BACKGROUND);
                break;
            case R.id.btn_replace:
                // The sticker panel opens only when its dialog is absent or hidden and a piece is
                // selected. Each opening builds a new BottomSheetDialog and overwrites the panel's
                // view fields.
                Dialog stickerDialog = stickerPanel.dialog;
                // A null dialog counts as not showing.
                if (stickerDialog != null ? !stickerDialog.isShowing() : true) {
                    if (puzzleView.hasSelectedPiece()) {
                        StickerPanel panel = stickerPanel;
                        LayoutInflater inflater = LayoutInflater.from(panel.activity);
                        panel.dialog = new BottomSheetDialog(panel.activity);
                        View dialogView = inflater.inflate(R.layout.sticker_dialog, null);
                        panel.dialog.setContentView(dialogView);
                        panel.dialog.setCancelable(true);
                        panel.tabView = dialogView.findViewById(R.id.aesthetic);
                        panel.actionButton = dialogView.findViewById(R.id.stickerChooser);
                        panel.stickerRecycler = dialogView.findViewById(R.id.itemsRecyclerView);
                        panel.stickerRecycler.setHasFixedSize(true);
                        panel.stickerRecycler.setHasFixedSize(true);
                        panel.stickerRecycler.setLayoutManager(new GridLayoutManager(panel.context, 3));
                        panel.colorPink = dialogView.findViewById(R.id.pink);
                        panel.colorBrown = dialogView.findViewById(R.id.brown);
                        panel.colorGold = dialogView.findViewById(R.id.gold);
                        panel.colorGreen = dialogView.findViewById(R.id.green);
                        panel.colorBlue = dialogView.findViewById(R.id.blue);
                        panel.colorGrey = dialogView.findViewById(R.id.grey);
                        panel.colorRed = dialogView.findViewById(R.id.red);
                        panel.colorOrange = dialogView.findViewById(R.id.orange);
                        panel.stickerRecycler.setAdapter(new EmptyAdapter());
                        panel.licenseText = dialogView.findViewById(R.id.license);
                        // Click indices: the tab view uses 0, the action button 1, the colour
                        // swatches 2 to 8 through ColorClickBinder, and gold 9 through its own
                        // listener.
                        panel.tabView.setOnClickListener(new StickerPanelClickListener(panel, 0));
                        panel.actionButton.setOnClickListener(new StickerPanelClickListener(panel, 1));
                        ColorClickBinder.bind(panel, 2, panel.colorPink);
                        ColorClickBinder.bind(panel, 3, panel.colorBrown);
                        ColorClickBinder.bind(panel, 4, panel.colorGreen);
                        ColorClickBinder.bind(panel, 5, panel.colorGrey);
                        ColorClickBinder.bind(panel, 6, panel.colorOrange);
                        ColorClickBinder.bind(panel, 7, panel.colorRed);
                        ColorClickBinder.bind(panel, 8, panel.colorBlue);
                        panel.colorGold.setOnClickListener(new StickerPanelClickListener(panel, 9));
                        panel.selectDefaultStyle();
                        // After setContentView, the inflated view sits inside the sheet container,
                        // and the container's BottomSheetBehavior takes the peek height. Before
                        // setContentView there would be no parent to look up.
                        BottomSheetBehavior.from((View) dialogView.getParent()).setPeekHeight(DimensUtils.getPeekHeight());
                        // The dialog is not shown when the hosting activity is finishing, since a
                        // dialog window can't be attached to an activity that is going away.
                        if (!panel.activity.isFinishing()) {
                            Dialog shownDialog = panel.dialog;
                            if (shownDialog != null ? !shownDialog.isShowing() : true) {
                                panel.dialog.show();
                            }
                        }
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.select_photo));
                    }
                }

                break;
            case R.id.btn_flip_horizontal:
                if (puzzleView.hasSelectedPiece()) {
                    PieceTransform piece = puzzleView.selectedPiece;
                    if (piece != null) {
                        // Scaling x by -1 around the area centre mirrors the piece in place, so it
                        // stays over its own area. Recording the matrix and invalidating makes the
                        // change show.
                        piece.matrix.postScale(-1.0f, 1.0f, piece.area.centerX(), piece.area.centerY());
                        puzzleView.selectedPiece.recordMatrix();
                        puzzleView.invalidate();
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.select_photo));
                }
                break;
            case R.id.btn_flip_vertical:
                if (puzzleView.hasSelectedPiece()) {
                    PieceTransform piece = puzzleView.selectedPiece;
                    if (piece != null) {
                        // Same as the horizontal flip, but y is scaled by -1.
                        piece.matrix.postScale(1.0f, -1.0f, piece.area.centerX(), piece.area.centerY());
                        puzzleView.selectedPiece.recordMatrix();
                        puzzleView.invalidate();
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.select_photo));
                }
                break;
            case R.id.btn_rotate:
                if (puzzleView.hasSelectedPiece()) {
                    PieceTransform piece = puzzleView.selectedPiece;
                    if (piece != null) {
                        // Rotates by 90 degrees around the area centre. A non-square piece swaps
                        // its extents, so it may no longer cover the area.
                        piece.matrix.postRotate(90.0f, piece.area.centerX(), piece.area.centerY());
                        // If the scale is below the minimum PieceMath requires, it is raised about
                        // the piece's mapped centre by minScale divided by the current scale. For
                        // example, 1.5 / 1.2 scales by 1.25.
                        float minScale = PieceMath.getMinScale(piece);
                        if (piece.getMatrixScale() < minScale) {
                            PointF center = new PointF();
                            center.set(piece.getMappedCenterPoint());
                            piece.postScale(minScale / piece.getMatrixScale(), minScale / piece.getMatrixScale(), center);
                        }
                        // Both the piece's bound points and the area's corners are rotated by
                        // minus the piece angle. That puts them in the piece's own axis-aligned
                        // frame, where trapToRect can compare them as plain rectangles.
                        float angle = piece.getMatrixAngle();
                        Matrix tempMatrix = PieceMath.tempMatrix;
                        tempMatrix.reset();
                        tempMatrix.setRotate(-angle);
                        float[] unrotatedPiecePoints = new float[8];
                        float[] unrotatedAreaPoints = new float[8];
                        piece.matrix.mapPoints(piece.mappedBoundPoints, piece.boundPoints);
                        tempMatrix.mapPoints(unrotatedPiecePoints, piece.mappedBoundPoints);
                        tempMatrix.mapPoints(unrotatedAreaPoints, PieceMath.getCornersFromRect(piece.area.getBounds()));
                        // Move the piece back so that it covers its area again
                        if (!PieceMath.trapToRect(unrotatedPiecePoints).contains(PieceMath.trapToRect(unrotatedAreaPoints))) {
                            tempMatrix.reset();
                            tempMatrix.setRotate(-piece.getMatrixAngle());
                            piece.matrix.mapPoints(piece.mappedBoundPoints, piece.boundPoints);
                            float[] mappedPoints = piece.mappedBoundPoints;
                            float[] piecePoints = Arrays.copyOf(mappedPoints, mappedPoints.length);
                            float[] areaPoints = PieceMath.getCornersFromRect(piece.area.getBounds());
                            tempMatrix.mapPoints(piecePoints);
                            tempMatrix.mapPoints(areaPoints);
                            RectF pieceRect = PieceMath.trapToRect(piecePoints);
                            RectF areaRect = PieceMath.trapToRect(areaPoints);
                            // A positive left or top difference, or a negative right or bottom
                            // one, means the area shows past that edge of the piece. The other
                            // signs are clamped to 0 below. Example at angle 0: piece left 10 and
                            // right 410 over area 0 to 400 gives offsets (10, 0, 0, 0).
                            float left = pieceRect.left - areaRect.left;
                            float top = pieceRect.top - areaRect.top;
                            float right = pieceRect.right - areaRect.right;
                            float bottom = pieceRect.bottom - areaRect.bottom;
                            float[] offsets = {!(left > 0.0f) ? 0.0f : left, !(top > 0.0f) ? 0.0f : top,
                                    !(right < 0.0f) ? 0.0f : right, !(bottom < 0.0f) ? 0.0f : bottom};
                            tempMatrix.reset();
                            tempMatrix.setRotate(piece.getMatrixAngle());
                            // mapPoints treats the offsets as the pairs (left, top) and (right,
                            // bottom). With no pivot, setRotate turns each pair as a vector,
                            // bringing it back to screen axes.
                            tempMatrix.mapPoints(offsets);
                            // The two vectors are summed and negated, so the example's offsets
                            // (10, 0, 0, 0) move the piece by dx = -10 and close the gap at the
                            // left.
                            float dx = -(offsets[0] + offsets[2]);
                            float dy = -(offsets[1] + offsets[3]);
                            piece.matrix.postTranslate(dx, dy);
                        }
                        puzzleView.selectedPiece.recordMatrix();
                        puzzleView.invalidate();
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.select_photo));
                }
                break;
        }
    }

    @Override
    public void onCloseClick() {
        // Only the dialog held in the ratingDialog field is checked and dismissed.
        if (ratingDialog != null && ratingDialog.isDialogShowing()) {
            ratingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly. Closing happens only
        // through onExitConfirmed(true) from the exit dialog.
        if (!exitDialog.isDialogShowing()) {
            exitDialog.showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_process);

        // Each extra defaults to 0 when absent, and a piece_size of 0 falls to the default branch
        // of either switch.
        int type = getIntent().getIntExtra("type", 0);
        int pieceCount = getIntent().getIntExtra("piece_size", 0);
        int themeId = getIntent().getIntExtra("theme_id", 0);

        // Type 0 maps piece_size 1, 2 and 3 to slot layouts, and any other size falls back to
        // FourSlotLayout. Every other type, 1 included, picks from the nine cell layouts; for
        // example, piece_size 5 gives SeventeenCellLayout.
        if (type == 0)
            switch (pieceCount) {
                case 1:
                    layout = new FourSlotLayout(themeId);
                    break;
                case 2:
                    layout = new TwoSlotLayout(themeId);
                    break;
                case 3:
                    layout = new SixSlotLayout(themeId);
                    break;
                default:
                    layout = new FourSlotLayout(themeId);
                    break;
            }
        else
            switch (pieceCount) {
                case 1:
                    layout = new SixCellLayoutA(themeId);
                    break;
                case 2:
                    layout = new SixCellLayoutC(themeId);
                    break;
                case 3:
                    layout = new SixCellLayoutB(themeId);
                    break;
                case 4:
                    layout = new EightCellLayoutB(themeId);
                    break;
                case 5:
                    layout = new SeventeenCellLayout(themeId);
                    break;
                case 6:
                    layout = new TwelveCellLayout(themeId);
                    break;
                case 7:
                    layout = new NineCellLayout(themeId);
                    break;
                case 8:
                    layout = new EightCellLayoutA(themeId);
                    break;
                case 9:
                    layout = new EightCellLayoutC(themeId);
                    break;
                default:
                    layout = new SixCellLayoutA(themeId);
                    break;
            }

        // Created before any lifecycle callback that reads it. The null checks in onPause,
        // onResume, onStop and onDestroy still guard against a missing instance.
        adManager = new AdManager(this);

        titleView = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        // Each helper gets the application context plus this activity, and its listener field is
        // set to this so its callbacks reach the overrides above.
        saveDialog = new SaveDialog(getApplicationContext(), this);
        saveDialog.listener = this;

        stickerPanel = new StickerPanel(getApplicationContext(), this);
        stickerPanel.listener = this;

        puzzleView = findViewById(R.id.puzzle_view);

        degreeSeekBar = findViewById(R.id.degree_seek_bar);

        ratingDialog = new RatingDialog(getApplicationContext(), this);
        ratingDialog.listener = this;

        exitDialog = new ExitDialog(getApplicationContext(), this);
        exitDialog.listener = this;

        // Lines and outer lines are turned off. The line size and colours set below take effect
        // only where the view draws lines or handles.
        puzzleView.setPuzzleLayout(layout);
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(4);
        puzzleView.setLineColor(Color.WHITE);
        puzzleView.setSelectedLineColor(getResources().getColor(R.color.DarkOrange));
        puzzleView.setHandleBarColor(getResources().getColor(R.color.DarkOrange));
        puzzleView.setAnimateDuration(300);

        ImageButton saveButton = findViewById(R.id.save);
        // This listener is registered for a moment and then replaced by the wrapper at the end of
        // onCreate, which forwards every selection to it first.
        final SaveButtonPieceListener saveButtonListener = new SaveButtonPieceListener(this, saveButton);
        puzzleView.setOnPieceSelectedListener(saveButtonListener);

        loadingDialog = new LoadingDialog(this);


        puzzleView.setPiecePadding(10);

        replaceButton = findViewById(R.id.btn_replace);
        ImageTextButton rotateButton = findViewById(R.id.btn_rotate);
        ImageTextButton flipHorizontalButton = findViewById(R.id.btn_flip_horizontal);
        ImageTextButton flipVerticalButton = findViewById(R.id.btn_flip_vertical);
        ImageTextButton cornerButton = findViewById(R.id.btn_corner);
        ImageTextButton colorButton = findViewById(R.id.btn_color);

        colorButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        cornerButton.setOnClickListener(this);

        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.listener = this;

        saveButton.setOnClickListener(new SaveClickListener(this));

        // The bar starts at the line size of 4, but the posted runnable below resets it to 0.
        degreeSeekBar.setProgress(puzzleView.getLineSize());
        degreeSeekBar.setOnSeekBarChangeListener(new DegreeChangeListener(this));

        titleView.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));

        // The runnable runs on the UI thread after onCreate returns and the view is attached. By
        // then the layout passed to the view is fixed.
        puzzleView.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Bitmap> bitmapList = new ArrayList<>();

                int[] items = {R.drawable.add_collage, R.drawable.add_collage,
                        R.drawable.add_collage, R.drawable.add_collage,
                        R.drawable.add_collage, R.drawable.add_collage,
                        R.drawable.add_collage, R.drawable.add_collage,
                        R.drawable.add_collage};
                // The number of placeholders is capped at the nine array entries. A six-piece
                // layout loads 6, and a seventeen-piece layout loads 9. Every load shares the same
                // bitmapList and maxCount through its ThumbnailListener.
                int maxCount = Math.min(items.length, layout.getPieceCount());

                for (int i = 0; i < maxCount; i++) {

                    Glide.with(getApplicationContext()).asBitmap().load(items[i]).into(new ThumbnailListener(ProcessActivity.this, bitmapList, maxCount, items));

                }
                // Corners start at radian 0 with the bar visible, and degreeMode is 2, so the
                // first corner press hides the bar.
                puzzleView.setPieceRadian(0f);
                degreeSeekBar.setProgress(0);
                degreeMode = 2;
                degreeSeekBar.setVisibility(View.VISIBLE);
                degreeSeekBar.setMax(100);
            }
        });

        prefs = new Prefs(getApplicationContext());

        if (!prefs.preferences.getBoolean("isRate",false)) {

            rateHandler = new Handler();
            // The prompt fires after 120000 ms, which is two minutes. onDestroy removes all
            // callbacks on this handler, so it can't fire after the activity is destroyed.
            rateHandler.postDelayed(
                    () -> {
                        // The timer creates a new RatingDialog instance instead of reusing the
                        // ratingDialog field.
                        RatingDialog helper = new RatingDialog(getApplicationContext(), ProcessActivity.this);
                        helper.listener = ProcessActivity.this;
                        helper.showRatingOrError(true);

                    }, 120000L);

        }

        // This replaces the earlier registration and forwards to saveButtonListener first. The
        // tooltip then appears on every selection for as long as the "ReplaceButtonRequired"
        // preference stays false.
        puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(PieceTransform target, int index) {
                saveButtonListener.onPieceSelected(target, index);
                if (!prefs.preferences.getBoolean("ReplaceButtonRequired",false)) {
                    Context context = getApplicationContext();
                    String title = ProcessActivity.this.getResources().getString(R.string.Replace);
                    String message = ProcessActivity.this.getResources().getString(R.string.replace_msg);
                    // The typefaces are loaded from assets on each selection that shows the
                    // tooltip. Typeface.createFromAsset throws if an asset is missing, not
                    // returning null.
                    Typeface titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/lemonbold.otf");
                    Typeface contentTypeface = Typeface.createFromAsset(context.getAssets(),
                            "fonts/poppins_medium.ttf");
                    // The dismiss listener gets the prefs and the same key that the check above
                    // reads.
                    PreferenceDismissListener dismissListener = new PreferenceDismissListener(prefs, "ReplaceButtonRequired");
                    TipDialog tip = new TipDialog(ProcessActivity.this, replaceButton, null);
                    tip.gravity = 1;
                    tip.dismissType = 2;
                    tip.setTitle(title);
                    if (message != null) {
                        tip.setContentText(message);
                    }
                    tip.setTitleTextSize(14);
                    tip.setContentTextSize(12);
                    if (titleTypeface != null) {
                        tip.setTitleTypeFace(titleTypeface);
                    }
                    if (contentTypeface != null) {
                        tip.setContentTypeFace(contentTypeface);
                    }
                    tip.dismissListener = dismissListener;
                    tip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    tip.setClickable(false);
                    ((ViewGroup) ((Activity) tip.getContext()).getWindow().getDecorView()).addView(tip);
                    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setDuration(400L);
                    // fillAfter keeps the tip at full opacity once the 400 ms fade-in ends.
                    fadeIn.setFillAfter(true);
                    tip.startAnimation(fadeIn);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Disposing stops the latest save job from delivering to ResultHandler after the
            // activity is gone.
            subscription.dispose();
        }
        if (rateHandler != null) {
            // A null token removes every pending callback, the delayed rating prompt included.
            rateHandler.removeCallbacksAndMessages(null);
        }
        if (adManager != null) {
            adManager.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            // Pause, resume and stop are passed to the MoPub SDK through the activity held by
            // AdManager.
            MoPub.onPause(adManager.activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            MoPub.onResume(adManager.activity);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adManager != null) {
            MoPub.onStop(adManager.activity);
        }
    }

    /**
     * Shows the loading dialog, picks an output file, then draws the PuzzleView into a full-size
     * ARGB_8888 bitmap. The bitmap is handed to BackgroundTask on an io thread, and its result is
     * handled on the main thread. The edit flag picks the file helper, the dialog text and what
     * ResultHandler receives.
     */
    public void saveImage(final boolean edit) {
        if (edit) {
            loadingDialog.show(getResources().getString(R.string.loading));
            // An edit uses createFile with the "loading" text; a save uses createOutputFile with
            // the "saving" text. Both names end in a millisecond timestamp and ".png".
            outputFile = FileUtils.createFile("Pictora_" + System.currentTimeMillis(), ".png");
        } else {
            loadingDialog.show(getResources().getString(R.string.saving));
            outputFile = FileUtils.createOutputFile("Pictora_" + System.currentTimeMillis(), ".png");
        }

        // Clear the selection so it is not drawn into the bitmap
        puzzleView.selectedPiece = null;
        // Line, replacing, previous and handled pieces are cleared as well, so neither handles nor
        // highlights appear in the saved image.
        puzzleView.handlingLine = null;
        puzzleView.replacingPiece = null;
        puzzleView.previousPiece = null;
        puzzleView.handlingPieces.clear();
        puzzleView.invalidate();
        // invalidate only schedules a redraw. draw below renders the cleared state
        // straight into the bitmap. A view that hasn't been laid out has width 0, which makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        puzzleView.draw(new Canvas(bitmap));

        // The bitmap goes to BackgroundTask, and its result goes to ResultHandler along with
        // the edit flag. An error dismisses the loading dialog and says the save failed. Each call
        // overwrites subscription, so onDestroy stops only the latest one.
        BackgroundTask task = new BackgroundTask(this, bitmap);
        // ObservableFromCallable runs the task's call on the io scheduler, and its result or error
        // is delivered on the main thread.
        subscription = new rx.operators.ObservableFromCallable<Object>(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultHandler(this, edit), error -> {
                    error.printStackTrace();
                    // The loading dialog is dismissed only if it is still showing, so a dialog
                    // that was already closed is left alone.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showShort(getResources().getString(R.string.save_failed));
                });
    }

}
