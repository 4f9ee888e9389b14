/*
 * Serves as the abstract unit behind each pager page, keeping its tab data and lifecycle state and
 * offering empty hooks for subclasses. init links the frame to its KPFramePager and a header
 * scroll listener, which the header queries and onHeaderScroll rely on. setSelected turns
 * selection changes into onSelected or onDeSelected calls, and the loading and alert methods
 * forward to mLoadingAlertLayout.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;

/**
 * 项目主页pager使用，抽象的管理单元类
 * 
 */
public abstract class KPFrame {
  String tabName;
  int index;
  /**
   * Gates the selection callbacks in setSelected; until it is true only the flag is recorded.
   */
  boolean isCreated = false;
  boolean shouldPreload = false;
  boolean persistent = false;
  private Context mContext;
  private boolean isSelected;
  private OnHeaderScroollListener mListener;
  /**
   * Stays null until a subclass assigns it, as KPBaseFrame does in setContentView, so the show and
   * hide methods below do nothing before then.
   */
  protected LoadingAlertLayout mLoadingAlertLayout = null;
  private KPFramePager mGroup;
  View mContentView;

  public KPFrame(Context context, boolean shouldPreload) {
    this.mContext = context;
    this.shouldPreload = shouldPreload;
  }

  protected abstract View onCreateView(ViewGroup container);

  public void onCreate() {
  }

  protected void onDestory() {
  }

  protected void onScrollStart() {
  }

  protected void onScrollStopped() {
  }

  protected void onHeaderHeightChanged(int headerHeight, int tabHeight) {
  }

  protected void onSelected() {
  }

  protected void onDeSelected() {
  }

  /**
   * Fires a callback only on a real change of a created frame: selecting an already selected frame
   * calls nothing, and deselecting a selected one calls onDeSelected once.
   */
  void setSelected(boolean isSelected) {
    if (this.isSelected && !isSelected && isCreated) onDeSelected();
    if (!this.isSelected && isSelected && isCreated) onSelected();
    this.isSelected = isSelected;
  }

  public boolean isSelected() {
    return isSelected;
  }

  protected boolean isHeaderShow() {
    // Needs init to have run; mGroup is null before that.
    return mGroup.isHeaderShow();
  }

  protected int getHeaderScrollY() {
    return mGroup.getHeaderScrollY();
  }

  protected void onHeaderScroll(int scrollY){
    // Events reaching an unselected frame are dropped, so only the selected frame passes them to
    // the listener.
    if (!isSelected) return;
    if (mListener != null) mListener.onHeaderScroll(scrollY);
  }

  public Context getContext() {
    return mContext;
  }

  void init(KPFramePager group, OnHeaderScroollListener listener) {
    this.mListener = listener;
    this.mGroup = group;
  }

  public void showLoadingDialog() {
    if (mLoadingAlertLayout != null) mLoadingAlertLayout.showLoadingDialog();
  }

  public void dismissLoadingDialog() {
    if (mLoadingAlertLayout != null) mLoadingAlertLayout.dismissLoadingDialog();
  }

  public void showAlertView(String text) {
    if (mLoadingAlertLayout != null) mLoadingAlertLayout.showAlertView(text);
  }

  public void showAlertView(String text, int resId) {
    if (mLoadingAlertLayout != null) mLoadingAlertLayout.showAlertView(text, resId);
  }

  public void showAlertView(String text, int resId, String operateText, View.OnClickListener listener) {
    if (mLoadingAlertLayout != null) mLoadingAlertLayout.showAlertView(text, resId, operateText, listener);
  }

  public void showAlertView(String text, View.OnClickListener listener) {
    if (mLoadingAlertLayout != null) mLoadingAlertLayout.showAlertView(text, listener);
  }

  public void showAlertView(String text, View.OnClickListener listener, int drawableResId) {
    if (mLoadingAlertLayout != null) mLoadingAlertLayout.showAlertView(text, listener, drawableResId);
  }

  public void hideAlertView() {
    if (mLoadingAlertLayout != null) mLoadingAlertLayout.dismissAlertView();
  }

  public interface OnHeaderScroollListener {
    void onHeaderScroll(int scrollY);
  }
}
