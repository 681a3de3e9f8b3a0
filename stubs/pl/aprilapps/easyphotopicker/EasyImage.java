// Stand-in for the EasyImage picker library's entry class (pl.aprilapps.easyphotopicker), which no
// registry serves: openGallery() opens the system image picker for a result, handleActivityResult()
// copies the picked image to a cache file and hands it to the callbacks.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public final class EasyImage {
    /** The picker's own request code; it differs from every code the app uses. */
    public static final int REQUEST_PICK_PICTURE = 34961;
    static final String PREFS = "easyimage";
    static final String KEY_TYPE = "type";

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /** Where an image came from; only GALLERY is produced here. */
    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public static void openGallery(Activity activity, int type) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_PICK_PICTURE);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_PICK_PICTURE) {
            return;
        }
        int type = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
        if (resultCode == Activity.RESULT_CANCELED) {
            callbacks.onCanceled(ImageSource.GALLERY, type);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (data == null || data.getData() == null) {
                throw new IllegalArgumentException("No image was picked");
            }
            File file = copyToCache(activity, data.getData());
            callbacks.onImagesPicked(Collections.singletonList(file), ImageSource.GALLERY, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
        }
    }

    static File copyToCache(Activity activity, Uri uri) throws Exception {
        File file = new File(activity.getCacheDir(), "EasyImage_" + System.currentTimeMillis() + "." + extensionOf(activity, uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    static String extensionOf(Activity activity, Uri uri) {
        String mime = activity.getContentResolver().getType(uri);
        if (mime != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (ext != null && !ext.isEmpty()) {
                return ext;
            }
        }
        String name = uri.getLastPathSegment();
        if (name != null && name.lastIndexOf('.') >= 0 && name.lastIndexOf('.') < name.length() - 1) {
            return name.substring(name.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
        }
        if (mime != null && mime.startsWith("image/")) {
            return mime.substring(6);
        }
        return "jpg";
    }
}
