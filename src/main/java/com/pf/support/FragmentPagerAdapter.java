package com.pf.support;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以android.app.Fragment为页面的PagerAdapter：每页一个Fragment，离开屏幕的页面只detach不销毁，
 * 回到该页时按tag（容器id + 页面id）找回原来的Fragment。
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 第position页的Fragment（只在该页第一次显示时调用）
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of each fragment's tag, so a ViewPager without an id cannot
        // find its fragments again.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // All adds, attaches and detaches of one update go into one transaction, committed in
        // finishUpdate.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // Re-attaching the detached fragment keeps its state; getItem is not called again for
            // that page.
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // Pages other than the current one start with menu and user-visible hint off.
        // setPrimaryItem turns them on for the shown page.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach destroys the view but keeps the fragment in the manager under its tag, so
        // instantiateItem can find it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss does not throw after the state is saved, but such a change
            // can be lost on restore.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            try {
                // Running pending transactions now gives new fragments their views right away,
                // which isViewFromObject needs.
                mFragmentManager.executePendingTransactions();
            } catch (IllegalStateException ignored) {
                // 正在执行别的事务时不能嵌套执行，留给下一帧
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved. The FragmentManager restores the fragments itself, and they
        // are found again by tag.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * 页面的唯一id，默认是位置
     */
    public long getItemId(int position) {
        return position;
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    protected FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    protected static String makeFragmentName(int viewId, long id) {
        // Example: position 2 in container id V gives "android:switcher:V:2". Changing this format
        // loses fragments restored under the old tags.
        return "android:switcher:" + viewId + ":" + id;
    }
}
