package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the app writes (working images in its files folder, results in its external Pictures
 * folder) and sharing a result.
 */
public final class FileUtils {
    public static final String OUTPUT_FOLDER = "PhotoCollage";

    private FileUtils() {
    }

    /** A file in the app's own images folder; the folder is created. */
    public static File createFile(String name, String ext) {
        // Calling mkdirs on every use is harmless, since an existing folder is left as it is.
        File dir = new File(Utils.getApp().getFilesDir(), "images");
        dir.mkdirs();
        // Name and extension are joined as given, so ext must include its dot, e.g. "photo" +
        // ".png".
        return new File(dir, name + ext);
    }

    /** A file in the app's folder under its external Pictures folder; the folder is created. */
    public static File createOutputFile(String name, String ext) {
        // This folder lies in the app's own external storage, so it needs no storage permission
        // and is removed with the app.
        File dir = new File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES), OUTPUT_FOLDER);
        dir.mkdirs();
        return new File(dir, name + ext);
    }

    /** Writes the bitmap to the file as a PNG and answers the file's path. */
    public static String writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
        return file.getAbsolutePath();
    }

    /** Opens the share chooser for a PNG, handing it on through the app's FileProvider. */
    public static void shareImage(String path, Context context) {
        // The authority must match the FileProvider declared in the manifest, and the path must
        // lie in a folder it exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "Share");
        // NEW_TASK allows starting from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
