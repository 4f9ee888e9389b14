/*
 * Shows the ranking list of one game, taken from the fragment arguments, in a list that the
 * adapter shares and that server and database loads refill in place. Each resume runs sendRequest,
 * which asks the server only when online and the last stored request for this game and rank type
 * is more than 30 minutes old, and otherwise reads the database; pull-down refresh calls
 * serverRequest directly. serverRequest keeps at most one request in flight through isRequesting
 * and request, and onStop cancels it. Tapping a row builds a play list of ids from the database
 * and opens record playback for that row's user.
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
import com.pf.babytingrapidly.ui.adapter.GameRankAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GameRankFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    private final String PAGE_NAME = "企鹅秀比赛排行榜";

    private KPRefreshListView rankListView;
    private GameRankAdapter rankAdapter;
    /**
     * The adapter is given this same list object, so the list is only cleared and refilled, never
     * reassigned; a new list object would leave the adapter showing stale rows.
     */
    private ArrayList<USStoryAndUserInfo> gameRankList = new ArrayList<USStoryAndUserInfo>();
    private Game curGame;
    /**
     * One request asks for offset 0 and up to 200 rows; no later page is requested.
     */
    private final int Page_Size = 200;
    /**
     * Rank type used as a key in the timestamp lookup, the server request and both database
     * queries; nothing here changes it from 1.
     */
    private int type = 1;
    
    /**
     * True from execute until a callback or onStop runs; while it is set, serverRequest returns at
     * once.
     */
    private boolean isRequesting = false;
    private RequestGameRankCommon request;
    
    public static synchronized GameRankFragment newInstance(Game game){
        GameRankFragment fragment = new GameRankFragment();
        Bundle param = new Bundle();
        // onCreate reads the game back under the same key; without it onCreate stops early and no
        // views are set up.
        param.putSerializable("game", game);
        fragment.setArguments(param);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_game_hotest);
        curGame = (Game)getSerializableExtra("game", null);
        // Without a game, the views and the adapter stay null; onResume, serverRequest and
        // localRequest check curGame first for this reason.
        if(curGame == null){
            return;
        }
        rankListView = (KPRefreshListView)findViewById(R.id.hotest_list);
        rankAdapter = new GameRankAdapter(getActivity(), gameRankList, curGame.getGameState());
        rankListView.setOverScrollMode(View.OVER_SCROLL_NEVER);   
        rankListView.setAdapter(rankAdapter);      
        rankListView.setPullDownToRefreshable(true);
        // Pull-down skips the 30 minute check and always asks the server, unless a request is
        // already running.
        rankListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {
            
            @Override
            public void pullDownToRefresh() {
                serverRequest();
            }
        });
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Adapter indexes do not count list headers: with one header, tapping position 3
                // reads item 2.
                int pos = position - rankListView.getHeaderViewsCount();
                USStoryAndUserInfo player = (USStoryAndUserInfo)rankAdapter.getItem(pos);
                if(player == null){
                    return;
                }
                // Ids for the same game and rank type, with pos passed as the starting index into
                // that list.
                ArrayList<Long> uss = GameListTypeUSStoryRelationSql.getInstance()
                        .findUSStoryIDsByGameIdAndRankType(curGame.id, type);
                BabyShowListController.getInstance().setPlayList(uss, pos);
                BabyShowListController.getInstance().keepGameState(curGame.getGameState());
                RecordPlayActivity.playRecord(getActivity(),
                        gameRankList.get(pos).userInfo.userid);
                UmengReport.onEvent("44055");
            }
        });
    }
    
    /**
     * Online: the server if the interval has passed, else the database. Offline: a toast, a
     * database load only when nothing is shown, and a retry alert if the list is still empty.
     */
    private void sendRequest(){
        if(NetUtils.isNetConnected()){
            if(checkRequestTime()){
                showLoadingDialog();
                serverRequest();
            }else {
                localRequest();
            }
        }else {
            showToast(R.string.no_network_other);
            if(gameRankList.size() <= 0){
                localRequest();
            }
            if(gameRankList.size() <= 0){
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
    /**
     * 检查请求时间是否已经超过可请求时间.
     */
    private boolean checkRequestTime(){
        if(curGame == null){
            return false;
        }
        // Keyed by a fixed command id plus the game id and rank type; with no stored stamp the
        // server may be asked.
        TimeStamp ts = TimeStampSql.getInstance().findByCMDIdAndParamIds(515, curGame.id, type);
        if(ts != null){
            long time = System.currentTimeMillis() - ts.requestTime;
            // A stamp taken 10 minutes ago gives 600000, below 1800000, so this returns false and
            // the caller reads the database; a zero or negative gap, such as after the clock is
            // set back, allows a request.
            if(time > 0 && time < 1800000L){
                return false;
            }
        }
        return true;
    }
    
    private void serverRequest(){
        if(isRequesting){
            return;
        }
        hideAlertView();
        if(curGame == null){
            return;
        }
        // Detaches the previous request's listener before replacing it, so a late callback from it
        // cannot change the list.
        if(request != null){
            request.cancelRequest();
            request.setOnResponseListener(null);
            request = null;
        }
        request = new RequestGameRankCommon(curGame.id, type, 0, Page_Size);
        request.setOnResponseListener(new ResponseHandler() {
            
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object... response) {
                ArrayList<USStoryAndUserInfo> tarList = null;
                // Only a HashMap holding a list under "list" counts as data; anything else leaves
                // tarList null.
                if(response != null && response.length > 0 && response[0] instanceof HashMap<?, ?>){
                    HashMap<String, Object> map = (HashMap<String, Object>) response[0];
                    tarList = (ArrayList<USStoryAndUserInfo>) map.get("list");
                }
                // Reset before branching, so both outcomes clear the loading dialog and the pull
                // indicator.
                isRequesting = false;
                dismissLoadingDialog();
                rankListView.setPullDownToRefreshFinish();
                // Any non-null list, even an empty one, replaces what is shown; null falls back to
                // the database only when nothing is shown.
                if(tarList != null ){
                    showListView();
                    gameRankList.clear();
                    gameRankList.addAll(tarList);
                    if(rankAdapter != null){
                        rankAdapter.notifyDataSetChanged();
                    }
                }else{
                    if(gameRankList.size() == 0){
                        localRequest();
                    }
                }
            }
            
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                isRequesting = false;
                dismissLoadingDialog();
                rankListView.setPullDownToRefreshFinish();
                // Error code 54321 gets no alert and only shows the list; other codes use the
                // server message, or a default text when it is null.
                if(errorCode != 54321){
                    String tip = null;
                    if(errorMessage != null){
                        tip = errorMessage;
                    }else {
                        tip = "拉取信息失败";
                    }
                    // Rows already on screen stay there on error; the retry alert appears only
                    // over an empty list and reruns the full sendRequest decision.
                    if(gameRankList.size() <= 0){
                        hideListView();
                        showAlertView(tip + "\n请点击屏幕重试", new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                sendRequest();
                            }
                        });
                    }
                }else{
                    showListView();
                }
                
            }
        });
        request.execute();
        isRequesting = true;
    }
    
    private void localRequest(){
        if(curGame == null){
            return;
        }
        // Cleared first, so an empty database result leaves an empty but visible list.
        gameRankList.clear();
        ArrayList<USStoryAndUserInfo> list = GameListTypeUSStoryRelationSql.
                getInstance().findUSStoryByGameIdAndRankTypeOrderByRelation_order_(
                        curGame.id, this.type);
        if(list != null && list.size() > 0){
            gameRankList.addAll(list);
        }
        showListView();
        rankAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void showLoadingDialog() {
        // Casts the host to GameRankActivity, so this fragment needs that activity as its host.
        if(getActivity() != null){
            ((GameRankActivity) getActivity()).showLoadingDialog();
        }
    }
    
    @Override
    public void dismissLoadingDialog() {
        if(getActivity() != null){
        ((GameRankActivity) getActivity()).dismissLoadingDialog();
        }
    }
    
    private void showListView(){
        hideAlertView();
        if(rankListView != null && rankListView.getVisibility() != View.VISIBLE){
            rankListView.setVisibility(View.VISIBLE);
        } 
    }
    private void hideListView(){
        if(rankListView != null && rankListView.getVisibility() == View.VISIBLE){
            rankListView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onResume() {
        // Runs on every resume; the timestamp check keeps repeated resumes within 30 minutes from
        // reaching the server.
        if(curGame != null){
            sendRequest();
        }
        super.onResume();
    }
    
    @Override
    public void onStop() {
        // Cancels and detaches any pending request and clears isRequesting, so the next resume can
        // start a new one.
        if(request != null){
            request.cancelRequest();
            request.setOnResponseListener(null);
            request = null;
            isRequesting = false;
            dismissLoadingDialog();
        }
        if(rankListView != null){
            rankListView.setPullDownToRefreshFinish();
        }
        super.onStop();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
