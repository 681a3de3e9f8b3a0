package callbacks;

import java.util.concurrent.Callable;

import handlers.SaveCollageTask;
import maa.orenji.photo_collage_photo_editor.ui.activities.FrameActivity;

/**
 * Draws the photo with its frame into a bitmap and writes it as a PNG. Returns the file's path,
 * or "" when the view has no size or the write fails.
 */
public class StickerSaver implements Callable<String> {
    public final FrameActivity activity;

    public StickerSaver(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call() {
        // call() declares no exception, so a failure comes back as the empty string.
        return SaveCollageTask.saveView(activity.frameWrapper, "FrameImg");
    }
}
