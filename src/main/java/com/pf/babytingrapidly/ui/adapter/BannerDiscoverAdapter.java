/*
 * Fills discover-page banner pages with BannerDiscover pictures and sets that page's ad slot. Each
 * page shows its progress bar while ImageLoader fetches the picture. The load listener hides the
 * bar again on either success or failure.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.pf.babytingrapidly.ad.ADInfo;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.BaseBannerAdapter;
import com.pf.babytingrapidly.database.entity.BannerDiscover;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;

import java.util.ArrayList;

public class BannerDiscoverAdapter extends BaseBannerAdapter<BannerDiscover> {

	public BannerDiscoverAdapter(Activity activity,
			ArrayList<BannerDiscover> aDataList) {
		// Ads are always requested for this page, unlike BannerAdapter, whose caller chooses.
		super(activity, aDataList, true);
	}

	@Override
	protected void changeADConfig(ADInfo config) {
		config.adIndexInList = new int[] { 2 };
		config.adPosId = ADManager.instance().getAdConfig()
				.getDiscoverPageBannerPosId();
	}

	@Override
	protected void configBanner(final ViewHolder viewHolder,
			BannerDiscover item, int position, View convertView) {
		viewHolder.ItemProgressBar.setVisibility(View.VISIBLE);
		// Placeholder resource 0 is passed, so no default image is given while loading. viewHolder
		// is final so the listener can reach it.
		ImageLoader.getInstance().displayImage(item.bannerPicUrl,
				viewHolder.ItemIcon, 0, new UIImageLoadListener() {

					@Override
					public void onImageLoadComplete(Bitmap bitmap) {
						viewHolder.ItemProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onImageLoadFailed() {
						viewHolder.ItemProgressBar.setVisibility(View.GONE);
					}
				});
	}

}
