/*
 * Lets a subclass set its layout after construction: onCreateView always returns a blank
 * placeholder view, and setContentView later inflates the real layout and swaps it into the
 * placeholder's slot in its parent. The inflated view becomes mContentView, which findViewById
 * searches, and the root from which the loading and alert layout is looked up.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;

public abstract class KPBaseFrame extends KPFrame {
  private View mViewStub;

  public KPBaseFrame(Context context) {
    super(context, false);
    mViewStub = new View(context);
  }

  @Override
  protected final View onCreateView(ViewGroup aContainer) {
    return mViewStub;
  }

  protected void setContentView(int layoutResID) {
    // 如果原有基础layout不为空先替换
    View resultView;
    ViewParent parent = mViewStub.getParent();
    if(parent != null && parent instanceof ViewGroup) {
      ViewGroup container = (ViewGroup) parent;
      // Taken before removal so the new view keeps the placeholder's position among its siblings.
      int insertIndex = container.indexOfChild(mViewStub);
      resultView = LayoutInflater.from(getContext()).inflate(layoutResID, container, false);
      container.removeView(mViewStub);
      container.addView(resultView, insertIndex);
    } else {
      resultView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
    }
    
    mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(resultView);
    mContentView = resultView;
  }

  protected View findViewById(int resId) {
    if (mContentView != null) { return mContentView.findViewById(resId); }
    return null;
  }

  public Resources getResources() {
    return getContext().getResources();
  }
}
