/*
 * Stores album entries through MyAlbumSql and keeps the playing story list in StoryListController
 * in step with them. removeAllMyAlbum drops stored entries and, when a paid story plays outside
 * charge mode, splits the list into playable and charged stories. requestGetMyAlbum calls
 * RequestGetMyCargos, and on a reply it merges the charged stories back into the playing list when
 * the story is bought in charge mode, or when the user and the album are both VIP. All methods are
 * static and reach the player through the StoryPlayController singleton.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.MyAlbum;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.MyAlbumSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetMyCargos;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

import java.util.ArrayList;

public class MyAlbumController {

    public static void removeAllMyAlbum(){
        MyAlbumSql.getInstance().deleteNotTimeFree();
        StoryListController iLogic = StoryPlayController.getInstance().getListLogic();
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        // Acts only when an audio client exists and the list logic holds at least one story.
        if(iClient != null && iLogic.getStoryList() != null && iLogic.getStoryList().size() > 0) {
            Story story = (Story) iClient.getCurItem();
            if(story != null && story.isMoney() && !iLogic.isCharge()){
                // Stories with eTest equal to 0 stay in the playing list and the rest become the
                // charged list. For example, with A(eTest 0), B(1) and C(0), the playing list
                // becomes [A, C] and the charged list becomes [B].
                ArrayList<Story> storyTestList = new ArrayList<Story>();
                for (Story list : iLogic.getStoryList()) {
                    if(list.eTest == 0) {
                        storyTestList.add(list);
                    }
                }
                ArrayList<Story> storyCargeList = new ArrayList<Story>();
                storyCargeList.addAll(iLogic.getStoryList());
                // removeAll relies on Story.equals, so the charged list holds every story not
                // collected above.
                storyCargeList.removeAll(storyTestList);
                // When no story has eTest 0, the playing list is left as it was, but the charged
                // list is still set to all the stories.
                if(storyTestList.size() > 0){
                    // A story that stays playable passes its index in the new list; C in the
                    // example above gives 1. Otherwise index 0 is used.
                    if(story.eTest == 0){
                        int index = storyTestList.indexOf(story);
                        iLogic.setDatas(index, new ArrayList<Story>(storyTestList));
                    }else {
                        iLogic.setDatas(0,new ArrayList<Story>(storyTestList));
                    }
                }
                iLogic.setCargeDatas(new ArrayList<Story>(storyCargeList));
            }
        }

    }
    public static void addMyAlbum(MyAlbum aMyAlbum) {
        MyAlbumSql.getInstance().insetOrUpdate(aMyAlbum);
    }

    public static void removeMyAlbum(MyAlbum aMyAlbum) {
        MyAlbumSql.getInstance().delete(aMyAlbum);
    }

    public static void requestGetMyAlbum() {
        // Nothing is requested for a user who is not logged in.
        if(!BabyTingLoginManager.getInstance().isLogin()) {
            return;
        }
        RequestGetMyCargos requestGetMyCargos = new RequestGetMyCargos(0,1);
        requestGetMyCargos.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... aResponseInfo) {
                // Replies with fewer than three elements are ignored; the elements themselves are
                // not read here.
                if (aResponseInfo.length > 2){
                    AudioClient iClient = StoryPlayController.getInstance().getClient();
                    StoryListController iLogic = StoryPlayController.getInstance().getListLogic();
                    if(iClient != null) {
                        Story story = (Story) iClient.getCurItem();
                        if (story != null) {
                            Album album = AlbumSql.getInstance().findById(story.albumId, story.modeType);
                            // In charge mode, a paid story that has been bought gets the charged
                            // stories appended to the list returned by getStoryList. That list is
                            // changed in place before a copy goes to setDatas, and the charged
                            // list is then cleared.
                            if(story.isMoney() && story.isBuy() && iLogic.isCharge()){
                                ArrayList<Story> storyTestList = iLogic.getStoryList();
                                storyTestList.addAll(iLogic.getCargeStoryList());
                                iLogic.setDatas(storyTestList.indexOf(story), new ArrayList<Story>(storyTestList));
                                iLogic.setCargeDatas(null);
                            } else if(album != null && BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1 && album.isVip){
                                // This branch needs the album found in the database, a logged-in
                                // user whose isVip is 1, and an album marked isVip.
                                ArrayList<Story> storyTestList = iLogic.getStoryList();
                                if(iLogic.getCargeStoryList() != null) {
                                    storyTestList.addAll(iLogic.getCargeStoryList());
                                    iLogic.setDatas(storyTestList.indexOf(story), new ArrayList<Story>(storyTestList));
                                    iLogic.setCargeDatas(null);
                                } else {
                                    // With no charged list there is nothing to add; the playing
                                    // list is kept as it is.
                                    iLogic.setDatas(storyTestList.indexOf(story), new ArrayList<Story>(storyTestList));
                                    iLogic.setCargeDatas(null);
                                }
                            }
                        }
                    }
                }
            }

            // Errors leave both lists unchanged.
            @Override
            public void onResponseError(int aErrorCode, String aErrorMessage, Object aRespnoseData) {

            }
        });
        requestGetMyCargos.excuteAsync();
    }
}
