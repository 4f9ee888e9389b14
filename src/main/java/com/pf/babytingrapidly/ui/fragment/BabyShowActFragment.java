/*
 * Shows the list of voice games, fetching them all in a single server page and falling back to the
 * local game table when the server gives nothing. serverRequest is started from onCreate and from
 * pull-down refresh, and isRequesting lets only one request run at a time. Its callbacks fill
 * gameList, stop the refresh indicator and choose between the list and the error view.
 * sendRequest, used by the error view's retry, skips the server if the last recorded request was
 * under half an hour ago. onStop cancels the request and game audio downloads, and onDestroy
 * releases the shared instance.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.audioloader.GameAudioDownloadLimiter;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestGameList;
import com.pf.babytingrapidly.sound.AudioTipPlayer;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.BabyVoiceGameAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class BabyShowActFragment extends KPAbstractFragment {

    /**
     * Passed as the page size with offset 0, so one request asks for the whole list.
     */
    public static final int PAGE_SIZE = 10000;//加载全部

    private KPRefreshListView gameListView;
    private ArrayList<Game> gameList = new ArrayList<Game>();
    private BabyVoiceGameAdapter gameAdapter;
    private RequestGameList requestGameList = null;

    /**
     * newInstance returns this shared instance until it is destroyed, so every caller gets the
     * same fragment and its state.
     */
    private static BabyShowActFragment instance;
    /**
     * Set just before execute and cleared by either callback or by onStop; while it stays true,
     * serverRequest refuses every call.
     */
    private boolean isRequesting = false;// 判断是否在请求数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.TAB_BAR;
        setContentView(R.layout.fragment_babyshow_act);

        gameListView = (KPRefreshListView) findViewById(R.id.listview);
        gameAdapter = new BabyVoiceGameAdapter(getActivity(), gameList);
        gameListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gameListView.setAdapter(gameAdapter);
        gameListView.setPullDownToRefreshable(true);
        // Loads at once on creation, without the half-hour check that sendRequest applies.
        serverRequest();
        gameListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {
            @Override
            public void pullDownToRefresh() {
                serverRequest();
            }
        });
    }

    public static BabyShowActFragment newInstance() {
        if(instance==null){
            instance = new BabyShowActFragment();
        }
        return instance;
    }

    /**
     * 发送请求
     */
    private void sendRequest() {
        // Online, the server is asked only when checkRequestTime allows it. Otherwise the local
        // table is read if nothing is held yet, or the existing rows are redrawn.
        if (NetUtils.isNetConnected()) {
            if (checkRequestTime()) {
                showLoadingDialog();
                serverRequest();
            } else {
                if (gameList.size() <= 0) {
                    localRequest();
                } else {
                    if (gameAdapter != null) {
                        gameAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Offline, the same local fallback runs, and the error view appears only if the table
            // had no games either.
            showToast(R.string.no_network_other);
            if (gameList.size() <= 0) {
                localRequest();
            } else {
                if (gameAdapter != null) {
                    gameAdapter.notifyDataSetChanged();
                }
            }
            if (gameList.size() <= 0) {
                showErrorView("当前无网络");
            }
        }
    }

    @Override
    public void onStop() {
        AudioTipPlayer.getInstance().release();
        // Cancelling the request and detaching its listener keeps a late response from touching
        // this fragment's views. Clearing isRequesting lets the next serverRequest start.
        if (requestGameList != null) {
            requestGameList.cancelRequest();
            requestGameList.setOnResponseListener(null);
            requestGameList = null;
            isRequesting = false;
            dismissLoadingDialog();
        }
        if (gameListView != null) {
            gameListView.setPullDownToRefreshFinish();
        }
        //停止下载游戏音频
        GameAudioDownloadLimiter.getInstance().cancelAllTask();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (gameAdapter != null) {
            gameAdapter.refreshAudioTipState();
        }
        // Clears the shared reference only when it points at this fragment, so a newer instance is
        // not dropped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * 检查是否需要请求服务器data（距上次请求超过半小时才请求）
     */
    private boolean checkRequestTime() {
        // Example: a request 10 minutes ago gives a gap of 600000 ms, inside the 1800000 ms (30
        // minute) window, so this returns false and the server is skipped. No stored timestamp, a
        // gap of 30 minutes or more, or a negative gap from a clock set back all return true.
        TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDId(514);
        if (timeStamp != null) {
            long times = System.currentTimeMillis() - timeStamp.requestTime;
            if (times > 0 && times < 1800000L) {
                return false;
            }
        }
        return true;
    }

    private void serverRequest() {
        if (isRequesting) {
            return;
        }
        // Any leftover request is cancelled and detached before a new one replaces it.
        if (requestGameList != null) {
            requestGameList.cancelRequest();
            requestGameList.setOnResponseListener(null);
            requestGameList = null;
        }
        requestGameList = new RequestGameList(0, PAGE_SIZE);
        requestGameList.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String iMessage, Object aRespData) {
                String errorMessage = iMessage;
                isRequesting = false;
                dismissLoadingDialog();
                gameListView.setPullDownToRefreshFinish();
                // Local games are loaded only when nothing is shown yet, so a failed refresh keeps
                // the current rows. The error view follows only if the table was empty too.
                if (gameList.size() <= 0) {
                    localRequest();
                }
                if (gameList.size() <= 0) {
                    showErrorView(errorMessage);
                }
            }

            @Override
            public void onResponse(Object... response) {
                ArrayList<Game> games = null;
                // Expects the first argument to be a map whose list entry holds the games; any
                // other shape leaves games null.
                if (response != null && response.length > 0 && response[0] instanceof HashMap) {
                    HashMap<String, ArrayList> map = (HashMap<String, ArrayList>) response[0];
                    games = map.get("list");
                }
                isRequesting = false;
                dismissLoadingDialog();
                gameListView.setPullDownToRefreshFinish();
                // A non-null list, even an empty one, replaces the current rows. A null list keeps
                // them, or reads the local table if none are held.
                if (games != null) {
                    showListView();
                    gameList.clear();
                    gameList.addAll(games);
                    if (gameAdapter != null) {
                        gameAdapter.notifyDataSetChanged();
                    }
                } else if (gameList.size() == 0) {
                    localRequest();
                }
            }
        });
        isRequesting = true;
        requestGameList.execute();
    }

    private void showErrorView(String errorMessage) {
        hideListView();
        // The retry goes through sendRequest, so the half-hour check applies to it.
        showAlertView(errorMessage + "\n请点击屏幕重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    /**
     * 从本地获取
     */
    private void localRequest() {
        // Clearing first means a null result from the table leaves an empty list; the list view is
        // shown either way.
        gameList.clear();
        ArrayList<Game> tarList = GameSql.getInstance().findAllByOrder();
        if (tarList != null) {
            gameList.addAll(tarList);
        }
        showListView();
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }
    }

    private void showListView() {
        hideAlertView();
        if (gameListView != null) {
            if (gameListView.getVisibility() != View.VISIBLE) {
                gameListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideListView() {
        if (gameListView != null) {
            if (gameListView.getVisibility() == View.VISIBLE) {
                gameListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name so the analytics calls pair up; onPause closes what
        // onResume opens.
        MobclickAgent.onPageStart("宝贝秀-活动");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("宝贝秀-活动");
    }
}
