/*
 * Renders album rows for a subject list, each showing a logo, name, description, story count, a
 * paid badge and a price. Paid albums show a badge that differs for VIP albums. Their price is
 * replaced by "限免" when the album's cargo record from CargoSql is in free mode and the current
 * time falls inside its free window. In debug builds the name also carries the album's update
 * date.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

public class SubjectDetailAdapter extends AbsListViewAdapter {

	@SuppressWarnings("rawtypes")
	public SubjectDetailAdapter(Activity activity, ArrayList aDataList) {
		super(activity, aDataList);
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		View convertView = mActivity.getLayoutInflater().inflate(R.layout.subject_list_item, null);
		ViewHolder iHolder = new ViewHolder();
		iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemNew = (ImageView) convertView.findViewById(R.id.item_new_tag);
		iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
		iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
		iHolder.ItemPrice = (TextView) convertView.findViewById(R.id.item_price);
		iHolder.ItemNum = (TextView) convertView.findViewById(R.id.item_number);
		convertView.setTag(iHolder);
		return convertView;
	}

	@Override
	public void configValue(int position, View convertView) {
		ViewHolder iHolder = (ViewHolder) convertView.getTag();
		Album temp = (Album) getItem(position);
		String url = temp.getAlbumLogoUrl();
		// isMoney drives both the badge here and the price below. Free albums hide both with GONE
		// so they take no space.
		if (temp.isMoney()) {
			iHolder.ItemNew.setVisibility(View.VISIBLE);
			if (temp.isVip) {
				iHolder.ItemNew.setBackgroundResource(R.drawable.icon_one_vip1);
			} else {
				iHolder.ItemNew.setBackgroundResource(R.drawable.icon_one_angle4);
			}
		}else {
			iHolder.ItemNew.setVisibility(View.GONE);
		}
		iHolder.ItemDes.setText(temp.strDesc);
		if(temp.isMoney()){
			// recycled rows may have hidden the price for a free album
			iHolder.ItemPrice.setVisibility(View.VISIBLE);
			// The cargo is looked up by cargoId on every bind, on the thread that binds the row.
			Cargo cargo = CargoSql.getInstance().findById(temp.cargoId);
			KPLog.e("cargo 是否为Null" + (cargo == null ? true : false));
			// The free window is stored in seconds, so the millisecond clock is divided by 1000
			// and both ends are inclusive. For example, 1000500 ms gives 1000 s, which falls
			// within a window from 900 to 1000 and so shows "限免".
			if (cargo != null && cargo.freeModel == 1
					&& cargo.freeBeginTime <= NetworkTimeUtil.currentLocalTimeMillis() / 1000
					&& cargo.freeEndTime >= NetworkTimeUtil.currentLocalTimeMillis() / 1000) {
				iHolder.ItemPrice.setText("限免");
			}else {				
				iHolder.ItemPrice.setText(temp.albumPrice);
			}
		}else {
			iHolder.ItemPrice.setVisibility(View.GONE);
		}
		// The count is wrapped in fixed text, so storyCount 12 shows "共12个内容".
		iHolder.ItemNum.setText("共" + temp.storyCount + "个内容");
		// The debug name appends the timestamp's date from TimeUtil, in the form name(date更新).
		if (AppSetting.IS_DEBUG) {
			iHolder.ItemText.setText(temp.albumName+"("+TimeUtil.getYearMonthDay(temp.timestamp)+"更新)");
		}else {			
			iHolder.ItemText.setText(temp.albumName);
		}
		// A null or empty logo URL shows the local default icon. Otherwise the loader shows the
		// common default icon until the logo loads.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, iHolder.ItemIcon, R.drawable.home_common_default_icon);
		} else {
			iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
		}
	}

	private class ViewHolder {
		public TextView ItemText;

		public ImageView ItemIcon;
		public TextView ItemDes;
		public ImageView ItemNew;
		public TextView ItemPrice;
		public TextView ItemNum;
	}

}
