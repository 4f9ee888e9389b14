package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import com.pf.babytingrapidly.ad.listener.BaseNativeExpressADListenerForList;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener {

	private static final int VIEW_TYPE_AUDIO_STORY							= 0;
	private static final int VIEW_TYPE_VIDEO_STORY							= 1;
	private static final int VIEW_TYPE_ALBUM								= 2;
	private static final int VIEW_TYPE_APP									= 3;
	private static final int VIEW_TYPE_TITLE								= 4;
	private static final int VIEW_TYPE_DIVIDER								= 5;
	private static final int VIEW_TYPE_HOST									= 6;
	private static final int VIEW_TYPE_ATTENTION_HOST						= 7;
	private static final int VIEW_TYPE_MORE									= 8;
	private static final int VIEW_TYPE_BLOCK_1								= 9;
	private static final int VIEW_TYPE_BLOCK_2								= 10;
	private static final int VIEW_TYPE_BLOCK_SMALL							= 11;
	private static final int VIEW_TYPE_CYCLE_BLOCK							= 12;
	private static final int VIEW_TYPE_PARENT_APP							= 13;
	private static final int VIEW_TYPE_BABY_ACTIVITY 						= 14;
	private static final int VIEW_TYPE_MIX_STORY  							= 15;
	private static final int VIEW_TYPE_DIVIDER_FIRST				    	= 16;
	private static final int VIEW_TYPE_BABY_SHOW_RECOMMENDSTORY				= 17;
	private static final int VIEW_TYPE_BIGSHOT_RADIO_HOST					= 18;
	private static final int VIEW_TYPE_MALL_HOT_SALE						= 19;
	private static final int VIEW_TYPE_BOOK_STORY                   		= 21;
	private static final int VIEW_TYPE_BOOK_ALBUM                   		= 22;
	private static final int VIEW_TYPE_BIGPIC                      		    = 23;
	private static final int VIEW_TYPE_SINGEL                          		= 24;
	private static final int VIEW_TYPE_BLOCK_NEW							= 25;
	private static final int VIEW_TYPE_SMALL_TIPS                   		= 26;
	private static final int VIEW_TYPE_UNTITLE                              = 27;
	private static final int VIEW_TYPE_SINGEL_SUBJECT						= 28;
	private static final int VIEW_TYPE_DOUBLE_STORY                 		= 29;
	private static final int VIEW_TYPE_IP                                   = 30;
	private static final int VIEW_TYPE_ADVERT                               = 31;


	/**
	 * Android requires every value returned by getItemViewType to lie in 0 to count minus 1; 33
	 * covers the highest type, VIEW_TYPE_AD_GDT = 32, so the count must grow with any new type.
	 */
	private static final int VIEW_TYPE_COUNT								= 33;


	/**
	 * Public so the ad listener side can tag rows with the same type value the adapter returns.
	 */
	public static final int VIEW_TYPE_AD_GDT = 32;

	private Story mPlayingStory;

	private NativeExpressADView nativeExpressADView;
	BaseNativeExpressADListenerForList mExpressADListener;
	private String mVisitPath = "";

	private NativeExpressAD nativeExpressAD;

	private ArrayList<HomeItemData> mHomeItemDatas = new ArrayList<HomeItemData>();
	private HashMap mHomeItemScrollX = new HashMap();

	private boolean isVideoOn = true;


	/**
	 * Dropping all saved horizontal offsets makes every row start from its default scroll position
	 * when next shown.
	 */
	public void resettingSccrollX(){
		mHomeItemScrollX.clear();
	}

	/**
	 * parseHomeItem runs before mVisitPath and isVideoOn are assigned, so during parsing those
	 * fields still hold "" and true.
	 */
	public HomeAdapter(Activity iContext,ArrayList<HomeItem> iDataList,String iVisitPath) {
		super(iContext, iDataList);
		parseHomeItem();
		mVisitPath = iVisitPath;
		isVideoOn = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
	}

	@Override
	public boolean isEnabled(int position) {
		//所有条目均不响应点击事件
		return false;
	}

	public Story getPlayingStory(){
		return mPlayingStory;
	}

	private HomePlayUiListener mPlayUIListener = new HomePlayUiListener() {

		@Override
		public void onStart(PlayItem iItem) {
			// Only focus type 2 tracks the playing story; a started item that is not a Story
			// leaves the current one unchanged.
			if(getFucosType() == 2 &&iItem instanceof Story){
				  refreshPlayingStory((Story)iItem);
			}
		}

		@Override
		public void onPause() {
			if(getFucosType() == 2){
				// Pausing clears the playing story so no row stays marked as playing.
				refreshPlayingStory(null);
			}
		}
	};

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// A position outside the parsed list falls back to the divider type, so a stale or
		// out-of-range index still yields a legal view type.
		if(position >-1 && position < mHomeItemDatas.size()){
			return mHomeItemDatas.get(position).mType;
		}else{
			return VIEW_TYPE_DIVIDER;
		}
	}

	/**
	 * One flattened list row: its view type, the HomeItem it came from, and the row's own payload.
	 */
	static class HomeItemData{
		public int mType;
		public HomeItem mItem;
		public Object mData;
		public HomeItemData(int iType,HomeItem iItem,Object iData){
			mType = iType;
			mItem = iItem;
			mData = iData;
		}
	}

	public  interface HomePlayUiListener {
		public  void onStart(PlayItem iItem);
		public  void onPause();
	}

}
