/*
 * Lists the recommended stories of one game and plays them inline through a shared player that the
 * adapter also reads to draw each row's state. onCreate fills the list from the database, and each
 * resume asks the server when online and the stored request time for this game is older than the
 * interval from RequestParamsController; a server reply replaces the list. Row taps pause, stop,
 * resume or start playback depending on whether the tapped story is the one playing. onStop
 * cancels the latest request and stops playback, and onDestroy releases the player.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.RecommendStory;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.sql.RecommendStorySql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestGameRecommendStory;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.sound.GameRecommendStoryPlayer;
import com.pf.babytingrapidly.ui.GameRankActivity;
import com.pf.babytingrapidly.ui.adapter.RecommendStoryAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class GameRecommendFragment extends KPAbstractFragment  implements UmengReport.UmengPage {

    private Game curGame = null;
    /**
     * Obtained from GameRecommendStoryPlayer.getInstance and shared with the adapter, so the list
     * is refreshed after each player change to redraw play state.
     */
    private GameRecommendStoryPlayer mStoryPlayer;
    private ArrayList<RecommendStory> mStoryList = new ArrayList<RecommendStory>();
    private RecommendStoryAdapter mListAdapter;
    /**
     * Holds the latest server request so that onStop can cancel it.
     */
    private RequestGameRecommendStory mRequest;
    
    public static synchronized GameRecommendFragment newInstance(Game game){
        GameRecommendFragment fragment = new GameRecommendFragment();
        Bundle param = new Bundle();
        param.putSerializable("game", game);
        fragment.setArguments(param);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout_no_navi);
        curGame = (Game)getSerializableExtra("game", null);
        if(curGame == null){
            return;
        }
        mStoryPlayer = GameRecommendStoryPlayer.getInstance(getActivity());
        ListView recommendStoryListView = (ListView)findViewById(R.id.listview);
        mListAdapter = new RecommendStoryAdapter(getActivity(), mStoryList, mStoryPlayer);
        recommendStoryListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recommendStoryListView.setAdapter(mListAdapter);
        recommendStoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // getItemAtPosition on the ListView itself accounts for header rows, so no offset
                // is needed here.
                RecommendStory story = (RecommendStory)parent.getItemAtPosition(position);
                if(story == null){
                    return;
                }
                // Tapping the playing story steps its state: playing pauses, downloading stops,
                // paused resumes, and any other state plays it again; any other story starts
                // playing.
                if(mStoryPlayer.getPlayingStory() != null && mStoryPlayer.getPlayingStory().equals(story)){
                    //同一个故事
                    if(mStoryPlayer.getPlayerState() == GameRecommendStoryPlayer.PlayerState.PLAYER_STATE_PLAYING){
                        mStoryPlayer.pause();
                    }else if(mStoryPlayer.getPlayerState() == GameRecommendStoryPlayer.PlayerState.PLAYER_STATE_DOWNLOADING){
                        mStoryPlayer.stop();
                    }else if(mStoryPlayer.getPlayerState() == GameRecommendStoryPlayer.PlayerState.PLAYER_STATE_PAUSE){
                        mStoryPlayer.resume();
                    }else {
                        mStoryPlayer.playStory(story);
                    }
                }else{
                    //新的故事
                    mStoryPlayer.playStory(story);
                }
                mListAdapter.notifyDataSetChanged();
                UmengReport.onEvent("44056");
            }
            
        });
        
        // Database rows show at once; onResume may then replace them with the server's list.
        ArrayList<RecommendStory> list = requestStoryListFromDB();
        if(list != null && list.size() > 0){
            mStoryList.addAll(list);
            mListAdapter.notifyDataSetChanged();
        }
        
    }


    @Override
    public void onResume() {
        if(curGame != null){
            sendRequest();
        }
        super.onResume();
    }
    
    private void sendRequest(){
        if(NetUtils.isNetConnected()){
            // When the interval has not passed, nothing is loaded and the database rows from
            // onCreate stay.
            if(checkRequestTime()){
                requestStoryListFromServer();
            }
        }else {
            showToast(R.string.no_network);
            // Alert only over an empty list; its retry calls sendRequest, which checks the network
            // again.
            if(mStoryList.size() <= 0){
                showAlertView("当前无网络\n请点击屏幕重试", new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        sendRequest();
                    }
                    
                });
            }
        }
    }


    /**
     * Needs curGame to be non-null; onCreate calls it only after that check.
     */
    private ArrayList<RecommendStory> requestStoryListFromDB() {
        return RecommendStorySql.getInstance().findByGameId(curGame.id);
    }


    private boolean checkRequestTime(){
        if(curGame != null){
            TimeStamp ts = TimeStampSql.getInstance().findByCMDIdAndParamId(536, curGame.id);
            if(ts != null){
                // With an interval of 600000 and a stamp 300000 ms old the check returns false; a
                // stamp in the future gives a negative gap and allows the request.
                long rTime = RequestParamsController.getInstance().getRequestInterval();
                long time = System.currentTimeMillis() - ts.requestTime;
                if(time > 0 && time < rTime){
                    return false;
                }
            }
            return true;
        }
        // No game means no request.
        return false;
    }
    
    private void requestStoryListFromServer() {
        showLoadingDialog();
        mRequest = new RequestGameRecommendStory(curGame.id);
        mRequest.setOnResponseListener(new ResponseHandler() {
            
            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                // The list is cleared before the payload is checked, so a reply without an
                // ArrayList leaves the list empty.
                mStoryList.clear();
                if(response.length > 0 && response[0] != null && response[0] instanceof ArrayList){
                    @SuppressWarnings("unchecked")
                    ArrayList<RecommendStory> storylist = (ArrayList<RecommendStory>)response[0];
                    mStoryList.addAll(storylist);
                }               
                // The refresh runs even when the reply carried no list, so the emptied list is
                // drawn.
                mListAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                dismissLoadingDialog();
                // Retry calls the server directly, skipping the network and interval checks that
                // sendRequest makes.
                if(mStoryList.size() <= 0){
                    showAlertView("拉取数据失败\n请点击屏幕重试", new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            requestStoryListFromServer();
                        }
                    });
                }
            }
        });
        mRequest.execute();
    }


    @Override
    public void showLoadingDialog() {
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


    @Override
    public void onStop() {
       if(mRequest != null){
           mRequest.cancelRequest();
       }
        // Stops playback on leaving the screen and refreshes the rows so that none still shows a
        // playing state.
        if(mStoryPlayer != null){
                mStoryPlayer.stop();
        }
        if(mListAdapter != null){
            mListAdapter.notifyDataSetChanged();
        }
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // onStop only stops playback; the player is released once the fragment is destroyed.
        if(mStoryPlayer != null){
            mStoryPlayer.release();
        }
        super.onDestroy();
    }


    @Override
    public String getPageName() {    
        return "比赛推荐列表";
    }

}
