/*
 * Shows a list of suggestion strings, one TextView per row. updateDataList swaps in a new list and
 * redraws all rows.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.SearchKey;

import java.util.ArrayList;

public class SearchAssociateKeysAdapter extends AbsListViewAdapter{
    public SearchAssociateKeysAdapter(Activity activity, ArrayList aDataList) {
        super(activity, aDataList);
    }

    public void updateDataList(ArrayList aDataList){
        // The list reference is replaced, not copied, so the caller's list now backs the adapter.
        mDataList = aDataList;
        notifyDataSetChanged();
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View iLayout = LayoutInflater.from(mActivity).inflate(R.layout.listitem_search_associate_key, parent, false);
        ItemHolder iHolder = new ItemHolder();
        // Each holder owns one SearchKey whose SearchedKey is overwritten on every bind, so it
        // always holds the row's current string.
        iHolder.Data = new SearchKey();
        iHolder.SearchKey = (TextView) iLayout.findViewById(R.id.c_AssistItem);
        iLayout.setTag(iHolder);
        return iLayout;
    }

    @Override
    public void configValue(int position, View convertView) {
        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        // Items must be Strings; any other type throws ClassCastException here.
        String key = (String) mDataList.get(position);
        iHolder.Data.SearchedKey = key;
        iHolder.SearchKey.setText(key);
    }

    public class ItemHolder{
        public SearchKey Data;
        public TextView SearchKey;
    }
}
