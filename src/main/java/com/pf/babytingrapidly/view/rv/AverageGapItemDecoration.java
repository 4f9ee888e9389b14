package com.pf.babytingrapidly.view.rv;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格列表的等间距分隔：列与列之间gapHorizontal，行与行之间gapVertical，左右两边edgePadding（单位dp），
 * 每一列分到的留白相同，所以每列宽度相等。头部、底部条目不加间距。
 */
public class AverageGapItemDecoration extends RecyclerView.ItemDecoration {

    private final int mGapHorizontal;
    private final int mGapVertical;
    private final int mEdgePadding;

    public AverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp, float edgePaddingDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 5dp at density 1.5 is 7.5, which becomes 8.
        mGapHorizontal = (int) (gapHorizontalDp * density + 0.5f);
        mGapVertical = (int) (gapVerticalDp * density + 0.5f);
        mEdgePadding = (int) (edgePaddingDp * density + 0.5f);
    }

    /**
     * 真正的内容条目数，子类可以去掉头部、底部
     */
    protected int getActualItemCount(RecyclerView.Adapter adapter) {
        return adapter.getItemCount();
    }

    /**
     * Subclasses return true for header and footer items; those get zero offsets below.
     */
    protected boolean isHeaderOrFooter(RecyclerView parent, int itemPosition) {
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null
                || isHeaderOrFooter(parent, position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            // The span index comes from the SpanSizeLookup, so items spanning several columns
            // still get their real starting column.
            column = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            } else {
                // When the staggered layout params are not there yet, the column is guessed from
                // the position.
                column = position % spanCount;
            }
        }
        getItemOffsets(outRect, position, column, spanCount);
    }

    /**
     * 第column列（共spanCount列）的条目的四边留白
     */
    protected void getItemOffsets(Rect outRect, int position, int column, int spanCount) {
        // Every column gets the same total left+right space, which keeps column widths equal.
        // Example: edge 10, gap 8, 3 columns gives eachSpace (20+16)/3 = 12. Offsets are 10/2, 6/6
        // and 2/10, so each inner gap is 2+6 = 8. The division truncates, so when the sum is not a
        // multiple of spanCount the gaps can differ by a pixel.
        int eachSpace = (2 * mEdgePadding + (spanCount - 1) * mGapHorizontal) / spanCount;
        int left = mEdgePadding + column * (mGapHorizontal - eachSpace);
        int right = eachSpace - left;
        // Only positions below spanCount get the top gap. Every item gets gapVertical at the
        // bottom, so rows are spaced by one gap.
        int top = position < spanCount ? mGapVertical : 0;
        outRect.set(left, top, right, mGapVertical);
    }
}
