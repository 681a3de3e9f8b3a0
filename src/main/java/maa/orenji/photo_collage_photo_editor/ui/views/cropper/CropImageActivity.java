/*
 * Reads a source image Uri and crop options from a nested bundle, shows the decoded image in a
 * CropView, and on OK writes the cropped region to a new cache file whose Uri becomes the result.
 * The options choose the output format and the file extension, and a new CropImageOptions is used
 * when none is sent. Any of these ends with RESULT_CANCELED: a missing bundle or Uri, an image
 * that will not decode, a failed file creation or write, the cancel button, or back.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import maa.orenji.photo_collage_photo_editor.R;

/**
 * Crops the image of "CROP_IMAGE_EXTRA_SOURCE" and returns the crop's file Uri under
 * "CROP_IMAGE_EXTRA_RESULT".
 */
public class CropImageActivity extends AppCompatActivity {
    public static final String EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    public CropView cropView;
    public CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropView = findViewById(R.id.cropView);
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        // The source and the options are read from the bundle under EXTRA_BUNDLE, not from the
        // intent's own extras, so callers must put both inside that bundle.
        Uri source = bundle == null ? null : bundle.getParcelable(EXTRA_SOURCE);
        options = bundle == null ? null : bundle.getParcelable(EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImageOptions();
        }
        Bitmap bitmap = source == null ? null : decode(source);
        if (bitmap == null) {
            cancel();
            // Returning right after cancel() keeps the buttons from being wired up on an activity
            // that is already finishing.
            return;
        }
        cropView.setImageBitmap(bitmap);
        findViewById(R.id.cropOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        findViewById(R.id.cropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    Bitmap decode(Uri uri) {
        // A file Uri is decoded straight from its path. Any other scheme goes through the content
        // resolver, and a failure there yields null, which onCreate treats as a cancel.
        if ("file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the cropped part into a new cache file in the options' format and returns it.
     */
    void crop() {
        Bitmap.CompressFormat format = options.outputCompressFormat;
        // Any format other than JPEG or PNG gets the .webp extension.
        String ext = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        File file;
        try {
            // createTempFile adds a unique part to the name, so each crop gets its own file in the
            // cache directory.
            file = File.createTempFile("cropped_", ext, getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            cropView.getCroppedBitmap().compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
            return;
        }
        // The caller reads the cache file's file Uri from EXTRA_RESULT.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, Uri.fromFile(file)));
        finish();
    }

    void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }
}
