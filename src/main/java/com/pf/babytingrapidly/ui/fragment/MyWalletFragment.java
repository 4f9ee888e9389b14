/*
 * Hosts the wallet screen: a tab strip over a ViewPager whose single page is a MyCoinFragment.
 * Callers create it through newInstance, which stores two flags, and in one overload an album and
 * a point, in the arguments Bundle. onCreate reads them back under the same keys, so the keys on
 * both sides must stay in step. The badge on tab 1 follows the key_new_score preference and is
 * cleared and saved as false once that tab is selected.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public class MyWalletFragment extends KPAbstractFragment implements UmengReport.UmengPage {
    private boolean iFinishAfterCharge = false;
    private boolean iShowMidas = false;
    private KPViewPagerTab mTabLayout;
    private ViewPager mViewPager;
    private BoutiqueAlbum mAlbum = null;
    private CargoPoint mPoint = null;

    /**
     * Both factories pass state only through the arguments Bundle, which Android keeps when it
     * recreates the fragment, unlike values set through constructor fields.
     */
    public static synchronized MyWalletFragment newInstance(boolean iFinishAfterCharge, boolean iShowMidas) {
        MyWalletFragment iFragment = new MyWalletFragment();
        Bundle iBundle = new Bundle();
        iBundle.putBoolean("finish_after_charge", iFinishAfterCharge);
        iBundle.putBoolean("show_midas", iShowMidas);

        iFragment.setArguments(iBundle);

        return iFragment;
    }

    /**
     * Adds the album and point as Serializable extras; with the shorter overload they are absent,
     * and onCreate then reads null for both.
     */
    public static synchronized MyWalletFragment newInstance(boolean iFinishAfterCharge, boolean iShowMidas, BoutiqueAlbum album, CargoPoint point) {
        MyWalletFragment iFragment = new MyWalletFragment();
        Bundle iBundle = new Bundle();
        iBundle.putBoolean("finish_after_charge", iFinishAfterCharge);
        iBundle.putBoolean("show_midas",iShowMidas);
        iBundle.putSerializable("album", album);
        iBundle.putSerializable("point", point);
        iFragment.setArguments(iBundle);

        return iFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_my_wallet);
        setTitle("我的钱包");

        // Absent keys fall back to false and null, which matches what the shorter newInstance
        // leaves out.
        iFinishAfterCharge = getBooleanExtra("finish_after_charge", false);
        iShowMidas = getBooleanExtra("show_midas", false);
        mAlbum = (BoutiqueAlbum) getSerializableExtra("album", null);
        mPoint = (CargoPoint) getSerializableExtra("point", null);

        mTabLayout = (KPViewPagerTab) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        if (SharedPreferencesUtil.getBoolean("key_new_score", false)) {
            mTabLayout.setNewPointVisiable(true, 1);
        } else {
            mTabLayout.setNewPointVisiable(false, 1);
        }
        mTabLayout.setOnTabSelectedListener(new KPViewPagerTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int curTabPos) {
                // Selecting tab 1 hides its badge and writes false back, so the badge stays hidden
                // on later visits until the preference is set to true again.
                if (curTabPos == 1) {
                    mTabLayout.setNewPointVisiable(false, 1);
                    SharedPreferencesUtil.putBoolean("key_new_score", false);
                    UmengReport.onEvent("51010");
                }
            }
        });

        mViewPager.setAdapter(new KPFragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                // With a count of 1 the pager holds only the position-0 page.
                return 1;
            }

            @Override
            public Fragment getItem(final int position) {
                if (position == 0) {
                    // The charge flags read in onCreate are forwarded unchanged to the coin page.
                    return MyCoinFragment.newInstance(iFinishAfterCharge,iShowMidas);
                } else {
                    MyScoreFragment f = new MyScoreFragment();
                    f.setmPayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            mTabLayout.setCurrentTab(0, false);
                        }
                    });
                    return f;
                }

            }

            @Override
            public CharSequence getPageTitle(final int position) {
                return "";
            }
        });

        // Runs after the pager has its adapter, so the strip is attached to a pager that already
        // has a page before tab 0 is selected.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setCurrentTab(0, false);
    }

    @Override
    public String getPageName() {
        return "我的钱包";
    }
}
