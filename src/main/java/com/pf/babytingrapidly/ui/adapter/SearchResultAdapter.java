/*
 * Backs a search-result list that mixes several row kinds: titles, "more" links, dividers, albums,
 * user albums, stories, users, books and book albums. Each SearchResultItem carries a type code, a
 * payload object and an optional tag. The type code is also the view type: createNewsConvertView
 * inflates the layout for that type and stores a holder in the view's tag, and configValue later
 * reads that holder back and fills it from the payload. The layout, holder class and payload class
 * must therefore agree for each type. Story and book rows open an operations dialog from their
 * holder, and a download or support action refreshes the whole list.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.StoryOperateType;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

/**
 * Row data is the mDataList of SearchResultItem objects given to the constructor; every row must
 * be one of those, since the type lookups cast each item to it.
 */
public class SearchResultAdapter extends AbsListViewAdapter {
	/**
	 * Kept only through setUCount and getUCount; no other code in this adapter reads or changes
	 * it.
	 */
	private int mKeepCount = 0;

	public SearchResultAdapter(Activity activity,
			ArrayList<SearchResultItem> aDataList) {
		super(activity, aDataList);
	}

	public int getUCount() {
		return mKeepCount;
	}

	public void setUCount(int aUCount) {
		this.mKeepCount = aUCount;
	}

	/**
	 * The view type is the item's own type code (0 to 8), so recycled views are only ever handed
	 * to rows of the same kind.
	 */
	@Override
	public int getItemViewType(int position) {
		SearchResultAdapter.SearchResultItem iItem = (SearchResultItem) getItem(position);
		return iItem.type;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay greater than every SearchResultItem type code; a new type code of 9 would need
		// this raised to 10.
		return 9;
	}

	/**
	 * Builds an empty row for the position's type; an unknown type code falls through the switch
	 * and returns null.
	 */
	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		int iViewType = getItemViewType(position);
		View iLayout = null;

		switch (iViewType) {
		case SearchResultItem.SearchItem_Album:
			iLayout = createAlbumView();
			break;
		case SearchResultItem.SearchItem_More:
			iLayout = createMoreView();
			break;
		// Dividers are a bare View of fixed height px_40 with no holder, which is why configValue
		// has no divider case.
		case SearchResultItem.SearchItem_Divider:

			View iView = new View(mActivity);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					mActivity.getResources().getDimensionPixelSize(R.dimen.px_40));
			iView.setBackgroundResource(R.color.bg_color_X);
			iView.setLayoutParams(lp);
			iLayout = iView;
			break;
		case SearchResultItem.SearchItem_Title:
			iLayout = createTitleView();
			break;
		case SearchResultItem.SearchItem_Story:
			iLayout = createStoryView();
			break;
		case SearchResultItem.SearchItem_User:
			iLayout = createUserView();
			break;
		case SearchResultItem.SearchItem_Book:
			iLayout = createBookView();
			break;
		case SearchResultItem.SearchItem_Book_Album:
			iLayout = createBookAlbumView();
			break;
		case SearchResultItem.SearchItem_User_Album:
			iLayout = createRadioAlbum();
			break;
		}

		return iLayout;
	}

	/**
	 * Each case casts the view's tag to the holder class that the matching create method stored,
	 * and casts obj to the payload class for that type: Album for the three album types, Story for
	 * stories and books, WMUser for users, and any object with a usable toString for titles and
	 * "more" rows.
	 */
	@Override
	public void configValue(int position, View convertView) {
		SearchResultItem iEntity = (SearchResultItem) getItem(position);

		switch (iEntity.type) {
		case SearchResultItem.SearchItem_Album:
			ItemHolderForAlbum iHolderForAlbum = (ItemHolderForAlbum) convertView
					.getTag();
			configAlbumValue(iHolderForAlbum, (Album) iEntity.obj);
			break;
		case SearchResultItem.SearchItem_User_Album:
			ItemHolderForRadioAlbum iHolderRadioForAlbum = (ItemHolderForRadioAlbum) convertView
					.getTag();
			configRadioAlbumValue(iHolderRadioForAlbum, (Album) iEntity.obj);
			break;
		case SearchResultItem.SearchItem_More:
			ItemHolderForTitle iHolderForMore = (ItemHolderForTitle) convertView
					.getTag();
			configMoreValue(iHolderForMore, iEntity);
			break;
		case SearchResultItem.SearchItem_Title:
			ItemHolderForTitle iHolderForTitle = (ItemHolderForTitle) convertView
					.getTag();
			configTitleValue(iHolderForTitle, iEntity);
			break;
		case SearchResultItem.SearchItem_Story:
			ItemHolderForStory iHolderForStory = (ItemHolderForStory) convertView
					.getTag();
			configStoryValue(iHolderForStory, (Story) iEntity.obj);
			break;
		case SearchResultItem.SearchItem_User:
			ItemHolderForUser iHolderForUser = (ItemHolderForUser) convertView
					.getTag();
			configWMUserValue(iHolderForUser, (WMUser) iEntity.obj);
			break;
		case SearchResultItem.SearchItem_Book:
			// Book rows reuse ItemHolderForStory because createBookView looks up the same view ids
			// as createStoryView.
			ItemHolderForStory iHolderForBook = (ItemHolderForStory) convertView
					.getTag();
			configBookValue(iHolderForBook, (Story) iEntity.obj);
			break;
		case SearchResultItem.SearchItem_Book_Album:
			ItemHolderForAlbum iHolderForBookAlbum = (ItemHolderForAlbum) convertView
					.getTag();
			configBookAlbumValue(iHolderForBookAlbum, (Album) iEntity.obj);
			break;
		}
	}

	private View createTitleView() {
		ItemHolderForTitle iHolder = new ItemHolderForTitle();
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_search_title, null);
		iHolder.mTextView = (TextView) convertView.findViewById(R.id.c_GroupTitle);
		convertView.setTag(iHolder);
		return convertView;
	}

	private View createMoreView() {

		ItemHolderForTitle iHolder = new ItemHolderForTitle();
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_search_more, null);
		iHolder.mTextView = (TextView) convertView.findViewById(R.id.more);
		convertView.setTag(iHolder);
		return convertView;
	}

	private View createAlbumView() {
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_album, null);
		ItemHolderForAlbum iHolder = new ItemHolderForAlbum();

		iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemNew = (ImageView) convertView.findViewById(R.id.item_new_tag);
		iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);

		convertView.setTag(iHolder);
		return convertView;
	}

	private View createRadioAlbum() {
		View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_wm_album, null);
		ItemHolderForRadioAlbum iHolder = new ItemHolderForRadioAlbum();
		iHolder.mIcon = (ImageView) iView.findViewById(R.id.item_icon);
		iHolder.mTitle = (TextView) iView.findViewById(R.id.item_name);
		iHolder.mDesc = (TextView) iView.findViewById(R.id.item_desc);
		
		iView.setTag(iHolder);
		return iView;
	}

	private View createStoryView() {
		ItemHolderForStory iHolder = new ItemHolderForStory();
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_search_story, null);
		iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemOperate = convertView.findViewById(R.id.item_operate);
		// The holder itself is the click listener, so a tap uses whatever story configStoryValue
		// or configBookValue last stored in it, even after the view has been recycled for another
		// row.
		iHolder.ItemOperate.setOnClickListener(iHolder);
		iHolder.ItemBuyTip = (TextView) convertView.findViewById(R.id.item_buy_tip);
		iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
		iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
		iHolder.ItemPublishTime = (TextView) convertView.findViewById(R.id.item_publishtime);
		iHolder.ItemListenCount = (TextView) convertView.findViewById(R.id.item_desc_2);
		convertView.setTag(iHolder);
		return convertView;
	}
	
	private View createBookView() {
		ItemHolderForStory iHolder = new ItemHolderForStory();
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_search_book, null);
		iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemOperate = convertView.findViewById(R.id.item_operate);
		iHolder.ItemOperate.setOnClickListener(iHolder);
		iHolder.ItemBuyTip = (TextView) convertView.findViewById(R.id.item_buy_tip);
		iHolder.ItemName = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDesc = (TextView) convertView.findViewById(R.id.item_desc);
		iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
		iHolder.ItemPublishTime = (TextView) convertView.findViewById(R.id.item_publishtime);
		iHolder.ItemListenCount = (TextView) convertView.findViewById(R.id.item_desc_2);
		convertView.setTag(iHolder);
		return convertView;
	}

	private View createUserView() {
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.listitem_search_wm_user, null);
		ItemHolderForUser iHolder = new ItemHolderForUser();

		iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);

		convertView.setTag(iHolder);
		return convertView;
	}

	private View createBookAlbumView() {
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_book_album, null);
		ItemHolderForAlbum iHolder = new ItemHolderForAlbum();

		iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);

		convertView.setTag(iHolder);
		return convertView;
	}

	/**
	 * The text comes from obj.toString(); tag 1, 2 or 3 picks the story, album or user icon, and
	 * any other tag sets no drawable at all.
	 */
	private void configTitleValue(ItemHolderForTitle aHolder, SearchResultItem item) {

		String text = item.obj.toString();
		aHolder.mTextView.setText(text);

		Drawable iCurDraw = null;
		if (item.tag == 1) {
			iCurDraw = mActivity.getResources().getDrawable(R.drawable.icon_search_story);
		} else if (item.tag == 2) {
			iCurDraw = mActivity.getResources().getDrawable(R.drawable.icon_search_album);
		} else if (item.tag == 3) {
			iCurDraw = mActivity.getResources().getDrawable(R.drawable.icon_search_user);
		}
		if (iCurDraw != null) {
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// here to the drawable's minimum size.
			iCurDraw.setBounds(0, 0, iCurDraw.getMinimumWidth(), iCurDraw.getMinimumHeight());
			aHolder.mTextView.setCompoundDrawables(iCurDraw, null, null, null);
		}
	}

	private void configMoreValue(ItemHolderForTitle aHolder, SearchResultItem item) {
		aHolder.mTextView.setText(item.obj.toString());
	}

	/**
	 * Books skip the icon-frame step; audio and video stories get different backgrounds and widths
	 * in dp, converted to pixels and truncated by the int cast, e.g. 61.875dp at density 2.0 gives
	 * 123.75, so 123 px.
	 */
	private void configStoryValue(ItemHolderForStory aHolder, final Story aStory) {
		aHolder.story = aStory;
		if (!aStory.isBook()) {
			if (aStory.isAudio()) {
				aHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
				aHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61.875f, mActivity.getResources()
						.getDisplayMetrics());
			} else {
				aHolder.ItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
				aHolder.ItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83f, mActivity.getResources()
						.getDisplayMetrics());
			}

		}
		aHolder.ItemName.setText(aStory.storyName);
		Spannable iDesc = aStory.getItemDesc(mActivity, false);
		// An empty or null description still sets "", so a recycled row never shows the previous
		// story's text.
		if (iDesc != null && iDesc.length() > 0)
			aHolder.ItemDesc.setText(iDesc);
		else
			aHolder.ItemDesc.setText("");

		// Paid stories swap the operate button for a buy label, whose wording depends on whether
		// the story is video or not.
		if (aStory.isMoney()) {
			aHolder.ItemBuyTip.setVisibility(View.VISIBLE);
			aHolder.ItemOperate.setVisibility(View.GONE);
			if (aStory.isVideo()) {
				aHolder.ItemBuyTip.setText("购买观看");
			} else {
				aHolder.ItemBuyTip.setText("购买收听");
			}
		} else {
			aHolder.ItemBuyTip.setVisibility(View.GONE);
			aHolder.ItemOperate.setVisibility(View.VISIBLE);
		}

		// The listen count shows only for free stories that are not net stories, formatted by
		// CommonUtil.getCount from hitCount.
		if (!aStory.isMoney() && !aStory.isNetStory()) {
			aHolder.ItemListenCount.setVisibility(View.VISIBLE);
			aHolder.ItemListenCount.setText((CommonUtil
					.getCount(aStory.hitCount)));
		} else {
			aHolder.ItemListenCount.setVisibility(View.GONE);
		}

		aStory.getResSize();
		String time = aStory.getPlayTime();
		// Paid stories or a null play time hide the time with INVISIBLE, which keeps its space in
		// the layout, unlike the GONE used for the count.
		if (time != null && !aStory.isMoney()) {
        	
        	aHolder.ItemTime.setVisibility(View.VISIBLE);
        	aHolder.ItemTime.setText(time);
        } else {
        	aHolder.ItemTime.setVisibility(View.INVISIBLE);
        }
		// The timestamp is multiplied by 1000 to get milliseconds; the long literal makes the
		// product a long.
		aHolder.ItemPublishTime.setText(TimeUtil.getPublishTimeString(aStory.timestamp * 1000L));
		aHolder.loadBitmap();
	}

	/**
	 * Same flow as configStoryValue, but without the audio/video icon frame and without buy-label
	 * text, and the time field is reused for another value.
	 */
	private void configBookValue(ItemHolderForStory aHolder, final Story aStory) {
		aHolder.story = aStory;
		aHolder.ItemName.setText(aStory.storyName);
		Spannable iDesc = aStory.getItemDesc(mActivity, false);
		if (iDesc != null && iDesc.length() > 0)
			aHolder.ItemDesc.setText(iDesc);
		else
			aHolder.ItemDesc.setText("");

		if (aStory.isMoney()) {
			aHolder.ItemBuyTip.setVisibility(View.VISIBLE);
			aHolder.ItemOperate.setVisibility(View.GONE);
		} else {
			aHolder.ItemBuyTip.setVisibility(View.GONE);
			aHolder.ItemOperate.setVisibility(View.VISIBLE);
		}

		if (!aStory.isMoney() && !aStory.isNetStory()) {
			aHolder.ItemListenCount.setVisibility(View.VISIBLE);
			aHolder.ItemListenCount.setText((CommonUtil
					.getCount(aStory.hitCount)));
		} else {
			aHolder.ItemListenCount.setVisibility(View.GONE);
		}

		// Reset to GONE first so a recycled row does not keep a visible count; only storyType 3
		// shows supportCount in this field.
		aHolder.ItemTime.setVisibility(View.GONE);
		if(aStory.storyType==3){
			aHolder.ItemTime.setVisibility(View.VISIBLE);
			aHolder.ItemTime.setText(CommonUtil.getCount(aStory.supportCount));
		}
		aHolder.ItemPublishTime.setText(TimeUtil.getPublishTimeString(aStory.timestamp * 1000L));
		aHolder.loadBitmap();
	}

	/**
	 * The description is the story count plus an age range clamped by getAgeRange, and for paid
	 * albums a free-trial suffix chosen by isAudio; e.g. ageBegin 5 and ageEnd 3 display as 3-5.
	 */
	private void configBookAlbumValue(ItemHolderForAlbum iHolder, Album temp) {
		String url = temp.getAlbumLogoUrl();
		if (temp.isMoney()) {
			String iStr01 = "共" + temp.storyCount + "个";
			
			long[] ageRanges = getAgeRange(temp.ageBegin, temp.ageEnd);
			long ageBegin = ageRanges[0];
			long ageEnd = ageRanges[1];
			
			iStr01 = iStr01 + "  " + ageBegin + "-" + ageEnd + "岁   ";
			// In debug builds the raw ages and hotRank are appended after the clamped range, and
			// in the non-paid branch they replace it.
			if(AppSetting.IS_DEBUG){
				iStr01 = iStr01 + "  " + temp.ageBegin + "-" + temp.ageEnd + "岁   热度"+temp.hotRank;
			}
			if (temp.isAudio()) {
				iStr01 = iStr01 + "/可免费试听";
			} else
				iStr01 = iStr01 + "/可免费试看";
			iHolder.ItemDes.setText(iStr01);
		} else {
			if(AppSetting.IS_DEBUG){
				iHolder.ItemDes.setText("共" + temp.storyCount + "个" + "  " + temp.ageBegin + "-" + temp.ageEnd + "岁   热度"+temp.hotRank);
			}else{
				long[] ageRanges = getAgeRange(temp.ageBegin, temp.ageEnd);
				long ageBegin = ageRanges[0];
				long ageEnd = ageRanges[1];
				iHolder.ItemDes.setText("共" + temp.storyCount + "个" + "  " + ageBegin + "-" + ageEnd + "岁   ");
				
			}
		}

		// Debug builds add the update date from TimeUtil.getYearMonthDay(timestamp) to the album
		// name.
		if(AppSetting.IS_DEBUG){
			iHolder.ItemText.setText(temp.albumName + "(" + TimeUtil.getYearMonthDay(temp.timestamp) + "更新" + ")");
		}else{
			iHolder.ItemText.setText(temp.albumName);
		}

		// A null or empty logo URL shows the local default icon; otherwise ImageLoader loads the
		// URL with home_common_default_icon as the placeholder.
		if (url == null || url.equals("")) {
			iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
		} else {
			ImageLoader.getInstance().displayImage(url, iHolder.ItemIcon, R.drawable.home_common_default_icon);
		}
	}

	/**
	 * Fills a plain album row with a corner badge, a count description and a logo loaded the same
	 * way as in configBookAlbumValue.
	 */
	private void configAlbumValue(ItemHolderForAlbum aHolder, Album aAlbum) {
		Album temp = aAlbum;

		String url = temp.getAlbumLogoUrl();
		if (temp.isNew == 1) {
			aHolder.ItemNew.setVisibility(View.VISIBLE);
		} else {
			aHolder.ItemNew.setVisibility(View.GONE);
		}
		// This later check decides the badge's final state: a vip badge, a paid badge, or hidden,
		// whatever isNew set just above.
		if (aAlbum.isVip) {
			aHolder.ItemNew.setVisibility(View.VISIBLE);
			aHolder.ItemNew.setBackgroundResource(R.drawable.icon_one_vip1);
		} else if (aAlbum.isMoney()) {
			aHolder.ItemNew.setVisibility(View.VISIBLE);
			aHolder.ItemNew.setBackgroundResource(R.drawable.icon_one_angle4);
		} else {
			aHolder.ItemNew.setVisibility(View.GONE);
		}
		// Paid albums append a free-trial suffix chosen by isAudio; free albums show only the
		// count.
		if (temp.isMoney()) {
			String iStr01 = "共" + temp.storyCount + "个";
			if (temp.isAudio()) {
				iStr01 = iStr01 + "/可免费试听";
			} else
				iStr01 = iStr01 + "/可免费试看";
			aHolder.ItemDes.setText(iStr01);
		} else {
			aHolder.ItemDes.setText("共" + temp.storyCount + "个");
		}

		aHolder.ItemText.setText(temp.albumName);

		if (url == null || url.equals("")) {
			aHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
		} else {
			ImageLoader.getInstance().displayImage(url, aHolder.ItemIcon, R.drawable.home_common_default_icon);
		}
	}

	/**
	 * A null album leaves the row as it was; the empty check reads the albumLogoUrl field, but the
	 * image is loaded from getAlbumLogoUrl().
	 */
	private void configRadioAlbumValue(ItemHolderForRadioAlbum aHolder, Album aAlbum) {
		if (aAlbum != null) {
			ItemHolderForRadioAlbum iHolder = aHolder;
			iHolder.mTitle.setText(aAlbum.albumName);
			iHolder.mDesc.setText("共" + aAlbum.storyCount + "个");

			if (aAlbum.albumLogoUrl != null && aAlbum.albumLogoUrl.length() > 0) {
				ImageLoader.getInstance().displayImage(aAlbum.getAlbumLogoUrl(),
						iHolder.mIcon, R.drawable.home_common_default_icon);
			} else {
				iHolder.mIcon.setImageResource(R.drawable.local_default_story_icon);
			}
		}
	}

	/**
	 * Shows the user name, a story count and an avatar.
	 */
	private void configWMUserValue(ItemHolderForUser aHolder, WMUser aUser) {
		WMUser data = aUser;
		aHolder.ItemText.setText(data.uname);
		aHolder.ItemDes.setText("故事数 " + data.storyCount);

		// Without an avatar URL the default is set as background and the image is cleared, so a
		// recycled row does not keep the previous user's picture.
		if (data.upicurl == null || data.upicurl.equals("")) {
			aHolder.ItemIcon.setBackgroundResource(R.drawable.home_cell_default);
			aHolder.ItemIcon.setImageDrawable(null);
		} else {
			ImageLoader.getInstance().displayImage(data.getAlbumPicUrl(),
					aHolder.ItemIcon, R.drawable.home_cell_default);
		}
	}

	/**
	 * Holder for title and "more" rows; both layouts expose one text view.
	 */
	private class ItemHolderForTitle {
		public TextView mTextView;
	}

	/**
	 * Shared by album and book-album rows; ItemNew is looked up only in createAlbumView, so only
	 * configAlbumValue touches it.
	 */
	private class ItemHolderForAlbum {
		public ImageView ItemIcon;
		public ImageView ItemNew;
		public TextView ItemText;
		public TextView ItemDes;
	}

	private class ItemHolderForRadioAlbum {
		ImageView mIcon;
		TextView mTitle;
		TextView mDesc;
	}

	/**
	 * Holds a story or book row's views and the Story currently bound, and handles taps on the
	 * operate button.
	 */
	private class ItemHolderForStory implements View.OnClickListener {

		public ImageView ItemIcon;
		public View ItemOperate;
		public TextView ItemBuyTip;
		public TextView ItemName;
		public TextView ItemDesc;
		public TextView ItemTime;
		public TextView ItemPublishTime;
		public TextView ItemListenCount;

		public Story story;

		@Override
		public void onClick(View v) {
			// The option set depends on the first matching check: a radio story without an album
			// (albumId 0 or less), then net story, audio, book, and otherwise the fallback; a
			// radio story with albumId 5 skips the first branch and is tested as net, audio and so
			// on.
			BTStoryOperateDialog dialog;
			if (story.isRadioStory() && story.albumId <= 0) {
                              dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
					story, mDataList,
					StoryOperateType.FAVOUR,
					StoryOperateType.SUPPORT,
					StoryOperateType.SHARE,
					StoryOperateType.DOWNLOAD,
					StoryOperateType.ADD_PLAYLIST,
					StoryOperateType.MIAOMIAO);
                       } else if (story.isNetStory()) {
                              dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
					story, mDataList,
					StoryOperateType.ADD_PLAYLIST,
					StoryOperateType.FAVOUR,
					StoryOperateType.DOWNLOAD,
					StoryOperateType.MIAOMIAO);
                       } else if (story.isAudio()) {
                              dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
					story, mDataList,
					StoryOperateType.ALBUM,
					StoryOperateType.FAVOUR,
					StoryOperateType.SUPPORT,
					StoryOperateType.SHARE,
					StoryOperateType.DOWNLOAD,
					StoryOperateType.MIAOMIAO,
					StoryOperateType.ADD_PLAYLIST);
                       } else if (story.isBook()) {
                              dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
					story, mDataList,
					StoryOperateType.ALBUM,
					StoryOperateType.FAVOUR,
					StoryOperateType.DOWNLOAD,
					StoryOperateType.SUPPORT,
					StoryOperateType.ADD_PLAYLIST);
                       } else {
                              dialog = new BTStoryOperateDialog((KPAbstractActivity) mActivity,
					story, mDataList,
					StoryOperateType.ALBUM,
					StoryOperateType.FAVOUR,
					StoryOperateType.DOWNLOAD,
					StoryOperateType.SUPPORT,
					StoryOperateType.MIAOMIAO,
					StoryOperateType.ADD_PLAYLIST);
                       }
                       // Only download and support change what the rows show, so only those two
                       // operations redraw the list.
                       dialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog.OnStoryOperateItemClickListener() {
				@Override
				public void onStoryOperateItemClick(Story story, StoryOperateType operate) {
					if (operate == StoryOperateType.DOWNLOAD
						|| operate == StoryOperateType.SUPPORT) {
						notifyDataSetChanged();
					}
				}
			});
			dialog.show();
		}

		/**
		 * Uses the story last stored in the holder, so it must run after story is set; a null or
		 * empty thumbnail URL falls back to the local default icon.
		 */
		public void loadBitmap() {
			String url = story.getStoryThumbPicUrl(2);
			if (url == null || url.equals("")) {
				ItemIcon.setImageResource(R.drawable.local_default_story_icon);
			} else {
				ImageLoader.getInstance().displayImage(url, ItemIcon, R.drawable.home_common_default_icon);
			}
		}
	}

	private class ItemHolderForUser {
		ImageView ItemIcon;
		TextView ItemText;
		TextView ItemDes;
	}

	/**
	 * One list row: type selects the layout and is used as the view type, obj is the payload, and
	 * tag is read only by title rows.
	 */
	public static class SearchResultItem {
		/**
		 * Codes run 0 to 8 without gaps, matching getViewTypeCount of 9.
		 */
		public final static int SearchItem_Title = 0;
		public final static int SearchItem_More = 1;
		public final static int SearchItem_Divider = 2;
		public final static int SearchItem_Album = 3;
		public final static int SearchItem_User_Album = 4;
		public final static int SearchItem_Story = 5;
		public final static int SearchItem_User = 6;
		public final static int SearchItem_Book = 7;
		public final static int SearchItem_Book_Album = 8;

		public SearchResultItem(int type, Object obj, int tag) {
			this.type = type;
			this.obj = obj;
			this.tag = tag;
		}
		
		/**
		 * Leaves tag at 0, which gives a title row no icon.
		 */
		public SearchResultItem(int type, Object obj) {
			this.type = type;
			this.obj = obj;
		}
		public SearchResultItem() {}
		public int type;

		public Object obj;
		public int tag;
		
		/**
		 * Two items are equal when they have the same type and equal payloads; tag is ignored.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null) {
				return false;
			}
			
			if (o instanceof SearchResultItem) {
				if (type == ((SearchResultItem) o).type) {
					return obj.equals(((SearchResultItem) o).obj);
				}
			}
			return false;
		}
		/**
		 * Uses the payload's hash so items equal by payload hash alike.
		 */
		@Override
		public int hashCode() {
			if (null != obj) {
				return obj.hashCode();
			}
			return super.hashCode();
		}
	}

	/**
	 * Orders the two ages so the smaller comes first, then clamps each to 0..16; e.g. begin 18 and
	 * end 3 become {3, 16}, and begin -2 with end 4 become {0, 4}.
	 */
	public long[] getAgeRange(long begin,long end){
		long aBirth = begin >= end?end:begin;
		long aAge = end < begin?begin:end;
		if(aAge > 16L){
			aAge = 16L;
		}
		if(aBirth > 16L){
			aBirth = 16L;
		}
		if(aBirth < 0L){
			aBirth = 0L;
		}
		if(aAge < 0){
			aAge = 0L;
		}
		long ageRange[] ={aBirth,aAge};
		
		return ageRange;
	}
}
