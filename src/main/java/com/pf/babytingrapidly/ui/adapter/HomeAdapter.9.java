package com.pf.babytingrapidly.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebViewForBaichuanActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.UserAnalysis;
import com.pf.babytingrapidly.ui.fragment.BigShotRadioHostFragment;
import com.pf.babytingrapidly.ui.fragment.HistoryFragment;
import com.pf.babytingrapidly.ui.fragment.HomeAttentionUserFragment;
import com.pf.babytingrapidly.ui.fragment.SmallTipsFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener{
    private String mVisitPath = "";


 
    static class HomeItemData {

        public HomeItemData(int iType, HomeItem iItem, Object iData){
            this.mType = iType;
            this.mItem = iItem;
            this.mData = iData;
        }

        public Object mData;
        public int mType;
        public HomeItem mItem;


    }
    class StoryBigPicHolder implements View.OnClickListener {
        public int mType;
 
        public HomeItemData mData;
 
 

        @Override
        public void onClick(View v) {

            HomeItemRelation iCommon = (HomeItemRelation) v.getTag();
            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }
            // The report index is the tapped relation's position in this item's list. It is -1
            // when the tag object is not in the list.
            reportWSDClick(mData, ((List) mData.mData).indexOf(iCommon));

            if (mData.mItem != null) {

                long iTarId = -1;
                int iTarType = 0;
                boolean autoPlay = true;


                // A tap on the play button toggles play and pause. Any other tap always starts
                // playback and opens the playing view.
                if(v.getId() == R.id.play_btn){
                    autoPlay = false;
                }


                HashMap<String, String> map = new HashMap<>();
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("home_column", map);

                // mData has already been dereferenced above, so this test is always true here. The
                // target id and type come from the view's tag.
                if (mData != null) {
                    iTarId = iCommon.dataId;
                    iTarType = iCommon.modeType;
                    map.put("ALI", String.valueOf(iTarId));
                    map.put("ALN", String.valueOf(iCommon.str1));
                }

                UmengReport.onEvent("home_column_audio_double", map);

                if (iTarId > 0) {

                    // Only a focus client of type 2 can be the one playing this story. When the
                    // tapped story is already prepared, the tap just controls playback and does
                    // not rebuild the queue.
                    if (getFucosType() == 2 && StoryPlayController.getInstance().isPrepare() && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), iTarId, iTarType)) {
                        //如果开始播放并且和点击的是同一个故事，
                        //判断故事是否播放
                        if(autoPlay){
                            if (!StoryPlayController.getInstance().getClient().isPlaying()) {
                                StoryPlayController.getInstance().getClient().start();
                            }
                            StoryPlayController.showAudioPlayingView(mActivity);
                        }else{
                            if(StoryPlayController.getInstance().getClient().isPlaying()){
                                StoryPlayController.getInstance().getClient().pause();
                            }else{
                                StoryPlayController.getInstance().getClient().start();
                            }
                        }
                        return;
                    }


                    //PLAY STORY


                    final Story story = StorySql.getInstance().findStoryById(iTarId, iTarType);

                    if (story != null) {

                        Story temp;
                        //检查是否有过期的专辑ID字段，并更新
                        if(story.albumId == 0){
                           temp =  StorySql.getInstance().findStoryById(story.storyId);
                            if(temp != null) {
                                story.albumId = temp.albumId;
                                story.storyAlbum = temp.storyAlbum;
                            }
                        }

                        // An album story that is not paid plays alone as a one-item queue. A paid
                        // story, or one with no album, falls through to the discover-list queue
                        // below.
                        if(story.albumId != 0 && !story.isMoney()){
                            ArrayList<Story> storyList = new ArrayList<Story>();
                            storyList.add(story);
                            StoryPlayController.getInstance().playStoryList(mActivity, 0, story, storyList, true, true);
                            return;
                        }
                    }


                    ArrayList<Story> iStories = StorySql.getInstance().findStoryByDiscoverId(mData.mItem.id, mData.mItem.count);
                    if(iStories == null)
                        return;

                    // Collapsing the discover list through a HashSet drops duplicates but also
                    // loses the list order, so the start index must be looked up in this new list,
                    // never in iStories. Whether two stories count as duplicates depends on
                    // Story's equals and hashCode.
                    ArrayList<Story> iList = new ArrayList(new HashSet(iStories));
                    final int aStartIndex = findIndexByStories(iTarId, iTarType, iList);



                    // Returns without playing when the tapped story is not in the deduplicated
                    // list.
                    if (aStartIndex <= -1 || aStartIndex >= iList.size())
                        return;

                    if(mData.mItem.id > 0){
                        // Module ids are offset by type: home column items use 2000000 plus the
                        // item id, and blocks use 3000000 plus the block id. For example, item 15
                        // is reported as 2000015. The cast to int can overflow for very large ids.
                        KPOperationStatReport.setPlayModule((int) mData.mItem.id + 2000000);
                    }
                    StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iList.get(aStartIndex), iList, true, autoPlay);
                }
            }
        }

        /**
         * Returns the first index whose storyId and modeType both match, or -1 on a null list or
         * no match.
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

        /**
         * Returns 1 when there is no audio wrapper or no focus client. This means "not the story
         * player" to the check in onClick.
         */
        private int getFucosType() {
            AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
            if (iWraper == null)
                return 1;

            AudioClient iClient = iWraper.getFocusClient();

            if (iClient != null) {
                return iClient.getType();
            }

            return 1;

        }




    }


    class BlockViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public HomeItemData mData;
        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);
            // The item list is read before the null check on mData below, so that check cannot
            // guard it.
            HomeBlock iCommon =((ArrayList<HomeBlock>)mData.mData).get(position);
            if(HttpManager.getInstance().isNewUser()){
                UmengReport.onEvent("newpage_allclick");
            }
            if(mData != null){
                if(iCommon.id > 0){
                    KPOperationStatReport.setPlayModule((int)iCommon.id + 3000000);
                }
                BannerSkipController.babytingAction(
                        new BannerSkipController.JumpAction(iCommon.link, iCommon.title),
                        mActivity, mVisitPath + "-" + mData.mItem.title);


                // The block is handed to a background thread and written back through
                // EntityManager, so the database write stays off the UI thread. The block is read
                // back with getObj and the null checks skip the write when nothing was passed in.
                ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(iCommon){
                    @Override
                    public void run() {
                        Object[] iObjects = getObj();
                        if(iObjects !=null) {
                            HomeBlock iBlock = (HomeBlock) iObjects[0];
                            if(iBlock != null) {
                                EntityManager.getInstance().update(iBlock);
                            }
                        }

                    }

                });

                HashMap<String ,String> map = new HashMap<>();
                map.put("COI",String.valueOf(mData.mItem.id));
                map.put("CON",mData.mItem.title);
                UmengReport.onEvent("home_column",map);
                map.put("ALI",String.valueOf(iCommon.id));
                map.put("ALN",String.valueOf(iCommon.title));
                map.put("ALP",String.valueOf(position+1));


                // Type 42 columns are reported under the IP click event, and every other type
                // under the block event. Both also send the per-title event.
                if(mData.mItem.type == 42){
                    UmengReport.onEvent("home_IPClick", map);
                    UmengReport.onEvent("首页_" + mData.mItem.title);
                }else{
                    UmengReport.onEvent("home_column_block", map);
                    UmengReport.onEvent("首页_" + mData.mItem.title);
                }

                //user analysis
                if(iCommon.paramE != null && iCommon.paramE.length() > 0){
                    try {
                        long presentId = Long.parseLong(iCommon.paramE);
                        UmengReport.onEvent("63003",presentId);
                    }catch (Exception e) {

                    }

                }
                if(!TextUtils.isEmpty(iCommon.ageValue)){
                    // Action key "1" carries the age value and "0" carries the sex value. Each is
                    // sent only when that value is non-empty.
                    UserAnalysis.onUserAction(String.valueOf(1),iCommon.ageValue);
                }
                if (!TextUtils.isEmpty(iCommon.sexValue)){
                    UserAnalysis.onUserAction(String.valueOf(0),iCommon.sexValue);
                }
            }
        }
    }
    class HostViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public HomeItemData mData;
        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);
            HomeItemRelation iCommon =((ArrayList<HomeItemRelation>)mData.mData).get(position);
            if(mData.mItem != null){
                String name ;
                long iId = iCommon.dataId;
                name = iCommon.str1;
                // Only items with a positive anchor id and a column of type 6 open the user detail
                // page. The position sent is 1-based.
                if(iId > 0){
                    if(mData.mItem.id > 0){
                        KPOperationStatReport.setPlayModule((int) mData.mItem.id + 2000000);
                    }
                    if(mData.mItem.type == 6){
                        HashMap<String ,String> map = new HashMap<>();
                        map.put("ANI",String.valueOf(iId));
                        map.put("ANN",name);
                        map.put("ANP",String.valueOf(position+1));
                        UmengReport.onEvent("home_anchor",map);
                        ((BabyTingActivity)mActivity).startFragment(WMUserDetailFragment.newInstance(iId,name,position+1, "home_anchor",mVisitPath + "-" + mData.mItem.title));
                    }
                }
            }

        }
    }
    class CommonListViewHolder implements AdapterView.OnItemClickListener {

        public HorizontalListView rankList;
        public HomeItemData mData;
        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);
            if(HttpManager.getInstance().isNewUser()){
                UmengReport.onEvent("newpage_allclick");
            }

            // Only type 15 rows respond to a tap. For all other types, this handler only does the
            // reporting above.
            if (mType == 15) {
                HashMap<String ,String> map = new HashMap<>();
                map.put("COI",String.valueOf(mData.mItem.id));
                map.put("CON",mData.mItem.title);

                UmengReport.onEvent("home_column",map);


                Story story = ((ArrayList<Story>)mData.mData).get(position);

                if (story != null ) {

                    // For an audio story whose album is still 0 after the refresh, the queue is
                    // the column's audio-only sub-items, starting at the tapped story. A non-audio
                    // story always plays alone.
                    if (story.isAudio()) {


                        if(story != null){
                            //更新专辑ID
                            Story temp;
                            //检查是否有过期的专辑ID字段，并更新
                            if(story.albumId == 0){
                                temp =  StorySql.getInstance().findStoryById(story.storyId);
                                if(temp != null) {
                                    story.albumId = temp.albumId;
                                    story.storyAlbum = temp.storyAlbum;
                                }
                            }
                            if(story.albumId != 0) {

                                ArrayList<Story> storyList = new ArrayList<Story>();
                                storyList.add(story);
                                StoryPlayController.getInstance().playStoryList(mActivity, 0, story, storyList, true, true);
                                return;
                            }

                        }


                        // filterStoryList iterates mSubItems directly, so a null list would throw
                        // here.
                        ArrayList<Story> iStories = filterStoryList(true,mData.mItem.mSubItems);

                        final int aStartIndex = findIndexByMode(story.storyId, story.modeType, iStories);

                        // Returns without playing when the tapped story is not among the audio
                        // sub-items.
                        if (aStartIndex <= -1)
                            return;

                        if (iStories != null && aStartIndex < iStories.size()) {
                            StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories.get(aStartIndex), iStories, true, true);
                        }

                    } else {


                        ArrayList<Story> storyList = new ArrayList<>();
                        storyList.add(story);
                        StoryPlayController.getInstance().playStoryList(mActivity, story, storyList, true);


                    }

                }

            }
        }

        /**
         * Keeps only the stories whose isAudio result equals the flag, in their original order. An
         * empty input gives an empty list.
         */
        private ArrayList<Story> filterStoryList(boolean isAudio, ArrayList<Story> storyList) {
            ArrayList<Story> newList = new ArrayList<>();

            for (Story story : storyList) {
                if (story.isAudio() == isAudio) {
                    newList.add(story);
                }
            }

            return newList;

        }

        private int findIndexByMode(long aTarId, int modeType, ArrayList<Story> iList) {

            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).storyId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }

            return -1;

        }
    }
    class TitleViewHolder implements View.OnClickListener {
        public TextView mTitle;
        public LinearLayout mMore;

 
        public HomeItem mData;

 

        @Override
        public void onClick(View v) {


            // The "more" click is reported before the null check, so reportWSDClickMore receives
            // the item even when it is null.
            reportWSDClickMore(mData);
            if(HttpManager.getInstance().isNewUser()){
                UmengReport.onEvent("newpage_allclick");
            }
            if(mData != null) {
                WSDReport.onEvent("home_column_more");
                if(mData.id > 0){
                    HashMap<String ,String> map = new HashMap<>();
                    map.put("COI",String.valueOf(mData.id));
                    map.put("CON",mData.title);
                    UmengReport.onEvent("home_column",map);
                    UmengReport.onEvent("home_column_more",map);
                    KPOperationStatReport.setPlayModule((int) mData.id + 2000000);
                }


                // The "more" target is chosen by column type. Types 12, 1001, 18, 19 and 26 each
                // open a fixed page; any other type goes through BannerSkipController using
                // moreLink.
                if(mData.type == 12){  //关注
                    HomeAttentionUserFragment fragment = HomeAttentionUserFragment.newInstance(mData.id,mData.title,mVisitPath + "-" + mData.title + "-" +"查看更多");
                    ((BabyTingActivity)mActivity).startFragment(fragment);
                }else if(mData.type == 1001){

                    HistoryFragment fragment  = HistoryFragment.newInstance(mVisitPath);

                    ((BabyTingActivity)mActivity).startFragment(fragment);
                    UmengReport.onEvent("45001", "homelist");
                }else if(mData.type == 18){
                    BigShotRadioHostFragment fragment = BigShotRadioHostFragment.newInstance(mData.id,mData.title,mVisitPath + "-" + mData.title + "-" +"查看更多");
                    ((BabyTingActivity)mActivity).startFragment(fragment);
                }else if(mData.type == 19){
                    String runUrl = mData.moreLink;
                    // WebView://${url} - start with WebView

                    if (runUrl.startsWith("WebView")) {
                        int startPos = runUrl.indexOf("//");
                        if (startPos == -1) {
                            startPos = runUrl.indexOf("http");
                            if (startPos == -1) {
                                startPos = 0;
                            }
                        } else {
                            startPos ++;
                            startPos ++;
                        }
                        runUrl = runUrl.substring(startPos);

                    }

                    Intent intent = new Intent(mActivity, WebViewForBaichuanActivity.class);

                    // The link is URL-decoded before it is passed to the web page activity.
                    String tempurl = URLDecoder.decode(runUrl);

                    intent.putExtra("url",tempurl);
                    intent.putExtra("title", mData.title);
                    mActivity.startActivity(intent);
                }  else if(mData.type == 26){
                    SmallTipsFragment fragment = new SmallTipsFragment();
                    ((BabyTingActivity)mActivity).startFragment(fragment);
                } else {
                    String tag = "home_more";
                    // A moreLink containing "://" after its first character is reported as a home
                    // column. Any other link is reported as an anchor.
                    if (mData.moreLink.indexOf("://") > 0) {

                        if(mData.moreLink.contains("indexpage_moredata")){

                            // The title suffix tells the target page the source: "/2" for type 23,
                            // and "/1" for other types.
                            if(mData.type == 23){
                                BannerSkipController.JumpAction iAction = new BannerSkipController.JumpAction(mData.moreLink,mData.title + "/2",mData.id, "home_column");
                                iAction.getReportData().tag = tag;
                                BannerSkipController.babytingAction(iAction, mActivity, mVisitPath + "-" + mData.title + "-" +"查看更多");
                            }else {
                                BannerSkipController.JumpAction iAction = new BannerSkipController.JumpAction(mData.moreLink,mData.title + "/1",mData.id, "home_column");
                                iAction.getReportData().tag = tag;
                                BannerSkipController.babytingAction(iAction, mActivity, mVisitPath + "-" + mData.title + "-" +"查看更多");
                            }

                        }else {
                            BannerSkipController.JumpAction action=new BannerSkipController.JumpAction(
                                    mData
                                            .moreLink, mData.title, mData.id,"home_column");
                            action.getReportData().tag=tag;
                            BannerSkipController.babytingAction(
                                    action,
                                    mActivity, mVisitPath + "-" + mData.title + "-" +"查看更多");

                        }
                    } else {
                        BannerSkipController.JumpAction action=new BannerSkipController.JumpAction(
                                mData
                                        .moreLink, mData.title, mData.id,"home_anchor");
                        action.getReportData().tag=tag;
                        BannerSkipController.babytingAction(
                                action,
                                mActivity, mVisitPath + "-" + mData.title + "-" +"查看更多");
                    }
                }
            }
        }
    }

 
    /**
     * Holds a divider's height in pixels and its color as a resource id, not as a resolved color
     * value.
     */
    static private class HomeItemDivider {
        public int mHeight;
        public int mColor;

        public HomeItemDivider(int heightPx, int colorResId) {
            mHeight = heightPx;
            mColor = colorResId;
        }
    }



}
