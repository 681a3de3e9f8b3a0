/*
 * Hosts a full-screen drawing screen. An image whose path arrives in the "path" intent extra is
 * loaded into stickerImageView, and the user draws on drawView with a brush whose color,
 * thickness, dash spacing and mask-filter style come from the toolbar. Undo, redo and clear act
 * directly on drawView's paths and undonePaths lists, moving strokes between them and invalidating
 * the view so it redraws. The five circular style buttons show previews that refreshPreviews
 * rebuilds whenever a color is chosen, and highlightBorder marks the active one. Done runs
 * SaveCollageTask off the main thread while a loading dialog shows, and the system back key goes
 * through an ExitDialog.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.rey.material.widget.ImageButton;

import utils.DensityUtils;
import display.DimensUtils;

import collage.util.CollageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.dialogs.ColorPickerDialog;
import app.dialogs.ExitDialog;

import handlers.ColorClickListener;
import handlers.SaveCollageTask;

import locale.LocaleHelper;
import dialogs.LoadingDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.CustomView;

/**
 * Acts as the listener for three callbacks: color picks from ColorPickerDialog, redo/undo events
 * from CustomView, and exit confirmation from ExitDialog; each is wired to this instance in
 * onCreate.
 */
public class DrawActivity extends AppCompatActivity implements ColorPickerDialog.ColorSelectListener,
        CustomView.RedoUndoListener, ExitDialog.ExitListener {

    public static final int INITIAL_VALUE = 0;

    public TextView
            titleView, thicknessValueView,
            spaceValueView;

    public SeekBar thicknessSeekBar, spaceSeekBar;

    /**
     * Style preview buttons, in the same order as the ColorClickListener indices 0 to 4 assigned
     * in onCreate.
     */
    public CircleImageView normalView, embossView, debossView, innerView, solidView;
    public TextView titleTypeView;

    /**
     * Border width of normalView as laid out, captured in onCreate before any highlighting so
     * highlightBorder can restore it on whichever button becomes active.
     */
    public int defaultBorderWidth;

    public CustomView drawView;
    public ImageView redoView, undoView, clearView, magicColorsView;

    @Override
    public void attachBaseContext(final Context newBase) {
        // Wraps the base context with LocaleHelper before the superclass stores it, so resources
        // looked up by this activity come from the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    public ColorPickerDialog colorPicker;

    @Override
    public void onColorSelected(final int newColor, final ColorPickerDialog.ColorTarget target) {
        // The target argument is ignored, so any chosen color becomes the brush color and is
        // redrawn into all five previews; the null check skips the update if the callback arrives
        // before onCreate has bound drawView.
        if (drawView != null) {
            drawView.setColor(newColor);
            refreshPreviews(newColor);
        }
    }

    public ImageView stickerImageView;
    public ProgressBar loadingProgress;
    public RelativeLayout savedLayout;
    public ImageButton backButton, doneButton;

    public LoadingDialog loadingDialog;
    /**
     * Subscription for the running save, kept so onDestroy can dispose it.
     */
    public Disposable saveDisposable;

    public ExitDialog backHandler;

    @Override
    public void onExitConfirmed(final boolean isConfirmed) {
        // Only a confirmed exit closes the activity; a declined one leaves the drawing as it is.
        if (isConfirmed) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key never finishes directly: it opens the exit dialog, and only when
        // that dialog isn't already showing, so repeated presses don't call showExitDialog again
        // while it is open.
        if (!backHandler.isDialogShowing()) {
            backHandler.showExitDialog();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_draw);

        titleView = findViewById(R.id.title);

        normalView = findViewById(R.id.normal);
        thicknessSeekBar = findViewById(R.id.Thickness);
        spaceSeekBar = findViewById(R.id.Space);
        thicknessValueView = findViewById(R.id.ThicknessValue);
        spaceValueView = findViewById(R.id.SpaceValue);
        drawView = findViewById(R.id.MagicPenCustomView);
        embossView = findViewById(R.id.emboss);
        debossView = findViewById(R.id.deboss);
        innerView = findViewById(R.id.inner);
        solidView = findViewById(R.id.solid);
        redoView = findViewById(R.id.redo);
        undoView = findViewById(R.id.undo);
        clearView = findViewById(R.id.clear);
        magicColorsView = findViewById(R.id.magicColors);
        titleTypeView = findViewById(R.id.titleType);

        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.listener = this;

        stickerImageView = findViewById(R.id.stickerImg);
        loadingProgress = findViewById(R.id.progressLoading);
        savedLayout = findViewById(R.id.savedView);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);

        loadingDialog = new LoadingDialog(this);

        // The undo and redo toasts below read their strings by casting drawView.redoUndoListener
        // back to DrawActivity, so this registration must happen before those buttons can be
        // clicked.
        drawView.setRedoUndoListener(this);

        backHandler = new ExitDialog(getApplicationContext(), this);
        backHandler.listener = this;

        titleView.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));
        // fall back to 1000px when no size is available
        final int resolution = DimensUtils.getMaxImageSize() != 0 ? DimensUtils.getMaxImageSize() : 1000;
        final String imagePath = getIntent().getStringExtra("path");
        // Requests a target size of resolution by resolution pixels (1000 by 1000 when the
        // fallback applies) and bypasses both Glide caches, so each opening decodes the file
        // afresh.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(resolution, resolution)
                .listener(new RequestListener<Bitmap>() {
                    // hides the progress bar once the image is loaded
                    @Override
                    public boolean onResourceReady(final Bitmap resource, final Object model, final Target<Bitmap> target, final DataSource dataSource, final boolean isFirstResource) {
                        loadingProgress.setVisibility(View.GONE);
                        // Returning false lets Glide go on to set the bitmap into stickerImageView
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(final GlideException e, final Object model, final Target<Bitmap> target, final boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; the progress bar is
                        // not hidden on this path.
                        return false;
                    }
                })
                .into(stickerImageView);

        redoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // moves the last undone path back onto the drawing
                if (drawView.undonePaths.size() > 0) {
                    // Taking from the end of undonePaths restores strokes in the reverse of the
                    // order they were undone; with an empty list a toast is shown instead.
                    drawView.paths.add(drawView.undonePaths.remove(drawView.undonePaths.size() - 1));
                    drawView.invalidate();
                } else {
                    ToastUtils.showShort(((DrawActivity) drawView.redoUndoListener).getResources().getString(R.string.cantRedo));
                }
            }
        });

        undoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // moves the last drawn path to the undone list
                if (drawView.paths.size() > 0) {
                    // Removing from the end of paths undoes the most recent stroke first, and the
                    // stroke undone last is the first one redo brings back.
                    drawView.undonePaths.add(drawView.paths.remove(drawView.paths.size() - 1));
                    drawView.invalidate();
                } else {
                    ToastUtils.showShort(((DrawActivity) drawView.redoUndoListener).getResources().getString(R.string.cantUndo));
                }
            }
        });


        thicknessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(final SeekBar seekBar,
                                          final int progress, final boolean fromUser) {
                thicknessValueView.setText(String.valueOf(progress));

                // The progress value is used unchanged, so progress 12 shows "12" and sets brush
                // size 12.
                drawView.setSizeForBrush(progress);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }

        });

        spaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(final SeekBar seekBar,
                                          final int progress, final boolean fromUser) {
                spaceValueView.setText(String.valueOf(progress));
                // The progress is used as both dash length and gap, so progress 10 draws dashes 10
                // long separated by gaps 10 long, starting at phase 0.
                drawView.setPathEffect(new DashPathEffect(new float[]{progress, progress}, 0));
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }

        });

        // The normal style starts marked as selected, and all previews start in white before any
        // color is picked.
        normalView.setBackgroundResource(R.drawable.selected_circle);
        refreshPreviews(getResources().getColor(R.color.md_white_1000));
        // Read after the layout is inflated and before any highlightBorder call can zero it.
        defaultBorderWidth = normalView.getBorderWidth();

        // Each style button gets its own index, 0 for normal through 4 for solid, in the same
        // order that refreshPreviews fills the previews.
        normalView.setOnClickListener(new ColorClickListener(this, 0));

        embossView.setOnClickListener(new ColorClickListener(this, 1));

        debossView.setOnClickListener(new ColorClickListener(this, 2));

        innerView.setOnClickListener(new ColorClickListener(this, 3));

        solidView.setOnClickListener(new ColorClickListener(this, 4));


        magicColorsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (!colorPicker.isDialogShowing()) {
                    // The chosen color comes back through onColorSelected, which applies it to the
                    // brush whatever target is passed here.
                    colorPicker.showColorPicker(ColorPickerDialog.ColorTarget.BACKGROUND);

                }
            }
        });


        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clearing undonePaths as well means cleared strokes cannot be brought back, and
                // redo shows its toast afterwards.
                drawView.paths.clear();
                drawView.undonePaths.clear();
                drawView.invalidate();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Unlike the system back key, this button finishes at once without the exit
                // dialog.
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The loading dialog is shown first; SaveCollageTask then runs on an io thread,
                // and its result or error is delivered on the main thread to TaskResultConsumer or
                // TaskErrorConsumer.DRAW_SAVE.
                loadingDialog.show(getResources().getString(R.string.loading));
                saveDisposable = new rx.operators.ObservableFromCallable<>(new SaveCollageTask(DrawActivity.this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TaskResultConsumer(DrawActivity.this), TaskErrorConsumer.DRAW_SAVE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the save subscription from delivering to its consumers after the
        // activity is destroyed; null means done was never pressed.
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
    }

    /**
     * Draws one filled, antialiased dot with the given mask filter on a transparent 350 by 350
     * bitmap, so each style button shows how that filter renders the color.
     */
    public Bitmap createPreviewBitmap(final MaskFilter filter, final int color) {
        final Bitmap bitmap = Bitmap.createBitmap(350,
                350, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        final Paint dotPaint = new Paint();
        dotPaint.setStyle(Style.FILL);
        dotPaint.setColor(color);
        dotPaint.setAntiAlias(true);
        dotPaint.setMaskFilter(filter);

        final float centerX = canvas.getWidth() / 2.0F;
        final float centerY = canvas.getHeight() / 2.0F;

        // With the 350 square this is min(350, 175) = 175, so the circle is drawn with radius 170
        // around (175, 175).
        final int radius = Math.min(canvas.getWidth(), canvas.getHeight() / 2);

        canvas.drawCircle(centerX, centerY, radius - 5, dotPaint);
        return bitmap;
    }

    /**
     * Each call allocates five new 350 by 350 ARGB_8888 bitmaps of 490,000 bytes each; the deboss
     * preview uses a filter built by drawView rather than one made here.
     */
    public void refreshPreviews(final int color) {
        normalView.setImageBitmap(createPreviewBitmap(
                null, color));
        // Light direction (0, 1, 0.5), ambient 0.8, specular 3 and blur radius 3.
        embossView.setImageBitmap(createPreviewBitmap(
                new EmbossMaskFilter(new float[]{0.0f, 1.0f, 0.5f}, 0.8f,
                        3.0f, 3.0f), color));
        debossView.setImageBitmap(createPreviewBitmap(
                drawView.createEmbossMaskFilter(), color));
        innerView.setImageBitmap(createPreviewBitmap(
                new BlurMaskFilter(28.0f, BlurMaskFilter.Blur.INNER), color));
        solidView.setImageBitmap(createPreviewBitmap(
                new BlurMaskFilter(28.0f, BlurMaskFilter.Blur.SOLID), color));
    }


    /**
     * Zeroes the border on all five style buttons, then restores defaultBorderWidth on the given
     * one, so only that button keeps a border.
     */
    public void highlightBorder(final CircleImageView imageView) {
        normalView.setBorderWidth(DensityUtils.dpToPx(0.0F));
        embossView.setBorderWidth(DensityUtils.dpToPx(0.0F));
        debossView.setBorderWidth(DensityUtils.dpToPx(0.0F));
        innerView.setBorderWidth(DensityUtils.dpToPx(0.0F));
        solidView.setBorderWidth(DensityUtils.dpToPx(0.0F));
        imageView.setBorderWidth(defaultBorderWidth);
    }
}
