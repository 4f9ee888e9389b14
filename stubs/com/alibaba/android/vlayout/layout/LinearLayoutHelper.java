// Stand-in for Alibaba's vlayout (com.alibaba.android.vlayout), which the registry doesn't serve: a small working
// replacement on the support RecyclerView. Items one under another, full width, with a divider gap between them.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

public class LinearLayoutHelper extends BaseLayoutHelper {

    private int mDividerHeight;

    public LinearLayoutHelper() {
        this(0);
    }

    public LinearLayoutHelper(int dividerHeight) {
        this(dividerHeight, 0);
    }

    public LinearLayoutHelper(int dividerHeight, int itemCount) {
        mDividerHeight = dividerHeight;
        setItemCount(itemCount);
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    @Override
    protected int getSpanSize(int offset, int totalSpans) {
        return totalSpans;
    }

    @Override
    protected void getItemOffsets(Rect outRect, int offset, int lastOffset) {
        outRect.left = mMarginLeft + mPaddingLeft;
        outRect.right = mMarginRight + mPaddingRight;
        outRect.top = offset == 0 ? mMarginTop + mPaddingTop : mDividerHeight;
        outRect.bottom = offset == lastOffset ? mPaddingBottom + mMarginBottom : 0;
    }
}
