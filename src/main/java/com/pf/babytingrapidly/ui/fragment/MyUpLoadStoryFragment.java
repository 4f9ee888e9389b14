/*
 * Shows stories fetched by RequestBabyVoiceMyUpload in a two-column staggered grid, preceded by a
 * fixed card that opens MyDraftsActivity. onCreate builds the XRefreshView and the adapter and
 * loads the first page at once. After that, a pull-down calls severRequest(true) and load-more
 * calls severRequest(false), which fetches 20 stories at a time using the _id of the last loaded
 * story as its cursor. The fragment-owned upLoadList is shared with MyAdapter: getStoryList
 * returns it and story rows read it at position minus one, so adapter positions run one ahead of
 * list indices. onDestroy detaches and cancels the held request and unregisters from EventBus.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.common.BabyShowUserStoryInfo;
import com.pf.babytingrapidly.babyshow.share.StorySharer;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestBabyVoiceMyUpload;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.MyDraftsActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.adapter.BabyShowBaseStoryAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatFragment;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.CustomHWRateImageView;
import com.pf.babytingrapidly.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyUpLoadStoryFragment extends KPAbstractCompatFragment implements XRefreshView.XRefreshViewListener {

    private RecyclerView recyclerView;
    /**
     * Holds the latest page request only; each severRequest call replaces it, and onDestroy
     * cancels the one held here.
     */
    private RequestBabyVoiceMyUpload requestUploadUSStory;
    /**
     * Loaded stories in display order; row k of the grid shows index k - 1, and the last element
     * supplies the cursor for the next page.
     */
    private List<USStoryAndUserInfo> upLoadList;
    private XRefreshView mRefreshView;
    private MyAdapter myAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_upload_story);

        mRefreshView = (XRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setAutoLoadMore(true);
        //设置刷新完成以后，headerview固定的时间
        mRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
        mRefreshView.setXRefreshViewListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_upload_story);

        upLoadList=new ArrayList<>();
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL);
        //解决数据跳动
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setFocusableInTouchMode(false);
        myAdapter = new MyAdapter(getActivity());
        mRefreshView.setRecyclerViewAdapter(myAdapter);
        // Paired with the unregister call in onDestroy; without it EventBus would keep a reference
        // to the destroyed fragment.
        EventBus.getDefault().register(this);
        severRequest(true);

    }

    /**
     * Builds and runs one page request of 20 stories; for example, if the last loaded story has
     * _id 512, a load-more request is built with 512 as its first argument instead of 0.
     */
    private void severRequest(final boolean firstPage) {

        // Falling back to cursor 0 while the list is empty also keeps the get(size - 1) below from
        // being reached on an empty list.
        if (firstPage || ObjectUtils.isEmpty(upLoadList)) {
            requestUploadUSStory = new RequestBabyVoiceMyUpload(0, 20,0);
        } else {
            USStoryAndUserInfo lastInfo = upLoadList.get(upLoadList.size() - 1);
            requestUploadUSStory = new RequestBabyVoiceMyUpload(lastInfo.usStory
                    .get_id(), 20, 0);
        }

        requestUploadUSStory.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                // Only a BabyShowUserStoryInfo in the first slot is handled; any other payload
                // leaves the rows and refresh state as they were.
                if (response != null && response[0] instanceof BabyShowUserStoryInfo) {
                    BabyShowUserStoryInfo resp = (BabyShowUserStoryInfo)
                            response[0];

                        List<USStoryAndUserInfo> storyAndUserInfos = resp.getStoryList();


                    // A first-page load replaces the rows and passes the server total, while a
                    // load-more page is appended after the existing rows.
                    if (firstPage) {
                        myAdapter.refreshData(resp.getTotalCount(),storyAndUserInfos);
                    } else {
                        myAdapter.appendLoadMoreDataAndRefresh(storyAndUserInfos);
                    }
                    // Runs after either path, so the adapter holds the latest server total even
                    // after a load-more page.
                    myAdapter.setTotalCount(resp.getTotalCount());
                }

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                Log.e("sjl","uploadFrag："+errorMessage+"---"+errorCode);
                // A toast is shown only when a pull-down refresh fails; a failed load-more is only
                // logged.
                if (mRefreshView.mPullRefreshing){
                    showToast(R.string.error_refresh_fail);

                }
                // Both stop calls run on every error, so the spinner is released whichever gesture
                // started the request.
                mRefreshView.stopRefresh();
                mRefreshView.stopLoadMore();

            }
        });
        requestUploadUSStory.execute();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Pull-down always reloads from cursor 0 and replaces the current rows.
        severRequest(true);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Continues from the last loaded story, or from cursor 0 if nothing is loaded yet.
        severRequest(false);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (requestUploadUSStory != null) {
            // The callbacks above touch myAdapter and mRefreshView, so they are detached from the
            // request before it is cancelled and the reference dropped.
            requestUploadUSStory.setOnResponseListener(null);
            requestUploadUSStory.cancelRequest();
            requestUploadUSStory = null;
        }
    }

    /**
     * Item 0 is the drafts shortcut and items 1 to n are the stories in upLoadList, so every
     * position lookup here adds or subtracts one.
     */
    class MyAdapter extends BabyShowBaseStoryAdapter<ViewHolder> {

        Activity context;

        public MyAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_myupload, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position, boolean isItem) {

            // Holders are recycled between the drafts card and story cells, so each branch sets
            // every visibility and the scale type it relies on instead of trusting what the holder
            // showed before.
            if (position == 0) {

                viewHolder.rl_bottom.setVisibility(View.GONE);
                viewHolder.audio_name.setVisibility(View.GONE);
                viewHolder.tv1.setVisibility(View.VISIBLE);
                viewHolder.img_mengban.setVisibility(View.VISIBLE);

                viewHolder.hot_img.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.hot_img.setHWRate(1f);
                Glide.with(MyUpLoadStoryFragment.this)
                        .load(R.drawable.ic_record_draft)
                        .placeholder(R.drawable.ic_record_draft)
                        .into(viewHolder.hot_img);
                viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转我的草稿箱
                        Intent intent=new Intent(getActivity(),MyDraftsActivity.class);
                        getActivity().startActivity(intent);

                    }
                });
            } else {

                // Position 0 is the drafts card, so position 3, for example, shows
                // upLoadList.get(2).
                final USStoryAndUserInfo storyAndUserInfo = upLoadList.get(position - 1);
                final USStory usStory = storyAndUserInfo.usStory;


                if (usStory.ispraised() == false) {
                    viewHolder.img_like.setImageResource(R.drawable.ic_like_no);
                } else {
                    viewHolder.img_like.setImageResource(R.drawable.ic_like_redheart);

                }
                // Hides the title row for a story with an empty name so no blank line is left; the
                // text itself is set at the end of this branch.
                if (StringUtils.isEmpty(usStory.name)) {
                    viewHolder.audio_name.setVisibility(View.GONE);
                } else {
                    viewHolder.audio_name.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_likeNum.setText(storyAndUserInfo.getFormattedPraiseStr());

                viewHolder.rl_bottom.setVisibility(View.VISIBLE);
                viewHolder.tv1.setVisibility(View.GONE);
                viewHolder.img_mengban.setVisibility(View.GONE);

                viewHolder.tv_likeNum.setText(FormatUtil.formatNum(usStory.getPraise()));

                viewHolder.tv_commentnum.setText(FormatUtil.formatNum(usStory.commentCount));
                viewHolder.tv_sharenum.setText(FormatUtil.formatNum(usStory.getSharecount()));


                viewHolder.hot_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(MyUpLoadStoryFragment.this)
                        .load(usStory.picurl)
                        .placeholder(R.drawable.ic_babyvoice480x480)
                        .into(viewHolder.hot_img);
                viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the tapped story's unique key to BabyShowListController before
                        // RecordPlayActivity opens for that story's uploader.
                        BabyShowListController.getInstance().setPlayList(usStory.getUnique());
                        RecordPlayActivity.playRecord(context, storyAndUserInfo.userInfo.userid, true);

                        UmengReport.onEvent("home_hostbutton_babyshow_hot_allbtn");
                        KPReport.onAction(110001L);//Cargo Report 点击热门

                    }
                });
                viewHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("sjl","点赞");
                        praise(storyAndUserInfo);

                    }
                });
                viewHolder.ll_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UmengReport.onEvent("44078");

                        //分享
                        StorySharer.create(getActivity(), storyAndUserInfo)
                                .setUMeng("babyshow_player_share")
                                .share();
                    }
                });

                viewHolder.audio_name.setText(usStory.name);

            }

        }

        @Override
        public boolean isItemFullSpan(int position) {
            // No cell spans both columns, so the drafts card takes a single column like any story.
            return false;
        }

        @Override
        public int getAdapterItemCount() {
            // Adds one for the drafts card; a null or empty list still yields 1, and 5 stories
            // give 6 items.
            int size = 0;
            if (upLoadList != null) {
                size = upLoadList.size();
            }
            return size + 1;
        }

        @Override
        public List<USStoryAndUserInfo> getStoryList() {
            // Returns the fragment's own list, so the base adapter and severRequest read the same
            // rows.
            return upLoadList;
        }

        @Override
        public int findAdapterPosition(USStoryAndUserInfo usStoryAndUserInfo) {

            // Inverse of the position - 1 mapping in onBindViewHolder; a story not in the list
            // gives indexOf -1 and so position 0.
            return upLoadList.indexOf(usStoryAndUserInfo) + 1;
        }
    }


    /**
     * Looks each child view up once when the holder is created, so binding only sets values and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_like;
        private TextView tv1;
        private TextView audio_name;
        private CustomHWRateImageView hot_img;
        private ImageView img_mengban;
        private TextView tv_likeNum;
        private View ll_item;
        private View ll_praise;
        private TextView tv_commentnum;
        private TextView tv_sharenum;
        private RelativeLayout rl_bottom;
        private View ll_share;


        public ViewHolder(View itemView) {
            super(itemView);
            hot_img = itemView.findViewById(R.id.item_img);
            img_mengban = itemView.findViewById(R.id.img_mengban);
            tv_likeNum = itemView.findViewById(R.id.tv_likenum);
            ll_item = itemView.findViewById(R.id.ll_item);
            ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);

            tv_commentnum = itemView.findViewById(R.id.tv_commentnum);
            tv_sharenum = itemView.findViewById(R.id.tv_sharenum);
            rl_bottom = itemView.findViewById(R.id.rl1);
            tv1 = itemView.findViewById(R.id.tv1);
            img_like = itemView.findViewById(R.id.img_like);
            ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
            audio_name=itemView.findViewById(R.id.audio_name);


        }
    }
}
