/*
 * Base for album story pages that send alert, toast and loading-dialog calls to the owning
 * AlbumStoryManagerFragment, set through setAlumStoryManager. Each override does nothing while no
 * manager is set, so calls made before the setter are dropped. getParentActivity returns the
 * manager's activity, or null.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.view.View;

/**
 * 专辑故事页Fragment的基类
 *   对常用的showAlertView, showToast, showLoadingDialog, dismissLoadingDialog以及getParentActivity()等方法进行覆写，
 *   这些覆写的实现是由父Fragment提供的，也就是AlbumStoryManagerFragment
 */

public abstract class BaseAlbumStoryFragment extends AbsRefreshPlayingFragment{

    protected AlbumStoryManagerFragment mAlbumStoryManagerFragment = null;
    /**
     * Must be called before the overrides below have any effect.
     */
    protected void setAlumStoryManager(AlbumStoryManagerFragment alumStoryManagerFragment) {
         this.mAlbumStoryManagerFragment = alumStoryManagerFragment;
    }

    @Override
    public void showAlertView(String alertText,View.OnClickListener reloadCallback){
        if(this.mAlbumStoryManagerFragment!=null){
            mAlbumStoryManagerFragment.showAlertView(alertText,reloadCallback);
        }
    }
    @Override
    public void hideAlertView(){
        if(this.mAlbumStoryManagerFragment!=null){
            mAlbumStoryManagerFragment.hideAlertView();
        }
    }

    @Override
    public void showToast(int stringId) {
        if(this.mAlbumStoryManagerFragment!=null){
            mAlbumStoryManagerFragment.showToast(stringId);
        }
    }

    @Override
    public void showToast(String stringId) {
        if(this.mAlbumStoryManagerFragment!=null){
            mAlbumStoryManagerFragment.showToast(stringId);
        }
    }

    @Override
    public void showLoadingDialog() {
        if(this.mAlbumStoryManagerFragment!=null){
            mAlbumStoryManagerFragment.showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if(this.mAlbumStoryManagerFragment!=null){
            mAlbumStoryManagerFragment.dismissLoadingDialog();
        }
    }

    protected Activity getParentActivity(){
        return this.mAlbumStoryManagerFragment!=null?this.mAlbumStoryManagerFragment.getActivity():null;
    }


    @Override
    public boolean isSingleTask() {
        // Every subclass reports itself as single-task unless it overrides this.
        return true;
    }
}
