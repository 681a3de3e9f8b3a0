/*
 * Checks the read-image permissions for the running Android version, requests any that are missing
 * and reports the outcome through its AdListener. listener must be set before checkPermissions()
 * is called.
 */
package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Home's gate before opening an editor: the permissions to read the user's images. Granted leads
 * to listener.showTutorialOrNext(), refused to listener.onPermissionDenied().
 */
public class AdsManager {
    public final Context context;
    public final Activity activity;
    public AdListener listener;
    public ActivityResultLauncher<String[]> permissionLauncher;

    public AdsManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * API 33 and up needs READ_MEDIA_IMAGES, API 29–32 needs READ_EXTERNAL_STORAGE, and older
     * versions need both read and write storage.
     */
    public String[] getImagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public void checkPermissions() {
        String[] permissions = getImagePermissions();
        boolean granted = true;
        for (String permission : permissions) {
            // Every listed permission must be granted; a single missing one sends the flow to the
            // request.
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.showTutorialOrNext();
            return;
        }
        // The launcher is registered on the first request under the key image_permissions and
        // reused afterwards, so repeated checks do not register it again.
        if (permissionLauncher == null) {
            permissionLauncher = ((ComponentActivity) activity).getActivityResultRegistry().register("image_permissions",
                    new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
        }
        permissionLauncher.launch(permissions);
    }

    public void onPermissionsResult(Map<String, Boolean> result) {
        // An empty result map counts as refused, because the loop alone would leave the flag true.
        boolean granted = !result.isEmpty();
        for (Boolean value : result.values()) {
            // Boolean.TRUE.equals treats a null entry as refused instead of throwing on unboxing.
            granted &= Boolean.TRUE.equals(value);
        }
        if (granted) {
            listener.showTutorialOrNext();
        } else {
            listener.onPermissionDenied();
        }
    }

    public interface AdListener {
        void onPermissionDenied();

        void showTutorialOrNext();
    }
}
