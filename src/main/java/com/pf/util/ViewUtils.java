package com.pf.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * View相关的小工具：分隔线、列表平滑滚到某一条、判断触摸点是否落在View上。
 */
public class ViewUtils {

    /**
     * 一条占满宽度、高8dp的浅灰色分隔条
     */
    public static View getDividerView(Context context) {
        View line = new View(context);
        // The cast truncates, e.g. 8dp at density 2.75 gives 22px.
        int height = (int) (8 * context.getResources().getDisplayMetrics().density);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        line.setBackgroundColor(0xfff5f5f5);
        return line;
    }

    public static void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        smoothMoveToPosition(recyclerView, position, 0);
    }

    /**
     * 平滑滚动，使第position条停在列表顶部往下offset像素处
     */
    public static void smoothMoveToPosition(RecyclerView recyclerView, int position, final int offset) {
        if (recyclerView == null || position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers use the default scroll, and the offset is ignored.
        if (!(manager instanceof LinearLayoutManager)) {
            recyclerView.smoothScrollToPosition(position);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // The target aligns to the top edge of the list.
                return SNAP_TO_START;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // A positive offset leaves the item offset pixels below the top, e.g. 20 stops it
                // 20px down.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + offset;
            }
        };
        scroller.setTargetPosition(position);
        manager.startSmoothScroll(scroller);
    }

    /**
     * 触摸点（屏幕坐标）是否在view的显示范围内
     */
    public static boolean isTouched(View view, MotionEvent event) {
        if (view == null || event == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Raw event coordinates are compared with the view's screen position, edges included. Only
        // a VISIBLE view can match; INVISIBLE and GONE views never do.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
