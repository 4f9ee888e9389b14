package com.pf.babytingrapidly.ui.adapter;

import android.view.View;
import android.widget.AdapterView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.SubjectDetailFragment;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener {

    private String mVisitPath = "";

    /**
     * 描述：首页数据显示支持
     */
    static class HomeItemData {
        public int mType;
        public HomeItem mItem;
        public Object mData;

        public HomeItemData(int type, HomeItem item, Object data) {
            this.mType = type;
            this.mItem = item;
            this.mData = data;
        }
    }

    class BigShotViewHolder implements View.OnClickListener {
        int firstIndex = -1;
        public ArrayList<HomeItemRelation> currentItems = new ArrayList<HomeItemRelation>();
        public int mType;
        public HomeItemData mData;

        @Override
        public void onClick(View v) {
            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }
            int id = v.getId();
            switch (id) {
                case R.id.item1:
                case R.id.item2:
                case R.id.item3:
                    // The tag holds the slot position (0 to 2) in currentItems, set when the view
                    // is bound.
                    int index = (Integer) v.getTag();
                    // The window can hold fewer entries than there are slots, so clicks on slots
                    // past its end do nothing.
                    if (currentItems.size() > index) {

                        HashMap<String, String> map1 = new HashMap<String, String>();
                        map1.put("COI", String.valueOf(mData.mItem.id));
                        map1.put("CON", mData.mItem.title);
                        UmengReport.onEvent("home_column", map1);
                        WSDReport.onEvent("home_column");
                        reportWSDClick(mData,index);
                        long iId = currentItems.get(index).dataId;

                        HashMap<String, String> map = new HashMap<String, String>();
                        UmengReport.onEvent("home_column_album", map);

                        // Ids above 20000000 open the album directly by id; smaller ids go through
                        // the boutique path.
                        if (iId > 20000000) {
                            ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbumID(iId, mVisitPath + "-" + mData.mItem.title));
                        } else {
                            ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceFromBoutique(iId, true, mVisitPath + "-" + mData.mItem.title));
                        }
                    }
                    break;
                // Moves to the next three items and redraws so the new window is shown.
                case R.id.change:
                    this.change();
                    notifyDataSetChanged();
                    break;
            }

        }

        /**
         * Builds the first window lazily on first access, so mData must be set before this is
         * called.
         */
        public ArrayList<HomeItemRelation> getCurrentItems() {
            if (firstIndex == -1) {
                change();
            }
            return currentItems;
        }

        /**
         * Advances a 3-item window over the relations, wrapping past the end. With size 5: 0,1,2
         * then 3,4,0 then 1,2,3. Requires a non-empty list, and a list of fewer than 3 items
         * repeats entries.
         */
        public void change() {
            @SuppressWarnings("unchecked")
            ArrayList<HomeItemRelation> relations = (ArrayList<HomeItemRelation>) mData.mData;
            int size = relations.size();

            // -1 means no window has been built yet, so the first call starts at 0 rather than
            // advancing.
            if (firstIndex == -1) {
                firstIndex = 0;
            } else if (firstIndex + 3 >= size) {
                firstIndex = firstIndex + 3 - size;
            } else {
                firstIndex = firstIndex + 3;
            }

            currentItems.clear();
            currentItems.add(relations.get(firstIndex));
            if (firstIndex + 1 < size) {
                currentItems.add(relations.get(firstIndex + 1));
            } else {
                currentItems.add(relations.get((firstIndex + 1) - size));
            }
            if (firstIndex + 2 < size) {
                currentItems.add(relations.get(firstIndex + 2));
            } else {
                currentItems.add(relations.get((firstIndex + 2) - size));
            }
        }

    }

    class AdvertViewHolder implements View.OnClickListener {
        public GifImageView iv;
        public HomeItemData mData;

        @Override
        public void onClick(View view) {
            WSDReport.onModuleClick(ReportModule.AD, "广告", mData.mItem.id, 1L);
            UmengReport.onEvent("home_ad_click");
            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(mData.mItem.moreLink, mData.mItem.title), mActivity, mVisitPath + "-" + mData.mItem.title);
        }
    }

    class AlbumBigPicHolder implements View.OnClickListener {
        public int mType;
        public HomeItemData mData;

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            // The clicked view carries its HomeItemRelation as its tag.
            HomeItemRelation iCommon = (HomeItemRelation) v.getTag();
            if (this.mData.mItem != null) {
                // For list data the report position is the relation's index in the list (-1 if
                // absent); otherwise position 0 is reported.
                if(this.mData.mData instanceof List) {
                    reportWSDClick(this.mData, ((List<HomeItemRelation>)this.mData.mData).indexOf(iCommon));
                } else {
                    reportWSDClick(this.mData, 0);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("COI", String.valueOf(this.mData.mItem.id));
                map.put("CON", this.mData.mItem.title);
                UmengReport.onEvent("home_column", map);

                long iId = 0;
                int modeType = 0;
                if (this.mData != null) {
                    iId = iCommon.dataId;
                    modeType = iCommon.modeType;
                }
                // Relations without a positive id cannot be opened, so the click stops after
                // reporting.
                if (iId <= 0) {
                    return;
                }

                if (this.mData.mItem.id > 0) {
                    // Play-module ids for home columns are the column id offset by 2000000, e.g.
                    // column 15 becomes 2000015.
                    KPOperationStatReport.setPlayModule((int) (this.mData.mItem.id + 2000000));
                }

                // The column type picks the target: 16 jumps to an activity link, 23 and 24 open
                // an album, 27 opens a subject.
                switch (this.mData.mItem.type) {
                    case 16:
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction("Self://goto_activity/" + iCommon.dataId + "/" + iCommon.str1, iCommon.str1), mActivity, mVisitPath + "-" + this.mData.mItem.title);
                        break;

                    case 23:
                    case 24:
                        // The album must already be in the local database; if it is not found the
                        // click does nothing further.
                        Album iAlbum = AlbumSql.getInstance().findById(iId, modeType);
                        if (iAlbum != null) {
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            map2.put("COI", String.valueOf(this.mData.mItem.id));
                            map2.put("ALI", String.valueOf(iAlbum.albumId));
                            map2.put("ALN", String.valueOf(iAlbum.albumName));
                            if (this.mData.mItem.type == 23) {
                                UmengReport.onEvent("home_column_album_big", map2);
                            } else if (this.mData.mItem.type == 24) {
                                UmengReport.onEvent("home_column_album_one", map2);
                            }
                            ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, this.mData.mItem.id, "home_column", mVisitPath + "-" + this.mData.mItem.title));
                            if (HttpManager.getInstance().isNewUser()) {
                                UmengReport.onEvent("newpage_allclick");
                            }
                        }
                        break;

                    case 27:
                        SubjectDetailFragment iFragment = SubjectDetailFragment.newInstance(iId, iCommon.str1, mVisitPath + "-" + this.mData.mItem.title);
                        ((BabyTingActivity) mActivity).startFragment(iFragment);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    class BookDetailViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public int mType;
        public HomeItemData mData;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(this.mData, position);
            @SuppressWarnings("unchecked")
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) this.mData.mData).get(position);

            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }

            if (mData.mItem == null) {
                return;
            }

            long iTarId = -1;
            int iTarType = 0;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("COI", String.valueOf(mData.mItem.id));
            map.put("CON", mData.mItem.title);
            UmengReport.onEvent("home_column", map);
            if (mData != null) {
                iTarId = iCommon.dataId;
                iTarType = iCommon.modeType;
                map.put("VLI", String.valueOf(iTarId));
                map.put("VLN", String.valueOf(iCommon.str1));
                map.put("VLP", String.valueOf(position + 1));
            }
            UmengReport.onEvent("home_column_book", map);
            // Looks up the clicked entry among the column's sub items to find where playback
            // starts.
            int aStartIndex = findIndex(iTarId, iTarType, mData.mItem.mSubItems);
            if (aStartIndex > -1) {
                // This assumes stories found by home id follow the same order as mSubItems, since
                // the index from findIndex is used on this list.
                ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mData.mItem.id, mData.mItem.count);
                StoryPlayController.getInstance().playStoryList(mActivity, iStories.get(aStartIndex), new ArrayList<Story>(), true);
            }
        }

        /**
         * Returns the first sub item matching both id and mode type, or -1.
         */
        private int findIndex(long aTarId, int modeType, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).dataId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    class VideoStoryViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public int mType;
        public HomeItemData mData;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(this.mData, position);
            @SuppressWarnings("unchecked")
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) this.mData.mData).get(position);

            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }
            if (mData.mItem == null) {
                return;
            }

            long iTarId = -1;
            int iTarType = 0;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("COI", String.valueOf(mData.mItem.id));
            map.put("CON", mData.mItem.title);
            UmengReport.onEvent("home_column", map);

            if (mData != null) {
                iTarId = iCommon.dataId;
                iTarType = iCommon.modeType;
                map.put("VLI", String.valueOf(iTarId));
                map.put("VLN", String.valueOf(iCommon.str1));
                map.put("VLP", String.valueOf(position + 1));
            }
            UmengReport.onEvent("home_column_video", map);
            int aStartIndex = findIndex(iTarId, iTarType, mData.mItem.mSubItems);
            if (aStartIndex > -1) {
                ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mData.mItem.id, mData.mItem.count);

                // Stops when no stories are stored or the list is shorter than the sub-item list,
                // so the start index would be out of range.
                if (null == iStories || aStartIndex >= iStories.size()) {
                    return;
                }

                if (mData.mItem.id > 0) {
                    KPOperationStatReport.setPlayModule((int) (mData.mItem.id + 2000000));
                }
                // Plays the whole column as the queue, starting at the clicked story.
                StoryPlayController.getInstance().playStoryList(mActivity, iStories.get(aStartIndex), iStories, true);
            }
        }

        private int findIndex(long aTarId, int modeType, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).dataId && modeType == iList.get(i).modeType)
                        return i;
                }
            }
            return -1;
        }

    }

    class AudioStoryViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public int mType;
        public HomeItemData mData;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(this.mData, position);
            @SuppressWarnings("unchecked")
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) this.mData.mData).get(position);

            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }

            if (mData.mItem == null) {
                return;
            }

            long iTarId = -1;
            int iTarType = 0;
            // Always true here, so a click on the current story opens the playing view; the pause
            // and resume branches below are never reached.
            boolean startPlayView = true;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("COI", String.valueOf(mData.mItem.id));
            map.put("CON", mData.mItem.title);
            UmengReport.onEvent("home_column", map);
            if (mData != null) {
                iTarId = iCommon.dataId;
                iTarType = iCommon.modeType;
                map.put("ALI", String.valueOf(iTarId));
                map.put("ALN", String.valueOf(iCommon.str1));
                map.put("ALP", String.valueOf(position + 1));
            }
            UmengReport.onEvent("home_column_audio", map);

            if (iTarId <= 0) {
                return;
            }

            // A focus type of 2 with a prepared, matching story means the clicked story is already
            // loaded, so it is resumed and shown instead of reloaded.
            if (getFucosType() == 2
                    && StoryPlayController.getInstance().isPrepare() // 故事已加载
                    && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), iTarId, iTarType) // 点击的是已播放故事
                    ) {
                if (startPlayView) {
                    if (!StoryPlayController.getInstance().getClient().isPlaying()) {
                        StoryPlayController.getInstance().getClient().start();
                    }
                    StoryPlayController.showAudioPlayingView(mActivity);
                    return;
                } else if (StoryPlayController.getInstance().getClient().isPlaying()) {
                    StoryPlayController.getInstance().getClient().pause();
                    return;
                } else {
                    StoryPlayController.getInstance().getClient().start();
                    return;
                }
            }

            Story iStory;
            iStory = StorySql.getInstance().findStoryById(iTarId, iTarType);
            if (null != iStory) {

                /*故事专辑为空补全专辑内容*/
                if (iStory.albumId==0) {
                    Story iTemp = StorySql.getInstance().findStoryById(iStory.storyId);
                    if (null != iTemp) {
                        iStory.albumId = iTemp.albumId;
                        iStory.storyAlbum = iTemp.storyAlbum;
                    }
                }

                // Free stories that belong to an album play alone, as a one-item queue.
                if (iStory.albumId != 0 && !iStory.isMoney()) {
                    ArrayList<Story> storyList = new ArrayList<Story>();
                    storyList.add(iStory);
                    StoryPlayController.getInstance().playStoryList(mActivity, 0, iStory, storyList, true, true);
                    return;
                }
            }

            ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mData.mItem.id, mData.mItem.count);
            // Removes duplicate stories via the HashSet, which follows Story's equals and
            // hashCode. This also loses the stored order, so the queue order is not guaranteed.
            ArrayList<Story> iStories1 = new ArrayList<Story>(new HashSet<Story>(iStories));/*去除重复*/
            // The start is found by story id and mode type, because the order changed when
            // duplicates were removed.
            int aStartIndex = findIndexByStories(iTarId, iTarType, iStories1);
            if (aStartIndex > -1 && aStartIndex < iStories1.size()) {
                if (mData.mItem.id > 0) {
                    KPOperationStatReport.setPlayModule((int) (mData.mItem.id + 2000000));
                }
                StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories1.get(aStartIndex), iStories1, true, startPlayView);
            }
        }

        /**
         * Returns the first story matching both story id and mode type, or -1.
         */
        private int findIndexByStories(long aTarId, int modeType, ArrayList<Story> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).storyId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }
            return -1;
        }

        private int findIndex(long aTarId, int modeType, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).dataId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Returns the focused audio client's type, or 1 when there is no wrapper or no focused
         * client.
         */
        private int getFucosType() {
            AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
            if (iWraper == null) {
                return 1;
            }
            AudioClient iClient = iWraper.getFocusClient();
            if (iClient != null) {
                return iClient.getType();
            } else {
                return 1;
            }

        }

    }

}
