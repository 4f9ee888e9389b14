/*
 * Builds the tabbed "show" screen: on create it inflates the layout, links the tab strip to a
 * ViewPager, registers as a message observer and requests the module config from the server. When
 * the config arrives, each open module becomes one child page titled from the config, and the
 * pager moves to the hot page if it exists. Page selection and hide/show events are passed on to
 * the cute-baby and hot pages and reported to analytics. The time between resume and pause is
 * reported as a duration event, and the observer registration is undone in onDestroy.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.cutebaby.BabyShowCuteBabyFragment;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.model.PenguinConfig;
import com.pf.babytingrapidly.net.audioloader.GameAudioDownloadLimiter;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.weiyun.penvideo.RequestBabyShowConfig;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.report.wsdbabyshow.BabyShowReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.sound.AudioTipPlayer;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.MessageCenterActivity;
import com.pf.babytingrapidly.ui.NewPersonalHomePageActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.utils.TitleBarUtils;
import com.pf.support.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 - 秀
 */


public class BabyVoiceFragment extends KPAbstractFragment implements UmengReport.UmengPage, MessageProvider.MessageObserver {

    private final String PAGE_NAME = "企鹅秀";
    /**
     * Module ids as returned by PenguinConfig.getModuleid(); any other id produces no page.
     */
    private final static int MODULE_ID_CUTE_BABY = 1; //萌宝
    private final static int MODULE_ID_FOLLOW = 2; //关注
    private final static int MODULE_ID_HOT = 3; //热门
    private final static int MODULE_ID_ACTIVITY = 4; //活动


    private ImageView ivMine, ivMsg;
    private RelativeLayout layout_babyshow_titlebar;
    private ViewPager babyshowVp;
    private TabLayout titleTab;
    private BabyShowCuteBabyFragment babyShowCuteBabyFragment; //萌宝
    private BabyShowFollowFragment babyShowFollowFragment; //关注
    private BabyShowHotFragment babyShowHotFragment; //热门
    private BabyShowActFragment babyShowActFragment; //活动
    private FragmentAdapter fragmentAdapter;
    private RequestBabyShowConfig requestBabyShowConfig;

    private String mUmeng = "";
    /**
     * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
     */
    public static final long RequestInterval = 1000 * 60L * 30L;


    /**
     * Page order for the pager, rebuilt in place by setUpFragmentList and shared by reference with
     * FragmentAdapter, so indexOf here gives adapter positions.
     */
    private List<KPAbstractFragment> fragmentList = new ArrayList<>();
    /**
     * Cached by newInstance, so every call after the first returns this same object.
     */
    private static BabyVoiceFragment instance;
    private long startTime;
    private long endTime;
    /**
     * Stays true until the hot page is first selected; that selection reports nothing, since
     * initFragment may select the hot page itself through setCurrentItem.
     */
    private boolean isFirstOpen = true;

    public static BabyVoiceFragment newInstance() {
        if (instance == null) {
            instance = new BabyVoiceFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;
        mUmeng = getStringExtra("umeng", "");
        setContentView(R.layout.fragment_babyvoice);
        setTitle(getString(R.string.baby_voice_name));

        ivMine = (ImageView) findViewById(R.id.iv_mine);
        ivMsg = (ImageView) findViewById(R.id.iv_msg);
        layout_babyshow_titlebar = (RelativeLayout) findViewById(R.id.layout_babyshow_titlebar);
        babyshowVp = (ViewPager) findViewById(R.id.babyshow_vp);
        titleTab = (TabLayout) findViewById(R.id.tab_babyshow);
        titleTab.setupWithViewPager(babyshowVp);

        TitleBarUtils.getBarHeight(getActivity(),layout_babyshow_titlebar);
        // Paired with the unregister call in onDestroy; onReceiveMessage does nothing.
        MessageProvider.registerMessageObserver(this);
        initView();
        // The pager has no adapter, and so no pages, until this request succeeds.
        requestConfig();
    }

    private void initView() {
        babyshowVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are found through indexOf because their order follows the config rather
                // than fixed positions; a field is null when its module is closed.
                if (null != babyShowCuteBabyFragment && position == fragmentList.indexOf(babyShowCuteBabyFragment)) {
                    babyShowCuteBabyFragment.onVisibilityToUser(true);
                    UmengReport.onEvent("home_hostbutton_babyshow_video");
                    WSDReport.onEvent("babyshow_video_btn");

                } else if (null != babyShowHotFragment && position == fragmentList.indexOf(babyShowHotFragment)) {
                    // The first selection of the hot tab is the initial page, not a user click
                    if (isFirstOpen) {
                        isFirstOpen = false;
                        return;
                    }
                    UmengReport.onEvent("home_hostbutton_babyshow_hot");
                    WSDReport.onEvent("babyshow_hot_btn");

                } else if (null != babyShowActFragment && position == fragmentList.indexOf(babyShowActFragment)) {
                    WSDReport.onEvent("babyshow_match_btn");
                }
                // Tells the cute-baby page it is hidden when another page is selected, unless the
                // hot branch above already returned on its first selection.
                if (null != babyShowCuteBabyFragment && position != fragmentList.indexOf(babyShowCuteBabyFragment)) {
                    babyShowCuteBabyFragment.onVisibilityToUser(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengReport.onEvent("home_hostbutton_babyshow_myshow");
                WSDReport.onEvent("babyshow_myshow_btn");

                // The page is opened from the Runnable handed to the login manager, so
                // getActivity() is checked again inside it.
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new  Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            NewPersonalHomePageActivity.changeFlg =true;
                            Intent intent = new  Intent(getActivity(), NewPersonalHomePageActivity.class);
                            // CLEAR_TOP reuses an existing instance of the activity in the task
                            // and removes the activities above it; tab 0 is passed as an extra.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("tab", 0);
                            startActivity(intent);
                        }
                    }
                }, "babyshow_myshow_btn");
            }
        });

        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent=new Intent(getActivity(), MessageCenterActivity.class);
                    intent.putExtra("MESSAGE_TYPE", 3);
                    startActivity(intent);
                }
                // Reported even when the activity is gone and nothing is opened.
                UmengReport.onEvent("home_hostbutton_babyshow_message");

            }
        });
    }



    /**
     * Called from onSuccess; each call builds a new adapter over the rebuilt fragmentList.
     */
    private void  initFragment(List<PenguinConfig> penguinConfigs){

        setUpFragmentList(penguinConfigs);

        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),fragmentList);
        babyshowVp.setAdapter(fragmentAdapter);
        // Keeps up to three pages on each side of the current one, so with all four modules open
        // every page stays created.
        babyshowVp.setOffscreenPageLimit(3);
        // If the hot module is closed, the pager stays at position 0.
        if (babyShowHotFragment != null){
            int index = fragmentList.indexOf(babyShowHotFragment);
            if (index >= 0){
                babyshowVp.setCurrentItem(index);
            }
        }
    }

    /**
     * Closed modules are skipped, and pages follow the config order. For example, [hot open,
     * cute-baby open, activity closed] gives [hot, cute-baby], with hot at index 0. If an id
     * repeats, each copy adds a page and the field points to the last one.
     */
    private void setUpFragmentList(List<PenguinConfig> penguinConfigs){
        // Cleared first so that references from an earlier config cannot match positions in the
        // new list.
        babyShowActFragment = null;
        babyShowHotFragment = null;
        babyShowCuteBabyFragment = null;

        KPAbstractFragment fragment;
        fragmentList.clear();
        for (PenguinConfig config : penguinConfigs){
            if (!config.isOpenstatus()){
                continue;
            }
            fragment = null;
            switch (config.getModuleid()){
                case MODULE_ID_CUTE_BABY:
                    fragment = babyShowCuteBabyFragment = BabyShowCuteBabyFragment.newInstance();
                    break;
                case MODULE_ID_FOLLOW:
                    fragment = babyShowFollowFragment = BabyShowFollowFragment.newInstance();
                    break;
                case MODULE_ID_HOT:
                    fragment = babyShowHotFragment = BabyShowHotFragment.newInstance();
                    break;
                case MODULE_ID_ACTIVITY:
                    fragment = babyShowActFragment = BabyShowActFragment.newInstance();
                    break;
            }

            if (fragment != null){
                // This title is what getPageTitle later shows in the tab strip.
                fragment.setTitle(config.getModulename());
                fragmentList.add(fragment);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the screen releases the shared tip player and cancels every game-audio download
        // task, then clears the completion listener if a media object is still returned.
        AudioTipPlayer.getInstance().release();
        GameAudioDownloadLimiter.getInstance().cancelAllTask();
        if(AudioTipPlayer.getInstance().getmMedia()!=null){
            AudioTipPlayer.getInstance().getmMedia().setOnCompletionListener(null);
        }
    }

    @Override
    public void onDestroy() {
        MessageProvider.unregisterMessageObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != babyShowHotFragment) {
            // The hot page receives the hide state directly, because it is a child page.
            babyShowHotFragment.onHiddenChanged(hidden);
        }
        if (babyShowCuteBabyFragment != null) {
            if (hidden) {
                babyShowCuteBabyFragment.onVisibilityToUser(false);
            } else {
                // When shown again, the cute-baby page becomes visible only if it is the current
                // pager page.
                if (babyshowVp.getCurrentItem() == fragmentList.indexOf(babyShowCuteBabyFragment)) {
                    babyShowCuteBabyFragment.onVisibilityToUser(true);
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }


    /**
     * Reads the list object passed to the constructor, replacing the initializer, so it sees the
     * outer fragmentList directly.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        List<KPAbstractFragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<KPAbstractFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentList.get(position).getTitle();
        }
    }

    @Override
    public void onReceiveMessage() {
    }


    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        endTime = System.currentTimeMillis();
        // Milliseconds since the last onResume; resume at 10,000 and pause at 70,000 reports
        // "bspt:60000".
        long nowTime = endTime - startTime;
        BabyShowReport.onEvent("bspt" + ":" + nowTime);
    }

    /**
     * Cancels any earlier request before issuing a new one; the loading dialog shown here is
     * dismissed in onResult.
     */
    private void requestConfig(){
        showLoadingDialog();
        if (requestBabyShowConfig != null) {
            requestBabyShowConfig.cancel();
        }
        requestBabyShowConfig = new RequestBabyShowConfig(BabyTingLoginManager.getInstance().getUserID());
        requestBabyShowConfig.setOnResponseHandler(new ResponseHandlerEx<List<PenguinConfig>>() {

            @Override
            public void onSuccess(List<PenguinConfig> penguinConfigs) {
                initFragment(penguinConfigs);
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object responseData) {
                // The retry button calls requestConfig again, which cancels this request object
                // and builds a new one.
                showAlertView(getString(R.string.error_network_fail), ((R.drawable.alert_error)), "刷新重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestConfig();
                    }
                });
            }

            @Override
            public void onResult() {
                 dismissLoadingDialog();
            }
        });
        requestBabyShowConfig.execute();
    }


}
