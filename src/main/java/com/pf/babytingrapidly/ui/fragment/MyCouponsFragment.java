/*
 * Shows the user's coupons in three tabbed lists built from three async requests chained in the
 * order all, used, expired, where each response's handler starts the next request. The three lists
 * are fields shared by the request handlers and the tab frames. Each frame is built over one of
 * these lists by reference. The frames are created only once the chain ends, either after the
 * expired response or after any error. A loading dialog covers the whole chain, and opening the
 * usage notes starts a separate explanation fragment.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SGetWelFareCouponRsp;
import KP.SGetWelFareMyCouponRsp;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyCoupons;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetWelFareMyCoupon;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.MyCouponsAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.frame.KPBaseFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;

import java.util.ArrayList;

public class MyCouponsFragment extends KPAbstractFragment implements UmengReport.UmengPage {
    public static final String PAGE_NAME = "我的券";

    /**
     * These values serve both as the request parameter sent to the server and as the frame type
     * that picks the empty-state message.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_USED = 1;
    public static final int TYPE_EXPIRE = 2;
    
    private KPFramePager mFramePager;
    private CouponsListFrames mAllFrame;    
    
    private CouponsListFrames mUsedFrame;
    private CouponsListFrames mExpireFrame;
    private RequestGetWelFareMyCoupon requestGetWelFareMyCoupon;
    private RequestGetMyCoupons mRequestGetMyCoupons;
    /**
     * Filled by the TYPE_ALL response, with coupons whose plate is 3, 4 or 5 moved to the end.
     */
    private ArrayList<SGetWelFareCouponRsp> couponsAll = new ArrayList<SGetWelFareCouponRsp>();
    /**
     * Filled by the TYPE_USED response.
     */
    private ArrayList<SGetWelFareCouponRsp> couponsUse = new ArrayList<SGetWelFareCouponRsp>();
    /**
     * Despite its name, this list holds the TYPE_EXPIRE response.
     */
    private ArrayList<SGetWelFareCouponRsp> couponsUnuse = new ArrayList<SGetWelFareCouponRsp>();
    /**
     * Scratch list used only while partitioning the TYPE_ALL response. It is cleared at the start
     * of each partition.
     */
    private ArrayList<SGetWelFareCouponRsp> tempCouponsAll = new ArrayList<>();
    
    
    /**
     * The visit path is stored as an extra and is later combined with the page name to form the
     * adapter's report path.
     */
    public static MyCouponsFragment newInstance(String visitPath) {
        MyCouponsFragment iFragment = new MyCouponsFragment();
        iFragment.putExtra("visitPath", visitPath);
        return iFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        setContentView(R.layout.fragment_my_cargo);
        setTitle(PAGE_NAME);
        
        TextView navigationRight = (TextView) findViewById(R.id.navigation_presentCode);
        navigationRight.setText("使用说明");
        navigationRight.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CouponsExplainFragment fragment = new CouponsExplainFragment();
                startFragment(fragment);
            }
        });
        
        mFramePager = (KPFramePager) findViewById(R.id.frame_pager);
        
        // Opening this page clears the new-item counters for both the coupons entry and the parent
        // "my" entry.
        NewPointController.MY_COUPONS.clearNewCount();
        NewPointController.MY.clearNewCount();
        // The dialog opened here is dismissed only at the end of the chain, by the expired
        // response or by an error at any step.
        showLoadingDialog();
        requestList(TYPE_ALL);
    }


    /**
     * Each call replaces the single shared request, so only one step of the chain is ever in
     * flight. On success it triggers the next type, so a single call with TYPE_ALL loads all three
     * lists.
     */
    private void requestList(int type) {

        // Cancelling before replacing means a late response from an older request cannot feed its
        // data into the chain.
        if(requestGetWelFareMyCoupon != null){
            requestGetWelFareMyCoupon.cancelRequest();
            requestGetWelFareMyCoupon = null;
        }
        
        requestGetWelFareMyCoupon = new RequestGetWelFareMyCoupon(type);
        requestGetWelFareMyCoupon.setOnResponseListener(new ResponseHandler() {
            
            @Override
            public void onResponse(Object... response) {
                if (response != null) {
                    SGetWelFareMyCouponRsp rsp = (SGetWelFareMyCouponRsp) response[0];
                    if(type == TYPE_ALL){
                        couponsAll.clear();
                        tempCouponsAll.clear(); //临时存放置底部
                        // This is a stable partition that keeps relative order within each group.
                        // For example, plates [3, 1, 4, 2] become [1, 2] followed by [3, 4],
                        // giving [1, 2, 3, 4].
                        if(rsp.coupons.size()>0){
                            for(int i=0;i<rsp.coupons.size();i++){
                                if(rsp.coupons.get(i).plate == 3 || rsp.coupons.get(i).plate == 4 || rsp.coupons.get(i).plate == 5){
                                    tempCouponsAll.add(rsp.coupons.get(i));
                                }else{
                                    couponsAll.add(rsp.coupons.get(i));
                                }
                            }
                        }
                        couponsAll.addAll(tempCouponsAll);
                        // The next step starts only after the all list has been rebuilt.
                        requestList(TYPE_USED);
                    }else if(type == TYPE_USED){
                        couponsUse.clear();
                        couponsUse.addAll(rsp.coupons);
                        requestList(TYPE_EXPIRE);
                    }else if(type == TYPE_EXPIRE){
                        couponsUnuse.clear();
                        couponsUnuse.addAll(rsp.coupons);
                        dismissLoadingDialog();
                        // This is the normal end of the chain, and the frames are built from all
                        // three filled lists.
                        initFrames();
                    }
                }
            }
            
            // An error at any step still builds the frames. Lists not yet loaded keep their
            // previous contents, which are empty on first open, so those tabs show their
            // empty-state alert.
            @Override
            public void onResponseError(int errorCode, String errorMessage,
                    Object aRespnoseData) {
                dismissLoadingDialog();
                
                initFrames();
            }
        });
        requestGetWelFareMyCoupon.excuteAsync();

    }
    
    /**
     * Does nothing if the fragment is detached. Each tab title carries its list size, so for
     * example three used coupons give a count of "（3）".
     */
    private void initFrames(){
    	if(getActivity() != null){
	    	mAllFrame = new CouponsListFrames(getActivity(), couponsAll, TYPE_ALL);
	    	mUsedFrame = new CouponsListFrames(getActivity(), couponsUse, TYPE_USED);
	    	mExpireFrame = new CouponsListFrames(getActivity(), couponsUnuse, TYPE_EXPIRE);
	        mFramePager.addFrame(mAllFrame, "未使用（" + couponsAll.size() + "）");
	        mFramePager.addFrame(mUsedFrame, "已使用（" + couponsUse.size() + "）");
	        mFramePager.addFrame(mExpireFrame, "已过期（" + couponsUnuse.size() + "）");
    	}
    }

    private void cancelRequsetMyCoupons() {
        if (mRequestGetMyCoupons != null) {
            mRequestGetMyCoupons.cancelRequest();
            mRequestGetMyCoupons = null;
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRequsetMyCoupons();
    }
    
    /**
     * One tab page of the pager. It keeps the fragment's list by reference, so the adapter reads
     * the same list object the request handlers filled.
     */
    class CouponsListFrames extends KPBaseFrame {
        private KPRefreshListView mListView;
        private int mType;
        private ArrayList<SGetWelFareCouponRsp> mDataList;
        
        private MyCouponsAdapter mAdapter;
        
        public CouponsListFrames(Context context, ArrayList<SGetWelFareCouponRsp> dataList, int type) {
            super(context);
            mType = type;
            mDataList = dataList;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            setContentView(R.layout.fragment_my_cargo_list);
            mListView = (KPRefreshListView) findViewById(android.R.id.list);
            mListView.setDivider(null);
            mListView.setBackgroundColor(Color.WHITE);
            
            // The report path given to the adapter is the fragment's visit path joined to the page
            // name with '-'.
            mAdapter = new MyCouponsAdapter(MyCouponsFragment.this.getActivity(), mDataList, mType,
                    MyCouponsFragment.this.mVisitPath + '-' + MyCouponsFragment.this.getPageName());
            // Re-checks the empty state whenever the adapter reports a data change, so the alert
            // and the list visibility stay in step with the data.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    showNoStoryLayout();
                }
            });
            // Called once up front because the observer fires only on later changes.
            showNoStoryLayout();
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    
                }
            });
        }
        

        /**
         * An empty adapter shows a type-specific alert and hides the list as INVISIBLE. Any other
         * count hides the alert and shows the list. Any type other than TYPE_ALL or TYPE_USED
         * falls through to the expired message.
         */
        public void showNoStoryLayout() {
            if (mAdapter.getCount() == 0) {
                if(mType ==TYPE_ALL){
                	showAlertView("还没有优惠券！",
                            R.drawable.alert_empty);
                }else if (mType == TYPE_USED) {
                    showAlertView("当前没有已使用优惠券！",
                            R.drawable.alert_empty);
                } else {
                    showAlertView("当前没有已过期优惠券！",
                            R.drawable.alert_empty);
                } 
                mListView.setVisibility(View.INVISIBLE);
            } else {
                hideAlertView();
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public String getPageName() {
        return null;
    }

    
}
