// Stand-in for the PhotoView library's tap callback (com.github.chrisbanes.photoview), which no
// registry serves: told where on the photo a single tap landed.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap position as fractions (0..1) of the shown photo's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
