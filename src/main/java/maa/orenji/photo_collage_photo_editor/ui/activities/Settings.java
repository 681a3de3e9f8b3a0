/*
 * Shows the app version and a settings list. One row opens the privacy policy through an
 * ACTION_VIEW intent. Another starts the same rating flow Home uses, via DpUtils.rateApp. A third
 * composes a feedback email through a chooser, with a toast when no mail app exists. The back
 * button finishes the activity.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.rey.material.widget.ImageButton;

import app.ads.DpUtils;

import maa.orenji.photo_collage_photo_editor.R;

import collage.util.CollageUtils;

import locale.LocaleHelper;

public class Settings extends BaseActivity {

    public LinearLayout privacyPolicyButton, feedbackButton, rateButton;
    public ImageButton backButton;
    public TextView versionText, titleText, logoTitleText;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // As in the other screens, the no-title feature is requested before setContentView, which
        // is the only order Android accepts.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        privacyPolicyButton = findViewById(R.id.privacyPolicy);
        feedbackButton = findViewById(R.id.feedback);
        rateButton = findViewById(R.id.rate);
        backButton = findViewById(R.id.back);
        versionText = findViewById(R.id.version);
        titleText = findViewById(R.id.title);
        logoTitleText = findViewById(R.id.titleLogo);

        // Both headings use the same font loaded through CollageUtils; it is fetched once per
        // view.
        titleText.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));
        logoTitleText.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));

        // The version label is the localized prefix plus the app's version name, separated by one
        // space.
        versionText.setText(getResources().getString(R.string.version) + " " + AppUtils.getAppVersionName());

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whichever installed app handles web links receives this ACTION_VIEW intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacypolicy.html")));
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DpUtils.rateApp(Settings.this);
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the candidate apps to those declaring they handle
                // email messages.
                intent.setType("message/rfc822");
                // EXTRA_EMAIL must be a String array, even for a single recipient.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@apps.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Photo App User");
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.extra_text));
                // Without a matching app, startActivity throws ActivityNotFoundException; the
                // catch turns that into a short toast instead of a crash.
                try {
                    startActivity(Intent.createChooser(intent, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    ToastUtils.showShort("There are no email clients installed.");

                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen started Settings, normally Home.
                finish();
            }
        });
    }

}
