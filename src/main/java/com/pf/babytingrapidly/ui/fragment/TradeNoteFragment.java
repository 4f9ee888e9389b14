/*
 * Lists the user's transaction records in pages, loading the first page on the first resume and
 * each later page on pull-up. The records' uStamp serves as a cursor: mLastStamp starts at 0 for
 * the first page and then takes the last loaded record's stamp. An empty page disables further
 * pull-up. The adapter renders each record with an icon chosen by type, a title that is prefixed
 * for type 5, and a date built from the stamp in seconds. A header button opens the purchases
 * screen after a login check.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SMyConsum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyConsumption;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TradeNoteFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    private static final String PAGE_NAME = "交易记录";

    private TradeNoteAdapter mAdapter;
    private KPRefreshListView mListView;
    private ArrayList<SMyConsum> mTradeData = new ArrayList<SMyConsum>();
    private RequestGetMyConsumption mRequestGetMyConsumption;
    private long mLastStamp = 0;
    /**
     * Guards onResume so the request is sent once; later resumes only re-show the empty alert when
     * there is still no data.
     */
    private boolean isFirst = true;

    public static TradeNoteFragment newInstance(String visitPath) {
        TradeNoteFragment iFragment = new TradeNoteFragment();
        iFragment.putExtra("visitPath", visitPath);
        return iFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_trade_note);
        setTitle(PAGE_NAME);
        TextView myBuy = (TextView) findViewById(R.id.my_buys);
        myBuy.setText("我的购买");
        myBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengReport.onEvent("47012");
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // The visit path passed on is this fragment's path, a "-" and this page's
                        // name, so the next page can record how it was reached.
                        MyCargosFragment iFragment = MyCargosFragment.newInstance(0, mVisitPath + "-" + getPageName());
                        startFragment(iFragment);
                    }
                });
            }
        });
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        mAdapter = new TradeNoteAdapter(getActivity(), mTradeData);
        mListView.setAdapter(mAdapter);
        mListView.setPullUpToRefreshable(true);
        mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
            @Override
            public void pullUpToRefresh() {
                // Each pull-up uses mLastStamp as the cursor, so it fetches the records after the
                // last one already shown.
                requestGetMyConsumption();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            requestGetMyConsumption();
            isFirst = false;
        } else if (mTradeData.size() == 0) {
            showAlertView("还没有交易记录");
        }
    }

    private void requestGetMyConsumption() {
        // Any request still running is cancelled before a new one replaces it.
        if (mRequestGetMyConsumption != null) {
            mRequestGetMyConsumption.cancelRequest();
            mRequestGetMyConsumption = null;
        }

        // Only the first page, with cursor 0, shows the blocking loading dialog; pull-up loads
        // rely on the list's own indicator.
        if (mLastStamp == 0) {
            showLoadingDialog();
        }
        mRequestGetMyConsumption = new RequestGetMyConsumption(mLastStamp);
        mRequestGetMyConsumption.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                ArrayList<SMyConsum> sMyConsums = (ArrayList<SMyConsum>) response[0];
                if (sMyConsums != null && sMyConsums.size() > 0) {
                    mTradeData.addAll(sMyConsums);
                    // Records are appended, so the cursor must come from the last element after
                    // the append, i.e. the oldest record shown.
                    mLastStamp = mTradeData.get(mTradeData.size() - 1).uStamp;
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty page is the end of the records: pulling up asks no more.
                    mListView.setPullUpToRefreshable(false);
                }

                if (mTradeData.size() == 0) {
                    showAlertView("还没有交易记录");
                    mListView.setVisibility(View.GONE);
                }
                mListView.setPullUpToRefreshFinish();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                mListView.setPullUpToRefreshFinish();
                if (mTradeData.size() == 0) {
                    // A tap retries from the same cursor; while nothing has loaded that is still
                    // 0, so the loading dialog appears again.
                    showAlertView("当前无网络\n请点击屏幕刷新！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestGetMyConsumption();
                        }
                    });
                } else {
                    // With rows already shown, a failed page only toasts and leaves the list and
                    // cursor as they were.
                    ToastUtil.showToast(errorMessage);
                }
            }
        });
        mRequestGetMyConsumption.excuteAsync();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    private class ViewHolder {
        ImageView itemIcon;
        TextView itemType;
        TextView itemCount;
        TextView itemTitle;
        TextView itemStamp;
    }

    /**
     * Types 1 to 5 each map to their own drawable; any other value falls back to the type 1 icon.
     */
    private int getIconId(int type) {
        switch (type) {
            case 1:
                return R.drawable.trade_type_1;
            case 2:
                return R.drawable.trade_type_2;
            case 3:
                return R.drawable.trade_type_3;
            case 4:
                return R.drawable.trade_type_4;
            case 5:
                return R.drawable.trade_type_5;
            default:
                return R.drawable.trade_type_1;
        }
    }

    public class TradeNoteAdapter extends AbsListViewAdapter {

        public TradeNoteAdapter(Activity activity, ArrayList aDataList) {
            super(activity, aDataList);
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            View view = mActivity.getLayoutInflater().inflate(
                    R.layout.item_trade_note, null);
            ViewHolder holder = new ViewHolder();
            holder.itemIcon = (ImageView) view.findViewById(R.id.icon);
            holder.itemType = (TextView) view.findViewById(R.id.type);
            holder.itemCount = (TextView) view.findViewById(R.id.count);
            holder.itemTitle = (TextView) view.findViewById(R.id.title);
            holder.itemStamp = (TextView) view.findViewById(R.id.stamp);
            view.setTag(holder);
            return view;
        }

        @Override
        public void configValue(int position, View convertView) {
            SMyConsum myConsum = (SMyConsum) getItem(position);
            // Relies on the holder that createNewsConvertView stored as the view's tag.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.itemIcon.setImageResource(getIconId(myConsum.uType));
            holder.itemType.setText(myConsum.sRecordType);
            if (myConsum.uType == 5) {
                holder.itemTitle.setText("购买专辑:《" + myConsum.sRecordName + "》");
            } else {
                holder.itemTitle.setText(myConsum.sRecordName);
            }
            holder.itemCount.setText(myConsum.sRecordCount);
            // uStamp is in seconds and Date needs milliseconds, so 1000L widens before
            // multiplying: 86400 becomes 86,400,000 ms without int overflow.
            Date date = new Date(myConsum.uStamp * 1000L);
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            holder.itemStamp.setText(format.format(date));
        }
    }
}
