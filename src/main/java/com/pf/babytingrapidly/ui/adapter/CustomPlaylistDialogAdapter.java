/*
 * Lists Folder playlists inside a dialog, each row showing the folder name, its content count and
 * its picture. createNewsConvertView builds the row from item_wm_album and keeps its views in a
 * ViewHolder tag. configValue reads that tag and fills it for the folder at the position.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

import java.util.ArrayList;

public class CustomPlaylistDialogAdapter extends AbsListViewAdapter {
    public CustomPlaylistDialogAdapter(Activity activity, ArrayList<Folder> aDataList) {
        super(activity, aDataList);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        ViewHolder iHolder = new ViewHolder();
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.item_wm_album, null);
        iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
        // INVISIBLE rather than GONE hides the arrow but keeps its space, so the other views stay
        // where the layout places them.
        convertView.findViewById(R.id.item_arrow).setVisibility(View.INVISIBLE);
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ViewHolder iHolder = (ViewHolder) convertView.getTag();
        Folder temp = (Folder) getItem(position);
        iHolder.ItemText.setText(temp.folderName);
        // Count label such as "共3个" when contentCount is 3.
        iHolder.ItemDes.setText("共" + temp.contentCount + "个");
        // folderPicture goes to the loader as it is, with local_default_story_icon as the default
        // image.
        ImageLoader.getInstance().displayImage(temp.folderPicture, iHolder.ItemIcon, R.drawable
                .local_default_story_icon);
    }

    private class ViewHolder {
        public ImageView ItemIcon;
        public TextView ItemText;
        public TextView ItemDes;
    }
}
