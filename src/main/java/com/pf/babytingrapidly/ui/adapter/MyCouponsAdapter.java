/*
 * Shows the user's welfare coupons, one row per SGetWelFareCouponRsp, in a single layout whose
 * child views are cached in a ViewHolder tag. configValue binds a row by storing the coupon and
 * its position in the holder. It then calls the holder's helpers, which derive colours, type
 * label, use state and the left value panel from the coupon's style, state, plate and expiry.
 * Expiry is measured in seconds by getCountdown against NetworkTimeUtil's clock. The adapter-level
 * showInfoList remembers which positions have their detail text expanded, so that state survives
 * view recycling. The holder's click handler updates it and can open the coupon's jump target.
 */
package com.pf.babytingrapidly.ui.adapter;

import KP.SGetWelFareCouponRsp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyCouponsAdapter extends AbsListViewAdapter {
	private int mType = 0;
	/**
	 * Positions whose detail text is expanded, kept outside the recycled holders; configValue
	 * reads it and the info button toggles it.
	 */
	private ArrayList<Integer> showInfoList = new ArrayList<Integer>();
	private String mVisitPath;

	public MyCouponsAdapter(Activity aActivity, ArrayList<SGetWelFareCouponRsp> aDataList, final int cargoType,
			String visitPath) {
		super(aActivity, aDataList);
		mType = cargoType;
		mVisitPath = visitPath;
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		View view = mActivity.getLayoutInflater().inflate(R.layout.item_coupon, null);
		final ViewHolder iHolder = new ViewHolder();
		iHolder.itemRelative = view.findViewById(R.id.relative);
		iHolder.itemLeftRl = view.findViewById(R.id.rl_left);
		iHolder.itemLeftPrice = (TextView) view.findViewById(R.id.left_price);
		iHolder.itemLeftDesc1 = (TextView) view.findViewById(R.id.left_desc1);
		iHolder.itemLeftDesc2 = (TextView) view.findViewById(R.id.left_desc2);
		iHolder.itemCouponUse = (TextView) view.findViewById(R.id.coupon_use);
		iHolder.itemCouponType = (TextView) view.findViewById(R.id.coupon_type);
		iHolder.itemCouponName = (TextView) view.findViewById(R.id.coupon_name);
		iHolder.itemCouponTime = (TextView) view.findViewById(R.id.coupon_time);
		iHolder.itemBtnInfo = (ImageView) view.findViewById(R.id.btn_info);
		iHolder.itemCouponInfo = (TextView) view.findViewById(R.id.coupon_info);
		iHolder.end_coupon_time = (TextView) view.findViewById(R.id.end_coupon_time);
		// The holder listens to both the info toggle and the use button, and tells them apart by
		// view id.
		iHolder.itemBtnInfo.setOnClickListener(iHolder);
		iHolder.itemCouponUse.setOnClickListener(iHolder);
		view.setTag(iHolder);
		return view;
	}

	@Override
	public void configValue(int position, View view) {
		final ViewHolder iHolder = (ViewHolder) view.getTag();
		SGetWelFareCouponRsp coupon = (SGetWelFareCouponRsp) mDataList.get(position);
		iHolder.itemCoupon = coupon;
		// The position is kept so the info toggle can record this row in showInfoList.
		iHolder.position = position;
		iHolder.itemCouponName.setText("　　　 " + coupon.title);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
		// acceptTime and expireTime are in seconds, so they are scaled to milliseconds for Date.
		Date dateBegin = new Date(coupon.acceptTime * 1000L);
		Date dataEnd = new Date(coupon.expireTime * 1000L);
		String time = sf.format(dateBegin) + "~" + sf.format(dataEnd);
		if (getCountdown(coupon.expireTime).equals("已过期")) {
			iHolder.itemCouponTime.setText(time);
			iHolder.end_coupon_time.setText("剩余有效期：已过期");
		} else {
			iHolder.itemCouponTime.setText(time);
			iHolder.end_coupon_time.setText("剩余有效期：" + getCountdown(coupon.expireTime));
		}
		// 防止名称展开对不齐
		iHolder.itemCouponName.post(new Runnable() {

			@Override
			public void run() {
				if (iHolder.itemCouponName.getLineCount() == 1) {
					iHolder.itemCouponTime.setPadding(0, ScreenUtil.dipTopx(5), 0, 0);
				} else {
					iHolder.itemCouponTime.setPadding(0, 0, 0, 0);
				}
			}
		});
		if (coupon.state == 1) {
			iHolder.itemCouponTime.setText(time);
		}

		// Order matters: setCouponUseStat may overwrite the remaining-validity text set above when
		// the coupon is used.
		iHolder.setLeftBgColor();
		iHolder.setCouponType();
		iHolder.setCouponUseStat();
		StringBuffer sb = new StringBuffer();
		// Each plain's content becomes one line of the detail text, each followed by a newline.
		for (int i = 0; i < coupon.plains.size(); i++) {
			sb.append(coupon.plains.get(i).content+ "\n");
		}
		iHolder.itemCouponInfo.setText(sb.toString());
		
		// Restores the expanded or folded state for this position, since a recycled view may carry
		// the state of another row.
		if (showInfoList.indexOf(position) > -1) {
			iHolder.itemCouponInfo.setVisibility(View.VISIBLE);
			iHolder.itemBtnInfo.setImageResource(R.drawable.icon_coupon_fold);
		} else {
			iHolder.itemCouponInfo.setVisibility(View.GONE);
			iHolder.itemBtnInfo.setImageResource(R.drawable.icon_coupon_spread);
		}
		iHolder.setLeft();
	}

	
	/**
	 * 优惠券剩余有效期
	 * @param endTime
	 */
	private String getCountdown(long endTime) {
		// Local time is converted to seconds to match expireTime.
		long curTime = NetworkTimeUtil.currentLocalTimeMillis()/1000;
		long diff = (endTime - curTime);
		
		if (diff < 0){
			return "已过期";
		}
		else {
			// Hours come from integer division before the ceil, so partial hours are dropped; for
			// example 90000 seconds left gives 25 hours, and 25/24 rounds up to 2天, while anything
			// under 3600 seconds gives 0天. A difference of exactly zero does not count as expired.
			double d = ((diff/60)/60);
			double day = d/24;
			return  (int) Math.ceil(day) + "天";
		}
	}
	
	public class ViewHolder implements View.OnClickListener {
		private View itemRelative;
		public View itemLeftRl;
		public TextView itemLeftPrice;
		public TextView itemLeftDesc1;
		public TextView itemLeftDesc2;
		public TextView itemCouponUse;
		public TextView itemCouponType;
		public TextView itemCouponName;
		public TextView itemCouponTime;
		public ImageView itemBtnInfo;
		public TextView itemCouponInfo;
		public TextView end_coupon_time;
		public SGetWelFareCouponRsp itemCoupon;
		public int position;

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.btn_info) {
				if (itemCouponInfo.getVisibility() == View.VISIBLE) {
					itemCouponInfo.setVisibility(View.GONE);
					// Integer.valueOf makes remove delete the matching value rather than the
					// element at that index.
					showInfoList.remove(Integer.valueOf(position));
					itemBtnInfo.setImageResource(R.drawable.icon_coupon_spread);
				} else {
					itemCouponInfo.setVisibility(View.VISIBLE);
					showInfoList.add(Integer.valueOf(position));
					itemBtnInfo.setImageResource(R.drawable.icon_coupon_fold);
				}
			} else if (id == R.id.coupon_use) {
				// This clickable condition matches the first branch of setCouponUseStat, so only
				// rows labelled 使用 react.
				if (itemCoupon.state == 0 && !"已过期".equals(getCountdown(itemCoupon.expireTime))
						&& itemCoupon.plate != 3 && itemCoupon.plate != 4 && itemCoupon.plate != 5) {
					//未使用，没过期，plate不为3、4、5的，可点
					if (itemCoupon.skip != null && !"".equals(itemCoupon.skip)) {
						BannerSkipController.JumpAction jumpAction = new BannerSkipController.JumpAction(itemCoupon.skip, "");
						BannerSkipController.babytingAction(jumpAction, mActivity, mVisitPath);
					} else {
						BabyTingActivity.instance.changeTab(BabyTingActivity.Tab.TAB_HOME);
					}
				}
			}

		}

		/**
		 * Fills the left value panel: styles 0 and 2 show worth in 元, and style 2 also shows the
		 * 满…减 line built from reach and worth.
		 */
		public void setLeft() {
			if (itemCoupon.style == 0) {//现金券 worth为优惠金额
				itemLeftPrice.setText((itemCoupon.worth) + "元");
				itemLeftDesc2.setVisibility(View.GONE);
				itemLeftDesc1.setVisibility(View.GONE);
			} else if (itemCoupon.style == 1) {//折扣券 worth为折扣金额
				// worth is divided by ten and shown with one decimal; for example 85 becomes 8.5折.
				itemLeftPrice.setText(new DecimalFormat("0.0").format((itemCoupon.worth * 1f)/10)+ "折");
				itemLeftDesc1.setVisibility(View.GONE);
				itemLeftDesc2.setVisibility(View.GONE);
			} else if (itemCoupon.style == 2) { //满减券 worth为优惠金额
				itemLeftPrice.setText((itemCoupon.worth) + "元");
				itemLeftDesc1.setText("满" + itemCoupon.reach + "减" + itemCoupon.worth);
				itemLeftDesc1.setVisibility(View.VISIBLE);
				itemLeftDesc2.setVisibility(View.GONE);
			}
		}

		/**
		 * Branches are tried in order: usable, used on an allowed plate, expired, then 不可用 for the
		 * rest, such as unused coupons on plates 3, 4 and 5. The check at the end then forces the
		 * used label and text for any state of 1, including plates 3 to 5, overriding the earlier
		 * branches.
		 */
		public void setCouponUseStat() {
			if (itemCoupon.state == 0 && !"已过期".equals(getCountdown(itemCoupon.expireTime)) && itemCoupon.plate != 3
					&& itemCoupon.plate != 4 && itemCoupon.plate != 5) {
				itemCouponUse.setText("使用");
				if (itemCoupon.style == 0) {
					itemCouponType.setBackgroundResource(R.drawable.bg_text_blue);
				} else if (itemCoupon.style == 1) {
					itemCouponType.setBackgroundResource(R.drawable.bg_text_gray);
				} else if (itemCoupon.style == 2) {
					itemCouponType.setBackgroundResource(R.drawable.bg_text_orange);
				}
			} else if (itemCoupon.state == 1
					&& (itemCoupon.plate != 3 && itemCoupon.plate != 4 && itemCoupon.plate != 5)) {
				itemCouponUse.setText("已使用");
				itemCouponType.setBackgroundResource(R.drawable.bg_text_gray);
				end_coupon_time.setText("剩余有效期：已使用");
			} else if ("已过期".equals(getCountdown(itemCoupon.expireTime))) {
				itemCouponUse.setText("已过期");
				itemCouponType.setBackgroundResource(R.drawable.bg_text_gray);
			} else {
				itemCouponType.setBackgroundResource(R.drawable.bg_text_gray);
				itemCouponUse.setText("不可用");
			}
			if (itemCoupon.state == 1) {
				itemCouponUse.setText("已使用");
				itemCouponType.setBackgroundResource(R.drawable.bg_text_gray);
				end_coupon_time.setText("剩余有效期：已使用");
			}

		}

		/**
		 * Usable cash and threshold coupons get their own colour, and everything else is grey; any
		 * state other than 0 then overrides this with a fixed grey whatever the style.
		 */
		private void setLeftBgColor() {
			if(itemCoupon.style == 0 && !"已过期".equals(getCountdown(itemCoupon.expireTime)) && itemCoupon.plate != 3
					&& itemCoupon.plate != 4 && itemCoupon.plate != 5){
				itemLeftRl.setBackgroundColor(mActivity.getResources().getColor(R.color.text_color_home_title));
			}
			else if(itemCoupon.style == 2 && !"已过期".equals(getCountdown(itemCoupon.expireTime)) && itemCoupon.plate != 3
					&& itemCoupon.plate != 4 && itemCoupon.plate != 5){
				itemLeftRl.setBackgroundColor(mActivity.getResources().getColor(R.color.coupons_red));
			}else{
				itemLeftRl.setBackgroundColor(mActivity.getResources().getColor(R.color.coupons_gray));
			}
			if(itemCoupon.state != 0){
				itemLeftRl.setBackgroundColor(0xffbcbcbc);
			}
		}

		/**
		 * Style values outside 0 to 2 fall back to the generic 优惠券 label.
		 */
		private void setCouponType() {
			if (itemCoupon.style == 0) {
				itemCouponType.setText("现金券");
			} else if (itemCoupon.style == 1) {
				itemCouponType.setText("折扣券");
			} else if (itemCoupon.style == 2) {
				itemCouponType.setText("满减券");
			} else {
				itemCouponType.setText("优惠券");
			}
		}
	}

}
