/*
 * Keeps an ordered list of stickers, drawn bottom to top through each sticker's matrix, plus one
 * current sticker that gets a white border and corner handles. Touches pass through onDown, onMove
 * and onUp under a small mode state: drag, two-finger scale and rotate, or handle. Each gesture
 * snapshots the matrix at its start into downMatrix and rebuilds the matrix from that snapshot on
 * every move, so changes do not accumulate. A down that misses every handle and sticker returns
 * false, leaving the gesture to the views underneath. On a delete tap the view only calls
 * OnStickerDeletedListener; it removes nothing itself.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import maa.orenji.photo_collage_photo_editor.R;
import stickerkit.BitmapStickerIcon;
import stickerkit.Sticker;
import stickerkit.StickerOperationListener;

/**
 * Holds the stickers of the free editor: draws them through their matrices, lets the user select,
 * drag, scale and rotate them (two fingers or the zoom handle) and delete them (delete handle).
 */
public class StickerView extends FrameLayout {

    public interface OnStickerDeletedListener {
        void onStickerDeleted(Sticker sticker);
    }

    /**
     * MODE_NONE ignores moves; each other mode names what the following moves change.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_TWO_FINGERS = 2;
    private static final int MODE_ICON = 3;

    // The current sticker: the last one added or touched.
    public Sticker activeSticker;
    // Scratch point filled by Sticker.mapCenterPoint.
    public PointF midPoint = new PointF();

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> defaultIcons = new ArrayList<>();
    /**
     * Handles of the current sticker; addSticker and a touch on a sticker reset this to the two
     * defaults, undoing any setIcons.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean needToScale;
    private OnStickerDeletedListener deletedListener;
    private StickerOperationListener operationListener;

    private int mode = MODE_NONE;
    private BitmapStickerIcon touchedIcon;
    /**
     * Gesture snapshot: the matrix, pivot, first touch and the starting distance and angle; moves
     * scale by the distance ratio and rotate by the angle difference against these.
     */
    private final Matrix downMatrix = new Matrix();
    private final PointF pivot = new PointF();
    private float downX;
    private float downY;
    private long downTime;
    private float oldDistance;
    private float oldRotation;
    /**
     * How far a finger may travel, in pixels, and still count as a tap.
     */
    private final int touchSlop;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this no sticker would be painted.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        // Handle radius 14dp, e.g. 28px at density 2; delete sits on the left-top corner, zoom on
        // the right-bottom.
        float radius = 14 * density;
        defaultIcons.add(new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_icon_delete),
                BitmapStickerIcon.LEFT_TOP, BitmapStickerIcon.ACTION_DELETE, radius));
        defaultIcons.add(new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_icon_zoom),
                BitmapStickerIcon.RIGHT_BOTTOM, BitmapStickerIcon.ACTION_ZOOM, radius));
        icons = new ArrayList<>(defaultIcons);
    }

    public Sticker getCurrentSticker() {
        return activeSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setOnStickerDeletedListener(OnStickerDeletedListener listener) {
        deletedListener = listener;
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        operationListener = listener;
    }

    /**
     * Replaces the shown handles; an empty list hides the handles and the border.
     */
    public void setIcons(List icons) {
        // Copied, so later changes to the caller's list do not reach the view.
        this.icons = new ArrayList<BitmapStickerIcon>(icons);
        invalidate();
    }

    /**
     * Capture mode: while on, no border and no handles are drawn.
     */
    public void setNeedToScale(boolean needToScale) {
        this.needToScale = needToScale;
        invalidate();
    }

    /**
     * Puts the sticker on top, centred and scaled down (never up) to fit half the view, and makes
     * it the current sticker.
     */
    public StickerView addSticker(Sticker sticker) {
        // Any earlier transform is dropped, so a re-added sticker starts over.
        sticker.matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            // Example: view 1000x800, sticker 600x200 gives min(1, 500/600, 400/200) = 0.833, a
            // 500x167 sticker translated to (250, 316.7). Before layout, with width or height 0,
            // the sticker stays at its own size at the top-left.
            float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
            sticker.matrix.postScale(scale, scale);
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                    (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        activeSticker = sticker;
        icons = new ArrayList<>(defaultIcons);
        if (operationListener != null) {
            // No touch caused the addition, so the event is null.
            operationListener.onStickerAdded(this, null);
        }
        invalidate();
        return this;
    }

    /**
     * Removes the sticker and leaves its matrix as it is; a removed current sticker leaves no
     * current sticker.
     */
    public void removeSticker(Sticker sticker) {
        // The deleted listener is not called from here.
        stickers.remove(sticker);
        if (activeSticker == sticker) {
            activeSticker = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Stickers are still drawn in capture mode; only the frame is skipped, and only drawn for
        // a current sticker still in the list.
        if (needToScale || activeSticker == null || icons.isEmpty() || !stickers.contains(activeSticker)) {
            return;
        }
        // Corners are LT, RT, LB, RB, so the lines go LT→RT→RB→LB→LT, a closed outline that
        // follows rotation.
        float[] c = activeSticker.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            // Placing on each draw keeps the handle's x and y on the latest corners, which onUp's
            // hit test relies on.
            icon.place(c);
            icon.draw(canvas);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        // Handles are tested before stickers and only for the current sticker; the first icon
        // whose circle holds the point wins.
        if (activeSticker == null || icons.isEmpty() || !stickers.contains(activeSticker)) {
            return null;
        }
        float[] corners = activeSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            icon.place(corners);
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Searched from the end, so where stickers overlap the top-most drawn one is hit.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Degrees in (-180, 180]; a difference of ±360 across that seam yields the same rotation
        // matrix.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event, x, y);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger only turns an ongoing drag or handle gesture into scale and
                // rotate, using pointers 0 and 1 with their midpoint as pivot; the new snapshot
                // keeps whatever the drag already did.
                if (activeSticker != null && mode != MODE_NONE && event.getPointerCount() >= 2) {
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);
                    pivot.set((x + x1) / 2f, (y + y1) / 2f);
                    oldDistance = distance(x, y, x1, y1);
                    oldRotation = rotation(x, y, x1, y1);
                    downMatrix.set(activeSticker.matrix);
                    mode = MODE_TWO_FINGERS;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event, x, y);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger does not start a new drag.
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                onUp(event, x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean onDown(MotionEvent event, float x, float y) {
        // Each down starts clean, so a gesture without a proper up does not carry over.
        mode = MODE_NONE;
        downX = x;
        downY = y;
        downTime = event.getEventTime();
        touchedIcon = findIcon(x, y);
        if (touchedIcon != null) {
            // For the zoom handle the pivot is the sticker's mapped centre and the reference is
            // the finger's distance and angle from it; a delete handle also enters MODE_ICON, but
            // its moves change nothing.
            mode = MODE_ICON;
            downMatrix.set(activeSticker.matrix);
            activeSticker.getMappedCenter(pivot);
            oldDistance = distance(pivot.x, pivot.y, x, y);
            oldRotation = rotation(pivot.x, pivot.y, x, y);
            return true;
        }
        Sticker hit = findSticker(x, y);
        if (hit == null) {
            // Falls through to the views below (the photo view and its touch handler).
            return false;
        }
        // The touched sticker becomes current but keeps its place in the draw order.
        activeSticker = hit;
        icons = new ArrayList<>(defaultIcons);
        downMatrix.set(hit.matrix);
        mode = MODE_DRAG;
        if (operationListener != null) {
            operationListener.onStickerSelected(this, event);
        }
        invalidate();
        return true;
    }

    private void onMove(MotionEvent event, float x, float y) {
        if (activeSticker == null) {
            return;
        }
        Matrix matrix = activeSticker.matrix;
        // Snapshot plus total offset since the down, e.g. down at (100,100), now at (130,90)
        // translates by (30,-10).
        if (mode == MODE_DRAG) {
            matrix.set(downMatrix);
            matrix.postTranslate(x - downX, y - downY);
        } else if (mode == MODE_TWO_FINGERS && event.getPointerCount() >= 2) {
            float x1 = event.getX(1);
            float y1 = event.getY(1);
            // Current over starting finger distance, e.g. 200px then 300px gives 1.5; a zero start
            // keeps scale 1 instead of dividing by zero.
            float scale = oldDistance > 0 ? distance(x, y, x1, y1) / oldDistance : 1f;
            matrix.set(downMatrix);
            // Scale, then rotate, both around the pivot fixed at the gesture start.
            matrix.postScale(scale, scale, pivot.x, pivot.y);
            matrix.postRotate(rotation(x, y, x1, y1) - oldRotation, pivot.x, pivot.y);
        } else if (mode == MODE_ICON && touchedIcon.action == BitmapStickerIcon.ACTION_ZOOM) {
            float scale = oldDistance > 0 ? distance(pivot.x, pivot.y, x, y) / oldDistance : 1f;
            matrix.set(downMatrix);
            matrix.postScale(scale, scale, pivot.x, pivot.y);
            matrix.postRotate(rotation(pivot.x, pivot.y, x, y) - oldRotation, pivot.x, pivot.y);
        } else {
            // Nothing changed, so no redraw.
            return;
        }
        invalidate();
    }

    private void onUp(MotionEvent event, float x, float y) {
        // Delete fires only if the finger lifts still inside the handle's circle, so sliding off
        // cancels.
        if (mode == MODE_ICON && touchedIcon.action == BitmapStickerIcon.ACTION_DELETE
                && activeSticker != null && touchedIcon.contains(x, y)) {
            // The listener removes the sticker.
            if (deletedListener != null) {
                deletedListener.onStickerDeleted(activeSticker);
            }
        } else if (mode == MODE_DRAG && distance(downX, downY, x, y) < touchSlop
                && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
            if (operationListener != null) {
                operationListener.onStickerClicked(this, event);
            }
        }
        mode = MODE_NONE;
        touchedIcon = null;
        invalidate();
    }
}
