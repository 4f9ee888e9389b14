// Stand-in for Alibaba's vlayout (com.alibaba.android.vlayout), which the registry doesn't serve: a small working
// replacement on the support RecyclerView. A helper lays out a run of consecutive items; the helpers take the adapter's positions in list order.
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {

    private int mItemCount;

    public int getItemCount() {
        return mItemCount;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    /** How many of the layout manager's spans the item at offset (from this helper's first item) takes. */
    protected abstract int getSpanSize(int offset, int totalSpans);

    /** Space around the item at offset, the last offset of this run being lastOffset. */
    protected abstract void getItemOffsets(Rect outRect, int offset, int lastOffset);
}
