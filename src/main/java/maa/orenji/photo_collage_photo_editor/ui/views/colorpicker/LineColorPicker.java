package maa.orenji.photo_collage_photo_editor.ui.views.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import colorpicker.ColorChangeListener;

/**
 * One row of equal colour cells. The selected cell is drawn at full height, the others inset; a
 * touch selects the cell under the finger.
 */
public class LineColorPicker extends View {
    public int[] colors = new int[0];
    /**
     * Counts only while hasSelection is true. Its default 0 is not a selection, so a colour 0 in
     * the palette is not shown as chosen at first.
     */
    public int selectedColor;
    private boolean hasSelection;
    public ColorChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the palette; a selection not in it is cleared, so that any cell can be picked next. */
    public void setColors(int[] colors) {
        this.colors = colors;
        // Clearing notifies no listener, and getSelectedColor still returns the old colour
        // afterwards.
        hasSelection = hasSelection && indexOf(selectedColor) >= 0;
        invalidate();
    }

    /** Selects a colour of the palette and tells the listener; others and the current one are ignored. */
    public void setSelectedColor(int color) {
        // Dragging across one cell sends many moves; this keeps the listener to one call per
        // change of colour.
        if (indexOf(color) < 0 || (hasSelection && color == selectedColor)) {
            return;
        }
        selectedColor = color;
        hasSelection = true;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    private int indexOf(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        // Example: width 300 and 5 colours give cells 60 px wide; height 50 gives an inset of 4 px
        // at top and bottom.
        float cell = (float) getWidth() / colors.length;
        float inset = getHeight() * 0.08f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            boolean selected = hasSelection && colors[i] == selectedColor;
            canvas.drawRect(i * cell, selected ? 0 : inset, (i + 1) * cell, selected ? getHeight() : getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to pick, the touch is not consumed. Returning false on the down means no
        // later events of that gesture arrive.
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Example: x 250 on a 300 px view with 5 colours gives 250 * 5 / 300 = 4.16, cell 4.
            int index = (int) (event.getX() * colors.length / getWidth());
            // A finger dragged outside the view gives an index below 0 or past the end; the clamp
            // picks the first or last cell.
            setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, index))]);
            // One click per gesture, reported when the finger lifts.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
