/*
 * Lays a full-window overlay over an activity that dims everything except a rounded hole over one
 * target view. A white box beside the hole holds a title and a message. The constructor builds the
 * box and the setters fill its two text views. onLayout places the box and onDraw paints the dim
 * layer and cuts the hole; both use getTargetRect, which recomputes the target's position on every
 * call. The overlay consumes every touch, and dismiss takes it out of its parent and reports to
 * the listener.
 */
package tooltip;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A guide overlay over the whole window: it dims everything but a hole around the target view
 * and shows a title and a message next to it. With dismissType 2 touching the target clicks it
 * and closes the overlay; other touches do nothing.
 */
public class TipDialog extends FrameLayout {

    /**
     * Called from dismiss with the target view, whether or not the overlay was still attached.
     */
    public interface DismissListener {
        void onDismiss(View view);
    }

    /**
     * 1 centres the box horizontally on the target; any other value aligns the box's left edge
     * with the target's left edge.
     */
    public int gravity;
    /**
     * Only 2 is acted on: a press inside the target then clicks the target and dismisses the
     * overlay.
     */
    public int dismissType;
    /**
     * May stay null; dismiss checks it before calling.
     */
    public DismissListener dismissListener;
    public final View target;
    private final LinearLayout messageBox;
    private final TextView titleView;
    private final TextView contentView;
    private final Paint dimPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public TipDialog(Activity activity, View target, Object unused) {
        super(activity);
        this.target = target;
        density = activity.getResources().getDisplayMetrics().density;
        // A FrameLayout skips onDraw by default, so drawing must be enabled for the dim layer and
        // the hole to appear.
        setWillNotDraw(false);
        // The overlay draws into its own bitmap, so the CLEAR paint erases only this view's pixels
        // and the window beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(0xB3000000);
        // CLEAR sets the pixels under the round rect to fully transparent, which undoes the dim
        // paint drawn just before it.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        messageBox = new LinearLayout(activity);
        messageBox.setOrientation(LinearLayout.VERTICAL);
        messageBox.setBackgroundColor(Color.WHITE);
        // 12 dp of padding converted to pixels, e.g. 24 px at density 2.
        int padding = (int) (12 * density);
        messageBox.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.DKGRAY);
        messageBox.addView(titleView);
        messageBox.addView(contentView);
        // The box keeps its measured size; onLayout sets its position.
        addView(messageBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTextSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setContentTextSize(int sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleTypeFace(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    public void setContentTypeFace(Typeface typeface) {
        contentView.setTypeface(typeface);
    }

    /**
     * The target's rect in this overlay's coordinates.
     */
    public RectF getTargetRect() {
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        // Both positions are window coordinates, so their difference is the target's offset inside
        // this overlay, which is what drawing and touch coordinates use.
        float left = targetLocation[0] - ownLocation[0];
        float top = targetLocation[1] - ownLocation[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the message box sits below the target when there is room, otherwise above it
        RectF rect = getTargetRect();
        int boxWidth = messageBox.getMeasuredWidth();
        int boxHeight = messageBox.getMeasuredHeight();
        float x = gravity == 1 ? rect.centerX() - boxWidth / 2f : rect.left;
        // Clamps the box inside the overlay's width: with width 1080, box 400 and target centre
        // 1000, x goes from 800 to 680. A box wider than the overlay ends up at 0.
        x = Math.max(0, Math.min(x, getWidth() - boxWidth));
        float margin = 8 * density;
        // With density 2 the margin is 16 px. If the target bottom is 1500, the box is 300 high
        // and the overlay is 1920 high, then 1816 ≤ 1920 and y is 1516. With a bottom of 1700 the
        // box goes above the target at top − 316. No clamp is applied to y.
        float y = rect.bottom + margin + boxHeight <= getHeight() ? rect.bottom + margin : rect.top - margin - boxHeight;
        messageBox.layout((int) x, (int) y, (int) x + boxWidth, (int) y + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dim layer covers the whole overlay. The message box is a child, so it is drawn after
        // onDraw and sits on top of the dim layer.
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        RectF rect = getTargetRect();
        float radius = 8 * density;
        canvas.drawRoundRect(rect, radius, radius, holePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press itself is checked, so a press inside the target clicks it at once,
        // without waiting for the release.
        if (event.getAction() == MotionEvent.ACTION_DOWN && dismissType == 2
                && getTargetRect().contains(event.getX(), event.getY())) {
            target.performClick();
            dismiss();
        }
        // Returning true for every event keeps all touches, including those that do not dismiss,
        // away from the views beneath.
        return true;
    }

    public void dismiss() {
        // Stops any view animation still running on the overlay before it leaves the hierarchy.
        clearAnimation();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The listener runs on every call, even when the overlay has no ViewGroup parent, so
        // calling dismiss twice reports twice.
        if (dismissListener != null) {
            dismissListener.onDismiss(target);
        }
    }
}
