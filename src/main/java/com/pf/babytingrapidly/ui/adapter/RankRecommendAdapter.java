/*
 * Shows a ranked list of USStoryAndUserInfo entries in one of two modes chosen by isUser. User
 * mode shows an avatar, author, age, gender and district. Story mode shows a story picture, story
 * name, author and age. getCount pads the list to MIN_COUNT rows, and configValue leaves any row
 * past the data unfilled and unclickable. Each row's ViewHolder is also the click listener for its
 * rl_user area. In user mode a click reports an event and opens the personal home page. In story
 * mode it may report an event, then loads the rank's story ids and starts playback.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RankRecommendAdapter extends AbsListViewAdapter{
    final int VIEW_TYPE  = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    private boolean isUser = false;
    private String mUmeng = "";
    private String mColumn = "";
    private LayoutInflater mInflater;
    private boolean showPraise = false;
    // 列表最少显示的条目数
    public static final int MIN_COUNT  = 4;
    /**
     * The rank whose story ids playStory loads from RankedUSStoryRelationSql when a story row is
     * clicked.
     */
    private long mRankId = -1;
    private int operationTextSize;

    public RankRecommendAdapter(Activity activity,
    		ArrayList aDataList, long rankId,boolean isUser) {
    	super(activity, aDataList);
    	mRankId = rankId;
    	this.isUser = isUser;
        // This constructor always disables the praise count; only the five-argument one can enable
        // it.
        showPraise = false;
    	mInflater = activity.getLayoutInflater();
        // Text size in pixels derived from a third of the screen width. With a width of 1080 and
        // scale 3, the result is (360 - 4 - 24) / 8 = 41.5, truncated to 41 px.
        operationTextSize = (int)((ScreenUtil.getWidthPixels()/3-4-ScreenUtil.getScale()*8)/8);
    }

    public RankRecommendAdapter(Activity activity,
                                ArrayList aDataList, long rankId,boolean isUser,boolean showPraise) {
        super(activity, aDataList);
        mRankId = rankId;
        this.isUser = isUser;
        this.showPraise = showPraise;
        mInflater = activity.getLayoutInflater();
        operationTextSize = (int)((ScreenUtil.getWidthPixels()/3-4-ScreenUtil.getScale()*8)/8);
    }

    public void setUmeng(String umeng) {
    	mUmeng = umeng;
    }
    public void setColumn(String column) {
    	mColumn = column;
    }
    
    @Override
    public int getCount() {
    	// With 2 data items this returns 4. Positions 2 and 3 are then bound with no data, since
    	// configValue only fills positions below mDataList.size().
    	int count = super.getCount();
    	if(count < MIN_COUNT) {
    		count = MIN_COUNT;
    	}
    	return count;
    }
    
	@Override
    public View createNewsConvertView(int position, ViewGroup parent) {
    	
        ViewHolder holder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.rank_recommend_list_next_item, null);
        // The mask overlay is only kept in user mode. INVISIBLE keeps its space in the layout.
        if(!isUser) {
        	((ImageView)convertView.findViewById(R.id.mask)).setVisibility(View.INVISIBLE);
        }
        holder.usStoryIcon = (ImageView)convertView.findViewById(R.id.icon);
        holder.usStoryName = (TextView)convertView.findViewById(R.id.item_name);
        // Both texts are sized in raw pixels so the computed operationTextSize applies without
        // further scaling.
        holder.usStoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX,operationTextSize);
        holder.usStoryDesc = (TextView)convertView.findViewById(R.id.item_desc);
        holder.usStoryDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,operationTextSize);
        holder.usLayoutPraise = (LinearLayout)convertView.findViewById(R.id.item_praise_layout);
        holder.usPraise = (TextView)convertView.findViewById(R.id.item_praise);
        holder.usRL = (RelativeLayout)convertView.findViewById(R.id.rl_user);
        convertView.setTag(holder);

        return convertView;
		
	}

	@Override
	public void configValue(int position, View convertView) {
		

		ViewHolder holder = (ViewHolder)convertView.getTag();
        // The listener is cleared first and set again only when the row has data. This keeps
        // padding rows and reused rows without data from reacting to clicks.
        holder.usRL.setOnClickListener(null);
        // Stores the bound position on the holder because the same holder is reused across
        // positions, and onClick reads it at click time.
        holder.position = position;
        // The praise layout is only ever hidden here, never shown again, because showPraise is
        // fixed for the adapter's lifetime.
        if(!showPraise){
            holder.usLayoutPraise.setVisibility(View.INVISIBLE);
        }

        if(mDataList != null) {
            if (position < mDataList.size()) {

                USStoryAndUserInfo usStoryAndUserInfo = (USStoryAndUserInfo) mDataList.get(position);
                if (usStoryAndUserInfo != null) {

                    String url = null;
                    String text = "";
                    String textDesc = "";

                    if (isUser == true) {
                        if (usStoryAndUserInfo.userInfo != null) {
                            UserInfo iUser = usStoryAndUserInfo.userInfo;
                            holder.usRL.setOnClickListener(holder);
                            // url stays null, and the texts stay empty, when the needed userInfo
                            // or usStory is missing. The image loader then shows only the
                            // placeholder.
                            url = usStoryAndUserInfo.userInfo.get131Figure();
                            text = iUser.author;
                            // getBirthday is multiplied by 1000L, which keeps the product in long
                            // arithmetic before passing it to TimeUtil.getAgeString.
                            String age = TimeUtil.getAgeString(iUser.getBirthday() * 1000L);
                            String text2 = iUser.getGenderString();
                            String text3 = iUser.getDistrict(mActivity);
                            textDesc = age + "   " + text2 + "  " + text3;
                        }
                    } else {
                        if (usStoryAndUserInfo.usStory != null) {
                            USStory iStory = usStoryAndUserInfo.usStory;
                            UserInfo iUser = usStoryAndUserInfo.userInfo;
                            holder.usRL.setOnClickListener(holder);
                            url = iStory.get210X210ZoomPicUrl();
                            text = iStory.name;
                            textDesc = iUser.author + "   " + TimeUtil.getAgeString(iUser.getBirthday() * 1000L) + "   ";
                        }
                    }
                    // The picture is set as the view's background rather than its image, with
                    // ic_babyvoice480x480 as the placeholder.
                    ImageLoader.getInstance().displayBackground(url, holder.usStoryIcon, R.drawable.ic_babyvoice480x480);
                    holder.usStoryName.setText(text);
                    holder.usStoryDesc.setText(textDesc);
                    if(showPraise){
                        // The praise count is read from usStory even in user mode and formatted by
                        // USStory.countControl.
                        holder.usPraise.setText(USStory.countControl(usStoryAndUserInfo.usStory.getPraise()));
                    }
                }else{
                    // A null entry inside the data range gets the placeholder background and empty
                    // texts so no reused content remains.
                    holder.usStoryIcon.setBackgroundResource(R.drawable.ic_babyvoice480x480);
                    holder.usStoryName.setText("");
                    holder.usStoryDesc.setText("");
                }
            }
        }
	}
    class ViewHolder implements View.OnClickListener {
        public ImageView usStoryIcon; /* 图片 */
        public TextView usStoryName; /* 名称 */
        public TextView usStoryDesc; /* 描述 */
        public TextView usPraise;  /* 点赞*/
        public RelativeLayout usRL;
        public LinearLayout usLayoutPraise;

        public int position = 0;

        /**
         * Loads every story id of mRankId and hands the list and start index to
         * BabyShowListController. It then opens RecordPlayActivity with 0 and reports an event.
         */
        private void playStory(int position){
            ArrayList<Long> iList  = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(mRankId);
            BabyShowListController.getInstance().setPlayList(iList,position);
            RecordPlayActivity.playRecord(mActivity, 0);
            UmengReport.onEvent("44069");
        }


        /**
         * index and mUmeng are passed through Info to the personal home page, always with
         * isBabyStar set.
         */
        private void goToHomePage(long userid, int index) {

            NewOnLinePersonalHomePageActivity.Info info = new NewOnLinePersonalHomePageActivity.Info();
            info.index = index;
            info.umeng = mUmeng;
            info.isBabyStar = true;

            NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(mActivity, userid, info);
        }

        @Override
        public void onClick(View v) {
            // Captures the position this holder was last bound to, not necessarily the one it
            // showed when the list was first drawn.
            final int iPosition = position;

            if(v.getId() == R.id.rl_user) {
                if(isUser) {

                    USStoryAndUserInfo info = (USStoryAndUserInfo)getItem(iPosition);
                    if(info != null) {
                        UserInfo user = info.userInfo;
                        if(user != null) {

                            HashMap<String,String> map = new HashMap<String, String>();
                            map.put("USI",String.valueOf(user.userid));
                            map.put("USN",user.author);
                            // Reports and passes the row position shifted by 4, so row 0 is sent
                            // as 4.
                            map.put("USP",String.valueOf(iPosition+4));

                            UmengReport.onEvent(mUmeng + "_user", map);
                            goToHomePage(user.userid, iPosition+4);
                        }
                    }
                }else{
                    USStoryAndUserInfo item = (USStoryAndUserInfo) RankRecommendAdapter.this.getItem(iPosition);

                    // The audio event is sent only when both mUmeng and mColumn are non-empty. AUP
                    // is added only for rows 0 to 6, so it ranges from 4 to 10.
                    if (mUmeng != null && mColumn != null &&
                            !mUmeng.equals("") && !mColumn.equals("")) {

                        HashMap<String,String> map = new HashMap<String, String>();
                        map.put("CON",mColumn);
                        if (iPosition < 7) {
                            map.put("AUP",String.valueOf(iPosition+4));
                        }

                        UmengReport.onEvent(mUmeng + "_audio", map);
                    }
                    // Playback starts at playlist index iPosition + 3, so clicking row 0 starts at
                    // index 3 of the rank's story ids.
                    playStory(iPosition+3);
                }

            }
        }
    }

}
