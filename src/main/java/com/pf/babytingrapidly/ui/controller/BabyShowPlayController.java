/*
 * Process-wide singleton linking the show screen to the audio service: initPlayController connects
 * and keeps the client wrapper, getClient hands out the show client once connected, and destory
 * stops it, releases the wrapper and leaves the service. It also holds a swappable list
 * controller, by default the BabyShowListController singleton, whose current item is shown as a
 * notification in onPause and cleared in onResume.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.AudioServiceListener;
import com.pf.babytingrapidly.ui.RecordPlayBaseActivity;

/**
 * @description: 展示-播放控制器
 */
public class BabyShowPlayController {
    private static BabyShowPlayController instance;
    private RecordPlayBaseActivity.PlayControlView  playControlView;
    private BabyShowPlayController(){
    }
    
    public RecordPlayBaseActivity.PlayControlView getPlayControlView() {
        return playControlView;
    }

    public void setPlayControlView(RecordPlayBaseActivity.PlayControlView playControlView) {
        this.playControlView = playControlView;
    }

    public static BabyShowPlayController getInstance(){
        if (instance==null) {
            instance=new BabyShowPlayController();
        }
        return instance;
    }
    
    /**
     * Both stay null until initPlayController; mWraper is set only when the connection callback
     * fires.
     */
    private AudioService.ConnectionFuture mFuture=null;
    private AudioService.ClientWraper mWraper=null;
    
    public void initPlayController(final AudioServiceListener aListener){
        mFuture=AudioService.requestClientWraper(BabyTingApplication.APPLICATION, new AudioServiceListener() {
            
            @Override
            public void onClientDisconnect() {
                // The wrapper reference is kept after release, so isUseable then depends on
                // getClient returning null.
                if (mWraper!=null) {
                    mWraper.unuseClient();
                }
            }
            
            @Override
            public void onClientConnect(AudioService.ClientWraper service) {
                // The wrapper is stored and client 7 claimed before the outside listener is told,
                // so the listener can already call getClient and isUseable.
                mWraper=service;
                mWraper.useClient(7, false);
                //通知外部监听者已连接.
                if (aListener!=null) {
                    aListener.onClientConnect(mWraper);
                }
                // isUseable and getClient check the same client 7 claimed above.
            }
        });
        
    }
    
    /**
     * Initialized at construction, so every user shares the BabyShowListController playlist unless
     * it is replaced.
     */
    private BabyShowListInterface mListController=BabyShowListController.getInstance();
    
    public void setCustomListController(BabyShowListInterface aController){
        mListController=aController;
    }
    
    public BabyShowListInterface getList(){
        return mListController;
    }
    
    /**
     * False before the connection callback, or while the wrapper holds no client under
     * CLIENT_KEY_BABYSHOW.
     */
    public boolean isUseable(){
        return mWraper!=null && mWraper.getClient(AudioClient.CLIENT_KEY_BABYSHOW)!=null;
    }
    
    public void pauseFocus(){
        if (mWraper!=null) {
            mWraper.pauseFocus();
        }
    }
    
    public AudioClient getClient(){
        if (isUseable()) {
            return mWraper.getClient(AudioClient.CLIENT_KEY_BABYSHOW);
        }else{
            return null;
        }
    }
    
    public void destory(){
        // The client is fetched and stopped before unuseClient, while it can still be reached
        // through the wrapper.
        AudioClient iClient=getClient();
        if (iClient!=null) {
            iClient.stop(false);
        }
        if (mWraper!=null) {
            mWraper.unuseClient();
        }
        if (mFuture!=null) {
            // Uses the future saved by initPlayController; mFuture and mWraper are not cleared, so
            // a later init replaces them.
            AudioService.liveService(BabyTingApplication.APPLICATION, mFuture);
        }
    }
    
    public void onPause(){
        // Nothing is shown when the list has no current item, as after reset or with an empty
        // list.
        PlayItem iCurData = mListController.getCurData();
        if (mWraper != null && iCurData != null) {
            mWraper.getNotifyController().displayNotifcation(iCurData);
        }
    }
    
    public void onResume(){
        if (mWraper != null) {
            mWraper.getNotifyController().cancelNotification();
        }
    }
}
