/*
 * Shows one ranking, passed in as a Ranked extra, as a list of newest uploads: the first three
 * items go into a header with cover, name, age text and avatar, and the rest go into a
 * pull-to-refresh list. On each resume, stored database rows fill the lists if the list is empty,
 * then a network refresh is sent if the device is online and the saved timestamp is not within the
 * last 30 minutes. A refresh replaces both lists, and load-more appends items after the last list
 * item's id. A data set observer turns pull-up loading on or off by comparing the list size with
 * total. Tapping a header icon builds a play list from the rank's story ids and opens playback at
 * that position.
 */
package com.pf.babytingrapidly.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.RankedSql;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestRankNewUploadLoadMore;
import com.pf.babytingrapidly.net.http.weiyun.RequestRankNewUploadRefresh;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.USStoryNewestListAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.common.NewestItemData;
import com.pf.babytingrapidly.ui.common.RankNewestRow;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.KPCircleImageView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

// 企鹅秀 排行榜更多
public class RankNewestActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage,View.OnClickListener {
    /**
     * Intent extra key for the Serializable Ranked. onCreate finishes the activity when there are
     * no extras or this value is missing.
     */
    public final static String KEY_RankedData = "KEY_RankedData";
    private final String PAGE_NAME = "企鹅秀排行榜更多";
    /**
     * Page size sent with both refresh and load-more requests.
     */
    private final int PAGE_SIZE = 21;
    /**
     * Load-more error code that resets the paging state and starts a full refresh instead.
     */
    private final int Server_Error_Ret = 41;

    private Ranked curRanked;

    private View mHeaderView;
    private ImageView icon1, icon2, icon3;
    private KPCircleImageView photo1, photo2, photo3;
    private TextView textName1, textName2, textName3;
    private TextView textDesc1, textDesc2, textDesc3;

    private KPRefreshListView rankUploadNewestListView;
    private USStoryNewestListAdapter rankUploadNewestAdapter;
    /**
     * Backing list shared with the adapter, so clears and adds show up after notifyDataSetChanged.
     * It holds items from index 3 onward of a refresh or local load, plus every item appended by
     * load-more.
     */
    private ArrayList<NewestItemData> rankNewestList = new ArrayList<NewestItemData>();
    /**
     * At most three leading items, which feed the header and the three icon click handlers.
     */
    private ArrayList<NewestItemData> rankNewestFirst3List = new ArrayList<NewestItemData>(); // 前3名
    /**
     * Item count, taken from response[1] on refresh or from the stored Ranked.total; 0 until one
     * of these is read.
     */
    private int total = 0;

    /**
     * In-flight requests are kept so that starting a new one cancels the old one and onDestroy can
     * cancel both.
     */
    private RequestRankNewUploadRefresh refreshRequest;
    private RequestRankNewUploadLoadMore loadMoreRequest;

    private String mUmeng;
    private String mColumn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (null != b) {
            curRanked = (Ranked) b.getSerializable(KEY_RankedData);

            // Returning here skips setContentView, so no view fields are ever set for a finished
            // activity.
            if (null == curRanked) {
                finish();
                return;
            }

            mUmeng = b.getString("umeng", "");
            mColumn = b.getString("column", "");

            this.setContentView(R.layout.common_list_layout);

            rankUploadNewestListView = (KPRefreshListView) this.findViewById(R.id.listview);
            rankUploadNewestAdapter = new USStoryNewestListAdapter(this, rankNewestList, curRanked.id);
            rankUploadNewestAdapter.setUmeng(mUmeng, mColumn);
            rankUploadNewestListView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 消除滑动到边界时的黄色边际
            rankUploadNewestListView.setAdapter(rankUploadNewestAdapter);
            rankUploadNewestListView.setPullDownToRefreshable(true);
            rankUploadNewestListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {
                @Override
                public void pullDownToRefresh() {
                    refreshRequest();
                }
            });
            rankUploadNewestListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
                @Override
                public void pullUpToRefresh() {
                    // Load-more continues from the mID of the last list item, or from 0 when the
                    // list is empty.
                    long lastId = 0;
                    if (rankNewestList.size() > 0) {
                        lastId = rankNewestList.get(rankNewestList.size() - 1).mID;
                    }
                    loadMoreRequest(lastId);
                }
            });
            // Runs on every notifyDataSetChanged. With total 50 and 18 list items pull-up stays
            // enabled; once the list reaches 50 it is disabled. The three header items are not
            // counted in the list size.
            rankUploadNewestAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (rankNewestList.size() >= total)
                        rankUploadNewestListView.setPullUpToRefreshable(false);
                    else
                        rankUploadNewestListView.setPullUpToRefreshable(true);
                }
            });

            mHeaderView = getLayoutInflater().inflate(R.layout.rank_recommend_list_first_item, null);
            rankUploadNewestListView.addHeaderView(mHeaderView);
            icon1 = (ImageView) mHeaderView.findViewById(R.id.usstory_icon_01);
            icon2 = (ImageView) mHeaderView.findViewById(R.id.usstory_icon_02);
            icon3 = (ImageView) mHeaderView.findViewById(R.id.usstory_icon_03);
            icon1.setOnClickListener(this);
            icon2.setOnClickListener(this);
            icon3.setOnClickListener(this);
            textName1 = (TextView) mHeaderView.findViewById(R.id.usstory_name_01);
            textName2 = (TextView) mHeaderView.findViewById(R.id.usstory_name_02);
            textName3 = (TextView) mHeaderView.findViewById(R.id.usstory_name_03);
            textDesc1 = (TextView) mHeaderView.findViewById(R.id.usstory_desc_01);
            textDesc2 = (TextView) mHeaderView.findViewById(R.id.usstory_desc_02);
            textDesc3 = (TextView) mHeaderView.findViewById(R.id.usstory_desc_03);
            photo1 = (KPCircleImageView) mHeaderView.findViewById(R.id.image_user_1);
            photo2 = (KPCircleImageView) mHeaderView.findViewById(R.id.image_user_2);
            photo3 = (KPCircleImageView) mHeaderView.findViewById(R.id.image_user_3);

            // Praise layouts are removed, while the medal views become INVISIBLE and keep their
            // space; each medal view is null-checked before use.
            mHeaderView.findViewById(R.id.usstory_praise_layout_01).setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.usstory_praise_layout_02).setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.usstory_praise_layout_03).setVisibility(View.GONE);
            View gold = mHeaderView.findViewById(R.id.usstory_rank_01);
            if (null != gold)
                gold.setVisibility(View.INVISIBLE);
            View silver = mHeaderView.findViewById(R.id.usstory_rank_02);
            if (null != silver)
                silver.setVisibility(View.INVISIBLE);
            View copper = mHeaderView.findViewById(R.id.usstory_rank_03);
            if (null != copper)
                copper.setVisibility(View.INVISIBLE);

            setTitle(curRanked.name);
        } else {
            finish();
        }

    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to this screen can trigger a refresh, subject to
        // the 30-minute check.
        sendRequest();
        super.onResume();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Fills the header slots in order and stops at the list size: with two items, slots 1 and 2
     * are set and slot 3 keeps whatever it showed before. Slot 1 builds its cover URL from
     * cover[0], and slots 2 and 3 from cover[1], each with a fixed suffix. The placeholder
     * background is set before any async image load.
     */
    private void configHeader() {
        if (rankNewestFirst3List == null || rankNewestFirst3List.size() <= 0) {
            return;
        }
        NewestItemData info = rankNewestFirst3List.get(0);
        icon1.setBackgroundResource(R.drawable.ic_babyvoice480x480);

        String[] cover = UserInfoSql.getInstance().findCover(info.mUserID);
        if (null != cover && null != cover[0] && cover[0].length() > 0) {
            String url = cover[0] + "0";
            ImageLoader.getInstance().displayBackground(url, icon1, R.drawable.ic_babyvoice480x480);
        }
        String text = info.mName;
        // mBirth is multiplied by 1000 before getAgeString; the text is the author, then the age,
        // with three spaces after each.
        String textDesc = info.mAuthor + "   " + TimeUtil.getAgeString(info.mBirth * 1000l) + "   ";
        textName1.setText(text);
        textDesc1.setText(textDesc);
        ImageLoader.getInstance().displayImage(info.mFigureUrl, photo1, R.drawable.ic_babyvoice100x100);

        if (rankNewestFirst3List.size() < 2) {
            return;
        }
        info = rankNewestFirst3List.get(1);

        icon2.setBackgroundResource(R.drawable.ic_babyvoice480x480);
        cover = UserInfoSql.getInstance().findCover(info.mUserID);
        if (null != cover && null != cover[1] && cover[1].length() > 0) {
            String url = cover[1] + "210";
            ImageLoader.getInstance().displayBackground(url, icon2, R.drawable.ic_babyvoice480x480);
        }
        text = info.mName;
        textDesc = info.mAuthor + "   " + TimeUtil.getAgeString(info.mBirth * 1000l) + "   ";
        textName2.setText(text);
        textDesc2.setText(textDesc);
        ImageLoader.getInstance().displayImage(info.mFigureUrl, photo2, R.drawable.ic_babyvoice100x100);

        if (rankNewestFirst3List.size() < 3) {
            return;
        }
        info = rankNewestFirst3List.get(2);

        icon3.setBackgroundResource(R.drawable.ic_babyvoice480x480);
        cover = UserInfoSql.getInstance().findCover(info.mUserID);
        if (null != cover && null != cover[1] && cover[1].length() > 0) {
            String url = cover[1] + "210";
            ImageLoader.getInstance().displayBackground(url, icon3, R.drawable.ic_babyvoice480x480);
        }
        text = info.mName;
        textDesc = info.mAuthor + "   " + TimeUtil.getAgeString(info.mBirth * 1000l) + "   ";
        textName3.setText(text);
        textDesc3.setText(textDesc);
        ImageLoader.getInstance().displayImage(info.mFigureUrl, photo3, R.drawable.ic_babyvoice100x100);
    }

    private void sendRequest() {
        // Local rows are loaded only when the list is empty, so resuming with data already shown
        // does not overwrite it from the database.
        if (rankNewestList.size() <= 0)
            localRequest();

        if (NetUtils.isNetConnected()) {
            // Only this path checks the time and shows the loading dialog; pull-down calls
            // refreshRequest directly and bypasses both.
            if (checkRequestTime()) {
                showLoadingDialog();

                refreshRequest();
            }
        } else {
            showToast(R.string.no_network_other);
        }
    }

    private void loadMoreRequest(long lastid) {
        hideAlertView();
        // Any earlier load-more is cancelled and detached first, so only the newest response
        // appends to the list.
        cancelLoadMoreRequest();

        loadMoreRequest = new RequestRankNewUploadLoadMore(curRanked.id, lastid, PAGE_SIZE);
        loadMoreRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespData) {
                rankUploadNewestListView.setPullUpToRefreshFinish();

                // For this error code, total is zeroed and pull-up disabled before the refresh
                // reloads from offset 0. Other errors only end the pull-up animation.
                if (errorCode == Server_Error_Ret) {
                    total = 0;
                    rankUploadNewestListView.setPullUpToRefreshable(false);
                    refreshRequest();
                }

            }

            @Override
            public void onResponse(Object... response) {
                rankUploadNewestListView.setPullUpToRefreshFinish();

                // Load-more items are appended as they come, with no header split; the observer
                // then re-checks the size against total.
                if (null != response && null != response[0]) {
                    ArrayList<NewestItemData> iList = (ArrayList<NewestItemData>) response[0];

                    rankNewestList.addAll(iList);

                    rankUploadNewestAdapter.notifyDataSetChanged();
                }
            }

        });
        loadMoreRequest.execute();
    }

    private void refreshRequest() {
        hideAlertView();
        cancelRefreshRequest();

        // Refresh always asks for the first page, starting from 0.
        refreshRequest = new RequestRankNewUploadRefresh(curRanked.id, 0, PAGE_SIZE);
        refreshRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespData) {
                dismissLoadingDialog();
                rankUploadNewestListView.setPullDownToRefreshFinish();
            }

            @Override
            public void onResponse(Object... response) {
                // When response[0] is non-null, response[1] is read as the Integer total. Items
                // split by index: for 21 items, indexes 0–2 go to the header and 3–20 (18 items)
                // go to the list.
                if (null != response && null != response[0]) {
                    total = (Integer) response[1];
                    ArrayList<NewestItemData> iList = (ArrayList<NewestItemData>) response[0];
                    rankNewestList.clear();
                    rankNewestFirst3List.clear();
                    if (null != iList) {
                        for (int i1 = 0; i1 < iList.size(); ++i1) {
                            if (i1 < 3) {
                                rankNewestFirst3List.add(iList.get(i1));
                            } else {
                                rankNewestList.add(iList.get(i1));
                            }
                        }
                    }

                    rankUploadNewestAdapter.notifyDataSetChanged();
                }

                // These steps run even when the response is null; configHeader then redraws from
                // the current header list.
                dismissLoadingDialog();

                configHeader();

                rankUploadNewestListView.setPullDownToRefreshFinish();
            }

        });
        refreshRequest.execute();
    }

    private boolean checkRequestTime() {
        // 如果前一请求超过0.5小时，则可以刷新请求；否则，不进行刷新
        TimeStampSql mSql = TimeStampSql.getInstance();
        // Reads the stored timestamp for command id 539 and this rank's id.
        TimeStamp mTimeStamp = mSql.findByCMDIdAndParamId(539, curRanked.id);

        if (mTimeStamp != null) {
            long intervalTimeMills = System.currentTimeMillis() - mTimeStamp.requestTime;
            // A refresh is skipped only when the gap is positive and under 1,800,000 ms. A missing
            // row, or a stored time in the future (negative gap), allows the refresh.
            if (intervalTimeMills > 0 && intervalTimeMills < 30 * 60 * 1000) {
                return false;
            }
        }

        return true;
    }

    private void localRequest() {
        // Restores total from the stored Ranked and the items in relation order, then splits them
        // exactly as a network refresh does.
        Ranked mRanked = RankedSql.getInstance().findById(curRanked.id);
        if (null != mRanked)
            total = mRanked.total;

        ArrayList<NewestItemData> tarList = RankedUSStoryRelationSql.getInstance().findRankNestestItemDataOrderByRankedUSStoryRelation_order_(curRanked.id);
        rankNewestList.clear();
        rankNewestFirst3List.clear();
        if (null != tarList) {
            for (int i1 = 0; i1 < tarList.size(); ++i1) {
                if (i1 < 3) {
                    rankNewestFirst3List.add(tarList.get(i1));
                } else {
                    rankNewestList.add(tarList.get(i1));
                }
            }
        }
        configHeader();

        // The header is configured before the adapter is notified, so both views reflect the same
        // split.
        rankUploadNewestAdapter.notifyDataSetChanged();
        showListView();
    }

    /**
     * Groups items into rows of three, creating a new row at each index divisible by 3. For
     * example, 7 items give rows of 3, 3 and 1; a null list gives an empty result.
     */
    private ArrayList<RankNewestRow> packageItemData(
            ArrayList<NewestItemData> list) {

        int size = 0;
        if (null != list) {
            size = list.size();
        }
        ArrayList<RankNewestRow> tarList = new ArrayList<RankNewestRow>();
        RankNewestRow data = null;

        for (int i = 0; i < size; ++i) {
            if (i % 3 == 0) {
                data = new RankNewestRow();
                tarList.add(data);
            }
            data.mRows.add(list.get(i));
        }

        return tarList;
    }

    private void showListView() {
        hideAlertView();
        // The visibility check on the list avoids a redundant setVisibility call.
        if (null != rankUploadNewestListView && rankUploadNewestListView.getVisibility() != View.VISIBLE)
            rankUploadNewestListView.setVisibility(View.VISIBLE);
    }

    private void cancelRefreshRequest() {
        if (null != refreshRequest) {
            // Clearing the listener as well as cancelling means a late response cannot touch the
            // views or lists.
            refreshRequest.cancelRequest();
            refreshRequest.setOnResponseListener(null);
            refreshRequest = null;
        }
    }

    private void cancelLoadMoreRequest() {
        if (null != loadMoreRequest) {
            loadMoreRequest.cancelRequest();
            loadMoreRequest.setOnResponseListener(null);
            loadMoreRequest = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelRefreshRequest();
        cancelLoadMoreRequest();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        ArrayList<Long> iList;
        switch (v.getId()){
            case R.id.usstory_icon_01:
                if (null != rankNewestFirst3List && rankNewestFirst3List.size() > 0) {
                    NewestItemData info = rankNewestFirst3List.get(0);

                    if (!mUmeng.equals("") && !mColumn.equals("") && info != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("CON", mColumn);
                        map.put("AUP", String.valueOf(1));
                        UmengReport.onEvent(mUmeng + "_audio", map);
                    }

                    // The play list comes from the database relation for the rank, not from the
                    // items shown, so the start index assumes both share the same order.
                    iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(curRanked.id);
                    BabyShowListController.getInstance().setPlayList(iList, 0);
                    RecordPlayActivity.playRecord(this, 0L);
                    UmengReport.onEvent("44071");
                }
                break;
            case R.id.usstory_icon_02:
                if (null != rankNewestFirst3List && rankNewestFirst3List.size() > 1) {
                    NewestItemData info = rankNewestFirst3List.get(1);

                    if (!mUmeng.equals("") && !mColumn.equals("") && info != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("CON", mColumn);
                        map.put("AUP", String.valueOf(2));
                        UmengReport.onEvent(mUmeng + "_audio", map);
                    }

                    iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(curRanked.id);
                    BabyShowListController.getInstance().setPlayList(iList, 1);
                    RecordPlayActivity.playRecord(this, 0L);
                    UmengReport.onEvent("44071");
                }
                break;
            case R.id.usstory_icon_03:
                if (null != rankNewestFirst3List && rankNewestFirst3List.size() > 2) {
                    NewestItemData info = rankNewestFirst3List.get(2);

                    if (!mUmeng.equals("") && !mColumn.equals("") && info != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("CON", mColumn);
                        map.put("AUP", String.valueOf(3));
                        UmengReport.onEvent(mUmeng + "_audio", map);
                    }

                    iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(curRanked.id);
                    BabyShowListController.getInstance().setPlayList(iList, 2);
                    RecordPlayActivity.playRecord(this, 0L);
                    UmengReport.onEvent("44071");
                }
                break;
        }
    }

}
