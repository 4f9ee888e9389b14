/*
 * Fills banner pages for the shared BaseBannerAdapter with Banner pictures and sets the home-page
 * ad slot. configBanner hides the page's progress bar at once and then loads either a single image
 * or a two-picture animation. changeADConfig writes the ad position id from ADManager's config and
 * a single index into the ADInfo it receives.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADInfo;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.BaseBannerAdapter;
import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.utils.ImageUtil;

import java.util.ArrayList;

public class BannerAdapter extends BaseBannerAdapter<Banner> {

	public BannerAdapter(Activity activity, ArrayList<Banner> aDataList,
			boolean loadAD) {
		super(activity, aDataList, loadAD);
	}

	protected void configBanner(ViewHolder viewHolder, Banner banner,
			int position, View convertView) {
		viewHolder.ItemProgressBar.setVisibility(View.GONE);
		// TextUtils.isEmpty treats null and "" alike, so a banner without a second picture gets
		// the single-image loader.
		if (TextUtils.isEmpty(banner.bannerPicUrl2)) {
			ImageUtil.loadGifImage(viewHolder.ItemIcon, banner.bannerPicUrl,
					R.drawable.banner_bg);
		} else {
			ImageUtil.loadImageAnimation(viewHolder.ItemIcon,
					banner.bannerPicUrl, banner.bannerPicUrl2,
					R.drawable.banner_bg);
		}

	}

	protected void changeADConfig(ADInfo config) {
		config.adPosId = ADManager.instance().getAdConfig()
				.getHomePageBannerPosId();
		config.adIndexInList = new int[] { 4 };
	}

}
