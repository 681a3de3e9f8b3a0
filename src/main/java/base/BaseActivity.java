package base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens: an AppCompatActivity that can draw a view into a bitmap.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Draws v into a new bitmap of its size. A view that was never laid out is measured and laid
     * out first; one that is still empty gives a 1 x 1 transparent bitmap.
     */
    public Bitmap bitmapFromView(Activity activity, View v, float dx, float dy) {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            // Size 0 with UNSPECIFIED lets the view measure to its own natural size.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(spec, spec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        // Checked again because measuring can still give zero, and Bitmap.createBitmap throws on a
        // zero width or height.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }
}
