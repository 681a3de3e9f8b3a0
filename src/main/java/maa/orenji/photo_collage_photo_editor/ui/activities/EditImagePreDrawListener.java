/*
 * Waits until the editing activity's image container has been measured, then gives the GPU image
 * view the container's measured width and height, centred, and makes it visible.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class EditImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final EditImage editImage;

    public EditImagePreDrawListener(EditImage editImage) {
        this.editImage = editImage;
    }

    // Once measured, sizes the overlay to the image container and shows it
    @Override
    public boolean onPreDraw() {
        // Unregistering first makes this run once; otherwise the view would be resized again
        // before every later frame.
        editImage.imageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        editImage.gpuImageView.setLayoutParams(new FrameLayout.LayoutParams(editImage.imageContainer.getMeasuredWidth(), editImage.imageContainer.getMeasuredHeight(), Gravity.CENTER));
        editImage.gpuImageView.setVisibility(View.VISIBLE);
        return true;
    }

}
