/*
 * Wraps the inflated albumstory_list_header layout and its child views for an album story list.
 * Callers take the root from getHeaderView, attach click listeners to the download-all, add-all,
 * sort and present areas, and call the invalidate methods to match album, download and favourite
 * state. The header keeps only one piece of state, mSorted, which switchSort flips to choose the
 * sort arrow icon.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.common.Present;

/**
 * Plain holder rather than a View subclass, so visibility and layout are applied to the inner
 * header view.
 */
public class AlbumStoryListHeader {

    private View header;
    private TextView mName;
    private TextView mFavor;
    private TextView mAllDownload;
    private TextView mPresentText;
    private ImageView mImage;
    private View mAllDownloadView;
    private View mAllAddView;
    private View mPresentView;
    private ImageView mPlayAllButton;
    private View mSortView;
    private TextView mSortText;
    /**
     * Starts false; after the first switchSort it is true and the arrow shows sort_up.
     */
    private boolean mSorted = false;

    /**
     * Inflates with no parent, so the caller must attach the view returned by getHeaderView.
     */
    public AlbumStoryListHeader(Activity context) {

        header = context.getLayoutInflater().inflate(R.layout.albumstory_list_header, null);
        mName = (TextView) header.findViewById(R.id.header_name);
        mAllDownloadView = header.findViewById(R.id.rl_downloadall);
        mAllDownload = (TextView) header.findViewById(R.id.btn_downloadall);
        mFavor = (TextView) header.findViewById(R.id.btn_addall);
        mAllAddView = header.findViewById(R.id.rl_addall);
        mImage = (ImageView) header.findViewById(R.id.header_icon);
        mPresentView = header.findViewById(R.id.rl_present);
        mPlayAllButton = (ImageView) header.findViewById(R.id.c_PlayAllBtn);
        mPresentText = (TextView) mPresentView.findViewById(R.id.btn_present);
        mSortView = header.findViewById(R.id.rl_sort);
        mSortText = (TextView) mSortView.findViewById(R.id.btn_sort);
    }

    /**
     * Sets the icon from the current state before flipping it: false shows sort_up, then becomes
     * true.
     */
    public void switchSort() {
        if (mSorted) {
            mSortText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_down, 0, 0, 0);
        } else {
            mSortText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_up, 0, 0, 0);
        }
        mSorted = !mSorted;
    }

    public View getHeaderView() {
        return header;
    }

    public void setAllDownloadButtonListener(View.OnClickListener listener) {
        mAllDownloadView.setOnClickListener(listener);
    }

    public void setAllAddButtonListener(View.OnClickListener listener) {
        mAllAddView.setOnClickListener(listener);
    }

    public void setSortButtonListener(View.OnClickListener listener) {

        mSortView.setOnClickListener(listener);
    }

    /**
     * Sets the present area's visibility as well as returning it; a null present or zero remaining
     * times hides it.
     */
    public boolean isPresentButtonVisible(Present iPresent) {

        if (iPresent == null || iPresent.getPresentableTimes() <= 0) {
            mPresentView.setVisibility(View.GONE);
            return false;
        } else {
            // Types other than album and ticket keep whatever label the button already had.
            if (iPresent.mType == Present.TYPE_ALBUM) {
                mPresentText.setText("赠送专辑");
            } else if (iPresent.mType == Present.TYPE_TICKET) {
                mPresentText.setText("发红包");
            }
            mPresentView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    public void setPresentButtonListener(View.OnClickListener listener) {

        mPresentView.setOnClickListener(listener);

    }

    public void setVisibility(int visisble) {
        header.setVisibility(visisble);
    }

    /**
     * A null album leaves the name unchanged and shows only the default cover.
     */
    public void invalidateData(Album album) {
        // 根据album的数据设置header显示
        if (album != null) {
            mName.setText(album.albumName);
            // Book albums hide play-all; no method here shows it again, so it stays hidden for
            // this header.
            if (album.isBook()) {
                mPlayAllButton.setVisibility(View.GONE);
            }

            // A null or empty URL uses the local default cover; otherwise album_story_default_bg
            // is passed as the loader's default image.
            String url = album.getAlbumPicUrl();
            if (url != null && !url.equals("")) {
                ImageLoader.getInstance().displayImage(url, mImage, R.drawable.album_story_default_bg);
            } else {
                mImage.setImageResource(R.drawable.local_default_album_pic);
            }
            header.invalidate();
        } else {
            mImage.setImageResource(R.drawable.local_default_album_pic);
        }

    }

    /**
     * Once everything is downloaded, the area shows the done text and stops taking clicks; false
     * restores the normal text and enables it.
     */
    public void invalidateDownloadBtn(boolean success) {
        if (success) {
            mAllDownload.setText(R.string.all_downloaded);
            mAllDownloadView.setEnabled(false);
        } else {
            mAllDownload.setText(R.string.all_download);
            mAllDownloadView.setEnabled(true);
        }
    }

    /**
     * Swaps only the left drawable of the favourite text between the done and not-done icons.
     */
    public void invalidateFavorBtn(boolean isFavor) {
        if (isFavor) {
            mFavor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_favor_done, 0, 0, 0);
        } else {
            mFavor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_favor, 0, 0, 0);
        }
    }
}
