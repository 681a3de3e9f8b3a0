/*
 * Shows a PuzzleLayout with one PieceTransform per area, paired by index, so piece i always covers
 * area i. Touch runs a small state machine kept in mode. A down near an inner line starts
 * MOVE_LINE, and a down on a piece starts DRAG. A second finger on the selected piece starts ZOOM,
 * and holding still for SWAP_DELAY turns DRAG into SWAP. On release, the view swaps images, clears
 * the selection on a repeated tap, animates the piece back to fill its area, or keeps its new
 * matrix. onDraw paints the pieces, the floating swap image, the lines and then the selection
 * outline with handle bars.
 */
package maa.orenji.photo_collage_photo_editor.ui.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import util.PieceTransform;

/**
 * Shows a PuzzleLayout with one image per area. Touch selects, pans and zooms a piece, swaps two
 * pieces after a long hold, and moves inner lines.
 */
public class PuzzleView extends View {
    /**
     * Hit radius in px around an inner line. Lines are tested before pieces, so a touch within 40
     * px of an inner line moves the line rather than selecting a piece.
     */
    private static final float LINE_TOUCH_EXTRA = 40;
    /**
     * Moving more than SWAP_SLOP px from the down point cancels the pending swap. Moving more than
     * TAP_SLOP px only marks the gesture as moved, so a move between 3 and 10 px still allows a
     * swap.
     */
    private static final float SWAP_SLOP = 10;
    private static final float TAP_SLOP = 3;
    private static final long SWAP_DELAY = 500;

    private enum Mode { NONE, DRAG, ZOOM, MOVE_LINE, SWAP }

    public interface OnPieceSelectedListener {
        void onPieceSelected(PieceTransform piece, int index);
    }

    public PuzzleLayout puzzleLayout;
    public final List<PieceTransform> pieces = new ArrayList<>();
    public PieceTransform selectedPiece;
    public PieceTransform replacingPiece;
    /**
     * Holds the selection from before the last down; onUp compares it with the new selection to
     * spot a second tap on the same piece.
     */
    public PieceTransform previousPiece;
    public Line handlingLine;
    /**
     * Pieces whose areas border handlingLine, collected once on down and moved with the line for
     * the whole gesture.
     */
    public List<PieceTransform> handlingPieces = new ArrayList<>();

    private final RectF bounds = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint swapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineSize = 4;
    private int lineColor = Color.WHITE;
    private int selectedLineColor = 0xFF99BBFB;
    private int handleBarColor = 0xFF99BBFB;
    private int backgroundColor = Color.TRANSPARENT;
    private float piecePadding;
    private float pieceRadian;
    private int animateDuration = 300;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private boolean touchEnable = true;
    private OnPieceSelectedListener onPieceSelectedListener;

    private Mode mode = Mode.NONE;
    private float downX, downY, lastX, lastY;
    private float startDistance;
    private final PointF midPoint = new PointF();
    private boolean moved;
    /**
     * Runs SWAP_DELAY ms after a down on a piece. It acts only if the gesture is still in DRAG,
     * because movement, zoom and up all remove it first. It drops any drag offset by restoring the
     * matrix saved at down.
     */
    private final Runnable swapRunnable = () -> {
        if (mode == Mode.DRAG && selectedPiece != null) {
            selectedPiece.matrix.set(selectedPiece.previousMatrix);
            mode = Mode.SWAP;
            invalidate();
        }
    };

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPaints();
        // This alpha of 160 out of 255 is only applied to the held image while swapping.
        swapPaint.setAlpha(160);
    }

    private void applyPaints() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineSize);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(selectedLineColor);
        selectedPaint.setStrokeWidth(lineSize);
        handleBarPaint.setStyle(Paint.Style.STROKE);
        handleBarPaint.setColor(handleBarColor);
        // Handle bars are three times the line width with round caps, so they stand out over the
        // line they sit on.
        handleBarPaint.setStrokeWidth(lineSize * 3);
        handleBarPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first size pass the bounds are empty, and relayout then falls back to a 1000
        // x 1000 square.
        bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        relayout();
    }

    private void relayout() {
        if (puzzleLayout == null) {
            return;
        }
        puzzleLayout.setOuterBounds(bounds.width() > 0 && bounds.height() > 0 ? bounds : new RectF(0, 0, 1000, 1000));
        // The order matters: setOuterBounds drops every line and area and leaves a single area,
        // layout() cuts it, and only then can padding and corner radius reach the new areas.
        puzzleLayout.layout();
        puzzleLayout.setPadding(piecePadding);
        puzzleLayout.setRadian(pieceRadian);
        for (int i = 0; i < pieces.size(); i++) {
            // Each piece is rebound by index to the new area and re-cropped to fill it, so any pan
            // or zoom the user made is lost.
            pieces.get(i).area = puzzleLayout.getArea(i);
            pieces.get(i).fillArea();
        }
        invalidate();
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        // Pieces and selection are cleared before switching so that no piece keeps pointing at an
        // area of the old layout.
        pieces.clear();
        resetSelection();
        this.puzzleLayout = layout;
        relayout();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    public void addPiece(Bitmap bitmap) {
        // Each new piece takes the next unused area index, so the order of the bitmaps follows the
        // areas' order, top row first and then left to right.
        if (puzzleLayout == null || pieces.size() >= puzzleLayout.getAreaCount()) {
            return;
        }
        PieceTransform piece = new PieceTransform(toDrawable(bitmap), puzzleLayout.getArea(pieces.size()), new Matrix());
        piece.fillArea();
        pieces.add(piece);
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    private Drawable toDrawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setFilterBitmap(true);
        return drawable;
    }

    /**
     * Gives the selected piece a new image with a fresh centre crop; nothing without a selection.
     */
    public void setImage(Bitmap bitmap, String path) {
        // A null bitmap is ignored in the same way as a missing selection.
        if (selectedPiece == null || bitmap == null) {
            return;
        }
        selectedPiece.setDrawable(toDrawable(bitmap));
        selectedPiece.path = path;
        selectedPiece.fillArea();
        invalidate();
    }

    public boolean hasSelectedPiece() {
        return selectedPiece != null;
    }

    public void resetSelection() {
        // Removing the callback keeps a pending swap from firing after the selection is gone.
        removeCallbacks(swapRunnable);
        selectedPiece = null;
        handlingLine = null;
        replacingPiece = null;
        previousPiece = null;
        handlingPieces.clear();
        mode = Mode.NONE;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        // applyPaints rebuilds all the stroke paints, so the handle bar width stays at three times
        // lineSize.
        applyPaints();
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        applyPaints();
        invalidate();
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        applyPaints();
        invalidate();
    }

    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
        applyPaints();
        invalidate();
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.onPieceSelectedListener = listener;
    }

    public void setPiecePadding(float padding) {
        this.piecePadding = padding;
        if (puzzleLayout != null) {
            puzzleLayout.setPadding(padding);
            // Padding changes each area's inset, so every piece is re-cropped to its smaller or
            // larger area.
            for (PieceTransform piece : pieces) {
                piece.fillArea();
            }
        }
        invalidate();
    }

    public float getPiecePadding() {
        return piecePadding;
    }

    public void setPieceRadian(float radian) {
        this.pieceRadian = radian;
        if (puzzleLayout != null) {
            // Only the corner radius changes here, so the pieces keep their current matrices.
            puzzleLayout.setRadian(radian);
        }
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        for (PieceTransform piece : pieces) {
            piece.draw(canvas);
        }
        if (mode == Mode.SWAP && selectedPiece != null) {
            // the held piece follows the finger, unclipped and half transparent
            canvas.save();
            canvas.translate(lastX - downX, lastY - downY);
            canvas.concat(selectedPiece.matrix);
            // The alpha goes back to 255 because the same drawable is also drawn opaque by
            // piece.draw in the loop above.
            selectedPiece.drawable.setAlpha(swapPaint.getAlpha());
            selectedPiece.drawable.draw(canvas);
            selectedPiece.drawable.setAlpha(255);
            canvas.restore();
        }
        if (needDrawLine) {
            for (Line line : puzzleLayout.getLines()) {
                canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, linePaint);
            }
        }
        if (needDrawOuterLine) {
            for (Line line : puzzleLayout.getOuterLines()) {
                canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, linePaint);
            }
        }
        if (selectedPiece != null && mode != Mode.SWAP) {
            Area area = selectedPiece.area;
            canvas.drawPath(area.getPath(), selectedPaint);
            // The bar's half length is lineSize * 5 but never more than a quarter of the side. For
            // example, with lineSize 4 the half length is 20 px, and on a 60 px side it becomes 15
            // px, giving a 30 px bar centred on the side.
            float half = lineSize * 5;
            for (Line line : area.getLines()) {
                // Outer lines cannot move, so only sides lying on inner lines get a handle.
                if (!puzzleLayout.getLines().contains(line)) {
                    continue;
                }
                PointF[] side = area.getSide(line);
                float length = (float) Math.hypot(side[1].x - side[0].x, side[1].y - side[0].y);
                if (length == 0) {
                    continue;
                }
                float ux = (side[1].x - side[0].x) / length * Math.min(half, length / 4);
                float uy = (side[1].y - side[0].y) / length * Math.min(half, length / 4);
                float cx = (side[0].x + side[1].x) / 2;
                float cy = (side[0].y + side[1].y) / 2;
                canvas.drawLine(cx - ux, cy - uy, cx + ux, cy + uy, handleBarPaint);
            }
        }
    }

    private PieceTransform pieceAt(float x, float y) {
        // The first piece in list order whose area contains the point wins.
        for (PieceTransform piece : pieces) {
            if (piece.contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    private Line lineAt(float x, float y) {
        for (Line line : puzzleLayout.getLines()) {
            if (line.contains(x, y, LINE_TOUCH_EXTRA)) {
                return line;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, as in the picker cells, events go to the default View handling.
        if (!touchEnable || puzzleLayout == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only when the second finger lands inside the selected piece. The
                // swap timer is cancelled, the current matrix becomes the base for scaling, and
                // moved is set so the release is not taken as a tap.
                if (event.getPointerCount() == 2 && (mode == Mode.DRAG || mode == Mode.NONE)
                        && selectedPiece != null && selectedPiece.contains(event.getX(1), event.getY(1))) {
                    removeCallbacks(swapRunnable);
                    selectedPiece.cancelAnimation();
                    selectedPiece.recordMatrix();
                    startDistance = distance(event);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = Mode.ZOOM;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the zoom. The remaining finger does nothing
                // until the next down because the mode is NONE.
                if (mode == Mode.ZOOM) {
                    mode = Mode.NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onUp(event.getX(), event.getY());
                break;
        }
        return true;
    }

    private void onDown(float x, float y) {
        downX = lastX = x;
        downY = lastY = y;
        moved = false;
        replacingPiece = null;
        handlingPieces.clear();
        // Lines are checked before pieces, so a touch on a line never changes the selection.
        handlingLine = lineAt(x, y);
        if (handlingLine != null) {
            mode = Mode.MOVE_LINE;
            for (PieceTransform piece : pieces) {
                if (piece.contains(handlingLine)) {
                    handlingPieces.add(piece);
                }
            }
            return;
        }
        previousPiece = selectedPiece;
        selectedPiece = pieceAt(x, y);
        if (selectedPiece == null) {
            mode = Mode.NONE;
        } else {
            selectedPiece.cancelAnimation();
            // The matrix saved here is the base for DRAG. Each move rebuilds the matrix from it
            // plus the total offset from the down point, not from the previous move.
            selectedPiece.recordMatrix();
            mode = Mode.DRAG;
            postDelayed(swapRunnable, SWAP_DELAY);
        }
        invalidate();
    }

    private void onMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (Math.hypot(x - downX, y - downY) > SWAP_SLOP && mode == Mode.DRAG) {
            removeCallbacks(swapRunnable);
        }
        if (Math.hypot(x - downX, y - downY) > TAP_SLOP) {
            moved = true;
        }
        switch (mode) {
            case DRAG:
                selectedPiece.matrix.set(selectedPiece.previousMatrix);
                selectedPiece.matrix.postTranslate(x - downX, y - downY);
                break;
            case ZOOM:
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    float scale = distance(event) / startDistance;
                    selectedPiece.matrix.set(selectedPiece.previousMatrix);
                    selectedPiece.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
                break;
            case MOVE_LINE:
                // Line moves use the step since the last event, because the line's position builds
                // up move by move. A step the layout rejects is lost, since lastX and lastY still
                // advance.
                moveLine(handlingLine.direction == Line.Direction.HORIZONTAL ? y - lastY : x - lastX);
                break;
            case SWAP:
                // replacingPiece is the piece under the finger other than the held one, or null
                // when the finger is over the held piece or empty space.
                replacingPiece = null;
                PieceTransform under = pieceAt(x, y);
                if (under != selectedPiece) {
                    replacingPiece = under;
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
    }

    private void moveLine(float offset) {
        // The area centres are taken before the move, while the areas still have their old size.
        List<PointF> centers = new ArrayList<>();
        for (PieceTransform piece : handlingPieces) {
            centers.add(new PointF(piece.area.centerX(), piece.area.centerY()));
        }
        // A rejected move leaves the areas as they were, so the pieces are not touched.
        if (!puzzleLayout.moveLine(handlingLine, offset)) {
            return;
        }
        // the pieces beside the line follow their areas and keep covering them
        for (int i = 0; i < handlingPieces.size(); i++) {
            PieceTransform piece = handlingPieces.get(i);
            piece.matrix.postTranslate((piece.area.centerX() - centers.get(i).x) / 2, (piece.area.centerY() - centers.get(i).y) / 2);
            // Each piece gets the fill matrix of its resized area, and that matrix is recorded as
            // the new base, so any pan or zoom on these pieces is lost.
            piece.matrix.set(piece.getFillMatrix());
            piece.recordMatrix();
        }
    }

    private void onUp(float x, float y) {
        removeCallbacks(swapRunnable);
        lastX = x;
        lastY = y;
        // Releasing over empty space or over the held piece itself ends the swap without a change.
        if (mode == Mode.SWAP && selectedPiece != null) {
            PieceTransform target = pieceAt(x, y);
            if (target != null && target != selectedPiece) {
                swap(selectedPiece, target);
            }
        } else if (selectedPiece != null && mode != Mode.MOVE_LINE) {
            // A second still tap on the piece that was already selected clears the selection. For
            // example, the first tap selects the piece with previousPiece null; the next tap finds
            // previousPiece equal to selectedPiece and deselects it.
            if (!moved && selectedPiece == previousPiece && Math.hypot(x - downX, y - downY) <= TAP_SLOP) {
                selectedPiece = null;
            } else if (!selectedPiece.isFilledArea()) {
                // If panning or zooming left part of the area uncovered, the piece animates back
                // to cover it over animateDuration ms.
                selectedPiece.moveToFillArea(this, animateDuration);
            } else {
                selectedPiece.recordMatrix();
            }
        }
        mode = Mode.NONE;
        replacingPiece = null;
        // The listener fires after every release that leaves a selection, including swaps and line
        // moves. The index is the piece's position in the list, which is also its area index.
        if (selectedPiece != null && onPieceSelectedListener != null) {
            onPieceSelectedListener.onPieceSelected(selectedPiece, pieces.indexOf(selectedPiece));
        }
        handlingLine = null;
        handlingPieces.clear();
        invalidate();
    }

    /**
     * Only the drawables and paths are exchanged, so each PieceTransform keeps its area and list
     * position. Both pieces then get a fresh fill crop.
     */
    private void swap(PieceTransform a, PieceTransform b) {
        Drawable drawable = a.drawable;
        String path = a.path;
        a.setDrawable(b.drawable);
        a.path = b.path;
        b.setDrawable(drawable);
        b.path = path;
        a.fillArea();
        b.fillArea();
    }

    /**
     * This gives the span between the first two pointers. For example, fingers 100 px apart at the
     * start and 150 px apart now give a scale of 1.5 about the midpoint.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
