/*
 * Fills a list of mixed rows for one user's detail page: a web-page description, section titles,
 * story rows and album rows. Each ListItem's type picks the layout. createNewsConvertView inflates
 * that layout and stores a holder, or for the description the WebView itself, as the view tag.
 * configValue later reads that tag back and binds the item's data, so a view must only be bound to
 * items of the type it was created for. Two flags shared with the WebViewClient decide whether the
 * description page is reloaded on a later bind, and story rows open an operations dialog whose
 * choices depend on the story's kind.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.net.http.wmedia.BaseWMediaRequest;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.fragment.WMStoryMoreFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class WMUserDetailAdapter extends AbsRefreshPlayingAdapter {
	/**
	 * The same list object handed to the base class; positions index into it both for type lookup
	 * and for binding.
	 */
	private ArrayList<WMUserDetailFragment.ListItem> mListData;
	/**
	 * Must stay above every ListType ordinal returned by getItemViewType, because the list view
	 * uses the view type as an index into its recycled-view pools.
	 */
	private static final int TYPE_COUNT = 6;

	private long mIsPlayingId = 0;
	private boolean mIsPlaying = false;

	/**
	 * Set true by onPageFinished only when no error has been recorded; while it is false and the
	 * network is up, each description bind calls loadUrl again.
	 */
	private boolean isLoadWebView = false;
	/**
	 * Set by onReceivedError and not cleared anywhere in this class, so after one error every
	 * later onPageFinished leaves isLoadWebView false.
	 */
	private boolean isLoadWebViewError = false;
	/**
	 * Passed on unchanged to the more-stories fragment opened from a title row.
	 */
	private String mVisitPath;

	/**
	 * User id handed to WMStoryMoreFragment; the description page URL uses the bound item's own
	 * user id instead.
	 */
	private long mUserId;

	public WMUserDetailAdapter(Activity activity, ArrayList<WMUserDetailFragment.ListItem> dataList, long userId, String visitPath) {
		super(activity, dataList);
		mListData = dataList;
		mVisitPath = visitPath;
		mUserId = userId;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The enum ordinal is the view type, so adding or reordering ListType constants changes
		// the types, and they must stay below TYPE_COUNT.
		return mListData.get(position).type.ordinal();
	}

	public WMUserDetailFragment.ListType getType(int position) {
		return mListData.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		WMUserDetailFragment.ListItem listItem = mListData.get(position);
		// Types other than the four handled here yield null, and configValue binds nothing for
		// them.
		switch (getType(position)) {
			case DESC:
				return createNewDescView(listItem);
			case STORY:
				return createNewStoryView(listItem);
			case TITLE: {
				View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_album_detail_title, null);
				TitleHolder iHolder = new TitleHolder();
				iHolder.itemName = (TextView) iView.findViewById(R.id.item_name);
				iHolder.itemSort = (TextView) iView.findViewById(R.id.item_sort);
				iHolder.itemMore = (TextView) iView.findViewById(R.id.item_more);
				iView.setTag(iHolder);
				return iView;
			}
			case LIKE: {
				View iView = mActivity.getLayoutInflater().inflate(R.layout.item_album_detail_like, null);
				AlbumHolder iHolder = new AlbumHolder();
				iHolder.ItemIcon = (ImageView) iView.findViewById(R.id.item_icon);
				iHolder.ItemName = (TextView) iView.findViewById(R.id.item_name);
				iHolder.ItemDesc = (TextView) iView.findViewById(R.id.item_desc);
				iHolder.ItemDivider = iView.findViewById(R.id.item_divider);
				iView.setTag(iHolder);
				return iView;
			}
			default:
				return null;
		}
	}

	@Override
	public void configValue(int position, View convertView) {
		WMUserDetailFragment.ListItem listItem = mListData.get(position);
		switch (getType(position)) {
			case DESC:
				WMUser user = (WMUser) listItem.data;
				WebView webView = (WebView) convertView.getTag();
				// Reloads when no clean page finish has been recorded and a connection exists, or
				// whenever the WebView has not been measured yet (height 0), regardless of the
				// network.
				if ((!isLoadWebView && NetUtils.isNetConnected()) || webView.getMeasuredHeight() == 0) {
					// The page URL is the server host plus a fixed path ending in the bound user's
					// id.
					webView.loadUrl(BaseWMediaRequest.SERVER_HOST + "h5radio/page/hostinfo/id/" + user.id);
				}
				break;
			case STORY:
				configValueStory(listItem, convertView);
				break;
			case TITLE:
				TitleHolder iHolder = (TitleHolder) convertView.getTag();
				WMUserDetailFragment.TitleItem iItem = (WMUserDetailFragment.TitleItem) listItem.data;
				iHolder.titleItem = iItem;
				iHolder.itemName.setText(iItem.name);
				// The sort label is always hidden; only the more link depends on isSort.
				iHolder.itemSort.setVisibility(View.GONE);
				if (iItem.isSort) {
					iHolder.itemMore.setVisibility(View.VISIBLE);
				} else {
					iHolder.itemMore.setVisibility(View.GONE);
				}
				listItem.tabType.equals("简介");
				// The listener is replaced on each bind and opens the more-stories fragment for
				// mUserId, so mActivity must be a BabyTingActivity or the cast fails on click.
				iHolder.itemMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WMStoryMoreFragment iFragment = WMStoryMoreFragment.newInstance(mUserId, mVisitPath);
						((BabyTingActivity) mActivity).startFragment(iFragment);
					}
				});
				break;
			case LIKE:
				AlbumHolder iHolder2 = (AlbumHolder) convertView.getTag();
				Album album = (Album) listItem.data;
				iHolder2.ItemName.setText(album.albumName);
				// Shows the album's storyCount inside a fixed text; the divider is always made
				// visible.
				iHolder2.ItemDesc.setText("共" + album.storyCount + "个内容");
				iHolder2.ItemDivider.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(album.getAlbumLogoUrl(), iHolder2.ItemIcon, R.drawable.home_common_default_icon);
				break;
		}
	}

	/**
	 * Builds the description row: a WebView set up for a server page, returned with the WebView
	 * itself as the tag that configValue casts back.
	 */
	private View createNewDescView(WMUserDetailFragment.ListItem listItem) {
		WMUser data = (WMUser) listItem.data;
		View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_album_detail_desc, null);
		WebView webview = (WebView) iView.findViewById(R.id.webview);
		webview.requestFocusFromTouch();
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		// With no cache, each loadUrl fetches the page again from the server.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setDatabaseEnabled(true);
		// Web database files go to the app's private "database" directory.
		String dir = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		setting.setDatabasePath(dir);
		setting.setDomStorageEnabled(true);
		// 设置User-Agen，让服务器判断浏览器发起的请求
		setting.setUserAgentString(setting.getUserAgentString() + " BabyTing_Android_" + AppSetting.getAppVersion());

		// File access is turned off both for pages loaded from file URLs and for the view as a
		// whole.
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setAllowFileAccess(false);

		// Only on API 11 through 16 are these named JavaScript interfaces removed; any Throwable
		// from the calls is printed and ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				webview.removeJavascriptInterface("searchBoxJavaBridge_");
				webview.removeJavascriptInterface("accessibility");
				webview.removeJavascriptInterface("accessibilityTraversal");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// Both callbacks write the adapter's shared flags, which configValue reads on the next
		// bind of the description row.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// An earlier error keeps isLoadWebView false even when a later load finishes.
				if (isLoadWebViewError) {
					isLoadWebView = false;
				} else {
					isLoadWebView = true;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isLoadWebViewError = true;
				isLoadWebView = false;
			}
		});
		iView.setTag(webview);
		return iView;
	}

	/**
	 * The holder's story is set when the view is created and updated each time the view is bound.
	 */
	private View createNewStoryView(WMUserDetailFragment.ListItem listItem) {
		Story iStory = (Story) listItem.data;
		StoryHolder iHolder = new StoryHolder();
		iHolder.ItemStory = iStory;
		View iView = mActivity.getLayoutInflater().inflate(R.layout.item_album_detail_story, null);
		iHolder.ItemIcon = (ImageView) iView.findViewById(R.id.item_icon);
		iHolder.ItemName = (TextView) iView.findViewById(R.id.item_name);
		iHolder.ItemDesc = (TextView) iView.findViewById(R.id.item_desc);
		iHolder.ItemNewTag = (ImageView) iView.findViewById(R.id.new_tag);
		iHolder.ItemTime = (TextView) iView.findViewById(R.id.item_time);

		iHolder.ItemListen = (TextView) iView.findViewById(R.id.listen_btn);
		iHolder.ItemPlayingTag = iView.findViewById(R.id.playing_tag);

		iHolder.ItemOperate = iView.findViewById(R.id.item_operate);
		iHolder.ItemListenCount = (TextView) iView.findViewById(R.id.item_desc_2);
		iHolder.ItemSuppport = (TextView) iView.findViewById(R.id.item_support);

		iHolder.ItemOperate.setOnClickListener(iHolder);
		iView.setTag(iHolder);
		return iView;
	}

	/**
	 * Binds a story row to the holder from createNewStoryView, overwriting ItemStory so that a
	 * recycled row's menu acts on the story now shown.
	 */
	private void configValueStory(WMUserDetailFragment.ListItem listItem, View convertView) {
		StoryHolder iHolder = (StoryHolder) convertView.getTag();
		Story story = (Story) listItem.data;
		iHolder.ItemStory = story;
		iHolder.ItemName.setText(story.storyName);
		// INVISIBLE rather than GONE keeps the tag's space reserved in the row.
		if (story.isNew == 1 && !story.isRadioStory()) {
			iHolder.ItemNewTag.setVisibility(View.VISIBLE);
		} else {
			iHolder.ItemNewTag.setVisibility(View.INVISIBLE);
		}

		String time = story.getPlayTime();
		if (time != null) {
			iHolder.ItemTime.setVisibility(View.VISIBLE);
			iHolder.ItemTime.setText(time);
		} else {
			iHolder.ItemTime.setVisibility(View.INVISIBLE);
		}

		// The playing marker may be absent from the layout; when present it shows only for the
		// story whose id matches mPlayingStory from the base class.
		if (iHolder.ItemPlayingTag != null) {
			if (mPlayingStory != null && story.storyId == mPlayingStory.storyId) {
				iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
			} else {
				iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
			}

		}
		iHolder.ItemListenCount.setText(CommonUtil.getCount(story.hitCount));

		iHolder.ItemOperate.setOnClickListener(iHolder);
		iHolder.ItemSuppport.setText(CommonUtil.getCount(story.supportCount));

		// Bought, free or currently time-free stories show the operate button; only paid, unbought
		// ones show the listen button instead.
		if (story.isBuy() || !story.isMoney() || story.isTimeFree()) {
			iHolder.ItemListen.setVisibility(View.GONE);
			iHolder.ItemOperate.setVisibility(View.VISIBLE);
		} else {
			iHolder.ItemListen.setVisibility(View.VISIBLE);
			iHolder.ItemOperate.setVisibility(View.GONE);
		}

		// Uses thumbnail size index 2. A null or empty URL falls back to the local default story
		// icon, while a real URL shows the common default until the image loads.
		if (story.getStoryThumbPicUrl(2) != null && !story.getStoryThumbPicUrl(2).equals("")) {
            ImageLoader.getInstance().displayImage(story.getStoryThumbPicUrl(2), iHolder.ItemIcon, R.drawable.home_common_default_icon);
        }else{
			iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
		}
	}

	/**
	 * Holder for title rows; titleItem keeps the item last bound to the row.
	 */
	public class TitleHolder implements View.OnClickListener {
		public TextView itemMore;
		public TextView itemName;
		public TextView itemSort;
		public WMUserDetailFragment.TitleItem titleItem;

		@Override
		public void onClick(View v) {
		}
	}


	/**
	 * Holder for album rows; this adapter fills in only the icon, divider, name and description.
	 */
	public class AlbumHolder {
		public ImageView ItemIcon;
		public View ItemDivider;
		public TextView ItemName;
		public TextView ItemDesc;
		public TextView ItemTime;
		public View ItemOperate;
		public Story Data;
	}

	/**
	 * Holder for story rows, also acting as the click handler of the row's operate button.
	 */
	public class StoryHolder implements View.OnClickListener {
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

		/**
		 * 当前内容
		 */
		public Story ItemStory;

		@Override
		public void onClick(View v) {
			BTStoryOperateDialog dialog;
			// Kinds are checked in this order, so a story matching several kinds gets the first
			// matching menu; only the audio list offers sharing.
			if (ItemStory.isNetStory()) {
				dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, ItemStory, mDataList, BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
						BTStoryOperateDialog.StoryOperateType.FAVOUR, BTStoryOperateDialog.StoryOperateType.DOWNLOAD, BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
			} else if (ItemStory.isAudio()) {
				dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, ItemStory, mDataList, BTStoryOperateDialog.StoryOperateType.FAVOUR,
						BTStoryOperateDialog.StoryOperateType.SUPPORT, BTStoryOperateDialog.StoryOperateType.SHARE, BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
						BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST, BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
			} else if (ItemStory.isBook()) {
				dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, ItemStory, mDataList, BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
						BTStoryOperateDialog.StoryOperateType.FAVOUR, BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
						BTStoryOperateDialog.StoryOperateType.SUPPORT);
			} else {
				dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity, ItemStory, mDataList, BTStoryOperateDialog.StoryOperateType.FAVOUR,
						BTStoryOperateDialog.StoryOperateType.DOWNLOAD, BTStoryOperateDialog.StoryOperateType.MIAOMIAO, BTStoryOperateDialog.StoryOperateType.SUPPORT,
						BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST);
			}
			dialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog.OnStoryOperateItemClickListener() {
				@Override
				public void onStoryOperateItemClick(Story story, BTStoryOperateDialog.StoryOperateType operate) {
					// Only download and support trigger a rebind of all rows; other operations
					// leave the list as it is.
					if (operate == BTStoryOperateDialog.StoryOperateType.DOWNLOAD || operate == BTStoryOperateDialog.StoryOperateType.SUPPORT) {
						notifyDataSetChanged();
					}
				}
			});
			dialog.show();
		}
	}

}
