/*
 * Saves and restores the audio playlist. saveAudioHistory runs only for an AudioClient whose type
 * is 2. It replaces the LatestPlaylist table with one row per story in the current list, marks the
 * current story, and records a flag and the last position in SharedPreferences.
 * restoreLastAudioPlay reads that flag and, when it is 1, plays the story that StorySql returns as
 * the latest one, passed as a one-item list.
 */
package com.pf.babytingrapidly.ui.controller;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.database.entity.LatestPlaylist;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.LatestPlaylistSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class StoryPlayHelper {

    /**
     * 保存播放器中每一条数据和状态，为断点恢复做准备
     */
    public static void saveAudioHistory() {
        KPLog.i("存储列表数据");
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if (iClient == null) {
            return;
        } else if (iClient.getType() != 2) {
            return;
        }

        // The current item may be null; in that case the loop treats the first story in the list
        // as current.
        Story iStory = (Story) StoryPlayController.getInstance().getListLogic().getItem();
        ArrayList<Story> iStorys = StoryPlayController.getInstance().getListLogic().getStoryList();
        LatestPlaylist lpl;
        if (iStorys == null || iStorys.size() <= 0) {
            return;
        }

        try {
            // 删除数据库以前存储的内容
            LatestPlaylistSql.getInstance().deleteAll();
            for (Story story : iStorys) {
                if (iStory == null) {
                    iStory = story;
                }
                lpl = new LatestPlaylist();
                lpl.storyId = story.storyId;
                // Every row whose story equals the current one gets 1; all other rows get 0.
                lpl.storyCurrentPlay = (story.equals(iStory)) ? 1 : 0;
                lpl.modeType = story.modeType;
                lpl.albumId = story.albumId; // 专辑的ID
                lpl.storyAlbum = story.storyAlbum; // 专辑名称
                lpl.albumOrder = story.albumOrder; // 专辑内节目顺序
                lpl.albumModeType = story.albumModeType; // 专辑模式(单集还是系列)
                // 将一条数据保存到数据库,返回主键id
                lpl.id = (int) LatestPlaylistSql.getInstance().insert(lpl);
            }
            // Written only after every row has been inserted; restoreLastAudioPlay checks this
            // value.
            SharedPreferencesUtil.putInt("key_play_history_record", 1);
            if (iClient.getCurrentPosition() != 0) {
                // The format is storyId_position, so story 42 at position 15000 gives 42_15000.
                // Nothing is written when the position is 0.
                SharedPreferencesUtil.putString("key_audio_last_data", iStory.storyId + "_" + iClient.getCurrentPosition());
            }
        } catch (Exception e) {
            KPLog.w(e);
        }
    }


    /**
     * 恢复数据
     */
    public static void restoreLastAudioPlay() {
        // 0 means nothing was saved. Any non-zero value resumes the smart bar, but only 1 starts
        // playback.
        int iTag = SharedPreferencesUtil.getInt("key_play_history_record", 0);
        if (iTag != 0) {
            if (iTag == 1) {
                // 传递播放器对新数据进行播放
                Story story  = StorySql.getInstance().findlLatestPlayStory();
                if(null != story) {
                    ArrayList<Story> listPlayItems = new ArrayList<>();
                    listPlayItems.add(story);
                    StoryPlayController.getInstance().playStoryList(ActivityUtils.getTopActivity(), 0, story, listPlayItems, false, false);
                }
            }
            SmartBarController.getInstance().resumeSmartBar();
        }
    }

}
