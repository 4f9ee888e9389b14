/*
 * Fetches splash records from the server and pages through them, one DevelopSplashFragment per
 * record. onCreate wires a ViewPager to an adapter that holds the same list object as the
 * activity, then requestSplash starts the asynchronous request and shows a loading dialog. On
 * success the handler refills that shared list in place and notifies the adapter. On failure it
 * shows an alert whose tap retries the request.
 */
package com.pf.babytingrapidly.develop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Splash;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSplash;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

public class DevelopSplashTestActivity extends KPAbstractCompatActivity{
    private RequestGetSplash mRequest = null;
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than replaced,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Splash> mSplashList = new ArrayList<Splash>();
    private SplashAdapter mSplashAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_viewpager);
        setTitle("闪屏测试");
        ViewPager aViewPager = (ViewPager) findViewById(R.id.viewpager);
        mSplashAdapter = new SplashAdapter(getSupportFragmentManager(), mSplashList);
        aViewPager.setAdapter(mSplashAdapter);
        requestSplash();//请求广告
    }

    private void requestSplash() {
        // Cancels any request still running, so repeated retry taps don't leave two handlers
        // writing to the same list.
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
        mRequest = new RequestGetSplash();
        mRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                ToastUtil.showToast("请求失败");
                showAlertView("请求失败\n点击重试", new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        requestSplash();
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object... aResponses) {
                dismissLoadingDialog();
                // Clearing first makes a reload replace the pages instead of appending; a null
                // result leaves the list empty and leads to the no-data alert.
                mSplashList.clear();
                // The first response value is cast, unchecked, to a list of Splash records.
                ArrayList<Splash> aNewList = (ArrayList<Splash>) aResponses[0];
                if (aNewList != null) {
                    mSplashList.addAll(aNewList);
                }
                mSplashAdapter.notifyDataSetChanged();
                
                if (mSplashList.size() == 0) {
                    showAlertView("无数据", com.pf.babytingrapidly.R.drawable.alert_empty);
                }
            }
            
        });
        mRequest.excuteAsync();
        // The loading dialog goes up after the request starts; both the success and error handlers
        // dismiss it.
        showLoadingDialog();
    }
    
    private class SplashAdapter extends FragmentPagerAdapter{
        private ArrayList<Splash> mSplashList;
        
        public SplashAdapter(FragmentManager fm, ArrayList<Splash> aList) {
            super(fm);
            mSplashList = aList;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment from the record at this position; the pager calls this only
            // for a page it has not yet created.
            return DevelopSplashFragment.newInstance(mSplashList.get(position));
        }

        @Override
        public int getCount() {
            return mSplashList.size();
        }
        
    }
}
