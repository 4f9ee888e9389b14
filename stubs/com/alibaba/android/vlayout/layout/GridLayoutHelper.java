// Stand-in for Alibaba's vlayout (com.alibaba.android.vlayout), which the registry doesn't serve: a small working
// replacement on the support RecyclerView. Items in a grid of spanCount columns, with gaps between columns and rows.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

public class GridLayoutHelper extends BaseLayoutHelper {

    private final int mSpanCount;
    private int mHGap;
    private int mVGap;

    public GridLayoutHelper(int spanCount) {
        this(spanCount, 0);
    }

    public GridLayoutHelper(int spanCount, int itemCount) {
        mSpanCount = Math.max(1, spanCount);
        setItemCount(itemCount);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setHGap(int hGap) {
        mHGap = hGap;
    }

    public void setVGap(int vGap) {
        mVGap = vGap;
    }

    public void setGap(int gap) {
        mHGap = gap;
        mVGap = gap;
    }

    @Override
    protected int getSpanSize(int offset, int totalSpans) {
        // One column per item, so a short last row stays short, unlike vlayout's default
        // auto-expand.
        return Math.max(1, totalSpans / mSpanCount);
    }

    @Override
    protected void getItemOffsets(Rect outRect, int offset, int lastOffset) {
        int column = offset % mSpanCount;
        int row = offset / mSpanCount;
        int lastRow = lastOffset / mSpanCount;
        int edgeLeft = mMarginLeft + mPaddingLeft;
        int edgeRight = mMarginRight + mPaddingRight;
        // Each column gives up the same width: the edges and gaps are shared out evenly.
        int total = edgeLeft + edgeRight + mHGap * (mSpanCount - 1);
        int each = total / mSpanCount;
        outRect.left = edgeLeft + column * (mHGap - each);
        outRect.right = each - outRect.left;
        outRect.top = row == 0 ? mMarginTop + mPaddingTop : mVGap;
        outRect.bottom = row == lastRow ? mPaddingBottom + mMarginBottom : 0;
    }
}
