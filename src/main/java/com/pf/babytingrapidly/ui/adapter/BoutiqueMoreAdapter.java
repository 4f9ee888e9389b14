/*
 * Binds BoutiqueAlbum entries, each pairing an Album with a Cargo that may be null, into album
 * rows showing name, description, story count, price and icon. configValue picks a VIP or paid
 * badge for paid albums and shows a limited-free label while the cargo's free window covers the
 * current time. When the cargo discount isn't 100, it also adds a discount and a struck-through
 * original price. getAgeRange orders an age pair and clamps it to 0 through MAX_AGE_RAGE.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BoutiqueMoreAdapter extends AbsListViewAdapter {
    /**
     * Upper bound used by getAgeRange; being public, static and not final, it can be changed
     * elsewhere, which changes every later clamp.
     */
    public static int MAX_AGE_RAGE = 16;

    public BoutiqueMoreAdapter(Activity aActivity, ArrayList aDataList) {
        super(aActivity, aDataList);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View convertView = mActivity.getLayoutInflater()
                .inflate(R.layout.item_boutique_album, null);
        ViewHolder iHolder = new ViewHolder();
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemNew = (ImageView) convertView.findViewById(R.id.item_new_tag);
        iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
        iHolder.ItemPrice = (TextView) convertView.findViewById(R.id.item_price);
        iHolder.ItemNum = (TextView) convertView.findViewById(R.id.item_number);
        iHolder.ItemOriginal = (TextView) convertView.findViewById(R.id.item_original);
        iHolder.ItemDiscount = (TextView) convertView.findViewById(R.id.discount);//原价与折扣默认隐藏
        iHolder.ItemOriginal.setVisibility(View.GONE);
        iHolder.ItemDiscount.setVisibility(View.GONE);
        convertView.setTag(iHolder);
        return convertView;
    }

    private class ViewHolder {
        public ImageView ItemIcon;
        public ImageView ItemNew;
        public TextView ItemText;
        public TextView ItemDes;
        public TextView ItemPrice;
        public TextView ItemNum;

        public TextView ItemDiscount;
        public TextView ItemOriginal;
    }

    @Override
    public void configValue(final int position, View convertView) {

        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        BoutiqueAlbum boutiqueAlbum = (BoutiqueAlbum) getItem(position);
        Album temp = boutiqueAlbum.mAlbum;
        Cargo cargo = boutiqueAlbum.mCargo;
        String url = temp.getAlbumLogoUrl();

        //付费专辑显示VIP或付费角标
        if (temp.isMoney()) {
            iHolder.ItemNew.setVisibility(View.VISIBLE);
            if (temp.isVip) {
                iHolder.ItemNew.setBackgroundResource(R.drawable.icon_one_vip1);
            } else {
                iHolder.ItemNew.setBackgroundResource(R.drawable.icon_one_angle4);
            }
        } else {
            iHolder.ItemNew.setVisibility(View.GONE);
        }
        iHolder.ItemDes.setText(temp.strDesc);
        // Free times are compared in seconds, so the millisecond clock is divided by 1000, and
        // both ends count as inside. Example: freeBeginTime 1000, freeEndTime 2000 and a clock of
        // 1500000 ms give 1500 seconds, inside the window, so the limited-free label replaces
        // albumPrice.
        if (boutiqueAlbum.mCargo != null
                && boutiqueAlbum.mCargo.freeModel == 1
                && cargo.freeBeginTime <= (NetworkTimeUtil.currentLocalTimeMillis() / 1000)
                && cargo.freeEndTime >= (NetworkTimeUtil.currentLocalTimeMillis() / 1000)) {
            iHolder.ItemPrice.setText("限免");
        } else {
            iHolder.ItemPrice.setText(temp.albumPrice);
        }
        iHolder.ItemNum.setText("共" + temp.storyCount + "个");
        // Debug builds append the album's update date, taken from timestamp, to the name.
        if (AppSetting.IS_DEBUG) {
            iHolder.ItemText.setText(temp.albumName + "(" + TimeUtil.getYearMonthDay(temp.timestamp)
                    + "更新)");
        } else {
            iHolder.ItemText.setText(temp.albumName);
        }
        // A null or empty logo URL shows the bundled default icon; otherwise the loader uses
        // home_common_default_icon as placeholder.
        if (null != url && !url.equals("")) {
            ImageLoader.getInstance().displayImage(url, iHolder.ItemIcon,
                    R.drawable.home_common_default_icon);
        } else {
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        }
        if (cargo != null && cargo.mCargoDiscount != 100) {//有折扣时显示折扣和原价
            // A discount of 100 means none. Example: mCargoDiscount 85 gives 8.5 followed by 折,
            // and mCargoBalance 1990 divided by 100 and formatted with two decimals gives ¥19.90.
            iHolder.ItemDiscount.setVisibility(View.VISIBLE);
            iHolder.ItemOriginal.setVisibility(View.VISIBLE);
            iHolder.ItemDiscount.setText(cargo.mCargoDiscount / 10.0f + "折");
            iHolder.ItemOriginal.setText("¥"
                    + new DecimalFormat("0.00").format(cargo.mCargoBalance * 1.0f / 100));
            // Plain setFlags replaces all paint flags with strike-through only. The original price
            // view is made visible here for discounted cargo.
            iHolder.ItemOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        } else {
            // Hiding both here clears a discount left on the view by an earlier binding.
            iHolder.ItemOriginal.setVisibility(View.GONE);
            iHolder.ItemDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * 获取适合本专辑的年龄范围
     */
    public long[] getAgeRange(long aBegin, long aEnd) {
        // Swapping first and then clamping both ends keeps begin no greater than end. Example:
        // (20, -3) swaps to begin -3, end 20 and clamps to {0, 16}, while (5, 2) becomes {2, 5}.
        long begin = aBegin;
        long end = aEnd;
        if (aEnd < aBegin) {
            begin = aEnd;
            end = aBegin;
        }
        if (end > MAX_AGE_RAGE) {
            end = MAX_AGE_RAGE;
        }

        if (begin > MAX_AGE_RAGE) {
            begin = MAX_AGE_RAGE;
        }

        if (begin < 0) {
            begin = 0;
        }

        if (end < 0) {
            end = 0;
        }
        long[] range = {begin, end};
        return range;
    }

}
