/*
 * Adds load-more to pull-to-refresh: on first layout it finds the first ListView among its
 * descendants, then tries a load when scrolling stops or when a release ends an upward drag longer
 * than the touch slop. A load starts only if the last row is visible, no load is running and a
 * listener is set; it sets the loading flag, shows the footer and calls onLoad. The caller must
 * call setLoading(false) when the data arrives, otherwise every later attempt is refused.
 */
package com.eltania.zhwmtransfer.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltania.zhwmtransfer.R;

/**
 * 下拉刷新 + 上拉加载更多: 列表滚到最后一项(或在最后一项时上拉)时显示底部 footer 并回调 onLoad().
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private static final String LOADING_TEXT = "加载中...";

    /**
     * Public so callers can swap the loading text for an end message, which keeps the footer
     * attached when loading ends.
     */
    public TextView pull_to_refresh_loadmore_text;
    private View footer;
    private ListView listView;
    private OnLoadListener listener;
    private boolean loading;
    private float downY;
    private int touchSlop;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
        pull_to_refresh_loadmore_text = (TextView) footer.findViewById(R.id.pull_to_refresh_loadmore_text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs once children exist; if no list is found it repeats on each layout until
        // one is.
        if (listView == null) {
            listView = findList(this);
            if (listView != null) {
                // Replaces any scroll listener the list already had.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            load();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                    }
                });
            }
        }
    }

    /**
     * Depth-first in child order: a ListView nested inside an earlier child is found before one
     * that is a later direct child.
     */
    private ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent handles the event first, so the pull-to-refresh gesture keeps working; this
        // method only records vertical travel.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 上拉
                if (downY - ev.getY() > touchSlop) {
                    // Moving the finger up makes downY larger than the release Y, e.g. down at 800
                    // and up at 760 with a slop of 24 gives 40 > 24 and tries a load.
                    load();
                }
                break;
        }
        return handled;
    }

    /** 列表在最后一项、未在加载中且有监听时开始加载 */
    private void load() {
        // Positions run from 0 to getCount() - 1, so with 10 rows the check passes only while row
        // 9 is on screen.
        if (listView != null && listView.getAdapter() != null && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getCount() - 1
                && !loading && listener != null) {
            // The flag is set before onLoad so that any trigger during or after the call is
            // refused until setLoading(false).
            setLoading(true);
            listener.onLoad();
        }
    }

    /** 加载中显示 footer; 结束时移除 footer, 除非调用者已把文字改成了结束语(如"我也是有底线的哦") */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Without a list only the flag changes, so calling setLoading(true) before the first
        // layout still blocks loads.
        if (listView == null) {
            return;
        }
        if (loading) {
            pull_to_refresh_loadmore_text.setText(LOADING_TEXT);
            // Prevents a second copy of the footer when loading starts again while the footer is
            // still attached.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footer, null, false);
            }
            // 定位到最后一条数据, 列表底部对齐后 footer 可见
            listView.setSelection(listView.getCount() - 2);
        } else if (LOADING_TEXT.equals(pull_to_refresh_loadmore_text.getText().toString())) {
            // Comparing with LOADING_TEXT works because setLoading(true) always resets the text to
            // it, so any other text was set by the caller.
            listView.removeFooterView(footer);
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
