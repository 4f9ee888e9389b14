/*
 * Shows downloaded stories in a list, choosing one of two row layouts per item: audio rows get a
 * narrower icon and a playing marker, and all other rows get a wider video-style icon. Creating a
 * row builds an ItemHolder and stores it as the view tag. Configuring a row reads that holder back
 * and fills in the text, icon and times for the story at that position. Both row kinds share the
 * description logic and a per-row database lookup for timestamp and play time. Each holder owns a
 * click listener that opens an operations dialog; choosing delete removes the row at once and
 * clears the file and local flag on a background thread.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.OnStoryOperateItemClickListener;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.StoryOperateType;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class DownloadedStoryAdapter extends AbsRefreshPlayingAdapter {

	public DownloadedStoryAdapter(Activity aActivity,
			ArrayList<Story> aDataList) {
		super(aActivity, aDataList);
		
	}

	/**
	 * View type ids must stay within 0..TYPE_COUNT-1 because ListView indexes its recycled-view
	 * pools by these values, so adding a type means raising TYPE_COUNT as well.
	 */
	private static final int TYPE_AUDIO = 0;
	private static final int TYPE_VIDEO = 1;
	
	private static final int TYPE_COUNT = 2;
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	/**
	 * Any story whose isAudio() is false, books included, gets the video layout; since recycled
	 * views only come back for the same type, a row's holder always matches what configValue
	 * expects.
	 */
	@Override
	public int getItemViewType(int position) {
		Story iItem = (Story) mDataList.get(position);
		if (iItem.isAudio()) {
			return TYPE_AUDIO;
		}
		else {
			return TYPE_VIDEO;
		}
		
	}

	/**
	 * Dispatches on the same type as configValue, which is what lets configValue rely on which
	 * holder fields were filled in.
	 */
	@Override
	public View createNewsConvertView(int position,  ViewGroup parent) {
		int type = getItemViewType(position);
		View convertView = null;
		switch (type) {
		case TYPE_AUDIO:
			convertView = createAudioCovertView(parent);
			break;
		case TYPE_VIDEO:
			convertView = createVideoConvertView(parent);
			break;

		default:
			break;
		}
		
		
		return convertView;
	}
	
	/**
	 * Inflates against parent without attaching, so the XML layout params apply; the holder keeps
	 * the found views so rebinding skips findViewById.
	 */
	private View createAudioCovertView(ViewGroup parent) {
		
		ItemHolder iHolder = new ItemHolder();
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_my_story, parent, false);
		
		iHolder.ItemIcon = (ImageView) 	 convertView.findViewById(R.id.item_icon);
		iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
		// Fixed icon width converted from dp to pixels; at density 2.0, 61.875 dp gives 123.75 and
		// the int cast truncates it to 123 px.
		iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61.875f, mActivity.getResources().getDisplayMetrics());
		iHolder.ItemPlayingTag	=			 convertView.findViewById(R.id.playing_tag);
		iHolder.ItemName = (TextView) 	 convertView.findViewById(R.id.item_name);
		iHolder.ItemDesc = (TextView) 	 convertView.findViewById(R.id.item_desc);
		iHolder.ItemOperate = 	 convertView.findViewById(R.id.item_operate);
		iHolder.ItemSize = (TextView) 	 convertView.findViewById(R.id.item_size);
		iHolder.ItemTime = (TextView) 	 convertView.findViewById(R.id.item_time);
		
		convertView.setTag(iHolder);
		
		return convertView;
	}
	
	/**
	 * Uses the same layout as audio rows but a wider icon and another background, and leaves
	 * ItemPlayingTag unset, so the video bind path must not touch that field.
	 */
	public View createVideoConvertView(ViewGroup parent) {
		ItemHolder iHolder = new ItemHolder();
		
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_my_story, parent, false);
		
		iHolder.ItemIcon 	  =	 (ImageView) convertView.findViewById(R.id.item_icon);
		// At density 2.0, 83 dp becomes 166 px.
		iHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83, mActivity.getResources().getDisplayMetrics());
		iHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
		iHolder.ItemName = (TextView) 	 convertView.findViewById(R.id.item_name);
		iHolder.ItemDesc = (TextView) 	 convertView.findViewById(R.id.item_desc);
		iHolder.ItemOperate = 	 convertView.findViewById(R.id.item_operate);
		iHolder.ItemSize = (TextView) 	 convertView.findViewById(R.id.item_size);
		iHolder.ItemTime = (TextView) 	 convertView.findViewById(R.id.item_time);
		
		
		convertView.setTag(iHolder);
		
		return convertView;
	}
	
	@Override
	public void configValue(int position,  View convertView) {
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_AUDIO:
			configAudioValue(position, convertView);
			break;
		case TYPE_VIDEO:
			configVideoValue(position, convertView);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Rebinds every field on each call because the view may be recycled from another story; any
	 * field left unset would keep the previous row's value.
	 */
	public void configAudioValue(int position, View convertView) {
		
		ItemHolder iHolder = (ItemHolder) convertView.getTag();
		
		Story downloadStory = (Story)mDataList.get(position);
		// The holder's listener reads Data at click time, so this assignment is what points it at
		// the row's current story.
		iHolder.Data	= downloadStory;	

	
		iHolder.ItemOperate.setOnClickListener(iHolder._operateListener);
		
		iHolder.ItemName.setText(downloadStory.storyName);
		
		// Compares with Story.equals against the base adapter's mPlayingStory; a null playing
		// story hides the marker.
		if (!downloadStory.equals(mPlayingStory)) {
			iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
		} else {
			iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
		}
		
		// When payStatus is 2, the description shows either the expired message in the exchange
		// color or a deadline built from exchangeEndTime; each non-empty branch sets the color
		// because a recycled view may carry the other one.
		if (downloadStory.payStatus == 2) {
			
			if (downloadStory.isOutOfDate()) {
				 iHolder.ItemDesc.setText("兑换使用已到期");
				 iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.exchange_color));
			} else {
				iHolder.ItemDesc.setText("有效期至："+TimeUtil.getDeadLine(downloadStory.exchangeEndTime));
				iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.item_desc));
			}
		} else {
			
			Spannable iSpannable = downloadStory.getItemDesc(mActivity, true);
			if (iSpannable !=null && iSpannable.length() > 0) {
				iHolder.ItemDesc.setText(iSpannable);
				iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.item_desc));
			} else {
				iHolder.ItemDesc.setText("");
			}
			
		}
		iHolder.ItemOperate.setVisibility(View.VISIBLE);
		//设置图标
		if (downloadStory.getStoryThumbPicUrl(2) != null && !downloadStory.getStoryThumbPicUrl(2).equals("")) {
			ImageLoader.getInstance().displayImage(downloadStory.getStoryThumbPicUrl(2), iHolder.ItemIcon, R.drawable.home_common_default_icon);
		} else {
			iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
		}
		
		// Re-reads the stored record by unique id and album mode type; if no record is found, the
		// timestamp falls back to 0 and the play time is hidden.
		Story iStroy = StorySql.getInstance().findStoryById(downloadStory.getUnique(),downloadStory.albumModeType);
		// The long literal makes the product long arithmetic, so a large timestamp cannot wrap as
		// int; for example 1500 becomes 1500000.
		iHolder.ItemSize.setText(TimeUtil.getPublishTimeString(1000l*(iStroy != null ? iStroy.timestamp:0)));
		
		String iPlayTime = iStroy !=null ? iStroy.getPlayTime() : null;
		if (iPlayTime !=null) {
			iHolder.ItemTime.setVisibility(View.VISIBLE);
			iHolder.ItemTime.setText(iPlayTime);
		} else {
			// INVISIBLE keeps the space reserved, so rows with and without a play time line up the
			// same.
			iHolder.ItemTime.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Mirrors configAudioValue except that it skips the playing marker, which video rows never
	 * bind, and always loads storyLogoUrl for the icon.
	 */
	public void configVideoValue(int position, View convertView) {
		
		ItemHolder iHolder = (ItemHolder) convertView.getTag();
		
		Story downloadStory = (Story)mDataList.get(position);
		
		
		iHolder.Data	= downloadStory;
		iHolder.ItemOperate.setOnClickListener(iHolder._operateListener);
		
		iHolder.ItemName.setText(downloadStory.storyName);
		
		if (downloadStory.payStatus == 2) {
			if (downloadStory.isOutOfDate()) {
				 iHolder.ItemDesc.setText("兑换使用已到期");
				 iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.exchange_color));
			} else {
				iHolder.ItemDesc.setText("有效期至："+TimeUtil.getDeadLine(downloadStory.exchangeEndTime));
				iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.item_desc));
			}
		} else {
			Spannable iSpannable = downloadStory.getItemDesc(mActivity, true);
			if (iSpannable !=null && iSpannable.length() > 0) {
				iHolder.ItemDesc.setText(iSpannable);
				iHolder.ItemDesc.setTextColor(mActivity.getResources().getColor(R.color.item_desc));
			} else {
				iHolder.ItemDesc.setText("");
			}
		}

		iHolder.ItemOperate.setVisibility(View.VISIBLE);
		//设置图标
		ImageLoader.getInstance().displayImage(downloadStory.storyLogoUrl, iHolder.ItemIcon, R.drawable.local_default_story_icon);
		
		Story iStroy = StorySql.getInstance().findStoryById(downloadStory.getUnique(),downloadStory.albumModeType);
		iHolder.ItemSize.setText(TimeUtil.getPublishTimeString(1000l*(iStroy != null ? iStroy.timestamp:0)));
		
		String iPlayTime = iStroy !=null ? iStroy.getPlayTime() : null;
		if (iPlayTime !=null) {
			iHolder.ItemTime.setVisibility(View.VISIBLE);
			iHolder.ItemTime.setText(iPlayTime);
		} else {
			iHolder.ItemTime.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * One holder per row view, stored as its tag; the listener is an inner class, so it sees
	 * whatever Data the latest bind stored.
	 */
	public class ItemHolder {
		public Story		Data; 
		
		
		public ImageView ItemIcon     ;
		public View	   ItemPlayingTag ;
		public TextView  ItemName   ;
		public View		ItemOperate;
		public TextView	ItemDesc;
		public TextView  ItemSize;
		public TextView  ItemTime;
		
		public OperateListener _operateListener = new OperateListener();
		/**
		 * Builds a dialog whose options depend on the story kind, tested in a fixed order: radio
		 * stories with no positive album id first, then net, audio and book stories, then the
		 * rest. A story matching several tests gets the options of the first branch it matches.
		 */
		public class OperateListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				
				
				BTStoryOperateDialog iStoryOperateDialog;
				if (Data.isRadioStory() && (Data.albumId <= 0)) {
					iStoryOperateDialog = new BTStoryOperateDialog((KPAbstractActivity)mActivity,Data,mDataList,
							StoryOperateType.DELETE,
							StoryOperateType.FAVOUR,
							StoryOperateType.SUPPORT,
							StoryOperateType.SHARE,
							StoryOperateType.ADD_PLAYLIST,
							StoryOperateType.MIAOMIAO);				
				} else if (Data.isNetStory()) {
					iStoryOperateDialog = new BTStoryOperateDialog((KPAbstractActivity)mActivity,Data,mDataList,
							StoryOperateType.ADD_PLAYLIST,
							StoryOperateType.FAVOUR,
							StoryOperateType.DOWNLOAD,
							StoryOperateType.MIAOMIAO);

				} else if (Data.isAudio()) {
					iStoryOperateDialog = new BTStoryOperateDialog((KPAbstractActivity)mActivity,Data,mDataList,
							StoryOperateType.DELETE,
							StoryOperateType.FAVOUR,
							StoryOperateType.SUPPORT,
							StoryOperateType.SHARE,
							StoryOperateType.ALBUM,
							StoryOperateType.ADD_PLAYLIST,
							StoryOperateType.MIAOMIAO);
				} else if (Data.isBook()){
					iStoryOperateDialog = new BTStoryOperateDialog((KPAbstractActivity)mActivity,Data,mDataList,
							StoryOperateType.DELETE,
							StoryOperateType.FAVOUR,
							StoryOperateType.SUPPORT,
							StoryOperateType.ALBUM,
							StoryOperateType.ADD_PLAYLIST);
				}  else {
					iStoryOperateDialog = new BTStoryOperateDialog((KPAbstractActivity)mActivity,Data,mDataList,
							StoryOperateType.DELETE,
							StoryOperateType.FAVOUR,
							StoryOperateType.MIAOMIAO,
							StoryOperateType.SUPPORT,
							StoryOperateType.ALBUM,
							StoryOperateType.ADD_PLAYLIST);
				}
				
				// Only DELETE triggers work in this adapter; other operation types reach this
				// callback and do nothing here.
				iStoryOperateDialog.setOnStoryOperateItemClickListener(new OnStoryOperateItemClickListener() {
					
					@Override
					public void onStoryOperateItemClick(Story iStory,
							StoryOperateType ItemType) {
						if (ItemType == StoryOperateType.DELETE) {
							// The row leaves the list and the view refreshes immediately, before
							// the file and database work runs on the sub thread.
							mDataList.remove(iStory);
							notifyDataSetChanged();
							//修改本地数据库
							ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(iStory) {
								@Override
								public void run() {
									if (getObj() == null) return ;
									Story delStory = (Story) getObj()[0];
									if (delStory == null) return ;
									
									FileUtils.deleteDownloadStoryFile(delStory);
									delStory.localType = 0;
									StorySql.getInstance().setStoryLocalType(delStory, 0);
								}
							});
						}
					}
				});
				iStoryOperateDialog.show();
				
				
			}
			
		}
	}
	
}
