package com.pf.babytingrapidly.ui.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pf.support.FragmentPagerAdapter;

/**
 * 记住每一页Fragment的PagerAdapter，KPViewPagerTab用getFragment取当前页。
 */
public abstract class KPFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Maps position to the fragment last instantiated there. Entries are overwritten when a
     * position is instantiated again, but never removed.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

    public KPFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records whatever fragment the base class returns, new or reused, so the map follows the
        // current instance.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // detach后Fragment仍由FragmentManager保存，位置对应关系保留
    }

    /**
     * 第position页已创建的Fragment，还没创建时为null
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }
}
