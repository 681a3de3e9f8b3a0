/*
 * Shows the image whose path comes in the "path" intent extra in a zoomable PhotoView and lets the
 * user choose a frame for it. Glide decodes the image at a bounded square size. The horizontal
 * frame list gets its adapter, whose handler receives this activity, only after the bitmap is
 * ready. Save runs StickerSaver off the main thread through RxJava and delivers the result to
 * TaskResultConsumer, or an error to TaskErrorConsumer.FRAME_SAVE, on the main thread. The
 * subscription is kept so onDestroy can dispose it.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FrameAdapter;

import base.BaseActivity;

import app.sticker.FrameSelectHandler;
import callbacks.StickerSaver;

import androidx.collection.LruCache;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.rey.material.widget.ImageButton;

import display.DimensUtils;

import dialogs.LoadingDialog;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import helpers.AppPreferences;
import app.ads.TextColorProvider;

import maa.orenji.photo_collage_photo_editor.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rx.operators.ObservableFromCallable;

import com.bumptech.glide.request.RequestListener;

import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.request.target.Target;

import collage.util.CollageUtils;

import locale.LocaleHelper;

public class FrameActivity extends BaseActivity {

    public PhotoView photoView;
    public String imagePath;
    public AppPreferences preferences;
    public TextView titleText;
    public ImageButton saveButton, backButton;
    public RecyclerView frameRecyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Raw-typed LruCache with a maximum size of 16; because sizeOf is not overridden, each entry
     * counts as 1, so it holds at most 16 entries.
     */
    public LruCache bitmapCache;
    public RelativeLayout handHint;
    public ProgressBar progressBar;
    public RelativeLayout relativeWrapper, frameWrapper;
    public ImageView frameImageView;
    /**
     * Edge length of the square Glide decodes the photo to. onCreate sets it from
     * DimensUtils.getSize(), or to 1000 when that returns DEFAULT_VALUE.
     */
    public int imageSize = 0;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Subscription of the save task, assigned only when Save is pressed and disposed in onDestroy.
     */
    public Disposable disposable;
    public LoadingDialog loadingDialog;

    @Override
    public void attachBaseContext(Context newBase) {
        // The context is wrapped through LocaleHelper before super attaches it, so every resource
        // lookup in this activity goes through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame);

        titleText = findViewById(R.id.title);
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.back);
        bitmapCache = new LruCache(16);
        loadingDialog = new LoadingDialog(this);
        relativeWrapper = findViewById(R.id.relativeWrapper);
        photoView = findViewById(R.id.editor_photo_image_view);
        frameImageView = findViewById(R.id.editor_frame_image_view);
        progressBar = findViewById(R.id.progress);
        frameWrapper = findViewById(R.id.frameWrapper);

        titleText.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));
        frameRecyclerView = findViewById(R.id.frameRecyclerView);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frameRecyclerView.setHasFixedSize(true);
        frameRecyclerView.setLayoutManager(layoutManager);
        handHint = findViewById(R.id.hand);
        preferences = new AppPreferences(getApplicationContext());
        // Worked case: if getSize() returns 0, the photo is decoded at no more than 1000 by 1000
        // pixels. Any non-zero value, such as 720, is used as is. Note that getSize() is called
        // twice.
        imageSize = DimensUtils.getSize() != DEFAULT_VALUE
                ? DimensUtils.getSize() : 1000;

        imagePath = getIntent().getStringExtra("path");

        // Both disk and memory caching are off, so the file at imagePath is decoded afresh on
        // every load; override caps the decode at imageSize in both dimensions.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(imageSize, imageSize)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. The progress bar stays
                        // visible, and the frame list never gets an adapter.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // The frame list is filled only once a bitmap exists, so no frame can be
                        // picked before the photo is shown. Returning false lets Glide still set
                        // the bitmap into photoView.
                        progressBar.setVisibility(View.GONE);
                        frameRecyclerView.setAdapter(new FrameAdapter(getApplicationContext(), TextColorProvider.frameDrawables, new FrameSelectHandler(FrameActivity.this)));
                        return false;
                    }
                })
                .into(photoView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown on the main thread before the work is subscribed, so it is
                // already up while StickerSaver runs.
                loadingDialog.show(getResources().getString(R.string.loading));
                // The callable runs on an IO thread, and both result and error are observed on the
                // main thread, so both consumers can touch views.
                disposable = new ObservableFromCallable<>(new StickerSaver(FrameActivity.this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TaskResultConsumer(FrameActivity.this), TaskErrorConsumer.FRAME_SAVE);
            }
        });
        // Allows zooming out to half of the scale at which PhotoView fits the image.
        photoView.setMinimumScale(0.5f);
        // The hint starts hidden; the touch and tap listeners below hide it only if it has become
        // visible.
        handHint.setVisibility(View.GONE);
        handHint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the hint stores isFirstTimeForFrame as true before hiding it.
                // Returning false leaves the touch unconsumed for other handlers.
                preferences.putBoolean("isFirstTimeForFrame", true);
                if (handHint.getVisibility() == View.VISIBLE)
                    handHint.setVisibility(View.GONE);
                return false;
            }
        });
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // A tap on the photo also dismisses a visible hint, but unlike a touch on the hint
                // itself it writes no preference.
                if (handHint.getVisibility() == View.VISIBLE)
                    handHint.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field stays null if Save was never pressed.
        if (disposable != null) disposable.dispose();
    }

}
