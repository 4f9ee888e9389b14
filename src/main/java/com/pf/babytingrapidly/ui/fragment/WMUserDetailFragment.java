/*
 * Shows a media anchor's profile page: a header with avatar, blurred background, play and fan
 * counts, plus a sectioned list of description, up to three stories and albums, with a follow
 * button. Data first comes from the local database through doInAnimation and
 * onDoInAnimationFinished. The anchor-details request runs when nothing is cached, the network is
 * up and the cache is stale (over thirty minutes, tracked per user in a static map). Both paths
 * fill mStoryList and mAlbumList, rebuild mListItemData through updateListData and bind the header
 * through initHeader. Scrolling drives the title fade, the sticky tab bar and which tab is
 * highlighted.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.FocusRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.FocusRelationSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.imageFilter.FeatherFilter;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestCreateAttention;
import com.pf.babytingrapidly.net.http.jce.story.RequestDestroyAttention;
import com.pf.babytingrapidly.net.http.wmedia.WMGetAnchorDetailsRequest;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.WMUserDetailAdapter;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.AlbumDetailTabView;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPTextView;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 微媒主播界面
 */
public class WMUserDetailFragment extends AbsRefreshPlayingFragment implements View.OnClickListener, UmengReport.UmengPage {

    /**
     * Shared by every instance and keyed by anchor user id; holds the wall-clock time of the last
     * successful anchor-details response, read by checkRequestTime and cleared when the database
     * shows newer data.
     */
    public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();
    /**
     * Thirty minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
     */
    public static final long MAX_CACHE_TIME = 1000 * 60 * 30;

    /**
     * These three names are both the tab labels and the tabType of list rows; tab clicks and
     * scroll sync match rows to tabs by string equality on them.
     */
    private static final String TITLE_TYPE_DESC = "简介";
    private static final String TITLE_TYPE_STORY_LIST = "音频";
    private static final String TITLE_TYPE_ALBUM = "专辑";

    private final String PAGE_NAME = "主播详情";

    private long mUserId;
    private ImageView mUserIconView;
    private TextView mUserNameView;
    private TextView mPlayCount;
    private TextView mFocusCount;
    private AlbumDetailTabView mTabView;
    private View mHeaderFocusBtn;
    private RelativeLayout mListHeader;
    /**
     * Flat backing list shared with the adapter; rebuilt in place by updateListData so the adapter
     * keeps the same reference.
     */
    private ArrayList<ListItem> mListItemData = new ArrayList<ListItem>();
    private ImageView mUserBg;
    private View mHeader;
    private WMUser mUser;
    /**
     * Holds at most three stories, because both load paths copy only the first three. Tapping a
     * story plays from this list.
     */
    private ArrayList<Story> mStoryList = new ArrayList<Story>();
    private ArrayList<Album> mAlbumList = new ArrayList<Album>();
    /**
     * Only compared against zero in the error handler; nothing in this class assigns it another
     * value.
     */
    private long mRequestLastStoryId = 0;
    private KPRefreshListView mListView;
    private WMGetAnchorDetailsRequest mRequest;
    private RequestCreateAttention mAddFocusRequest;
    private RequestDestroyAttention mCancleFocusRequest;

    /**
     * Local follow state; drives refreshFocusUI and decides whether a button tap follows or
     * unfollows.
     */
    private boolean isFocused = false;

    /**
     * Stores only the user id and visit path as extras; onCreate reads the id back under the same
     * "userid" key.
     */
    public static synchronized WMUserDetailFragment newInstance(long userid, String visitPath) {
        WMUserDetailFragment fragment = new WMUserDetailFragment();
        fragment.putExtra("userid", userid);
        fragment.putExtra("visitPath", visitPath);
        return fragment;
    }

    /**
     * Same as the shorter factory but also stores username, index and umeng extras under their own
     * keys.
     */
    public static synchronized WMUserDetailFragment newInstance(long userid, String username, int index, String umeng, String visitPath) {
        WMUserDetailFragment fragment = new WMUserDetailFragment();
        fragment.putExtra("userid", userid);
        fragment.putExtra("username", username);
        fragment.putExtra("index", index);
        fragment.putExtra("umeng", umeng);
        fragment.putExtra("visitPath", visitPath);
        return fragment;
    }

    /**
     * Tab bar and header stay invisible until setUserInfo has a loaded anchor. initTab must run
     * before the list exists, but its listener only reads mListView later, on click.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wm_detail);
        // A missing extra yields 0. requestUserUploadedFromServer then sends nothing, because it
        // requires an id above zero.
        mUserId = getLongExtra("userid", 0);
        mTabView = (AlbumDetailTabView) findViewById(R.id.ll_tab);
        findViewById(R.id.share).setOnClickListener(this);
        mTabView.setVisibility(View.INVISIBLE);
        mHeader = findViewById(R.id.header);
        mHeader.setVisibility(View.INVISIBLE);
        initTab();
        initListView();
    }

    /**
     * Must run only after mUser is set and after initListView, since setUserInfo also touches
     * mListHeader and the focus button. Both load paths call it after filling mUser.
     */
    private void initHeader() {
        mUserIconView = (ImageView) mHeader.findViewById(R.id.user_icon);
        mUserNameView = (TextView) mHeader.findViewById(R.id.user_name);
        mPlayCount = (TextView) mHeader.findViewById(R.id.play_count);
        mFocusCount = (TextView) mHeader.findViewById(R.id.focus_count);
        mFocusCount.setOnClickListener(this);
        mUserBg = (ImageView) mHeader.findViewById(R.id.user_bg);
        setUserInfo();
    }

    /**
     * Adds the three section tabs in display order. A tab click scrolls the list to the TITLE row
     * whose tabType matches the tapped name.
     */
    private void initTab() {
        mTabView.addTabItem(TITLE_TYPE_DESC);
        mTabView.addTabItem(TITLE_TYPE_STORY_LIST);
        mTabView.addTabItem(TITLE_TYPE_ALBUM);
        mTabView.setOnTabClickListener(new AlbumDetailTabView.OnTabClickListener() {

            @Override
            public void onClick(int index, String itemName) {
                // Scans adapter rows for the first TITLE row of the tapped section. If that
                // section has no data (for example no albums), no row matches and the list does
                // not move.
                for (int i = 0; i < mListItemData.size(); i++) {
                    ListItem listItem = mListItemData.get(i);
                    if (listItem.type == ListType.TITLE && listItem.tabType != null && listItem.tabType.equals(itemName)) {
                        // Converts the adapter index to a ListView position by adding two rows
                        // placed before the data, one of them the mListHeader spacer. For example,
                        // the album title at index 5 is selected at position 7, held 25dp below
                        // the top.
                        int position = i + 2;
                        mListView.setSelectionFromTop(position, ScreenUtil.dp2px(getActivity(), 25));
                        break;
                    }
                }
            }
        });
    }

    /**
     * Builds the list, its transparent spacer header with the follow button, item clicks and the
     * scroll behaviour. The adapter is bound to mListItemData here, so later rebuilds only need
     * notifyDataSetChanged.
     */
    private void initListView() {
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        mAdapter = new WMUserDetailAdapter(getActivity(), mListItemData, mUserId, mVisitPath + "-" + getPageName());
        mListView.setAdapter(mAdapter);

        // Looks up the system status bar height by resource name so the spacer can subtract it
        // along with the title bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int topSize = getResources().getDimensionPixelSize(resourceId);
        int titleH = (int) getResources().getDimension(R.dimen.title_height) + topSize;

        mListHeader = new RelativeLayout(getActivity());
        // Spacer height is 168dp minus the title bar and status bar. For example, with 168dp =
        // 504px, a 144px title and a 72px status bar, the spacer is 288px tall, leaving room for
        // the header drawn behind the list.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ScreenUtil.getWidthPixels(), ScreenUtil.dp2px(getActivity(), 168) - titleH);
        mListHeader.setLayoutParams(lp);

        mListView.addHeaderView(mListHeader);

        mHeaderFocusBtn = getActivity().getLayoutInflater().inflate(R.layout.item_wm_focus, null);
        // The button must be inflated before this call, because refreshFocusUI looks up its child
        // views.
        refreshFocusUI();
        // Pins the 70x24dp follow button to the spacer's bottom-right corner, 10dp from the right
        // and 27dp from the bottom.
        RelativeLayout.LayoutParams playLp = new RelativeLayout.LayoutParams(ScreenUtil.dipTopx(70), ScreenUtil.dipTopx(24));
        playLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        playLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        playLp.setMargins(0, 0, ScreenUtil.dipTopx(10), ScreenUtil.dipTopx(27));

        mListHeader.addView(mHeaderFocusBtn, playLp);
        // Hidden until setUserInfo finds a loaded anchor.
        mListHeader.setVisibility(View.INVISIBLE);
        mHeaderFocusBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFocused) {
                    cancleFocus();
                } else {
                    addFocus();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition already accounts for header rows. Headers return something
                // other than a ListItem and are ignored, as are TITLE and DESC rows, which have no
                // case here.
                Object obj = mListView.getItemAtPosition(position);
                if (obj instanceof ListItem) {
                    ListItem listItem = (ListItem) obj;
                    switch (listItem.type) {
                        case STORY:
                            Story story = (Story) (listItem.data);
                            if (story != null) {
                                // Plays the tapped story within mStoryList, so playback covers
                                // only the (at most three) stories shown.
                                StoryPlayController.getInstance().playStoryList(getActivity(), story, mStoryList, true);
                                UmengReport.onEvent("44037");
                            }
                            break;
                        // Album rows use the LIKE type; tapping one opens that album's story list
                        // with the extended visit path.
                        case LIKE:
                            Album album = (Album) listItem.data;
                            if (album != null) {
                                startFragment(AlbumStoryManagerFragment.newInstanceWithAlbumID(album.albumId, album.modeType, mVisitPath + "-" + getPageName()));
                            }
                            break;
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Uses the first attached child as the top row; getTop is zero or negative as it
                // scrolls up.
                int mPosition = view.getFirstVisiblePosition();
                View firstView = view.getChildAt(0);
                int scrollY = firstView.getTop();
                int firstViewHeight = firstView.getHeight();

                // At the first position the title is hidden and the tab bar retracted. The follow
                // button is shifted down by as much as the top row has scrolled up.
                if (mPosition == 0) {
                    hideTabView();
                    mTitltTextView.setAlpha(0f);
                    mTitltTextView.setVisibility(View.INVISIBLE);
                    if (mHeaderFocusBtn != null) mHeaderFocusBtn.setTranslationY(-scrollY);
                } else if (mPosition == 1) {
                    // Fades the title in over the distance the second row can scroll before the
                    // tab bar would cover it. For example, with a 300px row and a 50px tab bar,
                    // scrolling 125px gives alpha 0.5 and at 250px the tab bar slides in.
                    mTitltTextView.setAlpha((-scrollY * 1f) / (firstViewHeight - mTabView.getMeasuredHeight()));
                    mTitltTextView.setVisibility(View.VISIBLE);
                    if ((-scrollY) >= firstViewHeight - mTabView.getMeasuredHeight()) {
                        showTabView();
                    } else {
                        hideTabView();
                    }
                    if (mHeaderFocusBtn != null) mHeaderFocusBtn.setTranslationY(-scrollY);
                } else {
                    showTabView();
                    mTitltTextView.setAlpha(1f);
                    mTitltTextView.setVisibility(View.VISIBLE);
                }

                // mP becomes 1 when the second visible child is already under the tab bar, so the
                // highlighted tab follows the row actually visible below the bar.
                int mP = 0;
                View v1 = view.getChildAt(1);
                if (v1 != null && v1.getTop() < mTabView.getHeight())
                    mP = 1;

                // At the bottom the last tab is highlighted, since a short final section may never
                // reach the top of the list.
                if (isListViewReachBottomEdge(mListView)) {
                    mTabView.setCurrentItem(mTabView.getTabItemCount() - 1);
                } else {
                    // Below the first two positions, highlights the tab named by the row's
                    // tabType; header positions are skipped by the ListItem check.
                    if (mPosition > 1 && mListView.getItemAtPosition(mPosition + mP) instanceof ListItem) {
                        ListItem listItem = (ListItem) mListView.getItemAtPosition(mPosition + mP);
                        mTabView.setCurrentItemByName(listItem.tabType);
                    }
                }

            }
        });
    }

    /**
     * Returns true only when one of the last three positions is visible and the last visible
     * child's bottom is within 10px of the list height. For example, with 20 rows and last visible
     * position 18, 18 >= 17 passes, then a child bottom of 1205 in a 1200px list still counts as
     * the bottom.
     */
    public boolean isListViewReachBottomEdge(final ListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() >= listView.getCount() - 3) {
            // Converts the last visible position into a child index by subtracting the first
            // visible position, because getChildAt indexes attached children only.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            KPLog.i("listView.getHeight() = " + listView.getHeight() + "----bottomChildView.getBottom() = " + bottomChildView.getBottom());
            result = (listView.getHeight() >= bottomChildView.getBottom() - 10);  //允许有10个像素的误差
        }
        return result;
    }

    /**
     * Slides the tab bar down from above its own height over 300ms. The visibility guard stops the
     * animation restarting on every scroll callback while the bar is shown.
     */
    private void showTabView() {
        if (mTabView != null && mTabView.getVisibility() != View.VISIBLE && getActivity() != null) {
            mTabView.clearAnimation();
            mTabView.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, -mTabView.getMeasuredHeight(), 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            mTabView.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * Hides the tab bar at once, without animation; clearAnimation drops any fill-after slide
     * still applied.
     */
    private void hideTabView() {
        if (mTabView != null && mTabView.getVisibility() == View.VISIBLE && getActivity() != null) {
            mTabView.clearAnimation();
            mTabView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Title row payload. In this class isSort is true only for the story section title.
     */
    public class TitleItem {
        public String name;
        public boolean isSort;

        public TitleItem(String name, boolean isSort) {
            this.name = name;
            this.isSort = isSort;
        }
    }
    /**
     * Row kinds the adapter can render; updateListData builds only TITLE, DESC, STORY and LIKE.
     */
    public enum ListType {
        INFO,
        DESC,
        STORY,
        LIKE,
        COMMENT,
        TITLE,
        WM,
        HELP
    }

    /**
     * One adapter row. data holds the payload matching type (TitleItem, WMUser, Story or Album),
     * and tabType names the section for tab syncing.
     */
    public static class ListItem {
        public ListType type;
        public Object data;
        public String tabType;
    }

    /**
     * Rebuilds all rows from mUser, mStoryList and mAlbumList in tab order: description title and
     * body, then the story section and the album section only when non-empty. Does nothing until
     * mUser is set, leaving the previous rows in place.
     */
    private void updateListData() {
        if (mUser == null) return;
        mListItemData.clear();

        ListItem listItem;

        listItem = new ListItem();
        listItem.type = ListType.TITLE;
        listItem.data = new TitleItem(TITLE_TYPE_DESC, false);
        listItem.tabType = TITLE_TYPE_DESC;
        mListItemData.add(listItem);


        listItem = new ListItem();
        listItem.type = ListType.DESC;
        listItem.tabType = TITLE_TYPE_DESC;
        listItem.data = mUser;
        mListItemData.add(listItem);

        if (mStoryList.size() > 0) {
            listItem = new ListItem();
            listItem.type = ListType.TITLE;
            // The visible title differs from the tab label; the tabType field carries the tab name
            // for matching.
            TitleItem item = new TitleItem("TA的热门内容", true);
            listItem.data = item;
            listItem.tabType = TITLE_TYPE_STORY_LIST;
            mListItemData.add(listItem);

            for (Story story : mStoryList) {
                listItem = new ListItem();
                listItem.type = ListType.STORY;
                listItem.data = story;
                listItem.tabType = TITLE_TYPE_STORY_LIST;
                mListItemData.add(listItem);
            }
        }

        if (mAlbumList.size() > 0) {

            listItem = new ListItem();
            listItem.type = ListType.TITLE;
            listItem.data = new TitleItem("TA发布的专辑", false);
            listItem.tabType = TITLE_TYPE_ALBUM;
            mListItemData.add(listItem);

            for (Album album : mAlbumList) {
                listItem = new ListItem();
                listItem.type = ListType.LIKE;
                listItem.data = album;
                listItem.tabType = TITLE_TYPE_ALBUM;
                mListItemData.add(listItem);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public Object[] doInAnimation(Bundle params) {
        // Reads the cached anchor, albums and stories for mUserId from the local database. The
        // array order (user, albums, stories) is what onDoInAnimationFinished indexes.
        WMUser iUser = WMUserSql.getInstance().findByUnique(mUserId);
        // When the stored updatetime is newer than the last one seen, records it and drops this
        // user's request timestamp. checkRequestTime then reports stale and the next load goes to
        // the network.
        if (iUser != null && iUser.updatetime > iUser.lastupdatetime) {
            iUser.lastupdatetime = iUser.updatetime;
            WMUserSql.getInstance().update(iUser.id, "lastupdatetime", String.valueOf(iUser.lastupdatetime));
            mLastRequestTimeMap.remove(mUserId);
        }
        ArrayList<Album> albums = AlbumSql.getInstance().findByUserId(mUserId);
        ArrayList<Story> stories = StorySql.getInstance().findByUserId(mUserId);
        return new Object[]{iUser, albums, stories};
    }

    @Override
    public void onDoInAnimationFinished(Object[] result) {

        // Needs all three slots; a shorter or null result leaves the page empty.
        if (result == null || result.length <= 2) return;

        WMUser user = (WMUser) result[0];

        if (user != null) {
            ArrayList<Album> iAlbums = (ArrayList<Album>) result[1];
            ArrayList<Story> iStories = (ArrayList<Story>) result[2];

            if (NetUtils.isNetConnected()) {
                // Online, it refetches when there are no cached stories or the per-user cache is
                // stale, and returns before showing cached data; the response fills the page
                // instead.
                if (iStories == null || iStories.size() == 0 || checkRequestTime()) {
                    showLoadingDialog();
                    requestUserUploadedFromServer(0);
                    return;
                }
            } else if (iStories == null || iStories.size() == 0) {
                showToast(R.string.no_network);
                showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
                return;
            }
            mUser = user;

            if (iAlbums != null) {
                mAlbumList.clear();
                mAlbumList.addAll(iAlbums);
            }

            if (iStories != null) {
                mStoryList.clear();
                // Keeps only the first three stories, matching the network path.
                if (iStories.size() > 3) {
                    mStoryList.add(iStories.get(0));
                    mStoryList.add(iStories.get(1));
                    mStoryList.add(iStories.get(2));
                } else {
                    mStoryList.addAll(iStories);
                }

            }
            // List rows are built before the header is bound here; the network path does the
            // reverse, and either order works because neither call reads the other's output.
            updateListData();
            initHeader();
        } else {
            if (NetUtils.isNetConnected()) {
                showLoadingDialog();
                requestUserUploadedFromServer(0);
            } else {
                showToast(R.string.no_network);
                showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
            }
        }
    }

    /**
     * Cancels any earlier anchor-details request, then fetches this anchor's profile, albums and
     * stories. The request is always built with 0 as its second argument, whatever lastStoryId is
     * passed.
     */
    private void requestUserUploadedFromServer(long lastStoryId) {
        cancelHttpRequest();
        if (mUserId > 0) {
            mRequest = new WMGetAnchorDetailsRequest(mUserId, 0);
            mRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    // Shows the server message when present. Since mRequestLastStoryId stays zero,
                    // every failure also shows the tap-to-retry alert.
                    if (errorMessage != null) {
                        showToast(errorMessage);
                    }
                    if (mRequestLastStoryId == 0) {
                        showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                requestData();
                            }
                        });
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Object... response) {
                    // Stamps the success time first so checkRequestTime treats this user as fresh
                    // for the next thirty minutes.
                    mLastRequestTimeMap.put(mUserId, System.currentTimeMillis());
                    Object obj1 = response[0];
                    // Replaces mUser only when slot 0 really is a WMUser; otherwise the previous
                    // anchor, possibly null, is kept.
                    if (obj1 != null && obj1 instanceof WMUser) {
                        mUser = (WMUser) obj1;
                    }

                    // Slots 1 and 2 are cast unchecked to album and story lists. A null slot
                    // leaves the matching list untouched rather than clearing it.
                    ArrayList<Album> albumlist = (ArrayList<Album>) response[1];
                    ArrayList<Story> storylist = (ArrayList<Story>) response[2];

                    if (storylist != null) {
                        mStoryList.clear();
                        // Same three-story cap as the cached path.
                        if (storylist.size() > 3) {
                            mStoryList.add(storylist.get(0));
                            mStoryList.add(storylist.get(1));
                            mStoryList.add(storylist.get(2));
                        } else {
                            mStoryList.addAll(storylist);
                        }
                    }

                    if (albumlist != null) {
                        mAlbumList.clear();
                        mAlbumList.addAll(albumlist);
                    }
                    dismissLoadingDialog();
                    initHeader();
                    updateListData();
                }
            });

            mRequest.execute();
        }
    }

    /**
     * Shows the header and spacer, sets the title, name and counts, loads the avatar and derives
     * isFocused from the local follow table. With no anchor loaded it changes nothing and both
     * stay invisible.
     */
    private void setUserInfo() {
        if (mUser != null) {
            mHeader.setVisibility(View.VISIBLE);
            mListHeader.setVisibility(View.VISIBLE);
            setTitle(mUser.uname);
            // On success the loaded avatar bitmap is also blurred into the background; on failure
            // the background is left as it was.
            ImageLoader.getInstance().displayImage(mUser.getAlbumPicUrl(), mUserIconView,
                    R.drawable.home_cell_default, new UIImageLoadListener() {
                        @Override
                        public void onImageLoadComplete(Bitmap bitmap) {
                            setBlur(bitmap);
                        }

                        @Override
                        public void onImageLoadFailed() {
                        }
                    });
            if (mUser.uname != null) mUserNameView.setText(mUser.uname);
            mPlayCount.setText("播放：" + CommonUtil.getCount(mUser.playCount));
            mFocusCount.setText("粉丝：" + CommonUtil.getCount(mUser.fansNum));
            isFocused = isFocused(mUser);
            refreshFocusUI();
        }
    }

    /**
     * Runs FeatherFilter, then ImageUtil.BoxBlurFilter on the result, and shows the output as the
     * header background.
     */
    private void setBlur(Bitmap bitmap) {
        FeatherFilter soup = new FeatherFilter(bitmap);
        Bitmap result = soup.imageProcess().getDstBitmap();
        mUserBg.setImageBitmap(ImageUtil.BoxBlurFilter(result, 3, 5, 5));
    }

    /**
     * Only reflects isFocused in the button text and icon; callers set isFocused first.
     */
    private void refreshFocusUI() {
        KPTextView focus = (KPTextView) mHeaderFocusBtn.findViewById(R.id.zhubo_focus);
        ImageView imgFocus = (ImageView) mHeaderFocusBtn.findViewById(R.id.img_focus);

        if (isFocused) {
            focus.setText("已关注");
            imgFocus.setImageResource(R.drawable.icon_ok);
        } else {
            focus.setText("关注");
            imgFocus.setImageResource(R.drawable.icon_add);
        }
    }

    /**
     * Followed means a FocusRelation row exists for the logged-in user id and the anchor's ttid.
     * Not logged in (id 0 or less) or a missing ttid gives false without a database lookup.
     */
    private boolean isFocused(WMUser iUser) {
        long loginUserId = BabyTingLoginManager.getInstance().getUserID();
        if (loginUserId > 0 && iUser != null && iUser.ttid > 0) {
            FocusRelation focusRelation = FocusRelationSql.getInstance().findRelation(loginUserId, iUser.ttid);
            if (focusRelation != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the network first, then passes requestAddFocus to the login manager as a Runnable to
     * run under its login check.
     */
    private void addFocus() {
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            return;
        }

        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {

            @Override
            public void run() {
                requestAddFocus();
            }
        });
    }

    /**
     * Needs a loaded anchor with positive id and ttid; otherwise it only shows the failure toast.
     * Both ids are passed to the request narrowed to int.
     */
    private void requestAddFocus() {
        if (mUser != null && mUser.ttid > 0 && mUser.id > 0) {
            mAddFocusRequest = new RequestCreateAttention((int) (mUser.id), (int) (mUser.ttid));
            mAddFocusRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    // Error code -3421 is handled like success for the button state: isFocused
                    // becomes true and "已关注" is shown, but the fan count is not changed.
                    if (errorCode == -3421) {
                        isFocused = true;
                        showToast("已关注");
                    } else {
                        showToast("关注失败");
                    }
                    refreshFocusUI();
                }

                @Override
                public void onResponse(Object... response) {
                    showToast("关注成功");
                    isFocused = true;
                    refreshFocusUI();
                    if (mUser != null) {
                        // Bumps the shown fan count locally instead of refetching. It also zeroes
                        // FocusAuthorFragment.mRequestTimestamp and records the anchor id in its
                        // mNewAttentionAnchorIds.
                        mUser.fansNum += 1;
                        if (mFocusCount != null) {
                            mFocusCount.setText("粉丝：" + CommonUtil.getCount(mUser.fansNum));
                        }
                        FocusAuthorFragment.mRequestTimestamp = 0;
                        FocusAuthorFragment.mNewAttentionAnchorIds.add(mUser.id);
                        UmengReport.onEvent("59301", String.valueOf(mUser.id));
                    }
                }
            });
            mAddFocusRequest.excuteAsync();
        } else {
            showToast("关注失败");
        }
    }

    /**
     * Checks the network, then asks for confirmation; only the positive button sends the unfollow
     * request.
     */
    private void cancleFocus() {
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            return;
        }
        
        BTAlertDialog dialog = new BTAlertDialog(getActivity());
        dialog.setTitle("是否取消关注？");
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCancleFocus();
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    /**
     * Same preconditions as requestAddFocus, but the ids are passed unnarrowed. Errors leave
     * isFocused and the count unchanged.
     */
    private void requestCancleFocus() {
        if (mUser != null && mUser.id > 0 && mUser.ttid > 0) {
            mCancleFocusRequest = new RequestDestroyAttention(mUser.id, mUser.ttid);
            mCancleFocusRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    showToast("取消关注失败");
                }

                @Override
                public void onResponse(Object... response) {
                    isFocused = false;
                    refreshFocusUI();
                    if (mFocusCount != null && mUser != null) {
                        // Decrements locally. The label updates only while the count stays
                        // non-negative, so 0 becomes -1 in mUser but the label keeps showing the
                        // old value.
                        mUser.fansNum -= 1;
                        if (mUser.fansNum >= 0) {
                            mFocusCount.setText("粉丝：" + CommonUtil.getCount(mUser.fansNum));
                        }
                    }
                    showToast("已取消关注");
                    FocusAuthorFragment.mRequestTimestamp = 0;
                }
            });
            mCancleFocusRequest.excuteAsync();
        } else {
            showToast("取消关注失败");
        }

    }

    /**
     * Returns true when a refetch is due: no timestamp (last time 0), a stored time ahead of the
     * clock, or at least MAX_CACHE_TIME elapsed. For example, a load at t and a check at t +
     * 1,800,000 gives a difference equal to the limit, so it returns true.
     */
    private boolean checkRequestTime() {
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = 0;
        if (mLastRequestTimeMap.containsKey(mUserId)) {
            lastRequestTime = mLastRequestTimeMap.get(mUserId);
        }
        if (currentTime < lastRequestTime) {
            return true;
        }

        if ((currentTime - lastRequestTime) < MAX_CACHE_TIME) {
            return false;
        }
        return true;
    }

    /**
     * Retry entry point for the alerts. Online, it reloads only when no anchor is shown yet or the
     * cache is stale; offline, it re-shows the same alert so the user can tap again.
     */
    public void requestData() {
        if (NetUtils.isNetConnected()) {
            if (mUser == null || checkRequestTime()) {
                showLoadingDialog();
                requestUserUploadedFromServer(0);
            }
        } else {
            showToast(R.string.no_network);
            showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
        }
    }

    /**
     * Keeps only one anchor-details request in flight; the add and remove follow requests are not
     * cancelled here.
     */
    private void cancelHttpRequest() {
        if (mRequest != null) mRequest.cancelRequest();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Sharing does nothing until an anchor has loaded.
                if (mUser != null) ShareController.shareAnchor(mUser, getActivity());
                break;
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

}
