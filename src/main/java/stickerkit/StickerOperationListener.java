package stickerkit;

import android.view.MotionEvent;

import maa.orenji.photo_collage_photo_editor.ui.views.sticker.StickerView;

/**
 * Callbacks of the sticker view: a sticker was added, tapped, or selected by a touch.
 */
public interface StickerOperationListener {
    /**
     * Each callback gets the sticker view and the touch event that triggered it.
     */
    void onStickerAdded(StickerView stickerView, MotionEvent motionEvent);

    void onStickerClicked(StickerView stickerView, MotionEvent motionEvent);

    void onStickerSelected(StickerView stickerView, MotionEvent motionEvent);
}
