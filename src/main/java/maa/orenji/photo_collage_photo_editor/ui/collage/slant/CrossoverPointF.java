/*
 * Point subclass used by the slant collage code; it is built from coordinates directly, or with no
 * arguments at the origin.
 */
package maa.orenji.photo_collage_photo_editor.ui.collage.slant;

import android.graphics.PointF;

import maa.orenji.photo_collage_photo_editor.ui.collage.Line;

public class CrossoverPointF extends PointF {
    public CrossoverPointF() {}

    public CrossoverPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CrossoverPointF(Line line, Line line2) {
    }
}
