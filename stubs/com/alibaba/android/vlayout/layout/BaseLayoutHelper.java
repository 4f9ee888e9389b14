// Stand-in for Alibaba's vlayout (com.alibaba.android.vlayout), which the registry doesn't serve: a small working
// replacement on the support RecyclerView. The base helper, with the listeners of its background view.
package com.alibaba.android.vlayout.layout;

import android.view.View;

public abstract class BaseLayoutHelper extends MarginLayoutHelper {

    public interface LayoutViewBindListener {
        void onBind(View layoutView, BaseLayoutHelper baseLayoutHelper);
    }

    public interface LayoutViewUnBindListener {
        void onUnbind(View layoutView, BaseLayoutHelper baseLayoutHelper);
    }

    protected LayoutViewBindListener mLayoutViewBindListener;
    protected LayoutViewUnBindListener mLayoutViewUnBindListener;

    /**
     * Never called in this stub, unlike vlayout's.
     */
    public void setLayoutViewBindListener(LayoutViewBindListener listener) {
        mLayoutViewBindListener = listener;
    }

    public void setLayoutViewUnBindListener(LayoutViewUnBindListener listener) {
        mLayoutViewUnBindListener = listener;
    }
}
