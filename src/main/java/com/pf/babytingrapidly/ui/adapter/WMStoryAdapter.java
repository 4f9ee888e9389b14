/*
 * Binds Story entries to detail rows showing name, duration, play and support counts, a new tag, a
 * playing marker and a thumbnail, and opens an operation dialog from each row's operate button.
 * createNewsConvertView inflates item_album_detail_story and caches its children in a ViewHolder
 * that is also the click listener. configValue stores the row's story in that holder and then
 * fills the views. mPlayingStory from the parent adapter decides which row shows the playing
 * marker, and choosing download or support in the dialog calls notifyDataSetChanged so the rows
 * are rebound.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.utils.CommonUtil;

import java.util.ArrayList;

public class WMStoryAdapter extends AbsRefreshPlayingAdapter {

    public WMStoryAdapter(Activity aCtx, ArrayList<Story> aDataList) {
        super(aCtx, aDataList);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View iView = LayoutInflater.from(mActivity).inflate(
                R.layout.item_album_detail_story, null);

        ViewHolder iHolder=new ViewHolder();
        iHolder.ItemIcon=(ImageView)iView.findViewById(R.id.item_icon);
        iHolder.ItemName=(TextView)iView.findViewById(R.id.item_name);
        iHolder.ItemDesc=(TextView)iView.findViewById(R.id.item_desc);
        iHolder.ItemNewTag=(ImageView)iView.findViewById(R.id.new_tag);

        iHolder.ItemTime=(TextView)iView.findViewById(R.id.item_time);

        iHolder.ItemListen=(TextView)iView.findViewById(R.id.listen_btn);
        iHolder.ItemPlayingTag=iView.findViewById(R.id.playing_tag);

        iHolder.ItemOperate=iView.findViewById(R.id.item_operate);
        iHolder.ItemListenCount=(TextView)iView.findViewById(R.id.item_desc_2);
        iHolder.ItemSuppport=(TextView)iView.findViewById(R.id.item_support);

        // The holder is its own listener and reads its story field on click, so configValue must
        // set that field before a click can arrive.
        iHolder.ItemOperate.setOnClickListener(iHolder);

        iView.setTag(iHolder);
        return iView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder iHolder=(ViewHolder)convertView.getTag();
        final Story story=(Story)getItem(position);
        // Stored on each bind, otherwise a recycled holder would act on the story it showed
        // before.
        iHolder.story=story;
        iHolder.ItemName.setText(story.storyName);

        // Radio stories never get the new tag; INVISIBLE rather than GONE keeps the tag's space in
        // the row.
        if (story.isNew == 1&&!story.isRadioStory()) {
            iHolder.ItemNewTag.setVisibility(View.VISIBLE);
        } else {
            iHolder.ItemNewTag.setVisibility(View.INVISIBLE);
        }

        //时长信息
        String timeStr=story.getPlayTime();
        // A null play time hides the time view but keeps its space.
        if(timeStr!=null){
            iHolder.ItemTime.setVisibility(View.VISIBLE);
            iHolder.ItemTime.setText(timeStr);
        }else{
            iHolder.ItemTime.setVisibility(View.INVISIBLE);
        }

        // Guarded in case findViewById returned null for playing_tag; matching is by storyId, so a
        // different Story object with the same id also counts as playing.
        if (iHolder.ItemPlayingTag != null) {
            if (mPlayingStory != null && story.storyId == mPlayingStory.storyId) {
                iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
            } else {
                iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
            }
        }

        //设置更多操作按钮
        iHolder.ItemListenCount.setText(CommonUtil.getCount(story.hitCount));
        iHolder.ItemOperate.setOnClickListener(iHolder);

        //设置点赞数
        iHolder.ItemSuppport.setText(CommonUtil.getCount(story.supportCount));


        // Paid stories not yet bought show the listen button in place of the operate button; free
        // or bought stories show the operate button.
        if (story.isBuy() || !story.isMoney()) {
            iHolder.ItemListen.setVisibility(View.GONE);
            iHolder.ItemOperate.setVisibility(View.VISIBLE);
        } else {
            iHolder.ItemListen.setVisibility(View.VISIBLE);
            iHolder.ItemOperate.setVisibility(View.GONE);
        }

        // getStoryThumbPicUrl(2) is called for both the check and the load; a null or empty URL
        // shows the local default icon.
        if (story.getStoryThumbPicUrl(2) != null && !story.getStoryThumbPicUrl(2).equals("")){

            ImageLoader.getInstance().displayImage(story.getStoryThumbPicUrl(2), iHolder.ItemIcon,
                    R.drawable.home_common_default_icon);
        } else {
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        }

    }

    class ViewHolder implements View.OnClickListener{
        public ImageView ItemIcon;
        public TextView ItemName;
        public TextView ItemDesc;
        public ImageView ItemNewTag;
        public TextView ItemTime;
        public TextView ItemListen;
        public View ItemPlayingTag;

        public TextView ItemListenCount;
        public TextView ItemSuppport;
        public View ItemOperate;
        public Story story;

        @Override
        public void onClick(View aView) {
            if (aView.getId()==R.id.item_operate){
                BTStoryOperateDialog iDialog;

                // Stories with albumId 0 or below get the dialog without the ALBUM option; with an
                // album, ALBUM comes first and SHARE precedes ADD_PLAYLIST.
                if(story.albumId<=0){
                    // mActivity is cast to KPAbstractActivity, so a click throws
                    // ClassCastException if this adapter was built with any other activity.
                    iDialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, story, mDataList,
                            BTStoryOperateDialog.StoryOperateType.SUPPORT,
                            BTStoryOperateDialog.StoryOperateType.FAVOUR,
                            BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
                            BTStoryOperateDialog.StoryOperateType.SHARE,
                            BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
                            BTStoryOperateDialog.StoryOperateType.MIAOMIAO
                    );
                }else{
                    iDialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, story, mDataList,
                            BTStoryOperateDialog.StoryOperateType.ALBUM,
                            BTStoryOperateDialog.StoryOperateType.SUPPORT,
                            BTStoryOperateDialog.StoryOperateType.FAVOUR,
                            BTStoryOperateDialog.StoryOperateType.SHARE,
                            BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
                            BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
                            BTStoryOperateDialog.StoryOperateType.MIAOMIAO
                    );

                }
                iDialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog.OnStoryOperateItemClickListener() {

                    @Override
                    public void onStoryOperateItemClick(Story aStory, BTStoryOperateDialog.StoryOperateType aStoryOperateType) {
                        // Only download and support rebind the list; every other operation leaves
                        // the rows as they are.
                        if(aStoryOperateType == BTStoryOperateDialog.StoryOperateType.DOWNLOAD || aStoryOperateType == BTStoryOperateDialog.StoryOperateType.SUPPORT){
                            notifyDataSetChanged();
                        }
                    }



                });
                // Shown on each click; each click builds a new dialog for the holder's current
                // story.
                iDialog.show();
            }
        }
    }
}
