package com.pf.babytingrapidly.ui.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pf.babytingrapidly.R;

/**
 * 普通界面的基类：不建主界面框架，Fragment栈使用support库的Fragment（KPAbstractCompatFragment）。
 */
public abstract class KPAbstractCompatActivity extends KPAbstractActivity {

    /**
     * With no frame, the page area is null, so showNativePage, setBottomBarVisible and
     * finishSplash do nothing here.
     */
    @Override
    protected void initFrame(Bundle savedInstanceState) {
        // 普通界面由子类自己setContentView
    }

    /**
     * Support fragments take view animation resources from R.anim.
     */
    private static KPUIAnimations defaultCompatAnimations() {
        return new KPUIAnimations(R.anim.slide_left_in, R.anim.slide_left_out,
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * These take support Fragments, so they overload the base android.app.Fragment methods rather
     * than override them.
     */
    public void startFragment(int containerViewId, Fragment fragment) {
        startFragment(containerViewId, fragment, defaultCompatAnimations(), true);
    }

    public void startFragment(int containerViewId, Fragment fragment, KPUIAnimations animation) {
        startFragment(containerViewId, fragment, animation, true);
    }

    /**
     * 在containerViewId里替换为fragment；addToBackStack时返回键回到上一个页面
     */
    public void startFragment(int containerViewId, Fragment fragment, KPUIAnimations animation,
                              boolean addToBackStack) {
        if (fragment == null) {
            throw new RuntimeException("Fragment不能为空");
        }
        try {
            hideSoftInputWindow();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (animation != null) {
                ft.setCustomAnimations(animation.mEnterAnim, animation.mExitAnim,
                        animation.mPopEnterAnim, animation.mPopExitAnim);
            }
            ft.replace(containerViewId, fragment);
            if (addToBackStack) {
                // There is no single-task handling here; every start adds an untagged entry.
                ft.addToBackStack(null);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        }
        // This falls through to KPAbstractActivity, which checks the framework back stack and then
        // closes the activity.
        super.onBackPressed();
    }
}
