// Test-only stand-in for the GPU (OpenGL ES 2.0), which the test host does not have: a Robolectric
// shadow of GPUImage (jp.co.cyberagent.android.gpuimage) whose off-screen render hands back a copy
// of the input bitmap instead of running the filter on EGL/GLES. Everything else in GPUImage runs
// as written. gles2() makes ActivityManager report OpenGL ES 2.0, which GPUImage checks first.
package gpu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Passes false so the input bitmap stays usable after the call.
        return getBitmapWithFilterApplied(bitmap, false);
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        // A mutable ARGB_8888 copy gives the caller its own bitmap, which still holds the pixels
        // when the input is recycled next.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    /** Makes ActivityManager report OpenGL ES 2.0 (one instance serves the application and its activities). */
    public static void gles2(Context context) {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits and the minor in the low, so
        // 0x20000 is 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }
}
