/*
 * Shows a home-page column of audio stories as list rows, and starts or toggles playback when a
 * row is clicked. createNewsConvertView inflates a row and stores a ViewHolder as its tag.
 * configValue reads that holder back, fills it from the HomeItemRelation at that position, and
 * marks the row as playing when the parent HomeAdapter's playing story matches its id and mode
 * type. The holder's onClick either pauses or resumes the story already loaded in
 * StoryPlayController, or loads the column's stories from StorySql and plays from the clicked
 * entry. setData swaps the list and the column item that every holder copies on its next bind.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.KPCheckBox;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeChildAudioStoryAdapter extends AbsListViewAdapter{

    private LayoutInflater mInflater;
    private HomeAdapter.HomeItemData mItemData;
    private HomeAdapter mParentAdapter;
    /**
     * aData.mData becomes the row list handed to the base class. aData.mItem is later copied into
     * each holder so clicks know their column, and aParentAdapter supplies the currently playing
     * story.
     */
    public HomeChildAudioStoryAdapter(Activity aActivity, HomeAdapter.HomeItemData aData, HomeAdapter aParentAdapter) {
        super(aActivity, (ArrayList)aData.mData);
        mInflater = aActivity.getLayoutInflater();
        mItemData = aData;
        mParentAdapter = aParentAdapter;
    }
    @Override
    public View createNewsConvertView(int aPosition, ViewGroup aParent) {
        // The row is inflated with a null root, so the layout's root layout params are not
        // resolved against aParent.
        View iView = mInflater.inflate(R.layout.home_child_audio_story_list_item, null);
        
        ViewHolder iHolder = new ViewHolder();
   
        iHolder.mView = iView.findViewById(R.id.rl);
        iHolder.mIcon = (ImageView)iView.findViewById(R.id.icon);
        
        iHolder.mNew = iView.findViewById(R.id.new_tag);
        // KPCheckBox wraps the play button view, and setDrawable gives it the pause and play
        // images for its two states; configValue sets it checked while the row's story is playing.
        iHolder.mPlay = new KPCheckBox(iView.findViewById(R.id.play_btn));
        iHolder.mPlay.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
        iHolder.mPlayBg = iView.findViewById(R.id.play_bg);
        iHolder.mIconDesc = (TextView) iView.findViewById(R.id.icon_desc);
        iHolder.mTitle = (TextView)iView.findViewById(R.id.text);
 
        iView.setTag(iHolder);
        return iView;
    }

    @Override
    public void configValue(int aPosition, View aConvertView) {
        // Rows are cast to HomeItemRelation, so any other element type in mDataList throws
        // ClassCastException here.
        HomeItemRelation iCommon = (HomeItemRelation) mDataList.get(aPosition);
        
        ViewHolder iHolder = (ViewHolder)aConvertView.getTag();
        // The holder is refreshed on every bind because rows are recycled; a stale column item,
        // relation or position would make a click report and play the wrong story.
        iHolder.mHomeItem = mItemData.mItem;
        iHolder.mData = iCommon;
        iHolder.mPosition = aPosition;
        
        iHolder.mTitle.setText(iCommon.str1);
        
        // The icon caption is hidden in this adapter on every bind.
        iHolder.mIconDesc.setVisibility(View.INVISIBLE);
        
        // Only the play button gets the holder as its click listener here, so clicks reach onClick
        // with the play_btn id.
        iHolder.mPlay.setOnClickListener(iHolder);
        // A row counts as playing only when both storyId and modeType match, so story 42 in mode 1
        // does not match story 42 in mode 2. The play background is disabled while the row is
        // playing and enabled otherwise.
        if (isCurStory(mParentAdapter.getPlayingStory(), iCommon.dataId, iCommon.modeType)){
            iHolder.mPlay.setChecked(true);
            iHolder.mPlayBg.setEnabled(false);
        } else {
            iHolder.mPlay.setChecked(false);
            iHolder.mPlayBg.setEnabled(true);
        }
        // Any non-zero status shows the new tag. Both branches set visibility so that a recycled
        // row never keeps the previous row's tag.
        if (iCommon.status == 0){
            iHolder.mNew.setVisibility(View.INVISIBLE);
        } else {
            iHolder.mNew.setVisibility(View.VISIBLE);
        }
        // Null or empty URLs show the default icon directly instead of going through the image
        // loader.
        if (iCommon.iconUrl == null || iCommon.iconUrl.length() == 0){
            iHolder.mIcon.setImageResource(R.drawable.local_default_story_icon);

        } else {
            ImageLoader.getInstance().displayImage(iCommon.iconUrl, iHolder.mIcon, R.drawable.local_default_story_icon);
        }
        
    }
    
    /**
     * Replaces both the row list and the column item; each holder picks up the new column item
     * when its row is next bound.
     */
    public void setData(HomeAdapter.HomeItemData aObj){
        mDataList = (ArrayList) aObj.mData;
        mItemData = aObj;
        notifyDataSetChanged();
    }

    
    /**
     * Per-row view cache that also handles clicks, using the relation, column item and position
     * stored by the last configValue.
     */
    class ViewHolder implements View.OnClickListener{
        public HomeItemRelation mData;
        public HomeItem mHomeItem;
        public int mPosition;
        public ImageView mIcon;
        public TextView mTitle;
        public TextView mDesc;
        public View mNew;     
        public View mPlayBg;
        public KPCheckBox mPlay;
        public TextView mIconDesc;
        public View mView;
        public void onClick(View v) {
            if (mHomeItem != null){
                // iTarId stays -1 when mData is null or the clicked id is neither play_btn nor rl.
                // The check below then skips playback, although the event is still reported with
                // only the column id.
                long iTarId = -1;
                int iTarType = 0;
                boolean startPlayView = true;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("COI", String.valueOf(mHomeItem.id));
                switch (v.getId()) {
                // The play button toggles playback in place without opening the player view.
                case R.id.play_btn:
                    startPlayView = false;
                    if (mData != null){
                        iTarId = mData.dataId;
                        iTarType = mData.modeType;
                        map.put("AUI", String.valueOf(iTarId));
                        map.put("AUN", String.valueOf(mData.str1));
                        // The reported position is one-based, so the first row (mPosition 0) is
                        // sent as 1.
                        map.put("AUP", String.valueOf(mPosition+1));
                       
                    }
                    break;
                // A tap on the row body plays with startPlayView left true, so the player view
                // opens.
                case R.id.rl:
                    if (mData != null){
                        iTarId = mData.dataId;
                        iTarType = mData.modeType;
                        map.put("AUI", String.valueOf(iTarId));
                        map.put("AUN", String.valueOf(mData.str1));
                        map.put("AUP", String.valueOf(mPosition+1));
                       
                    }
                    break;
                }

                UmengReport.onEvent("home_column_audio", map);
                // Three conditions must all hold: the focused audio client has type 2, the
                // controller is prepared, and its current item is this same story. In that case
                // the story is only resumed or toggled, and the method returns without reloading
                // the list.
                if (iTarId > 0){
                    // Same story already loaded in the focused client: just toggle or show the player
                    if (getFucosType() == 2
                                    && StoryPlayController.getInstance().isPrepare()
                                    && isCurStory(
                                                    (Story) StoryPlayController.getInstance().getClient()
                                                                    .getCurItem(), iTarId, iTarType)) {
                        // Row taps resume playback if it is paused and then show the player view;
                        // play-button taps flip between pause and start.
                        if (startPlayView) {
                            if (!StoryPlayController.getInstance().getClient().isPlaying()) {
                                StoryPlayController.getInstance().getClient().start();
                            }
                            StoryPlayController.showAudioPlayingView(mActivity);
                        } else {
                            if (StoryPlayController.getInstance().getClient().isPlaying()) {
                                StoryPlayController.getInstance().getClient().pause();
                            } else {
                                StoryPlayController.getInstance().getClient().start();
                            }
                        }
                        
                        return;
                    }
                    // The story is looked up by both id and mode type; the result may be null.
                    Story iTarStory = StorySql.getInstance().findStoryById(iTarId, iTarType);
                    
                    StoryPlayController.getInstance().updateAudioAlbumStoryList(iTarStory);
                    // A story stored without an album (albumId 0) borrows albumId and storyAlbum
                    // from the record found by storyId alone, if one exists.
                    if (iTarStory != null && iTarStory.albumId == 0){
                        Story iTarBackStory = StorySql.getInstance().findStoryById(iTarStory.storyId);
                        if (iTarBackStory != null){
                            iTarStory.albumId = iTarBackStory.albumId;
                            iTarStory.storyAlbum = iTarBackStory.storyAlbum;
                        }
                    }
                    // The play queue is the column's stories from the database, fetched by the
                    // column id and its count.
                    ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mHomeItem.id, mHomeItem.count);
                    
                    // The start index uses the same id-plus-mode match as isCurStory and is -1
                    // when the story is not in the queue.
                    int aStartIndex = findIndexByStories(iTarId, iTarType, iStories);
                
                    // Nothing plays unless the clicked story is found inside the fetched list.
                    if (aStartIndex > -1 && iStories != null && aStartIndex < iStories.size()){
                        if (mHomeItem.id > 0){
                            // Column ids are offset by 2000000 before being reported as the play
                            // module, so column 15 becomes 2000015; non-positive ids are not
                            // reported.
                            KPOperationStatReport.setPlayModule((int)mHomeItem.id + 2000000);
                        }
                        // Plays the whole column list starting from the clicked entry;
                        // startPlayView decides whether the player view opens.
                        StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex,
                                        iStories.get(aStartIndex), iStories, true, startPlayView);
                    }
                        }
            }
        }
 

        /**
         * Linear search that returns the first story whose storyId and modeType both match, or -1
         * for a null list or no match.
         */
        private int findIndexByStories(long aTarId,int aTarType,ArrayList<Story> aList) {
            if (aList != null) {
                for (int i = 0; i < aList.size(); i++) {
                    if (aTarId == aList.get(i).storyId &&
                                    aTarType == aList.get(i).modeType){
                        return i;
                    }
                }
            }
            return -1;
        }
        
        /**
         * Same search over HomeItemRelation rows, matching on dataId and modeType.
         */
        private int findIndex(long aTarId,int aTarType,ArrayList<HomeItemRelation> aList) {
            if (aList != null) {
                for (int i = 0; i < aList.size(); i++) {
                    if (aTarId == aList.get(i).dataId &&
                                    aTarType == aList.get(i).modeType){
                        return i;
                    }
                }
            }
            return -1;
        }
        /**
         * Returns the focused audio client's type, or 1 when the activity has no audio wrapper or
         * the wrapper has no focused client. mActivity must be a BabyTingActivity, or the cast
         * throws.
         */
        private int getFucosType() {
            AudioService.ClientWraper aWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
            if (aWraper == null) {
                return 1;
            } else {
                AudioClient aClient = aWraper.getFocusClient();
                if (aClient != null) {
                    return aClient.getType();
                } else {
                    return 1;
                }
            }

        }
    }
    /**
     * 是否是当前播放的故事
     */
    private boolean isCurStory(Story aCurStory, long aTarId, int aTarType) {
        // A null story never matches; otherwise both the mode type and the story id must equal the
        // targets.
        if (aCurStory != null && aCurStory.modeType == aTarType && aCurStory.storyId == aTarId){
            return true;
        }
        return false;
        
        
    }
}
