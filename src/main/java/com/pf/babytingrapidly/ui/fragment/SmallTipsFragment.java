/*
 * Shows a daily tips screen: on creation it checks the network, fetches a list of date strings, a
 * matching list of story lists and a header image URL, and flattens them into one list where each
 * date row is followed by its stories. The flat list mListData is shared by the fragment and its
 * adapter, which picks a date layout or a story layout for each row from the entry's type. A
 * toggle in the header rebuilds the list in forward or reverse date order. Tapping a story row
 * plays it with every listed story as the queue, and a scroll listener fades the title bar in once
 * the header has scrolled away.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSmallTips;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsRefreshPlayingAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class SmallTipsFragment extends AbsRefreshPlayingFragment {
    private KPRefreshListView mListView;
    private View mHeaderView;
    private ImageView mHeaderIcon;
    private TextView mHeaderTitle;
    private TextView mHeaderSort;
    private RequestGetSmallTips mRequestGetSmallTips;
    /**
     * Flat rows built by setData from mTimeList and mStoryList. The adapter reads this same list
     * object, so it is cleared and refilled in place rather than replaced, and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<ListItemData> mListData = new ArrayList<ListItemData>();
    /**
     * Date labels from the response. The entry at index i labels the stories held in mStoryList at
     * the same index.
     */
    private ArrayList<String> mTimeList = new ArrayList<String>();
    private ArrayList<ArrayList<Story>> mStoryList = new ArrayList<ArrayList<Story>>();

    protected int screenWidth;

    /**
     * Current sort direction. With false, the starting value, dates are listed from the last entry
     * of mTimeList to the first.
     */
    private boolean isPositive = false;

    /**
     * One list row. Type 1 is a date row that uses date, and type 0 is a story row that uses
     * story. These values match the adapter's VIEW_TYPE_TIME and VIEW_TYPE_STORY constants, which
     * is what lets getItemViewType return the type directly.
     */
    class ListItemData {
        public int type = 0;
        public Story story;
        public String date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_small_tips);
        setTitle("每日小知识");

        // Width of the default display in pixels. initHeaderView uses it to stretch the header
        // image across the screen.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        mAdapter = new SmallTipsAdapter(getActivity(), mListData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are never handled here, and one of them is taken by the header
                // view added in initHeaderView. Date rows fall through without action, so only a
                // story row starts playback.
                if (position>1) {
                    ListItemData holder = (ListItemData) mListView.getItemAtPosition(position);
                    if (holder.type == 0) {
                        playStory(holder.story);
                    }
                }
            }
        });
        mListView.setDividerHeight(0);

        mListView.setOnScrollListener(new ListViewScrollListener());

        initHeaderView();
        // The header is built before the request is sent because the response handler writes into
        // mHeaderIcon, mHeaderTitle and mHeaderSort.
        sendRequest();
    }

    private void initHeaderView() {

        mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.small_tips_header, null);
        mListView.addHeaderView(mHeaderView);

        mHeaderIcon = (ImageView) mHeaderView.findViewById(R.id.header_icon);

        ViewGroup.LayoutParams params = mHeaderIcon.getLayoutParams();
        params.width = screenWidth;
        // Height keeps a fixed ratio to the width, and the multiplication comes first so integer
        // division loses little. For example, a width of 1080 gives 1080*517/1088 = 513.
        params.height = screenWidth * 517/1088;
        mHeaderIcon.setLayoutParams(params);

        mHeaderTitle = (TextView) mHeaderView.findViewById(R.id.header_title);
        mHeaderSort = (TextView) mHeaderView.findViewById(R.id.header_sort);

        mHeaderSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the direction and rebuilds the rows from the lists already
                // loaded, without a new request.
                setData(!isPositive);
            }
        });
    }

    /**
     * Plays the tapped story with a queue made of every story row in display order, so the queue
     * follows the current sort direction.
     */
    private void playStory(Story story) {
        if (story != null) {
            ArrayList<Story> listStory = new ArrayList<Story>();
            for (ListItemData data:mListData) {
                if (data.story != null) {
                    listStory.add(data.story);
                }
            }
            StoryPlayController.getInstance().playStoryList(getActivity(), story, listStory, true);
        }
        // The event is reported on every call, including when story is null and nothing is played.
        UmengReport.onEvent("44037");
    }

    private void sendRequest() {
        // When offline, a toast and a tappable alert are shown instead of a request. Tapping the
        // alert runs this check again, so it can repeat until a connection exists.
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            showAlertView("拉取信息失败\n请点击屏幕重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRequest();
                }
            });
        } else {
            requestGetSmallTips();
        }
    }

    private void requestGetSmallTips() {
        // Any request still in flight is cancelled first, so only the newest response fills the
        // lists and the header.
        if (null != mRequestGetSmallTips) {
            mRequestGetSmallTips.cancelRequest();
            mRequestGetSmallTips = null;
        }
        showLoadingDialog();
        mRequestGetSmallTips = new RequestGetSmallTips();
        mRequestGetSmallTips.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... args) {
                dismissLoadingDialog();
                // The response carries three values in this order: the date list, the story lists
                // for each date, and the header image URL.
                mTimeList = (ArrayList<String>) args[0];
                mStoryList = (ArrayList<ArrayList<Story>>) args[1];

                //header
                ImageLoader.getInstance().displayImage((String)args[2], mHeaderIcon, R.drawable.album_story_default_bg);

                // Rebuilds with the stored direction, so a reload keeps the order the user last
                // picked.
                setData(isPositive);
            }

            @Override
            public void onResponseError(int error, String msg, Object failedJce) {
                dismissLoadingDialog();
                showAlertView("拉取信息失败\n请点击屏幕重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRequest();
                    }
                });
            }
        });
        mRequestGetSmallTips.excuteAsync();
    }

    private void setData(boolean positive) {
        isPositive = positive;
        // If either list is null, the rows are left as they were, and only the title and the
        // adapter are refreshed below.
        if (mTimeList != null && mStoryList != null) {
            mListData.clear();
            if (positive) {
                mHeaderSort.setText("正序");
                Drawable leftMark = getResources().getDrawable(R.drawable.sort_down);
                leftMark.setBounds(0, 0, leftMark.getMinimumWidth(), leftMark.getMinimumHeight());
                mHeaderSort.setCompoundDrawables(leftMark, null, null, null);

                for (int i = 0; i < mTimeList.size(); i++) {
                    ListItemData bean = new ListItemData();
                    bean.type = 1;
                    bean.date = mTimeList.get(i);
                    mListData.add(bean);

                    // Each date row is followed directly by its own stories, so mStoryList must
                    // have an entry at every index of mTimeList.
                    for (Story story:mStoryList.get(i)) {
                        bean = new ListItemData();
                        bean.type = 0;
                        bean.story = story;
                        mListData.add(bean);
                    }
                }
            } else {
                mHeaderSort.setText("倒序");
                Drawable leftMark = getResources().getDrawable(R.drawable.sort_up);
                leftMark.setBounds(0, 0, leftMark.getMinimumWidth(), leftMark.getMinimumHeight());
                mHeaderSort.setCompoundDrawables(leftMark, null, null, null);

                // Same build as the forward branch, but the dates run from the last index down to
                // 0.
                for (int i = mTimeList.size()-1; i >= 0; i--) {
                    ListItemData bean = new ListItemData();
                    bean.type = 1;
                    bean.date = mTimeList.get(i);
                    mListData.add(bean);

                    for (Story story:mStoryList.get(i)) {
                        bean = new ListItemData();
                        bean.type = 0;
                        bean.story = story;
                        mListData.add(bean);
                    }
                }
            }
        }
        // Every date adds exactly one row, so subtracting the date count leaves the number of
        // story rows. For example, 3 dates with 4, 2 and 5 stories make 14 rows, and the title
        // shows 11.
        mHeaderTitle.setText("已更新"+(mListData.size()-mTimeList.size())+"条内容");
        mAdapter.notifyDataSetChanged();
    }

    private void showNavigationLayout() {
        // Only a title that is not yet visible is faded in. This keeps the animation from
        // restarting on every scroll callback while the title is already shown.
        if (mTitltTextView != null && mTitltTextView.getVisibility() != View.VISIBLE
                && getActivity() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            mTitltTextView.clearAnimation();
            mTitltTextView.startAnimation(animation);
            mTitltTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNavigationLayout() {
        if (mTitltTextView != null && mTitltTextView.getVisibility() == View.VISIBLE
                && getActivity() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
            mTitltTextView.clearAnimation();
            mTitltTextView.startAnimation(animation);
            // INVISIBLE keeps the title's space in the layout, so the content below does not shift
            // when the title fades out.
            mTitltTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adapter over mListData that uses two row layouts. The base adapter calls
     * createNewsConvertView to build a row and configValue to fill it, and both switch on
     * getItemViewType.
     */
    public class SmallTipsAdapter extends AbsRefreshPlayingAdapter {
        private static final int VIEW_TYPE_STORY = 0;
        private static final int VIEW_TYPE_TIME = 1;
        private static final int VIEW_TYPE_COUNT = 2;

        public SmallTipsAdapter(Activity activity, ArrayList data) {
            super(activity, data);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions outside mListData fall back to the story type instead of failing.
            if (position > -1 && position < mListData.size()) {
                return mListData.get(position).type;
            }
            return VIEW_TYPE_STORY;
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            View iView = null;
            switch (getItemViewType(position)) {
                case VIEW_TYPE_STORY: {
                    // Story rows inflate the shared album story layout and make its divider line
                    // visible. Each child view is cached in a StoryHolder that is stored as the
                    // row's tag for configValue to reuse.
                    iView = LayoutInflater.from(mActivity).inflate(R.layout.item_album_story, null);
                    StoryHolder iHolder = new StoryHolder();
                    View ll_line = iView.findViewById(R.id.ll_line);
                    ll_line.setVisibility(View.VISIBLE);
                    iHolder.ItemIcon = (ImageView) iView.findViewById(R.id.item_icon);
                    iHolder.ItemNewTag = (ImageView) iView.findViewById(R.id.new_tag);
                    iHolder.ItemPlayingTag = iView.findViewById(R.id.playing_tag);
                    iHolder.ItemOperate = iView.findViewById(R.id.item_operate);
                    iHolder.ItemName = (TextView) iView.findViewById(R.id.item_name);
                    iHolder.ItemDesc = (TextView) iView.findViewById(R.id.item_desc);
                    iHolder.ItemListenCount = (TextView) iView.findViewById(R.id.item_desc_2);
                    iHolder.ItemTime = (TextView) iView.findViewById(R.id.item_time);
                    iHolder.ItemPublishTime = (TextView) iView.findViewById(R.id.item_publishtime);
                    iView.setTag(iHolder);
                    break;
                }
                case VIEW_TYPE_TIME: {
                    // Date rows need only one text view, so TimeHolder caches that single view.
                    iView = LayoutInflater.from(mActivity).inflate(R.layout.item_small_tips_time, null);
                    TimeHolder iHolder = new TimeHolder();
                    iHolder.ItemTime = (TextView) iView.findViewById(R.id.item_time);
                    iView.setTag(iHolder);
                    break;
                }
            }
            return iView;
        }

        @Override
        public void configValue(int position, View convertView) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_STORY: {
                    final StoryHolder iHolder = (StoryHolder) convertView.getTag();
                    final Story iStory = ((ListItemData)getItem(position)).story;
                    // A row with a null story keeps whatever the recycled view last showed.
                    if (null != iStory) {
                        iHolder.story = iStory;
                        iHolder.ItemName.setText(iStory.storyName);
                        iHolder.ItemDesc.setText(iStory.storyAnc);

                        if (iStory.isNew == 1) {
                            iHolder.ItemNewTag.setVisibility(View.VISIBLE);
                        } else {
                            iHolder.ItemNewTag.setVisibility(View.INVISIBLE);
                        }
                        if (iHolder.ItemPlayingTag != null) {
                            // The playing marker is shown only on the row whose story equals
                            // mPlayingStory. Because recycled views are reused, the marker must be
                            // hidden explicitly on every other row.
                            if (!iStory.equals(mPlayingStory)) {
                                iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
                            } else {
                                iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
                            }
                        }

                        iHolder.ItemListenCount.setText(CommonUtil.getCount(iStory.hitCount));
                        // The holder itself handles the operate button tap, using the story stored
                        // in it just above.
                        iHolder.ItemOperate.setOnClickListener(iHolder);

                        // Books keep their icon background and width. Audio and video stories get
                        // their own backgrounds and widths, which are converted from dp to pixels
                        // using the screen density.
                        if (!iStory.isBook()) {
                            if (iStory.isAudio()) {
                                iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
                                iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.
                                        applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61.875f,
                                                mActivity.getResources().getDisplayMetrics());
                            } else {
                                iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
                                iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.
                                        applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83f,
                                                mActivity.getResources().getDisplayMetrics());
                            }
                        }

                        // The thumbnail is loaded only when a non-empty URL is present, with a
                        // default icon while it loads. Otherwise a local placeholder image is set.
                        if (iStory.getStoryThumbPicUrl(2) != null
                                && !iStory.getStoryThumbPicUrl(2).equals("")) {
                            ImageLoader.getInstance().displayImage(iStory.getStoryThumbPicUrl(2),
                                    iHolder.ItemIcon, R.drawable.home_common_default_icon);
                        } else {
                            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
                        }
                        // timestamp is multiplied by 1000 as a long, which avoids int overflow on
                        // large values.
                        iHolder.ItemPublishTime.setText(TimeUtil.getPublishTimeString(iStory.timestamp * 1000L));
                        String playTime = iStory.getPlayTime();
                        // Books show their support count in the time slot. Other stories show the
                        // play time, and the slot is hidden when there is none.
                        if (iStory.isBook()) {
                            iHolder.ItemTime.setVisibility(View.VISIBLE);
                            iHolder.ItemTime.setText(CommonUtil.getCount(iStory.supportCount));
                        } else if (playTime != null) {
                            iHolder.ItemTime.setVisibility(View.VISIBLE);
                            iHolder.ItemTime.setText(playTime);
                        } else {
                            iHolder.ItemTime.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                }
                case VIEW_TYPE_TIME: {
                    final TimeHolder iHolder = (TimeHolder) convertView.getTag();
                    final String date = ((ListItemData)getItem(position)).date;
                    iHolder.ItemTime.setText(date);
                    break;
                }
            }
        }

        /**
         * Caches one story row's views and its current story. It also handles taps on that row's
         * operate button.
         */
        class StoryHolder implements View.OnClickListener {
            public ImageView ItemIcon;
            public TextView ItemName;
            public TextView ItemDesc;
            public TextView ItemTime;
            public TextView ItemSupportCount;
            public TextView ItemListenCount;
            public View ItemNewTag;
            public View ItemDownloadedTag;
            public View ItemPlayingTag;
            public View ItemOperate;
            public TextView ItemPublishTime;
            public Story story;

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_operate: {
                        BTStoryOperateDialog dialog = null;
                        // Stories without a positive albumId get a menu with no album entry. All
                        // others get the album entry first and list share before add to playlist.
                        if (story.albumId <= 0) {
                            dialog = new BTStoryOperateDialog((KPAbstractActivity) getActivity(),
                                    story,
                                    mDataList,
                                    BTStoryOperateDialog.StoryOperateType.SUPPORT,
                                    BTStoryOperateDialog.StoryOperateType.FAVOUR,
                                    BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
                                    BTStoryOperateDialog.StoryOperateType.SHARE,
                                    BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
                                    BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
                        } else {
                            dialog = new BTStoryOperateDialog((KPAbstractActivity) getActivity(),
                                    story,
                                    mDataList,
                                    BTStoryOperateDialog.StoryOperateType.ALBUM,
                                    BTStoryOperateDialog.StoryOperateType.SUPPORT,
                                    BTStoryOperateDialog.StoryOperateType.FAVOUR,
                                    BTStoryOperateDialog.StoryOperateType.SHARE,
                                    BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
                                    BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
                                    BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
                        }
                        // The listener does nothing with the chosen item.
                        dialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog.OnStoryOperateItemClickListener() {
                            @Override
                            public void onStoryOperateItemClick(Story story, BTStoryOperateDialog.StoryOperateType type) {
                            }
                        });
                        dialog.show();
                        break;
                    }
                }
            }
        }

        class TimeHolder {
            public TextView ItemTime;
        }
    }

    /**
     * Shows or hides the title bar depending on how far the list has scrolled past its first rows.
     */
    class ListViewScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // When item 1 is the first visible item, the title appears once its top has scrolled
            // up by at least its height minus the title's height. For example, with a height of
            // 300 and a title of 100, a top at -250 passes the 200 threshold and shows the title.
            if (firstVisibleItem == 1) {
                View firstVisibleItemView = view.getChildAt(0);//取屏幕可见的第一个Item
                int scrollY = firstVisibleItemView.getTop();//此时item滑动的距离
                int height = firstVisibleItemView.getHeight();
                int factH = height - mTitltTextView.getMeasuredHeight();
                if (-scrollY >= factH) {
                    showNavigationLayout();
                } else {
                    hideNavigationLayout();
                }
            } else if (firstVisibleItem > 1) {
                showNavigationLayout();
            } else {
                hideNavigationLayout();
            }
        }
    }
}
