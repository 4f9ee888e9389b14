/*
 * Shows one anchor's page: a header with icon, name, play and fan counts and a follow button,
 * above pager tabs for the anchor's stories, albums, an optional activity web page and a profile
 * web page. onCreate reads the extras and binds the title buttons. The array built by
 * doInAnimation from the local user, album and story tables is read by onDoInAnimationFinished,
 * which shows the cached data or loads from the server, depending on the network and a per-user
 * timestamp in the static mLastRequestTimeMap. Both paths refill the shared mStoryList and
 * mAlbumList, which the two inner list frames' adapters read, and then call initUserView to build
 * the header and frames. Follow and unfollow run async requests that flip isFocused and adjust the
 * shown fan count, and pulling up the story list pages in more stories after the last loaded story
 * id.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestCreateAttention;
import com.pf.babytingrapidly.net.http.jce.story.RequestDestroyAttention;
import com.pf.babytingrapidly.net.http.wmedia.BaseWMediaRequest;
import com.pf.babytingrapidly.net.http.wmedia.WMGetAnchorDetailsRequest;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.WMAbumAdapter;
import com.pf.babytingrapidly.ui.adapter.WMStoryAdapter;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.frame.KPFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;
import com.pf.babytingrapidly.ui.view.frame.KPListFrame;
import com.pf.babytingrapidly.ui.view.frame.KPScrollableListView;
import com.pf.babytingrapidly.ui.view.frame.KPWebViewFrame;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主播作品界面
 */
public class WMUserUploadedFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage,
        View.OnClickListener, KPFramePager.Listener {

    /**
     * Returned by getPageName, and appended to the visit path handed to an album page when an
     * album is tapped.
     */
    private final String PAGE_NAME = "主播详情";
    /**
     * Anchor id from the "userid" extra; when it is zero or less, onCreate binds no views and
     * requestUserUploadedFromServer sends nothing.
     */
    private long mUserId;
    private String mUserName;
    /**
     * List position from the "index" extra, -1 when absent; it is only sent as the "ANP" value in
     * Umeng event maps.
     */
    private int mPos;

    /**
     * Both are created in initUserView from the inflated header and stay null until then, which is
     * why the follow handlers null-check mFocusCount.
     */
    private TextView mFocusCount, mPlayCount;

    /**
     * The header and title follow buttons always get the same image; onTabModeChanged decides
     * which of the title buttons is visible.
     */
    private ImageView mHeaderFocusBtn;
    private ImageView mTitleFocusBtn;

    private View mTitleShareBtn;
    private ImageView mUserIconView;
    private TextView mUserNameView;

    /**
     * The adapters are built on these exact list instances, so every load clears and refills them
     * in place instead of assigning new lists.
     */
    private ArrayList<Story> mStoryList = new ArrayList<Story>();
    private ArrayList<Album> mAlbumList = new ArrayList<Album>();

    private WMUser mUser;

    private KPFramePager mPagerGroup;
    private StoryListPager mStoryListPager;
    private AlbumListPager mAlbumListPager;

    /**
     * Zero marks a first-page load and any other value marks paging after that story id; the
     * response handlers read this field to pick which response layout to parse.
     */
    private long mRequestLastStoryId = 0;

    private WMGetAnchorDetailsRequest mRequest;

    private RequestCreateAttention mAddFocusRequest;
    private RequestDestroyAttention mCancleFocusRequest;

    /**
     * 1800000 ms is 30 minutes, the age after which checkRequestTime treats an anchor's data as
     * stale.
     */
    public static final long MAX_CACHE_TIME = 1800000;//数据缓存时间
    /**
     * Static, so it outlives this fragment; maps an anchor id to the time of its last successful
     * first-page load, and a missing entry counts as stale.
     */
    public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();

    /**
     * Whether the logged-in user follows this anchor; onClick uses it to choose between following
     * and unfollowing.
     */
    private boolean isFocused = false;

    /**
     * Umeng event prefix from the "umeng" extra; when empty, no item-click or tab-change events
     * are sent.
     */
    private String mUmeng = "";

    /**
     * 用个人所创建的音频主页
     *
     * @param visitPath 访问路径,与统计相关
     */
    public synchronized static WMUserUploadedFragment newInstance(long userId, String visitPath) {
        // Sets no "username", "index" or "umeng" extra, so onCreate falls back to "", -1 and "",
        // and Umeng click reporting stays off.
        WMUserUploadedFragment newFragment = new WMUserUploadedFragment();
        newFragment.putExtra("userid", userId);
        newFragment.putExtra("visitPath", visitPath);
        return newFragment;
    }


    /**
     * 用于给友盟统计用户来源
     */
    public synchronized static WMUserUploadedFragment newInstance(long userId, String uname, int pos, String umeng, String visitPath) {
        // Also sets the extras used in Umeng click and tab events; a non-empty umeng prefix turns
        // that reporting on.
        WMUserUploadedFragment newFragment = new WMUserUploadedFragment();
        newFragment.putExtra("userid", userId);
        newFragment.putExtra("username", uname);
        newFragment.putExtra("index", pos);
        newFragment.putExtra("umeng", umeng);
        newFragment.putExtra("visitPath", visitPath);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wm_user_uploaded);
        // Extras are read before any view work so that later handlers and doInAnimation can rely
        // on them.
        mUserId = getLongExtra("userid", 0);
        mUserName = getStringExtra("username", "");
        mPos = getIntExtra("index", -1);
        mUmeng = getStringExtra("umeng", "");
        // Views are bound only for a positive id; with no id, mPagerGroup stays null and onDestroy
        // skips its teardown.
        if (mUserId > 0) {

            mTitleFocusBtn = (ImageView) findViewById(R.id.navigation_btn_focus);
            mTitleFocusBtn.setOnClickListener(this);

            mTitleShareBtn = findViewById(R.id.navigation_btn_share);
            mTitleShareBtn.setOnClickListener(this);

            // The pager stays empty here; its header and frames are added in initUserView once an
            // anchor record is known.
            mPagerGroup = (KPFramePager) findViewById(R.id.pagergroup);

        }
    }

    /**
     * Builds the header and frames only on the first call, using a null mUserIconView as the
     * guard, and every call ends in setUserInfo to refresh the texts. mUser must already be set,
     * since its activityName is read while the frames are built.
     */
    private void initUserView() {

        // Inflating the header and creating frames need the host activity.
        if (getActivity() == null)
            return;

        if (mUserIconView == null) {
            View headerView = getActivity().getLayoutInflater().inflate(R.layout.user_uploaded_list_header, null);

            mUserIconView = (ImageView) headerView.findViewById(R.id.user_icon);
            mUserNameView = (TextView) headerView.findViewById(R.id.user_name);

            mHeaderFocusBtn = (ImageView) headerView.findViewById(R.id.btn_focus);
            mHeaderFocusBtn.setOnClickListener(this);

            mPlayCount = (TextView) headerView.findViewById(R.id.play_count);
            mFocusCount = (TextView) headerView.findViewById(R.id.focus_count);
            mFocusCount.setOnClickListener(this);

            // The header start offset is the system status bar height plus this app's title
            // height, both read from resources.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int topSize = getResources().getDimensionPixelSize(resourceId);
            int headerStartOffset = (int) getResources().getDimension(R.dimen.title_height) + topSize;
            mPagerGroup.setHeaderStartOffset(headerStartOffset);
            mPagerGroup.setListener(this);
            // The header is added before the frames so it sits above every tab.
            mPagerGroup.addHeader(headerView);

            // Frame order matters: onFrameChanged reports positions 0 and 1 as these two tabs, and
            // the last position as the profile tab.
            mPagerGroup.addFrame(mStoryListPager = new StoryListPager(getActivity()), "音频");
            mPagerGroup.addFrame(mAlbumListPager = new AlbumListPager(getActivity()), "专辑");
            // storyAdapter already exists here because the StoryListPager constructor builds it.
            resetAdapter(mStoryListPager.storyAdapter, mStoryList);
            // The activity tab is added only when activityName is non-empty, so the pager holds
            // three or four frames; this is why onFrameChanged finds the profile tab as the last
            // frame, not at a fixed index.
            if (mUser.activityName != null && mUser.activityName.length() > 0)
                mPagerGroup.addFrame(new KPWebViewFrame(getActivity(), BaseWMediaRequest.SERVER_HOST + "/Mobile/Event/eventList/eventname/" + mUser.uname + "发布的活动/userid/" + mUserId + "&allload=1"), "活动");
            mPagerGroup.addFrame(new KPWebViewFrame(getActivity(), BaseWMediaRequest.SERVER_HOST + "h5radio/page/hostinfo/id/" + mUserId), "主播简介");
        }

        setUserInfo();
    }


    @Override
    public Object[] doInAnimation(Bundle arguments) {
        // Cached anchor record, or null when this anchor has never been stored.
        WMUser iUser = WMUserSql.getInstance().findByUnique(mUserId);
        if (iUser != null) {
            // A server update newer than the last one seen is recorded, and the cache timestamp is
            // dropped. checkRequestTime then reads 0 as the last request time and returns true,
            // forcing a fresh server load.
            if (iUser.updatetime > iUser.lastupdatetime) {
                iUser.lastupdatetime = iUser.updatetime;
                WMUserSql.getInstance().update(iUser.id, "lastupdatetime", String.valueOf(iUser.lastupdatetime));
                mLastRequestTimeMap.remove(mUserId);
            }
        }

        // Both lists are read even when the user is null; onDoInAnimationFinished ignores them in
        // that case.
        ArrayList<Album> albums = AlbumSql.getInstance().findByUserId(mUserId);
        ArrayList<Story> stories = StorySql.getInstance().findByUserId(mUserId);

        // Order is fixed: index 0 user, 1 albums, 2 stories, as onDoInAnimationFinished expects.
        return new Object[]{iUser, albums, stories};
    }

    @Override
    public void onDoInAnimationFinished(Object[] result) {

        // A null or short result does nothing, leaving the page empty with no error view.
        if (result != null && result.length > 2) {
            WMUser iUser = (WMUser) result[0];
            if (iUser != null) {
                ArrayList<Album> iAlbums = (ArrayList<Album>) result[1];
                ArrayList<Story> iStories = (ArrayList<Story>) result[2];

                if (NetUtils.isNetConnected()) {
                    // Online, an empty story cache or a stale timestamp triggers a first-page
                    // load. The early return skips the cached data, and the server response sets
                    // mUser and builds the views.
                    if (iStories == null || iStories.size() == 0 || checkRequestTime()) {
                        showLoadingDialog();
                        requestUserUploadedFromServer(0);
                        return;
                    }
                } else {
                    // Offline with no cached stories shows a retry view; offline with cached
                    // stories falls through and shows them.
                    if (iStories == null || iStories.size() == 0) {
                        showToast(R.string.no_network);
                        showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateData();
                            }
                        });
                        return;
                    }
                }
                // mUser must be assigned before initUserView, which reads it.
                mUser = iUser;
                if (iAlbums != null) {
                    mAlbumList.clear();
                    mAlbumList.addAll(iAlbums);
                    // On the first pass the pagers are still null, so only the lists are filled;
                    // the adapters created in initUserView then read them.
                    if (mAlbumListPager != null)
                        mAlbumListPager.notifyDataSetChanged();
                }
                if (iStories != null) {
                    mStoryList.clear();
                    mStoryList.addAll(iStories);
                    if (mStoryListPager != null) {
                        mStoryListPager.notifyDataSetChanged();
                    }
                }
                initUserView();
            } else {
                // With no cached user nothing can be shown, so it loads from the server when
                // online and otherwise shows the retry view.
                if (NetUtils.isNetConnected()) {
                    showLoadingDialog();
                    requestUserUploadedFromServer(0);
                } else {
                    showToast(R.string.no_network);
                    showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateData();
                        }
                    });
                }
            }

        }
    }

    /**
     * 是否已经关注本主播
     * <br>true:已关注
     */
    private boolean isFocused(WMUser iUser) {

        // Checks only the local FocusRelation table with no network call; it returns true only
        // with a logged-in id, a positive anchor ttid and a stored relation row.
        long loginUserId = BabyTingLoginManager.getInstance().getUserID();

        if (loginUserId > 0 && iUser != null && iUser.ttid > 0) {
            FocusRelation relation = FocusRelationSql.getInstance().findRelation(loginUserId, iUser.ttid);
            if (relation != null)
                return true;
        }
        return false;
    }

    /**
     * Redraws both follow buttons from the current flag without querying the table again, unlike
     * setUserInfo.
     */
    private void refreshFocusUI() {
        if (isFocused)//已关注
        {
            mTitleFocusBtn.setImageResource(R.drawable.btn_cycle_focused);
            mHeaderFocusBtn.setImageResource(R.drawable.btn_cycle_focused);
        } else//未关注
        {
            mTitleFocusBtn.setImageResource(R.drawable.btn_cycle_focus);
            mHeaderFocusBtn.setImageResource(R.drawable.btn_cycle_focus);
        }
    }

    @Override
    public void onDestroyView() {
        // Only the anchor-details request is cancelled here; the follow and unfollow requests are
        // left as they are.
        cancelHttpRequest();
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Null when onCreate saw no positive user id.
        if (mPagerGroup != null)
            mPagerGroup.destory();
        super.onDestroy();
    }

    /**
     * 添加关注
     */
    private void addFocus() {

        // The network check comes before the login check, so an offline tap only shows a toast.
        if (NetUtils.isNetConnected() == false) {
            showToast(R.string.no_network);
            return;
        }

        // The follow request runs only from the runnable handed to the login manager's
        // access-token check.
        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
            @Override
            public void run() {
                requestAddFocus();
            }
        });
    }

    private void requestAddFocus() {

        // Both the anchor id and its ttid must be positive, and both are cast to int for the
        // request.
        if (mUser != null && mUser.ttid > 0 && mUser.id > 0) {
            mAddFocusRequest = new RequestCreateAttention((int) mUser.id, (int) mUser.ttid);
            mAddFocusRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(final int errorCode, final String errorMessage, Object aRespnoseData) {
                    // Error code -3421 sets the flag to followed and shows that toast; any other
                    // code leaves the flag unchanged. Both buttons are redrawn either way.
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
                        // The fan count changes only in memory and on screen; it is not written to
                        // the user table.
                        mUser.fansNum++;

                        if (mFocusCount != null)
                            mFocusCount.setText("粉丝：" + CommonUtil.getCount(mUser.fansNum));

                        // Zeroing FocusAuthorFragment's timestamp and adding this id to its static
                        // set marks that list's data as changed.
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
     * 取消关注
     */
    private void cancleFocus() {

        if (NetUtils.isNetConnected() == false) {
            showToast(R.string.no_network);
            return;
        }

        // Asks for confirmation first; only the positive button sends the request, and the
        // negative button has no listener.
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

    private void requestCancleFocus() {

        // Needs both ids positive; unlike the follow request, these are passed without int casts.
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

                    // The count is decremented before the check, so from 5 it shows 4, but from 0
                    // it becomes -1 and the text is left unchanged.
                    if (mFocusCount != null && mUser != null)
                        if (--mUser.fansNum >= 0)
                            mFocusCount.setText("粉丝：" + CommonUtil.getCount(mUser.fansNum));

                    showToast("已取消关注");
                    // Only the timestamp is reset here; unlike a follow, no id is removed from
                    // FocusAuthorFragment's set.
                    FocusAuthorFragment.mRequestTimestamp = 0;
                }
            });
            mCancleFocusRequest.excuteAsync();
        } else {
            showToast("取消关注失败");
        }
    }

    /**
     * With storyId 0 it loads the first page (user, albums, stories); otherwise it loads the
     * stories after that id. Any earlier request is cancelled first, because mRequest holds only
     * one.
     */
    private void requestUserUploadedFromServer(long storyId) {
        cancelHttpRequest();
        if (mUserId > 0) {
            // Stored before sending so the response handlers know which kind of load answered.
            mRequestLastStoryId = storyId;
            mRequest = new WMGetAnchorDetailsRequest(mUserId, mRequestLastStoryId);
            mRequest.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

                    if (errorMessage != null)
                        showToast(errorMessage);

                    // Only a failed first-page load replaces the page with a retry view; a failed
                    // page-in just ends the pull-up spinner.
                    if (mRequestLastStoryId == 0)
                        showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateData();
                            }
                        });

                    if (mRequestLastStoryId != 0 && mStoryListPager != null && mStoryListPager.getListView() != null)
                        mStoryListPager.getListView().setPullUpToRefreshFinish();

                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Object... response) {

                    // The timestamp is stamped only on success, so failed loads keep the cache
                    // marked stale.
                    if (mRequestLastStoryId == 0) {
                        mLastRequestTimeMap.put(mUserId, System.currentTimeMillis());
                        // mUser is replaced only when index 0 really holds a WMUser; otherwise the
                        // earlier value stays.
                        Object userObject = response[0];
                        if (userObject != null && userObject instanceof WMUser)
                            mUser = (WMUser) userObject;

                        ArrayList<Album> albumlist = (ArrayList<Album>) response[1];
                        ArrayList<Story> storylist = (ArrayList<Story>) response[2];

                        if (storylist != null) {
                            mStoryList.clear();
                            mStoryList.addAll(storylist);
                        }

                        if (albumlist != null) {
                            mAlbumList.clear();
                            mAlbumList.addAll(albumlist);
                        }
                        // initUserView runs after the lists are filled, so frames built now show
                        // the data; on later calls it only refreshes the header texts.
                        dismissLoadingDialog();
                        initUserView();

                        if (mStoryListPager != null) {
                            KPScrollableListView listview = mStoryListPager.getListView();
                            if (listview != null) {
                                // More paging stays enabled while the server's storyCount exceeds
                                // the loaded size: with 45 stories and 20 loaded it is on, with 45
                                // loaded it is off.
                                if (mUser != null && mUser.storyCount <= mStoryList.size())
                                    listview.setPullUpToRefreshable(false);
                                else
                                    listview.setPullUpToRefreshable(true);
                            }
                        }

                    } else {

                        // A page-in response carries only the story list, at index 0.
                        ArrayList<Story> storylist = (ArrayList<Story>) response[0];
                        if (mStoryListPager != null) {

                            KPScrollableListView listview = mStoryListPager.getListView();

                            // An empty or null page turns paging off whatever storyCount says.
                            if (storylist != null && storylist.size() > 0) {
                                mStoryList.addAll(storylist);
                                if (listview != null) {
                                    if (mUser != null && mUser.storyCount <= mStoryList.size())
                                        listview.setPullUpToRefreshable(false);
                                    else
                                        listview.setPullUpToRefreshable(true);
                                }
                            } else {
                                if (listview != null)
                                    listview.setPullUpToRefreshable(false);
                            }

                            // The spinner is ended and the list redrawn only when the list view
                            // exists.
                            if (listview != null) {
                                listview.setPullUpToRefreshFinish();
                                mStoryListPager.notifyDataSetChanged();
                            }
                        }

                    }
                }
            });
            mRequest.execute();
        }
    }

    /**
     * Needs the header views built in initUserView; isFocused is read again from the local table
     * on each call.
     */
    private void setUserInfo() {

        if (mUser != null) {

            this.setTitle(mUser.uname);

            ImageLoader.getInstance().displayImage(mUser.getAlbumPicUrl(), mUserIconView, R.drawable.home_common_default_icon);

            if (mUser.uname != null)
                mUserNameView.setText(mUser.uname);
            mPlayCount.setText("播放：" + CommonUtil.getCount(mUser.playCount));
            mFocusCount.setText("粉丝：" + CommonUtil.getCount(mUser.fansNum));

            isFocused = isFocused(mUser);

            if (isFocused)//已关注
            {
                mTitleFocusBtn.setImageResource(R.drawable.btn_cycle_focused);
                mHeaderFocusBtn.setImageResource(R.drawable.btn_cycle_focused);
            } else//未关注
            {
                mTitleFocusBtn.setImageResource(R.drawable.btn_cycle_focus);
                mHeaderFocusBtn.setImageResource(R.drawable.btn_cycle_focus);
            }
        }
    }

    /**
     * Returns true when the anchor's data should be loaded again. No entry reads as time 0, so it
     * is true; an entry 10 minutes old gives false; one 31 minutes old gives true.
     */
    private boolean checkRequestTime() {
        boolean needRequest = true;
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = 0;
        if (mLastRequestTimeMap.containsKey(mUserId))
            lastRequestTime = mLastRequestTimeMap.get(mUserId);
        // A stored time later than the current clock also counts as stale.
        if (currentTime < lastRequestTime) {
            needRequest = true;
        } else {
            if (currentTime - lastRequestTime < MAX_CACHE_TIME) {
                needRequest = false;
            } else {
                needRequest = true;
            }
        }
        return needRequest;
    }

    /**
     * Used as the retry action of the error views. Online, it reloads only when no user is loaded
     * or the data is stale, so a retry within 30 minutes of a load with a user does nothing.
     */
    public void updateData() {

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
                    updateData();
                }
            });
        }
    }

    /**
     * Only the anchor-details request is cancelled here.
     */
    private void cancelHttpRequest() {
        if (mRequest != null)
            mRequest.cancelRequest();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * In tab mode the title text fades in, the share button hides and the title follow button
     * shows; the visibility check keeps the fade from replaying.
     */
    private void showNavigationLayout() {

        if (mTitltTextView != null && mTitltTextView.getVisibility() != View.VISIBLE && getActivity() != null) {
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            mTitltTextView.clearAnimation();
            mTitltTextView.startAnimation(fadeIn);
            mTitltTextView.setVisibility(View.VISIBLE);
        }

        if (mTitleShareBtn != null)
            mTitleShareBtn.setVisibility(View.GONE);

        if (mTitleFocusBtn != null)
            mTitleFocusBtn.setVisibility(View.VISIBLE);

    }

    /**
     * The reverse of showNavigationLayout: the title fades out, share shows and the title follow
     * button hides.
     */
    private void hideNavigationLayout() {

        if (mTitltTextView != null && mTitltTextView.getVisibility() == View.VISIBLE && getActivity() != null) {
            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
            mTitltTextView.clearAnimation();
            mTitltTextView.startAnimation(fadeOut);
            mTitltTextView.setVisibility(View.INVISIBLE);
        }

        if (mTitleShareBtn != null)
            mTitleShareBtn.setVisibility(View.VISIBLE);

        if (mTitleFocusBtn != null)
            mTitleFocusBtn.setVisibility(View.GONE);

    }

    @Override
    public boolean isSingleTask() {
        return true;    //true, 启动本页面时采用如同 AndroidManifest.xml 中设置为 singleTask 的方法
    }

    /**
     * 播音主播列表界面
     */
    private class StoryListPager extends KPListFrame {

        /**
         * Built in the constructor on mStoryList, so it exists when initUserView passes it to
         * resetAdapter right after construction.
         */
        WMStoryAdapter storyAdapter = null;

        public StoryListPager(Context context) {
            super(context);
            storyAdapter = new WMStoryAdapter(WMUserUploadedFragment.this.getActivity(), mStoryList);
        }

        @Override
        public View onCreateView(ViewGroup container) {
            // Inflated without attaching; the item height comes from the px_142 dimension.
            KPScrollableListView listview = (KPScrollableListView) LayoutInflater.from(getContext()).inflate(R.layout.scrollablelistview, container, false);
            listview.setItemHeight(getContext().getResources().getDimensionPixelSize(R.dimen.px_142));
            return listview;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            KPScrollableListView listView = getListView();
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setAdapter(storyAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Story iStory = (Story) parent.getItemAtPosition(position);
                    if (iStory != null) {
                        // A story marked new is stored as not new once tapped.
                        if (iStory.isNew > 0)
                            StorySql.getInstance().update(iStory.storyId, 1, "isNew", String.valueOf(0));

                        if (mUmeng.equals("") == false) {
                            HashMap<String, String> umengMap = new HashMap<String, String>();
                            umengMap.put("ANI", String.valueOf(mUserId));
                            umengMap.put("ANN", mUserName);
                            umengMap.put("ANP", String.valueOf(mPos));
                            umengMap.put("TAB", "音频");
                            // The position is sent as "AUP" only for positions 0 to 10.
                            if (position < 11)
                                umengMap.put("AUP", String.valueOf(position));

                            UmengReport.onEvent(mUmeng + "_audio", umengMap);
                        }

                        // Plays the whole loaded list, starting at the tapped story.
                        StoryPlayController.getInstance().playStoryList(WMUserUploadedFragment.this.getActivity(), iStory, mStoryList, true);
                    }
                }
            });

            // The same paging rule as in the server response handler: pull-up is on only while
            // storyCount exceeds the number of loaded stories.
            if (mUser.storyCount <= mStoryList.size())
                listView.setPullUpToRefreshable(false);
            else
                listView.setPullUpToRefreshable(true);

            listView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
                @Override
                public void pullUpToRefresh() {
                    // Pages after the last loaded story's id; with no stories loaded, nothing is
                    // requested.
                    if (mStoryList.size() > 0) {
                        requestUserUploadedFromServer(mStoryList.get(mStoryList.size() - 1).storyId);
                    }
                }
            });
        }

        public void notifyDataSetChanged() {
            if (storyAdapter != null) {
                storyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 播音专辑列表界面
     */
    private class AlbumListPager extends KPListFrame {

        /**
         * Unlike the story pager, this adapter is created in onCreate, so notifyDataSetChanged
         * does nothing before then.
         */
        private WMAbumAdapter albumAdapter = null;

        public AlbumListPager(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(ViewGroup container) {
            KPScrollableListView listview = (KPScrollableListView) LayoutInflater.from(getContext()).inflate(R.layout.scrollablelistview, container, false);
            listview.setItemHeight(getContext().getResources().getDimensionPixelSize(R.dimen.px_150));
            return listview;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            KPScrollableListView listView = getListView();
            albumAdapter = new WMAbumAdapter(WMUserUploadedFragment.this.getActivity(), mAlbumList);
            listView.setAdapter(albumAdapter);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Album iAlbum = (Album) parent.getItemAtPosition(position);
                    if (iAlbum != null) {

                        if (mUmeng.equals("") == false) {
                            HashMap<String, String> umengMap = new HashMap<String, String>();
                            umengMap.put("ANI", String.valueOf(mUserId));
                            umengMap.put("ANN", mUserName);
                            umengMap.put("ANP", String.valueOf(mPos));
                            umengMap.put("TAB", "专辑");
                            umengMap.put("ALI", String.valueOf(iAlbum.albumId));
                            umengMap.put("ALN", iAlbum.albumName);
                            umengMap.put("ALP", String.valueOf(position));
                            UmengReport.onEvent(mUmeng + "_album", umengMap);
                        }
                        // Opens the album page with the visit path extended by "-" and this page's
                        // name.
                        WMUserUploadedFragment.this.startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, "专辑", mUmeng, position, mVisitPath + "-" + WMUserUploadedFragment.this.getPageName()));
                    }
                }
            });
        }

        public void notifyDataSetChanged() {
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the tab name for positions 0 and 1 and for the last frame. With four frames, position
     * 2 is the activity tab and is sent with no "TAB" key; with three frames, position 2 is the
     * profile tab.
     */
    @Override
    public void onFrameChanged(int position, KPFrame pagerFrame) {
        if (mUmeng.equals("") == false) {
            HashMap<String, String> umengMap = new HashMap<String, String>();
            umengMap.put("ANI", String.valueOf(mUserId));
            umengMap.put("ANN", mUserName);
            umengMap.put("ANP", String.valueOf(mPos));
            if (position == 0)
                umengMap.put("TAB", "音频");
            else if (position == 1)
                umengMap.put("TAB", "专辑");
            else if (position == mPagerGroup.getFrameCount() - 1)
                umengMap.put("TAB", "主播简介");
            UmengReport.onEvent(mUmeng + "_tab", umengMap);
        }
    }

    @Override
    public void onHeaderScroll(int scrollY) {
    }

    /**
     * Tab mode decides which title controls are shown.
     */
    @Override
    public void onTabModeChanged(boolean isTabMode) {
        if (isTabMode)
            showNavigationLayout();
        else
            hideNavigationLayout();
    }

    /**
     * Both follow buttons share one case, and the current flag picks unfollow or follow. The fan
     * count opens the fan list only when the anchor has a positive ttid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn_focus:
            case R.id.btn_focus: {
                if (isFocused) {
                    cancleFocus();
                } else {
                    addFocus();
                }
            }
            break;


            case R.id.navigation_btn_share: {
                ShareController.shareAnchor(mUser, getActivity());
            }
            break;

            case R.id.focus_count: {
                if (mUser != null && mUser.ttid > 0) {
                    WMUserFansFragment wmUserFansFragment = WMUserFansFragment.newInstance(mUser.ttid);
                    startFragment(wmUserFansFragment);
                } else {
                    showToast("无法获取粉丝列表");
                }
            }
            break;
        }
    }
}
