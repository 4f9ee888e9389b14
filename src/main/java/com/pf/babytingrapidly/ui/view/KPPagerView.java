/*
 * Turns a BaseAdapter into a ViewPager that scrolls endlessly when there are two or more items. It
 * does this by reporting a very large page count and mapping each page to item page % itemCount.
 * Views removed from the pager are cached and handed back to the BaseAdapter as convertView, and a
 * data-set observer refreshes the count and jumps back to the start page when the adapter changes.
 * Clicks on any page report the current item's index to OnItemClickListener.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class KPPagerView extends BaseViewPager implements View.OnClickListener {

    /**
     * Pages start near this value so there is room to swipe backwards. resetCurrentItem rounds it
     * down to a multiple of the item count; for example, 5 items give (999 / 5) * 5 = 995, which
     * maps to item 0.
     */
    private static final int START_ITEM_INDEX = 999;

    public KPPagerView(Context context) {
        super(context);
    }

    public KPPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Keeps three pages on each side of the current one attached; this is only applied when
        // the view is inflated from XML.
        setOffscreenPageLimit(3);
    }

    private int mItemCount = 0;
    private BaseAdapter mBaseAdapter = null;
    /**
     * Page views removed by destroyItem, waiting to be reused as convertView.
     */
    private ArrayList<View> mConvertViewCache = new ArrayList<View>();

    public void setBaseAdapter(BaseAdapter baseAdapter) {
        mItemCount = baseAdapter.getCount();
        mBaseAdapter = baseAdapter;
        // When the adapter's data changes, the cached count is refreshed first, because getCount
        // and the position mapping read it. The pages are then rebuilt and the pager returns to
        // its start page.
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                mItemCount = mBaseAdapter.getCount();
                PagerAdapter pagerAdapter = getAdapter();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    resetCurrentItem();
                }
            }
        });
        setAdapter(new PagerAdapter() {

            @Override
            public void startUpdate(View container) {
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int adapterPosition = position;
                // With one item or none, page and item positions are the same. Otherwise the
                // position wraps, so page 997 with 5 items shows item 2.
                if (mItemCount > 1) {
                    adapterPosition = position % mItemCount;
                }
                View convertView = null;
                if (mConvertViewCache.size() > 0) {
                    convertView = mConvertViewCache.remove(0);
                }
                View view = mBaseAdapter.getView(adapterPosition, convertView, container);
                if (view != null) {
                    view.setOnClickListener(KPPagerView.this);
                    container.addView(view, 0);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object != null && object instanceof View) {
                    View child = ((View) object);
                    container.removeView(child);
                    child.setOnClickListener(null);
                    mConvertViewCache.add(child);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged rebuild all pages.
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                if (mItemCount > 1) {
                    return 9999999;
                }
                return mItemCount;
            }
        });
        resetCurrentItem();
    }

    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }

    public interface OnItemClickListener {

        public void onItemClick(KPPagerView pager, View v, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        //计算当前的坐标
        int position = getCurrentItem();
        // Reports the pager's current item, wrapped into the item range, rather than the clicked
        // view's own position.
        if (mItemCount > 1) {
            position = position % mItemCount;
        }
        if (position >= 0) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(KPPagerView.this, v, position);
            }
        }
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        // Positions past the page count are folded back near the start page. For example, with 5
        // items and 9999999 pages, 10000005 becomes 6 + 995 = 1001.
        if (getAdapter().getCount() > 0 && position > getAdapter().getCount()) {
            position = position % getAdapter().getCount() + (START_ITEM_INDEX / mItemCount) * mItemCount;
        }
        super.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void setCurrentItem(int position) {
        if (getAdapter().getCount() > 0 && position > getAdapter().getCount()) {
            position = position % getAdapter().getCount() + (START_ITEM_INDEX / mItemCount) * mItemCount;
        }
        super.setCurrentItem(position);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the drawing slot of the current item with the last slot so that child is drawn on
        // top. The last slot draws the child at the current item's index, clamped to the last
        // index.
        int position = getCurrentItem();
        if (position < 0) {
            return i;
        }
        if (i == childCount - 1) {
            if (position > i) {
                position = i;
            }
            return position;
        }
        if (i == position) {
            return childCount - 1;
        }
        return i;
    }

    protected void resetCurrentItem() {
        if (mItemCount > 1) {
            // Jumps to the start page, which maps to item 0 when there are several items.
            setCurrentItem((START_ITEM_INDEX / mItemCount) * mItemCount);
        } else {
            setCurrentItem(0);
        }
    }
}
