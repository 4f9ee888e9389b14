/*
 * Item decoration that treats the last adapter position as the load-more footer, so that gaps are
 * spread over the real items only.
 */
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;

import com.pf.babytingrapidly.view.rv.AverageGapItemDecoration;

public class XRefreshItemDecoration extends AverageGapItemDecoration {

    public XRefreshItemDecoration(float paddingLeft, float paddingTop, float paddingRight) {
        super(paddingLeft, paddingTop, paddingRight);
    }

    @Override
    protected int getActualItemCount(RecyclerView.Adapter adapter) {
        // One slot is taken by the footer. For example, an adapter reporting 10 items gives 9 real
        // items; an empty adapter gives -1.
        return adapter.getItemCount() - 1;
    }

    @Override
    protected boolean isHeaderOrFooter(RecyclerView parent, int itemPosition) {
        // With 10 items, position 9 is at or past the count of 9, so it is treated as the footer.
        return (itemPosition >= getActualItemCount(parent.getAdapter()));
    }
}
