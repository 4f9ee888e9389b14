/*
 * Serves as the base for RecyclerView adapters over a list of story-and-user entries that
 * subclasses own. Subclasses supply the list, item count, holders, full-span rule and position
 * lookup. It handles paging against a total count, and on attach it finds the nearest XRefreshView
 * ancestor. It reports refresh and load-more completion to that view and turns loading off once
 * the list reaches the total. While attached it is registered with EventBus, so story-update and
 * delete events redraw or remove the matching row. Attach and detach must pair, because
 * registration happens on attach and unregistration on detach.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.util.ObjectUtils;
import com.pf.babytingrapidly.babyshow.event.DeleteStoryEvent;
import com.pf.babytingrapidly.babyshow.event.StoryUpdateEvent;
import com.pf.babytingrapidly.net.handler.PraiseResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestPraise;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.view.rv.AverageGapItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BabyShowBaseStoryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int INVALID_POS = -1;

    /**
     * Starts at Integer.MAX_VALUE so hasMore reports true until a real total arrives through
     * refreshData or setTotalCount.
     */
    private int totalCount = Integer.MAX_VALUE;
    private XRefreshView mRefreshView;

    private RecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Replaces the whole list: clears it, refills it from the input, then stops the refresh
     * animation and checks whether paging is done. A null list from the subclass is an error.
     */
    public List<USStoryAndUserInfo> refreshData(int totalCount, List<USStoryAndUserInfo> storyAndUserInfoList) {
        setTotalCount(totalCount);

        List<USStoryAndUserInfo> storyList = getStoryList();
        if (storyList == null) {
            throw new RuntimeException("getStoryList()故事列表不能为空");
        }
        storyList.clear();
        if (storyAndUserInfoList != null) {
            addWithCheck(storyAndUserInfoList, storyList);
        }
        // Notified for new data and for null input alike, since the list was cleared.
        notifyDataSetChanged();
        if (mRefreshView != null) {
            mRefreshView.stopRefresh(true);
        }
        checkLoadComplete();
        return storyList;
    }

    protected void addWithCheck(List<USStoryAndUserInfo> fromList, List<USStoryAndUserInfo> storyList) {
        // A null source counts as zero entries. Entries whose usStory is null are dropped, so the
        // list can end up shorter than the input.
        int size = fromList != null ? fromList.size() : 0;
        for (int i = 0; i < size; i++) {
            if (fromList.get(i).usStory != null) {
                storyList.add(fromList.get(i));
            }
        }
    }

    private void checkLoadComplete() {
        // Only ever switches loading off. Nothing here switches it back on when a later refresh
        // brings more data.
        if (!hasMore()) {//根据hasMore控制加载更多
            if (mRefreshView != null) {
                mRefreshView.setLoadComplete(true);//关闭加载功能
            }
        }
    }

    /**
     * 加载更多
     */
    public List<USStoryAndUserInfo> appendLoadMoreData(List<USStoryAndUserInfo> storyAndUserInfoList) {
        // Adds no notify call of its own, so the caller must tell the RecyclerView about the new
        // rows.
        List<USStoryAndUserInfo> storyList = getStoryList();
        if (storyList == null) {
            throw new RuntimeException("getStoryList()故事列表不能为空");
        }

        if (storyAndUserInfoList != null) {
            addWithCheck(storyAndUserInfoList, storyList);
        }

        if (mRefreshView != null) {
            mRefreshView.stopLoadMore(false);
        }

        checkLoadComplete();
        return storyList;
    }

    public List<USStoryAndUserInfo> appendLoadMoreDataAndRefresh(List<USStoryAndUserInfo> storyAndUserInfoList) {
        List<USStoryAndUserInfo> storyList = getStoryList();
        // Unlike appendLoadMoreData, this also throws on an empty list, so it only works after
        // some data has been loaded. It notifies only when the input is non-null.
        if (ObjectUtils.isEmpty(storyList)) {
            throw new RuntimeException("getStoryList()故事列表不能为空");
        }

        if (storyAndUserInfoList != null) {
            addWithCheck(storyAndUserInfoList, storyList);
            notifyDataSetChanged();
        }

        if (mRefreshView != null) {
            mRefreshView.stopLoadMore();
        }

        checkLoadComplete();
        return storyList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both framework entry points pass true for loadThumbImg, so thumbnails load on every
        // normal create and bind.
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int i) {
        onBindViewHolder(holder, i, true);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // EventBus rejects a second registration of the same object, so attaching without a
        // matching detach fails.
        EventBus.getDefault().register(this);
        mRecyclerView = recyclerView;
        ViewParent parent = mRecyclerView;
        // A decoration is added only when the RecyclerView has none, so re-attaching does not
        // stack gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            mItemDecoration = getItemDecoration();
            if (mItemDecoration != null) {
                recyclerView.addItemDecoration(mItemDecoration);
            }
        }
        // Walks up the view tree from the RecyclerView and takes the first XRefreshView ancestor.
        // If none is found, mRefreshView stays null and every paging call skips it.
        do {
            parent = parent.getParent();
            if (parent instanceof XRefreshView) {
                mRefreshView = (XRefreshView) parent;
                mRefreshView.stopRefresh();
                mRefreshView.stopLoadMore();

                mRefreshView.setPreLoadCount(5);// 设置自动预加载值为5
                break;
            }
        } while (parent != null);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregistering here balances the registration in onAttachedToRecyclerView. The refresh
        // view's bottom load-more time listener is cleared before the reference is dropped.
        EventBus.getDefault().unregister(this);
        if (mRefreshView != null) {
            if (mItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mItemDecoration);
            }
            mRecyclerView = null;
        }
        if (mRefreshView != null) {
            mRefreshView.setOnBottomLoadMoreTime(null);
            mRefreshView = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        //设置StaggeredGridLayout布局模式下item是否占一列
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered-grid rows are affected: each attached row is set full-width or
        // single-column through isItemFullSpan, using its layout position.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(isItemFullSpan(position));
        }
    }

    public void refreshStoryItem(final USStoryAndUserInfo usStoryAndUserInfo) {
        if (usStoryAndUserInfo != null) {
            // A lookup result of INVALID_POS or below, or a detached adapter, skips the update.
            final int i = findAdapterPosition(usStoryAndUserInfo);
            // The notify is posted to the RecyclerView's message queue.
            if (i > INVALID_POS && mRecyclerView != null) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(i);
                    }
                });
            }
        }
    }

    public void refreshBabyShowRemove(final USStoryAndUserInfo usStoryAndUserInfo) {
        if (usStoryAndUserInfo != null) {
            final int i = findAdapterPosition(usStoryAndUserInfo);
            if (i > INVALID_POS && mRecyclerView != null) {
                // The 800 ms delay holds the row on screen briefly before removal; the position is
                // looked up again when the removal runs.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The story may have moved or gone within the delay, so the position is
                        // found again. The row is removed only if the list actually held the
                        // entry.
                        int pos = findAdapterPosition(usStoryAndUserInfo);
                        if (pos > INVALID_POS && getStoryList().remove(usStoryAndUserInfo)) {
                            notifyItemRemoved(pos);
                        }
                    }
                }, 800);
            }
        }
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        // Default equal 8-unit gaps. A subclass may override this and return null to attach no
        // decoration.
        return new AverageGapItemDecoration(8.0F, 8.0F, 8.0F);
    }

    // ---override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean loadThumbImg);

    public abstract void onBindViewHolder(VH holder, final int i, boolean loadThumbImg);

    public abstract int getAdapterItemCount();

    public abstract List<USStoryAndUserInfo> getStoryList();

    public abstract boolean isItemFullSpan(int position);

    /**
     * Must return INVALID_POS or a smaller value when the entry is not in the list; any larger
     * value is used as an adapter position.
     */
    public abstract int findAdapterPosition(USStoryAndUserInfo usStoryAndUserInfo);

    protected void praise(USStoryAndUserInfo usStoryAndUserInfo) {
        // The success callback does nothing and default tips are allowed, so feedback comes only
        // from the handler's default behaviour.
        RequestPraise request = new RequestPraise(usStoryAndUserInfo, 0);
        request.setOnResponseListener(new PraiseResponseHandler() {
            @Override
            public void onPraiseSuc(USStoryAndUserInfo usStoryAndUserInfo) {
            }

            @Override
            public boolean canShowDefaultTip() {
                return true;
            }
        });
        request.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(StoryUpdateEvent event) {
        USStoryAndUserInfo storyAndUserInfo = event.getUsStoryAndUserInfo();
        // Updates the matching entry in the list from the event. refreshStoryItem ignores a null
        // result, so a story not in this list causes no redraw.
        USStoryAndUserInfo usStoryAndUserInfo = storyAndUserInfo.updateSameStoryIfExistInList(getStoryList());
        refreshStoryItem(usStoryAndUserInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteStory(DeleteStoryEvent deleteStoryEvent) {
        long storyId = deleteStoryEvent.getStoryId();
        // Looks the story up by id, then removes it after the delay in refreshBabyShowRemove; an
        // id not in this list does nothing.
        USStoryAndUserInfo usStoryAndUserInfo = USStoryAndUserInfo.findStoryById(storyId, getStoryList());
        refreshBabyShowRemove(usStoryAndUserInfo);
    }

    public boolean hasMore() {
        // For example, 20 loaded of a total of 20 gives false, and checkLoadComplete then turns
        // loading off.
        return getStoryList() != null && getStoryList().size() < totalCount;
    }
}
