/*
 * Inflates the header shown above a collection's story list and hands its root view to the caller.
 * The constructor only looks up child views; the name, description and cover appear once
 * invalidateData is called. The add-all and download-all buttons get their click handlers and
 * state from the caller through the setters and invalidate methods.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.net.imageload.ImageLoader;

public class CollectionStoryListHeader {

	private View header;
	private TextView mName;
	private TextView mDesc;
	private View mAllAdd;
	private TextView mFavor;
	private TextView mAllDownload;
	private View mAllDownloadView;
	private ImageView mImage;

	public CollectionStoryListHeader(final Activity context,Collection model) {
		// Inflated without a parent, so layout params on the XML root are not applied until the
		// caller adds the view.
		header = context.getLayoutInflater().inflate(R.layout.collectionstory_list_header, null);

		mName = (TextView) header.findViewById(R.id.header_name);
		mDesc = (TextView) header.findViewById(R.id.desc);

		mAllAdd = header.findViewById(R.id.rl_addall);
		mFavor = (TextView) header.findViewById(R.id.btn_addall);

		mAllDownloadView = header.findViewById(R.id.rl_downloadall);
		mAllDownload = (TextView) header.findViewById(R.id.btn_downloadall);
		mImage = (ImageView)header.findViewById(R.id.header_icon);

	}
	
	public View getHeaderView() {
		return header;
	}
	/**
	 * Click listeners go on the surrounding containers, not on the inner text views.
	 */
	public void setAllAddButtonListener(View.OnClickListener l) {
		mAllAdd.setOnClickListener(l);
	}
	
	public void setAllDownloadButtonListener(View.OnClickListener l) {
		mAllDownloadView.setOnClickListener(l);
	}
	
	public void setVisibility(int visisble) {
		header.setVisibility(visisble);
	}
	
	/**
	 * Disabling the download container once everything is downloaded stops its click listener from
	 * firing.
	 */
	public void invalidateDownloadBtn(boolean allDownloaded) {
		if(allDownloaded){
			mAllDownload.setText(R.string.all_downloaded);
			mAllDownloadView.setEnabled(false);
		}else{
			mAllDownload.setText(R.string.all_download);
			mAllDownloadView.setEnabled(true);
		}
	}
	
	public void invalidateData(Collection model) {
		// A null model is ignored and leaves the current content shown.
		if(model!=null && header != null){
			mName.setText(model.collectionName);
			mDesc.setText(model.collectionDesc);
			String url = model.getCollectionPicUrl();
			// A null or empty cover URL shows the local default picture; otherwise the image
			// loader fetches the URL with album_story_default_bg passed as its default resource.
			if(url == null || url.equals("")){
				mImage.setImageResource(R.drawable.local_default_album_pic);
			}else{
				ImageLoader.getInstance().displayImage(url, mImage, R.drawable.album_story_default_bg);
			}
			header.invalidate();
		}

	}

	/**
	 * Swaps only the left compound drawable, at its intrinsic size.
	 */
	public void invalidateFavorBtn(boolean isAdd) {
		if(isAdd){

			mFavor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_favor_done, 0, 0, 0);
		}else{
			mFavor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_favor, 0, 0, 0);
		}
	}
}
