package handlers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.Callable;

import app.core.FileUtils;
import maa.orenji.photo_collage_photo_editor.ui.activities.DrawActivity;

/**
 * Draws the sticker with its pen strokes into a bitmap and writes it as a PNG. Returns the file's
 * path, or "" when the view has no size or the write fails.
 */
public class SaveCollageTask implements Callable<String> {
    public final DrawActivity activity;

    public SaveCollageTask(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call() {
        // savedLayout must be laid out by the time this runs, or the result is empty.
        return saveView(activity.savedLayout, "DrawnImg");
    }

    /** Draws the view into an ARGB bitmap of its size and writes it to a new PNG file. */
    public static String saveView(View view, String prefix) {
        try {
            // Bitmap.createBitmap throws for a zero width or height, as happens before layout;
            // this returns "" instead.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return "";
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return FileUtils.writePng(bitmap, FileUtils.createFile(prefix + System.currentTimeMillis(), ".png"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
