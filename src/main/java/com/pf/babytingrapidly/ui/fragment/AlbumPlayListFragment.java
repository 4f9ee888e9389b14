/*
 * Shows the user's favorited albums in a list fetched from the favorites service, and lets each
 * row remove its album from favorites. onPostExecute starts the load when the network is up.
 * Otherwise handleNoData keeps any rows already loaded or shows a retry prompt. initLists converts
 * the response with copyAlbum into mFolderList, which the inner adapter renders and delAlbum
 * shrinks. When no albums remain, an empty-state prompt offers a jump to the home tab, and tapping
 * a row opens that album's story page.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryFavoriteResponse;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumPlayListFragment extends KPAbstractFragment implements UmengReport.UmengPage, KPViewPagerTab.IViewPagerFragment {
    /**
     * Reported as the page name for analytics, and passed to the album page as the page the user
     * came from.
     */
    private final String PAGE_NAME = "专辑列表";
    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onTabFragmentResume() {
    }

    /**
     * Rows shown by the adapter; every callback that changes this list calls notifyDataSetChanged
     * afterwards so the ListView redraws.
     */
    private ArrayList<Album> mFolderList = new ArrayList<Album>();
    private ListView mMyStoryFolderListView;
    private MyStoryAdapter mMyStoryFolderAdapter;
    private LayoutInflater mLayoutInflater = null;


    /**
     * Stores the caller's visitPath as an extra under the key visitPath before the fragment is
     * shown.
     */
    public static AlbumPlayListFragment newInstance(String visitPath) {
        AlbumPlayListFragment iFragment = new AlbumPlayListFragment();
        iFragment.putExtra("visitPath", visitPath);
        return iFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout_no_navi);
        mMyStoryFolderListView = (ListView) findViewById(R.id.listview);
        mMyStoryFolderAdapter = new MyStoryAdapter(getActivity(), mFolderList);
        mMyStoryFolderListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMyStoryFolderListView.setAdapter(mMyStoryFolderAdapter);
        mMyStoryFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long time) {
                // getItemAtPosition resolves the row through the adapter, and the null check skips
                // rows without an album. The cast below assumes the host activity is a
                // BabyTingActivity.
                Album album = (Album) adapterView.getItemAtPosition(index);
                if (album != null) {
                    AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, PAGE_NAME);
                    ((BabyTingActivity) getActivity()).startFragment(fragment);
                }
            }
        });
    }

    /**
     * 初始化目录数据
     */
    private void initLists() {
        VolleyHttpTask task = new VolleyHttpTask();
        // Queries favorites of type album. A successful callback clears the list before adding, so
        // repeated loads replace rows rather than duplicating them.
        task.getQueryFavorite("album", new NetCallback<QueryFavoriteResponse>() {
            @Override
            public void OnSuccess(QueryFavoriteResponse result) {
                // A null response, null data or an empty list all count as having no favorites, so
                // the list is hidden and the empty prompt is offered instead.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    mFolderList.clear();
                    mFolderList.addAll(copyAlbum(result.getData()));
                    mMyStoryFolderAdapter.notifyDataSetChanged();
                    mMyStoryFolderListView.setVisibility(View.VISIBLE);
                } else {
                    mMyStoryFolderListView.setVisibility(View.GONE);
                    showAlertView("没有收藏的专辑哦~", R.drawable.alert_empty, "去听专辑", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeTab(BabyTingActivity.Tab.TAB_HOME);
                        }
                    });
                }
            }

            @Override
            public void OnError(RestfulError error) {
                // A failed request is shown the same way as an empty result, with the same prompt
                // leading to the home tab.
                mMyStoryFolderListView.setVisibility(View.GONE);
                showAlertView("没有收藏的专辑哦~", R.drawable.alert_empty, "去听专辑", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTab(BabyTingActivity.Tab.TAB_HOME);
                    }
                });
            }
        });
    }


    /**
     * Supplies no result; all loading happens in initLists, called from onPostExecute.
     */
    @Override
    public Object[] doInBackground() {
        return null;
    }

    //将收藏接口返回的数据转换成Album对象
    private List<Album> copyAlbum(List<QueryFavoriteResponse.ResultBean> data) {
        // Builds one Album per bean in response order, converting the id and quantity to numbers.
        // The origin picks the fields: for an anchor item storyType is forced to 0 and the icon
        // comes from icon_url. Any other origin takes storyType from the bean's type and the icon
        // from picUrl.
        ArrayList<Album> albums = new ArrayList<Album>();
        for (int i = 0; i < data.size(); i++) {
            QueryFavoriteResponse.ResultBean bean = data.get(i);
            Album album = new Album();
            album.albumId = Long.valueOf(bean.getId());
            album.albumName = bean.getName();
            album.storyCount = Integer.valueOf(bean.getQuantity());
            if ("anchor".equals(bean.getOrigin())) {
                album.storyType = 0;
                album.albumLogoUrl = bean.getIcon_url();
            } else {
                album.storyType = Integer.valueOf(bean.getType());
                album.albumLogoUrl = bean.getPicUrl();
            }
            albums.add(album);
        }
        return albums;
    }

    /**
     * Offline, this only shows a toast and leaves the list untouched. On success, the Album object
     * bound to the row is removed locally, and if that empties the list the empty prompt replaces
     * it. On failure, a toast appears and the row stays.
     */
    private void delAlbum(final Album album) {
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast("网络错误，请稍后重试");
            return;
        }
        long albumId = album.albumId;
        VolleyHttpTask task = VolleyHttpTask.getInstance();
        task.getDeletFavorite("album", String.valueOf(albumId), new NetCallback<QueryFavoriteResponse>() {
            @Override
            public void OnSuccess(QueryFavoriteResponse result) {
                ToastUtil.showToast("取消收藏成功");
                mFolderList.remove(album);
                mMyStoryFolderAdapter.notifyDataSetChanged();
                if (mFolderList.size() == 0) {
                    mMyStoryFolderListView.setVisibility(View.GONE);
                    showAlertView("没有收藏的专辑哦~", R.drawable.alert_empty, "去听专辑", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeTab(BabyTingActivity.Tab.TAB_HOME);
                        }
                    });
                }
            }

            @Override
            public void OnError(RestfulError error) {
                ToastUtil.showToast("取消收藏失败");
            }
        });
    }

    @Override
    public void onPostExecute(Object[] result) {
        // Starts the server load only when connected; offline it shows a toast and falls back to
        // whatever rows are already held.
        if (NetUtils.isNetConnected()) {
            initLists();
        } else {
            showToast(R.string.no_network);
            handleNoData();
        }
    }


    /**
     * 服务器或网络失败的时候更新ListView显示
     */
    private void handleNoData() {
        if (mFolderList.size() > 0) {
            //如果目录里面有数据，则显示目录里面的
            hideAlertView();
            mMyStoryFolderListView.setVisibility(View.VISIBLE);
        } else {
            // With nothing to show, a tap-to-retry prompt appears. The retry re-checks the network
            // and either reloads or re-enters this method, so tapping while still offline just
            // shows the toast and the prompt again.
            mMyStoryFolderListView.setVisibility(View.GONE);
            showAlertView("数据拉取失败\n请点击屏幕重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetConnected()) {
                        initLists();
                        hideAlertView();
                    } else {
                        showToast(R.string.no_network);
                        handleNoData();
                    }

                }
            });
        }
    }

    /**
     * 收藏专辑列表Adapter
     *
     */
    public class MyStoryAdapter extends AbsListViewAdapter {
        /**
         * ListView needs every value from getItemViewType to lie between 0 and TYPE_COUNT - 1; the
         * three types below use exactly 0, 1 and 2.
         */
        private static final int TYPE_COUNT = 3;
        private static final int TYPE_AUDIO = 0;    //音频专辑
        private static final int TYPE_VIDEO = 1;    //视频专辑
        private static final int TYPE_BOOK = 2;     //趣味绘本

        private Context mC = null;


        public MyStoryAdapter(Activity activity, ArrayList dataList) {
            super(activity, dataList);
            mC = activity;
            mLayoutInflater = LayoutInflater.from(mC);
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // isBook is tested before isAudio, so an album that matches both gets the book type.
            // Anything that is neither book nor audio falls to the video type.
            Album folder = (Album) this.mDataList.get(position);
            if (folder.isBook()) {
                return TYPE_BOOK;
            } else if (folder.isAudio()) {
                return TYPE_AUDIO;
            } else {
                return TYPE_VIDEO;
            }
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            ViewHolder iHolder = new ViewHolder();
            View convertView;
            // Book rows use their own layout. Both layouts must provide the ids looked up below,
            // because configValue uses the holder fields without null checks.
            if (getItemViewType(position) == TYPE_BOOK) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_custom_book_playlist, null);
            } else {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_album_playlist, null);
            }

            iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            iHolder.item_icon_right = (ImageView) convertView.findViewById(R.id.item_icon_right);
            iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
            iHolder.ItemDes = (TextView) convertView.findViewById(R.id.item_desc);
            //取消收藏
            iHolder.ItemOperate = (ImageView) convertView.findViewById(R.id.item_operate);
            // The holder is stored as the tag so configValue can rebind a recycled view without
            // searching it again.
            convertView.setTag(iHolder);
            return convertView;
        }

        @Override
        public void configValue(int position, View convertView) {

            ViewHolder iHolder = (ViewHolder) convertView.getTag();
            Album temp = (Album) getItem(position);

            if (temp != null) {
                iHolder.ItemText.setText(temp.albumName);
                // The count is shown inside a fixed phrase; for example, a storyCount of 12 shows
                // as 共12个.
                iHolder.ItemDes.setText("共" + temp.storyCount + "个");
                // The holder itself is the click listener, and its Data is overwritten on every
                // bind. So the delete button of a recycled row always acts on the album currently
                // shown in it.
                iHolder.ItemOperate.setOnClickListener(iHolder);
                iHolder.Data = temp;
                String url = temp.getAlbumLogoUrl();
                // A missing or empty URL shows the default icon directly; otherwise the loader
                // fetches the URL and is also given the default icon resource.
                if (url == null || url.equals("")) {
                    iHolder.ItemIcon.setImageResource(R.drawable.local_default_story_icon);
                } else {
                    ImageLoader.getInstance().displayImage(url, iHolder.ItemIcon, R.drawable.local_default_story_icon);
                }
                //校验专辑类型
                if (temp.isAudio()) {
                    iHolder.item_icon_right.setImageDrawable(getResources().getDrawable(R.drawable.yinpin));
                } else if (temp.isVideo()) {
                    iHolder.item_icon_right.setImageDrawable(getResources().getDrawable(R.drawable.shipin));

                } else if (temp.isBook()) {
                    //绘本暂时不用设置
                } else {
                    iHolder.item_icon_right.setVisibility(View.GONE);
                }

            }
        }

        /**
         * 收藏专辑列表文件夹ViewHolder类型
         *
         */
        private class ViewHolder implements View.OnClickListener {
            public ImageView ItemIcon;
            public TextView ItemText;
            public TextView ItemDes;
            public ImageView ItemOperate;
            public Album Data;
            public ImageView item_icon_right;

            @Override
            public void onClick(View v) {
                // Reports the analytics event, then requests removal of the album bound to this
                // row.
                UmengReport.onEvent("my_ilike_list_more");
                delAlbum(Data);
            }
        }

    }

}
