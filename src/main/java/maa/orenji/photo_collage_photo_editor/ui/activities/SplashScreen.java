/*
 * Starts Home at once and finishes, so Back from Home never returns here; no content view is set.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;


public class SplashScreen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(SplashScreen.this, Home.class));
        finish();
    }

}
