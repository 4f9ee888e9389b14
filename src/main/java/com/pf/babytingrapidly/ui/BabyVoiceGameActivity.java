/*
 * Shows the list of voice competitions, filled either from the server or from the local GameSql
 * cache. onResume calls sendRequest, which picks the source: the cache when offline or when the
 * last recorded request is under 30 minutes old, otherwise a server request. A pull-down refresh
 * calls serverRequest directly and skips that time check. The isRequesting flag and the
 * requestGameList field are shared between serverRequest, its callbacks and onStop, which keeps a
 * single request in flight and drops it when the screen stops. Whenever no games end up available,
 * an alert with a tap-to-retry action replaces the list.
 */
package com.pf.babytingrapidly.ui;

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
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.sound.AudioTipPlayer;
import com.pf.babytingrapidly.ui.adapter.BabyVoiceGameAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BabyVoiceGameActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage{
    public static final int PAGE_SIZE = 10000;
    private final String PAGE_NAME = "企鹅秀比赛";
    private KPRefreshListView gameListView;
    private BabyVoiceGameAdapter gameAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Game> gameList = new ArrayList<Game>();

    private RequestGameList requestGameList = null;
    /**
     * Set just before execute and cleared in both callbacks and in onStop; while true, new server
     * requests are ignored.
     */
    private boolean isRequesting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        setTitle("比赛");

        gameListView = (KPRefreshListView) findViewById(R.id.listview);
        gameAdapter = new BabyVoiceGameAdapter(this, gameList);
        gameListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gameListView.setAdapter(gameAdapter);
        gameListView.setPullDownToRefreshable(true);
        gameListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {
            @Override
            public void pullDownToRefresh() {
                serverRequest();
            }
        });
    }

    /**
     * Decides between cache and server. A list that already has items is only redrawn, never
     * reloaded from the cache.
     */
    private void sendRequest(){
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network_other);

            if(gameList.size() <= 0){
                localRequest();
            } else {
                if (gameAdapter != null) {
                    gameAdapter.notifyDataSetChanged();
                }
            }

            // Checked again after localRequest, because the cache may also be empty; only then is
            // the retry alert shown, and tapping it runs this same decision again.
            if (gameList.size() <= 0) {
                showAlertView("当前无网络\n请点击屏幕重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRequest();
                    }
                });
            }
        } else {
            // With a recent timestamp the server is not contacted at all, even when the network is
            // up.
            if(checkRequestTime()){
                showLoadingDialog();
                serverRequest();
            } else {
                if(gameList.size() <= 0){
                    localRequest();
                } else {
                    if (gameAdapter != null) {
                        gameAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        AudioTipPlayer.getInstance().release();

        // Cancelling and detaching the listener stops a late response from touching a stopped
        // screen. Clearing isRequesting lets the next onResume start a fresh request instead of
        // being blocked by the guard.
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

        // Pending audio downloads are dropped along with the playback release above, so nothing
        // keeps loading after the screen leaves view.
        GameAudioDownloadLimiter.getInstance().cancelAllTask();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (gameAdapter != null) {
            gameAdapter.refreshAudioTipState();
        }
        super.onDestroy();
    }

    /**
     * Returns true when a server request is due. Example: a stored requestTime 10 minutes old
     * gives an interval of 600000 ms, which is below 1800000, so it returns false and the cache is
     * used. With no stored record, a zero or negative interval, or an age of 30 minutes or more,
     * it returns true.
     */
    private boolean checkRequestTime(){
        final int TYPE = 514;
        TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDId(TYPE);
        if (timeStamp != null) {
            long interval = System.currentTimeMillis() - timeStamp.requestTime;
            if (interval > 0 && interval < 1800000) {//1800000 = 30 * 60 * 1000
                return false;
            }
        }

        return true;
    }

    private void serverRequest() {
        // Drops repeat calls, for example a pull-down refresh while the onResume request is still
        // running, instead of queueing them.
        if (isRequesting) {
            return;
        }

        // Any older request object is cancelled and unhooked before being replaced, so only the
        // newest request's callbacks can change the list.
        if (requestGameList != null) {
            requestGameList.cancelRequest();
            requestGameList.setOnResponseListener(null);
            requestGameList = null;
        }

        requestGameList = new RequestGameList(0,PAGE_SIZE);

        requestGameList.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(final int errorCode, final String iMessage, final Object aRespData) {
                isRequesting = false;
                dismissLoadingDialog();
                gameListView.setPullDownToRefreshFinish();
                String errorMessage = iMessage;

                // On error, existing items stay on screen; the alert replaces the list only when
                // there is nothing to show.
                if (gameList.size() <= 0) {
                    hideListView();
                    showAlertView(errorMessage + "\n请点击屏幕重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendRequest();
                        }
                    });
                }

            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Object... response) {
                ArrayList<Game> games = null;
                // The games are taken only when the first response element is a HashMap with a
                // "list" entry; any other shape leaves games null.
                if (response != null && response.length > 0 && response[0] instanceof HashMap) {
                    HashMap<String, Object> map = (HashMap<String, Object>) response[0];
                    games = (ArrayList<Game>) map.get("list");
                }

                isRequesting = false;
                dismissLoadingDialog();
                gameListView.setPullDownToRefreshFinish();
                // A non-null result, even an empty one, fully replaces the current items. A null
                // result falls back to the cache only when the list is empty, and otherwise keeps
                // what is shown.
                if (games != null) {
                    showListView();
                    gameList.clear();
                    gameList.addAll(games);
                    if (gameAdapter != null) {
                        gameAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (gameList.size() == 0) {
                        localRequest();
                    }
                }
            }
        });

        isRequesting = true;
        requestGameList.execute();
    }

    private void localRequest(){
        // Clearing first means a null result from the database leaves an empty list rather than
        // stale items.
        gameList.clear();
        ArrayList<Game> tarList = GameSql.getInstance().findAllByOrder();
        if (tarList != null) {
            gameList.addAll(tarList);
        }
        // The list is shown even when the cache returned nothing, which hides any alert currently
        // on screen.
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
        // Runs on every resume, so coming back to this screen re-applies the offline and 30-minute
        // rules in sendRequest.
        sendRequest();
        super.onResume();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
