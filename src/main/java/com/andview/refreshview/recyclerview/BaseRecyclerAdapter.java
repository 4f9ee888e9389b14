package com.andview.refreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在内容条目后面加一个加载更多底部View的RecyclerView Adapter。
 * 子类提供条目的数量、类型、创建与绑定；底部View占最后一个位置，类型为VIEW_TYPE_FOOTER。
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Subclass view types must never be -3, or those items would be created as the shared footer
     * view.
     */
    public static final int VIEW_TYPE_FOOTER = -3;

    protected View customLoadMoreView = null;

    public BaseRecyclerAdapter() {
    }

    /**
     * Wraps the single shared footer view. It is called only for VIEW_TYPE_FOOTER, so it must not
     * inflate its own view.
     */
    public abstract VH getCustomViewHolder(View view);

    public abstract int getAdapterItemViewType(int position);

    /**
     * isItem is always true when called from this class; the footer never reaches this method.
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public abstract boolean isItemFullSpan(int position);

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        // Setting or clearing the footer changes getItemCount by one, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return customLoadMoreView != null;
    }

    public boolean isFooter(int position) {
        // Every position at or past the content count is the footer. This is false for all
        // positions when no footer view is set.
        return hasFooter() && position >= getAdapterItemCount();
    }

    @Override
    public final int getItemCount() {
        return getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (isFooter(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return getAdapterItemViewType(position);
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // The same footer view is reused for every footer holder, and a view can have only one
            // parent. It is detached first, or adding it to a new holder would throw
            // IllegalStateException.
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            return getCustomViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // The footer holder is never bound; its content is driven through the footer view itself.
        if (!isFooter(position)) {
            onBindViewHolder(holder, position, true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The existing lookup is kept so span sizes set before attach still apply to ordinary
            // items. Only a layout manager present at attach time gets this lookup.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooter(position) || isItemFullSpan(position)) {
                        return grid.getSpanCount();
                    }
                    return old == null ? 1 : old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int position = holder.getLayoutPosition();
        // A staggered grid has no span lookup, so full span is set on each footer or full-span
        // view as it attaches.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (isFooter(position) || isItemFullSpan(position))) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
