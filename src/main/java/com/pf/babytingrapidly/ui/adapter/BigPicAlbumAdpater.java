/*
 * Binds Album entries to big-picture list rows. createNewsConvertView inflates the row layout and
 * stores its views in a ViewHolder tag. configValue later reads that tag back to fill the new
 * badge, story count, description, title, picture, play-type icon and charge badge for the album
 * at the given position. The picture comes from albumPicUrl1 with albumPicUrl2 as its animation
 * partner, falling back to albumPicUrl or a default icon.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class BigPicAlbumAdpater extends AbsListViewAdapter {

	public BigPicAlbumAdpater(Activity activity, ArrayList aDataList) {
		super(activity, aDataList);
	}

	private class ViewHolder {
		public GifImageView ItemIcon;
		public TextView ItemText;
		public TextView ItemDes;
		public TextView ItemNumber;
		public ImageView ItemPlayIcon;
		public ImageView ItemNew;
		public View ItemCharge;
	}

	public View createNewsConvertView(int position, ViewGroup parent) {
		ViewHolder iHolder = new ViewHolder();
		View convertView = mActivity.getLayoutInflater().inflate(
				R.layout.boutique_one_album, null);

		iHolder.ItemIcon = (GifImageView) convertView.findViewById(R.id.icon);
		iHolder.ItemText = (TextView) convertView.findViewById(R.id.title);
		iHolder.ItemDes = (TextView) convertView.findViewById(R.id.desc);
		iHolder.ItemNumber = (TextView) convertView.findViewById(R.id.number);
		iHolder.ItemPlayIcon = (ImageView) convertView
				.findViewById(R.id.yinpin);
		iHolder.ItemNew = (ImageView) convertView
				.findViewById(R.id.item_new_tag);
		iHolder.ItemCharge = convertView.findViewById(R.id.charge);
		// configValue casts this tag back, so any view passed to it must come from this method.
		convertView.setTag(iHolder);

		return convertView;
	}

	public void configValue(int position, View convertView) {
		ViewHolder iHolder = (ViewHolder) convertView.getTag();
		Album temp = (Album) getItem(position);

		String url = temp.albumPicUrl1;

		{
			// Only isNew equal to 1 shows the new tag. Each branch sets visibility because
			// recycled rows keep the state of their earlier album.
			if (temp.isNew == 1) {
				iHolder.ItemNew.setVisibility(View.VISIBLE);
			} else {
				iHolder.ItemNew.setVisibility(View.GONE);
			}

			iHolder.ItemNumber.setText(temp.storyCount + "个 ");

			KPLog.e("=====temp strDesc2 =" + temp.strDesc2);
			if (TextUtils.isEmpty(temp.strDesc2)) {
				iHolder.ItemDes.setVisibility(View.GONE);
			} else {
				iHolder.ItemDes.setVisibility(View.VISIBLE);
				iHolder.ItemDes.setText(temp.strDesc2);

			}

			// Debug builds append the album's update date, taken from timestamp, to the title.
			if (AppSetting.IS_DEBUG) {
				iHolder.ItemText.setText(temp.strTitle + "("
						+ TimeUtil.getYearMonthDay(temp.timestamp) + "更新)");
			} else {
				iHolder.ItemText.setText(temp.strTitle);
			}

			// With no second picture the first is reused, so an url of "a.jpg" and an empty
			// albumPicUrl2 make loadImageAnimation get "a.jpg" twice.
			String albumPicUrl2 = temp.albumPicUrl2;
			if (TextUtils.isEmpty(albumPicUrl2)) {
				albumPicUrl2 = url;
			}

			// With no first picture the row falls back to albumPicUrl, and with none of them to
			// the bundled default icon.
			if (url == null || url.equals("")) {
				if (TextUtils.isEmpty(temp.albumPicUrl)) {
					iHolder.ItemIcon
							.setImageResource(R.drawable.local_default_story_icon);
				} else {
					ImageUtil.loadGifImage(iHolder.ItemIcon,
							temp.getAlbumPicUrl(),
							R.drawable.local_default_story_icon);
					KPLog.e("专辑名称：" + temp.albumName + " 专辑图片："
							+ temp.getAlbumLogoUrl() + " 第二张大图：" + albumPicUrl2);
				}

			} else {
				ImageUtil.loadImageAnimation(iHolder.ItemIcon, url,
						albumPicUrl2, R.drawable.local_default_story_icon);
			}

			// findViewById returns null when the layout lacks the yinpin view, so the play-type
			// icon is set only when it is present.
			if (iHolder.ItemPlayIcon != null) {
				if (temp.isAudio()) {
					iHolder.ItemPlayIcon.setImageResource(R.drawable.yinpin);
				} else {
					iHolder.ItemPlayIcon.setImageResource(R.drawable.shipin);
				}
			}

			// Paid albums show the charge badge, with a different background for VIP albums.
			if (temp.isMoney()) {
				iHolder.ItemCharge.setVisibility(View.VISIBLE);

				if (temp.isVip) {
					iHolder.ItemCharge
							.setBackgroundResource(R.drawable.icon_one_angle3);
				} else {
					iHolder.ItemCharge
							.setBackgroundResource(R.drawable.icon_one_angle1);
				}
			} else {
				iHolder.ItemCharge.setVisibility(View.GONE);
			}
		}
	}
}
