/*
 * Shows one ranking passed in through the intent, with its first three entries in a header of
 * large images, names and descriptions and every later entry in a pull-to-refresh list. Entries
 * come either from a server request whose result is posted back through a Handler, or from the
 * ranking tables in the local database when the cache is fresh, the network is down or the server
 * returns no list. Both paths split the result the same way into the top-three list and the
 * remaining list, then refresh the adapter and rebuild the header. Tapping a header image opens
 * that user's home page for a user ranking, or starts playback from that position for a story
 * ranking. The isRequesting flag and the request field let onStop cancel a request that is still
 * in flight.
 */
package com.pf.babytingrapidly.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.RankedUserInfoRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.weiyun.RequestRankCommon;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.RankRecommendAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.KPCircleImageView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 排行榜单更多列表
 *
 */
public class RankRecommendActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage, View.OnClickListener {

    /**
     * for page report
     */
    private final String PAGE_NAME = "企鹅秀排行榜更多";

    /**
     * Intent extra key under which the caller must put a serializable Ranked; without it onCreate
     * finishes the activity at once.
     */
    public static final String KEY_RankedData = "KEY_RankedData";

    /**
     * Number of entries asked for in one server request: up to 3 go to the header and up to 48 to
     * the list below it.
     */
    private final int PAGE_SIZE = 51;

    /**
     * 排行榜单更多列表
     */
    private ArrayList<USStoryAndUserInfo> rankRecommendList = new ArrayList<USStoryAndUserInfo>();

    /**
     * 排行榜单前三甲列表
     */
    private ArrayList<USStoryAndUserInfo> rankRecommendFirst3List = new ArrayList<USStoryAndUserInfo>();

    private KPRefreshListView rankRecommendListView;

    private RankRecommendAdapter rankRecommendAdapter;

    /**
     * Message.what values that the response listener posts to the handler, one for a result list
     * and one for an error.
     */
    private final int NET_REQUEST = 102;

    private final int NET_REQUEST_ERROR = 103;

    /**
     * True from the moment a server request is sent until its result or error is handled or onStop
     * cancels it; serverRequest returns early while it is set.
     */
    private boolean isRequesting = false;

    /**
     * The request in flight, kept so a new request or onStop can cancel it and detach its listener
     * before it posts a result.
     */
    RequestRankCommon request;

    private View mHeaderView;
    /**
     * 榜单前3甲图标
     */
    private ImageView icon1, icon2, icon3;

    /**
     * The ranking being shown; its id keys the server request, the local database lookups and the
     * cache time stamp.
     */
    private Ranked curRanked;

    /**
     * True when the ranking lists users rather than stories; it decides which fields fill the
     * header, what the adapter shows and what a header tap does.
     */
    private boolean isUserRank = false;

    /**
     * Reporting tags taken from the intent and defaulting to empty; an audio tap is reported only
     * when both are non-empty.
     */
    private String mUmeng = "";

    private String mColumn = "";

    private TextView textName1, textName2, textName3;

    private TextView textDesc1, textDesc2, textDesc3;

    private KPCircleImageView photo1, photo2, photo3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // The assignment inside the condition both reads the Ranked extra and checks it, so every
        // later step can use curRanked without a null check.
        if (b != null && (curRanked = (Ranked) b.getSerializable(KEY_RankedData)) != null) {
            mUmeng = b.getString("umeng", "");
            mColumn = b.getString("column", "");

            // A ctype of 2 marks a user ranking; any other value is treated as a story ranking.
            isUserRank = (curRanked.ctype == 2);

            setContentView(R.layout.common_list_layout);

            rankRecommendListView = (KPRefreshListView) findViewById(R.id.listview);
            // The header is inflated without a parent and added before setAdapter so it scrolls as
            // the list's first row.
            mHeaderView = getLayoutInflater().inflate(
                    R.layout.rank_recommend_list_first_item, null);
            rankRecommendListView.addHeaderView(mHeaderView);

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

            View view01 = mHeaderView.findViewById(R.id.usstory_praise_layout_01);
            // The praise layouts are removed with GONE so they take no space in any of the three
            // header slots.
            view01.setVisibility(View.GONE);
            View view02 = mHeaderView.findViewById(R.id.usstory_praise_layout_02);
            view02.setVisibility(View.GONE);
            View view03 = mHeaderView.findViewById(R.id.usstory_praise_layout_03);
            view03.setVisibility(View.GONE);

            // In a user ranking the icon already shows the user's figure, so the separate round
            // photos are removed.
            if (isUserRank) {
                photo1.setVisibility(View.GONE);
                photo2.setVisibility(View.GONE);
                photo3.setVisibility(View.GONE);
            }

            // The rank badges use INVISIBLE rather than GONE so they keep their space in the
            // header layout; each lookup is null-checked because the layout may lack the view.
            View view = mHeaderView.findViewById(R.id.usstory_rank_01);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
            view = mHeaderView.findViewById(R.id.usstory_rank_02);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
            view = mHeaderView.findViewById(R.id.usstory_rank_03);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }

            // The adapter gets rankRecommendList itself; later loads clear and refill that same
            // object instead of replacing it, so notifyDataSetChanged shows the new rows.
            rankRecommendAdapter = new RankRecommendAdapter(RankRecommendActivity.this, rankRecommendList, curRanked.id, isUserRank);
            rankRecommendAdapter.setUmeng(mUmeng);
            rankRecommendAdapter.setColumn(mColumn);
            rankRecommendListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rankRecommendListView.setAdapter(rankRecommendAdapter);
            rankRecommendListView.setPullDownToRefreshable(true);
            // Pull-down refresh calls serverRequest directly, skipping the 30-minute cache check
            // and the loading dialog used by sendRequest.
            rankRecommendListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {
                @Override
                public void pullDownToRefresh() {
                    serverRequest();
                }
            });

            // Must run after setContentView, because the overridden setTitle looks up the
            // navigation title view in this layout.
            setTitle(curRanked.name);
        } else {
            // With no extras or no Ranked extra there is nothing to show, so the activity closes
            // before any view is set.
            finish();
        }
    }

    // 用前三甲数据填充列表头部的图片、名称和描述
    private void configHeader() {
        if (rankRecommendFirst3List != null
                && rankRecommendFirst3List.size() > 0) {
            // The header is filled only for slots that have data; with 2 entries the third slot
            // keeps whatever it showed before.
            USStoryAndUserInfo item1 = rankRecommendFirst3List.get(0);

            if (isUserRank) {
                // backgroud 如果是系统数据那么取地址的url，如果是用户数据那么取figure
                ImageLoader.getInstance()
                        .displayBackground(item1.userInfo.get131Figure(), icon1, R.drawable.ic_babyvoice480x480);

                String name = item1.userInfo.author;
                // Birthday is multiplied by 1000L to turn seconds into milliseconds in long
                // arithmetic, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms, before TimeUtil
                // builds the age text.
                String desc = TimeUtil.getAgeString(item1.userInfo.getBirthday() * 1000L) + "  " + item1.userInfo.getGenderString() + "  " + item1.userInfo.getDistrict(this);

                textName1.setText(name);
                textDesc1.setText(desc);

            } else {

                UserInfo userInfo = item1.userInfo;

                // backgroud 如果是系统数据那么取地址的url，如果是用户数据那么取figure
                String background = item1.usStory.get582X582PicUrl();
                ImageLoader.getInstance().displayBackground(background, icon1,
                        R.drawable.ic_babyvoice480x480);

                String name = item1.usStory.name;
                // For a story, the name line shows the story name and the description line shows
                // the author and the author's age.
                String desc = userInfo.author + "   " + TimeUtil.getAgeString(item1.userInfo.getBirthday() * 1000L) + "   ";

                textName1.setText(name);
                textDesc1.setText(desc);

                ImageLoader.getInstance().displayImage(userInfo.get131Figure(),
                        photo1,
                        R.drawable.ic_babyvoice100x100);
            }

            // The second and third slots repeat the first slot's logic, each guarded by the list
            // size so a short ranking never reads past its end.
            if (rankRecommendFirst3List.size() > 1) {
                USStoryAndUserInfo item2 = rankRecommendFirst3List.get(1);

                if (isUserRank) {
                    // backgroud 如果是系统数据那么取地址的url，如果是用户数据那么取figure
                    ImageLoader.getInstance()
                            .displayBackground(item2.userInfo.get131Figure(),
                                    icon2,
                                    R.drawable.ic_babyvoice480x480);

                    String name = item2.userInfo.author;
                    String desc = TimeUtil.getAgeString(item2.userInfo.getBirthday() * 1000L) + "   " + item2.userInfo.getGenderString() + "  " + item2.userInfo.getDistrict(this);

                    textName2.setText(name);
                    textDesc2.setText(desc);

                } else {
                    UserInfo userInfo = item2.userInfo;

                    // backgroud 如果是系统数据那么取地址的url，如果是用户数据那么取figure
                    String background = item2.usStory.get210X210PicUrl();
                    ImageLoader.getInstance().displayBackground(background, icon2,
                            R.drawable.ic_babyvoice480x480);

                    String name = item2.usStory.name;
                    String desc = userInfo.author + "   " + TimeUtil.getAgeString(item2.userInfo.getBirthday() * 1000L) + "   ";

                    textName2.setText(name);
                    textDesc2.setText(desc);

                    ImageLoader.getInstance().displayImage(userInfo.get131Figure(),
                            photo2,
                            R.drawable.ic_babyvoice100x100);
                }
            }

            if (rankRecommendFirst3List.size() > 2) {
                USStoryAndUserInfo item3 = rankRecommendFirst3List.get(2);

                if (isUserRank) {
                    // backgroud 如果是系统数据那么取地址的url，如果是用户数据那么取figure
                    ImageLoader.getInstance()
                            .displayBackground(item3.userInfo.get131Figure(),
                                    icon3,
                                    R.drawable.ic_babyvoice480x480);

                    String name = item3.userInfo.author;
                    String desc = TimeUtil.getAgeString(item3.userInfo.getBirthday() * 1000L) + "   " + item3.userInfo.getGenderString() + "  " + item3.userInfo.getDistrict(this);

                    textName3.setText(name);
                    textDesc3.setText(desc);

                } else {
                    UserInfo userInfo = item3.userInfo;
                    // backgroud 如果是系统数据那么取地址的url，如果是用户数据那么取figure
                    String background = item3.usStory.get210X210PicUrl();
                    ImageLoader.getInstance().displayBackground(background, icon3,
                            R.drawable.ic_babyvoice480x480);

                    String name = item3.usStory.name;
                    String desc = userInfo.author + "   " + TimeUtil.getAgeString(item3.userInfo.getBirthday() * 1000L) + "   ";

                    textName3.setText(name);
                    textDesc3.setText(desc);

                    ImageLoader.getInstance()
                            .displayImage(userInfo.get131Figure(),
                                    photo3,
                                    R.drawable.ic_babyvoice100x100);
                }
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // This override writes to the custom navigation title view and does not call the
        // superclass.
        TextView titleText = (TextView) findViewById(R.id.navigation_title);
        titleText.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the page loads again; sendRequest decides
        // between server and cache each time.
        sendRequest();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Created as a field, so it is bound to the main thread's looper; the response listener posts
     * here so all view changes run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Object param = msg.obj;

            if (msg.what == NET_REQUEST) {
                // 解析数据
                isRequesting = false;
                rankRecommendListView.setPullDownToRefreshFinish();
                dismissLoadingDialog();
                // A result counts only if it is an ArrayList; a missing "list" entry arrives as
                // null and falls through to the local cache when nothing is shown yet.
                if (param != null && param instanceof ArrayList) {
                    showListView();

                    // Both lists are cleared first so a refresh replaces the old ranking rather
                    // than appending to it.
                    rankRecommendList.clear();
                    rankRecommendFirst3List.clear();
                    ArrayList<USStoryAndUserInfo> tarList = (ArrayList<USStoryAndUserInfo>) param;
                    if (tarList != null) {
                        for (int i = 0; i < tarList.size(); i++) {
                            // The first three items go to the header and the rest to the list,
                            // e.g. 51 items give 3 header entries and 48 rows.
                            if (i < 3) {
                                rankRecommendFirst3List.add(tarList.get(i));
                            } else {
                                rankRecommendList.add(tarList.get(i));
                            }
                        }
                    }
                    if (rankRecommendAdapter != null) {
                        rankRecommendAdapter.notifyDataSetChanged();
                    }

                    // 更新header
                    configHeader();
                } else if (rankRecommendList.size() == 0) {
                    localRequest();
                }
            } else if (msg.what == NET_REQUEST_ERROR) {
                isRequesting = false;
                rankRecommendListView.setPullDownToRefreshFinish();
                dismissLoadingDialog();
                // An error code of 54321 skips the alert and goes straight to showing the list;
                // any other code may show a retry alert.
                if (msg.arg1 != 54321) {
                    String errorhint = "读取信息失败";
                    if (param != null) {
                        errorhint = param.toString();
                    }
                    // The retry alert replaces the list only when there are no rows below the
                    // header; existing rows stay visible after a failed refresh.
                    if (rankRecommendList.size() <= 0) {
                        hideListView();
                        showAlertView(errorhint + "\n请点击屏幕重试",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendRequest();
                                    }
                                });
                    }
                }
                // The list is shown only when no retry alert was shown above, because showListView
                // calls hideAlertView.
                if (msg.arg1 == 54321 || rankRecommendList.size() > 0) {
                    showListView();
                }
            }
        }
    };

    /**
     * 网络请求
     */
    private void sendRequest() {
        // Without a network the local cache is used and a retry alert appears if it gives no rows
        // below the header.
        if (NetUtils.isNetConnected()) {
            // A fresh cache skips the server; the local tables are read only if the list is empty,
            // so a resume does not reload data already shown.
            if (checkRequestTime()) {
                showLoadingDialog();
                serverRequest();
            } else if (rankRecommendList.size() <= 0) {
                localRequest();
            }
        } else {
            showToast(R.string.no_network_other);
            if (rankRecommendList.size() <= 0) {
                localRequest();
            }
            // Checked again after localRequest, since the cache may have filled the list; a cached
            // ranking of three or fewer entries leaves this list empty and still shows the alert.
            if (rankRecommendList.size() <= 0) {
                hideListView();
                showAlertView("当前无网络\n请点击屏幕重试",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendRequest();
                            }
                        });
            }
        }
    }

    private void serverRequest() {
        // Prevents a pull-down refresh from starting a second request while sendRequest's request
        // is still running.
        if (isRequesting) {
            return;
        }
        hideAlertView();
        // Cancelling and detaching the old listener keeps a stale response from reaching the
        // handler after the new request starts.
        if (request != null) {
            request.cancelRequest();
            request.setOnResponseListener(null);
            request = null;
        }

        // Always asks for the first page, from offset 0, of PAGE_SIZE entries.
        request = new RequestRankCommon(curRanked.id, 0, PAGE_SIZE, isUserRank);
        request.setOnResponseListener(new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorDesc,
                                        Object aRespData) {
                // The error code travels as arg1 and the description as obj; the handler uses the
                // description as the alert text.
                handler.obtainMessage(NET_REQUEST_ERROR, errorCode, 0, errorDesc).sendToTarget();
            }

            @Override
            public void onResponse(Object... response) {
                // The list is taken from the "list" key of a HashMap in the first response
                // argument; a response of any other shape posts no message.
                if (response != null && response.length > 0
                        && response[0] instanceof HashMap) {
                    ArrayList<USStoryAndUserInfo> list = (ArrayList<USStoryAndUserInfo>) ((HashMap<String, Object>) response[0])
                            .get("list");
                    handler.obtainMessage(NET_REQUEST, list).sendToTarget();
                }
            }
        });
        request.execute();

        // Set only after execute returns, so the flag marks a request that has actually been
        // started.
        isRequesting = true;
    }

    private boolean checkRequestTime() {
        // 首先判断本地缓存数据的时间
        TimeStampSql sql = TimeStampSql.getInstance();
        // Looks up the time of the last server request stored for this ranking under command id
        // 539.
        TimeStamp stamp = sql.findByCMDIdAndParamId(539, curRanked.id);
        if (stamp != null) {
            long deltime = System.currentTimeMillis() - stamp.requestTime;
            // The cache counts as fresh only when the stored time is less than 30 minutes
            // (1,800,000 ms) ago, e.g. 10 minutes ago gives 600,000 ms and returns false; a stored
            // time in the future gives a negative difference and forces a new request.
            if (deltime > 0 && deltime < 1000 * 60 * 30) {
                // 缓存未过期
                return false;
            }
        }
        return true;
    }

    private void localRequest() {
        ArrayList<USStoryAndUserInfo> tarList = null;
        // User rankings are stored as bare UserInfo rows, so each is wrapped in a
        // USStoryAndUserInfo with only userInfo set.
        if (isUserRank) {
            ArrayList<UserInfo> aList = RankedUserInfoRelationSql.getInstance().findUserInfoByRankedId(curRanked.id);
            if (aList != null && aList.size() > 0) {
                tarList = new ArrayList<USStoryAndUserInfo>(aList.size());
                for (UserInfo user : aList) {
                    USStoryAndUserInfo iUsStoryAndUserInfo = new USStoryAndUserInfo();
                    iUsStoryAndUserInfo.userInfo = user;
                    tarList.add(iUsStoryAndUserInfo);
                }
            }
        } else {
            // Story rankings are read already paired with their users and in the order stored in
            // the ranking relation table.
            tarList = RankedUSStoryRelationSql.getInstance().findUSStoryByRankIdOrderByRankedUSStoryRelation_order_(curRanked.id);
        }
        // The lists are cleared even when the database returns nothing, so an empty cache empties
        // the list and keeps the header as it was.
        rankRecommendList.clear();
        rankRecommendFirst3List.clear();

        if (tarList != null) {
            for (int i = 0; i < tarList.size(); i++) {
                if (i < 3) {
                    rankRecommendFirst3List.add(tarList.get(i));
                } else {
                    rankRecommendList.add(tarList.get(i));
                }
            }
        }
        // Shows the list and hides any alert even if the cache was empty; callers check the list
        // size afterwards to decide on an alert.
        showListView();
        if (rankRecommendAdapter != null) {
            rankRecommendAdapter.notifyDataSetChanged();
        }
        configHeader();
    }

    private void showListView() {
        hideAlertView();
        if (rankRecommendListView != null) {
            if (rankRecommendListView.getVisibility() != View.VISIBLE) {
                rankRecommendListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideListView() {
        if (rankRecommendListView != null) {
            if (rankRecommendListView.getVisibility() == View.VISIBLE) {
                rankRecommendListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancelling here and clearing isRequesting lets the next onResume start a fresh request
        // instead of being blocked by the guard.
        if (request != null) {
            request.cancelRequest();
            request.setOnResponseListener(null);
            request = null;
            isRequesting = false;
            dismissLoadingDialog();
        }
        // Ends any pull-down refresh animation, since a cancelled request will never post the
        // message that would end it.
        if (rankRecommendListView != null) {
            rankRecommendListView.setPullDownToRefreshFinish();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        USStoryAndUserInfo usStoryAndUserInfo = null;
        switch (v.getId()) {
            case R.id.usstory_icon_01: {
                // Each icon acts only when its slot has data, so tapping an empty slot does
                // nothing.
                if (rankRecommendFirst3List != null && rankRecommendFirst3List.size() > 0) {
                    usStoryAndUserInfo = rankRecommendFirst3List.get(0);
                    if (isUserRank) {
                        if (usStoryAndUserInfo != null) {
                            UserInfo userInfo = usStoryAndUserInfo.userInfo;
                            if (userInfo != null) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("USI", String.valueOf(userInfo.userid));
                                params.put("USN", userInfo.author);
                                // Positions are reported and passed on as 1, 2 or 3, while
                                // playStory takes the 0-based index 0, 1 or 2.
                                params.put("USP", String.valueOf(1));
                                UmengReport.onEvent(mUmeng + "_user", params);
                                goToHomePage(userInfo.userid, 1);
                            }
                        }
                    } else {
                        // Audio taps are reported only when both tags came from the intent.
                        if (!mUmeng.equals("") && !mColumn.equals("")) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("CON", mColumn);
                            params.put("AUP", String.valueOf(1));
                            UmengReport.onEvent(mUmeng + "_audio", params);
                        }
                        // Story taps play the ranking starting from this slot's index.
                        playStory(0);
                    }
                }
                break;
            }

            case R.id.usstory_icon_02: {
                if (rankRecommendFirst3List != null && rankRecommendFirst3List.size() > 1) {
                    usStoryAndUserInfo = rankRecommendFirst3List.get(1);
                    if (usStoryAndUserInfo != null) {
                        if (isUserRank) {
                            UserInfo userInfo = usStoryAndUserInfo.userInfo;
                            if (userInfo != null) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("USI", String.valueOf(userInfo.userid));
                                params.put("USN", userInfo.author);
                                params.put("USP", String.valueOf(2));
                                UmengReport.onEvent(mUmeng + "_user", params);
                                goToHomePage(userInfo.userid, 2);
                            }
                        } else {
                            if (!mUmeng.equals("") && !mColumn.equals("")) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("CON", mColumn);
                                params.put("AUP", String.valueOf(2));
                                UmengReport.onEvent(mUmeng + "_audio", params);
                            }
                            playStory(1);
                        }
                    }
                }
                break;
            }

            case R.id.usstory_icon_03: {
                if (rankRecommendFirst3List != null && rankRecommendFirst3List.size() > 2) {
                    usStoryAndUserInfo = rankRecommendFirst3List.get(2);
                    if (usStoryAndUserInfo != null) {
                        if (isUserRank) {
                            UserInfo userInfo = usStoryAndUserInfo.userInfo;
                            if (userInfo != null) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("USI", String.valueOf(userInfo.userid));
                                params.put("USN", userInfo.author);
                                params.put("USP", String.valueOf(3));
                                UmengReport.onEvent(mUmeng + "_user", params);
                                goToHomePage(userInfo.userid, 3);
                            }
                        } else {
                            if (!mUmeng.equals("") && !mColumn.equals("")) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("CON", mColumn);
                                params.put("AUP", String.valueOf(3));
                                UmengReport.onEvent(mUmeng + "_audio", params);
                            }
                            playStory(2);
                        }
                    }
                }
                break;
            }
        }
    }

    private void playStory(int rank) {
        // The play list is the story ids of this ranking read from the local database, not from
        // the lists held in memory.
        ArrayList<Long> iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(curRanked.id);
        // The tapped slot's 0-based index is passed along with the play list before the play
        // screen is opened.
        BabyShowListController.getInstance().setPlayList(iList, rank);

        RecordPlayActivity.playRecord(RankRecommendActivity.this, 0);
        UmengReport.onEvent("44069");
    }

    private void goToHomePage(long userid, int rank) {
        NewOnLinePersonalHomePageActivity.Info info = new NewOnLinePersonalHomePageActivity.Info();
        // index carries the 1-based ranking position, and isBabyStar is always set for pages
        // opened from this screen.
        info.index = rank;
        info.umeng = mUmeng;
        info.isBabyStar = true;
        NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(this, userid, info);
    }

}
