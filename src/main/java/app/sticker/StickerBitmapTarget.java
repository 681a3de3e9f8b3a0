/*
 * Glide target that receives a decoded bitmap and turns it into a sticker through
 * MainActivity.trimBitmap. It then reports the source file to ImageFileHandler, puts back a saved
 * matrix if one was given, and hides the resize button now that a sticker exists.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public class StickerBitmapTarget extends CustomTarget<Bitmap> {
    public final MainActivity activity;
    public final String path;
    public final Matrix matrix;

    public StickerBitmapTarget(MainActivity activity,String path,Matrix matrix) {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so the bitmap is requested at its full
        // size for both width and height.
        super(Integer.MIN_VALUE,Integer.MIN_VALUE);
        this.activity = activity;
        this.path = path;
        this.matrix = matrix;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> animation) {
        activity.trimBitmap(resource, false);
        // A null, empty or whitespace-only path is reported as a null File instead.
        files.ImageFileHandler.onImageLoaded(com.blankj.utilcode.util.StringUtils.isSpace(path) ? null : new File(path));
        // The matrix is applied to whatever sticker is current after trimBitmap returns, and only
        // when both a matrix and a current sticker exist.
        if (matrix != null && activity.stickerView.getCurrentSticker() != null) {
            activity.stickerView.getCurrentSticker().matrix.set(matrix);
        }
        if (activity.resizeButton.getVisibility() == View.VISIBLE) {
            activity.resizeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
