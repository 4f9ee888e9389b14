/*
 * Binds Album entries to rows inflated from item_wm_album, showing the name, story count and logo.
 * createNewsConvertView caches the three child views in a ViewHolder tag, and configValue reads
 * them back to fill the row.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class WMAbumAdapter extends AbsListViewAdapter {
    public WMAbumAdapter(Activity aCtx, ArrayList<Album> aDataList) {
        super(aCtx, aDataList);
    }

    @Override
    public View createNewsConvertView(final int position, final ViewGroup parent) {
        View iView = LayoutInflater.from(mActivity).inflate(
                R.layout.item_wm_album, null);
        ViewHolder iHolder=new ViewHolder();
        iHolder.mIcon = (ImageView) iView.findViewById(R.id.item_icon);
        iHolder.mTitle=(TextView)iView.findViewById(R.id.item_name);
        iHolder.mDesc=(TextView)iView.findViewById(R.id.item_desc);
        iView.setTag(iHolder);
        return iView;
    }

    @Override
    public void configValue(int position, View convertView) {
        final Album iAlbum=(Album)getItem(position);
        // A null item leaves the recycled row showing its previous content.
        if (iAlbum!=null) {
            ViewHolder iHolder=(ViewHolder)convertView.getTag();
            iHolder.mTitle.setText(iAlbum.albumName);
            // The count label wraps storyCount in fixed text, so storyCount 12 gives 共12个.
            iHolder.mDesc.setText("共"+iAlbum.storyCount+"个");
            // The raw albumLogoUrl field decides whether to load; the loader is given
            // getAlbumLogoUrl() with home_common_default_icon as placeholder, otherwise the local
            // default icon is set.
            if (iAlbum.albumLogoUrl != null && iAlbum.albumLogoUrl.length() > 0) {
                ImageLoader.getInstance().displayImage(iAlbum.getAlbumLogoUrl(), iHolder.mIcon, R.drawable.home_common_default_icon);
            } else {
                iHolder.mIcon.setImageResource(R.drawable.local_default_story_icon);
            }
        }
    }

    class ViewHolder{
        ImageView mIcon;
        TextView mTitle;
        TextView mDesc;
    }
}
