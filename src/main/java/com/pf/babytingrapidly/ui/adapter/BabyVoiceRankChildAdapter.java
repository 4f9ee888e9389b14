/*
 * Binds a horizontal strip of column entries, each shown either as a user (avatar and author name
 * in the star layout) or as a story (cover and title), depending on the isUser flag.
 * createNewsConvertView builds the views, configValue fills them, and the base adapter holds the
 * data list. The parent adapter keeps one instance per row view and feeds it new rows through
 * setData.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;

public class BabyVoiceRankChildAdapter extends AbsListViewAdapter {

    class ViewHolder {
        public ImageView ItemIcon;
        public ImageView ItemCrown;
        public RelativeLayout ItemRlIcon;
        public ImageView ItemVipBottom;
        public TextView ItemText;
    }


    private LayoutInflater mInflater;

    /**
     * Picks both the layout inflated for new views and how configValue fills them. It is set by
     * the constructor and by setData.
     */
    private boolean isUser = false;

    public BabyVoiceRankChildAdapter(Activity activity, ArrayList<USStoryAndUserInfo> aDataList, boolean isUser) {
        super(activity, aDataList);
        mInflater = activity.getLayoutInflater();
        this.isUser = isUser;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View convertView = null;
        if (isUser) {
            convertView = mInflater.inflate(R.layout.babyvoice_rank_star_list_item, null);
        } else {
            convertView = mInflater.inflate(R.layout.babyvoice_rank_child_list_item, null);
        }
        ViewHolder holder = new ViewHolder();
        holder.ItemIcon = (ImageView)convertView.findViewById(R.id.icon);
        holder.ItemText = (TextView)convertView.findViewById(R.id.text);

        holder.ItemRlIcon = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
        holder.ItemCrown = (ImageView) convertView.findViewById(R.id.crown);
        holder.ItemVipBottom = (ImageView) convertView.findViewById(R.id.vip_bottom);

        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder holder = (ViewHolder)convertView.getTag();

        USStoryAndUserInfo obj = (USStoryAndUserInfo)getItem(position);
        if (obj!=null) {
            // User mode uses the oval background and hides the crown and VIP marks. An entry
            // without user info keeps whatever its view showed when last bound.
            if (isUser) {// 推荐达人
                if (obj.userInfo!=null) {
                    if (obj.userInfo != null) {
                        holder.ItemRlIcon.setBackgroundResource(R.drawable.babyshow_user_icon_oval);
                        holder.ItemCrown.setVisibility(View.GONE);
                        holder.ItemVipBottom.setVisibility(View.GONE);
                        holder.ItemText.setText(obj.userInfo.author);
                    }
                    ImageLoader.getInstance().displayImage(
                            obj.userInfo.get131Figure(), holder.ItemIcon,R.drawable.ic_babyvoice100x100);
                }
            } else {
                 if (obj.usStory!=null) {
                    //标题
                    holder.ItemText.setText( obj.usStory.name);
                    //图标
                    String url = obj.usStory.get210X210ZoomPicUrl();

                    // The cover is set as the image view's background, not its image.
                    ImageLoader.getInstance().displayBackground(url, holder.ItemIcon,R.drawable.ic_babyvoice100x100);

                     // A story with user info hides the icon overlay; one without shows it.
                     if (obj.userInfo!=null)
                        holder.ItemRlIcon.setVisibility(View.GONE); //隐藏王冠和判 vip 判断
                     else
                        holder.ItemRlIcon.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Swaps the list reference and the mode together, then redraws. The list is held as passed,
     * not copied.
     */
    public void setData(ArrayList<USStoryAndUserInfo> iDatas, boolean isUser) {
        mDataList = iDatas;
        this.isUser = isUser;
        notifyDataSetChanged();
    }

}
