/*
 * Gathers loaded bitmaps into a list shared with the other loads; once maxCount have arrived, the
 * list becomes the collage pieces. Pieces follow the order in which the loads finished.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;

/**
 * Collects the editor's placeholder bitmaps; when all maxCount have arrived they become the
 * pieces, repeated in turn when the layout has more areas than images.
 */
public class ThumbnailListener extends CustomTarget<Bitmap> {
    public final ProcessActivity activity;
    public final ArrayList<Bitmap> shared;
    public final int maxCount;
    public final int[] items;

    public ThumbnailListener(ProcessActivity activity, ArrayList<Bitmap> shared, int maxCount, int[] items) {
        super(SIZE_ORIGINAL, SIZE_ORIGINAL);
        this.activity = activity;
        this.shared = shared;
        this.maxCount = maxCount;
        this.items = items;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        shared.add(resource);
        // The equality test fires once, on the arrival that completes the list.
        if (shared.size() == maxCount) {
            int pieceCount = activity.layout.getPieceCount();
            // When there are fewer items than layout areas, the images repeat in turn. With 2
            // images and 5 areas the areas get images 0, 1, 0, 1, 0.
            if (items.length < pieceCount) {
                for (int i = 0; i < pieceCount; i++) {
                    activity.puzzleView.addPiece(shared.get(i % maxCount));
                }
            } else {
                activity.puzzleView.addPieces(shared);
            }
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
