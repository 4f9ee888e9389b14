/*
 * Shows boutique albums in three pager tabs, each backed by its own child list fragment that uses
 * its tab index to pick an album category and a server request. Each child reads its category's
 * albums from the local album table, pairs each one with its cargo row, and then checks a stored
 * request timestamp to decide whether to fetch fresh data over the network. The database path and
 * the network callbacks both write the one shared list, and each replaces its contents only when
 * it has a non-empty result. The refresh flag is written in doInBackground and read in
 * onPostExecute, so those two must run in that order. A header button opens the purchased-cargo
 * screen after a login check.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.merchandise.AbsStoryMerchandiseRequest;
import com.pf.babytingrapidly.net.http.jce.merchandise.RequestGetNewUpCargos;
import com.pf.babytingrapidly.net.http.jce.merchandise.RequestGetRecommCargos;
import com.pf.babytingrapidly.net.http.jce.merchandise.RequestGetSalesCargos;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.adapter.BoutiqueMoreAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class BoutiqueMoreFragment extends KPAbstractFragment implements UmengReport.UmengPage {
    private static final String PAGE_NAME = "精品专区更多";
    private KPViewPagerTab mTabLayout;
    private ViewPager mViewPager;
    private KPFragmentPagerAdapter mViewPagerAdapter;
    /**
     * Tab index read from the "type" argument; 0, 1 and 2 are the three tabs in the order the
     * pager adapter creates them.
     */
    private int mType = 0;
    /**
     * Category ids shared with the nested list fragment: each picks which albums the local album
     * table returns and which timestamp row is checked before a network request.
     */
    private static final long RECOMM_ID = 27;//推荐
    private static final long NEWUP_ID = 28;//最新
    private static final long SALES_ID = 29;//销量

    /**
     * Packs the tab index and visit path into the arguments bundle; onCreate reads "type" back to
     * choose the highlighted tab.
     */
    public synchronized static BoutiqueMoreFragment newInstance(int type, String visitPath) {
        BoutiqueMoreFragment fragment = new BoutiqueMoreFragment();
        Bundle params = new Bundle();
        params.putInt("type", type);
        params.putString("visitPath", visitPath);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_vip_more);
        mType = getIntExtra("type", 0);
        setTitle("精品专区更多");
        mTabLayout = (KPViewPagerTab) findViewById(R.id.tab_layout);
        // mType only goes to the tab strip here; no call in this method moves the pager to that
        // page.
        mTabLayout.setCurrentTab(mType, true);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // The pager is fixed at three pages, and any position other than 0 or 1 falls through to
        // the third list, so getItem and getPageTitle must stay in step with getCount.
        mViewPagerAdapter = new KPFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    // Each child gets its index as "type" and the parent's visit path extended
                    // with the tab title, which the child passes on when it opens an album.
                    return BoutiqueMoreFragment.AlbumListFragment.newInstance(0, mVisitPath + "-推荐");
                } else if (position == 1) {
                    return BoutiqueMoreFragment.AlbumListFragment.newInstance(1, mVisitPath + "-最新");

                } else {
                    return BoutiqueMoreFragment.AlbumListFragment.newInstance(2, mVisitPath + "-销量");
                }

            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "推荐";
                } else if (position == 1) {
                    return "最新";
                } else {
                    return "销量";
                }

            }
        };
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        // Nothing extra happens on tab selection here.
        mTabLayout.setOnTabSelectedListener(new KPViewPagerTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int curTabPos) {
            }
        });

        // The layout's age button is reused as the purchases entry: the click is reported to
        // Umeng, and the purchase screen is started only from the runnable handed to the login
        // manager's token-state check.
        TextView myBuy = (TextView) findViewById(R.id.btn_age_set);
        myBuy.setText("我的购买");
        myBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengReport.onEvent("47012");
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(BoutiqueMoreFragment.this.getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        MyCargosFragment iFragment = new MyCargosFragment();
                        BoutiqueMoreFragment.this.startFragment(iFragment);
                    }
                });
            }
        });
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }


    /**
     * One tab's album list: mAlbumList is the adapter's backing list, filled from the database and
     * then refreshed from the server when the cached data is older than the request interval.
     */
    public static class AlbumListFragment extends KPAbstractFragment implements KPViewPagerTab.IViewPagerFragment {
        private BoutiqueMoreAdapter mAlbumAdapter;
        private ArrayList<BoutiqueAlbum> mAlbumList = new ArrayList<BoutiqueAlbum>();
        /**
         * Set in doInBackground from isAlbumNetContinue and read in onPostExecute to decide
         * whether to go to the network.
         */
        private boolean IsAlbumNetContinue = false;
        private KPRefreshListView mAlbumListView;
        /**
         * Only one request is kept: starting a new one or destroying the view cancels the previous
         * one first.
         */
        private AbsStoryMerchandiseRequest mRequestAlbumData;
        private int mType = 0;
        private String mStrPreUmeng = "";
        private String mStrTab = "";

        /**
         * Stores the arguments with putExtra rather than a Bundle; onCreate reads "type" back and
         * mVisitPath is used when an album is opened.
         */
        public static AlbumListFragment newInstance(int type, String visitPath) {
            AlbumListFragment fragment = new AlbumListFragment();
            fragment.putExtra("type", type);
            fragment.putExtra("visitPath", visitPath);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_list_layout_no_navi);
            mType = getIntExtra("type", 0);
            mStrTab = getStringExtra("tab", "");
            mStrPreUmeng = getStringExtra("umeng", "");

            mAlbumListView = (KPRefreshListView) findViewById(R.id.listview);
            // The list stays hidden until onPostExecute or a response callback makes it visible.
            mAlbumListView.setVisibility(View.GONE);
            mAlbumAdapter = new BoutiqueMoreAdapter(getActivity(), mAlbumList);
            mAlbumListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mAlbumListView.setAdapter(mAlbumAdapter);
            mAlbumListView.setDivider(getResources().getDrawable(R.drawable.list_item_boutique_divider));
            mAlbumListView.setDividerHeight(2);

            mAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Items come from the adapter as BoutiqueAlbum; an entry with no album does
                    // nothing on click.
                    BoutiqueAlbum boutiqueAlbum = (BoutiqueAlbum) adapterView.getItemAtPosition(i);
                    Album album = boutiqueAlbum.mAlbum;
                    if (album != null) {
                        // The new flag is cleared in memory first so the list reflects it at once,
                        // then in the database on the sub-thread handler, with the album passed as
                        // the runnable's first object; the clicked row's new tag is hidden
                        // directly instead of rebinding the list.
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
                            View newTag = view.findViewById(R.id.item_new_tag);
                            if (newTag != null && newTag.getVisibility() == View.VISIBLE) {
                                newTag.setVisibility(View.GONE);
                            }
                        }
                        // The album screen is started through the parent fragment, which must be a
                        // KPAbstractFragment; here that is the hosting BoutiqueMoreFragment.
                        AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, mVisitPath);
                        ((KPAbstractFragment) getParentFragment()).startFragment(fragment);
                    }
                }
            });
        }

        /**
         * Only redraws the existing rows; no data is reloaded.
         */
        public void refreshAlbumAdapterWithAgeSelect() {
            if (mAlbumAdapter != null) {
                mAlbumAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Returns false when this tab's timestamp row shows a request less than the request
         * interval ago. Example: with an interval of 60000 ms and requestTime 10000 ms ago, ft is
         * 10000, so no request is made. It returns true when there is no row, when ft is zero or
         * negative (the clock was set back), or when ft reaches the interval. Each tab uses its
         * own method name and category id as the key.
         */
        protected boolean isAlbumNetContinue() {
            JceTimeStamp ts = null;
            if (mType == 0) {
                ts = JceTimeStampSql.getInstance().find("merchandise", "getHomeRcommCargos", RECOMM_ID + "");
            } else if (mType == 1) {
                ts = JceTimeStampSql.getInstance().find("merchandise", "getNewUpCargos", NEWUP_ID + "");
            } else {
                ts = JceTimeStampSql.getInstance().find("merchandise", "getCargosSales", SALES_ID + "");
            }
            if (ts != null) {
                long requestInteval = RequestParamsController.getInstance().getRequestInterval();
                long ft = System.currentTimeMillis() - ts.requestTime;

                if (ft > 0 && ft < requestInteval) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onDestroyView() {
            // Cancels the pending request and drops its listener, and closes any loading dialog,
            // before the view is destroyed.
            cancelAlbumRequest();
            dismissLoadingDialog();
            super.onDestroyView();
        }

        private void cancelAlbumRequest() {
            if (mRequestAlbumData != null) {
                mRequestAlbumData.cancelRequest();
                // The listener is cleared as well as the request cancelled, so this fragment's
                // handler is detached from the old request.
                mRequestAlbumData.setOnResponseListener(null);
                mRequestAlbumData = null;
            }
        }

        /**
         * Without a network only a toast is shown and the current list is left as it is; otherwise
         * the old request is replaced by the one that matches mType.
         */
        private void requestAlbumFromServer() {

            if (NetUtils.isNetConnected()) {
                cancelAlbumRequest();
                if (mType == 0) {
                    mRequestAlbumData = new RequestGetRecommCargos();
                } else if (mType == 1) {
                    mRequestAlbumData = new RequestGetNewUpCargos();
                } else {
                    mRequestAlbumData = new RequestGetSalesCargos();
                }
                mRequestAlbumData.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        // On error, an empty list gets a retry alert whose tap calls this method
                        // again; a non-empty list stays visible with the cached albums.
                        if (mAlbumList.size() == 0) {
                            showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestAlbumFromServer();
                                }
                            });
                        } else {
                            hideAlertView();
                            mAlbumListView.setVisibility(View.VISIBLE);
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(Object... response) {
                        // Slot 0 of the response holds the album list. A null or empty reply keeps
                        // the current albums, because the list is cleared and refilled only when
                        // new data exists.
                        ArrayList<BoutiqueAlbum> dataList = (ArrayList<BoutiqueAlbum>) response[0];
                        if (dataList != null && dataList.size() != 0) {
                            mAlbumList.clear();
                        }
                        hideAlertView();
                        dismissLoadingDialog();
                        mAlbumListView.setVisibility(View.VISIBLE);
                        if (dataList != null && dataList.size() != 0) {
                            mAlbumList.addAll(dataList);
                            // Reassigning mDataList keeps the adapter pointed at this same list
                            // object.
                            mAlbumAdapter.mDataList = mAlbumList;
                            mAlbumAdapter.notifyDataSetChanged();
                        }
                    }
                });
                mRequestAlbumData.excuteAsync();
            } else {
                showToast(R.string.no_network);
            }
        }

        @Override
        public void onTabFragmentResume() {
        }

        /**
         * Reads this tab's albums from the local album table by category and pairs each with the
         * cargo found by its cargoId, returning the pairs in slot 0. It also stores the
         * network-refresh flag for onPostExecute.
         */
        @Override
        public Object[] doInBackground() {
            ArrayList<BoutiqueAlbum> albumList = new ArrayList<BoutiqueAlbum>();
            ArrayList<Album> iList = null;
            if (mType == 0) {
                iList = AlbumSql.getInstance().findByCategory(RECOMM_ID);
            } else if (mType == 1) {
                iList = AlbumSql.getInstance().findByCategory(NEWUP_ID);
            } else {
                iList = AlbumSql.getInstance().findByCategory(SALES_ID);
            }
            if (iList != null && iList.size() > 0) {
                for (Album album : iList) {
                    Cargo cargo = CargoSql.getInstance().findById(album.cargoId);
                    BoutiqueAlbum boutiqueAlbum = new BoutiqueAlbum();
                    boutiqueAlbum.mAlbum = album;
                    boutiqueAlbum.mCargo = cargo;
                    albumList.add(boutiqueAlbum);
                }
            }

            IsAlbumNetContinue = isAlbumNetContinue();
            return new Object[]{albumList};
        }

        @Override
        public void onPostExecute(Object[] result) {
            // Cached albums replace the list only when the read found some, so a prior list
            // survives an empty database read.
            if (result != null && result.length > 0) {
                ArrayList<BoutiqueAlbum> albumList = (ArrayList<BoutiqueAlbum>) result[0];
                if (albumList != null && albumList.size() > 0) {
                    mAlbumList.clear();
                    mAlbumList.addAll(albumList);
                    mAlbumAdapter.mDataList = mAlbumList;
                    mAlbumAdapter.notifyDataSetChanged();
                }
            }
            // When a refresh is due and the network is up, the loading dialog is shown before the
            // request. Offline, the retry alert appears only when nothing is cached. When no
            // refresh is due, the cached list is shown as it is, even if it is empty.
            if (IsAlbumNetContinue) {
                if (NetUtils.isNetConnected()) {
                    showLoadingDialog();
                    requestAlbumFromServer();
                } else {
                    showToast(R.string.no_network);
                    if (mAlbumList.size() == 0) {
                        showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestAlbumFromServer();
                            }
                        });
                    } else {
                        hideAlertView();
                        mAlbumListView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mAlbumListView.setVisibility(View.VISIBLE);
            }
        }
    }

}
