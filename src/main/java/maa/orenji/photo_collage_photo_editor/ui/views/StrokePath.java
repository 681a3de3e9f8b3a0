/*
 * A Path that carries its own colour, stroke width, mask filter and path effect, so each stroke
 * can be drawn again later with the style it was made in.
 */
package maa.orenji.photo_collage_photo_editor.ui.views;

import android.graphics.MaskFilter;
import android.graphics.Path;
import android.graphics.PathEffect;

/**
 * One pen stroke with the style it was drawn in.
 */
public class StrokePath extends Path {
    public int color;
    public float strokeWidth;
    public MaskFilter maskFilter;
    public PathEffect pathEffect;

    public StrokePath(int color, float strokeWidth, MaskFilter maskFilter, PathEffect pathEffect) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.maskFilter = maskFilter;
        this.pathEffect = pathEffect;
    }
}
