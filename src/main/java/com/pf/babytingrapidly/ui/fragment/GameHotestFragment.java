/*
 * Shows a game's hottest-story ranking in a pull-to-refresh list hosted by GameRankActivity.
 * doInAnimation reads cached rankings from the local database and checks a timestamp to decide
 * whether a network fetch is due. onDoInAnimationFinished then fills the shared gameHotestList and
 * calls sendRequest when a fetch is due. serverRequest replaces any pending RequestGameRankCommon;
 * its reply either replaces the list or falls back to localRequest, and errors show a retry alert
 * only while nothing is displayed. Tapping a row passes the stored story ids for this game and
 * rank type to BabyShowListController and opens playback.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.GameListTypeUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestGameRankCommon;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.GameRankActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.adapter.GameHotestRankAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GameHotestFragment extends KPAbstractFragment implements UmengReport.UmengPage {
    /**
     * Returned by getPageName for Umeng page reporting.
     */
    private final String PAGE_NAME = "企鹅秀比赛最热";

    private KPRefreshListView hotestListView;
    private GameHotestRankAdapter hotestAdapter;

    private Game curGame;
    /**
     * Shared backing list of the adapter: every load path clears and refills this same instance,
     * then notifies the adapter, so the adapter never needs a new reference.
     */
    private ArrayList<USStoryAndUserInfo> gameHotestList = new ArrayList<>();
    /**
     * Only the first page is ever requested, from offset 0 with 51 entries.
     */
    private final int Page_Size = 51;

    private RequestGameRankCommon request;

    /**
     * Rank type passed to the network request, the timestamp lookup and both database queries, so
     * cached rows and fetched rows describe the same ranking.
     */
    private int type = 2;

    //是否需要联网请求
    private boolean mIsNetContinue = false;

    /**
     * Stores the game under the argument key "game", which onCreate reads back; without it no
     * views are wired and every load path does nothing.
     */
    public synchronized static GameHotestFragment newInstance(Game curGame) {
        GameHotestFragment f = new GameHotestFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", curGame);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_game_hotest);

        // Views, adapter and listeners are set up only when a game was supplied.
        curGame = (Game) getSerializableExtra("game", null);
        if (curGame != null) {
            hotestListView = (KPRefreshListView) findViewById(R.id.hotest_list);
            hotestAdapter = new GameHotestRankAdapter(getActivity(), gameHotestList, curGame.getGameState());
            hotestListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            hotestListView.setAdapter(hotestAdapter);
            hotestListView.setPullDownToRefreshable(true);
            // Pull-down refetches through serverRequest without the loading dialog, since the list
            // shows its own refresh state until setPullDownToRefreshFinish.
            hotestListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {

                @Override
                public void pullDownToRefresh() {
                    serverRequest();
                }
            });
            hotestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView positions count header rows; with one header, tapping position 3
                    // gives adapter index 2.
                    int newPosition = position - hotestListView.getHeaderViewsCount();

                    USStoryAndUserInfo storyInfo = (USStoryAndUserInfo) hotestAdapter.getItem(newPosition);
                    if (storyInfo != null) {
                        // The tapped adapter index is used as the start index into this id list
                        // read from the database, so the stored order is expected to match the
                        // displayed order.
                        ArrayList<Long> ids = GameListTypeUSStoryRelationSql.getInstance().findUSStoryIDsByGameIdAndRankType(curGame.id, type);
                        BabyShowListController.getInstance().setPlayList(ids, newPosition);
                        BabyShowListController.getInstance().keepGameState(curGame.getGameState());
                        RecordPlayActivity.playRecord(getActivity(), 0L);
                        UmengReport.onEvent("44055");
                    }
                }
            });
        }
    }

    private void sendRequest() {
        showLoadingDialog();
        serverRequest();
    }

    @Override
    public void showLoadingDialog() {
        // The dialog belongs to the host activity; the cast requires a GameRankActivity host, and
        // a detached fragment skips it.
        if (getActivity() != null) {
            ((GameRankActivity) getActivity()).showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (getActivity() != null) {
            ((GameRankActivity) getActivity()).dismissLoadingDialog();
        }
    }

    private void showListView() {
        hideAlertView();

        if (hotestListView != null) {
            if (hotestListView.getVisibility() != View.VISIBLE) {
                hotestListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideListView() {
        if (hotestListView != null) {
            if (hotestListView.getVisibility() == View.VISIBLE) {
                hotestListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when a fetch is due: no stamp for command 515 with this game id and type, a
     * stamp 30 minutes or more old, or a stamp ahead of the clock. A stamp 10 minutes old gives
     * 600000 ms, which is under 1800000, so it returns false.
     */
    private boolean checkRequestTime() {
        if (curGame == null)
            return false;
        TimeStamp stamp = TimeStampSql.getInstance().findByCMDIdAndParamIds(515, curGame.id, type);
        if (stamp != null) {
            long lastCostTime = System.currentTimeMillis() - stamp.requestTime;
            if (lastCostTime > 0 && lastCostTime < 30 * 60 * 1000L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Detaching the listener as well as cancelling keeps a late reply from touching the list.
     */
    private void cancelRequest() {
        if (request != null) {
            request.cancelRequest();
            request.setOnResponseListener(null);
            request = null;
        }
    }

    private void serverRequest() {
        if (curGame != null) {
            // Only the newest request keeps a handler, so overlapping refreshes cannot both update
            // the list.
            cancelRequest();

            request = new RequestGameRankCommon(curGame.id, type, 0, Page_Size);
            request.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponseError(int errno, String errstr, Object errdata) {
                    dismissLoadingDialog();
                    hotestListView.setPullDownToRefreshFinish();

                    // 54321: 数据未修改
                    if (errno != 54321) {
                        // Fallback text, used only when the server sends no error string.
                        String showStr = "拉取信息失败";
                        if (errstr != null) {
                            showStr = errstr.toString();
                        }

                        // Existing rows stay visible on failure; the retry alert replaces the list
                        // only when it is empty.
                        if (gameHotestList.size() <= 0) {
                            //没有显示过数据
                            hideListView();
                            showAlertView(showStr + "\n请点击屏幕重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendRequest();
                                }
                            });
                        }
                    } else {
                        // A not-modified reply keeps the cached rows and makes sure the list is
                        // shown.
                        showListView();
                    }
                }

                @Override
                public void onResponse(Object... objects) {
                    // The reply is expected as a HashMap in the first argument carrying the
                    // stories under "list"; any other shape leaves storys null.
                    HashMap<String, Object> map = null;
                    Object object = null;
                    if (objects != null && objects.length > 0) {
                        object = objects[0];
                        if (object instanceof HashMap) {
                            map = (HashMap<String, Object>) object;
                        }
                    }

                    ArrayList<USStoryAndUserInfo> storys = null;
                    if (map != null) {
                        storys = (ArrayList<USStoryAndUserInfo>) map.get("list");
                    }

                    dismissLoadingDialog();
                    hotestListView.setPullDownToRefreshFinish();

                    if (hotestListView.getVisibility() != View.VISIBLE) {
                        hotestListView.setVisibility(View.VISIBLE);
                    }

                    // A non-null list, even an empty one, replaces the content; a null list falls
                    // back to the local cache only when nothing is shown yet.
                    if (storys != null) {
                        showListView();

                        gameHotestList.clear();
                        if (storys != null) {
                            gameHotestList.addAll(storys);
                        }

                        if (hotestAdapter != null) {
                            hotestAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (gameHotestList.size() == 0) {
                            //没有显示过数据的情况下，先检查本地
                            localRequest();
                        }
                    }
                }
            });

            request.execute();
        }
    }

    /**
     * Runs the same database query as doInAnimation, used when the server reply holds no list.
     */
    private void localRequest() {
        if (curGame != null) {
            ArrayList<USStoryAndUserInfo> storys = GameListTypeUSStoryRelationSql
                    .getInstance().findUSStoryByGameIdAndRankTypeOrderByRelation_order_(curGame.id, type);
            gameHotestList.clear();
            if (storys != null)
                gameHotestList.addAll(storys);

            showListView();
            hotestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object[] doInAnimation(Bundle bundle) {
        if (curGame != null) {
            ArrayList<USStoryAndUserInfo> storys = GameListTypeUSStoryRelationSql
                    .getInstance().findUSStoryByGameIdAndRankTypeOrderByRelation_order_(curGame.id, type);

            mIsNetContinue = checkRequestTime();

            return new Object[]{storys};
        } else {
            return null;
        }
    }

    @Override
    public void onDoInAnimationFinished(Object[] result) {
        if (result != null) {
            ArrayList<USStoryAndUserInfo> storys = (ArrayList<USStoryAndUserInfo>) result[0];
            gameHotestList.clear();
            if (storys != null)
                gameHotestList.addAll(storys);

            showListView();
            hotestAdapter.notifyDataSetChanged();
        }

        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network_other);
        }

        // When no fetch is due and nothing is cached, the alert's click forces sendRequest
        // regardless of the 30-minute window.
        if (mIsNetContinue) {
            sendRequest();
        } else {
            if (gameHotestList.size() <= 0) {
                hideListView();
                showAlertView("当前无网络\n请点击屏幕重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRequest();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed only when a request was pending, since only sendRequest opens
        // it.
        if (request != null) {
            request.cancelRequest();
            request.setOnResponseListener(null);
            request = null;
            dismissLoadingDialog();
        }

        if (hotestListView != null) {
            hotestListView.setPullDownToRefreshFinish();
        }

        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
