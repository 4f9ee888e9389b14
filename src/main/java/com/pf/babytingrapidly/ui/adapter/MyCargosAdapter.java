/*
 * Displays a list of purchased, gifted or point-exchanged albums, one row per MyBoutiqueAlbum.
 * Rows come in two layouts, audio and video, chosen by getItemViewType. createNewsConvertView
 * inflates the right layout and caches its child views in an ItemHolder stored as the view's tag.
 * configValue later reads that tag to fill the row for a position. When the cargo type given to
 * the constructor equals 2, rows show a share button and a claim status label.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.share.ShareBuilder;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.utils.MyBoutiqueAlbum;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class MyCargosAdapter extends AbsListViewAdapter {
	/**
	 * Values returned by getItemViewType; the list widget needs them to lie in 0 to
	 * ALBUM_TYPE_COUNT - 1, so adding a layout means raising the count too.
	 */
	private static final int ALBUM_TYPE_AUDIO = 0;
	private static final int ALBUM_TYPE_VIDEO = 1;
	private static final int ALBUM_TYPE_COUNT = 2;

	/**
	 * Colours are resolved once in the constructor so configValue can reapply them on every bind.
	 */
	private int iGrayColor = 0;
	private int iExchangeColor = 0;
	private int iDescColor = 0;
	/**
	 * Cargo type from the caller; the value 2 shows the share button and claim label, and hides
	 * the gift tag.
	 */
	private int mType = 0;

	public MyCargosAdapter(Activity aActivity, ArrayList<MyBoutiqueAlbum> aDataList, int cargoType) {
		super(aActivity, aDataList);
		mType = cargoType;
		iGrayColor = aActivity.getResources().getColor(R.color.exchange_dead_color);
		iExchangeColor = aActivity.getResources().getColor(R.color.exchange_color);
		iDescColor = aActivity.getResources().getColor(R.color.item_desc);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public int getViewTypeCount() {
		return ALBUM_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		Album album = ((MyBoutiqueAlbum) mDataList.get(position)).mAlbum;
		if (album.isAudio()) {
			return ALBUM_TYPE_AUDIO;
		} else {
			return ALBUM_TYPE_VIDEO;
		}
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		getItemViewType(position);
		final ItemHolder iHolder = new ItemHolder();
		MyBoutiqueAlbum album = (MyBoutiqueAlbum) mDataList.get(position);
		View m_View = null;
		final int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case ALBUM_TYPE_AUDIO:
			m_View = mActivity.getLayoutInflater().inflate(R.layout.mycargos_audio_list_item, null);
			break;
		case ALBUM_TYPE_VIDEO:
			m_View = mActivity.getLayoutInflater().inflate(R.layout.mycargos_video_list_item, null);
			break;
		}
		// Both layouts are searched for the same ids, and mItemShare gets a listener at once
		// below, so both layouts must contain the share view.
		iHolder.mItemIcon = (ImageView) m_View.findViewById(R.id.item_icon);
		iHolder.mItemName = (TextView) m_View.findViewById(R.id.item_name);
		iHolder.mItemCount = (TextView) m_View.findViewById(R.id.item_story_count);
		iHolder.mItemTime = (TextView) m_View.findViewById(R.id.item_time);
		iHolder.mItemPrice = (TextView) m_View.findViewById(R.id.item_price);
		iHolder.mItemTag = (ImageView) m_View.findViewById(R.id.tag);
		iHolder.mItemShare = (ImageView) m_View.findViewById(R.id.share);
		iHolder.mItemExchange = (TextView) m_View.findViewById(R.id.item_exchange);
		// The holder itself handles the share click and reads the album that configValue last
		// stored in it, so a click always targets the row's current data.
		iHolder.mItemShare.setOnClickListener(iHolder);
		m_View.setTag(iHolder);
		return m_View;
	}

	@Override
	public void configValue(int position, View view) {
		// Relies on the tag set in createNewsConvertView; a view that did not come from there
		// would fail the cast.
		final ItemHolder iHolder = (ItemHolder) view.getTag();
		MyBoutiqueAlbum iBoutique = (MyBoutiqueAlbum) mDataList.get(position);
		// Stored so the share click handler knows which album this recycled row now shows.
		iHolder.myBoutiqueAlbum = iBoutique;
		iHolder.mItemName.setText(iBoutique.mAlbum.albumName);
		iHolder.mItemCount.setText(iBoutique.mAlbum.storyCount + "个");
		//如果为礼物，且type不为2，显示礼物标记
		if (iBoutique.mCargo.mPresenter > 0 && mType != 2) {
			iHolder.mItemTag.setImageResource(R.drawable.cargo_present_tag);
			iHolder.mItemTag.setVisibility(View.VISIBLE);
			iHolder.mItemTime.setText("收赠时间：" + TimeUtil.getDeadLine(iBoutique.mCargo.mDealTime));
			if (mType == 2) {
				iHolder.mItemPrice.setText(iBoutique.mCargo.mCargo.mCargoRealy + " 宝贝豆");
			} else {
				iHolder.mItemPrice.setText("0 宝贝豆");
			}
		}
		//非赠送的正常购买的礼包
		else {
			iHolder.mItemTag.setVisibility(View.GONE);
			iHolder.mItemTime.setText("购买时间：" + TimeUtil.getDeadLine(iBoutique.mCargo.mDealTime));
			iHolder.mItemPrice.setText(iBoutique.mCargo.mCargo.mCargoRealy + " 宝贝豆");
		}

		//可能是兑换的专辑(有安卓兑换字段)
		if (iBoutique.mCargo.mPoint != null && iBoutique.mCargo.mPoint.isUsed()) {
			// The exchange text replaces whatever price was set above, so point-exchanged albums
			// show points instead of a bean price.
			iHolder.mItemPrice.setText(iBoutique.mCargo.mPoint.getPoint() + "积分兑换");
			//如果已到期，显示到期标记并置灰价格
			if (iBoutique.mCargo.mPoint.isInvalidate()) {
				iHolder.mItemTag.setImageResource(R.drawable.exchange_dead);
				iHolder.mItemTag.setVisibility(View.VISIBLE);
				iHolder.mItemPrice.setTextColor(iGrayColor);
				iHolder.mItemTime.setTextColor(iExchangeColor);
				iHolder.mItemTime.setText("兑换使用已到期");
			}
			//如果有效了，看有效期时间设置
			else {
				iHolder.mItemPrice.setTextColor(iExchangeColor);
				iHolder.mItemTime.setText("有效期至：" + TimeUtil.getDeadLine(iBoutique.mCargo.mPoint.getEndTime()));
			}
		} else {
			// Colours are reset here because a recycled row may still carry the grey or exchange
			// colours from an exchange album bound earlier.
			iHolder.mItemPrice.setTextColor(iDescColor);
			iHolder.mItemTime.setTextColor(iDescColor);
		}
		// A null or empty logo URL shows the local default icon; otherwise the loader is given
		// home_common_default_icon as its default image.
		String iUrl = iBoutique.mAlbum.getAlbumLogoUrl();
		if (iUrl == null || iUrl.equals("")) {
			iHolder.mItemIcon.setImageResource(R.drawable.local_default_story_icon);
		} else {
			ImageLoader.getInstance().displayImage(iUrl, iHolder.mItemIcon, R.drawable.home_common_default_icon);
		}
		if (mType == 2) {
			iHolder.mItemShare.setVisibility(View.VISIBLE);
			iHolder.mItemExchange.setVisibility(View.VISIBLE);
			// A gift counts as claimed once mCurrent reaches mLimit; for example 1 of 3 shows 待领取
			// and 3 of 3 shows 已领取.
			if (iBoutique.mCargo.mPresent.mCurrent < iBoutique.mCargo.mPresent.mLimit) {
				//未领取
				iHolder.mItemExchange.setBackgroundResource(R.drawable.bg_my_cargos_exchange);
				iHolder.mItemExchange.setText("待领取");
			} else {
				iHolder.mItemExchange.setBackgroundResource(R.drawable.bg_my_cargos_exchanged);
				iHolder.mItemExchange.setText("已领取");
			}
		} else {
			iHolder.mItemShare.setVisibility(View.GONE);
		}
	}

	public class ItemHolder implements View.OnClickListener {
		public ImageView mItemIcon = null;
		public TextView mItemName = null;
		public TextView mItemCount = null;
		public TextView mItemTime = null;
		public TextView mItemPrice = null;
		public ImageView mItemTag = null;
		public ImageView mItemShare = null;
		public TextView mItemExchange = null;
		public MyBoutiqueAlbum myBoutiqueAlbum;

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.share) {
				//分享
				String content = mActivity.getResources().getString(R.string.gift_share_message);
				// The string resource holds an XXX placeholder, which is swapped for the album
				// name before sharing.
				content = content.replace("XXX", myBoutiqueAlbum.mAlbum.albumName);
				ShareController.shareAlbumGift(myBoutiqueAlbum.mAlbum, myBoutiqueAlbum.mCargo.mPresent, content,
						mActivity, new ShareBuilder.ShareSuccessListener() {

							@Override
							public void onShareSuccess(ShareDialog.Share_Type type) {
							}
						});
			}
		}
	}
}
