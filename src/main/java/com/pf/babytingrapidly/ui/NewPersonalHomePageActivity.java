/*
 * Shows the signed-in user's profile page: name, age, gender, region, avatar, fan and follow
 * counts, and a two-tab pager of uploaded and liked stories. Each onStart re-checks login and
 * fetches fresh user info into setBabyInfo. Story totals arrive as BabyShowUserStoryInfo events on
 * the EventBus and are written into the stat labels and the tab titles. The activity registers
 * with the EventBus and MessageProvider while it is created and unregisters in onDestroy. A lazily
 * built PhotoPreViewDialog shows the avatar at a larger size.
 */
package com.pf.babytingrapidly.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.common.BabyShowUserStoryInfo;
import com.pf.babytingrapidly.babyshow.event.DeleteStoryEvent;
import com.pf.babytingrapidly.babyshow.share.StorySharer;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestShare;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.NewCommonTabPagerAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.evevt.CloseHomePageActEvent;
import com.pf.babytingrapidly.ui.fragment.MyLikeStoryFragment;
import com.pf.babytingrapidly.ui.fragment.MyUpLoadStoryFragment;
import com.pf.babytingrapidly.ui.view.CustomToolbar;
import com.pf.babytingrapidly.ui.view.EditBabyInfoActivity;
import com.pf.babytingrapidly.utils.FormatUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户个人主页
 */
public class NewPersonalHomePageActivity extends KPAbstractCompatActivity implements NewCommonTabPagerAdapter.TabPagerListener, UmengReport.UmengPage, MessageProvider.MessageObserver {
    public static boolean needRefresh = false;
    public static boolean changeFlg = false;
    private TextView praiseText;
    private TextView playText;
    private TextView shareText;
    private TextView commentText;
    private TextView tv_fans_num;
    private TextView tv_follow_num;
    private RelativeLayout rl_follow;
    private RelativeLayout rl_fans;

    /**
     * Closes the page when a CloseHomePageActEvent is posted. It is delivered on the main thread,
     * so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CloseHomePageActEvent closeHomePageActEvent) {
        Log.e("sjl","收到退出登录的event");
        this.finish();
    }
    /**
     * Opens this page. With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is brought
     * forward and the activities above it are cleared. Only the "status" extra is read here, in
     * initView; STATUS_SHARE makes the first uploaded story open in the share flow once story data
     * arrives.
     */
    public static void start(Context context, int aiStatus, int aiTab) {

        Intent intent = new Intent(context, NewPersonalHomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab", aiTab);
        intent.putExtra("status", aiStatus);
        context.startActivity(intent);
    }

    public static final int STATUS_NONE = 0;
    /**
     * 分享
     */
    public static final int STATUS_SHARE = 1;
    private TextView authorName;
    private TextView authorLocation;
    private TextView authorAge;
    private TextView authorSex;
    private ImageView authorPhoto;
    private TextView usstoryTotal;

    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private NewCommonTabPagerAdapter adapter;
    ViewPager viewpager;
    CollapsingToolbarLayout collapsingToolbar;
    TabLayout tabLayout;
    AppBarLayout appbar;
    CustomToolbar toolbar;
    private ImageView tvEdit;
    private final String PAGE_NAME = "个人主页";
    private PhotoPreViewDialog mDialog;
    private ImageView morePhotos;
    private MyUpLoadStoryFragment myUpLoadStoryFragment;
    private MyLikeStoryFragment myLikeStoryFragment;
    private View storyInfoLayout;
    private TextView noPhotosTip;
    //提示补充尚未填写的资料项

    private TextView add_info;
    //VIP提示
    private RelativeLayout mRlVip;
    private TextView addFlag;
    /**
     * Id of the signed-in user, read once in onCreate. It is passed to the likes fragment and the
     * fans/follow pages, and used to drop story events that belong to other users.
     */
    private long mUserId = 0;
    private int mRecordTotalCount = 0;
    /**
     * Request-from id of the last works page received; 0 means no works page has arrived yet.
     */
    private long mLastId = 0;

    // US story的总数
    private int totalcountWorks = 0;
    // 我喜欢的总数
    private int totalcountLikes = 0;
    private int totalpraise = 0;
    private int totalshare = 0;
    private int totalcomment = 0;

    private List<USStoryAndUserInfo> storyAndUserInfoList;

    /**
     * Starts as STATUS_NONE and is overwritten from the launch intent; reset after the one-time
     * share so later events do not share again.
     */
    private int status = STATUS_NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mUserId must be read before initView, because the likes fragment is constructed with it.
        mUserId = BabyTingLoginManager.getInstance().getUserID();
        setContentView(R.layout.acitivity_new_my_home_page);
        initView();

        // Registered after initView so that event handlers never run against unbound views.
        EventBus.getDefault().register(this);
    }

    private void shareDialog(USStoryAndUserInfo shareStory) {
        StorySharer.create(this, shareStory).setUMeng("44058_share").sharePublish();
    }

    /**
     * Binds the views, builds the two-tab pager, and attaches the click handlers. It also
     * registers this activity as a MessageProvider observer, which onDestroy undoes.
     */
    private void initView() {
        status = getIntent().getIntExtra("status", STATUS_NONE);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        tabLayout = findViewById(R.id.tabLayout);
        appbar = findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the collapsible range scrolled, from 0 (expanded) to 1 (collapsed).
                // Example: offset -150 with a range of 300 gives 0.5, so the name alpha is 1 -
                // 0.55 = 0.45 and the toolbar title stays hidden. The title fades in once the
                // fraction passes 0.93, because 0.05 + 0.93 = 0.98.
                float alpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                if (0.05F + alpha > 0.98F)
                    toolbar.title.animate().setDuration(300).alpha(1);
                else
                    if (toolbar.getAlpha() == 1)
                        toolbar.title.animate().setDuration(100).alpha(0);
                authorName.setAlpha(1.0F - (0.05F + alpha));
            }
        });
        viewpager = findViewById(R.id.viewpager);

        myUpLoadStoryFragment = new MyUpLoadStoryFragment();
        myLikeStoryFragment = new MyLikeStoryFragment(mUserId);

        // Keeps the order fixed: upload fragment at position 0 and likes fragment at position 1,
        // matching getPagerTitles and getFragment.
        if (fragmentList.size() == 0) {
            fragmentList.add(myUpLoadStoryFragment);
            fragmentList.add(myLikeStoryFragment);
        }
        toolbar.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        collapsingToolbar.setContentScrim(ContextCompat.getDrawable(NewPersonalHomePageActivity.this, R.drawable.newmientitlebg));
        // The count of 2 must match fragmentList and the two titles. The pager gets its fragments
        // back through getFragment on this listener.
        adapter = new NewCommonTabPagerAdapter(getSupportFragmentManager(), 2, getPagerTitles(),
                this);

        adapter.setListener(this);
        viewpager.setAdapter(adapter);

        // Tabs take their labels from the adapter's titles, which resetPagerTab later replaces
        // with updated counts.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        mRlVip = findViewById(R.id.rl_vip);
        mRlVip.setVisibility(View.GONE);
        authorPhoto = findViewById(R.id.author_photo);
        //点击头像预览大图
        authorPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused; onStart of the dialog reloads the photo
                // each time it is shown.
                if (mDialog == null)
                    mDialog = new PhotoPreViewDialog(NewPersonalHomePageActivity.this, R.style.dialog);

                // Nothing happens when there is no user info. An empty URL or one that is not
                // http/https shows the no-photo toast instead of the dialog.
                BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    String photoUrl = userInfo.headIconUrl;
                    if (photoUrl != null && !photoUrl.equals("")) {
                        if (URLUtil.isHttpUrl(photoUrl) || URLUtil.isHttpsUrl(photoUrl)) {
                            mDialog.setPicUrl(photoUrl);
                            mDialog.show();
                        } else {
                            showToast(R.string.no_photo);
                        }
                    } else {
                        showToast(R.string.no_photo);
                    }
                }
            }
        });
        noPhotosTip = findViewById(R.id.no_photos_tip);
        noPhotosTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo wall is opened only through the login manager's runnable, after its
                // access-token check.
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(NewPersonalHomePageActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(NewPersonalHomePageActivity.this, PhotoWallActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });
        authorName = findViewById(R.id.author_name);
        authorAge = findViewById(R.id.author_old);
        authorSex = findViewById(R.id.author_sex);
        authorLocation = findViewById(R.id.author_location);
        usstoryTotal = findViewById(R.id.usstory_tip);
        morePhotos = findViewById(R.id.photos_more);
        morePhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(NewPersonalHomePageActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        Intent iIntent = new Intent(NewPersonalHomePageActivity.this, PhotoWallActivity.class);
                        startActivity(iIntent);
                        //跳转到相册墙
                        UmengReport.onEvent("44059");
                    }
                });
            }
        });
        tvEdit = toolbar.right;
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengReport.onEvent("home_hostbutton_babyshow_myshow_edit");
                startActivity(new Intent(NewPersonalHomePageActivity.this,EditBabyInfoActivity.class));

            }
        });
        // Hidden for guests. setBabyInfo also hides it once user info loads.
        if (!BabyTingLoginManager.getInstance().isLogin()) {
            tvEdit.setVisibility(View.GONE);
        }

        addFlag = findViewById(R.id.add_flag);
        addFlag.setVisibility(View.GONE);
        add_info = findViewById(R.id.add_info);
        add_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengReport.onEvent("home_hostbutton_babyshow_myshow_edit");
                startActivity(new Intent(NewPersonalHomePageActivity.this,EditBabyInfoActivity.class));
            }
        });

        storyInfoLayout = findViewById(R.id.rl_usstory_info);

        praiseText = (TextView) findViewById(R.id.praise_text);
        playText = (TextView) findViewById(R.id.play_text);
        shareText = (TextView) findViewById(R.id.share_text);
        commentText = (TextView) findViewById(R.id.comment_text);

        tv_fans_num = (TextView)findViewById(R.id.tv_fans_num);
        tv_follow_num = (TextView)findViewById(R.id.tv_follow_num);

        rl_fans = (RelativeLayout)findViewById(R.id.rl_fans);
        rl_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFansActivity.start(NewPersonalHomePageActivity.this,mUserId,1);
            }
        });
        rl_follow = (RelativeLayout)findViewById(R.id.rl_follow);
        rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFansActivity.start(NewPersonalHomePageActivity.this,mUserId,2);
            }
        });
    //录音按钮
        ImageView img_record = (ImageView) findViewById(R.id.img_record);
        img_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewPersonalHomePageActivity.this, RecordActivity.class);
                RecordActivity.startToRecordActivity(NewPersonalHomePageActivity.this, intent, false);
                UmengReport.onEvent("home_hostbutton_babyshow_myshow_show");//录音按钮
                WSDReport.onEvent("babyshow_myshow_show_btn");
            }
        });
        // Paired with unregisterMessageObserver in onDestroy.
        MessageProvider.registerMessageObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * getData runs on every start, so returning from the edit, record or fans pages reloads the
     * profile.
     */
    @Override
    protected void onStart() {
        getData();
        super.onStart();
    }

    private void getData() {
        setTitle(PAGE_NAME);

        checkLoginState();
    }

    @Override
    public void onDestroy() {
        MessageProvider.unregisterMessageObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void onLoginFail() {
        showToast("登录失败");
    }

    /**
     * When logged in, user info is fetched straight away. Otherwise doOnLogin is handed to the
     * login manager as a runnable to run after its token check.
     */
    private void checkLoginState() {
        if (BabyTingLoginManager.getInstance().isLogin()) {
            doOnLogin();
        } else {
            BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
                @Override
                public void run() {
                    doOnLogin();
                }
            });
        }
    }

    /**
     * The network result goes to setBabyInfo. Errors are ignored, so the views keep whatever they
     * showed before.
     */
    private void doOnLogin() {
        BabyTingLoginManager.getInstance().getUserInfo();
        BabyTingLoginManager.getInstance().requestGetUserNewInfo(new BabyTingLoginManager.OnGetNewUserInfoListener() {
            @Override
            public void onUserInfo(BabyTingLoginManager.KPUserInfo userInfo) {
                setBabyInfo(userInfo);
            }

            @Override
            public void onError(int aiErrCode, String aiErrMsg) {
            }
        });
    }

    /**
     * Returns early on a null user or a destroyed activity, because the callback can arrive after
     * the page is gone.
     */
    private void setBabyInfo(BabyTingLoginManager.KPUserInfo user) {
        if (user == null || isDestroyed()) {
            return;
        }
        if (tvEdit != null) {
            tvEdit.setVisibility(View.GONE);
        }
        Log.e("sjl","粉丝："+user.fanCount+"-----关注："+user.attCount+"---userId:"+user.userId);
        tv_fans_num.setText(FormatUtil.formatNum(user.fanCount));
        tv_follow_num.setText(FormatUtil.formatNum(user.attCount));
        authorName.setText(user.userName);
        toolbar.title.setText(user.userName);
        mRlVip.setVisibility(View.GONE);
        authorAge.setVisibility(View.VISIBLE);
        authorSex.setVisibility(View.VISIBLE);
        authorLocation.setVisibility(View.VISIBLE);
        add_info.setVisibility(View.GONE);
        // hasAdd records whether a missing item was already appended, so appendInfo puts the
        // separator "、" only between items. Example: with age and region missing, the text becomes
        // "年龄、地区" inside the person_label string. With nothing missing, add_info stays hidden.
        boolean hasAdd = false;
        StringBuilder addInfoBuilder = new StringBuilder();
        if (!user.hasAge()) {
            appendInfo(addInfoBuilder, "年龄", hasAdd);
            hasAdd = true;
            authorAge.setVisibility(View.GONE);
        } else {
            authorAge.setText(user.getAgeString());
            authorAge.setVisibility(View.VISIBLE);
        }
        if (!user.hasGender()) {
            appendInfo(addInfoBuilder, "性别", hasAdd);
            hasAdd = true;
            authorSex.setVisibility(View.GONE);
        } else {
            authorSex.setText(user.getGenderString());
            authorSex.setVisibility(View.VISIBLE);
        }
        // Region is the last check, so hasAdd is not updated after it.
        if (!user.hasDistrict()) {
            appendInfo(addInfoBuilder, "地区", hasAdd);
            authorLocation.setVisibility(View.GONE);
        } else {
            authorLocation.setText(UserInfo.getRealDistrict(this, user.district));
            authorLocation.setVisibility(View.VISIBLE);
        }
        String addInfo = addInfoBuilder.toString();
        if (addInfo.length() > 0) {
            add_info.setVisibility(View.VISIBLE);
            add_info.setText(getString(R.string.person_label, addInfo));
        }
        // Shows the placeholder while loading and default_touxiang on failure, cross-fading over
        // 300 ms.
        Glide.with(this).load(user.headIconUrl).placeholder(R.drawable.home_cell_default).error(R.drawable.default_touxiang).transition(new DrawableTransitionOptions().crossFade(300)).into(authorPhoto);
    }

    /**
     * Appends one missing-field label, preceded by "、" when hasAdd says an earlier label is
     * already there.
     */
    private void appendInfo(StringBuilder stringBuilder, String info, boolean hasAdd) {
        if (hasAdd)
            stringBuilder.append("、");
        stringBuilder.append(info);
    }

    /**
     * Lowers the local works count by one and refreshes the tab titles without waiting for a
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryDelete(DeleteStoryEvent deleteStoryEvent) {
        totalcountWorks--;
        resetPagerTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStoryInfo(BabyShowUserStoryInfo userStoryInfo) {
        // Ignores events for other users and events arriving while the page is finishing or
        // destroyed.
        if (isFinishing() || isDestroyed() || !userStoryInfo.isSameUser(mUserId))
            return;

        // Works events always refresh the stat labels. A likes event counts only when its
        // request-from id is 0, so paging further through likes leaves totalcountLikes alone.
        if (userStoryInfo.getType() == BabyShowUserStoryInfo.TYPE_WORKS) {
            if (mLastId == 0) {
                mRecordTotalCount = userStoryInfo.getTotalCount();
                int totalCount = userStoryInfo.getTotalCount();
                if (totalCount > 0 && mRecordTotalCount != totalCount) {
                    UmengReport.onEventWithNumber("44119", totalCount);
                    UmengReport.onEvent("44119", String.valueOf(totalCount));
                }
            }
            mLastId = userStoryInfo.getRequestFromId();
            totalcountWorks = userStoryInfo.getTotalCount();
            totalpraise = userStoryInfo.getTotalPraise();
            totalshare = userStoryInfo.getTotalShare();
            totalcomment = userStoryInfo.getTotalComment();
            storyAndUserInfoList = userStoryInfo.getStoryList();

            int totalpraiseInt = totalpraise;

            // When formatNum returns an empty string, the label shows "0" instead.
            if (FormatUtil.formatNum(totalpraiseInt).equals("")) {
                praiseText.setText("0");
            } else {
                praiseText.setText("" + FormatUtil.formatNum(totalpraiseInt));
            }

            int totalworksInt = totalcountWorks;

            if (FormatUtil.formatNum(totalworksInt).equals("")) {
                playText.setText("收听: 0");
            } else {
                playText.setText("收听: " + FormatUtil.formatNum(totalworksInt));
            }

            int totalshareInt = totalshare;

            shareText.setText("分享: " + FormatUtil.formatNum(totalshareInt));

            int totalcommentInt = totalcomment;

            commentText.setText("评论: " + FormatUtil.formatNum(totalcommentInt));

            // Shares the first story only when the page was opened with STATUS_SHARE. Status is
            // set back to STATUS_NONE first, so a later works event cannot trigger the share
            // again.
            if (!ObjectUtils.isEmpty(storyAndUserInfoList) && status == STATUS_SHARE) {
                if (storyAndUserInfoList != null && storyAndUserInfoList.size() != 0) {
                    //分享第一条作品
                    status = STATUS_NONE;
                    shareDialog(storyAndUserInfoList.get(0));
                }
            }

            resetPagerTab();
        } else if (userStoryInfo.getRequestFromId() == 0) {
            totalcountLikes = userStoryInfo.getTotalCount();

            resetPagerTab();
        }

    }

    /**
     * Pushes the current works and likes counts into the adapter's tab titles; before the adapter
     * exists this does nothing.
     */
    private void resetPagerTab() {

        if (adapter != null) {

            adapter.setTitles(getPagerTitles());
        }
    }

    /**
     * Example: 3 works and 0 likes give the titles "作品 3" and "喜欢 0".
     */
    private List<String> getPagerTitles() {
        return Arrays.asList("作品 " + totalcountWorks, "喜欢 " + totalcountLikes);
    }

    @Override
    protected void onStop() {
        dismissLoadingDialog();
        super.onStop();
    }

    /**
     * Sends a share report for the story. If the first result is a USStory, it adds one to the
     * local share total and updates the label; errors are ignored.
     */
    private void reportShare(USStoryAndUserInfo usStoryAndUserInfo) {
        RequestShare request = new RequestShare(usStoryAndUserInfo);
        request.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... aObjResult) {
                if (aObjResult == null || aObjResult.length <= 0 || !(aObjResult[0] instanceof USStory)) {
                    return;
                }
                totalshare += 1;
                shareText.setText("分享: " + FormatUtil.formatNum(totalshare));
            }

            @Override
            public void onResponseError(int aiErrCode, String aiErrMsg, Object aRespnoseData) {
            }
        });
        request.execute();
    }

    @Override
    public void onReceiveMessage() {
    }

    /**
     * Called by NewCommonTabPagerAdapter; position 0 returns the upload fragment and 1 the likes
     * fragment.
     */
    @Override
    public Fragment getFragment(int position) {
        return fragmentList.get(position);
    }

    /**
     * Square full-size avatar preview. setPicUrl must be called before show(), because onStart
     * loads whatever mPhotoUrl holds.
     */
    class PhotoPreViewDialog extends Dialog {
        private String mPhotoUrl;
        private ImageView mPhoto;
        private ProgressBar mProgressBar;

        public PhotoPreViewDialog(Context context, int theme) {
            super(context, theme);
        }

        public void setPicUrl(String photoUrl) {
            mPhotoUrl = photoUrl;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the zoom animation applies from the first show.
            getWindow().setWindowAnimations(R.style.dialogZoomAnimation);
            setCanceledOnTouchOutside(true);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.personal_homepage_photopreview_dialog);
            mPhoto = findViewById(R.id.photo);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPhoto.getLayoutParams();
            // Side is three quarters of the screen width, using integer division before the
            // multiply. Example: 1080 px gives 1080 / 4 = 270, and 270 * 3 = 810 px.
            int width = ScreenUtil.getWidthPixels() / 4 * 3;
            lp.height = width;
            lp.width = width;
            mPhoto.setLayoutParams(lp);
            mProgressBar = findViewById(R.id.progress);
            // Tapping the photo closes the preview, as does touching outside it.
            mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getWindow() != null) {
                        dismiss();
                    }
                }
            });
        }

        private void loadPhoto() {
            showProgressBar();
            ImageLoader.getInstance().displayImage(mPhotoUrl, mPhoto, 0, new UIImageLoadListener() {
                @Override
                public void onImageLoadComplete(Bitmap bitmap) {
                    hideProgressBar();

                }

                @Override
                public void onImageLoadFailed() {
                    hideProgressBar();

                    // 加载失败时用当前头像的缓存图代替
                    authorPhoto.setDrawingCacheEnabled(true);
                    Bitmap bitmap = authorPhoto.getDrawingCache();
                    if (bitmap != null) {
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap);
                        mPhoto.setImageBitmap(newBitmap);
                    }
                    authorPhoto.setDrawingCacheEnabled(false);
                }
            });
        }

        /**
         * The visibility checks make repeated calls harmless, and the null checks cover calls made
         * before onCreate has bound the view.
         */
        private void showProgressBar() {
            if (mProgressBar != null) {
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        private void hideProgressBar() {
            if (mProgressBar != null) {
                if (mProgressBar.getVisibility()== View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            loadPhoto();
        }
    }

}
