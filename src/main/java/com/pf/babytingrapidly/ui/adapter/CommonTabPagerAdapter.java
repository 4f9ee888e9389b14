package com.pf.babytingrapidly.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.pf.babytingrapidly.database.entity.DiscoverItem;
import com.pf.support.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页的PagerAdapter（android.app.Fragment）：页数和标题来自构造参数，每页的Fragment向TabPagerListener要。
 */
public class CommonTabPagerAdapter extends FragmentPagerAdapter {

    public interface TabPagerListener {
        Fragment getFragment(int position);
    }

    private int mCount;
    private List<String> mTitles;
    private final Context mContext;
    private TabPagerListener mListener;
    private ArrayList<DiscoverItem> mPageListInfos;

    public CommonTabPagerAdapter(FragmentManager fm, int count, List<String> titles, Context context) {
        super(fm);
        // The page count is fixed here. A shorter title list gives empty titles for the remaining
        // pages.
        mCount = count;
        mTitles = titles == null ? new ArrayList<String>() : titles;
        mContext = context;
    }

    public void setListener(TabPagerListener listener) {
        mListener = listener;
    }

    /**
     * 每一页对应的数据（发现页的各个分类）
     */
    public void setPageListInfos(ArrayList<DiscoverItem> pageListInfos) {
        mPageListInfos = pageListInfos;
    }

    public ArrayList<DiscoverItem> getPageListInfos() {
        return mPageListInfos;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages come only from the listener, so set it before the pager asks for pages.
        return mListener == null ? null : mListener.getFragment(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index outside the title list gives an empty title instead of throwing.
        return position >= 0 && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
