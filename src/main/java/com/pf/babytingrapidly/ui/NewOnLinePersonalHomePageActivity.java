/*
 * Shows another user's profile page: a collapsing header with avatar, name, age, gender, district,
 * follow and fan counts and a photo strip, above a two-tab pager of that user's works and liked
 * stories. The static start helper sends the signed-in user's own id to
 * NewPersonalHomePageActivity and any other id here, with an optional Info parcel. onStart fetches
 * the profile and setBabyInfo fills the header from the reply, while story-count events posted on
 * EventBus update the statistics and tab titles. Follow and unfollow run after a login check and
 * then fetch the profile again. isRequestingUserInfo allows one profile request at a time, and
 * onStop cancels it and clears the flag.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.common.BabyShowUserStoryInfo;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestBabyShowAddFollow;
import com.pf.babytingrapidly.net.http.weiyun.RequestCancelFollow;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserInfo;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.adapter.NewCommonTabPagerAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.fragment.MyLikeStoryFragment;
import com.pf.babytingrapidly.ui.fragment.OtherPersonalStoryFragment;
import com.pf.babytingrapidly.ui.view.CustomToolbar;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.utils.FormatUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewOnLinePersonalHomePageActivity extends KPAbstractCompatActivity implements NewCommonTabPagerAdapter.TabPagerListener {
    CollapsingToolbarLayout collapsingToolbar;
    CustomToolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewpager;
    AppBarLayout appbar;
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_INFO = "Info";
    private TextView noPhotosTip;
    private HorizontalListView userPhotos;
    private long mUserId = -1;
    private boolean isRequestingUserInfo = false;
    private RequestUserInfo mRequestUserInfo;
    private UserPhotoAdapter userPhotoAdapter;
    private ImageView morePhotos;
    private TextView authorName, authorAge, authorSex, authorLocation, usStoryTotal;
    private TextView praiseText, playText, shareText, commentText;
    private View storyInfoLayout;
    private ImageView authorPhoto;
    private TextView addFlag;
    private TextView tv_fans_num, tv_follow_num;
    private RelativeLayout rl_fans, rl_follow;
    private RelativeLayout mRlVip;
    private PhotoPreViewDialog mDialog;
    private RequestBabyShowAddFollow requestBabyShowAddFollow;
    private RequestCancelFollow requestCancelFollow;

    /**
     * Passes a null Info, so the intent carries only the user id.
     */
    public static void startPersonalHomePageByUid(Context context, Long uid) {
        startPersonalHomePageByUid(context, uid, null);
    }


    /**
     * Ids of zero or below are logged and nothing starts; a null uid throws NullPointerException
     * when unboxed for the comparison. When a user is signed in and the id is their own, the
     * own-page activity opens with no extras; any other id opens this activity with the id and, if
     * given, the Info.
     */
    public static void startPersonalHomePageByUid(Context context, Long uid, Info info) {
        if (uid <= 0) {
            KPLog.e("uid不正确：" + uid);
            return;
        }
        Intent intent = null;
        if (BabyTingLoginManager.getInstance().isLogin() && uid == BabyTingLoginManager.getInstance().getUserID()) {
            intent = new Intent(context, NewPersonalHomePageActivity.class);
        } else {
            intent = new Intent(context, NewOnLinePersonalHomePageActivity.class);
            intent.putExtra(KEY_USER_ID, uid); // 设置要显示的用户信息
            if (info != null) {
                intent.putExtra(KEY_INFO, info);
            }

        }
        context.startActivity(intent);
    }


    /**
     * Optional launch extras for this page. initView copies index, umeng and isBabyStar into
     * mUserIndex, mUmeng and isBabyStar.
     */
    public static class Info implements Parcelable {

        public String umeng = "";
        public int index = -1;
        public boolean isBabyStar;


        public Info() {

        }

        /**
         * Fields must be read in the order writeToParcel writes them: string, int, then one byte.
         * A nonzero byte reads back as true.
         */
        protected Info(Parcel in) {
            umeng = in.readString();
            index = in.readInt();
            isBabyStar = in.readByte() != 0;
        }


        /**
         * Android uses CREATOR to rebuild Info from the intent extras.
         */
        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };

        /**
         * Returns 0 because Info holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(umeng);
            dest.writeInt(index);
            dest.writeByte(isBabyStar ? (byte) 1 : 0);
        }
    }

    /**
     * initView runs before EventBus registration, so the story-count handler never sees unset
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_online_personal_home);

        initView();
        EventBus.getDefault().register(this);

    }

    private static final int REFRESH_HOMEPAGE_LIST_NET_ERROR = 105;
    private String mUmeng = "";
    private boolean isBabyStar = false;
    /**
     * Last works total sent to analytics, so a repeated total is not reported twice.
     */
    private int mRecordTotalCount = 0;
    private int mUserIndex = 0;
    /**
     * Request-from id of the last works event; 0 means the first page arrived.
     */
    private long lastId = 0;
    /**
     * totalcountWorks and totalcountLikes feed the tab titles built by getPagerTitles.
     */
    private int totalcountWorks = 0;
    private int totalcountLikes = 0;
    private int totalpraise = 0;
    private int totalshare = 0;
    private int totalcomment = 0;
    private boolean hasRequest = false;
    private final int Page_Size = 20;
    /**
     * Latest profile applied by setBabyInfo; null until the first reply arrives.
     */
    private UserInfo mUser = null;

    /**
     * Pager pages by position: 0 is the works fragment and 1 is the likes fragment. getFragment
     * reads this list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private OtherPersonalStoryFragment otherPersonalStoryFragment;
    private MyLikeStoryFragment myLikeStoryFragment;
    private NewCommonTabPagerAdapter adapter;

    /**
     * Reads the extras, finds the views and wires every listener. Extras come from
     * startPersonalHomePageByUid.
     */
    private void initView() {

        mUserId = getLongExtra(KEY_USER_ID, -1);
        if (mUserId <= 0) { // 请求参数错误
            this.finish();
        }
        // Info is optional. When it marks a baby star, an analytics event is recorded through
        // UmengReport.
        Info info = getParcelableExtra(KEY_INFO, null);
        if (info != null) {
            mUserIndex = info.index;
            mUmeng = info.umeng;
            isBabyStar = info.isBabyStar;
            if (isBabyStar) {
                UmengReport.onEvent("44065");
            }
        }
        // While hasRequest is false, each onStart fetches the profile through getData.
        hasRequest = false;
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        tabLayout = findViewById(R.id.tabLayout);
        appbar = findViewById(R.id.appbar);
        viewpager = findViewById(R.id.viewpager);

        otherPersonalStoryFragment = new OtherPersonalStoryFragment(mUserId);
        myLikeStoryFragment = new MyLikeStoryFragment(mUserId);
        // Filled only while empty, so positions stay 0 and 1 and no fragment is added twice.
        if (fragmentList.size() == 0) {
            fragmentList.add(otherPersonalStoryFragment);
            fragmentList.add(myLikeStoryFragment);
        }

        toolbar.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        collapsingToolbar.setContentScrim(ContextCompat.getDrawable(this,R.drawable.newmientitlebg));
        // Count is 2 and the titles start at zero counts. The adapter gets its pages from this
        // activity through getFragment.
        adapter = new NewCommonTabPagerAdapter(getSupportFragmentManager(), 2, getPagerTitles(), this);
        adapter.setListener(this);
        viewpager.setAdapter(adapter);
        // Tabs take their labels from the adapter titles, which resetPagerTab replaces when counts
        // change.
        tabLayout.setupWithViewPager(viewpager);
        toolbar.hideRight();
        // Fades the name out and the toolbar title in as the header collapses. With a scroll range
        // of 400 and an offset of -200, the value is 0.5 + 0.05 = 0.55, so the name alpha is 0.45.
        // At -380 it reaches 1.0, above 0.98, and the title fades in over 300 ms. authorName is
        // found further down, but this callback runs only once layout starts.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                KPLog.d("rp", "offset " + verticalOffset);
                float offfset = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                offfset += 0.05f;
                authorName.setAlpha(1 - offfset);
                if (offfset > 0.98f) {
                    toolbar.title.animate().setDuration(300).alpha(1);
                } else {
                    // The title fades out over 100 ms only while the toolbar itself is fully
                    // opaque.
                    if (toolbar.getAlpha() == 1) {
                        toolbar.title.animate().setDuration(100).alpha(0);
                    }
                }


            }
        });
        mRlVip = findViewById(R.id.rl_vip);
        authorPhoto = findViewById(R.id.author_photo);
        // 关注标志
        addFlag = findViewById(R.id.add_flag);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_follow_num = findViewById(R.id.tv_follow_num);
        rl_fans = findViewById(R.id.rl_fans);
        rl_follow = findViewById(R.id.rl_follow);

        // The follow state appears through the toolbar's showAttStatus, so this flag stays hidden.
        addFlag.setVisibility(View.GONE);

        rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyFansActivity for this user with mode 2 from the follow row; the fans row
                // below passes 1.
                MyFansActivity.start(NewOnLinePersonalHomePageActivity.this, mUserId, 2);
            }
        });

        rl_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFansActivity.start(NewOnLinePersonalHomePageActivity.this, mUserId, 1);
            }
        });

        // One listener serves both toolbar labels, so either one unfollows the user.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFollow(mUserId);
            }
        };
        toolbar.tv_cancelFollow.setOnClickListener(listener);
        toolbar.tv_hxFollow.setOnClickListener(listener);

        toolbar.tv_addFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFollow(mUserId);
            }
        });

        // Creates the preview dialog once and reuses it. The URL comes from the local UserInfoSql
        // record, not from mUser. An empty, null or non-http(s) URL shows the no-photo toast
        // instead.
        authorPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog == null) {
                    mDialog = new PhotoPreViewDialog(NewOnLinePersonalHomePageActivity.this, R.style.dialog);
                }
                String imgurl = "";
                UserInfo ui = UserInfoSql.getInstance().findById(mUserId);
                if (ui != null) {
                    imgurl = ui.getOriginalFigure();
                }
                if (imgurl == null || imgurl.equals("")) {
                    showToast(R.string.no_photo);
                } else {
                    if (URLUtil.isHttpUrl(imgurl) || URLUtil.isHttpsUrl(imgurl)) {
                        mDialog.setPicUrl(imgurl);
                        mDialog.show();
                    } else {
                        showToast(R.string.no_photo);
                    }

                }

            }
        });

        noPhotosTip = findViewById(R.id.no_photos_tip);
        authorName = findViewById(R.id.author_name);
        authorAge = findViewById(R.id.author_old);
        authorSex = findViewById(R.id.author_sex);
        authorLocation = findViewById(R.id.author_location);
        usStoryTotal = findViewById(R.id.usstory_tip);
        morePhotos = findViewById(R.id.photos_more);
        // Opens the full photo wall for this user under key_other_userid, and records an analytics
        // event for baby stars.
        morePhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iIntent = new Intent(NewOnLinePersonalHomePageActivity.this, PhotoWallActivity.class);
                iIntent.putExtra("key_other_userid", mUserId);
                startActivity(iIntent);
                if (isBabyStar) {
                    UmengReport.onEvent("44066");
                }
            }
        });
        // The horizontal strip's adapter reads mPicAlbum, which setBabyInfo refills.
        userPhotos = findViewById(R.id.user_photos);
        userPhotoAdapter = new UserPhotoAdapter(this);
        userPhotos.setOverScrollMode(View.OVER_SCROLL_NEVER);
        userPhotos.setAdapter(userPhotoAdapter);


        storyInfoLayout = findViewById(R.id.rl_usstory_info);
        praiseText = findViewById(R.id.praise_text);
        playText = findViewById(R.id.play_text);
        shareText = findViewById(R.id.share_text);
        commentText = findViewById(R.id.comment_text);
    }

    /**
     * The request runs only inside the login-manager callback. Success fetches the profile again
     * so the toolbar follow status updates through setBabyInfo. Error 49 shows the unfollow-failed
     * toast and any other code shows the check-network toast.
     */
    private void cancelFollow(final long userId) {

        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
            @Override
            public void run() {

                requestCancelFollow = new RequestCancelFollow(userId);
                requestCancelFollow.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponse(Object... response) {
                        showToast("取消关注成功");
                        sendRequestUserInfo(userId);
                    }

                    @Override
                    public void onResponseError(int errorcode, String errorMessage, Object aRespnoseData) {
                        switch (errorcode) {
                            case 49:
                                showToast("取消关注失败！");
                                break;
                            default:
                                showToast("请检查网络连接并重试！");
                                break;
                        }
                    }
                });

                requestCancelFollow.execute();

            }
        });

    }

    /**
     * Same flow as cancelFollow. Error 47 shows the already-following toast, 48 the
     * cannot-follow-yourself toast, and anything else the check-network toast. The follow-up
     * refresh is skipped if a profile request is already running.
     */
    private void addFollow(final long userId) {

        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
            @Override
            public void run() {

                requestBabyShowAddFollow = new RequestBabyShowAddFollow(userId);
                requestBabyShowAddFollow.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponse(Object... response) {
                        showToast("关注成功");
                        sendRequestUserInfo(userId);
                    }

                    @Override
                    public void onResponseError(int errorcode, String errorMessage, Object aRespnoseData) {
                        switch (errorcode) {
                            case 47:
                                showToast("您已经关注了该用户！");
                                break;
                            case 48:
                                showToast("不能关注自己！");
                                break;
                            default:
                                showToast("请检查网络连接并重试！");
                                break;

                        }
                    }
                });
                requestBabyShowAddFollow.execute();
            }
        });


    }

    /**
     * Requests data before the base onStart, so returning to the page can fetch again after onStop
     * cleared the request.
     */
    @Override
    protected void onStart() {
        getData();
        super.onStart();
    }

    private void getData() {
        if (!hasRequest) {
            sendRequestToGetUserInfo();
        }
    }

    /**
     * With a connection, shows the loading dialog that the response callbacks dismiss. Without
     * one, shows a toast and passes a retry listener that re-runs this method.
     */
    private void sendRequestToGetUserInfo() {
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            sendRequestUserInfo(mUserId);
        } else {
            showToast(R.string.no_network_other);
            showAlertViewOverride(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRequestToGetUserInfo();
                }
            }, "当前无网络", "请点击屏幕重试");
        }
    }


    /**
     * On the UI thread, joins the texts with newlines; "a" and "b" become "a\nb".
     */
    public void showAlertViewOverride(final View.OnClickListener listener, final String... text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                StringBuffer sb = new StringBuffer();
                for (String s : text) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(s);
                }
            }
        });
    }


    /**
     * Caps the image at the screen height minus 226 scaled units. On a 1920-pixel screen with
     * scale 3 that leaves 1242, so an 800x1500 drawable gets 1242x1242 bounds. The texts are
     * joined with newlines as in the overload above.
     */
    public void showAlertViewOverride(final int imageResId, final View.OnClickListener listener, final String... text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = getResources().getDrawable(imageResId);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                int leftHeight = (int) (ScreenUtil.getHeightPixels() - 226 * ScreenUtil.getScale());
                // 图片过高时缩小为正方形
                if (height > leftHeight) {
                    height = leftHeight;
                    width = leftHeight;
                }
                drawable.setBounds(0, 0, width, height);
                StringBuffer sb = new StringBuffer();
                for (String s : text) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(s);
                }
            }
        });
    }

    /**
     * Empty override, so the base class's hide step does not run on this page.
     */
    @Override
    public void hideAlertView() {
    }

    /**
     * Returns at once while a request is running. The flag is cleared in both callbacks and in
     * onStop; if it stayed set, every later refresh would be dropped. A leftover request object is
     * cancelled and loses its listener first, so a late reply cannot reach the new handlers.
     */
    private void sendRequestUserInfo(final long user) {

        if (isRequestingUserInfo) {
            return;
        }
        isRequestingUserInfo = true;
        if (mRequestUserInfo != null) {
            mRequestUserInfo.cancelRequest();
            mRequestUserInfo.setOnResponseListener(null);
            mRequestUserInfo = null;
        }
        mRequestUserInfo = new RequestUserInfo(user);
        mRequestUserInfo.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                isRequestingUserInfo = false;
                dismissLoadingDialog();
                showAlertViewOverride(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRequestToGetUserInfo();
                    }
                }, "拉取信息失败", "请点击屏幕重试");
            }

            @Override
            public void onResponse(Object... respnoseDatas) {
                isRequestingUserInfo = false;
                dismissLoadingDialog();
                if (respnoseDatas != null && respnoseDatas.length > 0) {
                    UserInfo user = (UserInfo) (respnoseDatas[0]);
                    setBabyInfo(user, true);
                }
            }
        });
        mRequestUserInfo.execute();
    }

    /**
     * Backing list shared with UserPhotoAdapter. It is cleared and refilled in place, so the
     * adapter must be notified after each change.
     */
    public ArrayList<UserPictureAlbum> mPicAlbum = new ArrayList<UserPictureAlbum>();

    /**
     * A null user changes nothing. Age, gender and district show only when the record has them.
     * The avatar loads through Glide with a placeholder and a default avatar on error. Album
     * pictures come from the local database by user.userid, not from the reply.
     */
    private void setBabyInfo(UserInfo user, boolean bFlag) {
        if (user != null) {
            toolbar.showAttStatus(user.getAttStatus());
            mUser = user;
            authorName.setText(user.author);
            toolbar.title.setText(user.author);
            mRlVip.setVisibility(View.GONE);
            tv_follow_num.setText(FormatUtil.formatNum(user.attcount));
            tv_fans_num.setText(FormatUtil.formatNum(user.fancount));

            if (user.hasAge()) {
                authorAge.setText(user.getAgeString());
                authorAge.setVisibility(View.VISIBLE);
            } else {
                authorAge.setVisibility(View.GONE);
            }

            if (user.hasGender()) {
                authorSex.setText(user.getGenderString());
                authorSex.setVisibility(View.VISIBLE);
            } else {
                authorSex.setVisibility(View.GONE);
            }

            if (user.hasDistrict()) {
                authorLocation.setText(UserInfo.getRealDistrict(this, user.district));
                authorLocation.setVisibility(View.VISIBLE);
            } else {
                authorLocation.setVisibility(View.GONE);
            }
            Glide.with(this)
                    .asBitmap()
                    .centerCrop()
                    .load(user.getOriginalFigure())
                    .error(R.drawable.default_touxiang)
                    .placeholder(R.drawable.home_cell_default)
                    .into(authorPhoto);

            mPicAlbum.clear();
            ArrayList<UserPictureAlbum> iLegalList = UserInfoSql.getInstance().getUserPictureAlbums(user.userid);
            if (iLegalList != null && iLegalList.size() > 0) {
                mPicAlbum.addAll(iLegalList);
            }
            // With no pictures the strip and more button hide and the tip shows a zero count;
            // otherwise the tip hides.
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
            // Notifies the strip after mPicAlbum was rewritten, posting to the UI thread when
            // needed.
            userPhotoAdapter.refreshList();

        }
    }


    /**
     * Cancels and detaches the pending profile request and clears the busy flag, so the next
     * onStart can start a new one.
     */
    @Override
    protected void onStop() {
        if (mRequestUserInfo != null) {
            mRequestUserInfo.cancelRequest();
            mRequestUserInfo.setOnResponseListener(null);
            mRequestUserInfo = null;
        }
        isRequestingUserInfo = false;


        dismissLoadingDialog();

        super.onStop();
    }

    /**
     * Unregisters to match the registration in onCreate, so EventBus drops its reference to this
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives UserInfo events on the main thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(final UserInfo userInfo) {

    }


    /**
     * Ignores events for other users or arriving while the page is finishing or destroyed. For
     * works, the first page (lastId 0) updates the works label and reports the total when it is
     * positive and new. A first event of 12 after 0 is reported, and a second 12 is not. Later
     * pages fetch the profile again instead. Like events count only when their request-from id is
     * 0. Tab titles refresh in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStoryInfo(final BabyShowUserStoryInfo userStoryInfo) {
        if (isFinishing() || isDestroyed() || !userStoryInfo.isSameUser(mUserId)) {
            return;
        }
        if (userStoryInfo.getType() == BabyShowUserStoryInfo.TYPE_WORKS) {
            if (lastId == 0) {
                int total = userStoryInfo.getTotalCount();
                if (total > 0 && mRecordTotalCount != total) {
                    UmengReport.onEventWithNumber("44119", total);
                    UmengReport.onEvent("44119", String.valueOf(total));
                }
                mRecordTotalCount = total;
                usStoryTotal.setText("我的作品 " + mRecordTotalCount);
            } else {
                sendRequestUserInfo(mUserId);
            }
            lastId = userStoryInfo.getRequestFromId();
            totalcountWorks = userStoryInfo.getTotalCount();
            totalpraise = userStoryInfo.getTotalPraise();
            totalshare = userStoryInfo.getTotalShare();
            totalcomment = userStoryInfo.getTotalComment();

            praiseText.setText(FormatUtil.formatNum(totalpraise));
            // The play label shows totalcountWorks, the works total from this event.
            playText.setText(String.format("收听: %s", FormatUtil.formatNum(totalcountWorks)));
            shareText.setText(String.format("分享: %s", FormatUtil.formatNum(totalshare)));
            commentText.setText(String.format("评论: %s", FormatUtil.formatNum(totalcomment)));

        } else if (userStoryInfo.getRequestFromId() == 0) {
            totalcountLikes = userStoryInfo.getTotalCount();
        }
        resetPagerTab();
    }

    /**
     * adapter is null until initView builds it, so events before that only update the counters.
     */
    private void resetPagerTab() {
        if (adapter != null) {
            adapter.setTitles(getPagerTitles());
        }
    }

    /**
     * Title order must match fragmentList order. Counts of 5 works and 3 likes give "作品 5" and "喜欢
     * 3".
     */
    private List<String> getPagerTitles() {
        return Arrays.asList("作品 " + totalcountWorks, "喜欢 " + totalcountLikes);
    }

    /**
     * Valid positions are 0 and 1, the two pages added in initView; others throw from List.get.
     */
    @Override
    public Fragment getFragment(int position) {
        return fragmentList.get(position);
    }

    /**
     * Binds mPicAlbum to the photo strip. createNewsConvertView stores a Holder in the view tag
     * and configValue reads it back.
     */
    private class UserPhotoAdapter extends AbsListViewAdapter {
        private LayoutInflater mInflater = null;


        public UserPhotoAdapter(Activity aActivity) {
            super(aActivity, mPicAlbum);
            mInflater = aActivity.getLayoutInflater();
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            // Inflates with a null parent, so the item's root layout params come from the list,
            // not the XML.
            View iView = mInflater.inflate(R.layout.userpic_in_album_item, null);
            Holder iHolder = new Holder();
            iView.setTag(iHolder);
            iHolder.PicView = (ImageView) iView.findViewById(R.id.c_UserPic);
            iHolder.ViolationTag = iView.findViewById(R.id.c_ViolationTag);
            return iView;
        }

        @Override
        public void configValue(int position, View convertView) {
            final Holder iHolder = (Holder) convertView.getTag();
            UserPictureAlbum iData = mPicAlbum.get(position);
            // State 1 shows the violation tag and any other state hides it. Reused views need both
            // branches.
            if (iData.state == 1) {
                iHolder.ViolationTag.setVisibility(View.VISIBLE);
            } else {
                iHolder.ViolationTag.setVisibility(View.GONE);
            }

            // Loads the 82x82 zoom URL and shows the default image until it arrives.
            ImageLoader.getInstance().displayImage(iData.get82x82ZoomUrl(), iHolder.PicView, R.drawable.ic_babyvoice100x100);

        }

        /**
         * Looper.myLooper is null on threads without a looper. Calls off the main thread are
         * posted with runOnUiThread, because list notifications must run on the UI thread.
         */
        public void refreshList() {
            if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                this.notifyDataSetChanged();

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserPhotoAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        private class Holder {
            public ImageView PicView;
            public View ViolationTag;
        }
    }


    /**
     * Full-screen preview of the avatar. setPicUrl must come before show, because onStart loads
     * whatever URL is set each time the dialog opens.
     */
    class PhotoPreViewDialog extends Dialog {

        private ImageView mPhoto;
        private ProgressBar mProgressBar;
        private String mPhotoUrl;

        public PhotoPreViewDialog(Context context, int theme) {
            super(context, theme);
        }

        public void setPicUrl(String url) {
            mPhotoUrl = url;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            // The window animation and outside-touch cancel are set before the base onCreate and
            // layout.
            getWindow().setWindowAnimations(R.style.dialogZoomAnimation);
            setCanceledOnTouchOutside(true);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.personal_homepage_photopreview_dialog);

            mPhoto = (ImageView) findViewById(R.id.photo);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPhoto.getLayoutParams();
            int width = ScreenUtil.getWidthPixels();
            // Divides before multiplying. A 1080-pixel width gives 270 * 3 = 810, and 1081 also
            // gives 810; the photo is square at that size.
            width = width / 4 * 3;
            lp.height = width;
            lp.width = width;
            mPhoto.setLayoutParams(lp);
            mProgressBar = (ProgressBar) findViewById(R.id.progress);

            // Tapping the photo closes the dialog, and only while it still has a window.
            mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getWindow() != null) {
                        dismiss();
                    }
                }
            });
        }

        /**
         * Shows the spinner and loads the URL with no placeholder. On failure, it copies the
         * header avatar's drawing cache into the dialog. The copy is made before the cache is
         * turned off, because turning it off releases the cache. Returning false in both callbacks
         * lets Glide finish its normal handling of the target.
         */
        private void loadPhoto() {
            showProgressBar();

            Glide.with(NewOnLinePersonalHomePageActivity.this).load(mPhotoUrl)
                    .placeholder(0).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    authorPhoto.setDrawingCacheEnabled(true);
                    Bitmap bitmap = authorPhoto.getDrawingCache();
                    if (bitmap != null) {
                        mPhoto.setImageBitmap(Bitmap.createBitmap(bitmap));
                    }
                    authorPhoto.setDrawingCacheEnabled(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    hideProgressBar();
                    return false;
                }
            })
                    .into(mPhoto);


        }

        /**
         * Changes visibility only if the bar exists and is not already visible.
         */
        private void showProgressBar() {
            if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Hides only a bar that exists and is currently visible.
         */
        private void hideProgressBar() {
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }

        }

        /**
         * Loads after the base onStart, so every showing reloads the current mPhotoUrl.
         */
        @Override
        protected void onStart() {
            super.onStart();
            loadPhoto();
        }

    }


}
