/*
 * Wraps a plain RecyclerView adapter so that it can carry the XRefreshView load-more footer. The
 * constructor fits in the footer view and subscribes to the inner adapter, so every change the
 * inner adapter reports is passed on through this wrapper. Creation, binding, view types, ids and
 * item count are delegated to the inner adapter, with positions passed through unchanged.
 * Lifecycle callbacks also reach the inner adapter, except for XRefreshViewHolder instances, which
 * hold the footer and belong to the wrapper.
 */
package com.andview.refreshview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshViewKPFooter;

public class XRefreshRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends
        BaseRecyclerAdapter<VH> {

    /**
     * The wrapped adapter. It is fixed at construction and never null afterwards.
     */
    private RecyclerView.Adapter<VH> innerAdapter;

    public XRefreshRecyclerViewAdapter(Context context, RecyclerView.Adapter<VH> adapter) {
          super();
        innerAdapter = adapter;
        if (innerAdapter == null) {
            // Fails fast, before the observer is registered and before any delegate method can
            // reach the adapter.
            throw new IllegalArgumentException("adapter can't be null!!!");
        }
        // customLoadMoreView, inherited from the base adapter, is given this footer.
        customLoadMoreView = new XRefreshViewKPFooter(context);
        // Each inner change is repeated on the wrapper with the same positions and counts; a move
        // is reported as a full data change rather than as a ranged move.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        // XRefreshViewHolder marks the footer holder that the wrapper created, so only holders
        // made by the inner adapter reach it.
        if (!(holder instanceof XRefreshViewHolder)) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        if (!(holder instanceof XRefreshViewHolder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        if (!(holder instanceof XRefreshViewHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(VH holder) {
        boolean result = super.onFailedToRecycleView(holder);
        if (!(holder instanceof XRefreshViewHolder)) {
            // The result stays true only when both the base adapter and the inner adapter agree
            // that the view may be recycled.
            result &= innerAdapter.onFailedToRecycleView(holder);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return innerAdapter.getItemId(position);
    }

    @Override
    public VH getCustomViewHolder(View view) {
        // Unchecked cast: the footer holder is returned as VH so that it can travel through the
        // generic adapter API.
        return (VH) new XRefreshViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getAdapterItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public boolean isItemFullSpan(int position) {
        // No item spans the full row.
        return false;
    }
}
