package com.pf.babytingrapidly.ui.adapter;

import com.blankj.utilcode.util.ObjectUtils;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.listener.BaseNativeExpressADListenerForList;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Adapter for the home list that can show one express ad row; ad rows carry type 32 in both the
 * item list and mHomeItemDatas.
 */
public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener{
    private NativeExpressAD nativeExpressAD;

    private NativeExpressADView nativeExpressADView;
    private ArrayList<HomeItemData> mHomeItemDatas = new ArrayList<>();
    BaseNativeExpressADListenerForList mExpressADListener;

    public void loadAD() {
        // Only the first call builds and requests the ad; later calls do nothing while
        // nativeExpressAD is set.
        if(nativeExpressAD == null) {
            mExpressADListener = new BaseNativeExpressADListenerForList(ADManager.instance().getAdConfig()
                    .getHomePageStoryPosId()) {
                @Override
                public void onNoADInMain(AdError adError) {
                    super.onNoADInMain(adError);
                    removeAD();
                }

                // Drops the first ad row (type 32) from both lists and refreshes the view.
                private void removeAD() {
                    KPLog.d(ADManager.TAG, "remove home ad in thread " + Thread.currentThread().getName());
                    // Destroys the shown ad view before its row is dropped, so a removed row never
                    // keeps a live view.
                    destroy();
                    ArrayList<HomeItem> dataList = HomeAdapter.this.getDataList();
                    final ListIterator<HomeItem> iterator = dataList.listIterator();
                    while (iterator.hasNext()) {
                        HomeItem itemData = iterator.next();
                        // Only the first type 32 entry goes; a second ad row would stay in the
                        // list.
                        if (itemData.type == 32) {
                            iterator.remove();
                            break;
                        }
                    }
                    // mHomeItemDatas is pruned too, so both lists lose the same ad row.
                    final ListIterator<HomeItemData> homeItemDataListIterator = HomeAdapter.this.mHomeItemDatas.listIterator();
                    while (homeItemDataListIterator.hasNext()) {
                        HomeItemData homeItemData = homeItemDataListIterator.next();
                        if (homeItemData.mType == 32) {
                            homeItemDataListIterator.remove();
                            break;
                        }
                    }
                    HomeAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    super.onADLoaded(adList);
                    // An empty or null result keeps the old view and skips the refresh.
                    if (!ObjectUtils.isEmpty(adList)) {
                        // Only the first returned view is used; the request asks for one ad.
                        HomeAdapter.this.nativeExpressADView = adList.get(0);
                        HomeAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    super.onADClosed(adView);
                    removeAD();
                }

            };
            nativeExpressAD = new NativeExpressAD(mActivity, mExpressADListener.getADSize(),
                    ADManager.instance().getAppId(), ADManager.instance().getAdConfig().getHomePageStoryPosId(), mExpressADListener);
            // Muted video with auto-play policy 0 applies to the ad before it is loaded.
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build());
            ADManager.instance().loadAD(ADManager.instance().getAdConfig().getHomePageStoryPosId(), nativeExpressAD, 1);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Null check makes destroy safe to call again, as removeAD does after a close.
        if(nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }

    static class HomeItemData {
        public int mType;
        public HomeItem mItem;
        public Object mData;

        public HomeItemData(int iType, HomeItem iItem, Object iData) {
            mType = iType;
            mItem = iItem;
            mData = iData;
        }
    }
}
