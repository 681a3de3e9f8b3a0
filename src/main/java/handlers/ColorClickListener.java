/*
 * Each instance is bound to one style number and attached to one preview view. A tap swaps the
 * draw view's paint mask filter and moves the highlight to the tapped view.
 */
package handlers;

import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;
import maa.orenji.photo_collage_photo_editor.ui.activities.DrawActivity;

/**
 * Picks one of the five pen styles (0 normal, 1 emboss, 2 deboss, 3 inner, 4 solid), the same
 * mask filters the style previews are drawn with, and marks the tapped preview.
 */
public class ColorClickListener implements View.OnClickListener {
    public final DrawActivity activity;
    public final int style;

    public ColorClickListener(DrawActivity activity, int style) {
        this.activity = activity;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        MaskFilter filter;
        switch (style) {
            case 1:
                // EmbossMaskFilter arguments: light direction {0, 1, 0.5}, ambient 0.8, specular 3
                // and blur radius 3.
                filter = new EmbossMaskFilter(new float[]{0.0f, 1.0f, 0.5f}, 0.8f, 3.0f, 3.0f);
                break;
            case 2:
                filter = activity.drawView.createEmbossMaskFilter();
                break;
            case 3:
                // Both blur styles use radius 28. INNER blurs inside the stroke edge, while SOLID
                // keeps the stroke and blurs outside it.
                filter = new BlurMaskFilter(28.0f, BlurMaskFilter.Blur.INNER);
                break;
            case 4:
                filter = new BlurMaskFilter(28.0f, BlurMaskFilter.Blur.SOLID);
                break;
            default:
                // Style 0 and any unknown value clear the mask filter.
                filter = null;
        }
        activity.drawView.setPaintMaskFilter(filter);
        // The cast requires the listener to be attached only to CircleImageView previews.
        activity.highlightBorder((CircleImageView) v);
    }
}
