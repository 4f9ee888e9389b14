/*
 * Shows a column's "more albums" list: cached albums from the local database appear first, then
 * the server's data. newInstance packs the column id, title, type and visit path into arguments,
 * and onCreate reads them back, picks an adapter by mType and wires item clicks and pull-up
 * paging. doInAnimation returns cached albums, which onDoInAnimationFinished copies into
 * mAlbumList before calling updateData. updateData starts the paged album request for types 0 and
 * 2, or the cargos request for type 1. mAlbumList is shared by the adapter, its data observer, the
 * paging listener and setAlbumListViewVisible.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.merchandise.RequestGetDiviCargos;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHomeMore;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.adapter.AlbumAdapter;
import com.pf.babytingrapidly.ui.adapter.BigPicAlbumAdpater;
import com.pf.babytingrapidly.ui.adapter.BoutiqueMoreAdapter;
import com.pf.babytingrapidly.ui.adapter.TwoPicAlbumAdpater;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 首页专辑更多页面
 */
public class HomeAlbumFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    /**
     * Returned by getPageName and appended to the visit path passed to each opened album.
     */
    private final String PAGE_NAME = "首页专辑更多";

    /**
     * For types 0 and 2 the same instance is assigned to the adapter's mDataList, so appending to
     * it and calling notifyDataSetChanged updates the rows. Type 1 data is never added here, so
     * this list stays empty for that type.
     */
    private ArrayList<Album> mAlbumList = null;
    private KPRefreshListView mAlbumListView;
    private AbsListViewAdapter mAlbumAdapter;
    /**
     * The one live paged request; cancelHttpRequest cancels it and sets it to null.
     */
    private RequestGetHomeMore mAlbumRequest;

    private long mHomeId;
    /**
     * Milliseconds of the last recorded fetch, read in doInAnimation; at 0 updateData always
     * fetches.
     */
    private long mLastRequestTime = 0L;

    /**
     * Lets only the first cargos request show the loading dialog.
     */
    private boolean isFirst = true;
    private int mType = 0;//0:普通专辑列表 1精品专辑列表

    /**
     * Taken from the text after "/" in the title; onCreate defaults it to "1". With "1", type 2
     * uses the one-column adapter and rows are clickable; any other value uses the two-column
     * adapter and ignores row clicks.
     */
    private String listType; // 0: 两列 1:一列
    private RequestGetDiviCargos mRequestGetDiviCargos;

    /**
     * 创建首页专辑更多实例
     *
     * @param homeId       栏目ID
     * @param name         栏目名称
     * @param alvisitPath log上报路径
     */
    public synchronized static HomeAlbumFragment newInstance(long homeId, String name, String alvisitPath) {
        // No type is stored, so onCreate reads type 0, the plain album list.
        HomeAlbumFragment fragment = new HomeAlbumFragment();
        Bundle params = new Bundle();
        params.putLong("homeid", homeId);
        params.putString("title", name);
        params.putString("visitPath", alvisitPath);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * 创建首页专辑更多实例
     *
     * @param homeId       栏目ID
     * @param name         栏目名称
     * @param alvisitPath log上报路径
     * @param type        0H:普通专辑列表 1J:精品专辑列表
     */
    public synchronized static HomeAlbumFragment newInstance(long homeId, String name, int type,
                                                             String alvisitPath) {
        HomeAlbumFragment fragment = new HomeAlbumFragment();
        Bundle params = new Bundle();
        params.putLong("homeid", homeId);
        // A name like "Stories/0" yields the title "Stories" and listType "0"; after more than one
        // slash, only the first two parts are used.
        if (name.contains("/")) {
            final String[] titles = name.split("/");
            params.putString("title", titles[0]);
            params.putString("listType", titles[1]);
        } else {
            params.putString("title", name);
        }
        params.putInt("type", type);
        params.putString("visitPath", alvisitPath);
        fragment.setArguments(params);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        // Keys must match those written by newInstance.
        mHomeId = getLongExtra("homeid", 0L);
        mType = getIntExtra("type", 0);
        listType = getStringExtra("listType", "1");
        String title = getStringExtra("title", "更多专辑");
        if (title != null && title.length() > 0) {
            setTitle(title);
        } else {
            setTitle("更多专辑");
        }
        // Types 0 and 1 get fixed dp padding on the title; type 2, which hides the buy button,
        // keeps the default padding.
        if (mType == 0 || mType == 1) {
            mTitltTextView.setPadding(ScreenUtil.dp2px(getActivity(), 45), 0, ScreenUtil.dp2px(getActivity(), 82), ScreenUtil.dp2px(getActivity(), 8));
        }
        TextView myBuy = (TextView) findViewById(R.id.btn_buy);
        myBuy.setVisibility(View.VISIBLE);
        myBuy.setText("我的购买");
        myBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengReport.onEvent("47012");
                // The runnable that opens MyCargosFragment is handed to the login manager's
                // access-token check rather than run directly.
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        MyCargosFragment cargosFragment = new MyCargosFragment();
                        startFragment(cargosFragment);
                    }
                });

            }
        });

        mAlbumListView = (KPRefreshListView) findViewById(R.id.listview);
        mAlbumListView.setPullUpToRefreshable(true);

        if (mAlbumList == null) {
            mAlbumList = new ArrayList<Album>();
        }

        // Before any data arrives the list is hidden; without a network an alert is shown whose
        // click retries through updateData.
        if (mAlbumList.size() == 0) {
            if (!NetUtils.isNetConnected()) {
                showAlertView("当前无网络\n请点击屏幕刷新\n或者去听听本地故事吧！",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateData();
                    }
                });
            }
            setAlbumListViewVisible(false);
        } else {
            setAlbumListViewVisible(true);
        }

        mAlbumListView.setPullUpToRefreshable(true);

        // Type 1 starts with null data that requestGetDiviCargos fills later; types 0 and 2 share
        // mAlbumList from the start.
        if (mType == 0) {
            mAlbumAdapter = new AlbumAdapter(getActivity(), mAlbumList);
        } else if (mType == 1) {
            mAlbumAdapter = new BoutiqueMoreAdapter(getActivity(), null);
            mAlbumListView.setDivider(getResources().getDrawable(R.drawable.list_item_boutique_divider));
            mAlbumListView.setDividerHeight(2);
        }else if(mType == 2){
            if(listType.equals("1")){
                mAlbumAdapter = new BigPicAlbumAdpater(getActivity(),mAlbumList);
            }else{
                mAlbumAdapter = new TwoPicAlbumAdpater(getActivity(),mAlbumList);
            }
            mAlbumListView.setDividerHeight(0);
            myBuy.setVisibility(View.GONE);
        }
        // On each notify, ties the list's visibility to whether mAlbumList has items.
        mAlbumAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (mAlbumList.size() == 0) {
                    setAlbumListViewVisible(false);
                } else {
                    setAlbumListViewVisible(true);
                }
            }
        });

        mAlbumListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAlbumListView.setAdapter(mAlbumAdapter);
        mAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Two-column type 2 lists ignore row-level clicks.
                if(mType == 2) {
                    if(!listType.equals("1")){
                        return ;
                    }
                }

                Album album = null;
                // Type 1 rows hold BoutiqueAlbum wrappers, so the Album is unwrapped; other types
                // hold Album directly.
                if (parent.getItemAtPosition(position) instanceof BoutiqueAlbum) {
                    BoutiqueAlbum boutiqueAlbum = (BoutiqueAlbum) parent.getItemAtPosition(position);
                    album = boutiqueAlbum.mAlbum;
                } else {
                    album = (Album) parent.getItemAtPosition(position);
                }

                if (album != null) {
                    // The new flag is cleared in memory at once so the row updates; the database
                    // write runs on the sub-thread handler with the album passed through
                    // ThreadRunnable, and the row's new tag is hidden.
                    if (album.isNew == 1) {
                        album.isNew = 0;
                        ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(album) {
                            @Override
                            public void run() {
                                if (getObj() != null) {
                                    final Album album = (Album) getObj()[0];
                                    AlbumSql.getInstance().update(album.albumId, album.modeType, "isNew", "0");
                                }
                            }
                        });
                        View view1 = view.findViewById(R.id.item_new_tag);
                        if (view1 != null && view1.getVisibility() == View.VISIBLE) {
                            view1.setVisibility(View.GONE);
                        }
                    }
                    // The visit path grows by this page's name, e.g. "home" becomes "home-首页专辑更多".
                    final AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, mVisitPath + "-" + getPageName());
                    startFragment(fragment);
                    UmengReport.onEvent("44032",String.valueOf(album.albumId));
                }
            }
        });

        mAlbumListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
            @Override
            public void pullUpToRefresh() {
                // The last album's id and modeType serve as the paging cursor; with an empty list
                // no request is sent.
                if (mAlbumList != null && mAlbumList.size() != 0) {
                    final Album album = mAlbumList.get(mAlbumList.size() - 1);
                    requestAlbumFromServer(album.albumId, album.modeType);
                }
            }
        });
    }

    /**
     * Both calls run before super.onDestroyView.
     */
    public void onDestroyView() {
        cancelHttpRequest();
        dismissLoadingDialog();
        super.onDestroyView();
    }

    /**
     * The previous request is cancelled first, so a refresh and a page load never both append. A
     * lastId of 0 means the first page, and only that response clears the list.
     */
    private void requestAlbumFromServer(final long lastId, final int modeType) {
        cancelHttpRequest();
        mAlbumRequest = new RequestGetHomeMore(mHomeId, lastId, modeType, 2);
        mAlbumRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... params) {
                ArrayList<Album> albumList = (ArrayList<Album>) params[0];
                // The first element's type is checked before the list is merged.
                if (albumList != null && albumList.size() > 0 && albumList.get(0) instanceof Album) {
                    if (lastId == 0) {
                        mAlbumList.clear();
                    }
                    mAlbumList.addAll(albumList);
                    //更新数据源
                    mAlbumAdapter.mDataList = mAlbumList;
                    mAlbumAdapter.notifyDataSetChanged();
                    hideAlertView();
                    // The page size sets paging: 120 albums returned turns pull-up off, while
                    // exactly 500 keeps it on. A null or empty response also turns it off.
                    if (albumList.size() < 500) {//返回不足500条时不再上拉加载
                        mAlbumListView.setPullUpToRefreshable(false);
                    }
                } else {
                    mAlbumListView.setPullUpToRefreshable(false);
                }
                // Both success paths dismiss the dialog and end the pull-up spinner.
                dismissLoadingDialog();
                mAlbumListView.setPullUpToRefreshFinish();
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg, Object arespnoseData) {
                if (errorMsg != null) {
                    showToast(errorMsg);
                }

                // With nothing loaded a retry alert appears; otherwise the albums already shown
                // are kept and only the toast is shown.
                if (mAlbumList.size() == 0) {
                    showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateData();
                        }
                    });
                }else{
                    hideAlertView();
                }
                dismissLoadingDialog();
                mAlbumListView.setPullUpToRefreshFinish();
            }
        });
        mAlbumRequest.excuteAsync();
    }

    /**
     * 精品专辑更多数据请求
     */
    private void requestGetDiviCargos(){
        // The earlier request is cancelled and its listener detached, so a late reply cannot
        // overwrite newer data.
        if (null != mRequestGetDiviCargos) {
            mRequestGetDiviCargos.cancelRequest();
            mRequestGetDiviCargos.setOnResponseListener(null);
            mRequestGetDiviCargos = null;
        }
        mRequestGetDiviCargos = new RequestGetDiviCargos(mHomeId);
        mRequestGetDiviCargos.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... params) {
                ArrayList comodities = (ArrayList) params[0];
                if (comodities != null && comodities.size() > 0) {
                    // The raw list goes straight to the adapter; mAlbumList stays empty, so the
                    // observer hides the list, and setAlbumListViewVisible(true) below shows it
                    // again.
                    mAlbumAdapter.mDataList = comodities;
                    mAlbumAdapter.notifyDataSetChanged();
                }
                hideAlertView();
                dismissLoadingDialog();
                setAlbumListViewVisible(true);
                // Type 1 loads in one request, so paging stays off.
                mAlbumListView.setPullUpToRefreshable(false);
                mAlbumListView.setPullUpToRefreshFinish();
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg, Object arespnoseData) {
                dismissLoadingDialog();
                // Because type 1 data never enters mAlbumList, an error here always shows the
                // retry alert.
                if (mAlbumList.size() == 0) {
                    showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateData();
                        }
                    });
                }else{
                    hideAlertView();
                }
                mAlbumListView.setPullUpToRefreshFinish();
            }
        });
        mRequestGetDiviCargos.excuteAsync();
    }


    private void setAlbumListViewVisible(boolean visible) {
        if (visible) {
            // Only the first album is checked: if it is neither audio nor a book and the video
            // switch is off, the list is hidden and a message explains why.
            if(mAlbumList.size() > 0 && !mAlbumList.get(0).isAudio() && !VideoAntiAddictionController.getInstance().isVideoSwitchOn() && !mAlbumList.get(0).isBook()){
                if (mAlbumListView.getVisibility() == View.VISIBLE) {
                    mAlbumListView.setVisibility(View.GONE);
                }
                showAlertView("无法显示视频专辑\n" + "您已经关闭了视频功能\n"+ "可在设置中打开视频开关");
                return;
            }

            if (mAlbumListView.getVisibility() != View.VISIBLE) {
                mAlbumListView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAlbumListView.getVisibility() == View.VISIBLE) {
                mAlbumListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Object[] doInAnimation(Bundle params) {
        // The stored timestamp is keyed by "story", "getPageModuleDatas" and the column id.
        JceTimeStamp timeStamp = JceTimeStampSql.getInstance().find("story",
                "getPageModuleDatas",
                String.valueOf(mHomeId)
        );
        if (timeStamp != null) {
            mLastRequestTime = timeStamp.requestTime;
        }

        ArrayList<Album> albumList =null;

        // Type 1 has no local cache, so the result is an array holding null.
        if(mType == 0||mType == 2) {
            albumList = AlbumSql.getInstance().findByHomeId(mHomeId);
        }

        return new Object[]{albumList};
    }

    @Override
    public void onDoInAnimationFinished(Object[] result) {
        // Null or empty cached results leave the list untouched, but updateData still runs.
        if (result != null && result[0] != null) {
            final ArrayList<Album> albumList = (ArrayList<Album>) result[0];
            if (albumList != null && albumList.size() > 0) {
                mAlbumList.clear();
                mAlbumList.addAll(albumList);
                mAlbumAdapter.mDataList = mAlbumList;
                mAlbumAdapter.notifyDataSetChanged();
                hideAlertView();
            }
        }

        updateData();
    }

    public void updateData() {
        // A missing network only shows a toast; the request below is still attempted.
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
        }

        switch (mType){
            case 0:
            case 2:
                // Elapsed time since the last fetch; a negative value means the clock moved back
                // and also forces a fetch. If the interval were 600000, a fetch five minutes ago
                // gives 300000 and is skipped.
                long mallis = System.currentTimeMillis() - mLastRequestTime;
                if (mallis < 0 || mallis > RequestParamsController.getInstance().getRequestInterval()) {
                    showLoadingDialog();
                    requestAlbumFromServer(0, 0);
                }
                break;
            case 1:
                // mAlbumList stays empty for type 1, so each call sends a new cargos request.
                if (mAlbumList == null || mAlbumList.size() == 0) {
                    if(isFirst){
                        isFirst = false;
                        showLoadingDialog();
                    }
                    requestGetDiviCargos();
                }
                break;
        }
    }

    /**
     * Only the paged album request is cancelled here.
     */
    private void cancelHttpRequest() {
        if (mAlbumRequest != null) {
            mAlbumRequest.cancelRequest();
            mAlbumRequest = null;
        }
    }

    /**
     * Called for the visit path when an album is opened.
     */
    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
