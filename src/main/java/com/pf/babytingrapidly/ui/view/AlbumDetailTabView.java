/*
 * Row of equal-width tabs, each inflated from item_tab_album_detail and tagged with its index in
 * mItemViewList. The selected tab shows its icon and blue text; the others show list_title text
 * with the icon hidden. mCurrentIndex is -1 when nothing is selected. A click selects the tab and
 * then reports its index and name to OnTabClickListener.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;

/**
 * <pre>
 *     专辑详情页的tab栏
 *
 * </pre>
 */

public class AlbumDetailTabView extends LinearLayout implements View.OnClickListener {
    /**
     * Tab views in insertion order; a view's position here equals the index stored in its tag.
     */
    private ArrayList<View> mItemViewList = new ArrayList<>();
    /**
     * -1 means no tab is selected yet; the first tab added sets it to 0.
     */
    private int mCurrentIndex = -1;
    private int mUnderlineColor = 0xFFDCDCDC;
    private OnTabClickListener mOnTabClickListener;

    public AlbumDetailTabView(Context context, AttributeSet atttrs) {
        super(context, atttrs);
    }

    public void addTabItem(String tabItemName) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_album_detail, null);
        TextView itemName = (TextView) view.findViewById(R.id.item_name);
        View iIcon = view.findViewById(R.id.item_icon);
        iIcon.setVisibility(View.GONE);
        itemName.setText(tabItemName);
        // Width 0 with weight 1 shares the row equally, so 4 tabs each take a quarter.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        addView(view, lp);
        mItemViewList.add(view);
        // The view was just appended, so its index is size minus 1; onClick reads this tag back.
        view.setTag(mItemViewList.indexOf(view));
        // The first tab added after creation or after removeAllTabItem becomes selected, so one
        // tab is always highlighted once any tab exists.
        if (mItemViewList.size() == 1) {
            //添加的第一个选中
            setCurrentItem(0);
        }
        view.setOnClickListener(this);
    }

    /**
     * Resets the index first, so the next addTabItem selects tab 0 and setCurrentItem never
     * reaches for a removed view.
     */
    public void removeAllTabItem() {
        mCurrentIndex = -1;
        removeAllViews();
        mItemViewList.clear();
    }

    public void setOnTabClickListener(OnTabClickListener onClickListener) {
        mOnTabClickListener = onClickListener;
    }

    /**
     * The loop does not stop at a match, so when names repeat, the last matching tab ends up
     * selected.
     */
    public void setCurrentItemByName(String itemName) {
        for (int i = 0; i < mItemViewList.size(); i++) {
            View view = mItemViewList.get(i);
            TextView textView = (TextView) view.findViewById(R.id.item_name);
            if (textView.getText().toString().equals(itemName)) {
                setCurrentItem(i);
            }
        }
    }

    /**
     * Restyles the old tab back to normal, then styles the new one; indexes at or past the list
     * size are logged and ignored.
     */
    public void setCurrentItem(int index) {
        if (mItemViewList.size() <= index) {
            KPLog.w("无效的index");
            return;
        }
        // Reselecting the current tab is a no-op, which also skips resetting and restyling the
        // same view.
        if (index == mCurrentIndex) {
            //已经选中了，不再重复选中
            return;
        }

        if (mCurrentIndex != -1) {
            //重置上次选中的Tab文字颜色
            View lastSelectView = mItemViewList.get(mCurrentIndex);
            TextView itemName = (TextView) lastSelectView.findViewById(R.id.item_name);
            View icon = lastSelectView.findViewById(R.id.item_icon);
            itemName.setTextColor(getContext().getResources().getColor(R.color.list_title));
            icon.setVisibility(View.GONE);
        }

        View view = mItemViewList.get(index);
        TextView itemName = (TextView) view.findViewById(R.id.item_name);
        View iIcon = view.findViewById(R.id.item_icon);
        iIcon.setVisibility(View.VISIBLE);
        itemName.setTextColor(getContext().getResources().getColor(R.color.text_color_blue));
        mCurrentIndex = index;
    }

    public int getTabItemCount() {
        return mItemViewList.size();
    }

    /**
     * A click on an already-selected tab still reaches the listener, because setCurrentItem only
     * skips the restyling.
     */
    @Override
    public void onClick(View view) {
        int index = (int) view.getTag();
        setCurrentItem(index);
        TextView tv = (TextView) view.findViewById(R.id.item_name);
        // A listener must be set before any tab can be clicked.
        mOnTabClickListener.onClick(index, tv.getText().toString());
    }


    /**
     * Receives the clicked tab's index and its displayed text.
     */
    public interface OnTabClickListener {
        void onClick(int index, String name);
    }

}
