/*
 * Runs a swipeable welcome pager and then moves the app to the home tab. Onboarding pages are
 * added only when "key_is_first_boot" already exists in preferences, and onCreate writes that key
 * at its end. As a result, only a later creation can fill the pager. A dot indicator follows the
 * selected page. Leaving the pager, either by tapping the last page or by dragging past it, calls
 * welcomePageFinishAndSkipToNextPage.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.BaseViewPager;
import com.pf.babytingrapidly.ui.view.banner.KPBannerPointView;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

@SuppressWarnings("NullableProblems")
public class WelcomeFragment extends KPAbstractFragment implements UmengReport.UmengPage {
    public static final int[] welcome_pic_res_old_user = {};
    /**
     * Scale factors against a 480x800 portrait base, taken from the shorter and longer screen
     * sides.
     */
    protected float mRatioX;
    protected float mRatioY;
    private final String PAGE_NAME = "欢迎页";
    private boolean isLastPage = false;
    private boolean isDragPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_welcome);

        Activity activity = getActivity();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int Width = dm.widthPixels;
        int height = dm.heightPixels;

        // 手机宽
        if (Width > height) {
            int iTemp = Width;
            Width = height;
            height = iTemp;
        }

        mRatioX = Width / 480.0F;

        mRatioY = height / 800.0F;

        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        final ArrayList<View> pagerViewList = new ArrayList<>();

        //不是第一次登陆
        if (SharedPreferencesUtil.contains("key_is_first_boot")) {

            // The page count equals the length of welcome_pic_res_old_user, so an empty array
            // leaves the pager with no pages and the indicator hidden.
            int count = welcome_pic_res_old_user.length;
            // 老用户
            for (int i = 0; i < count; i++) {
                View item = new View(activity);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                item.setLayoutParams(param);
                item.setBackgroundResource(welcome_pic_res_old_user[i]);
                pagerViewList.add(item);
            }
        }

        final BaseViewPager pagerView = (BaseViewPager) findViewById(R.id.viewpager);
        final KPBannerPointView pointView = (KPBannerPointView) findViewById(R.id.point);
        pointView.setPointImage(R.drawable.page_indicator, R.drawable.page_indicator_focused_green);
        int iSize = pagerViewList.size();
        pointView.setPointCount(iSize);
        // A single page, or none, needs no indicator.
        if (iSize <= 1) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
        }
        pointView.setCurrentSelectPoint(0);
        pagerView.setAdapter(new PagerAdapter() {
            @Override
            public void startUpdate(View container) {
                // NO-OP
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View item = pagerViewList.get(position);
                // Only the last page gets a click listener that leaves the welcome flow.
                if (pagerViewList.size() == position + 1) {// 最后一页要加上 点击 跳转
                    item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            welcomePageFinishAndSkipToNextPage(true);
                        }
                    });
                }
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The same view instances are reused, so removing and re-adding them as pages
                // scroll is enough.
                container.removeView(pagerViewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pagerViewList.size();
            }
        });
        pagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pointView.setCurrentSelectPoint(position);
                isLastPage = position == pagerViewList.size() - 1;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                KPLog.i("AAA",isLastPage+"" + "   "+isDragPage + "   " +  positionOffsetPixels  );
                // On the last page there is no next page to move to, so while dragging the offset
                // stays at 0 and this exits the flow.
                if (isLastPage && isDragPage && positionOffsetPixels == 0) {
                    welcomePageFinishAndSkipToNextPage(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state. Settling and idle both clear the flag, so
                // only an active drag counts.
                if(state == 1){//拖动页面
                    isDragPage = true;
                }else{
                    isDragPage = false;
                }
            }
        });
        // Writing the key is what makes the contains check true on the next creation.
        SharedPreferencesUtil.putBoolean("key_is_first_boot",false);
    }

    private void welcomePageFinishAndSkipToNextPage(boolean smoothScroll) {
        // The push-shown flag is set only when the push preference is on, which it is by default.
        if (SharedPreferencesUtil.getBoolean("key_push", true)) {
            SharedPreferencesUtil.putBoolean("key_is_push_showed", true);
        }
        final Activity activity = getActivity();
        // The tab change is skipped once the fragment is detached and has no activity.
        if(activity != null) {
            changeTab(BabyTingActivity.Tab.TAB_HOME);
        }
    }
    @Override
    public String getPageName() {
    	return PAGE_NAME;
    }
}
