// Stand-in for Alibaba's vlayout (com.alibaba.android.vlayout), which the registry doesn't serve: a small working
// replacement on the support RecyclerView. A GridLayoutManager whose span sizes and item spacing come from the layout helpers.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VirtualLayoutManager extends GridLayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /** Divisible by every column count up to 6. */
    private static final int TOTAL_SPANS = 60;

    private List<LayoutHelper> mHelpers = new ArrayList<>();
    private LayoutViewFactory mLayoutViewFactory;

    private final RecyclerView.ItemDecoration mDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int start = 0;
            for (LayoutHelper helper : mHelpers) {
                int count = helper.getItemCount();
                if (position >= start && position - start < count) {
                    int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
                    int last = (int) Math.min((long) count - 1, (long) itemCount - 1 - start);
                    helper.getItemOffsets(outRect, position - start, last);
                    return;
                }
                start += count;
            }
            outRect.set(0, 0, 0, 0);
        }
    };

    public VirtualLayoutManager(Context context) {
        this(context, VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        super(context, TOTAL_SPANS, orientation, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int start = 0;
                for (LayoutHelper helper : mHelpers) {
                    int count = helper.getItemCount();
                    if (position >= start && position - start < count) {
                        return helper.getSpanSize(position - start, TOTAL_SPANS);
                    }
                    start += count;
                }
                return TOTAL_SPANS;
            }
        });
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mHelpers = helpers == null ? new ArrayList<LayoutHelper>() : new ArrayList<>(helpers);
        getSpanSizeLookup().invalidateSpanIndexCache();
        requestLayout();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return Collections.unmodifiableList(mHelpers);
    }

    /**
     * Only kept: this stub makes no background views, unlike vlayout, which builds each helper's
     * background view with it.
     */
    public void setLayoutViewFactory(LayoutViewFactory factory) {
        mLayoutViewFactory = factory;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(mDecoration);
        view.addItemDecoration(mDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(mDecoration);
    }
}
