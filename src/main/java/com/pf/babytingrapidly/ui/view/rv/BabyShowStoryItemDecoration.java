package com.pf.babytingrapidly.ui.view.rv;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pf.babytingrapidly.view.rv.AverageGapItemDecoration;

/**
 * 宝宝秀作品网格的等间距分隔；子类可以在handleDecorationAtAdapterPosition里单独处理某些位置
 * （如Banner），返回true表示已处理。
 */
public class BabyShowStoryItemDecoration extends AverageGapItemDecoration {

    public BabyShowStoryItemDecoration(float gapHorizontalDp, float gapVerticalDp, float edgePaddingDp) {
        super(gapHorizontalDp, gapVerticalDp, edgePaddingDp);
    }

    protected boolean handleDecorationAtAdapterPosition(Rect outRect, View view, RecyclerView parent,
                                                        RecyclerView.State state, int position) {
        return false;
    }

    /**
     * 条目在网格里的位置（去掉不占格子的条目后），默认与adapter位置相同
     */
    protected int getVisualPosByAdapterPos(int position) {
        return position;
    }

    /**
     * 参与网格排列的条目总数，默认全部
     */
    protected int adjustItemTotalCount(int position, int count) {
        return count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (handleDecorationAtAdapterPosition(outRect, view, parent, state, position)) {
            return;
        }
        int visualPos = getVisualPosByAdapterPos(position);
        if (visualPos >= adjustItemTotalCount(position, parent.getAdapter().getItemCount())) {
            // 超出网格的条目（加载更多的底部）不加间距
            outRect.set(0, 0, 0, 0);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
