package files;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * Cleans up the temporary image file a sticker was just loaded from.
 */
public final class ImageFileHandler {
    private ImageFileHandler() {
    }

    /**
     * Every path handed in is a temporary export, result or picker copy, so it is deleted once the
     * sticker holds its bitmap. A null file does nothing.
     */
    public static void onImageLoaded(File file) {
        if (file != null) {
            // The result of the delete is not checked, so a file that stays behind goes unnoticed.
            FileUtils.delete(file);
        }
    }
}
