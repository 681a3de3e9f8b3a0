/*
 * Stand-in for the smarteist auto image slider's SliderView (not served by any registry): shows one
 * page of its adapter at a time, moves on a horizontal swipe, and auto-advances as a Runnable
 * posted on its handler every scrollTimeInMillis ms.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout implements Runnable {
    public Handler handler;
    public int scrollTimeInMillis = 2000;
    public SliderViewAdapter adapter;
    public OnSliderPageListener pageListener;
    public IndicatorAnimations indicatorAnimation;
    public SliderAnimations transformAnimation;
    public int autoCycleDirection;
    private int currentPage;
    private float downX;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only stored; this stub draws no page indicator, unlike the library, which animates its
     * indicator with this type.
     */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
    }

    /**
     * Only stored; pages are swapped without any transform, unlike the library, which applies this
     * page transformer.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    /**
     * Stored but never read: run() always advances forward, while the library can also cycle
     * backwards or back and forth.
     */
    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInMillis = seconds * 1000;
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        adapter.sliderView = this;
        showPage(0);
    }

    public void setCurrentPageListener(OnSliderPageListener listener) {
        pageListener = listener;
    }

    public int getCurrentPagePosition() {
        return currentPage;
    }

    public void setCurrentPagePosition(int position) {
        showPage(position);
        if (pageListener != null) {
            pageListener.onSliderPageChanged(currentPage);
        }
    }

    @SuppressWarnings("unchecked")
    void showPage(int position) {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            currentPage = 0;
            return;
        }
        currentPage = Math.max(0, Math.min(adapter.getCount() - 1, position));
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, currentPage);
        addView(holder.itemView);
    }

    @Override
    public void run() {
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentPagePosition((currentPage + 1) % adapter.getCount());
        }
        handler.postDelayed(this, scrollTimeInMillis);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (adapter != null && adapter.getCount() > 0 && Math.abs(dx) > getWidth() / 4f) {
                    int count = adapter.getCount();
                    setCurrentPagePosition((currentPage + (dx < 0 ? 1 : count - 1)) % count);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public interface OnSliderPageListener {
        void onSliderPageChanged(int position);
    }
}
