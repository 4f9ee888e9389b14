/*
 * Binds game ranking rows in the same way as GameHotestRankAdapter and adds a rank column. The
 * first three positions show image badges, and later positions show a 1-based number. When
 * curGameState is 1 it pads the row count to GameHotestRankAdapter.MINI_COUNT. Rows whose item is
 * null become placeholders through the holder's showWaitImg, while rows with data call hideWaitImg
 * first. Holders are built once per inflated view in createNewsConvertView and read back from the
 * view tag in configValue.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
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

public class GameRankAdapter extends AbsListViewAdapter {
    private LayoutInflater mInflater;
    /**
     * The constructor always overwrites this default, and only the value 1 enables padding.
     */
    private int curGameState = 1; 

    public GameRankAdapter(Activity activity,
            ArrayList<USStoryAndUserInfo> aDataList,int curGameState) {
        super(activity, aDataList);
        mInflater = activity.getLayoutInflater();
        this.curGameState = curGameState;
    }
    

    @Override
    public int getCount() {
        // For example, 3 entries with state 1 give 12 rows. Positions 3 to 11 are placeholders
        // that still show the ranks 4 to 12, because the rank is set before the data check.
        int count = super.getCount();
        if (curGameState == 1){
            if (count < GameHotestRankAdapter.MINI_COUNT){
                count = GameHotestRankAdapter.MINI_COUNT;
            }
        }
        return count;
    }
    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View convertView = null;
        // With a null parent, the layout_ attributes of the XML root are ignored.
        convertView = mInflater.inflate(
                R.layout.game_rank_list_item,
                null);
        holder.contentView = convertView.findViewById(R.id.content);
        holder.ItemRank  = (TextView)convertView.findViewById(R.id.item_rank);
        holder.img_rank  = (ImageView)convertView.findViewById(R.id.img_rank);
        holder.usStoryIcon = (ImageView) convertView
                .findViewById(R.id.usstory_icon);
        holder.usStoryName  = (TextView)convertView.findViewById(R.id.usstory_name);
        holder.userName  = (TextView)convertView.findViewById(R.id.user_name);
        holder.userAge  = (TextView)convertView.findViewById(R.id.user_age);
        holder.waitImg = (ImageView)convertView
                .findViewById(R.id.no_story_wait);
        holder.userPraise  = (TextView)convertView.findViewById(R.id.user_praise);
        // Praise is hidden once at inflation. configValue never touches it, so it stays hidden on
        // every recycled row.
        holder.userPraise.setVisibility(View.GONE);

        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        // The rank is position + 1, so position 3 shows "4". The typeface is set on every bind,
        // even for rows whose text is hidden below.
        iHolder.ItemRank.setText(String.valueOf(position + 1));
        iHolder.ItemRank.setTypeface(Typeface.MONOSPACE,Typeface.ITALIC);
        // The first three rows use image badges and show no text number. Position 1 uses newtwo
        // and position 2 uses newthree.
        if(position==0){
            // Each of the four branches sets the visibility of both ItemRank and img_rank. This
            // lets a recycled view switch cleanly between a badge row and a numbered row.
            iHolder.ItemRank.setVisibility(View.GONE);
            iHolder.img_rank.setVisibility(View.VISIBLE);
            iHolder.img_rank.setImageResource(R.drawable.newone);
        }
        else if(position==1){
            iHolder.ItemRank.setVisibility(View.GONE);
            iHolder.img_rank.setVisibility(View.VISIBLE);
            iHolder.img_rank.setImageResource(R.drawable.newtwo);
        }
        else if(position==2){
            iHolder.ItemRank.setVisibility(View.GONE);
            iHolder.img_rank.setVisibility(View.VISIBLE);
            iHolder.img_rank.setImageResource(R.drawable.newthree);
        }
        else{
            // The size and color are applied only to numbered rows. Rows 0 to 2 hide the text, so
            // its styling does not matter there.
            iHolder.ItemRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f);
            iHolder.ItemRank.setTextColor(0xFF939393);
            iHolder.ItemRank.setVisibility(View.VISIBLE);
            iHolder.img_rank.setVisibility(View.GONE);
        }
        // The rank column is filled for every position, and only the story part depends on whether
        // an item exists.
        USStoryAndUserInfo iData = (USStoryAndUserInfo)getItem(position);
        if (iData != null){
            iHolder.hideWaitImg();
            USStory usStory = iData.usStory;
            if (usStory != null){
                ImageLoader.getInstance().displayImage(usStory.get82X82ZoomPicUrl(), iHolder.usStoryIcon, R.drawable.ic_babyvoice100x100);
                iHolder.usStoryName.setText(usStory.name);
            }
            // Unlike the hottest-rank adapter, praise is never written here.
            UserInfo user = iData.userInfo;
            if (user != null){
                iHolder.userName.setText(user.author);
                iHolder.userAge.setText(user.getAgeString());
            }
        }else{
            iHolder.showWaitImg();
        }
       
    }
    class ViewHolder{
        public View contentView;
        public TextView ItemRank;
        public ImageView img_rank;
        public ImageView usStoryIcon;
        public ImageView waitImg;
        public View usstoryInfo;
        public TextView usStoryName;
        public TextView userName;
        public TextView userAge;
        public TextView userPraise;
        /**
         * This is the placeholder state: the wait image is shown on a plain background, and the
         * story icon and info are hidden. Visibility is only changed when it differs from the
         * target.
         */
        public void showWaitImg(){
            if (waitImg != null){
                if (waitImg.getVisibility() != View.VISIBLE){
                    waitImg.setVisibility(View.VISIBLE);
                }
                waitImg.setImageResource(R.drawable.game_rank_wait);
                waitImg.setBackgroundResource(R.color.item_bg_white_normal);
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
            // contentView is used without a null check, so game_rank_list_item must contain
            // R.id.content.
            contentView.setBackgroundResource(R.color.item_bg_white_normal);
        }
        /**
         * This undoes showWaitImg on a recycled row by hiding and clearing the wait image, showing
         * the icon and info, and restoring the item_bg_white background.
         */
        public void hideWaitImg(){
            if (waitImg != null){
                if (waitImg.getVisibility() != View.GONE){
                    waitImg.setVisibility(View.GONE);
                }
                waitImg.setImageBitmap(null);
                waitImg.setBackgroundDrawable(null);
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
           
            contentView.setBackgroundResource(R.drawable.item_bg_white);
        }
      
    }

}
