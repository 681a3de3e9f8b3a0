/*
 * Turns bitmaps into sticker shapes. circleCrop makes a circle from the centred square of the
 * image, with a border ring. roundedCorners masks the image to a rounded rectangle and strokes its
 * outline. circleCrop takes the border in pixels, while roundedCorners converts its radius and
 * stroke from dp.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class StickerCropper {
    public static Bitmap circleCrop(Bitmap original, int borderWidth, int borderColor, Context context) {

        Paint paint = new Paint();
        int width = original.getWidth();
        int height = original.getHeight();
        // The square side is the shorter image side plus a border on each side; for a 200x100
        // image with borderWidth 5 this gives 110.
        int widthWithBorder = Math.min(width, height) + 2 * borderWidth;

        Bitmap bitmapWithBorder = Bitmap.createBitmap(widthWithBorder, widthWithBorder, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithBorder);
        // Filling with the border colour first means any area the image does not cover shows as
        // border.
        canvas.drawColor(borderColor);
        // The image is centred, so the longer side is cropped: with the example above the offsets
        // are (110-200)/2 = -45 and (110-100)/2 = 5.
        canvas.drawBitmap(original, (widthWithBorder - width) / 2.0f, (widthWithBorder - height) / 2.0f, null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // The stroke is centred on a circle touching the edges, so only its inner half,
        // borderWidth/2 wide, lands inside the bitmap as the ring.
        canvas.drawCircle(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, canvas.getWidth() / 2.0f, paint);

        paint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, canvas.getWidth() / 2.0f, paint);

        // The circular drawable clips the bordered square to its inscribed circle, and
        // anti-aliasing smooths the edge.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmapWithBorder);
        drawable.setCircular(true);
        drawable.setAntiAlias(true);


        // RoundedBitmapDrawable is not a BitmapDrawable subclass, so this branch renders the
        // drawable into a new bitmap of its intrinsic size.
        if (!((Object) drawable instanceof BitmapDrawable) || ((BitmapDrawable) (Object) drawable).getBitmap() == null) {
            // The bitmap is ARGB_8888 unless the drawable reports itself opaque; a zero intrinsic
            // size falls back to a 1x1 bitmap.
            Bitmap bitmap = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 ? Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565) : Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas bitmapCanvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
            drawable.draw(bitmapCanvas);
            return bitmap;
        }
        return ((BitmapDrawable) (Object) drawable).getBitmap();
    }

    public static Bitmap roundedCorners(Bitmap original, int r, int strokeWidth, int strokeColor, Context context){

        Bitmap output = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // dp values become pixels through the display density; at density 3, strokeWidth 2 gives 6
        // px and r 10 gives 30 px.
        int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, metrics);
        int corner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r, metrics);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, original.getWidth(), original.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = corner;
        final float roundSW = border;

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // The output starts fully transparent, so the area outside the rounded rectangle stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        // The white rounded rectangle serves only as a mask; its colour never shows, because of
        // the mode set next.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps image pixels only where the mask already has alpha, which cuts the original
        // to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(original, rect, rect, paint);

        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundSW);
        // The outline is centred on the rectangle's edge, so only its inner half falls inside the
        // bitmap.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        return output;
    }
}
