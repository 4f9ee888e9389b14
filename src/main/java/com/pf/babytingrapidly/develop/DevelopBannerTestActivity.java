/*
 * A developer screen that lists banners. onCreate binds an adapter to mBannerList and calls
 * requestBanner. On success, the handler reloads the list from the local banner table and
 * refreshes the adapter; on error, it shows a tap-to-retry alert. Each row shows the banner name
 * and its validity period, and tapping the image opens BabyTingActivity with a jump action built
 * from the banner's run URL.
 */
package com.pf.babytingrapidly.develop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.database.sql.BannerSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetBanner;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

public class DevelopBannerTestActivity extends KPAbstractCompatActivity {
	
	/**
	 * Holds the request in flight, so that a new call can cancel it first.
	 */
	private RequestGetBanner mRequest = null;
	
	/**
	 * The same list object is handed to the adapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList<Banner> mBannerList = new ArrayList<Banner>();
	private BaseAdapter mBannerAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_list_layout);
		this.setTitle("Banner测试");
		ListView mListView = (ListView) findViewById(R.id.listview);
		mBannerAdapter = new BannerAdapter(this,mBannerList);
		mListView.setAdapter(mBannerAdapter);
		requestBanner();
	}
	
	/**
	 * 获取banner
	 */
	private void requestBanner() {
		// A retry from the error alert comes back here, so any earlier request is cancelled before
		// mRequest is replaced.
		if (mRequest != null) {
			mRequest.cancelRequest();
		}
		mRequest = new RequestGetBanner();
		mRequest.setOnResponseListener(new ResponseHandler() {
			@Override
			public void onResponse(Object... response) {
				dismissLoadingDialog();
				mBannerList.clear();
				// The response arguments are not read: the rows come from BannerSql.findAll(), and
				// a null result leaves the list empty.
				ArrayList<Banner> localBannerList = BannerSql.getInstance().findAll(); 
				if (localBannerList!=null) {
					mBannerList.addAll(localBannerList);
				}
				mBannerAdapter.notifyDataSetChanged();
				// An empty list after the reload shows the empty alert instead of a blank list.
				if(mBannerList.size() == 0) {
					showAlertView("无数据", R.drawable.alert_empty);
				}
			}

			@Override
			public void onResponseError(int errorType, String errorMessage,
					Object aRespnoseData) {
				dismissLoadingDialog();
				ToastUtil.showToast("请求失败");
				showAlertView("请求失败\n点击重试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The retry calls requestBanner again, which cancels and replaces
						// mRequest.
						requestBanner();
					}
				});
			}
		});
		mRequest.excuteAsync();
		showLoadingDialog();
	}
	
	private class BannerAdapter extends AbsListViewAdapter {

		public BannerAdapter(Activity aActivity, ArrayList<Banner> aDataList) {
			super(aActivity, aDataList);
		}

		@Override
		public View createNewsConvertView(int aPosition, ViewGroup aParent) {

			// Views are inflated without a parent, and the holder stored as the tag is what
			// configValue reads back.
			ViewHolder holder = new ViewHolder();
			View convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_develop_banner_test, null);

			holder.mItemImage = (ImageView) convertView.findViewById(R.id.item_image);
			holder.mItemText = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
			
			return convertView;
		}

		@Override
		public void configValue(int aPosition, View aConvertView) {
			Banner item = (Banner) getItem(aPosition);
			if (item!=null) {
				ViewHolder holder = (ViewHolder) aConvertView.getTag();
				if (holder!=null) {
					// The name line is added only when the name is non-null and non-empty.
					StringBuilder sBuilder = new StringBuilder();
					if(item.bannerName!=null ){
						if( item.bannerName.length()>0){
							sBuilder.append(item.bannerName);
							sBuilder.append("\n");
						}
					 
					}
					sBuilder.append("有效期：");
					// Times are held as strings of seconds, so parsing and multiplying by 1000
					// gives milliseconds; for example "60" becomes 60000.
					sBuilder.append(TimeUtil.getTimeStringWithMsec(Long.parseLong(item.startTime)*1000));
					sBuilder.append("\n           至 ");
					sBuilder.append(TimeUtil.getTimeStringWithMsec(Long.parseLong(item.endTime)*1000));
					
					holder.mItemText.setText(sBuilder.toString());
					ImageLoader.getInstance().displayImage(item.bannerPicUrl, holder.mItemImage, R.drawable.course_default_icon);

					// The holder is rebound to the current banner on every call, because the click
					// handler reads mBanner only when tapped.
					holder.mBanner = item;
					holder.mItemImage.setOnClickListener(holder);
				}
			}
		}
		private class ViewHolder implements View.OnClickListener{
			ImageView mItemImage;
			TextView mItemText;
			Banner mBanner;

			@Override
			public void onClick(View v) {
				// Builds a jump action from the banner's run URL and name, then starts
				// BabyTingActivity from this activity.
				BabyTingActivity.startWithJumpAction(new BannerSkipController.JumpAction(mBanner.bannerRunUrl,mBanner.bannerName),DevelopBannerTestActivity.this);
			}
		}
		
	}

}
