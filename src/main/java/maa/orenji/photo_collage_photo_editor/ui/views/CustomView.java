/*
 * Freehand drawing view that records each finger stroke as a StrokePath carrying its own colour,
 * width, mask filter and path effect. A touch down copies the view's current brush settings into
 * the stroke being drawn, moves extend it, and lifting the finger appends it to paths and starts a
 * fresh stroke. onDraw paints the backing bitmap, then every finished stroke, then the stroke in
 * progress, restyling one shared Paint before each. The setters change the brush for strokes
 * started afterwards, not for strokes already stored.
 */
package maa.orenji.photo_collage_photo_editor.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import maa.orenji.photo_collage_photo_editor.R;

public class CustomView extends View {
    public int color = Color.WHITE;
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public Paint paint;
    public Paint bitmapPaint;

    public StrokePath currentPath;
    public ArrayList<StrokePath> paths = new ArrayList<>();
    public ArrayList<StrokePath> undonePaths = new ArrayList();

    public MaskFilter maskFilter = null;

    public float strokeWidth;
    /**
     * Used for both the dash and the gap, so the default effect alternates 35 px drawn with 35 px
     * skipped.
     */
    public float dashLength = 35;
    public PathEffect pathEffect ;

    public RedoUndoListener redoUndoListener;

    public CustomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        pathEffect = new DashPathEffect(new float[]{dashLength, dashLength}, 0);

        paint = new Paint();
        // strokeWidth is still 0 here, but ACTION_DOWN copies the live settings into this stroke
        // before it gets any points.
        currentPath = new StrokePath(color, strokeWidth, maskFilter, pathEffect);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Software rendering keeps mask filters such as the emboss filter working, since
        // hardware-accelerated drawing does not apply them.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        strokeWidth = getResources().getInteger(R.integer.medium_size);
    }

    public MaskFilter createEmbossMaskFilter() {
        // Light comes from straight above and slightly in front, with ambient level 0.8, specular
        // exponent 15 and blur radius 1.
        return new EmbossMaskFilter(new float[]{0,-1,0.5f}, 0.8f,15, 1);
    }

    public Canvas getCanvas() {
        return bitmapCanvas;
    }

    public int getColor() {
        return color;
    }

    public MaskFilter getPaintMaskFilter() {
        return maskFilter;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public String getViewState() {
        // The first string is returned only when both the drawn list and the undone list hold at
        // least one stroke.
        if (paths.size() > 0 && undonePaths.size() > 0) {
            return "RAH 3AMR";
        }

        return  "RAH KHAWI";
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap comes from onSizeChanged and sits underneath every stroke.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        for (int i = 0; i < paths.size(); i++) {
            // The paint is shared, so all four properties are reset per stroke; otherwise one
            // stroke's dash or emboss would carry over to the next.
            paint.setStrokeWidth(paths.get(i).strokeWidth);
            paint.setColor(paths.get(i).color);
            paint.setMaskFilter(paths.get(i).maskFilter);
            paint.setPathEffect(paths.get(i).pathEffect);
            canvas.drawPath(paths.get(i), paint);
        }

        // Drawn last so the live stroke appears above finished ones, and skipped until it has
        // points.
        if (!currentPath.isEmpty()) {
            paint.setStrokeWidth(currentPath.strokeWidth);
            paint.setColor(currentPath.color);
            paint.setMaskFilter(currentPath.maskFilter);
            paint.setPathEffect(currentPath.pathEffect);
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Copying the settings at touch down fixes this stroke's look, so later setColor
                // or brush changes leave it as drawn.
                currentPath.color = color;
                currentPath.strokeWidth = strokeWidth;
                currentPath.maskFilter = maskFilter;
                currentPath.pathEffect = pathEffect;
                currentPath.reset();
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                break;
            // The finished object goes into the list as is and a new one replaces it, so stored
            // strokes are never reset by the next touch.
            case MotionEvent.ACTION_UP:
                paths.add(currentPath);
                currentPath = new StrokePath(color, strokeWidth, maskFilter, pathEffect);
                break;
            default:
                // Other actions are not consumed and cause no redraw; returning true for
                // ACTION_DOWN is what lets the view receive the following moves and the lift.
                return false;
        }
        invalidate();
        return true;
    }

    public void setColor(int newColor) {
        color = newColor;
        paint.setColor(newColor);
    }

    public void setPaintMaskFilter(MaskFilter maskFilter) {
        this.maskFilter = maskFilter;
        paint.setMaskFilter(maskFilter);
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
        paint.setPathEffect(pathEffect);
    }

    public void setRedoUndoListener(RedoUndoListener redoUndoListener) {
        this.redoUndoListener = redoUndoListener;
    }

    public void setSizeForBrush(float newSize) {
        System.out.println("setsizeforbrush");
        // Converts density-independent pixels to screen pixels, e.g. newSize 10 on a density 2.0
        // display gives a 20 px brush.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newSize, getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth);
    }

    public interface RedoUndoListener {
    }
}
