/*
 * Shows advertisements in play_recommend_item rows, each with an image from picUrl and an optional
 * tip text. createNewsConvertView caches the two views in a ViewHolder tag, and configValue reads
 * it back to fill the row.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Advertisement;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 播放页面的图文广告
 */
public class PlayAdvertisementAdapter extends AbsListViewAdapter {
	
	public PlayAdvertisementAdapter(Activity activity, ArrayList<Advertisement> aDataList) {
		
		super(activity, aDataList);
	}
	
	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		
		View iView = mActivity.getLayoutInflater().inflate(R.layout.play_recommend_item, null);
		
		ViewHolder iHolder = new ViewHolder();
		iHolder.mImage = (ImageView)iView.findViewById(R.id.recommend_img);
		iHolder.mText = (TextView)iView.findViewById(R.id.recommend_tip);
		iView.setTag(iHolder);
		
		return iView;
	}

	@Override
	public void configValue(int position, View convertView) {
		
		ViewHolder iHolder = (ViewHolder)convertView.getTag();
		// A missing holder or a null item leaves the row as it was rather than failing.
		if(iHolder != null) {

			Advertisement iItem = (Advertisement)getItem(position);
			if(iItem != null) {
				ImageLoader.getInstance().displayImage(iItem.picUrl, iHolder.mImage);
				
				// Null or empty content hides the tip with INVISIBLE, which keeps its space so the
				// row height stays the same with or without text.
				if(iItem.content != null && iItem.content.length() > 0) {
					iHolder.mText.setVisibility(View.VISIBLE);
					iHolder.mText.setText(iItem.content);
				}
				else {
					iHolder.mText.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	private class ViewHolder {
		
		private ImageView mImage;
		private TextView mText;
	}
}
