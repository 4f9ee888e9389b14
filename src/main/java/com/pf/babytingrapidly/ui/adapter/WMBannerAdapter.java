/*
 * Binds banner pictures to views inflated from home_page_header_item, each holding an image and a
 * progress bar. createNewsConvertView stores both in a ViewHolder tag. configValue shows the bar,
 * starts an image load and hides the bar again from the load listener, whether the load succeeds
 * or fails.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.WMBanner;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;

import java.util.ArrayList;

public class WMBannerAdapter extends AbsListViewAdapter {
    public WMBannerAdapter(Activity aCtx, ArrayList<WMBanner> aDataList) {
        super(aCtx, aDataList);
    }

    @Override
    public void configValue(int position, View convertView) {
        // Final so the anonymous listener can hide this row's progress bar when the load finishes.
        final ViewHolder iHolder=(ViewHolder)convertView.getTag();
        WMBanner banner= (WMBanner)getItem(position);
        // With no banner or an empty picUrl nothing is changed, so a recycled view keeps its
        // earlier image and bar state.
        if (banner!=null && banner.picUrl!=null && banner.picUrl.length()>0) {
            iHolder.ItemProgressBar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(banner.getPicUrl(), iHolder.ItemIcon, 0, new UIImageLoadListener() {
                @Override
                public void onImageLoadComplete(Bitmap aBitmap) {
                    // Both callbacks hide the bar, so it is cleared after either outcome of the
                    // load.
                    iHolder.ItemProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoadFailed() {
                    iHolder.ItemProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public View createNewsConvertView(final int position, final ViewGroup parent) {
        ViewHolder iHolder = new ViewHolder();
        View convertView= LayoutInflater.from(mActivity).inflate(R.layout.home_page_header_item,null);
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.banner_picture);
        iHolder.ItemProgressBar=(ProgressBar)convertView.findViewById(R.id.banner_progress);
        convertView.setVisibility(View.VISIBLE);
        convertView.setTag(iHolder);
        return convertView;
    }

    private class ViewHolder {
        public ImageView ItemIcon;
        public ProgressBar ItemProgressBar;
    }
}
