/*
 * Lists Cargo products in boutique_album_item rows, each with a price from getRMB, a count label,
 * a title and a cover image. createNewsConvertView stores the looked-up views in a ViewHolder tag,
 * and configValue reads that tag back and fills it for the item at the position.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class DivisionListAdapter extends AbsListViewAdapter {

    public DivisionListAdapter(Activity activity, ArrayList aDataList) {
        super(activity, aDataList);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.boutique_album_item, null);
        ViewHolder iHolder = new ViewHolder();
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemNew = (ImageView) convertView.findViewById(R.id.item_new_tag);
        iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
        iHolder.ItemPrice = (TextView) convertView.findViewById(R.id.item_price);
        iHolder.ItemNumber = (TextView) convertView.findViewById(R.id.item_number);
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        Cargo temp = (Cargo) getItem(position);
        String url = temp.mCargoPage;
        // The price view is made visible and filled on every bind.
        iHolder.ItemPrice.setVisibility(View.VISIBLE);
        iHolder.ItemPrice.setText(temp.getRMB());
        // Label such as "共8个/可试听" when mCargoSaleCount is 8.
        String iStr01 = "共" + temp.mCargoSaleCount + "个/可试听";
        iHolder.ItemDes.setText(iStr01);
        iHolder.ItemText.setText(temp.mCargoPage);
        // A null or empty URL skips the loader and sets the local default icon; otherwise
        // home_common_default_icon is the loader's default image.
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
        public TextView ItemPrice;
        public TextView ItemNumber;
    }
}
