// Stand-in for Alibaba's vlayout (com.alibaba.android.vlayout), which the registry doesn't serve: a small working
// replacement on the support RecyclerView. An adapter that hands its layout helpers to the VirtualLayoutManager.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class VirtualLayoutAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected VirtualLayoutManager mLayoutManager;

    public VirtualLayoutAdapter(VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mLayoutManager.setLayoutHelpers(helpers);
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return mLayoutManager.getLayoutHelpers();
    }
}
