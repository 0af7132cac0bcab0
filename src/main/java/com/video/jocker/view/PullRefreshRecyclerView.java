/*
 * RecyclerView that reports edge pulls and a near-end scroll position to one EdgeScrollListener.
 * onTouchEvent follows each drag by raw screen Y. Once the list cannot scroll further in the
 * finger's direction, it enters a pulling state and reports a distance for each move until lift or
 * cancel, which clears both states and calls onRelease. Pull-up moves still reach normal
 * scrolling, while pull-down moves are consumed. setEdgeScrollListener also attaches a scroll
 * listener that calls onNearBottom when the last visible row is three from the end.
 */
package com.video.jocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PullRefreshRecyclerView extends RecyclerView {
    public static final Companion Companion = new Companion();

    // 边缘滑动监听器
    private EdgeScrollListener edgeScrollListener;
    /**
     * Raw screen coordinates keep the distances independent of where the view itself sits.
     */
    private float lastRawY;  // 上一次拖动的Y坐标
    private boolean isPullingUp;  // 标记是否正在上拉
    private boolean isPullingDown;  // 标记是否正在下拉
    /**
     * Reset to zero on release, so each gesture's first move is recognised again.
     */
    private int moveCount = 0;// 移动事件计数

    // 接口定义，处理下拉、上拉和释放事件
    public interface EdgeScrollListener {
        void onPullDown(float distance);  // 下拉操作，distance为拖动距离
        void onPullUp(float distance);    // 上拉操作，distance为拖动距离
        void onRelease();                 // 松开操作，拖动释放
        void onNearBottom();                // 滚动到接近底部
    }

    // 伴生对象
    public static final class Companion {
    }


    public PullRefreshRecyclerView(Context context) {
        this(context, null, 0);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the scroll listener read the current field at scroll time, so a listener set later
     * takes effect there too.
     */
    private static EdgeScrollListener getEdgeScrollListener(PullRefreshRecyclerView pullRefreshRecyclerView) {
        return pullRefreshRecyclerView.edgeScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (edgeScrollListener == null) {
            return super.onTouchEvent(event);
        }

        // Cancel is treated like lift, so an interrupted gesture still clears the pull state and
        // calls onRelease.
        boolean isActionUp = (event != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL));
        boolean isActionMove = (event != null && (event.getAction() == MotionEvent.ACTION_MOVE));

        if (isActionUp) {
            isPullingUp = false;
            isPullingDown = false;
            if (edgeScrollListener != null) {
                edgeScrollListener.onRelease();
            }
            moveCount = 0;
        } else if (isActionMove) {
            moveCount += 1;
            // The first move only records its position, so no stale lastRawY left over from the
            // previous gesture is used.
            if (moveCount < 2) { // 第一次移动事件直接交给父类
                lastRawY = event.getRawY();
                return super.onTouchEvent(event);
            }

            // The move that finds an edge while the finger moves away from it only records the
            // start position, and the distance is reported from the next move on.
            if (!canScrollVertically(1) && !isPullingUp && event.getRawY() < lastRawY) {
                isPullingUp = true;
                lastRawY = event.getRawY();
                return super.onTouchEvent(event);
            } else if (!canScrollVertically(-1) && !isPullingDown && event.getRawY() > lastRawY) {
                isPullingDown = true;
                lastRawY = event.getRawY();
                return super.onTouchEvent(event);
            } else {
                if (isPullingUp) {
                    if (edgeScrollListener != null) {
                        // Positive while the finger moves up: lastRawY 500 then rawY 480 reports
                        // 20, and moving back down can give negative values while the state stays
                        // set.
                        edgeScrollListener.onPullUp(lastRawY - event.getRawY());  // 处理上拉
                    }
                    lastRawY = event.getRawY();
                    return super.onTouchEvent(event);
                } else if (isPullingDown) {
                    if (edgeScrollListener != null) {
                        // Moving down from rawY 300 to 340 reports 40.
                        edgeScrollListener.onPullDown(event.getRawY() - lastRawY);  // 处理下拉
                    }
                    lastRawY = event.getRawY();
                    // Unlike the pull-up branch, this skips super, so the list does not scroll on
                    // this move.
                    return true;
                }

            }
        }
        // Down events and moves outside any pull get normal list handling.
        return super.onTouchEvent(event);
    }

    public final void setEdgeScrollListener(EdgeScrollListener listener) {
        this.edgeScrollListener = listener;
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Other layout managers never trigger onNearBottom.
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    Adapter adapter = PullRefreshRecyclerView.this.getAdapter();
                    // Exact equality: with 20 items it fires only while position 17 is the last
                    // visible, possibly on several scroll callbacks in a row; a null adapter fires
                    // nothing.
                    boolean isReachingBottom = adapter != null && adapter.getItemCount() - 3 == lastVisibleItemPosition;
                    if (isReachingBottom) {
                        EdgeScrollListener listenerInstance = PullRefreshRecyclerView.getEdgeScrollListener(PullRefreshRecyclerView.this);
                        if (listenerInstance != null) {
                            listenerInstance.onNearBottom();
                        }
                    }
                }
            }
        });
    }
}
