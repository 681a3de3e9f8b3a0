/*
 * Loads the image whose path comes from the launching Intent, sized to a bound chosen from the
 * screen size, and shows it in a GPU-rendered view for editing. The user either picks an effect
 * from a horizontal list or moves adjustment seek bars. Each seek bar listener stores its progress
 * in a field and then rebuilds the whole filter chain from every stored value, so adjustments add
 * up rather than replacing one another. Saving runs SaveImageCallable off the main thread and
 * hands the result to EditImageCallback on the main thread. Activity lifecycle events are also
 * passed to MoPub for the ad manager.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mopub.common.MoPub;
import com.rey.material.widget.ImageButton;

import display.DimensUtils;

import collage.util.CollageUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import locale.LocaleHelper;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import rx.operators.ObservableFromCallable;

import adjust.AdjustAdapter;
import app.filter.FilterFactory;
import dialogs.LoadingDialog;
import app.ui.EffectAdapter;
import handlers.EditImageCallback;
import app.sticker.EffectSelectHandler;
import handlers.SaveImageCallable;
import handlers.TextColorHelper;
import app.ads.AdManager;
import app.ads.TextColorProvider;

/**
 * Most editing state is held in public fields, and helper objects built with a reference to this
 * activity (the adjust adapter callback, the effect select handler, the save callable, the
 * pre-draw listener) are given that reference.
 */
public class EditImage extends AppCompatActivity {

    public LoadingDialog progressDialog;
    public RelativeLayout seekBarsPanel;
    /**
     * Set to a copy of the loaded bitmap. It is the one scaled down for effect thumbnails, so it
     * is a separate object from sourceBitmap.
     */
    public Bitmap originalBitmap;
    /**
     * The bitmap as loaded. It is shown in backgroundImage and the GPU view, and passed to
     * FilterFactory whenever the chain is rebuilt.
     */
    public Bitmap sourceBitmap;

    public AdManager adManager;
    public LinearLayout editPanel;
    public TextView valueText;
    public RelativeLayout seekBarLayout;
    public ImageTextButton adjustButton;
    public ImageTextButton effectButton;
    public LinearLayout effectsLayout, adjustmentToolsLayout;
    public ProgressBar loadingProgress;
    public Disposable saveDisposable;
    public ImageView backgroundImage;
    public ImageButton backButton;
    public RecyclerView adjustRecyclerView;
    public String imagePath;

    /**
     * Adjustment values are kept on the same 0–100 scale as the seek bars. Their start values
     * match the bars' initial progress: 50 where the neutral point is the middle, 0 for sharpen
     * and shadow.
     */
    public float contrastValue = 50;
    public float saturationValue = 50;
    public float sharpenValue = 0.0f;
    public float temperatureValue = 50;
    /**
     * Replaced by a new group on every buildFilterChain call and never reused.
     */
    public GPUImageFilterGroup filterGroup;

    public float hazeDistanceValue = 50;
    public float hazeSlopeValue = 50;
    public TextView hazeDistanceText;
    public TextView hazeSlopeText;
    public LinearLayout hazeLayout;
    /**
     * Set to the image centre (0.5, 0.5) once the bitmap has loaded.
     */
    public PointF focusPoint = new PointF();
    public int shadowValue = 0;
    /**
     * The last effect filter built by buildFilterChain, always added as the final stage of the
     * group.
     */
    public GPUImageFilter effectFilter;
    public RelativeLayout imageContainer;
    public float brightnessValue = 50;
    public RecyclerView effectRecyclerView;

    /**
     * Square bound in pixels passed to the Glide target. It stays 0 only if onCreate never assigns
     * it, and in that case no load is started.
     */
    public int targetSize;

    public SeekBar contrastBar;
    public SeekBar saturationBar;
    public SeekBar sharpenBar;
    public SeekBar temperatureBar;
    public SeekBar hazeDistanceBar;
    public SeekBar hazeSlopeBar;
    public SeekBar brightnessBar;
    public SeekBar shadowBar;

    /**
     * Passed to buildFilterChain by applyFilter and compared against DEFAULT_INDEX there. It
     * starts at DEFAULT_INDEX.
     */
    public int filterIndex=0;
    public final static int DEFAULT_INDEX=0;


    public EffectAdapter effectAdapter;
    public GPUImageView gpuImageView;

    /**
     * The context handed to super is the one LocaleHelper.wrap returns, so it becomes this
     * activity's base context.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrap(context));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit_image);

        // May be null if the Intent has no "path" extra; the image load below is then skipped.
        imagePath = getIntent().getStringExtra("path");

        // The load bound comes from the longer screen side. Landscape 1920x1080 gives width 1920,
        // in [1500, 4000), so 3000. Portrait 720x1280 gives height 1280, in [1280, 1500), so 2000.
        // Any side of 4000 or more falls to the last branch and gives 1500.
        int screenWidth = DimensUtils.getScreenWidth(),screenHeight = DimensUtils.getScreenHeight();
        if (screenWidth > screenHeight) {
            if (screenWidth >= 1500 && screenWidth < 4000)
                targetSize = 3000;
            else if (screenWidth >= 1280 && screenWidth < 1500)
                targetSize = 2000;
            else
                targetSize = 1500;
        } else {
            // On this branch width is not greater than height, so this test holds only for a
            // square screen, which gets 2000.
            if (screenWidth >= screenHeight)
                targetSize = 2000;
            else {
                if (screenHeight >= 1500 && screenHeight < 4000)
                    targetSize = 3000;
                else if (screenHeight >= 1280 && screenHeight < 1500)
                    targetSize = 2000;
                else
                    targetSize = 1500;
            }
        }
        Log.d("RESO", targetSize + "");

        adManager=new AdManager(this);
        seekBarsPanel=findViewById(R.id.seekBars);
        progressDialog=new LoadingDialog(this);

        valueText = findViewById(R.id.txtValue);
        shadowBar = findViewById(R.id.seekbar_shadow);
        seekBarLayout = findViewById(R.id.relativeSeekBar);
        adjustRecyclerView = findViewById(R.id.adjustRecyclerView);
        brightnessBar = findViewById(R.id.seekbar_brightness);
        contrastBar = findViewById(R.id.seekbar_contrast);
        saturationBar = findViewById(R.id.seekbar_saturation);
        temperatureBar = findViewById(R.id.seekBarTemperature);
        sharpenBar = findViewById(R.id.seekBarSharpen);
        hazeLayout = findViewById(R.id.linearLayoutHaze);
        hazeDistanceBar = findViewById(R.id.seekBarDistance_Haze);
        hazeSlopeBar = findViewById(R.id.seekBarSlope_Haze);
        hazeSlopeText = findViewById(R.id.textViewSlope_Haze);
        hazeDistanceText = findViewById(R.id.textViewDistance);
        gpuImageView = findViewById(R.id.Adj_imageV);
        imageContainer = findViewById(R.id.RelativeLayoutMother);
        editPanel = findViewById(R.id.panelEdit);
        backgroundImage =findViewById(R.id.BG_imgV);
        backButton =findViewById(R.id.back);
        TextView titleEditor =findViewById(R.id.title);

        titleEditor.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));

        adjustmentToolsLayout = findViewById(R.id.adjustmentTools);
        effectsLayout = findViewById(R.id.effects);

        effectButton = findViewById(R.id.effectBtn);

        adjustButton = findViewById(R.id.adjust);
       effectRecyclerView = findViewById(R.id.effectRecyclerView);
        effectRecyclerView.setHasFixedSize(true);
       effectRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        loadingProgress =findViewById(R.id.progressLoading);


        // Every seek bar starts hidden. Their initial progress is set before any listener is
        // attached, so these calls do not start a filter rebuild.
        contrastBar.setVisibility(View.GONE);
        sharpenBar.setVisibility(View.GONE);
        brightnessBar.setVisibility(View.GONE);
        temperatureBar.setVisibility(View.GONE);
        saturationBar.setVisibility(View.GONE);
        shadowBar.setVisibility(View.GONE);
        hazeDistanceBar.setVisibility(View.GONE);
        hazeSlopeBar.setVisibility(View.GONE);


        // SeekBar's default maximum is already 100, so setting progress before setMax does not
        // clamp 50.
        shadowBar.setProgress(0);
        shadowBar.setMax(100);

        brightnessBar.setProgress(50);
        brightnessBar.setMax(100);

        contrastBar.setMax(100);
        saturationBar.setMax(100);
        sharpenBar.setMax(100);
        temperatureBar.setMax(100);

        contrastBar.setProgress(50);
        saturationBar.setProgress(50);
        sharpenBar.setProgress(0);
        temperatureBar.setProgress(50);

        hazeDistanceBar.setProgress(50);
        hazeDistanceBar.setMax(100);
        hazeSlopeBar.setProgress(50);
        hazeSlopeBar.setMax(100);

        editPanel.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seekBarLayout.setVisibility(View.GONE);
        adjustRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        adjustRecyclerView.setHasFixedSize(true);
        gpuImageView.setVisibility(View.GONE);

        // Caching is turned off on disk and in memory, so each visit decodes the file again.
        // fitCenter into a targetSize x targetSize target scales the image to fit inside that
        // square while keeping its aspect ratio.
        if (imagePath != null && targetSize != 0)
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .load(imagePath)
                    .fitCenter()
                    .into(new CustomTarget<Bitmap>(targetSize, targetSize) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    // The bitmap goes into backgroundImage but the view is made INVISIBLE rather
                    // than GONE, so it still takes part in layout. Its pre-draw listener below is
                    // then registered on a view that is being measured.
                    backgroundImage.setImageBitmap(resource);
                    backgroundImage.setVisibility(View.INVISIBLE);
                    // Copied with the same config and mutability, so later changes to one bitmap
                    // do not reach the other.
                    originalBitmap = resource.copy(resource.getConfig(), resource.isMutable());
                    sourceBitmap = resource;

                    imageContainer.setVisibility(View.VISIBLE);
                    gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                    // Registered after the bitmap is set, so the listener runs on a frame that
                    // already holds the loaded image.
                    backgroundImage.getViewTreeObserver().addOnPreDrawListener(new EditImagePreDrawListener(EditImage.this));
                    focusPoint.x=0.5f;
                    focusPoint.y=0.5f;
                    gpuImageView.setImage(resource);

                    adjustRecyclerView.setVisibility(View.VISIBLE);
                    // Thumbnail for the effect previews: longer side 200px, aspect ratio kept
                    Bitmap bitmap = originalBitmap;
                    // Worked example: 3000x2000 gives 3000/200 = 15, so the thumbnail is 200x133.
                    // Portrait 2000x3000 gives 133x200, and a square gives 200x200.
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int thumbWidth = 200;
                    int thumbHeight;
                    if (width > height) {
                        thumbHeight = (int) (height / ((float) width / 200));
                    } else {
                        // Reached for portrait or square. The ternary keeps width at 200 when
                        // width equals height.
                        thumbWidth = height > width ? (int) (width / ((float) height / 200)) : 200;
                        thumbHeight = 200;
                    }

                    // Filtered scaling (last argument true) smooths the downscale for the
                    // previews.
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
                    // If the target fires again, the existing adapter is reattached and is not
                    // rebuilt with the new thumbnail.
                    if(effectAdapter==null)
                    {
                        effectAdapter = new EffectAdapter(getApplicationContext(), resizedBitmap, TextColorProvider.effectDrawables, new EffectSelectHandler(EditImage.this));
                        effectRecyclerView.setAdapter(effectAdapter);
                    }

                    else{
                        effectRecyclerView.setAdapter(effectAdapter);}

                    // The effects list is what is shown first once an image is ready.
                    showEffectsPanel();
                }

                        // Nothing to release here: the bitmap references are kept in fields and
                        // views.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEffectsPanel();
            }
        });

        // Mirror of showEffectsPanel: it reveals the seek bar panel, bolds the Adjust label and
        // swaps the two tool layouts.
        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The panel is only made visible here. showEffectsPanel is what hides it again.
                if(seekBarsPanel.getVisibility()==View.GONE)seekBarsPanel.setVisibility(View.VISIBLE);

                adjustButton.setTextColor(Color.WHITE);
                effectButton.setTextColor(getResources().getColor(R.color.unselectedTextColor));
                effectButton.setTextTypeFace(Typeface.create(effectButton.getTextView().getTypeface(), Typeface.NORMAL));
                adjustButton.setTextTypeFace(Typeface.create(adjustButton.getTextView().getTypeface(), Typeface.BOLD));
                adjustmentToolsLayout.setVisibility(View.VISIBLE);
                effectsLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        // INVISIBLE rather than GONE, so showing the value later does not shift the layout.
        valueText.setVisibility(View.INVISIBLE);

        // The adjust list is built with callback mode 0, and the save flow below uses mode 1 with
        // the same callback class.
        adjustRecyclerView.setAdapter(new AdjustAdapter(this, new EditImageCallback(this, 0)));
        // Each adjustment listener follows the same order: store the progress, show it in
        // valueText, colour the text white at the neutral value and dark orange otherwise, then
        // rebuild the filter chain.
        shadowBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowValue=progress;
                valueText.setText(String.valueOf(progress));
                // Shadow is neutral at 0, not at 50 like brightness, contrast, saturation and
                // temperature.
                if (shadowBar.getProgress()==0)
                    valueText.setTextColor(Color.WHITE);
                else
                    TextColorHelper.setTextColor(EditImage.this, R.color.DarkOrange, valueText);
                // The Safely variant catches any exception from building or setting the filter and
                // only logs it, so a seek bar move cannot crash the activity through this call.
                applyFilterSafely(EditImage.this);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightnessValue = progress;
                valueText.setText(String.valueOf(progress));
                if (brightnessBar.getProgress() == 50)
                    valueText.setTextColor(Color.WHITE);
                else
                    TextColorHelper.setTextColor(EditImage.this, R.color.DarkOrange, valueText);
                applyFilterSafely(EditImage.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Contrast maps 0–100 to 0.0–2.0, so progress 50 gives the neutral factor 1.0.
        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Progress at or below 11 snaps the bar to 0, and that setProgress fires this
                // listener again with 0. In that branch contrastValue and the label are left
                // unchanged, so only progress above 11 is stored.
                if (progress <= 11)
                    contrastBar.setProgress(0);
                else {
                    contrastValue = progress;
                    valueText.setText(String.valueOf(progress));
                    if (contrastBar.getProgress() == 50)
                        valueText.setTextColor(Color.WHITE);
                    else
                        TextColorHelper.setTextColor(EditImage.this, R.color.DarkOrange, valueText);
                }
                applyFilterSafely(EditImage.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Saturation also maps to 0.0–2.0, with neutral at 50.
        saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                saturationValue=progress;
                valueText.setText(String.valueOf(progress));
                if (saturationBar.getProgress()==50)
                    valueText.setTextColor(Color.WHITE);
                else
                    TextColorHelper.setTextColor(EditImage.this, R.color.DarkOrange, valueText);
                applyFilterSafely(EditImage.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Temperature maps 0–100 to 4000–8000, so 50 gives 6000 and 0 gives 4000.
        temperatureBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                temperatureValue=progress;
                valueText.setText(String.valueOf(progress));
                if (temperatureBar.getProgress()==50)
                    valueText.setTextColor(Color.WHITE);
                else
                    TextColorHelper.setTextColor(EditImage.this, R.color.DarkOrange, valueText);
                applyFilterSafely(EditImage.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sharpenBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sharpenValue=progress;
                valueText.setText(String.valueOf(progress));
                if (sharpenBar.getProgress()==0)
                    valueText.setTextColor(Color.WHITE);
                else
                    TextColorHelper.setTextColor(EditImage.this, R.color.DarkOrange, valueText);
                // Calls applyFilter directly rather than the Safely variant, so any exception from
                // the rebuild reaches this listener.
                applyFilter(EditImage.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Haze slope and distance each have their own text view instead of the shared valueText.
        // The filter is rebuilt before the label is updated.
        hazeSlopeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hazeSlopeValue=progress;
                applyFilter(EditImage.this);
                hazeSlopeText.setText(String.valueOf(progress));
                if (hazeSlopeBar.getProgress()==50)
                    hazeSlopeText.setTextColor(Color.WHITE);
                else
                    TextColorHelper.setTextColor(EditImage.this, R.color.DarkOrange, hazeSlopeText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hazeDistanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hazeDistanceValue=progress;
                applyFilter(EditImage.this);
                hazeDistanceText.setText(String.valueOf(progress));
                if (hazeDistanceBar.getProgress()==50)
                    hazeDistanceText.setTextColor(Color.WHITE);
                else
                    TextColorHelper.setTextColor(EditImage.this, R.color.DarkOrange, hazeDistanceText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Disposing the save subscription stops its result or error from being delivered to this
     * activity once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        if(adManager!=null){
            adManager.destroy();
        }
    }

    /**
     * onPause, onResume and onStop each forward the activity held by adManager to MoPub. They are
     * skipped only while adManager is null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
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
     * Hides the seek bar panel, bolds the Effect label, greys out and un-bolds Adjust, and shows
     * the effects layout in place of the adjustment tools. It also hides the loading spinner, so
     * it is called once the image is ready.
     */
    public final void showEffectsPanel() {
        if (seekBarsPanel.getVisibility() == View.VISIBLE) {
            seekBarsPanel.setVisibility(View.GONE);
        }
        effectButton.setTextColor(Color.WHITE);
        adjustButton.setTextColor(getResources().getColor(R.color.unselectedTextColor));
        adjustButton.setTextTypeFace(Typeface.create(adjustButton.getTextView().getTypeface(), Typeface.NORMAL));
        effectButton.setTextTypeFace(Typeface.create(effectButton.getTextView().getTypeface(), Typeface.BOLD));
        adjustmentToolsLayout.setVisibility(View.GONE);
        effectsLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * The dialog is shown before subscribing. Whatever closes it has to run in the success or
     * error handler.
     */
    public void saveImage()
    {
        progressDialog.show(getResources().getString(R.string.saving));
        // The callable runs on the io scheduler and both outcomes are delivered on the main
        // thread. The returned Disposable is kept so onDestroy can cancel delivery.
        saveDisposable = new ObservableFromCallable<>(new SaveImageCallable(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EditImageCallback(this, 1), TaskErrorConsumer.EDIT_IMAGE_SAVE);
    }
    /**
     * Linear map from 0–100 onto [min, max]. The float subtraction makes the whole expression
     * float, so /100 does not truncate: progress 25 on -0.5..0.5 gives 1.0 * 25 / 100 - 0.5 =
     * -0.25. Passing min greater than max inverts the mapping.
     */
    public float mapProgressToRange(int progress, float min, float max) {
        return (max - min) * progress / 100 + min;
    }

    /**
     * Builds a new group from every stored value in a fixed order: contrast, brightness,
     * saturation, highlight/shadow, white balance, sharpen, haze, then the effect. The shadow
     * input maps 0–100 onto 0.0–1.0, while the highlight argument is mapProgressToRange(0, 1.0,
     * 0.0), which is always 1.0. Temperature at 50 gives 6000 with a tint of 0. The float fields
     * are cast to int, which loses nothing because they are only ever set from integer progress.
     */
    public GPUImageFilterGroup buildFilterChain(int effectIndex) {
        filterGroup = new GPUImageFilterGroup();

        // contrastValue 50 gives (2.0 - 0.0) * 50 / 100 + 0.0 = 1.0.
        filterGroup.addFilter(new GPUImageContrastFilter(mapProgressToRange((int) contrastValue, 0.0f, 2.0f)));
        // Brightness maps 0–100 onto -0.5..0.5, so 50 gives 0.0 and 100 gives 0.5.
        filterGroup.addFilter(new GPUImageBrightnessFilter(mapProgressToRange((int) brightnessValue, -0.5f, 0.5f)));
        // Same 0.0–2.0 mapping as contrast: progress 0 gives 0.0 and 50 gives 1.0.
        filterGroup.addFilter(new GPUImageSaturationFilter(mapProgressToRange((int) saturationValue, 0.0f, 2.0f)));

        // Highlights & Shadows
       filterGroup.addFilter(new GPUImageHighlightShadowFilter(mapProgressToRange(shadowValue, 0.0f, 1.0f),
              mapProgressToRange(0, 1.0f, 0.0f)));

        // Temperature; the tint stays neutral
        filterGroup.addFilter(new GPUImageWhiteBalanceFilter(
                mapProgressToRange((int) temperatureValue, 4000.0f, 8000.0f),
                0.0f
        ));

        // Sharpen / Details
        filterGroup.addFilter(new GPUImageSharpenFilter(mapProgressToRange((int) sharpenValue, 0.0f, 2.0f)));

        // Haze
        GPUImageHazeFilter hazeFilter = new GPUImageHazeFilter();
        // Distance and slope both map onto -0.3..0.3, so their starting value of 50 gives 0.0, and
        // 0 or 100 give the ends of that range.
        hazeFilter.setDistance(mapProgressToRange((int) hazeDistanceValue, -0.3f, 0.3f));
        hazeFilter.setSlope(mapProgressToRange((int) hazeSlopeValue, -0.3f, 0.3f));
        filterGroup.addFilter(hazeFilter);

        // Effects
        if (effectIndex == DEFAULT_INDEX)
            effectFilter = FilterFactory.createFilter(1, sourceBitmap, 0.7f,
                    2, 0);
        else
            effectFilter = FilterFactory.createFilter(1, sourceBitmap, 0.7f,
                    2, 1);
        // The effect is built from sourceBitmap, with only its last argument depending on whether
        // effectIndex equals DEFAULT_INDEX (0 if it does, 1 otherwise).
        filterGroup.addFilter(effectFilter);

        return filterGroup;
    }

    /**
     * Static and given the activity explicitly, so callers outside this class, holding only an
     * EditImage reference, can trigger the same rebuild. It reads filterIndex and every adjustment
     * field at call time.
     */
    public static void applyFilter(EditImage editImage) {
        editImage.gpuImageView.setFilter(editImage.buildFilterChain(editImage.filterIndex));
    }

    public static void applyFilterSafely(EditImage editImage)
    {
        try{
            applyFilter(editImage);
        }
        catch (Exception e)
        {
            // The caught exception is not logged, only a fixed tag and message, and the view keeps
            // whatever filter it had before.
            Log.e("ops","ops");
        }
    }
}
