package handlers;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

import app.core.FileUtils;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import maa.orenji.photo_collage_photo_editor.ui.activities.EditImage;

/**
 * Renders the full-size photo through a fresh copy of the current filter chain and writes it as a
 * PNG. Returns the file's path, or "" when anything fails.
 */
public class SaveImageCallable implements Callable<String> {
    public final EditImage editImage;

    public SaveImageCallable(EditImage editImage) {
        this.editImage = editImage;
    }

    @Override
    public String call() {
        try {
            // A new GPUImage and filter chain keep the save apart from the filters of the
            // on-screen preview.
            GPUImage gpuImage = new GPUImage(editImage.getApplicationContext());
            gpuImage.setFilter(editImage.buildFilterChain(editImage.filterIndex));
            Bitmap result = gpuImage.getBitmapWithFilterApplied(editImage.originalBitmap);
            return FileUtils.writePng(result, FileUtils.createOutputFile("Pictora_" + System.currentTimeMillis(), ".png"));
        } catch (Exception e) {
            e.printStackTrace();
            // An empty result tells EditImageCallback.onSaved to skip sharing.
            return "";
        }
    }
}
