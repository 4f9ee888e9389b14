/*
 * Shows another user's home page, built from local records and refreshed by network calls: a
 * profile header, a photo strip, total counts and a date-grouped list of that user's passed
 * uploaded stories. On the first onStart, getData shows the cached user and requests fresh user
 * info; a successful reply then requests the first page of works, and pulling up loads later pages
 * with lastId as the cursor. Replies about works go through the Handler, which clears the
 * in-flight flag and rebuilds the list from UserUploadUSStorySql rather than from the reply
 * objects. Two boolean flags stop requests of each kind from overlapping, and onStop cancels both.
 * Empty, offline and failure states all reuse one alert view, whose text and click listener are
 * reset on each call.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.database.sql.UserUploadUSStorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestAnotherUploadUSStory;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserInfo;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.CircleTransform;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 用户个人主页（来自在线数据）
 */
@Deprecated
public class OnlinePersonalHomePageActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage {

    /**
     * Returned by getPageName as the page name given to UmengReport.
     */
    private final String PAGE_NAME = "个人主页";
    /**
     * Intent extra with the viewed user's id; a missing extra reads as -1, and any id that is not
     * positive makes onCreate call finish().
     */
    public static final String KEY_USER_ID = "key_user_id";
    /**
     * Intent extra; when true, opening the album and playing a story each report an extra
     * analytics event.
     */
    public static final String KEY_IS_STAR = "key_is_star";

    /**
     * Message codes that the works-list response callbacks post to the Handler below, for success
     * and for error.
     */
    private static final int REFRESH_HOMEPAGE_LIST_NET = 104;
    private static final int REFRESH_HOMEPAGE_LIST_NET_ERROR = 105;

    /**
     * Backing list shared by reference with homePageAdapter; updateListData clears and refills
     * this same instance, so the adapter sees new rows after notifyDataSetChanged without being
     * given a new list.
     */
    private ArrayList<USStory> mUSStorylist = new ArrayList<USStory>();
    private OnlinePersonalHomePageAdapter homePageAdapter;

    private View noDataView;
    private TextView noDataAlertTip;

    private UserInfo mUser;
    private ImageView authorPhoto;
    private ImageView tv_edit;
    private TextView authorName;
    private TextView authorInfo;
    private RequestUserInfo mRequestUserInfo;  // 获取用户信息请求

    private TextView noPhotosTip; // 没有照片提示
    private HorizontalListView userPhotos;
    private UserPhotoAdapter userPhotoAdapter;
    /**
     * Shared by reference with UserPhotoAdapter, which receives it in its constructor; setBabyInfo
     * clears and refills it in place.
     */
    public ArrayList<UserPictureAlbum> mPicAlbum = new ArrayList<>();
    private ImageView morePhotos;

    private long userid = 0;
    private TextView usstoryTotal;

    /**
     * Guard for the works-list request; set just before execute and cleared by the Handler or in
     * onStop, so a second call made while one is pending returns at once.
     */
    private boolean isRequestingUploadUSStory = false;
    /**
     * Guard for the user-info request; set before execute and cleared in both response callbacks
     * and in onStop.
     */
    private boolean isRequestingUserInfo = false;


    /**
     * 接口返回的该用户的故事总数
     */
    private int mRecordTotalCount = 0;
    private KPRefreshListView homePageListView;

    /**
     * Paging cursor sent with each works request; 0 means the first page, and each reply replaces
     * it with response[1]. The total count is only read from a reply while this is still 0.
     */
    private long lastId = 0;
    private View storyInfoLayout;
    private TextView praiseText;
    private TextView playText;
    private TextView shareText;
    private TextView commentText;
    /**
     * Last aggregate play, praise, share and comment counts; a reply that leaves one of these
     * slots null or not an Integer keeps the previous value.
     */
    private int totalcount = 0;
    private int totalpraise = 0;
    private int totalshare = 0;
    private int totalcomment = 0;
    /**
     * Set by the first getData call so later onStart calls only rebuild the list from the
     * database; onStop sets it back to false if a request was still pending, so the next onStart
     * asks the network again.
     */
    private boolean hasRequest = false;

    private RequestAnotherUploadUSStory requestUploadUSStory;
    private PhotoPreViewDialog mDialog;
    /**
     * Number of works asked for in each page request.
     */
    private final int Page_Size = 20;
    private boolean isBabyStar = false;
    private TextView addFlag;
    private View timeLine;

    /**
     * List position and analytics page prefix passed in by the caller; both must be set (index
     * above 0, prefix not empty) before story clicks report the user_audio event.
     */
    private int mUserIndex = 0;
    private String mUmeng = "";

    /**
     * Reloads all passed uploads of userid from the database and marks the first story of each
     * calendar day with hasDate, which the adapter uses to show the date header. Days are told
     * apart by the hash of the date string from TimeUtil; for example, stories posted at 9:00 and
     * 18:00 on one day and one on the next day get true, false, true. A null query result leaves
     * the list empty, which makes refreshUSStoryData show the empty alert.
     */
    private void updateListData() {
        mUSStorylist.clear();
        ArrayList<USStory> list = UserUploadUSStorySql.getInstance().findUserUploadPassedUSStoryOrderByCtime(userid);
        int year_month_day;
        if (null != list) {

            HashSet<Integer> dateCache = new HashSet<Integer>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                USStory usStory = list.get(i);

                //根据发表的时间算出日期，同一天只在第一条上显示日期
                year_month_day = TimeUtil.getYearMonthDayWithSec(usStory.ctime).hashCode();
                if (!dateCache.contains(year_month_day)) {
                    usStory.hasDate = true;
                    dateCache.add(year_month_day);
                } else {
                    usStory.hasDate = false;
                }
            }

            mUSStorylist.addAll(list);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLongExtra defaults to -1, so a missing id counts as not positive and goes to the
        // finish() branch.
        userid = this.getLongExtra(KEY_USER_ID, -1);
        if (userid > 0) {

        } else {
            // 该用户不存在
            this.finish();
        }
        mUserIndex = this.getIntExtra("index", 0);
        mUmeng = this.getStringExtra("umeng", "");

        isBabyStar = this.getBooleanExtra(KEY_IS_STAR, false);
        hasRequest = false;

        this.setContentView(R.layout.activity_personal_homepage);

        timeLine = this.findViewById(R.id.time_line);

        // The header is inflated without a parent and added with addHeaderView, so it scrolls with
        // the story list and becomes position 0 of the list view.
        View headerView = LayoutInflater.from(this).
                inflate(R.layout.personal_homepage_list_header, null);
        View navigationLeft = headerView.findViewById(R.id.navigation_btn_left);
        navigationLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                OnlinePersonalHomePageActivity.this.finish();
            }
        });
        // The message button, edit icon and add flag are hidden, so the header shows the profile
        // without those controls.
        headerView.findViewById(R.id.message).setVisibility(View.GONE);
        authorPhoto = (ImageView) headerView.findViewById(R.id.author_photo);
        tv_edit = (ImageView) headerView.findViewById(R.id.tv_edit);
        addFlag = (TextView) headerView.findViewById(R.id.add_flag);
        addFlag.setVisibility(View.GONE);
        tv_edit.setVisibility(View.GONE);

        // Reads the original avatar URL from UserInfoSql each time, not from mUser. A null or
        // empty URL gives a toast. The dialog is created once and reused; setPicUrl runs before
        // show because the dialog's onStart loads whatever URL was set last.
        authorPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog == null) {
                    mDialog = new PhotoPreViewDialog(OnlinePersonalHomePageActivity.this, R.style.dialog);
                }

                String url = "";
                UserInfo userInfo = UserInfoSql.getInstance().findById(userid);
                if (userInfo != null) {
                    url = userInfo.getOriginalFigure();
                }
                if (url == null || url.equals("")) {//url可能为null
                    showToast(R.string.no_photo);
                } else {
                    // Only http and https addresses are previewed; any other form, such as a local
                    // path, shows the same no-photo toast.
                    if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) { // 非网络地址的头像不显示
                        showToast(R.string.no_photo);
                    } else {
                        mDialog.setPicUrl(url);
                        mDialog.show();
                    }
                }
            }
        });

        noPhotosTip = (TextView) headerView.findViewById(R.id.no_photos_tip);
        authorName = (TextView) headerView.findViewById(R.id.author_name);
        usstoryTotal = (TextView) headerView.findViewById(R.id.usstory_tip);
        morePhotos = (ImageView) headerView.findViewById(R.id.photos_more);
        //进入相册
        morePhotos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iIntent = new Intent(OnlinePersonalHomePageActivity.this, PhotoWallActivity.class);
                iIntent.putExtra("key_other_userid", userid);
                startActivity(iIntent);
                if (isBabyStar) {
                    UmengReport.onEvent("44066");
                }
            }
        });

        userPhotos = (HorizontalListView) headerView.findViewById(R.id.user_photos);
        userPhotoAdapter = new UserPhotoAdapter(this);
        userPhotos.setOverScrollMode(View.OVER_SCROLL_NEVER);
        userPhotos.setAdapter(userPhotoAdapter);


        // The stats row stays hidden until refreshUSStoryData finds at least one work.
        storyInfoLayout = headerView.findViewById(R.id.rl_usstory_info);
        storyInfoLayout.setVisibility(View.GONE);

        praiseText = (TextView) headerView.findViewById(R.id.praise_text);
        playText = (TextView) headerView.findViewById(R.id.play_text);
        shareText = (TextView) headerView.findViewById(R.id.share_text);
        commentText = (TextView) headerView.findViewById(R.id.comment_text);

        homePageListView = (KPRefreshListView) this.findViewById(R.id.personal_homepage_list);
        homePageAdapter = new OnlinePersonalHomePageAdapter(this, mUSStorylist);
        homePageListView.addHeaderView(headerView);
        homePageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        homePageListView.setAdapter(homePageAdapter);
        // Each pull-up asks for the page after the current lastId cursor;
        // sendServerToGetHomepageList ignores the call while another works request is pending.
        homePageListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {

            @Override
            public void pullUpToRefresh() {
                sendServerToGetHomepageList(lastId);

            }
        });

        // Runs after each notifyDataSetChanged and allows pull-up only while fewer works are
        // loaded than the server total. With a total of 45, 40 loaded rows keep pull-up on and 45
        // turn it off; before any reply the total is 0, so 0 >= 0 keeps it off.
        homePageAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                if (mUSStorylist.size() >= mRecordTotalCount) {
                    homePageListView.setPullUpToRefreshable(false);
                } else {
                    homePageListView.setPullUpToRefreshable(true);
                }
            }

        });

        noDataView = this.findViewById(R.id.no_data_alert);
        noDataAlertTip = (TextView) this.findViewById(R.id.no_data_alert_tip);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    protected void onStart() {
        // getData runs before super.onStart, both on the first start and after returning from
        // another screen.
        getData();
        super.onStart();
    }

    /**
     * 获取数据,分别为用户的个人信息和历史的数据
     */
    private void getData() {
        // The first branch runs only while the list is empty and nothing has been requested yet:
        // the cached user is shown at once and the network is asked after. Later starts, including
        // one after a finished request that found no works, only rebuild from the database, and
        // that can show the empty alert.
        if (mUSStorylist.size() == 0 && !hasRequest) {//第一次需要发请求，回来之后不需要发请求
            hasRequest = true;

            // 获取用户信息，先本地后网络，刷新界面
            UserInfo userInfo = UserInfoSql.getInstance().findById(userid);
            if (userInfo != null) {
                setBabyInfo(userInfo, false); // 直接赋值
            }
            sendRequestToGetUserInfo();
        } else {
            refreshUSStoryData();
        }
    }

    /**
     * 获取用户信息
     */
    private void sendRequestToGetUserInfo() {
        // When offline, a toast and a tappable alert are shown, and a tap retries this method. The
        // alert stays visible during the retry, because only refreshUSStoryData hides it.
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            sendRequestUserInfo(userid);
        } else {
            showToast(R.string.no_network_other);
            this.showAlertViewOverride(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //展示等待界面，再次去拉取用户信息
                            sendRequestToGetUserInfo();
                        }
                    },
                    "当前无网络",
                    "请点击屏幕重试"
            );
        }
    }

    /**
     * 重新设置无数据推荐
     *
     * @param listener
     * @param text
     */
    public void showAlertViewOverride(OnClickListener listener, String... text) {
        // Posts to the UI thread so that network callbacks can call it. The text parts are joined
        // with newlines, so ("当前无网络", "请点击屏幕重试") shows two lines. setOnClickListener makes a view
        // clickable even when given null, so clickability is set again afterwards from whether a
        // listener was passed.
        final String[] textFinal = text;// 哪些提示内容
        final OnClickListener listenerFinal = listener;
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (noDataView.getVisibility() != View.VISIBLE) {
                    noDataView.setVisibility(View.VISIBLE);
                }
                StringBuffer sb = new StringBuffer();
                for (String s : textFinal) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(s);
                }
                // 点击事件
                noDataView.setOnClickListener(listenerFinal);
                // 无点击效果
                if (listenerFinal == null) {
                    noDataView.setClickable(false);
                } else {
                    // 加上点击效果
                    noDataView.setClickable(true);
                }
                noDataAlertTip.setText(sb.toString());
            }
        });
    }

    //展示空数据，并传入一张图片
    public void showAlertViewOverride(final int imageResId, OnClickListener listener, String... text) {
        // Like the text-only overload, but also puts the given drawable above the text, scaled to
        // fit the screen.
        final String[] textFinal = text;// 哪些提示内容
        final OnClickListener listenerFinal = listener;
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (noDataView.getVisibility() != View.VISIBLE) {
                    noDataView.setVisibility(View.VISIBLE);
                }

                Drawable drawable = OnlinePersonalHomePageActivity.this.getResources().getDrawable(imageResId);
                int drawableWidth = drawable.getIntrinsicWidth();
                int drawableHeight = drawable.getIntrinsicHeight();
                //得到屏幕中间的高度
                int leftHeight = (int) (ScreenUtil.getHeightPixels() - 226 * ScreenUtil.getScale());
                if (drawableHeight > leftHeight) {
                    drawableHeight = leftHeight;
                    drawableWidth = leftHeight;
                }
                // setCompoundDrawables uses the bounds as given, so they must be set before the
                // call or the drawable would not appear.
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                noDataAlertTip.setCompoundDrawables(null, drawable, null, null);
                StringBuffer sb = new StringBuffer();
                for (String s : textFinal) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(s);
                }
                // 点击事件
                noDataView.setOnClickListener(listenerFinal);
                // 无点击效果
                if (listenerFinal == null) {
                    noDataView.setClickable(false);
                } else {
                    // 加上点击效果
                    noDataView.setClickable(true);
                }
                noDataAlertTip.setText(sb.toString());
            }
        });
    }

    /**
     * 隐藏无数据提示
     */
    @Override
    public void hideAlertView() {
        // Only changes visibility when needed; the listener and text set by the last
        // showAlertViewOverride stay on the view.
        if (noDataView.getVisibility() != View.GONE) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * The old request is cancelled and its listener removed first, so a late reply to it cannot
     * reach the new callbacks. On success the user is applied and the works list is then
     * requested, which is how the two requests are chained. The loading dialog is not closed on
     * success, because the works request shows it again and the Handler closes it.
     */
    private void sendRequestUserInfo(long user) {
        if (isRequestingUserInfo) {
            return;
        }
        if (mRequestUserInfo != null) {
            mRequestUserInfo.cancelRequest();
            mRequestUserInfo.setOnResponseListener(null);
            mRequestUserInfo = null;
        }

        mRequestUserInfo = new RequestUserInfo(user);//user ID
        mRequestUserInfo.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespnoseData) {
                isRequestingUserInfo = false;
                dismissLoadingDialog();

                showAlertViewOverride(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //展示等待界面，再次去拉取用户信息
                                sendRequestToGetUserInfo();
                            }
                        },
                        "拉取信息失败",
                        "请点击屏幕重试"
                );
            }

            @Override
            public void onResponse(Object... response) {
                isRequestingUserInfo = false;
                if (response != null && response.length > 0) {
                    UserInfo user = (UserInfo) response[0];
                    setBabyInfo(user, true);
                    // 然后再去拉取历史数据
                    sendRequestToGetPersonalHomepageList();
                }
            }

        });
        // The flag is set before execute, so any call made while this request is pending returns
        // at the top.
        isRequestingUserInfo = true;
        mRequestUserInfo.execute();
    }

    /**
     * 更新故事
     */
    private void refreshUSStoryData() {
        updateListData();
        this.hideAlertView(); // 先隐藏网络连接失败界面
        if (mUSStorylist.size() > 0) {
            // 显示统计按钮图像
            storyInfoLayout.setVisibility(View.VISIBLE);
            timeLine.setVisibility(View.VISIBLE);
        } else {
            storyInfoLayout.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
            // 当作品为空时，展示该图片
            this.showAlertViewOverride(R.drawable.alert_empty, null, "目前没有上传的作品哦~");
        }
        if (null != homePageAdapter) {
            homePageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置用户的信息
     */
    private void setBabyInfo(UserInfo user, boolean newestData) {
        if (null != user) {
            mUser = user;
            authorName.setText(user.author);
            String age = user.getAgeString();
            String gender = user.getGenderString();
            String district = UserInfo.getRealDistrict(this, user.district);
            if (authorInfo != null) {
                authorInfo.setText(age + "  " + gender + "  " + district);
            }

            // 加载头像图片
            Glide.with(authorPhoto).load(user.getOriginalFigure()).transform(new CircleTransform(OnlinePersonalHomePageActivity.this))
                    .placeholder(R.drawable.home_cell_default)
                    .error(R.drawable.default_touxiang).into(authorPhoto);

            // 设置相片
            mPicAlbum.clear();
            ArrayList<UserPictureAlbum> iLegalList = UserInfoSql.getInstance().getUserPictureAlbums(user.userid);
            if (iLegalList != null && iLegalList.size() > 0) {
                mPicAlbum.addAll(iLegalList);
            }

            if (mPicAlbum.size() <= 0) {
                userPhotos.setVisibility(View.GONE);
                morePhotos.setVisibility(View.GONE);
                noPhotosTip.setText("我的照片墙（0张）");
                noPhotosTip.setVisibility(View.VISIBLE);
            } else {
                morePhotos.setVisibility(View.VISIBLE);
                noPhotosTip.setVisibility(View.GONE);
                userPhotos.setVisibility(View.VISIBLE);
            }
            // refreshList posts to the UI thread when called from another thread, so this is safe
            // from either the local path or the reply path.
            userPhotoAdapter.refreshList();
        }
    }

    /**
     * 拉取最新作品列表
     */
    private void sendRequestToGetPersonalHomepageList() {
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            lastId = 0;
            sendServerToGetHomepageList(lastId);
        } else {
            showToast(R.string.no_network_other);
            this.showAlertViewOverride(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //展示等待界面，再次去拉取作品列表
                            sendRequestToGetPersonalHomepageList();
                        }
                    },
                    "当前无网络",
                    "请点击屏幕重试"
            );
        }
    }

    /**
     * Reply slots as read here: [0] total works (Integer), [1] next cursor (Long), then play,
     * praise, share and comment totals in [2] to [5]. Whether or not the reply matches this
     * layout, the success message is posted, so loading always ends. On error, the error code goes
     * in arg1 and the message text in obj.
     */
    private void sendServerToGetHomepageList(long lastid) {
        if (isRequestingUploadUSStory) {
            return;
        }
        if (requestUploadUSStory != null) {
            requestUploadUSStory.cancelRequest();
            requestUploadUSStory.setOnResponseListener(null);
            requestUploadUSStory = null;
        }

        requestUploadUSStory = new RequestAnotherUploadUSStory(userid, lastid, Page_Size);
        requestUploadUSStory.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                                        Object aRespData) {
                handler.obtainMessage(REFRESH_HOMEPAGE_LIST_NET_ERROR,
                        errorCode, 0, errorMessage).sendToTarget();
            }

            @Override
            public void onResponse(Object... response) {
                if (response != null && response.length > 0
                        && response[0] instanceof Integer
                        && response[1] instanceof Long) {
                    //用于第一次进来的时候更新作品数量
                    if (lastId == 0) {
                        int total = (Integer) response[0];
                        if (total > 0 && mRecordTotalCount != total) {
                            UmengReport.onEventWithNumber("44119", total);
                            UmengReport.onEvent("44119", String.valueOf(total));
                        }
                        mRecordTotalCount = total;
                        usstoryTotal.setText("我的作品 " + mRecordTotalCount);
                    }
                    //更新lastid
                    lastId = (Long) response[1];

                    //更新收听、获赞、分享、评论数量
                    if (response[2] != null && response[2] instanceof Integer) {
                        totalcount = (int) response[2];
                    }
                    if (response[3] != null && response[3] instanceof Integer) {
                        totalpraise = (int) response[3];
                    }
                    if (response[4] != null && response[4] instanceof Integer) {
                        totalshare = (int) response[4];
                    }
                    if (response[5] != null && response[5] instanceof Integer) {
                        totalcomment = (int) response[5];
                    }

                    // A zero praise or play total is shown as a literal 0 instead of going through
                    // USStory.countControl; share and comment totals always go through
                    // countControl.
                    if (totalpraise == 0) {
                        praiseText.setText("获赞: " + 0);
                    } else {
                        praiseText.setText("获赞: " + USStory.countControl(totalpraise));
                    }
                    if (totalcount == 0) {
                        playText.setText("收听: " + 0);
                    } else {
                        playText.setText("收听: " + USStory.countControl(totalcount));
                    }
                    shareText.setText("分享: " + USStory.countControl(totalshare));
                    commentText.setText("评论: " + USStory.countControl(totalcomment));
                }

                handler.sendEmptyMessage(REFRESH_HOMEPAGE_LIST_NET);
            }
        });
        isRequestingUploadUSStory = true;
        requestUploadUSStory.execute();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages run
     * on that thread's looper. Both cases clear the works flag, close the dialog and end the
     * pull-up animation before anything else.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case REFRESH_HOMEPAGE_LIST_NET:
                    isRequestingUploadUSStory = false;
                    dismissLoadingDialog();
                    homePageListView.setPullUpToRefreshFinish();
                    refreshUSStoryData();
                    break;

                case REFRESH_HOMEPAGE_LIST_NET_ERROR:
                    isRequestingUploadUSStory = false;
                    dismissLoadingDialog();
                    homePageListView.setPullUpToRefreshFinish();
                    // Errors are shown only while no works are loaded, so a failed later page
                    // leaves the rows already shown. Error code 1001 shows the empty-works picture
                    // with no retry; any other code with a message shows a tap-to-retry alert.
                    if (mUSStorylist.size() == 0) {

                        if (msg.arg1 == 1001) {
                            storyInfoLayout.setVisibility(View.GONE);
                            showAlertViewOverride(R.drawable.alert_empty, null, "目前没有上传的作品哦~");
                        } else {
                            if (obj != null) {
                                showAlertViewOverride(
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //展示等待界面，再次去拉取作品列表
                                                sendRequestToGetPersonalHomepageList();
                                            }
                                        },
                                        "请求数据失败啦~",
                                        "请点击屏幕重试"
                                );
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * hasRequest is reset only when a request was still pending, so a stop during loading makes
     * the next onStart ask again, while a finished load only rebuilds locally. Both requests are
     * cancelled and their listeners removed, and the flags are cleared so that new requests are
     * not blocked.
     */
    @Override
    protected void onStop() {
        if (isRequestingUploadUSStory || isRequestingUserInfo) {
            hasRequest = false;
        }
        if (requestUploadUSStory != null) {
            requestUploadUSStory.cancelRequest();
            requestUploadUSStory.setOnResponseListener(null);
            requestUploadUSStory = null;
        }
        isRequestingUploadUSStory = false;
        if (mRequestUserInfo != null) {
            mRequestUserInfo.cancelRequest();
            mRequestUserInfo.setOnResponseListener(null);
            mRequestUserInfo = null;
        }
        isRequestingUserInfo = false;
        if (null != homePageListView) {
            homePageListView.setPullUpToRefreshFinish();
        }
        dismissLoadingDialog();
        super.onStop();
    }

    /**
     * 执行播放故事
     *
     * @param usStory
     * @param position
     */
    private void playStory(USStory usStory, int position) {
        ArrayList<Long> iList = UserUploadUSStorySql.getInstance().findUSStoryIDsOrderByCtime(userid, true);
        BabyShowListController.getInstance().setPlayList(iList, position);
        RecordPlayActivity.playRecord(this, userid);
        if (isBabyStar) {
            UmengReport.onEvent("44067");
        }
    }

    /**
     * Adapter for the horizontal photo strip; it reads mPicAlbum directly.
     */
    private class UserPhotoAdapter extends AbsListViewAdapter {
        private LayoutInflater mInflater = null; //得到一个LayoutInfalter对象用来导入布局

        public void refreshList() {
            // Notifies directly on the main thread; from any other thread the call is posted to
            // the UI thread.
            if ((Looper.myLooper() != null) && (Looper.myLooper() == Looper.getMainLooper())) {
                notifyDataSetChanged();
            } else {
                Activity iActivity = OnlinePersonalHomePageActivity.this;
                if (iActivity != null) {
                    iActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }

        public UserPhotoAdapter(Activity aActivity) {
            super(aActivity, mPicAlbum);
            mInflater = aActivity.getLayoutInflater();
        }

        private class Holder {
            ImageView PicView;
            View ViolationTag;
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            // 自定义视图
            View iView = mInflater.inflate(R.layout.userpic_in_album_item, null);
            Holder iHolder = new Holder();
            iView.setTag(iHolder);

            iHolder.PicView = (ImageView) iView.findViewById(R.id.c_UserPic);
            iHolder.ViolationTag = iView.findViewById(R.id.c_ViolationTag);

            return iView;
        }

        @Override
        public void configValue(int position, View convertView) {
            // 获取当前要显示的数据
            // 获取该布局对应的键值对
            Holder iHolder = (Holder) convertView.getTag();

            // A state of 1 shows the violation tag on the thumbnail; the image is the 82x82 URL,
            // with a default picture.
            UserPictureAlbum iData = mPicAlbum.get(position);
            if (iData.state == 1) {
                iHolder.ViolationTag.setVisibility(View.VISIBLE);
            } else {
                iHolder.ViolationTag.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(iData.get82x82ZoomUrl(), iHolder.PicView, R.drawable.ic_babyvoice100x100);
        }
    }

    /**
     * Rows are not enabled as list items, so the list's own selection and item clicks are off;
     * taps reach the content view, whose listener is the row's ViewHolder.
     */
    class OnlinePersonalHomePageAdapter extends AbsListViewAdapter {

        private LayoutInflater inflater;

        /**
         * One builder is shared by all rows and is cleared and refilled on every getTextString
         * call.
         */
        private SpannableStringBuilder mSpannable = new SpannableStringBuilder();

        public OnlinePersonalHomePageAdapter(Activity activity,
                                             ArrayList<USStory> aDataList) {
            super(activity, aDataList);
            inflater = activity.getLayoutInflater();
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            View view = inflater.inflate(
                    R.layout.online_personal_homepage_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.noDate = (ImageView) view.findViewById(R.id.no_date);
            holder.contentView = view.findViewById(R.id.item_content);
            holder.name = (TextView) view.findViewById(R.id.usstory_name);
            holder.usStoryInfo = view.findViewById(R.id.ll_usstory_info);
            holder.praiseCount = (TextView) view
                    .findViewById(R.id.usstory_praise);
            holder.playCount = (TextView) view.findViewById(R.id.usstory_play);
            holder.shareCount = (TextView) view.findViewById(R.id.usstory_share);
            holder.commentCount = (TextView) view
                    .findViewById(R.id.usstory_comment);

            view.setTag(holder);
            return view;
        }

        @Override
        public void configValue(int position, View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The holder keeps the bound position, so a recycled row's click plays the story it
            // shows now.
            holder.position = position;
            USStory usStory = (USStory) getItem(position);

            //根据发表的时间来算出当前月和当前天
            if (usStory.hasDate == true) {//此时间戳在最上方需要放一个时间
                Time iTime = new Time(Time.getCurrentTimezone());
                iTime.set(usStory.ctime * 1000L);
                holder.showDateView();
                //这里是在自定义列表中，要判断一下，正常显示应该是显示，01，02等等而不是1，2等等
                String day;
                if (iTime.monthDay < 10) {
                    day = ("0" + iTime.monthDay);
                } else {
                    day = String.valueOf(iTime.monthDay);
                }
                String year_month = iTime.year + "-" + (iTime.month + 1);
                holder.date.setText(getTextString(day, year_month));
            } else {
                holder.hideDateView();
            }

            holder.name.setText(usStory.name);
            // Works whose state is not 0 hide their counts row; only state 0 shows praise, play,
            // share and comment numbers.
            if (usStory.state != 0) {//作品状态非正常
                holder.hideUSStoryInfoLayout();
            } else {//作品正常
                holder.showUSStoryInfoLayout();
                holder.praiseCount.setText(USStory.countControl(usStory.getPraise()));
                holder.playCount.setText(USStory.countControl(usStory.count));
                holder.shareCount.setText(USStory.countControl(usStory.getSharecount()));
                holder.commentCount.setText(USStory.countControl(usStory.commentCount));
            }

            holder.contentView.setOnClickListener(holder);
        }

        /**
         * The day gets a blue 20dip span. When year_month is present, "\r\n" and year_month follow
         * with a grey 10dip span from day.length() + 1 to the end. For day "05" and a
         * six-character year_month the text has length 10, the blue span covers 0 to 2 and the
         * grey span covers 3 to 10.
         */
        private Spannable getTextString(String day, String year_month) {
            mSpannable.clear();
            mSpannable.append(day);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(39, 160, 225));
            mSpannable.setSpan(fcs, 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (year_month != null && !year_month.equals("")) {
                mSpannable.append("\r\n");
                ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.rgb(159, 159, 158));
                mSpannable.append(year_month);
                mSpannable.setSpan(fcs2, day.length() + 1, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannable.setSpan(new AbsoluteSizeSpan(10, true), day.length() + 1, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return mSpannable;
        }

        class ViewHolder implements OnClickListener {
            public TextView date;
            public ImageView noDate;
            public View contentView;
            public TextView name;
            public View usStoryInfo;
            public TextView praiseCount;
            public TextView playCount;
            public TextView shareCount;
            public TextView commentCount;
            public int position;

            /**
             * These show/hide helpers skip views that are null or already in the target state.
             */
            public void showDateView() {
                if (date != null && date.getVisibility() != View.VISIBLE) {
                    date.setVisibility(View.VISIBLE);
                }
                if (noDate != null && noDate.getVisibility() == View.VISIBLE) {
                    noDate.setVisibility(View.GONE);
                }
            }

            public void hideDateView() {
                if (date != null && date.getVisibility() == View.VISIBLE) {
                    date.setVisibility(View.GONE);
                }
                if (noDate != null && noDate.getVisibility() != View.VISIBLE) {
                    noDate.setVisibility(View.VISIBLE);
                }
            }

            public void showUSStoryInfoLayout() {
                if (usStoryInfo != null
                        && usStoryInfo.getVisibility() != View.VISIBLE) {
                    usStoryInfo.setVisibility(View.VISIBLE);
                }
            }

            public void hideUSStoryInfoLayout() {
                if (usStoryInfo != null
                        && usStoryInfo.getVisibility() != View.GONE) {
                    usStoryInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_content:

                        // Analytics are sent only when a prefix, a loaded user and a positive
                        // index are all present. AUP is the 1-based position and is added only for
                        // the first ten rows: position 3 sends "4", and position 12 sends no AUP.
                        if (mUmeng != null && !mUmeng.equals("") && mUser != null && mUserIndex > 0) {
                            USStory item = (USStory) getItem(position);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("USI", String.valueOf(mUser.userid));
                            map.put("USN", mUser.author);
                            map.put("USP", String.valueOf(mUserIndex));
                            if (position < 10) {
                                map.put("AUP", String.valueOf(position + 1));
                            }

                            UmengReport.onEvent(mUmeng + "_user_audio", map);
                        }

                        playStory((USStory) getItem(this.position), this.position);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Lazily created avatar preview; it loads its URL in onStart, so each show of the reused
     * dialog displays the URL set last.
     */
    class PhotoPreViewDialog extends Dialog {

        private String mPhotoUrl;
        private ImageView mPhoto;
        private ProgressBar mProgressBar;

        public PhotoPreViewDialog(Context context, int theme) {
            super(context, theme);
        }

        public void setPicUrl(String url) {
            mPhotoUrl = url;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            Log.e("sjl", "进入其他用户个人页面");
            // The window animation and touch-outside cancel are set before super.onCreate and
            // setContentView.
            this.getWindow().setWindowAnimations(R.style.dialogZoomAnimation);
            this.setCanceledOnTouchOutside(true);

            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.personal_homepage_photopreview_dialog);

            mPhoto = (ImageView) findViewById(R.id.photo);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mPhoto.getLayoutParams();
            int width = ScreenUtil.getWidthPixels();
            // The photo is a square of three quarters of the screen width, with the division done
            // first: 1080 gives 270 * 3 = 810, and 1082 also gives 810.
            lp.height = width/4*3;
            lp.width = width/4*3;
            mPhoto.setLayoutParams(lp);
            mProgressBar = (ProgressBar) findViewById(R.id.progress);

            mPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PhotoPreViewDialog.this.getWindow() != null) {
                        PhotoPreViewDialog.this.dismiss();
                    }
                }
            });
        }

        /**
         * Shows the spinner, then loads the full image; on success the spinner is hidden.
         */
        private void loadPhoto() {
            showProgressBar();
            ImageLoader.getInstance().displayImage(mPhotoUrl, mPhoto, 0, new UIImageLoadListener() {

                @Override
                public void onImageLoadComplete(Bitmap bitmap) {
                    hideProgressBar();
                }

                @Override
                public void onImageLoadFailed() {
                    // On failure, the header avatar's drawing cache is turned on just long enough
                    // to copy its bitmap into the preview, then turned off again.
                    authorPhoto.setDrawingCacheEnabled(true);
                    Bitmap cache = authorPhoto.getDrawingCache();
                    if (cache != null) {
                        //把缓存图片显示在mPhoto控件中
                        mPhoto.setImageBitmap(Bitmap.createBitmap(cache));
                    }
                    authorPhoto.setDrawingCacheEnabled(false);
                }
            });
        }

        private void showProgressBar() {
            if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        private void hideProgressBar() {
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Loading runs after super.onStart on every show, so a reused dialog picks up a newly
            // set URL.
            loadPhoto();
        }
    }
}
