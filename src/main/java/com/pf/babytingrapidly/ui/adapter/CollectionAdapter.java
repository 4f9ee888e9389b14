/*
 * Shows a list of Collection entries, each row with a cover image, a "new" badge, a name and a
 * story count. createNewsConvertView inflates item_album and stores the looked-up child views in a
 * ViewHolder as the row's tag. configValue reads that tag back, so it only works on views built by
 * createNewsConvertView.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class CollectionAdapter extends AbsListViewAdapter {

    public CollectionAdapter(Activity activity, ArrayList<Collection> aDataList) {
        super(activity, aDataList);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_album, null);
        ViewHolder iHolder = new ViewHolder();
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemNew = (ImageView) convertView.findViewById(R.id.item_new_tag);
        iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        Collection temp = (Collection) getItem(position);
        String url = temp.getCollectionLogoUrl();
        // Only isNew == 1 shows the badge and any other value hides it with GONE; setting it in
        // both branches means a row bound again never keeps the badge of an earlier item.
        if (temp.isNew == 1) {
            iHolder.ItemNew.setVisibility(View.VISIBLE);
        } else {
            iHolder.ItemNew.setVisibility(View.GONE);
        }
        iHolder.ItemText.setText(temp.collectionName);
        // Count label such as "共12个" when storyCount is 12.
        iHolder.ItemDes.setText("共" + temp.storyCount + "个");
        // A null or empty logo URL skips the loader and sets the local default icon directly;
        // otherwise the loader gets home_common_default_icon as its default image.
        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().displayImage(url, iHolder.ItemIcon, R.drawable.home_common_default_icon);
        } else {
            iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
        }
    }

    private class ViewHolder {
        public ImageView ItemIcon;
        public ImageView ItemNew;
        public TextView ItemText;
        public TextView ItemDes;
    }
}
