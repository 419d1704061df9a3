/*
 * Lays its children side by side, each as wide as the container, and pages between them by
 * scrolling its own content horizontally. It takes over a touch once horizontal travel passes the
 * touch slop, drags the content with the finger, and on release picks the previous, next or same
 * page from fling speed or distance. It then animates there with a Scroller that computeScroll
 * advances each frame. curScreen holds the page index; the listener hears each change, plus one
 * extra call with the page count when a forward swipe happens on the last page.
 */
package com.eltania.zhwmtransfer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向滑动切换子页面(引导页). 页面改变时回调 onViewChange(index);
 * 在最后一页继续向左滑时回调 onViewChange(页数), 即超过最后一页的序号.
 */
public class SwitchLayout extends ViewGroup {

    /**
     * Fling threshold in pixels per second, matching the velocity computed over 1000 ms on
     * release.
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnViewChangeListener listener;
    private int curScreen;
    private float downX;
    private float lastX;
    private int touchSlop;

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the container's own measure specs, so every page is measured to the
            // full available size.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i spans x from i*width to (i+1)*width, e.g. width 1080 puts page 2 at
            // 2160–3240, and scrollX 2160 shows it.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each step scrolls and requests another frame, so drawing
        // keeps calling this until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well because the drag distance on release is measured from
                // downX even when a child received the DOWN.
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动时由自己处理
                return Math.abs(ev.getX() - downX) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running snap so the page follows the finger from its current
                // position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Content moves against the finger: a finger moving left by 30 px gives lastX - x
                // = 30 and scrolls 30 px to the right.
                scrollBy((int) (lastX - x), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float dx = downX - x;
                // dx is positive for a leftward swipe. With width 1080 the limit is 270, so a slow
                // rightward drag of 300 px (dx = -300) goes back a page, while one of 200 px snaps
                // back unless velocity exceeds 600.
                if (velocityX > SNAP_VELOCITY || dx < -getWidth() / 4) {
                    snapToScreen(curScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY || dx > getWidth() / 4) {
                    // On the last page this reports getChildCount(); snapToScreen then clamps to
                    // the same page and, with curScreen unchanged, reports nothing more.
                    if (curScreen == getChildCount() - 1 && listener != null) {
                        // 滑过最后一页
                        listener.onViewChange(getChildCount());
                    }
                    snapToScreen(curScreen + 1);
                } else {
                    snapToScreen(curScreen);
                }
                // Released at the end of each gesture, so the next touch obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /** 滚动到指定页 */
    private void snapToScreen(int whichScreen) {
        // Clamps to existing pages, so going back from page 0 or forward from the last one stays
        // put.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // Duration in ms is twice the distance in pixels, e.g. 540 px takes 1080 ms; a zero delta
        // gives a zero-length scroll.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        if (whichScreen != curScreen) {
            curScreen = whichScreen;
            if (listener != null) {
                listener.onViewChange(curScreen);
            }
        }
        // Requests a redraw, which starts the computeScroll steps of the new animation.
        invalidate();
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }
}
