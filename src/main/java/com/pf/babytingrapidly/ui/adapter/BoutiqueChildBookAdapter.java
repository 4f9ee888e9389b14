/*
 * Binds BoutiqueItemRelation rows for a book list. createNewsConvertView inflates the row and
 * keeps its views in a ViewHolder tag, and configValue sets the title, icon and optional count
 * from the relation at the position. setData replaces the list and the stored item data and
 * redraws.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.BoutiqueItemRelation;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class BoutiqueChildBookAdapter extends AbsListViewAdapter {

    private LayoutInflater mInflater;
    private BoutiqueAdapter.BoutiqueItemData mItemData;

    public BoutiqueChildBookAdapter(Activity aActivity,
                                    BoutiqueAdapter.BoutiqueItemData aData) {
        super(aActivity, (ArrayList) aData.mData);
        mInflater = aActivity.getLayoutInflater();
        mItemData = aData;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View iView = mInflater.inflate(R.layout.home_child_book_album_item, null);
        ViewHolder iHolder = new ViewHolder();
        iHolder.mView = iView.findViewById(R.id.rl);
        iHolder.mIcon = (ImageView) iView.findViewById(R.id.img_icon);
        iHolder.mTitle = (TextView) iView.findViewById(R.id.title);
        iHolder.mDesc = (TextView) iView.findViewById(R.id.desc);
        iView.setTag(iHolder);
        return iView;
    }

    @Override
    public void configValue(int position, View convertView) {
        BoutiqueItemRelation iCommon = (BoutiqueItemRelation) mDataList.get(position);
        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        iHolder.mTitle.setText(iCommon.str1);
        // The URL goes to the loader without a null or empty check, with local_default_story_icon
        // as the default image.
        ImageLoader.getInstance().displayImage(iCommon.iconUrl, iHolder.mIcon,
                R.drawable.local_default_story_icon);

        // A non-empty str2 is wrapped as a count, so "12" becomes 共12个; null or empty hides the
        // line with GONE.
        if ((iCommon.str2) != null && ((iCommon.str2.length() > 0))) {
            iHolder.mDesc.setVisibility(View.VISIBLE);
            iHolder.mDesc.setText("共" + iCommon.str2 + "个");
        } else {
            iHolder.mDesc.setVisibility(View.GONE);
        }
    }

    public void setData(BoutiqueAdapter.BoutiqueItemData aData) {
        // Swapping mDataList and then calling notifyDataSetChanged makes configValue read the new
        // relations on the next bind.
        mDataList = (ArrayList) aData.mData;
        mItemData = aData;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public View mView;
        public ImageView mIcon;
        public TextView mTitle;
        public TextView mDesc;

        public BoutiqueItemRelation mData;
        public int mPosition;
    }

}
