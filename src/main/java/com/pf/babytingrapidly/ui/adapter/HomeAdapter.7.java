package com.pf.babytingrapidly.ui.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.CollectionSql;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.UpdateHistorySql;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.WebViewForBaichuanActivity;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.CollectionStoryFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener {
    private String mVisitPath = "";

    static class HomeItemData {
        public HomeItemData(int iType, HomeItem iItem, Object iData) {
            mType = iType;
            mItem = iItem;
            mData = iData;
        }

        public int mType;
        public HomeItem mItem;
        public Object mData;
    }

    class AttentionHostViewHolder implements View.OnClickListener {
        public ImageView mUserIcon;
        public ImageView mStoryIcon;
        public TextView mUserName;
        public TextView mUserDesc;
        public TextView mStoryName;
        public View mStoryView;
        public KPCheckBox mPlay;
        public View mPlayBg;

        public HomeItemRelation mHomeData;
        public HomeItem mHomeItem;
        @Override
        public void onClick(View v) {
            // The click is reported before the null check, so it is sent even when no home item is
            // bound.
            reportWSDClick(mHomeItem, 0);
            if(mHomeItem == null)
                return;
            UmengReport.onEvent("首页_" + mHomeItem.title);
            if (mHomeItem.id > 0) {
                // The play module id is the home item id offset by 2000000, e.g. item 15 reports
                // module 2000015; non-positive ids report nothing.
                KPOperationStatReport.setPlayModule((int) mHomeItem.id + 2000000);
            }
            switch (v.getId()) {
                case R.id.user_icon:
                case R.id.user_name:
                    ((BabyTingActivity)mActivity).startFragment(WMUserDetailFragment.newInstance(mHomeData.dataId, mVisitPath + "-" + mHomeItem.title));
                    break;
                case R.id.play_btn: {
                    // Only toggles when the focused audio client has type 2, the player is
                    // prepared, and the current item is this row's story; otherwise playback is
                    // started fresh from the relation list below.
                    if(getFucosType() == 2 && StoryPlayController.getInstance().isPrepare()
                            && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), mHomeData.subId, mHomeData.modeType)) {
                        if(StoryPlayController.getInstance().getClient().isPlaying())
                            StoryPlayController.getInstance().getClient().pause();
                        else
                            StoryPlayController.getInstance().getClient().start();
                        UmengReport.onEvent("53002", String.valueOf(mHomeItem.id));
                        return;
                    }
                    // The start index is the position of this row's subId in the item's sub-items;
                    // -1 means the story is not in the list and nothing is played.
                    int aStartIndex = findIndex(mHomeData.subId, mHomeItem.mSubItems);
                    if (aStartIndex > -1) {
                        // The index from mSubItems is used against the stories loaded from the
                        // database, so both lists are assumed to share the same order; the size
                        // check skips playback when the query returns fewer stories.
                        ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeRelationSubId(mHomeItem.id, 1, mHomeItem.count);
                        if (iStories != null && aStartIndex < iStories.size()) {
                            // The final false keeps the player screen closed; the story_view
                            // branch passes true so a tap on the card opens it.
                            StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories.get(aStartIndex), iStories, true, false);
                            UmengReport.onEvent("53002", String.valueOf(mHomeItem.id));
                        }
                    }
                }
                break;
                case R.id.story_view: {
                    if (getFucosType() == 2 && StoryPlayController.getInstance().isPrepare()
                            && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), mHomeData.subId, mHomeData.modeType)) {
                        if (!StoryPlayController.getInstance().getClient().isPlaying())
                            StoryPlayController.getInstance().getClient().start();
                        StoryPlayController.showAudioPlayingView(mActivity);
                        UmengReport.onEvent("53003", String.valueOf(mHomeItem.id));
                        return;
                    }
                    int aStartIndex = findIndex(mHomeData.subId, mHomeItem.mSubItems);
                    if (aStartIndex > -1) {
                        ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeRelationSubId(mHomeItem.id, 1, mHomeItem.count);
                        if (iStories != null && aStartIndex < iStories.size()) {
                            StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories.get(aStartIndex), iStories, true, true);
                            UmengReport.onEvent("53003", String.valueOf(mHomeItem.id));
                        }
                    }
                }
                break;
            }
        }

        /**
         * Matches on subId only; the SmallTipsHolder version also compares modeType.
         */
        private int findIndex(long aTarId, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).subId)
                        return i;
                }
            }
            return -1;
        }
    }

    class CycleBlockViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;

        public HomeItemData mData;

        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);

            // mData.mData is expected to hold an ArrayList<HomeBlock> for this block type; another
            // list type fails the cast here.
            HomeBlock iCommon = ((ArrayList<HomeBlock>) mData.mData).get(position);

            BannerSkipController.babytingAction(new BannerSkipController.
                    JumpAction(iCommon.link, iCommon.title),
                    mActivity, mVisitPath + "-" + mData.mItem.title);
        }
    }

    class SmallTipsHolder implements View.OnClickListener {
        public HomeItemData mData;
        public int mType;
        private int mIndex;
        @Override
        public void onClick(View v) {
            // Counted for new users on every tap, including taps that only toggle pause.
            if(HttpManager.getInstance().isNewUser())
                UmengReport.onEvent("newpage_allclick");
            boolean startPlayView = true;
            switch (v.getId()) {
                // The play/pause button always targets the first entry and does not open the
                // player screen.
                case R.id.btn_play_pause:
                    mIndex = 0;
                    startPlayView = false;
                    break;
                case R.id.item:
                    // Item views carry their list position as an Integer tag; a view without that
                    // tag fails the cast.
                    mIndex = (Integer) v.getTag();
                    break;
            }
            reportWSDClick(mData, mIndex);
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) mData.mData).get(mIndex);

            // The story ids of every entry in this block, used to recognise whether the current
            // play list is this block.
            ArrayList<Long> storyIdList = new ArrayList<Long>();
            for (HomeItemRelation relation : ((ArrayList<HomeItemRelation>) mData.mData)) {
                storyIdList.add(relation.dataId);
            }

            if (mData.mItem != null) {
                long iTarId = -1;
                int iTarType = 0;
                HashMap<String, String> map = new HashMap<String, String>();
                //访问pindao
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("home_column", map);

                // mData was already dereferenced above, so this test always passes here.
                if (mData != null) {
                    iTarId = iCommon.dataId;
                    iTarType = iCommon.modeType;

                    map.put("ALI", String.valueOf(iTarId));
                    map.put("ALN", String.valueOf(iCommon.str1));
                    map.put("ALP", String.valueOf(mIndex + 1));
                }
                UmengReport.onEvent("home_column_small_tips", map);

                // Only positive data ids start playback; otherwise only the reports above are
                // sent.
                if (iTarId > 0) {
                    if (getFucosType() == 2 && StoryPlayController.getInstance().isPrepare()) {
                        if (startPlayView) {
                            // Reuse the running playback only when the current story is the tapped
                            // one and the play list length equals this block's length; the length
                            // check stands in for comparing the whole list.
                            if (isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), iTarId, iTarType)
                                    && StoryPlayController.getInstance().getListLogic().getStoryList().size() == storyIdList.size()) {
                                if (!StoryPlayController.getInstance().getClient().isPlaying())
                                    StoryPlayController.getInstance().getClient().start();
                                StoryPlayController.showAudioPlayingView(mActivity);
                                return;
                            }
                        } else if (isCurStoryList(storyIdList) && StoryPlayController.getInstance().getListLogic().getStoryList().size() == storyIdList.size()) {
                            if (StoryPlayController.getInstance().getClient().isPlaying())
                                StoryPlayController.getInstance().getClient().pause();
                            else
                                StoryPlayController.getInstance().getClient().start();
                            return;
                        }
                    }
                    // Matches on both dataId and modeType, since the same id may appear under
                    // different mode types.
                    int aStartIndex = findIndex(iTarId, iTarType, mData.mItem.mSubItems);

                    if (aStartIndex > -1) {
                        // Unlike the other holders, stories are loaded by home id, so the sub-item
                        // order is assumed to match this query's order.
                        ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mData.mItem.id, mData.mItem.count);
                        if (iStories != null && aStartIndex < iStories.size()) {
                            if (mData.mItem.id > 0) {
                                KPOperationStatReport.setPlayModule((int) mData.mItem.id + 2000000);
                            }
                            StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories.get(aStartIndex), iStories, true, startPlayView);
                        }
                    }
                }
            }
        }

        private boolean isCurStoryList(ArrayList<Long> storyIdList) {
            AudioClient client = StoryPlayController.getInstance().getClient();
            if (client != null) {
                Story story = (Story) client.getCurItem();
                if (story != null && storyIdList.indexOf(story.storyId) > -1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the first entry matching both dataId and modeType, or -1 when the list is null
         * or has no match.
         */
        private int findIndex(long aTarId, int modeType, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).dataId && modeType == iList.get(i).modeType)
                        return i;
                }
            }
            return -1;
        }

        /**
         * Type 1 is the fallback when no wrapper or no focus client exists; callers only treat
         * type 2 as the story player.
         */
        private int getFucosType() {
            AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
            if(iWraper == null)
                return 1;
            AudioClient iClient = iWraper.getFocusClient();
            if(iClient != null)
                return iClient.getType();
            return 1;
        }
    }

    class AlbumViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;

        public HomeItemData mData;

        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);
            // The adapter view position indexes straight into the relation list held in
            // mData.mData.
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) mData.mData).get(position);
            if(HttpManager.getInstance().isNewUser())
                UmengReport.onEvent("newpage_allclick");
            if (mData.mItem != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("home_column", map);
                WSDReport.onEvent("home_column");

                long iId = 0;
                int modeType = 0;
                // mData was already dereferenced above, so this test always passes here.
                if (mData != null) {
                    iId = iCommon.dataId;
                    modeType = iCommon.modeType;
                }
                // Non-positive ids skip every type branch; only type 19 is handled without an id
                // and opens a web page.
                if(iId > 0) {
                    if (mData.mItem.id > 0) {
                        KPOperationStatReport.setPlayModule((int) mData.mItem.id + 2000000);
                    }
                    // mItem.type chooses the target screen; types not listed here do nothing after
                    // the reports.
                    switch (mData.mItem.type) {
                        // Types 22 and 10 look the album up with mode 1 regardless of the
                        // relation's modeType, and still open the screen when the lookup fails.
                        case 22: {
                            Album iAlbum = AlbumSql.getInstance().findById(iId, 1);
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("COI", String.valueOf(mData.mItem.id));
                            if (iAlbum != null) {
                                map1.put("ALI", String.valueOf(iAlbum.albumId));
                                map1.put("ALN", String.valueOf(iAlbum.albumName));
                            }
                            UmengReport.onEvent("home_column_album", map1);
                            AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithAlbumID(iId, mVisitPath + "-" + mData.mItem.title);
                            ((BabyTingActivity) mActivity).startFragment(fragment);
                        }
                        break;
                        case 2: {
                            // Type 2 uses the relation's modeType for the lookup and opens nothing
                            // when no album is found.
                            Album iAlbum = AlbumSql.getInstance().findById(iId, modeType);
                            if (iAlbum != null) {
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("COI", String.valueOf(mData.mItem.id));
                                map1.put("ALI", String.valueOf(iAlbum.albumId));
                                map1.put("ALN", String.valueOf(iAlbum.albumName));
                                UmengReport.onEvent("home_column_album", map1);
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, mData.mItem.id, "home_column", mVisitPath + "-" + mData.mItem.title));
                            }
                        }
                        break;
                        case 10: {
                            Album iAlbum = AlbumSql.getInstance().findById(iId, 1);
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("COI", String.valueOf(mData.mItem.id));
                            if (iAlbum != null) {
                                map1.put("ALI", String.valueOf(iAlbum.albumId));
                                map1.put("ALN", String.valueOf(iAlbum.albumName));
                            }
                            UmengReport.onEvent("home_column_album", map1);
                            AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, mVisitPath);
                            ((BabyTingActivity) mActivity).startFragment(iFragment);
                        }
                        break;
                        case 4: {
                            Collection iCollection = CollectionSql.getInstance().findById(iId);
                            if (iCollection != null) {
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("COI", String.valueOf(iCollection.collectionId));
                                map1.put("CON", String.valueOf(iCollection.collectionName));
                                UmengReport.onEvent("home_collection", map1);
                                ((BabyTingActivity) mActivity).startFragment(CollectionStoryFragment.newInstance(iCollection, "home_collection"));
                            }
                        }
                        break;
                        case 6: {
                            ((BabyTingActivity) mActivity).startFragment(WMUserDetailFragment.newInstance(iId, mVisitPath + "-" + mData.mItem.title));
                        }
                        break;
                        case 18: {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            UmengReport.onEvent("home_column_album", map1);
                            // Ids above 20000000 open by album id; smaller ids open through the
                            // boutique path.
                            if (iId > 20000000) {
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbumID(iId, mVisitPath + "-" + mData.mItem.title));
                            } else {
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceFromBoutique(iId, true, mVisitPath + "-" + mData.mItem.title));
                            }
                        }
                        break;
                        case 17: {
                            // The click position is reused as an index into this rank's story ids,
                            // so the two lists are assumed to line up; a shorter or null result
                            // fails here.
                            ArrayList<Long> iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(mData.mItem.id);
                            Log.e("sjl","首页播放的id:"+iList);
                            BabyShowListController.getInstance().setPlayList(iList.get(position));
                            // The record player is started at index 0 of the play list just set.
                            RecordPlayActivity.playRecord(mActivity, 0);
                            UmengReport.onEvent("44069");
                        }
                        break;
                        case 3: {
                            // The history row is found by id and modeType together; without a
                            // match nothing opens and nothing is reported.
                            UpdateHistory iUpdateHistory = UpdateHistorySql.getInstance().findByUnique(iId, modeType);
                            if (iUpdateHistory != null) {
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceFromHistory(iUpdateHistory, mVisitPath + "-" + mData.mItem.title));
                                UmengReport.onEvent("53004", String.valueOf(mData.mItem.id));
                            }
                        }
                        break;
                    }
                }else if (19 == mData.mItem.type) {
                    Intent intent = new Intent(mActivity, WebViewForBaichuanActivity.class);
                    // str2 holds a URL-encoded address and is decoded before it is handed to the
                    // web view; str1 is used as the page title.
                    intent.putExtra("url", URLDecoder.decode(iCommon.str2));
                    intent.putExtra("title", iCommon.str1);
                    mActivity.startActivity(intent);
                }
            }
        }
    }
}
