/*
 * Supplies rows for a game ranking list from USStoryAndUserInfo entries, each pairing a user story
 * with its author's UserInfo. When curGameState is 1, getCount pads the list to at least
 * MINI_COUNT rows. configValue draws any row whose item is null as a placeholder showing a wait
 * image. createNewsConvertView inflates a row and keeps its views in a ViewHolder tag, and each
 * bind switches that holder between the data look (hideWaitImg) and the placeholder look
 * (showWaitImg), because rows are recycled.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;

public class GameHotestRankAdapter extends AbsListViewAdapter {
    private LayoutInflater mInflater;
    /**
     * The default of 1 is always replaced by the constructor argument, and only the value 1 turns
     * on padding in getCount.
     */
    private int curGameState = 1;
    /**
     * It is public because GameRankAdapter pads its count to the same minimum.
     */
    public static final int MINI_COUNT = 12;


    public GameHotestRankAdapter(Activity activity,
            ArrayList<USStoryAndUserInfo> aDataList,int curGameState) {
        super(activity, aDataList);
        mInflater = activity.getLayoutInflater();
        this.curGameState = curGameState;
    }
    @Override
    public int getCount() {
        // For example, with 5 entries and curGameState 1 this returns 12, so positions 5 to 11
        // render as placeholders. With 20 entries it stays 20, and any other state returns the
        // real count unchanged.
        int count = super.getCount();
        if (curGameState == 1){
            if (count < MINI_COUNT){
                count = MINI_COUNT;
            }
        }
        return count;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View convertView = null;
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied to the returned view.
        convertView = mInflater.inflate(
                R.layout.game_hotest_rank_list_item,
                null);
        holder.contentView = convertView.findViewById(R.id.content);
        holder.usStoryIcon = (ImageView) convertView
                .findViewById(R.id.usstory_icon);
        holder.usstoryInfo  = convertView.findViewById(R.id.rl_usstory);
        holder.usStoryName  = (TextView)convertView.findViewById(R.id.usstory_name);
        holder.userName  = (TextView)convertView.findViewById(R.id.user_name);
        holder.userAge  = (TextView)convertView.findViewById(R.id.user_age);
        holder.waitImg = (ImageView)convertView
                .findViewById(R.id.no_story_wait);
        holder.userPraise  = (TextView)convertView.findViewById(R.id.user_praise);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        USStoryAndUserInfo iData = (USStoryAndUserInfo)getItem(position);
        // A null item is drawn as an empty ranking slot. Rows with data call hideWaitImg first to
        // undo any placeholder state left on a recycled view.
        if (iData != null){
            holder.hideWaitImg();
            USStory usStory = iData.usStory;
            if (usStory != null){
                ImageLoader.getInstance().displayImage(usStory.get82X82ZoomPicUrl(), holder.usStoryIcon, R.drawable.ic_babyvoice100x100);
                holder.usStoryName.setText(usStory.name);
            }
            UserInfo user = iData.userInfo;
            if (user != null){
                holder.userName.setText(user.author);
                holder.userAge.setText(user.getAgeString());
                if (usStory != null){
                    // Praise is hidden in both branches. Its text is still filled in, so only the
                    // visibility keeps the count off screen.
                    holder.userPraise.setVisibility(View.GONE);//最热点赞数不显示
                    holder.userPraise.setText(String.valueOf(usStory.getPraise()));
                }else{
                    holder.userPraise.setVisibility(View.GONE);
                }
            }
        }else{
            holder.showWaitImg();
        }
       
    }
    
    class ViewHolder{
        public View contentView;
        public ImageView usStoryIcon;
        public ImageView waitImg;
        public View usstoryInfo;
        public TextView usStoryName;
        public TextView userName;
        public TextView userAge;
        public TextView userPraise;
        /**
         * showWaitImg and hideWaitImg are mirror images: each puts the wait image, story info,
         * icon and background into one of the two states, so whichever ran last on a recycled row
         * is undone by the other. Visibility is only changed when it differs from the target.
         */
        public void showWaitImg(){
            if (waitImg != null){
                waitImg.setImageResource(R.drawable.game_rank_wait);
                waitImg.setBackgroundResource(R.color.item_bg_white_normal);
                if (waitImg.getVisibility() != View.VISIBLE){
                    waitImg.setVisibility(View.VISIBLE);
                }
            }
            if (usstoryInfo != null){
                if (usstoryInfo.getVisibility() == View.VISIBLE){
                    usstoryInfo.setVisibility(View.GONE);
                }
            }
            if (usStoryIcon != null){
                if (usStoryIcon.getVisibility() == View.VISIBLE){
                    usStoryIcon.setVisibility(View.GONE);
                }
            }
            // contentView has no null check, so the row layout must contain R.id.content.
            contentView.setBackgroundResource(R.color.item_bg_white_normal);
        }
        public void hideWaitImg(){
            if (waitImg != null){
                waitImg.setImageBitmap(null);
                waitImg.setBackgroundDrawable(null);
                if (waitImg.getVisibility() != View.GONE){
                    waitImg.setVisibility(View.GONE);
                }
            }
            if (usstoryInfo != null){
                if (usstoryInfo.getVisibility() != View.VISIBLE){
                    usstoryInfo.setVisibility(View.VISIBLE);
                }
            }
            if (usStoryIcon != null){
                if (usStoryIcon.getVisibility() != View.VISIBLE){
                    usStoryIcon.setVisibility(View.VISIBLE);
                }
            }
           
            // The data look uses the item_bg_white drawable, while the placeholder uses the plain
            // item_bg_white_normal color.
            contentView.setBackgroundResource(R.drawable.item_bg_white);
        }
        
    }
    
    
}
