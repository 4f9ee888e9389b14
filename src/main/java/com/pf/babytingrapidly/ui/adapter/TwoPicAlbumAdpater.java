/*
 * Shows albums two per row inside one vertical container. getCount reports half the album count
 * rounded up, but getView fills only the first row. On that row, configValue inflates every
 * two-slot row into the container, hides all slots, then fills them in album order. Each filled
 * slot shows the cover, title, description, story count, a paid badge and an audio or video icon,
 * and a tap opens the album's story manager fragment.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TwoPicAlbumAdpater extends AbsListViewAdapter {

	public TwoPicAlbumAdpater(Activity activity, ArrayList aDataList) {
		super(activity, aDataList);
	}
	
	@Override
	public int getCount() {
		// Float division followed by HALF_UP rounding gives ceil(size / 2): 5 albums give 2.5,
		// which rounds to 3 rows, and 0 albums give 0.
		int count = new BigDecimal(mDataList.size()/ (float) 2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		return count;
	}
	
	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		LinearLayout ll = new LinearLayout(mActivity);
		ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		return ll;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View iView = convertView;
		if (iView == null) {
			iView = createNewsConvertView(position, parent);
		}
		
		// the first row holds every album pair, so only it gets filled
		if (position == 0) {
			configValue(position, iView);
		}

		return iView;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void configValue(int position, View convertView) {

		ArrayList<View> list = new ArrayList<View>();
		LinearLayout ll = (LinearLayout) convertView;
		// The container is rebuilt from scratch on every call, so rows from an earlier bind never
		// stack up on a reused view.
		ll.removeAllViews();
		
			int num = new BigDecimal(mDataList.size()/ (float) 2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			
			for (int i = 0;i< num;i++){
				View iView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_double_pic_item, null);
				if(i == 0){
					// The first row gets no top padding and later rows get 14 dp, which spaces the
					// rows apart; every row's left padding is pulled in by 2 px.
					iView.setPadding(iView.getPaddingLeft() - 2, 0, iView.getPaddingRight(), 0);
				}else{
					iView.setPadding(iView.getPaddingLeft() - 2, ScreenUtil.dp2px(mActivity, 14), iView.getPaddingRight(), 0);
				}
				View item1 = iView.findViewById(R.id.item1);
				View item2 = iView.findViewById(R.id.item2);
				list.add(item1);
				list.add(item2);
				ll.addView(iView);
			}
			ll.setTag(list);
		
		ArrayList<Album> dataList = mDataList;
		// Every slot starts hidden. With an odd album count the last right-hand slot stays
		// INVISIBLE rather than GONE, so it keeps its width and the left item keeps half the row.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setVisibility(View.INVISIBLE);
		}
		
		// Slot i takes album i, so albums fill left then right, row by row.
		for (int i = 0; (i < dataList.size()) && (i < list.size()); i++) {
			final Album iCommon = dataList.get(i);
			View view = list.get(i);
			view.setVisibility(View.VISIBLE);
			view.setTag(iCommon);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			TextView number = (TextView) view.findViewById(R.id.number);
			View charge = view.findViewById(R.id.charge);
			ImageView yinpin = (ImageView) view.findViewById(R.id.yinpin);
			

			// Uses albumPicUrl1 when it is non-null and non-empty, and otherwise falls back to the
			// album's max logo URL; the local default icon is passed either way.
			if ((iCommon.albumPicUrl1 != null) && !("".equals(iCommon.albumPicUrl1))) {
				ImageLoader.getInstance().displayImage(iCommon.albumPicUrl1, icon, R.drawable.local_default_story_icon);
			} else {
				ImageLoader.getInstance().displayImage(iCommon.getAlbumMaxLogoUrl(),icon, R.drawable.local_default_story_icon);
			}
			 
			
			title.setText(iCommon.strTitle);
			desc.setText(iCommon.strDesc2);
			if(iCommon != null){
				
				number.setText(iCommon.storyCount + "个");
				// VIP is checked first, so an album that is both VIP and paid gets only the VIP
				// badge.
				if (iCommon.isVip) {
			    	charge.setVisibility(View.VISIBLE);
			    	charge.setBackgroundResource(R.drawable.icon_one_angle3);
			    } else if (iCommon.isMoney()){
			    	charge.setVisibility(View.VISIBLE);
			    	charge.setBackgroundResource(R.drawable.icon_one_angle1);
			    } else {
			    	charge.setVisibility(View.GONE);
			    }
				
				if(iCommon.isAudio()){
					yinpin.setImageResource(R.drawable.yinpin);
				}else{
					yinpin.setImageResource(R.drawable.shipin);
				}
			}
			
			

			// The click casts mActivity to BabyTingActivity, so the adapter must be built with an
			// activity of that type.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BabyTingActivity) mActivity)
							.startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(iCommon, "首页-查看更多-" + iCommon.strTitle));
				}
			});
		}
		
	}
}
