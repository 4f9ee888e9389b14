/*
 * Binds BoutiqueItemRelation rows for a child album list from a BoutiqueItemData, whose mData
 * becomes the list and whose mItem goes to every row holder. createNewsConvertView inflates the
 * row and caches its views in a ViewHolder tag. configValue fills them from the relation at the
 * position and records the item, relation and position in the holder. setData swaps both the list
 * and the item data, then asks the list to redraw.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.BoutiqueItem;
import com.pf.babytingrapidly.database.entity.BoutiqueItemRelation;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class BoutiqueChildAlbumAdapter extends AbsListViewAdapter {
    private LayoutInflater mInflater;

    /**
     * Kept so each bound row can record the parent item; replaced together with the list in
     * setData.
     */
    private BoutiqueAdapter.BoutiqueItemData mItemData;

    public BoutiqueChildAlbumAdapter(Activity aActivity,
            BoutiqueAdapter.BoutiqueItemData aData) {
        super(aActivity, (ArrayList) aData.mData);
        mInflater = aActivity.getLayoutInflater();
        mItemData = aData;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View iView = mInflater.inflate(R.layout.home_child_album_list_item, null);
        ViewHolder iHolder = new ViewHolder();
        iHolder.mView = iView.findViewById(R.id.rl);
        iHolder.mIcon = (ImageView) iView.findViewById(R.id.icon);
        iHolder.mNew = iView.findViewById(R.id.new_tag);
        iHolder.mIconDesc = (TextView) iView.findViewById(R.id.icon_desc);
        iHolder.mTitle = (TextView) iView.findViewById(R.id.text);
        iHolder.mNumber = (TextView) iView.findViewById(R.id.desc);
        iView.setTag(iHolder);
        return iView;
    }

    @Override
    public void configValue(int position, View convertView) {
        BoutiqueItemRelation iCommon = (BoutiqueItemRelation) mDataList.get(position);
        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        // Recording these on every bind keeps the tag in step with the relation now shown, so code
        // reading the tag gets the current row's data rather than whatever the view showed before.
        iHolder.mBoutiqueItem = mItemData.mItem;
        iHolder.mData = iCommon;
        iHolder.mPosition = position;
        iHolder.mTitle.setText(iCommon.str1);
        // str2 shows only when non-empty and otherwise collapses with GONE; str3 below uses
        // INVISIBLE instead, so its space in the layout is kept.
        if ((iCommon.str2) != null && ((iCommon.str2.length() > 0))) {
            iHolder.mNumber.setVisibility(View.VISIBLE);
            iHolder.mNumber.setText(iCommon.str2);
        } else {
            iHolder.mNumber.setVisibility(View.GONE);
        }
        if ((iCommon.str3) != null && ((iCommon.str3.length() > 0))) {
            iHolder.mIconDesc.setText(iCommon.str3);
            iHolder.mIconDesc.setVisibility(View.VISIBLE);
        } else {
            iHolder.mIconDesc.setVisibility(View.INVISIBLE);
        }

        if (iCommon.status == 0) {   //状态——最新更新 和  icon样式
            // status 0 hides the new tag; any other value shows it.
            iHolder.mNew.setVisibility(View.INVISIBLE);
        } else {
            iHolder.mNew.setVisibility(View.VISIBLE);
        }
        if (null != iCommon.iconUrl && iCommon.iconUrl.length() != 0) {//无图使用默认图
            // Example: an iconUrl of null or "" shows local_default_story_icon, while a real URL
            // is loaded with home_common_default_icon as placeholder.
            ImageLoader.getInstance().displayImage(iCommon.iconUrl, iHolder.mIcon,
                    R.drawable.home_common_default_icon);
        } else {
            iHolder.mIcon.setImageResource(R.drawable.local_default_story_icon);
        }
    }


    public void setData(BoutiqueAdapter.BoutiqueItemData aData) {
        // The raw cast lets the relation list serve as the adapter's list; notifyDataSetChanged
        // then rebinds the rows against it.
        mDataList = (ArrayList) aData.mData;
        mItemData = aData;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public View mView;
        public ImageView mIcon;
        public TextView mTitle;
        public TextView mNumber;
        public View mNew;
        public TextView mIconDesc;

        public BoutiqueItem mBoutiqueItem;
        public BoutiqueItemRelation mData;
        public int mPosition;
    }
}
