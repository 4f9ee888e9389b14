package com.pf.babytingrapidly.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页的PagerAdapter（support库Fragment）：每页的Fragment向TabPagerListener要，标题可以随时更新。
 */
public class NewCommonTabPagerAdapter extends FragmentPagerAdapter {

    public interface TabPagerListener {
        Fragment getFragment(int position);
    }

    private final int mCount;
    private List<String> mTitles;
    private final Context mContext;
    private TabPagerListener mListener;

    public NewCommonTabPagerAdapter(FragmentManager fm, int count, List<String> titles, Context context) {
        super(fm);
        mCount = count;
        mTitles = titles == null ? new ArrayList<String>() : titles;
        mContext = context;
    }

    public void setListener(TabPagerListener listener) {
        mListener = listener;
    }

    /**
     * 更新标签标题（如作品数变化后）
     */
    public void setTitles(List<String> titles) {
        // Only the titles change; the page count stays as constructed. notifyDataSetChanged lets
        // the tab strip read the new titles.
        mTitles = titles == null ? new ArrayList<String>() : titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Set the listener before the pager asks for pages.
        return mListener == null ? null : mListener.getFragment(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position >= 0 && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
