/*
 * Shows the albums of one category as a sectioned, pull-to-refresh list and opens an album's
 * detail page when one is tapped. newInstance packs the category and report data into the fragment
 * arguments and sends an analytics event; onCreate reads them back, wires the views and the click
 * handler, then asks for the first page. Each server page is added to mAlbumList, and setUpAdapter
 * rebuilds mCategoryShowList from the whole of it. The click handler indexes mCategoryShowList by
 * adapter position, so that list must always match what the adapter shows. requestAlbumFromServer
 * is called with lastId 0 to refresh and with mLastId to load more.
 */
package com.pf.babytingrapidly.category;

import KP.SCategoryChild;
import KP.SCategoryLevelOne;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbums;
import com.pf.babytingrapidly.report.ReportData;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.app.BaseTopBar;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.KPLoadMoreData;
import com.pf.babytingrapidly.ui.controller.BaseCategory;
import com.pf.babytingrapidly.ui.evevt.UserInfoUpdateEvent;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑列表
 */
public class CategoryAlbumFragment extends KPAbstractFragment implements UmengReport.UmengPage,
        XRefreshView.XRefreshViewListener {

    private static final String PAGE_NAME = "专辑列表";
    private BaseTopBar baseTopBar;

    private XRefreshView xRefreshView;

    private RecyclerView albumRecyclerView;
    private AlbumAdapterNew albumAdapter;
    /**
     * Passed to RequestGetAlbums as the mode. It is also the only value for which
     * sortAlbumListByType reorders a refreshed page.
     */
    private int mType = 0; // 0标准模式

    /**
     * Paging cursor taken from the last non-empty page and sent by onLoadMore. A value of 0 asks
     * for the first page, which the success handler treats as a refresh.
     */
    private long mLastId = 0;
    private BaseCategory mCategory;
    private long mChannelID; //根栏目的id
    private RequestGetAlbums mAlbumRequest;
    /**
     * Every album received so far, in server order, with the first page sorted. Rebuilt from
     * scratch whenever a page is requested with lastId 0.
     */
    private ArrayList<Album> mAlbumList = new ArrayList<>();
    /**
     * Rows the adapter shows: section titles, album rows and an optional ad row. Its positions are
     * not the same as mAlbumList indexes.
     */
    private ArrayList<CategoryMultiItem> mCategoryShowList = new ArrayList<>();
    private String mPreUMeng;

    /**
     * Writes the category and report fields into the arguments read by onCreate. It may also fill
     * in reportData.uMengEventID, and that change is seen by the caller's object.
     */
    public static synchronized CategoryAlbumFragment newInstance(BaseCategory category, ReportData reportData) {
        CategoryAlbumFragment fragment = new CategoryAlbumFragment();
        Bundle data = new Bundle();
        data.putString("umeng", reportData.preUMengEventID);
        data.putSerializable("category", category);
        data.putLong("channelid", reportData.channelID);
        data.putString("visitPath", reportData.visitPath);
        fragment.setArguments(data);

        // 源自首页更多和图标点击
        if (ObjectUtils.isEmpty(reportData.uMengEventID)) {
            if ("home_icon".equalsIgnoreCase(reportData.tag)) {
                reportData.uMengEventID = "home_album_classify";
            } else if ("home_more".equalsIgnoreCase(reportData.tag)) {
                reportData.uMengEventID = "home_more_album";
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ALI", String.valueOf(category.id));
        map.put("ALN", category.name);
        UmengReport.onEvent(reportData.uMengEventID, map);
        KPLog.d("category", "umeng event id=" + reportData.uMengEventID);
        return fragment;
    }

    /**
     * Builds a BaseCategory from a section head and one of its children: the id comes from the
     * child's UID, the parent id from the head. It then delegates to the overload above.
     */
    public static synchronized CategoryAlbumFragment newInstance(SCategoryLevelOne sectionHead, SCategoryChild sCategoryChild, ReportData reportData) {
        BaseCategory baseCategory = new BaseCategory();
        baseCategory.id = (int) sCategoryChild.getUID();
        baseCategory.parentId = sectionHead.getId();
        baseCategory.name = sCategoryChild.getStrName();
        return newInstance(baseCategory, reportData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_category_album);
        // The defaults are null, "" and -1. A missing channel id stays -1, which sends clicks down
        // the non-channel branches below.
        mCategory = (BaseCategory) getSerializableExtra("category", null);
        mPreUMeng = getStringExtra("umeng", "");
        mChannelID = getLongExtra("channelid", -1);
        if (mCategory == null) {
            finish();
        }

        baseTopBar = (BaseTopBar) findViewByIdGeneric(R.id.base_top_bar);
        xRefreshView = (XRefreshView) findViewByIdGeneric(R.id.refreshView);
        albumRecyclerView = (RecyclerView) findViewByIdGeneric(R.id.recycler_view);
        baseTopBar.getRightIv().setVisibility(View.INVISIBLE);
        baseTopBar.setTitle(mCategory.name);
        baseTopBar.setDefaultClickListener(this);

        // 刷新条

        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setPreLoadCount(3);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.restoreLastRefreshTime(System.currentTimeMillis());

        albumRecyclerView.setHasFixedSize(true);

        albumAdapter = AlbumAdapterNew.newInstance(albumRecyclerView, this);
        xRefreshView.setRecyclerViewAdapter(albumAdapter);

        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Position i counts the head, title and ad rows, so it is looked up in
                // mCategoryShowList, not in mAlbumList.
                CategoryMultiItem item = mCategoryShowList.get(i);
                // 标题项不可点击
                if (item.getItemType() == CategoryMultiItem.TYPE_TITLE || item.getItemType() == CategoryMultiItem.TYPE_TITLE_HOT) {
                    return;
                }
                Album album = item.getData();
                if (album == null) {
                    return;
                }
                WSDReport.onModuleClick(ReportModule.CATEGORY, mCategory.parentId, mCategory.id, album.albumId);
                // Position of the album among the raw albums. It is used as the ALP analytics
                // value and passed to the detail page. It is -1 if the album is not found.
                int index = mAlbumList.indexOf(album);
                // The flag is cleared in memory at once so the row no longer shows as new. The
                // database write runs on a background thread, and the album is handed to it
                // through the runnable's object array.
                if (album.isNew == 1) {
                    album.isNew = 0;
                    ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(album) {
                        @Override
                        public void run() {
                            if (getObj() != null) {
                                Album album = (Album) getObj()[0];
                                AlbumSql.getInstance().update(album.albumId, album.modeType, "isNew", "0");
                            }
                        }
                    });

                    // The badge is hidden directly on the tapped row's view instead of rebinding
                    // the adapter.
                    View tag = view.findViewById(R.id.item_new_tag);
                    if (tag != null && tag.getVisibility() == View.VISIBLE) {
                        tag.setVisibility(View.GONE);
                    }
                }
                //统一友盟事件公共参数,剩下的各个友盟事件根据情况自己上传
                HashMap<String, String> map = new HashMap<String, String>();
                // Analytics are sent only when a preceding event id was given. A positive channel
                // id takes priority over the category fields.
                if (!mPreUMeng.equals("")) {
                    if (mChannelID > 0) {
                        map.put("COI", String.valueOf(mChannelID));
                    } else if (mPreUMeng.equals("classify_category")) {
                        map.put("CAI", String.valueOf(mCategory.id));
                        map.put("CAN", mCategory.name);
                    }

                    map.put("ALI", String.valueOf(album.albumId));
                    map.put("ALN", String.valueOf(album.albumName));
                    if (!mPreUMeng.equals("home_column")) {
                        map.put("ALP", String.valueOf(index));
                    }
                    // For example, "classify_category" is reported as "classify_category_album".
                    UmengReport.onEvent(mPreUMeng + "_album", map);
                }
                AlbumStoryManagerFragment fragment;
                // Picks the detail page: a channel overload when a channel id is set, an overload
                // that also takes mCategory for "classify_category", and a plain one otherwise.
                if (mChannelID > 0) {
                    fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, mChannelID, mPreUMeng, mVisitPath);
                    startFragment(fragment);
                } else {
                    if (mPreUMeng.equals("classify_category")) {
                        fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, "", mPreUMeng, index, mCategory, mVisitPath);
                        startFragment(fragment);
                    } else {
                        fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, "", mPreUMeng, index, mVisitPath);
                        startFragment(fragment);
                    }
                }
            }
        });

        xRefreshView.setXRefreshViewListener(this);
        requestAlbumFromServer(0);
    }

    @Subscribe
    public void onUserInfoUpdate(UserInfoUpdateEvent event) {
        // After a login the adapter is destroyed and the list is reloaded from the first page.
        if (event.isLogin()) {
            if (albumAdapter != null) {
                albumAdapter.destroy();
                onRefresh(false);
            }
        }
    }

    @Override
    public void onEnterAnimationEnd() {
        super.onEnterAnimationEnd();
    }

    /**
     * Any pending request is destroyed first, so only the latest request updates the lists. The
     * full-screen loading dialog appears only while nothing has been loaded yet.
     */
    private void requestAlbumFromServer(final long lastId) {
        cancelAlbumRequest();

        if (ObjectUtils.isEmpty(mAlbumList)) {
            showLoadingDialog();
        }
        mAlbumRequest = new RequestGetAlbums(mCategory.id, mType, lastId);
        mAlbumRequest.setOnResponseHandler(new ResponseHandlerEx<KPLoadMoreData<List<Album>>>() {
            @Override
            public void onSuccess(KPLoadMoreData<List<Album>> loadMoreData) {
                List<Album> albumVector = loadMoreData.getData();
                // An empty page leaves both lists and mLastId unchanged, but the hasMore check
                // below still runs.
                if (albumVector == null || albumVector.size() == 0) {

                } else {
                    // lastId 0 is a refresh: both lists are cleared and only this first page is
                    // sorted. Later pages are appended as received.
                    if (lastId == 0) {
                        mAlbumList.clear();
                        mCategoryShowList.clear();
                        albumVector = sortAlbumListByType(albumVector); // 刷新时按类型排序
                    }
                    mAlbumList.addAll(albumVector);
                    setUpAdapter();
                    mLastId = loadMoreData.getLastId();
                }
                // On the last page an ad row may be appended and loading more is switched off.
                if (!loadMoreData.hasMore()) {
                    appendAD();
                    xRefreshView.setLoadComplete(true);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
                //如果是刷新失败,把上一次成功的数据显示出来
                if (mAlbumList.size() == 0) {
                    showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestAlbumFromServer(0);
                        }
                    });
                }
            }

            @Override
            public void onResult() {
                hideAlertView();
                dismissLoadingDialog();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore(false);
            }
        });
        mAlbumRequest.excuteAsync();
    }

    /**
     * Regroups all albums into sections: album 0 as the head image, albums 1–4 as recommended grid
     * items, 5–7 as hot items, and 8 onward as normal rows, each group after its title. For
     * example, 10 albums give 1+1+4+1+3+1+2 = 13 rows. Because the list is cleared first, an ad
     * row added earlier is dropped.
     */
    private void setUpAdapter() {
        if (mAlbumList.size() > 0) {
            mCategoryShowList.clear();
            int size =  mAlbumList.size();
            // 编辑推荐
            Album editorsChoose = mAlbumList.get(0);
            CategoryMultiItem entity = new CategoryMultiItem(CategoryMultiItem.TYPE_HEAD_IMAGE, editorsChoose);
            mCategoryShowList.add(entity);
            if (size > 1) {
                // title
                entity = new CategoryMultiItem(CategoryMultiItem.TYPE_TITLE, "企鹅推荐");
                mCategoryShowList.add(entity);
                // recommend： 1~4
                List<Album> storyRecommends = mAlbumList.subList(1, Math.min(5, size));
                for (Album recom : storyRecommends) {
                    entity = new CategoryMultiItem(CategoryMultiItem.TYPE_GRID, recom);
                    mCategoryShowList.add(entity);
                }
            }

            if (size > 5) {
                // title
                entity = new CategoryMultiItem(CategoryMultiItem.TYPE_TITLE_HOT, "热门精选");
                mCategoryShowList.add(entity);
                // hot: 5~7
                List<Album> storyHots = mAlbumList.subList(5, Math.min(8, size));
                for (Album recom : storyHots) {
                    entity = new CategoryMultiItem(CategoryMultiItem.TYPE_HOT, recom);
                    mCategoryShowList.add(entity);
                }
            }

            if (size > 8) {
                // title
                entity = new CategoryMultiItem(CategoryMultiItem.TYPE_TITLE, "小朋友正在听");
                mCategoryShowList.add(entity);
                // normal: 8~↑
                List<Album> storyNormals = mAlbumList.subList(8, size);
                for (Album normal : storyNormals) {
                    entity = new CategoryMultiItem(CategoryMultiItem.TYPE_NORMAL, normal);
                    mCategoryShowList.add(entity);
                }
            }

            albumAdapter.setAlbums(mCategoryShowList);
        }
    }

    private void appendAD() {
        // The ad row needs more than 8 albums, so it always follows the normal section, and the ad
        // manager must allow this position. The row is appended after the last album row.
        if (!ObjectUtils.isEmpty(mAlbumList) && mAlbumList.size() > 8 && ADManager.instance().canShowAD(ADManager.instance().getAdConfig().getCategoryAlbumPosId())) {
            if (!ObjectUtils.isEmpty(mAlbumList) && !ObjectUtils.isEmpty(mCategoryShowList)) {
                CategoryMultiItem entity = new CategoryMultiItem(CategoryMultiItem.TYPE_GDT_AD, "");
                mCategoryShowList.add(entity);
                albumAdapter.setAlbums(mCategoryShowList);
            }
        }
    }

    private void cancelAlbumRequest() {
        // Destroying and clearing the request keeps it from delivering results after it has been
        // replaced.
        if (mAlbumRequest != null) {
            mAlbumRequest.destroy();
            mAlbumRequest = null;
        }
    }

    /**
     * 根据分类的随机排列规则来排列专辑的顺序
     */
    private List<Album> sortAlbumListByType(List<Album> vecAlbums) {
        if (mType == 0) {
            Collections.sort(vecAlbums, new Comparator<Album>() {
                Random mRandom = new Random();
                // Keys are stored by object identity, so each album keeps one random key for the
                // whole sort and the comparisons stay consistent. A new comparator, and so new
                // keys, is made on every refresh.
                IdentityHashMap<Album, Integer> mRandomKeys = new IdentityHashMap<>();

                private int randomKey(Album album) {
                    Integer key = mRandomKeys.get(album);
                    if (key == null) {
                        // Keys range over 0–999. Two albums can draw the same key, and the stable
                        // sort then keeps their input order.
                        key = mRandom.nextInt(1000);
                        mRandomKeys.put(album, key);
                    }
                    return key;
                }

                @Override
                public int compare(Album lhs, Album rhs) {
                    int result = 0;
                    // A null album compares equal to anything, so it stays where it is relative to
                    // its neighbours.
                    if (lhs == null || rhs == null) {
                        result = 0;
                    } else if (lhs.getDataType() != rhs.getDataType()) {
                        result = lhs.getDataType() - rhs.getDataType();
                    } else {
                        int type = lhs.getDataType();
                        switch (type) {
                            case 0:
                                result = lhs.getYOrder() - rhs.getYOrder();
                                break;
                            case 1:
                                //服务下发的序号是常量,这里随机打乱顺序
                                result = randomKey(lhs) - randomKey(rhs);
                                break;
                            case 2:
                                //付费的一组放在最后, 不排序
                                result = 0;
                                break;
                        }
                    }
                    return result;
                }
            });
        }
        return vecAlbums;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albumAdapter != null) {
            albumAdapter.destroy();
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onRelease(float direction) {

    }

    /**
     * 上拉加载下一页
     *
     * @param isSilence 是否是悄悄地
     */
    @Override
    public void onLoadMore(boolean isSilence) {
        requestAlbumFromServer(mLastId);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * @param isPullDown 是否在刷新状态下往下拉伸
     */
    @Override
    public void onRefresh(boolean isPullDown) {
        requestAlbumFromServer(0);
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
