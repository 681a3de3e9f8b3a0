/*
 * Runs the home screen. On creation it checks connectivity. When online it shows a loading dialog
 * and enqueues a data request handled by HomeDataCallback; when offline it shows the rating
 * dialog. The free and collage buttons hand this activity to HomeButtonListener with 0 and 1.
 * showTutorialOrNext picks the next screen from mode: the first-run tutorial dialog or
 * MainActivity for mode 1, and CollageMaker otherwise. Retrying from the rating dialog re-runs the
 * connectivity check and the load.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.TutorialSliderAdapter;

import base.BaseActivity;

import callbacks.HomeButtonListener;
import app.sticker.HomeDataCallback;
import app.sticker.ActionClickListener;

import com.blankj.utilcode.util.Utils;
import com.smarteist.autoimageslider.SliderView;

import dialogs.LoadingDialog;
import dialogs.TutorialDialog;
import dialogs.TutorialDismissListener;
import dialogs.TutorialPageListener;

import io.reactivex.disposables.Disposable;

import helpers.AdsManager;
import helpers.AppPreferences;
import app.ads.DpUtils;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.collage.CollageMaker;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;
import maa.orenji.photo_collage_photo_editor.util.network.Client;

import models.TutorialItem;

import app.dialogs.RatingDialog;

import collage.util.CollageUtils;

import locale.LocaleHelper;

public class Home extends BaseActivity implements AdsManager.AdListener, RatingDialog.Listener {

    public AppPreferences preferences;
    public LinearLayout panelButtons;
    public TextView logoTitle;
    public TextView licenseText;
    /**
     * Read only by showTutorialOrNext and never assigned in this class, so it stays 0 until
     * another object sets it.
     */
    public int mode;
    public ImageTextButton freeButton, collageButton;
    public ImageView logoAnimation;
    public ImageView rateButton, settingsButton;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Cleared to false by the tutorial's dismiss listener; it is not set to true here.
     */
    public boolean isTutorialShown = false;
    /**
     * Not assigned in this class; onDestroy disposes it only when it is non-null.
     */
    public Disposable disposable;
    public AdsManager adsManager;
    public RatingDialog ratingDialog;
    public LoadingDialog loadingDialog;
    public TutorialDialog tutorialDialog;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onPermissionDenied() {
        // Denial is only logged; no dialog or navigation follows.
        Log.d("Dexter", "Permission denied");
    }

    @Override
    public void showTutorialOrNext() {
        // Three outcomes: mode 1 without the first-run flag builds the tutorial, mode 1 with the
        // flag opens MainActivity, and any other mode, 0 included, opens CollageMaker.
        if (mode == 1) {
            // A missing key reads as false, so a fresh install takes the tutorial branch. The flag
            // is written true before the dialog is built, so later calls go straight to
            // MainActivity even if the tutorial is closed early.
            if (!preferences.sharedPreferences.getBoolean("isFirstTime", false)) {
                // If a tutorial dialog is already on screen, the call does nothing at all: no new
                // dialog and no navigation.
                if (tutorialDialog.dialog == null || !tutorialDialog.dialog.isShowing()) {
                    preferences.putBoolean("isFirstTime", true);
                    // Build and show the first-run tutorial
                    tutorialDialog.dialog = new Dialog(tutorialDialog.activity);
                    tutorialDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    tutorialDialog.dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    tutorialDialog.dialog.setCancelable(true);
                    tutorialDialog.dialog.setContentView(R.layout.tutorial_dialog);
                    ((TextView) tutorialDialog.dialog.findViewById(R.id.title)).setTypeface(CollageUtils.getLemonBoldFont(tutorialDialog.activity.getApplicationContext()));
                    Dialog dialog = tutorialDialog.dialog;
                    SliderView imageSlider = dialog.findViewById(R.id.imageSlider);
                    tutorialDialog.descriptionText = dialog.findViewById(R.id.description);
                    tutorialDialog.cloneButton = dialog.findViewById(R.id.cloneSticker);
                    tutorialDialog.penButton = dialog.findViewById(R.id.pen);
                    tutorialDialog.cropButton = dialog.findViewById(R.id.crop);
                    tutorialDialog.removeBgButton = dialog.findViewById(R.id.removebg);
                    tutorialDialog.frameButton = dialog.findViewById(R.id.frame);
                    tutorialDialog.cancelButton = dialog.findViewById(R.id.cancel);
                    // The clone button starts selected because the first slide added below is the
                    // clone tutorial.
                    tutorialDialog.selectButton(tutorialDialog.cloneButton);
                    TutorialSliderAdapter sliderAdapter = new TutorialSliderAdapter(tutorialDialog.activity.getApplicationContext());
                    tutorialDialog.sliderAdapter = sliderAdapter;
                    // Five slides are appended: clone, draw, crop, remove background, frames. This
                    // matches the order of the buttons looked up above, and the adapter is
                    // notified after each add.
                    sliderAdapter.items.add(new TutorialItem(R.drawable.clone_tutorial, "Clone stickers"));
                    sliderAdapter.notifyDataSetChanged();
                    tutorialDialog.sliderAdapter.items.add(new TutorialItem(R.drawable.pen_tutorial, "Draw lines"));
                    tutorialDialog.sliderAdapter.notifyDataSetChanged();
                    tutorialDialog.sliderAdapter.items.add(new TutorialItem(R.drawable.crop_tutorial, "Crop stickers"));
                    tutorialDialog.sliderAdapter.notifyDataSetChanged();
                    tutorialDialog.sliderAdapter.items.add(new TutorialItem(R.drawable.remove_bg_tutorial, "Remove background"));
                    tutorialDialog.sliderAdapter.notifyDataSetChanged();
                    tutorialDialog.sliderAdapter.items.add(new TutorialItem(R.drawable.frame_tutorial, "Frames"));
                    tutorialDialog.sliderAdapter.notifyDataSetChanged();
                    imageSlider.setIndicatorAnimation(com.smarteist.autoimageslider.IndicatorAnimations.WORM);
                    imageSlider.setSliderTransformAnimation(com.smarteist.autoimageslider.SliderAnimations.SIMPLETRANSFORMATION);
                    imageSlider.setAutoCycleDirection(0);
                    imageSlider.setScrollTimeInSec(10000);
                    imageSlider.setSliderAdapter(tutorialDialog.sliderAdapter);
                    // Restart the slider's auto cycle
                    imageSlider.handler.removeCallbacks(imageSlider);
                    imageSlider.handler.postDelayed(imageSlider, imageSlider.scrollTimeInMillis);
                    // Page changes are reported to TutorialPageListener, which holds the tutorial
                    // dialog.
                    imageSlider.setCurrentPageListener(new TutorialPageListener(tutorialDialog));
                    // Showing a dialog for an activity that is finishing fails with a window token
                    // error, hence the isFinishing check; the isShowing check prevents a second
                    // show.
                    if (!tutorialDialog.activity.isFinishing() && !tutorialDialog.dialog.isShowing()) {
                        tutorialDialog.dialog.show();
                    }
                    // The cancel and dismiss listeners are attached after show(), on the same
                    // main-thread pass, so they are in place before any user input reaches the
                    // dialog.
                    tutorialDialog.cancelButton.setOnClickListener(new ActionClickListener(tutorialDialog));
                    // Dismissal only resets isTutorialShown; it starts no navigation.
                    tutorialDialog.dismissListener = new TutorialDismissListener() {
                        @Override
                        public void onDismiss() {
                            isTutorialShown = false;
                        }
                    };
                }
            } else {
                startActivity(new Intent(Home.this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(Home.this, CollageMaker.class));
        }
    }

    @Override
    public void onRateClick() {
        // Retries the whole load: online it dismisses the rating dialog and requests data, and
        // offline it leaves the dialog as it is.
        loadContent();
    }

    /**
     * Closing the rating dialog needs no extra action here.
     */
    @Override
    public void onCloseClick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        ratingDialog = new RatingDialog(getApplicationContext(), this);
        ratingDialog.listener = this;
        loadingDialog = new LoadingDialog(this);
        freeButton = findViewById(R.id.free);
        collageButton = findViewById(R.id.collage);
        logoAnimation = findViewById(R.id.logo_animation);
        panelButtons = findViewById(R.id.panelButtons);
        preferences = new AppPreferences(getApplicationContext());
        logoTitle = findViewById(R.id.logoTitle);
        licenseText = findViewById(R.id.license);
        rateButton = findViewById(R.id.rate);
        settingsButton = findViewById(R.id.settings);
        // Created before any button can call showTutorialOrNext, which dereferences tutorialDialog
        // without a null check.
        tutorialDialog = new TutorialDialog(this);

        logoAnimation.setImageDrawable(getResources().getDrawable(R.drawable.frame_7));
        logoTitle.setVisibility(View.VISIBLE);
        panelButtons.setVisibility(View.VISIBLE);
        licenseText.setVisibility(View.VISIBLE);
        // loadContent depends on loadingDialog and ratingDialog, both created above; calling it
        // earlier in onCreate would hit null fields.
        loadContent();
        adsManager = new AdsManager(getApplicationContext(), this);
        adsManager.listener = this;
        logoTitle.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));

        // The free button registers with 0 and the collage button with 1; HomeButtonListener
        // receives that number along with this activity.
        freeButton.setOnClickListener(new HomeButtonListener(this, 0));
        collageButton.setOnClickListener(new HomeButtonListener(this, 1));

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DpUtils.rateApp(Home.this);
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, Settings.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
    }

    public final void loadContent() {
        // The connectivity service comes from the application returned by Utils.getApp(), not from
        // this activity. A null manager is treated the same as no network.
        ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        if (connectivityManager == null) {
            networkInfo = null;
        } else {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // Online means an active network exists and reports itself connected. A network that is
        // still connecting counts as offline.
        boolean isNetworkAvailable = networkInfo != null && networkInfo.isConnected();
        if (isNetworkAvailable) {
            // The request is enqueued asynchronously; HomeDataCallback, holding this activity,
            // receives the response or failure later.
            loadingDialog.show(getResources().getString(R.string.loading));
            Client.getClient().getAllOrenjiData().enqueue(new HomeDataCallback(this));

            // An open rating dialog is closed so it does not stay over the loading dialog.
            if (ratingDialog != null) ratingDialog.dismiss();
        } else if (ratingDialog != null && !ratingDialog.isDialogShowing()) {
            ratingDialog.showRatingOrError(false);
        }
    }

}
