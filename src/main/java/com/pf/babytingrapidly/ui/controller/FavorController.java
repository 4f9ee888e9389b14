/*
 * Manages a user's favorites in two places. Remote favorites are added, removed and queried per
 * item through VolleyHttpTask requests keyed by a type string ("audio", "video" or "album") and an
 * id. Local favorite lists are Folder rows kept through EntityManager and FolderSql and linked to
 * stories by FolderStoryRelation rows. Stories reach a folder either through
 * FavorListFolderDialog, where the user picks or creates a list, or straight through the album,
 * collection and named-list methods, which find or create the Folder and then insert relations
 * inside one writer transaction. The add and remove-from-folder paths recount the folder's stories
 * and store that number in contentCount, and a folder emptied by removal is reset to an untyped
 * storyType of -1, which every folder query includes. Results reach the user through ToastUtil,
 * and several favoriting paths also send a task report through addFavorTaskReport.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.FavourStoryRelation;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.database.entity.FolderStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.FolderSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.develop.util.DevelopLog;
import com.pf.babytingrapidly.net.http.jce.bar.ReportTaskRequest;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryFavoriteResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryIsFavoriteResponse;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.adapter.CustomPlaylistDialogAdapter;
import com.pf.babytingrapidly.ui.app.VerticalImageSpan;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.ResetNameDialog;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Obtained through getInstance; besides the shared instance it holds no state, so every method
 * works directly on the database, the network helper and the toast utility.
 */
public class FavorController {

    /**
     * Log tag passed to DevelopLog when AppSetting.IS_DEBUG is on; the inner dialog uses it too.
     */
    public static final String TAG = "favor";
    private static FavorController instance = null;

    /**
     * Lazily creates the single shared instance on the first call and returns that same object on
     * every later call.
     */
    public static FavorController getInstance() {
        if (instance == null) {
            instance = new FavorController();
        }
        return instance;
    }

    /**
     * 收藏或取消收藏故事（不需要知道收藏列表只针对单个Item）
     *
     * @param story      当前操作的故事
     * @param isFavoured 是否是取消收藏
     * @return 操作成功返回true
     */
    public boolean favorStory(Story story, boolean isFavoured) {
        // A null story sends no request and shows no toast, and the method still returns true; the
        // return value says nothing about the server outcome, since both requests complete
        // asynchronously.
        if (story != null) {
            String type;
            long storyid;
            // Only the type string depends on the story kind: audio stories are sent as "audio"
            // and every other kind as "video", while the id is storyId in both cases.
            if (story.isAudio()) {
                type = "audio";
                storyid = story.storyId;
            } else {
                type = "video";
                storyid = story.storyId;
            }
            // isFavoured describes the current state, so true leads to a delete request and false
            // leads to an add request.
            if (isFavoured) {
                //来到这说明此刻正在取消收藏
                VolleyHttpTask task = new VolleyHttpTask();
                // The id is sent as a decimal string, so storyId 1234 becomes "1234"; the
                // callbacks only show a toast and never touch the local database.
                task.getDeletFavorite(type, "" + storyid, new NetCallback<QueryFavoriteResponse>() {
                    @Override
                    public void OnSuccess(QueryFavoriteResponse result) {
                        ToastUtil.showToast("取消收藏成功！");
                    }

                    @Override
                    public void OnError(RestfulError error) {
                        ToastUtil.showToast("取消收藏失败！");
                    }
                });
            } else {
                // The report is sent before the add request, so it fires whether or not the server
                // later accepts the favorite.
                addFavorTaskReport();
                //来到这说明此刻正在收藏
                VolleyHttpTask task = new VolleyHttpTask();
                // Only add requests carry the two extra empty string arguments; the delete call
                // takes just the type and the id.
                task.postAddFavorite(type, "" + storyid, "", "", new NetCallback<QueryFavoriteResponse>() {
                    @Override
                    public void OnSuccess(QueryFavoriteResponse result) {
                        ToastUtil.showToast("已添加到\"我的收藏\"！");
                    }

                    @Override
                    public void OnError(RestfulError error) {
                        ToastUtil.showToast("收藏失败！");
                    }
                });
                ToastUtil.showToast("收藏成功，已添加到\"我的收藏\"！");
            }
        }
        return true;
    }

    /**
     * 取消收藏声音/视频
     *
     * @return 取消收藏成功返回true
     */
    public boolean removeFavorStory(Story story) {
        // Deletes the local FavourStoryRelation rows that match both storyId and modeType, then
        // reports the action. No server request is made. A null story throws inside the try and
        // yields false, as does any database exception.
        try {
            EntityManager.getInstance().remove(FavourStoryRelation.class, "storyId=? and modeType=?", new String[]{String.valueOf(story.storyId), String.valueOf(story.modeType)});
            KPReport.onMediaAction(story.storyId, 5, story.modeType);//故事信息 5:取消收藏 故事类型{0，故事；1，主播}
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes many stories from the local favorites in one delete, then asks the server to
     * unfavorite each one. Stories are split by modeType into two comma-separated id lists: ids 5
     * (mode 0), 9 (mode 1) and 7 (mode 0) give "5,7" and "9". A null or empty list shows a failure
     * toast and returns false. Otherwise the method returns true, however the local delete or the
     * requests turn out.
     */
    public boolean removeFavorStoryList(ArrayList<Story> storylist) {
        if (storylist != null && storylist.size() > 0) {
            String sbId_story = null;
            String sbId_userLive = null;
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            for (Story favorStory : storylist) {
                // A story whose modeType is neither 0 nor 1 is left out of the local delete but
                // still gets a server request below.
                if (favorStory.modeType == 0) {
                    sb1.append(favorStory.storyId);
                    sb1.append(",");
                } else if (favorStory.modeType == 1) {
                    sb2.append(favorStory.storyId);
                    sb2.append(",");
                }
            }
            int sb1len = sb1.length();
            int sb2len = sb2.length();
            // A non-empty builder holds at least one digit plus a trailing comma, so a length
            // above 1 means it has ids, and deleting the last character strips that comma. An
            // empty builder leaves its id string null, and that null decides which WHERE clause is
            // used.
            if (sb1len > 1)
                sbId_story = sb1.delete(sb1len - 1, sb1len).toString();
            if (sb2len > 1)
                sbId_userLive = sb2.delete(sb2len - 1, sb2len).toString();
            try {
                boolean result = false;
                // The ids are longs appended straight into the IN list, so no selection arguments
                // are needed. When both lists are null (no mode 0 or mode 1 stories), no delete
                // runs and result stays false.
                if (sbId_story != null && sbId_userLive != null) {
                    result = EntityManager.getInstance().remove(FavourStoryRelation.class, "(storyId in (" + sbId_story + ") and modeType=0) or (storyId in (" + sbId_userLive + ") and modeType=1)", null);
                } else if (sbId_story != null && sbId_userLive == null) {
                    result = EntityManager.getInstance().remove(FavourStoryRelation.class, "(storyId in (" + sbId_story + ") and modeType=0)", null);
                } else if (sbId_story == null && sbId_userLive != null) {
                    result = EntityManager.getInstance().remove(FavourStoryRelation.class, "(storyId in (" + sbId_userLive + ") and modeType=1)", null);
                }
                // result only decides whether the removal toast appears; a failed local delete
                // does not change the return value.
                if (result) {
                    if (storylist.get(0).isAudio()) {
                        ToastUtil.showToast("已从\"我的收藏\"中移除！");
                    } else if (storylist.get(0).isBook()) {
                        ToastUtil.showToast("已从\"我的收藏\"中移除！");
                    } else {
                        ToastUtil.showToast("已从\"我的收藏\"中移除！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Server removals use the shared VolleyHttpTask instance and send one request per
            // story, ignoring both outcomes. The type follows the same audio-else-video rule as
            // favorStory.
            VolleyHttpTask task = VolleyHttpTask.getInstance();
            for (int i = 0; i < storylist.size(); i++) {
                String type;
                if (storylist.get(i).isAudio()) {
                    type = "audio";
                } else {
                    type = "video";
                }
                long storyid = storylist.get(i).storyId;
                task.getDeletFavorite(type, "" + storyid, new NetCallback<QueryFavoriteResponse>() {
                    @Override
                    public void OnSuccess(QueryFavoriteResponse result) {

                    }

                    @Override
                    public void OnError(RestfulError error) {

                    }
                });
            }

            return true;
        } else {
            ToastUtil.showToast("取消收藏失败！");
            return false;
        }
    }

    /**
     * 收藏指定Story到指定列表中
     *
     * @param story    通常是一个单选列表的声音/视频
     */
    public void addStory2FavorList(Activity activity, Story story) {
        if (AppSetting.IS_DEBUG) {
            DevelopLog.d(TAG, "将故事添加到已有的我收藏的列表中");
        }
        // A null activity or a null story shows a failure toast and returns before any report is
        // sent or any dialog is built.
        if (activity == null) {
            ToastUtil.showToast("收藏失败！");
            return;
        }
        if (story == null) {
            ToastUtil.showToast("收藏失败，故事不能为空！");
            return;
        }

        addFavorTaskReport();

        // The story is wrapped in a one-element list so that single stories and whole lists go
        // through the same folder-picker flow.
        ArrayList<Story> storylist = new ArrayList<Story>();
        storylist.add(story);
        addStoryList2FavorList(activity, storylist);
    }

    /**
     * 收藏指定Story列表到指定列表中
     *
     * @param storylist 通常故事来自：一个列表或专辑中的故事们
     */
    public void addStoryList2FavorList(Activity activity, ArrayList<Story> storylist) {
        if (AppSetting.IS_DEBUG) {
            DevelopLog.d(TAG, "将故事列表添加到已有的我收藏的列表中");
        }
        if (activity == null) {
            ToastUtil.showToast("收藏失败！");
            return;
        }
        // A null or empty list fails early, which guarantees that the storylist.get(0) calls below
        // have an element.
        if (storylist == null || storylist.size() == 0) {
            ToastUtil.showToast("收藏失败，故事列表不能为空！");
            return;
        }

        addFavorTaskReport();

        // The first story alone decides which folders are offered: audio uses the audio query,
        // book the book query, and anything else the video query. Each of these queries also
        // returns untyped folders (storyType -1).
        ArrayList<Folder> favorListFolders;
        if (storylist.get(0).isAudio()) {
            favorListFolders = getAudioFavorListFolders();
        } else if (storylist.get(0).isBook()) {
            favorListFolders = getBookFavorListFolders();
        } else {
            favorListFolders = getVideoFavorListFolders();
        }
        // A null query result is replaced with an empty list, so the dialog's adapter and its
        // new-folder header always have a list to insert into.
        if (favorListFolders == null) {
            favorListFolders = new ArrayList<Folder>();
        }
        if (activity != null) {
            // The dialog performs the actual inserts when the user picks a folder; this method
            // returns as soon as the dialog is shown.
            FavorListFolderDialog playlistDialog = new FavorListFolderDialog(activity, favorListFolders, storylist);
            playlistDialog.show();
        }
    }

    /**
     * 按ID收藏一个音频
     */
    public void addAudioFavor(String audioId, final boolean isShowToast) {
        // Sends a server-side add for the given audio id, with no local database write and no task
        // report; isShowToast only controls whether the result is toasted.
        VolleyHttpTask task = new VolleyHttpTask();
        task.postAddFavorite("audio", "" + audioId, "", "", new NetCallback<QueryFavoriteResponse>() {
            @Override
            public void OnSuccess(QueryFavoriteResponse result) {
                if (isShowToast) {
                    ToastUtil.showToast("已添加到\"我的收藏\"！");
                }
            }

            @Override
            public void OnError(RestfulError error) {
                if (isShowToast) {
                    ToastUtil.showToast("收藏失败！");
                }
            }
        });
    }

    /**
     * 按ID收藏一个视频
     */
    public void addVideoFavor(String videoId, final boolean isShowToast) {
        // Same flow as addAudioFavor but with type "video". The "" + videoId concatenation passes
        // the id string through unchanged, and a null id becomes "null".
        VolleyHttpTask task = new VolleyHttpTask();
        task.postAddFavorite("video", "" + videoId, "", "", new NetCallback<QueryFavoriteResponse>() {
            @Override
            public void OnSuccess(QueryFavoriteResponse result) {
                if (isShowToast) {
                    ToastUtil.showToast("已添加到\"我的收藏\"！");
                }
            }

            @Override
            public void OnError(RestfulError error) {
                if (isShowToast) {
                    ToastUtil.showToast("收藏失败！");
                }
            }
        });
    }

    /**
     * 收藏专辑操作
     *
     * @return 收藏成功返回true，否则返回false
     */
    public boolean addAlbumListsFavor(Album album, final boolean isShowToast) {
        // A null album shows a toast and returns false. Otherwise true is returned as soon as the
        // request is queued, before the server answers, so true does not mean the favorite was
        // stored.
        if (album == null) {
            ToastUtil.showToast("收藏失败，专辑内容为空！");
            return false;
        }

        long albumid = album.albumId;
        // The task report fires before the request and does not depend on its outcome.
        addFavorTaskReport();

        VolleyHttpTask task = new VolleyHttpTask();
        // Only the server is updated here. No Folder is created, unlike
        // addAlbumStoryList2FavorList, which builds a local album folder.
        task.postAddFavorite("album", "" + albumid, "", "", new NetCallback<QueryFavoriteResponse>() {
            @Override
            public void OnSuccess(QueryFavoriteResponse result) {
                if (isShowToast) {
                    ToastUtil.showToast("已添加到\"我的收藏\"！");
                }
            }

            @Override
            public void OnError(RestfulError error) {
                if (isShowToast) {
                    ToastUtil.showToast("收藏失败！");
                }
            }
        });

        return true;
    }

    /**
     * 取消专辑收藏操作
     */
    public void removeAlbumListsFavor(Album album) {
        // The request goes through the shared VolleyHttpTask instance and toasts on both outcomes;
        // with no return value, callers learn the result only from the toast.
        if (album == null) {
            ToastUtil.showToast("取消收藏失败！");
            return;
        }

        long albumid = album.albumId;
        VolleyHttpTask task = VolleyHttpTask.getInstance();
        task.getDeletFavorite("album", "" + albumid, new NetCallback<QueryFavoriteResponse>() {
            @Override
            public void OnSuccess(QueryFavoriteResponse result) {
                ToastUtil.showToast("取消收藏成功");
            }

            @Override
            public void OnError(RestfulError error) {
                ToastUtil.showToast("取消收藏失败");
            }
        });
    }

    /**
     * 收藏指定Story列表到指定的“我收藏的列表”中
     */
    public boolean addAlbumStoryList2FavorList(ArrayList<Story> storylist, Album album) {
        // Both checks run before the transaction begins, so an invalid call leaves the database
        // untouched.
        if (storylist == null || storylist.size() == 0) {
            ToastUtil.showToast("收藏失败，故事列表不能为空！");
            return false;
        }
        if (album == null) {
            ToastUtil.showToast("收藏失败！");
            return false;
        }
        if (AppSetting.IS_DEBUG) {
            DevelopLog.d(TAG, "将专辑【" + album.albumName + "】下的所有故事添加到我收藏的列表中。");
        }
        // The album's kind and modeType are read once. modeType feeds both the folder lookup and
        // any new folder, and isAudio is compared with a same-name folder to decide whether that
        // folder can be reused.
        boolean isAudio = album.isAudio();
        int modeType = album.modeType;
        if (AppSetting.IS_DEBUG) {
            DevelopLog.i(TAG, "故事类型:" + (modeType == 1 ? "主播" : "") + (isAudio ? "音频" : "视频"));
        }

        // One transaction covers folder creation or conversion, all story inserts and the count
        // update. Only the path that reaches setTransactionSuccessful commits, so an exception
        // midway rolls everything back and leaves no half-filled folder.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            //判断"我收藏的列表"是否有 该专辑列表
            Folder targetFolder = FolderSql.getInstance().findFolderByTargetId(1, modeType, album.albumId);
            if (targetFolder == null) {
                // This is the fallback for folders that have no id link. A folder with the album's
                // name counts as the same album only if its audio/video kind matches and its
                // picture equals the album logo URL. It is then upgraded in place with folderType
                // 1, the album's storyType and modeType, and targetId.
                targetFolder = FolderSql.getInstance().findFolderByName(album.albumName);
                if (targetFolder != null) {
                    if (targetFolder.isAudio() == isAudio && targetFolder.folderPicture != null && targetFolder.folderPicture.equals(album.getAlbumLogoUrl())) {
                        //老版本收藏过该专辑
                        targetFolder.folderType = 1;
                        targetFolder.storyType = album.storyType;
                        targetFolder.modeType = modeType;
                        targetFolder.targetId = album.albumId;
                        FolderSql.getInstance().update(targetFolder);
                        if (AppSetting.IS_DEBUG) {
                            DevelopLog.i(TAG, "老版本收藏过专辑【" + album.albumName + "】，更新folderType,storyType,modeType,targetId");
                        }
                    } else {
                        // A same-name folder that fails the match is dropped, so a fresh album
                        // folder is created instead of mixing content into it.
                        targetFolder = null;
                    }
                }

                if (targetFolder == null) {
                    //不存在该专辑，创建本地收藏夹
                    Folder folder = new Folder();
                    folder.folderName = album.albumName;
                    folder.contentCount = 0;
                    folder.folderType = 1;
                    folder.storyType = album.storyType;
                    folder.folderPicture = album.getAlbumLogoUrl();
                    folder.modeType = modeType;
                    folder.targetId = album.albumId;
                    // 插入数据库
                    folder.folderId = (int) FolderSql.getInstance().insert(folder);
                    targetFolder = folder;
                    if (AppSetting.IS_DEBUG) {
                        DevelopLog.i(TAG, "收藏的专辑列表不存在，创建新的收藏列表");
                    }
                }
                int insertCount = 0;
                for (Story story : storylist) {
                    // Each story gets its own timestamp from System.currentTimeMillis. A false
                    // result means the story was not inserted, and such a story is neither counted
                    // nor given the media report.
                    boolean result = FolderSql.getInstance().insertStoryToFolder(story, targetFolder.folderId, System.currentTimeMillis());
                    if (result) {
                        insertCount++;
                        KPReport.onMediaAction(story.storyId, 6, story.modeType);//故事信息 6:增加收藏
                    }
                    // Unlike the media report above, this report runs for every radio story
                    // regardless of the insert result.
                    if (story.isRadioStory()) {
                        //-- 事件ID:6（收藏故事）
                        KPReport.onWMAction(6L, story.uid);
                    }
                }
                // The new-item marker is bumped by 1 per call, not per story, and only if at least
                // one story was actually inserted.
                if (insertCount > 0) {
                    NewPointController.MY_FAVOUR_PLAYLIST.addNewCount(1);
                    if (AppSetting.IS_DEBUG) {
                        DevelopLog.i(TAG, "成功添加了" + insertCount + "个故事到我的收藏列表【" + album.albumName + "】");
                    }
                }
                // contentCount is recomputed from the relation rows instead of adding insertCount,
                // so it always equals the real number of stories even when some inserts were
                // refused. For example, a folder holding 3 stories that gains 2 successful inserts
                // is stored with a count of 5.
                int folderCount = FolderSql.getInstance().findStoryCountByFolderId(targetFolder.folderId);
                FolderSql.getInstance().update(targetFolder.folderId, "contentCount", String.valueOf(folderCount));
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
                ToastUtil.showToast("收藏成功，已添加到\"我的收藏列表\"！");
            } else {
                ToastUtil.showToast("已添加到\"我的收藏列表\"！");
            }
            // This point is reached on both the new and the already-favorited paths, so the task
            // report is sent in either case.
            addFavorTaskReport();
            return true;
        } catch (Exception e) {
            // Any exception shows a failure toast and returns false; the finally block then ends
            // the transaction without the success mark.
            KPLog.w(e);
            ToastUtil.showToast("收藏失败！");
            return false;
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    /**
     * 判断专辑当前是否已被收藏
     */
    public void isAlbumFavored(final Album album, NetCallback<QueryIsFavoriteResponse> callBack) {
        // album must be non-null. Its id is sent as a string under type "album", and the caller's
        // callback receives the server's answer directly, with no local lookup.
        long albumid = album.albumId;
        VolleyHttpTask task = VolleyHttpTask.getInstance();
        task.getQueryIsFavorite("album", "" + albumid, callBack);
    }

    /**
     * 判断故事当前是否已被收藏
     */
    public void isStoryFavored(final Story story, NetCallback<QueryIsFavoriteResponse> callBack) {
        // story must be non-null. The type is "audio" for audio stories and "video" for all
        // others, the same rule used when favoriting.
        long storyId = story.storyId;
        VolleyHttpTask task = VolleyHttpTask.getInstance();
        String tempType;
        if (story.isAudio()) {
            tempType = "audio";
        } else {
            tempType = "video";
        }
        task.getQueryIsFavorite(tempType, String.valueOf(storyId), callBack);
    }

    /**
     * 收藏指定Story列表到指定的“我收藏的列表”中
     */
    public boolean addCollectionStoryList2FavorList(ArrayList<Story> storylist, Collection collection) {
        // Follows the same find-or-create flow as addAlbumStoryList2FavorList, but with folderType
        // 2 and modeType fixed at 0. Unlike the album path, it sends no radio-story report. A null
        // or empty list, or a null collection, fails before any database access.
        if (storylist == null || storylist.size() == 0) {
            ToastUtil.showToast("收藏失败，故事列表不能为空！");
            return false;
        }
        if (collection == null) {
            ToastUtil.showToast("收藏失败！");
            return false;
        }
        if (AppSetting.IS_DEBUG) {
            DevelopLog.d(TAG, "将合集【" + collection.collectionName + "】下的所有故事添加到我收藏的列表中。");
        }
        boolean isAudio = collection.isAudio();
        if (AppSetting.IS_DEBUG) {
            DevelopLog.i(TAG, "故事类型:" + (isAudio ? "音频" : "视频"));
        }
        // The transaction is begun before the try, so the finally block always has a transaction
        // to end.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            //判断"我收藏的列表"是否有 该合集列表
            Folder targetFolder = FolderSql.getInstance().findFolderByTargetId(2, 0, collection.collectionId);
            if (targetFolder == null) {
                targetFolder = FolderSql.getInstance().findFolderByName(collection.collectionName);
                if (targetFolder != null) {
                    // A same-name folder is adopted only if both its audio/video kind and its
                    // picture URL match the collection; it is then rewritten in place as a
                    // collection folder.
                    if (targetFolder.isAudio() == isAudio && targetFolder.folderPicture != null && targetFolder.folderPicture.equals(collection.getCollectionLogoUrl())) {
                        //老版本收藏过该合集
                        targetFolder.folderType = 2;
                        targetFolder.storyType = collection.storyType;
                        targetFolder.modeType = 0;
                        targetFolder.targetId = collection.collectionId;
                        FolderSql.getInstance().update(targetFolder);
                        if (AppSetting.IS_DEBUG) {
                            DevelopLog.i(TAG, "老版本收藏过合集【" + collection.collectionName + "】，更新folderType,storyType,modeType,targetId");
                        }
                    } else {
                        targetFolder = null;
                    }
                }

                if (targetFolder == null) {
                    //不存在该合集，创建本地收藏夹
                    Folder folder = new Folder();
                    folder.folderName = collection.collectionName;
                    folder.contentCount = 0;
                    folder.folderType = 2;
                    folder.storyType = collection.storyType;
                    folder.folderPicture = collection.getCollectionLogoUrl();
                    folder.modeType = 0;
                    folder.targetId = collection.collectionId;
                    // 插入数据库
                    folder.folderId = (int) FolderSql.getInstance().insert(folder);
                    targetFolder = folder;
                    if (AppSetting.IS_DEBUG) {
                        DevelopLog.i(TAG, "收藏的合集列表不存在，创建新的收藏列表");
                    }
                }
                int insertCount = 0;
                for (Story story : storylist) {
                    boolean result = FolderSql.getInstance().insertStoryToFolder(story, targetFolder.folderId, System.currentTimeMillis());
                    if (result) {
                        insertCount++;
                        
                        KPReport.onMediaAction(story.storyId, 6, story.modeType);//故事信息 6:增加收藏
                    }
                }
                if (insertCount > 0) {
                    NewPointController.MY_FAVOUR_PLAYLIST.addNewCount(1);
                    if (AppSetting.IS_DEBUG) {
                        DevelopLog.i(TAG, "成功添加了" + insertCount + "个故事到我收藏的列表【" + collection.collectionName + "】");
                    }

                }
                // The count is recomputed from the relation rows rather than incremented, just as
                // in the album path.
                int folderCount = FolderSql.getInstance().findStoryCountByFolderId(targetFolder.folderId);
                FolderSql.getInstance().update(targetFolder.folderId, "contentCount", String.valueOf(folderCount));
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
                ToastUtil.showToast("收藏成功，已添加到\"我收藏的列表\"！");
            } else {
                ToastUtil.showToast("已添加到\"我收藏的列表\"！");
            }
            addFavorTaskReport();
            return true;
        } catch (Exception e) {
            KPLog.w(e);
            ToastUtil.showToast("收藏失败！");
            return false;
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    /**
     * 判断合集当前是否已被收藏
     */
    public boolean isCollectionFavored(Collection collection) {
        // This is a purely local check with no server request. A folder found with the same lookup
        // arguments that addCollectionStoryList2FavorList uses counts as favorited. collection
        // must be non-null.
        Folder targetFolder = FolderSql.getInstance().findFolderByTargetId(2, 0, collection.collectionId);
        if (targetFolder != null)
            return true;

        return false;
    }

    /**
     * 收藏指定Story列表到指定的“我收藏的列表”中
     *
     * @param favorListName    收藏列表的列表名称
     * @param favorListIconUrl 收藏列表的图标
     */
    public boolean addStoryList2FavorList(ArrayList<Story> storylist, String favorListName, String favorListIconUrl) {
        // Input is validated before the transaction opens. A name that is blank after trimming is
        // rejected, so "   " fails, while " A " is accepted and stored untrimmed.
        if (storylist == null || storylist.size() == 0) {
            ToastUtil.showToast("收藏失败，故事列表不能为空！");
            return false;
        }
        if (favorListName == null || favorListName.trim().length() == 0) {
            ToastUtil.showToast("收藏失败");
            return false;
        }
        if (AppSetting.IS_DEBUG) {
            DevelopLog.d(TAG, "将故事集合添加到我收藏的列表中。");
        }
        // The first story decides the list's audio/video kind, its storyType and, when no icon URL
        // is given, its picture.
        boolean isAudio = storylist.get(0).isAudio();
        if (AppSetting.IS_DEBUG) {
            DevelopLog.i(TAG, "故事类型:" + (isAudio ? "音频" : "视频"));
        }

        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            //判断"我收藏的列表"是否有该名称的列表
            Folder targetFolder = FolderSql.getInstance().findFolderByName(favorListName);
            if (targetFolder != null) {
                if (targetFolder.isAudio() == isAudio) {
                    targetFolder.folderType = 5;
                    targetFolder.storyType = storylist.get(0).storyType;
                    targetFolder.modeType = -1;
                    targetFolder.targetId = 0;
                    // An existing picture is kept. Only an empty one is filled, preferring
                    // favorListIconUrl and falling back to the first story's icon.
                    if (TextUtils.isEmpty(targetFolder.folderPicture)) {
                        targetFolder.folderPicture = TextUtils.isEmpty(favorListIconUrl) ? storylist.get(0).getItemIconUrl() : favorListIconUrl;
                    }
                    FolderSql.getInstance().update(targetFolder);
                    if (AppSetting.IS_DEBUG) {
                        DevelopLog.i(TAG, "我收藏的列表【" + favorListName + "】已存在");
                    }
                } else {
                    // A same-name folder of the other kind is ignored, so a second folder with the
                    // same name is created below.
                    targetFolder = null;
                }
            }

            if (targetFolder == null) {
                //不存在该列表，创建本地收藏夹
                Folder folder = new Folder();
                folder.folderName = favorListName;
                folder.contentCount = 0;
                folder.folderType = 5;
                folder.storyType = storylist.get(0).storyType;
                folder.folderPicture = TextUtils.isEmpty(favorListIconUrl) ? storylist.get(0).getItemIconUrl() : favorListIconUrl;
                folder.modeType = -1;
                folder.targetId = 0;
                // 插入数据库
                folder.folderId = (int) FolderSql.getInstance().insert(folder);
                targetFolder = folder;
                if (AppSetting.IS_DEBUG) {
                    DevelopLog.i(TAG, "收藏的列表不存在，创建新的收藏列表");
                }
            }
            // Every story is offered to the folder whether or not the folder was just created.
            // There is no already-favorited early exit here, so repeat calls run the inserts again
            // and rely on insertStoryToFolder's result to decide what counts as added.
            int insertCount = 0;
            for (Story story : storylist) {
                boolean result = FolderSql.getInstance().insertStoryToFolder(story, targetFolder.folderId, System.currentTimeMillis());
                if (result) {
                    insertCount++;
                    KPReport.onMediaAction(story.storyId, 6, story.modeType);//故事信息 6:增加收藏
                }
            }
            if (insertCount > 0) {
                NewPointController.MY_FAVOUR_PLAYLIST.addNewCount(1);
                if (AppSetting.IS_DEBUG) {
                    DevelopLog.i(TAG, "成功添加了" + insertCount + "个故事到我收藏的列表【" + favorListName + "】");
                }
            }
            int folderCount = FolderSql.getInstance().findStoryCountByFolderId(targetFolder.folderId);
            FolderSql.getInstance().update(targetFolder.folderId, "contentCount", String.valueOf(folderCount));
            // The transaction is marked successful only after the recount has been written; the
            // success toast names the list.
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
            ToastUtil.showToast("收藏成功，已添加到列表《" + favorListName + "》中！");
            return true;
        } catch (Exception e) {
            KPLog.w(e);
            ToastUtil.showToast("收藏失败！");
            return false;
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    /**
     * 判断收藏列表当前是否已被收藏
     */
    public boolean isFavorListFavored(String favorListName, boolean isAudio) {
        // A local lookup by name only; a folder with this name but the other audio/video kind
        // counts as not favorited.
        Folder targetFolder = FolderSql.getInstance().findFolderByName(favorListName);
        if (targetFolder != null && targetFolder.isAudio() == isAudio)
            return true;

        return false;
    }

    /**
     * 从收藏列表中移除指定Story
     */
    public boolean removeStoryFromFavorList(Story story, Folder targetFolder) {
        // The delete, the recount and the optional reset share one transaction. A false remove
        // result ends the transaction without the success mark, shows a toast and returns false.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            // The relation row must match the story id, its modeType and this folder, so the same
            // story in another folder, or with another modeType, is left untouched.
            boolean result = EntityManager.getInstance().remove(FolderStoryRelation.class, "storyId=? and folderId=? and modeType=?",
                    new String[]{String.valueOf(story.storyId), String.valueOf(targetFolder.folderId), String.valueOf(story.modeType)});
            if (result) {
                //判断该Folder中是否还有故事，没有是重置Folder的属性值
                int folderCount = FolderSql.getInstance().findStoryCountByFolderId(targetFolder.folderId);
                FolderSql.getInstance().update(targetFolder.folderId, "contentCount", String.valueOf(folderCount));
                // Once the folder is empty, it is reset to an untyped custom list, which lets it
                // accept any kind of story next time and makes it appear in every folder query.
                if (folderCount <= 0) {
                    resetFavorListProperty(targetFolder.folderId);
                }
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
                KPReport.onMediaAction(story.storyId, 7, story.modeType);//故事信息 7:取消收藏
                ToastUtil.showToast("删除成功，已从列表《" + targetFolder.folderName + "》中移除！");
                return true;
            } else {
                ToastUtil.showToast("删除失败");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("删除失败");
            return false;
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    /**
     * 从收藏列表中移除指定Story列表
     */
    public boolean removeStoryListFromFavorList(ArrayList<Story> storylist, Folder targetFolder) {
        // Splits ids by modeType the same way as removeFavorStoryList, but the delete is also
        // limited to targetFolder through a bound folderId argument. Stories whose modeType is
        // neither 0 nor 1 produce no clause; if every story is like that, no delete runs and the
        // failure toast is shown.
        if (storylist != null && storylist.size() > 0) {
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                boolean result = false;

                String sbId_story = null;
                String sbId_userLive = null;
                StringBuilder sb1 = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                for (Story favorStory : storylist) {
                    if (favorStory.modeType == 0) {
                        sb1.append(favorStory.storyId);
                        sb1.append(",");
                    } else if (favorStory.modeType == 1) {
                        sb2.append(favorStory.storyId);
                        sb2.append(",");
                    }
                }
                int sb1len = sb1.length();
                int sb2len = sb2.length();
                if (sb1len > 1)
                    sbId_story = sb1.delete(sb1len - 1, sb1len).toString();
                if (sb2len > 1)
                    sbId_userLive = sb2.delete(sb2len - 1, sb2len).toString();
                // In the combined clause the folderId condition sits outside the parentheses, so
                // it applies to both id lists. With "5,7" and "9", only ids 5 and 7 with mode 0
                // and id 9 with mode 1 are deleted, and only in this folder.
                if (sbId_story != null && sbId_userLive != null) {
                    result = EntityManager.getInstance().remove(FolderStoryRelation.class,
                            "folderId=? and ((storyId in (" + sbId_story + ") and modeType=0) or (storyId in (" + sbId_userLive + ") and modeType=1))", new String[]{String.valueOf(targetFolder.folderId)});
                } else if (sbId_story != null && sbId_userLive == null) {
                    result = EntityManager.getInstance().remove(FolderStoryRelation.class,
                            "storyId in (" + sbId_story + ") and modeType=0 and folderId=?", new String[]{String.valueOf(targetFolder.folderId)});
                } else if (sbId_story == null && sbId_userLive != null) {
                    result = EntityManager.getInstance().remove(FolderStoryRelation.class,
                            "storyId in (" + sbId_userLive + ") and modeType=1 and folderId=?", new String[]{String.valueOf(targetFolder.folderId)});
                }

                // Applies the same recount and empty-folder reset as the single-story removal; no
                // per-story action report is sent here.
                if (result) {
                    //判断该Folder中是否还有故事，没有是重置Folder的属性值
                    int folderCount = FolderSql.getInstance().findStoryCountByFolderId(targetFolder.folderId);
                    FolderSql.getInstance().update(targetFolder.folderId, "contentCount", String.valueOf(folderCount));
                    if (folderCount <= 0) {
                        resetFavorListProperty(targetFolder.folderId);
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                    ToastUtil.showToast("删除成功，已从列表《" + targetFolder.folderName + "》中移除！");
                    return true;
                } else {
                    ToastUtil.showToast("删除失败！");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("删除失败！");
                return false;
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        } else {
            ToastUtil.showToast("删除失败！");
            return false;
        }

    }


    /**
     * Returns a folder to its blank state: storyType and modeType -1, a count of zero, no target,
     * no picture and folderType 5. These storyType and folderType values match those of a newly
     * created custom list. The removal methods call this inside their own transactions once a
     * folder holds no stories.
     */
    public void resetFavorListProperty(int folderId) {
        if (AppSetting.IS_DEBUG) {
            DevelopLog.d(TAG, "重置我收藏列表的属性 列表ID:" + folderId);
        }
        FolderSql.getInstance().update(folderId, "storyType", "-1", "modeType", "-1", "contentCount", "0", "targetId", "0", "folderPicture", "", "folderType", String.valueOf(5));
    }

    /**
     * Returns every folder except those with storyType 3 or 103, highest folderId first; untyped
     * folders (-1) are included.
     */
    public ArrayList<Folder> getAllFavorListFolders() {
        ArrayList<Folder> favorListFolders = (ArrayList<Folder>) EntityManager.getInstance().
                query(Folder.class, null, "storyType != ? and storyType != ?", new String[]{String.valueOf(3), String.valueOf(103)}, null, null, "folderId desc");
        return favorListFolders;
    }

    /**
     * Returns folders with storyType 0 or 100 plus untyped ones, highest folderId first; offered
     * when the first story to add is audio.
     */
    public ArrayList<Folder> getAudioFavorListFolders() {
        ArrayList<Folder> favorListFolders = (ArrayList<Folder>) EntityManager.getInstance().
                query(Folder.class, null, "storyType = ? or storyType = ? or storyType = ?", new String[]{String.valueOf(0), String.valueOf(100), String.valueOf(-1)}, null, null, "folderId desc");
        return favorListFolders;
    }

    /**
     * Returns folders with storyType 3 or 103 plus untyped ones; offered when the first story is a
     * book.
     */
    public ArrayList<Folder> getBookFavorListFolders() {
        ArrayList<Folder> favorListFolders = (ArrayList<Folder>) EntityManager.getInstance().
                query(Folder.class, null, "storyType = ? or storyType = ? or storyType = ?", new String[]{String.valueOf(3), String.valueOf(103), String.valueOf(-1)}, null, null, "folderId desc");
        return favorListFolders;
    }

    /**
     * Returns every folder except those with storyType 1 or 101; untyped folders are included,
     * since -1 matches neither value.
     */
    public ArrayList<Folder> getUnVideoFavorListFolders() {
        ArrayList<Folder> favorListFolders = (ArrayList<Folder>) EntityManager.getInstance().
                query(Folder.class, null, "storyType != ? and storyType != ?", new String[]{String.valueOf(1), String.valueOf(101)}, null, null, "folderId desc");
        return favorListFolders;
    }

    /**
     * Returns folders with storyType 1 or 101 plus untyped ones; addStoryList2FavorList uses this
     * for stories that are neither audio nor book.
     */
    public ArrayList<Folder> getVideoFavorListFolders() {
        ArrayList<Folder> favorListFolders = (ArrayList<Folder>) EntityManager.getInstance().
                query(Folder.class, null, "storyType = ? or storyType = ? or storyType = ?", new String[]{String.valueOf(1), String.valueOf(101), String.valueOf(-1)}, null, null, "folderId desc");
        return favorListFolders;
    }


    /**
     * 获取收藏列表的总数
     */
    public int getFavorListTotalCount() {
        // Counts all Folder rows with no filter; createFavorListFolder uses this count to enforce
        // its limit of 100 lists.
        return EntityManager.getInstance().queryCount(Folder.class, "folderId", null, null, null, null);
    }

    /**
     * 获取收藏的故事的总数
     */
    public int getFavorStoryTotalCount() {
        // A COUNT query returns exactly one row even when nothing matches, so reading column 0
        // after moveToFirst yields 0 rather than failing; a null cursor also gives 0.
        String sql = "select count(relationId) from FavourStoryRelation where isFavour = 1";
        Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, null);
        if (iCur != null) {
            iCur.moveToFirst();
            int row = iCur.getInt(0);
            iCur.close();
            return row;
        }
        return 0;
    }


    public int getFavorAudioStoryCount() {
        // Uses the same counting pattern, restricted to storyType 0 or 100, the values the audio
        // folder query uses.
        String sql = "select count(relationId) from FavourStoryRelation where isFavour = 1 and (storyType = ? or storyType = ?)";
        Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, new String[]{String.valueOf(0), String.valueOf(100)});
        if (iCur != null) {
            iCur.moveToFirst();
            int row = iCur.getInt(0);
            iCur.close();
            return row;
        }
        return 0;
    }

    public int getFavorVideoStoryCount() {
        // Counts only storyType 1 or 101, matching the video folder query.
        String sql = "select count(relationId) from FavourStoryRelation where isFavour = 1 and (storyType = ? or storyType = ?)";
        Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, new String[]{String.valueOf(1), String.valueOf(101)});
        if (iCur != null) {
            iCur.moveToFirst();
            int row = iCur.getInt(0);
            iCur.close();
            return row;
        }
        return 0;
    }

    /**
     * 删除收藏列表及其中的全部故事
     */
    public boolean deleteFavorListFolder(Folder folder) {
        // The folder row and all its FolderStoryRelation rows are deleted together. If either step
        // throws, the transaction is not marked successful and neither deletion is kept.
        EntityManager.getInstance().getWriter().beginTransaction();
        try {
            // folder must be non-null; removeByUnique deletes the row by the folder's id.
            EntityManager.getInstance().removeByUnique(Folder.class, folder.folderId);
            // 删除文件夹中的所有内容
            EntityManager.getInstance().remove(FolderStoryRelation.class,
                    "folderId=?", new String[]{String.valueOf(folder.folderId)});
            EntityManager.getInstance().getWriter().setTransactionSuccessful();
            ToastUtil.showToast("删除成功！");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("删除失败");
            return false;
        } finally {
            EntityManager.getInstance().getWriter().endTransaction();
        }
    }

    /**
     * 创建收藏列表文件夹
     */
    public void createFavorListFolder(Context context, String newFolderName, final OnCreateFavorListFolderListener listener) {
        // A null context does nothing at all and never calls the listener. Otherwise the name
        // dialog opens prefilled with newFolderName, and the checks and the insert run when the
        // user confirms.
        if (context != null) {
            final ResetNameDialog dialog = new ResetNameDialog(context, new ResetNameDialog.ResetNameDialogListener() {
                @Override
                public void onSetName(String name, Object extraData, ResetNameDialog dialog) {
                    try {
                        // An empty name and a full quota each report through both the listener and
                        // a toast; an exception reports only through the listener.
                        if (TextUtils.isEmpty(name)) {
                            if (listener != null) {
                                listener.onFailed("新建列表失败，名称不能为空！");
                            }
                            ToastUtil.showToast("新建列表失败，名称不能为空！");
                            return;
                        }
                        int listCount = getFavorListTotalCount();
                        // The limit counts folders of every kind: with 99 existing folders one
                        // more can be created, and with 100 the request is refused.
                        if (listCount >= 100) {
                            if (listener != null) {
                                listener.onFailed("新建列表失败，\"我收藏的列表\"的上限为100个！");
                            }
                            ToastUtil.showToast("新建列表失败，\"我收藏的列表\"的上限为100个！");
                            return;
                        }
                        // A new list starts as an untyped custom folder (storyType -1, folderType
                        // 5) with no picture, so it appears in every folder query until stories
                        // are added.
                        Folder folder = new Folder();
                        folder.folderName = name;
                        folder.contentCount = 0;
                        folder.folderType = 5;
                        folder.storyType = -1;
                        // The insert's row id is narrowed to int and written back, so the listener
                        // receives a folder it can use as a target.
                        folder.folderId = (int) FolderSql.getInstance().insert(folder);
                        ToastUtil.showToast("新建列表《" + name + "》成功！");
                        if (listener != null) {
                            listener.onSuccess(folder);
                        }
                    } catch (Exception e) {
                        if (listener != null)
                            listener.onFailed("新建列表失败！");
                    }
                }
            }, newFolderName, null);
            dialog.setInfo("新建列表");
            dialog.setHint("列表名称").setName(newFolderName);
            dialog.show();
        }

    }

    public interface OnCreateFavorListFolderListener {
        public void onFailed(String errMsg);

        public void onSuccess(Folder newFolder);
    }

    /**
     * 重命名列表文件夹
     */
    public void renameFavorListFolder(Context context, final Folder folder, String name, final OnRenameFavorListFolderListener listener) {
        // When context is non-null, folder must be non-null, because its name is read while the
        // dialog is built. The folder is handed to the dialog as its last argument, and the
        // callback casts the extraData it receives back to Folder.
        if (context != null) {
            final ResetNameDialog dialog = new ResetNameDialog(context, new ResetNameDialog.ResetNameDialogListener() {
                @Override
                public void onSetName(String reName, Object extraData, ResetNameDialog dialog) {
                    Folder currFolder = (Folder) extraData;
                    try {
                        if (currFolder == null) {
                            if (listener != null) {
                                listener.onFailed("重命名列表失败！");
                            }
                            ToastUtil.showToast("重命名列表失败！");
                            return;
                        }
                        if (TextUtils.isEmpty(reName)) {
                            if (listener != null) {
                                listener.onFailed("重命名列表失败，名称不能为空！");
                            }
                            ToastUtil.showToast("重命名列表失败，名称不能为空！");
                            return;
                        }

                        // The database row is renamed first. The toast then quotes the old name
                        // still held in currFolder, and only after that is the in-memory name
                        // updated; reversing the last two steps would show the new name twice.
                        FolderSql.getInstance().update(currFolder.folderId, "folderName", reName);
                        ToastUtil.showToast("已将列表《" + currFolder.folderName + "》重命名为《" + reName + "》");
                        currFolder.folderName = reName;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } catch (Exception e) {
                        // An exception is reported through e.getMessage(), which may be null, and
                        // shows no toast.
                        if (listener != null)
                            listener.onFailed(e.getMessage());
                    }
                }
            }, folder.folderName, folder);
            dialog.setInfo("重命名列表");
            dialog.setHint("列表名称").setName(folder.folderName);
            dialog.show();
        }
    }

    public interface OnRenameFavorListFolderListener {
        public void onFailed(String errMsg);

        public void onSuccess();
    }


    /**
     * 初始化收藏列表：按实际故事数校正各列表的contentCount与storyType
     */
    public static void initFavorListData() {
        // The correction runs only until the flag is stored. The flag is written only after the
        // loop completes, and an exception is swallowed without setting it, so the correction runs
        // again on the next call.
        boolean isInit = SharedPreferencesUtil.getBoolean("key_favor_data_is_init", false);
        if (!isInit) {
            ArrayList<Folder> favorlistFolders = (ArrayList<Folder>) EntityManager.getInstance().
                    query(Folder.class, null, null, null, null, null, "folderId desc");
            EntityManager.getInstance().getWriter().beginTransaction();
            try {
                for (Folder folder : favorlistFolders) {
                    int folderCount = FolderSql.getInstance().findStoryCountByFolderId(folder.folderId);
                    // Each folder's stored contentCount is compared with its real relation count.
                    // When the stored count is 0 and storyType is not -1, storyType is also forced
                    // to -1. For example, stored 0, storyType 0 and real count 3 writes
                    // contentCount 3 and storyType -1, while stored 2 and real count 3 writes only
                    // contentCount 3.
                    if (folder.contentCount != folderCount) {
                        if (folder.contentCount == 0 && folder.storyType != -1) {
                            FolderSql.getInstance().update(folder.folderId, "contentCount", String.valueOf(folderCount), "storyType", String.valueOf(-1));
                        } else {
                            FolderSql.getInstance().update(folder.folderId, "contentCount", String.valueOf(folderCount));
                        }
                    } else {
                        // The counts already agree here; only a zero-count folder that still has a
                        // type is made untyped, and all other folders are left alone.
                        if (folder.contentCount == 0 && folder.storyType != -1) {
                            FolderSql.getInstance().update(folder.folderId, "storyType", String.valueOf(-1));
                        }
                    }
                }
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
                // The flag is stored before endTransaction commits the updates.
                SharedPreferencesUtil.putBoolean("key_favor_data_is_init", true);
            } catch (Exception e) {
            } finally {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }
    }

    /**
     * 我收藏的列表Dialog
     */
    private class FavorListFolderDialog extends Dialog implements View.OnClickListener {

        /**
         * The activity that hosts the dialog; it is also passed to createFavorListFolder and to
         * the adapter.
         */
        private Activity mContext;
        /**
         * The same list object the adapter displays, so a folder added to it appears after
         * notifyDataSetChanged.
         */
        private ArrayList<Folder> folders;
        /**
         * The stories to add; they are only read when a folder row is tapped.
         */
        private ArrayList<Story> stories;
        private KPRefreshListView folderListView;
        private CustomPlaylistDialogAdapter folderListViewAdapter;

        /**
         * Builds a titleless dialog with the platform Theme_Light style, with the add-folder
         * button as a list header above the folder rows.
         */
        public FavorListFolderDialog(Activity context, ArrayList<Folder> folderList, ArrayList<Story> storieList) {
            super(context, android.R.style.Theme_Light);
            // requestWindowFeature has to be called before setContentView, which is why it runs
            // first here.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setWindowAnimations(R.style.dialogTransRight);
            mContext = context;
            folders = folderList;
            stories = storieList;

            setContentView(R.layout.dialog_customstory_list);
            findViewById(R.id.c_BtnBack).setOnClickListener(this);

            folderListView = (KPRefreshListView) findViewById(R.id.listview);
            View addFolderView = LayoutInflater.from(mContext).inflate(R.layout.listitem_custom_playlist_footer, null);
            Button uBtn = (Button) addFolderView.findViewById(R.id.c_AddBtn);
            // 文本末尾的空格位置替换为添加图标
            SpannableString ss = new SpannableString("新建我收藏的列表  ");
            VerticalImageSpan vai = new VerticalImageSpan(getContext(), R.drawable.icon_add_playlist);
            // The range from length-1 to length covers exactly the final character.
            ss.setSpan(vai, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            uBtn.setText(ss);
            uBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the name dialog with an empty name. On success the new folder goes to
                    // index 0, matching the highest-folderId-first order of the folder queries;
                    // onFailed does nothing here.
                    getInstance().createFavorListFolder(mContext, "", new OnCreateFavorListFolderListener() {
                        @Override
                        public void onSuccess(Folder newFolder) {
                            folders.add(0, newFolder);
                            folderListViewAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String errMsg) {

                        }
                    });
                }
            });
            // Because the header row is part of the list, item positions include it, so taps are
            // resolved through parent.getItemAtPosition rather than by indexing folders directly.
            folderListView.addHeaderView(addFolderView);
            CustomPlaylistDialogAdapter adapter = new CustomPlaylistDialogAdapter(mContext, folders);
            folderListViewAdapter = adapter;
            folderListView.setAdapter(folderListViewAdapter);
            folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap that does not resolve to a Folder yields null and ends at the failure
                    // toast below.
                    Folder folder = (Folder) parent.getItemAtPosition(position);
                    if (stories == null || stories.size() == 0) {
                        ToastUtil.showToast("添加失败，故事列表不能为空！");
                        return;
                    }
                    if (folder == null) {
                        ToastUtil.showToast("添加失败");
                        return;
                    }
                    if (AppSetting.IS_DEBUG) {
                        DevelopLog.d(TAG, "将故事列表添加到我收藏的列表【" + folder.folderName + "】中。");
                    }
                    EntityManager.getInstance().getWriter().beginTransaction();
                    try {
                        int insertCount = 0;
                        String newFavorPic = null;
                        boolean isAudio = stories.get(0).isAudio();
                        // An untyped folder takes the first story's storyType in the database,
                        // while the folder object itself keeps -1.
                        if (folder.storyType == -1) {
                            int storyType = stories.get(0).storyType;
                            FolderSql.getInstance().update(folder.folderId, "storyType", String.valueOf(storyType));
                        }
                        for (Story story : stories) {
                            // Keeps the first non-empty icon URL found among the stories, checked
                            // in list order.
                            if (TextUtils.isEmpty(newFavorPic)) {
                                newFavorPic = story.getItemIconUrl();
                            }
                            boolean result = FolderSql.getInstance().insertStoryToFolder(story, folder.folderId, System.currentTimeMillis());
                            if (result) {
                                insertCount++;
                                KPReport.onMediaAction(story.storyId, 6, story.modeType);//故事信息 6:增加收藏
                            }
                            // Sent for every radio story, even when the insert returned false.
                            if (story.isRadioStory()) {
                                //-- 事件ID:6（收藏故事）
                                KPReport.onWMAction(6L, story.uid);
                            }
                        }
                        if (insertCount > 0) {
                            NewPointController.MY_FAVOUR_PLAYLIST.addNewCount(1);
                            if (AppSetting.IS_DEBUG) {
                                DevelopLog.i(TAG, "成功添加了" + insertCount + "个故事到我收藏的列表【" + folder.folderName + "】");
                            }
                        }
                        int folderCount = FolderSql.getInstance().findStoryCountByFolderId(folder.folderId);
                        // The picture is written only when the folder has none, so an existing
                        // cover is never replaced; the count is recomputed from the relation rows
                        // in either case.
                        if (TextUtils.isEmpty(folder.folderPicture) && !TextUtils.isEmpty(newFavorPic)) {
                            FolderSql.getInstance().update(folder.folderId, "contentCount", String.valueOf(folderCount), "folderPicture", newFavorPic);
                        } else {
                            FolderSql.getInstance().update(folder.folderId, "contentCount", String.valueOf(folderCount));
                        }
                        EntityManager.getInstance().getWriter().setTransactionSuccessful();
                        ToastUtil.showToast("添加成功，已添加到列表\r\n《" + folder.folderName + "》中！");
                    } catch (Exception e) {
                        KPLog.w(e);
                        ToastUtil.showToast("添加失败");
                    } finally {
                        EntityManager.getInstance().getWriter().endTransaction();
                    }
                    // The dialog is dismissed after both success and failure.
                    dismiss();
                }
            });
        }

        @Override
        public void show() {
            // Any exception from showing the window is swallowed, so a failed show leaves the
            // dialog hidden instead of throwing to the caller.
            try {
                super.show();
            } catch (Exception e) {
            }
        }

        @Override
        public void onClick(View v) {
            // Only the back button is registered with this listener.
            switch (v.getId()) {
                case R.id.c_BtnBack:
                    dismiss();
                    break;
            }
        }

        @Override
        public void dismiss() {
            try {
                // Dismissal is skipped when there is no window, and any exception from it is
                // swallowed.
                if (getWindow() != null)
                    super.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 上报收藏任务完成
     */
    private void addFavorTaskReport() {
        // Builds the report request with task code 8 and sends it asynchronously; its result is
        // never observed.
        ReportTaskRequest request = new ReportTaskRequest(8);
        request.excuteAsync();
    }
}
