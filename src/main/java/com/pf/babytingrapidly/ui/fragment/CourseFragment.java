/*
 * Lists expert parenting courses fetched from the server and opens the matching album screen on
 * tap. onCreate builds the list and calls requestDataStory, which sends a request only when online
 * and outside the request interval since mLastRequestTime. sendRequest appends each reply's
 * courses to mCourseList, the list the adapter displays. After each reply or error, handleNoData
 * either shows the list or hides it behind a retry alert that calls requestDataStory again.
 * CourseAdapter binds each SBigShots item to a row with icon, texts, item count, price and badge.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SBigShots;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSpecialCasts;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseFragment extends KPAbstractFragment implements AdapterView.OnItemClickListener, UmengReport.UmengPage {

    private KPRefreshListView mListView;
    private CourseAdapter mCourseAdapter;
    private ArrayList<SBigShots> mCourseList = new ArrayList<SBigShots>();
    private RequestGetSpecialCasts mRequestGetSpecialCasts = null;
    private long mLastRequestTime = 0;
    private static final String PAGE_NAME = "专家育儿";
    /**
     * The title falls back to the page name when no "title" extra is given.
     */
    private String mTitle = PAGE_NAME;

    public static CourseFragment newInstance(String title, String path) {
        CourseFragment iFragment = new CourseFragment();
        iFragment.putExtra("title", title);
        iFragment.putExtra("visitPath", path);
        return iFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boutique);
        mTitle = getStringExtra("title", getPageName());
        setTitle(mTitle);
        // The purchases button of the shared boutique layout is hidden on this screen.
        findViewById(R.id.my_buys).setVisibility(View.GONE);
        mListView = (KPRefreshListView) findViewById(R.id.listview);

        mCourseAdapter = new CourseAdapter(getActivity(), mCourseList);
        mListView.setAdapter(mCourseAdapter);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(2);

        requestDataStory();
    }

    private void sendRequest(long cargoId) {
        cancelRequest();
        mRequestGetSpecialCasts = new RequestGetSpecialCasts();
        // Each reply is appended to the existing entries rather than replacing them; both
        // pull-to-refresh states and the loading dialog are ended on success and on error alike.
        mRequestGetSpecialCasts.setOnResponseListener(new ResponseHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object... response) {
                if (response != null) {
                    ArrayList<SBigShots> list = (ArrayList<SBigShots>) response[0];

                    mCourseList.addAll(list);
                    mCourseAdapter.notifyDataSetChanged();
                }

                mListView.setPullUpToRefreshFinish();
                dismissLoadingDialog();
                handleNoData();
                mListView.setPullDownToRefreshFinish();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                handleNoData();
                mListView.setPullDownToRefreshFinish();
                mListView.setPullUpToRefreshFinish();
            }
        });
        mRequestGetSpecialCasts.excuteAsync();
    }

    /**
     * Changes visibility only when it differs from the wanted state; showing the list also hides
     * the alert view.
     */
    private void setListViewVisible(boolean visible) {
        if (visible) {
            if (mListView.getVisibility() != View.VISIBLE) {
                mListView.setVisibility(View.VISIBLE);
            }
            hideAlertView();
        } else {
            if (mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
            }
        }
    }


    private void handleNoData() {
        if (mCourseList.size() > 0) {
            hideAlertView();
            setListViewVisible(true);
        } else {
            setListViewVisible(false);
            showAlertView("数据拉取失败\n请点击屏幕重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDataStory();
                }
            });
        }
    }


    private void cancelRequest() {
        if (mRequestGetSpecialCasts != null) {
            mRequestGetSpecialCasts.cancelRequest();
            mRequestGetSpecialCasts = null;
        }
    }

    /**
     * Sends when the time since mLastRequestTime is negative or above the request interval.
     * Example: with mLastRequestTime at 0, ft is the whole current time in milliseconds. Offline,
     * a toast is shown and handleNoData chooses between the list and the retry alert.
     */
    private void requestDataStory() {
        if (NetUtils.isNetConnected()) {
            long current = System.currentTimeMillis();
            long ft = current - mLastRequestTime;
            long interval = RequestParamsController.getInstance().getRequestInterval();

            if (ft < 0 || ft > interval) {
                showLoadingDialog();
                sendRequest(0);
                hideAlertView();
            }
        } else {
            showToast(R.string.no_network);
            handleNoData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is reduced by one to index mCourseList, so position 1 maps to the
        // first course.
        SBigShots sBigShots = mCourseList.get(position - 1);
        if (sBigShots != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("COI", String.valueOf(sBigShots.getUCargoId()));
            map.put("CON", sBigShots.getSName());
            UmengReport.onEvent("discovery_parenting_album", map);
            // Ids above 20000000 have that value subtracted and are opened by album id; all others
            // are opened as a boutique cargo id. Example: 20000123 opens album 123.
            if (sBigShots.getUCargoId() > 20000000) {
                AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithAlbumID(sBigShots.getUCargoId() - 20000000, mVisitPath + "-" + getPageName());
                startFragment(fragment);
            } else {
                AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceFromBoutique(sBigShots.getUCargoId(), mVisitPath + "-" + getPageName());
                startFragment(fragment);
            }
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    class ViewHolder {
        public ImageView itemIcon;
        public ImageView item_new_tag;
        public TextView itemTitle;
        public TextView itemDesc;
        public TextView itemNum;
        public TextView itemPrice;
    }

    public class CourseAdapter extends AbsListViewAdapter {

        /**
         * Rows are built in createNewsConvertView with a ViewHolder stored as the view's tag;
         * configValue reads that tag back to fill the row.
         */
        public CourseAdapter(Activity activity, ArrayList aDataList) {
            super(activity, aDataList);
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            View view = mActivity.getLayoutInflater().inflate(R.layout.item_course_list, null);
            ViewHolder holder = new ViewHolder();
            holder.itemIcon = (ImageView) view.findViewById(R.id.item_icon);
            holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
            holder.itemDesc = (TextView) view.findViewById(R.id.item_desc);
            holder.itemNum = (TextView) view.findViewById(R.id.item_num);
            holder.itemPrice = (TextView) view.findViewById(R.id.item_price);
            holder.item_new_tag = (ImageView) view.findViewById(R.id.item_new_tag);

            view.setTag(holder);
            return view;
        }

        @Override
        public void configValue(int position, View convertView) {
            SBigShots sCargo = (SBigShots) getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            ImageLoader.getInstance().displayImage(sCargo.sIcon, holder.itemIcon, R.drawable.home_common_default_icon);
            holder.itemTitle.setText(sCargo.sName);
            holder.itemDesc.setText(sCargo.sTdesc);
            holder.itemNum.setText("共" + sCargo.uStoryCount + "个内容 ");
            // The integer price is divided by 100 for display: 0 shows the free label, and 1990
            // shows "¥19.9".
            if (sCargo.getIRealy() == 0) {
                holder.itemPrice.setText("免费");
            } else {
                holder.itemPrice.setText("¥" + sCargo.getIRealy() / 100f);
            }
            // The badge is shown only for cargo items, using the VIP-free drawable or the other
            // corner drawable; rows that are not cargo hide it, which also resets reused rows.
            if (sCargo.isCargo) {
                holder.item_new_tag.setVisibility(View.VISIBLE);
                if (sCargo.isVipFree) {
                    holder.item_new_tag.setBackgroundResource(R.drawable.icon_one_vip1);
                } else {
                    holder.item_new_tag.setBackgroundResource(R.drawable.icon_one_angle4);
                }
            } else {
                holder.item_new_tag.setVisibility(View.GONE);
            }
        }

    }
}
