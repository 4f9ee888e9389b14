/*
 * List adapter for a banner strip that can mix native express ads in among the banner items. The
 * constructor asks the subclass, through changeADConfig, to fill the ADInfo with position id, size
 * and insert indexes, then optionally requests one ad per index. When the ads arrive, the listener
 * copies the original banner list, inserts one ADHolder per index and swaps the copy in as the
 * adapter data. Rows are typed by item class: ADHolder rows get the ad view placed in their
 * container, and other rows have that container cleared and are drawn by the subclass's
 * configBanner. mOriginDataList keeps the banner-only list so items can be mapped back to it.
 */
package com.pf.babytingrapidly.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.listener.BaseNativeExpressADListenerForList;
import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public abstract class BaseBannerAdapter<T> extends AbsListViewAdapter {


    private static int TYPE_BANNER = 0;
    private static int TYPE_AD = 1;


    private boolean noADIfNoBanner = true; // 是否banner数量为零则不获取广告
    protected ADInfo ADInfo = new ADInfo(); // 当前广告信息
    private NativeExpressAD nativeExpressAD; // GDT广告
    private BaseNativeExpressADListenerForList mExpressADListener;

    private ArrayList mOriginDataList; // 原始banner图列表（不包含广告）

    private List<Integer> mAdPosList; // 广告位置列表

    /**
     * Runs changeADConfig from this constructor, so subclass fields with declaration initializers
     * are not yet set when the subclass fills adInfo.
     */
    public BaseBannerAdapter(Activity activity, ArrayList aDataList,boolean loadAD) {
        super(activity, aDataList);
        this.mOriginDataList = aDataList;

        clear();
        changeADConfig(ADInfo);
        if(loadAD){
            loadAD();
        }

    }

    /**
     * Lets the subclass update ADInfo again, then requests ads with the new values.
     */
    public void  reloadAD(){
        changeADConfig(ADInfo);
        loadAD();
    }


    private void loadAD() {
        // With no banners and noADIfNoBanner true, no ad is requested at all.
        if(ObjectUtils.isEmpty(mOriginDataList) && noADIfNoBanner){
            return;
        }
        // The blank check avoids calling ADManager.instance() for an unconfigured slot; canShowAD
        // adds the closed, VIP and daily-cap rules.
        if(StringUtils.isTrimEmpty(ADInfo.adPosId) || !ADManager.instance().canShowAD(ADInfo.adPosId)){
            KPLog.d(ADManager.TAG,  "banner ad skip :" + ADInfo.adPosId);
            return;
        }

        // The number of indexes is also the number of ads requested below.
        final int[] adPosArray =  ADInfo.adIndexInList;
        mAdPosList = new ArrayList<>(adPosArray.length);

        mExpressADListener = new BaseNativeExpressADListenerForList(ADInfo.adPosId){
            @Override
            public void onNoADInMain(AdError adError) {

            }
            @SuppressWarnings("unchecked")
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                super.onADLoaded(adList);

                try {
                    // Locks on the class object, which every BaseBannerAdapter instance shares, so
                    // callbacks from all adapters pass through this block one at a time.
                    synchronized (BaseBannerAdapter.class) {
                        if (BaseBannerAdapter.this.isDestroyed) { // adapter已销毁
                            return;
                        }

                        // Reads ADInfo as it is at delivery time, not the array captured when the
                        // request was made.
                        final int[] adPosArray =  ADInfo.adIndexInList;
                        mAdPosList = new ArrayList<>(adPosArray.length);

                        // GDT的列表会一次性添加到adapter里，不用做动态状态判别
                        final ArrayList dataList = new ArrayList(mOriginDataList);

                        for (int i = 0; i< adPosArray.length; i++) {
                            int pos = adPosArray[i];
                            // Indexes apply to the growing list in array order: 4 banners with
                            // indexes {1, 3} give B0, A0, B1, A1, B2, B3, because the first
                            // insertion shifts the later banners; -1 appends.
                            int posFix = ADHolder.findAddToIndex(pos, dataList);

                            ADHolder adHolder = new ADHolder();
                            // Ad i goes to the i-th index; if fewer views arrive than there are
                            // indexes, the exception is caught below and the adapter keeps its
                            // previous data.
                            adHolder.nativeExpressADView= adList.get(i);
                            dataList.add(posFix, adHolder);

                            mAdPosList.add(posFix);
                        }

                        KPLog.d(ADManager.TAG, "banner adapter ad added, refresh ui.");

                        // The copy is swapped in whole, so mOriginDataList itself never contains
                        // ADHolder items.
                        setDataList(dataList);
                        notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    KPLog.e(ADManager.TAG, e);
                }
            }
        };
        // Built from ADManager's app id plus the subclass's size and position id; the listener
        // above receives the result.
        nativeExpressAD = new NativeExpressAD(getContext(), ADInfo.adSize, ADManager.instance().getAppId(), ADInfo.adPosId, mExpressADListener);
        VideoOption.Builder mVideoOptionBuilder = new VideoOption.Builder();
        // Video ads autoplay only on Wi-Fi and start muted.
        nativeExpressAD.setVideoOption(mVideoOptionBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
        // ADManager.loadAD runs canShowAD again before starting the load.
        ADManager.instance().loadAD(ADInfo.adPosId, nativeExpressAD, adPosArray.length);

    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if(item instanceof ADHolder){
            return TYPE_AD;
        }

        return TYPE_BANNER;
    }

    /**
     * Returns the list passed to the constructor, cast unchecked to Banner elements.
     */
    public ArrayList<Banner> getBannerListNoAd() {
        return mOriginDataList;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases this adapter's listener and ad object after the base class teardown.
        clear();
    }

    private void clear(){
        if(mExpressADListener != null) {
            mExpressADListener.destroy();
            mExpressADListener = null;
        }
        nativeExpressAD = null;
    }

    public com.pf.babytingrapidly.ad.ADInfo getADInfo() {
        return ADInfo;
    }

    /**
     * Maps an item back to its index in the banner-only list; ADHolder items and unknown items
     * give -1.
     */
    public int getOriginDataPosition(Object item) {
        if(mOriginDataList != null){
            return mOriginDataList.indexOf(item);
        }
        return -1;
    }

    /**
     * Called from the constructor and from reloadAD; implementations fill adInfo before any ad is
     * requested.
     */
    protected abstract void changeADConfig(com.pf.babytingrapidly.ad.ADInfo adInfo);
    protected abstract void configBanner(ViewHolder holder, T item, int position, View convertView);

    public class ViewHolder{
        public GifImageView ItemIcon;
        public ProgressBar ItemProgressBar;
        public ViewGroup AdContainer;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {

        // Banner rows and ad rows inflate the same layout, which holds both the image and the ad
        // container, so a convertView serves either type.
        BaseBannerAdapter<T>.ViewHolder iHolder = new  ViewHolder();
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_page_header_item, parent, false);
        iHolder.ItemIcon = (GifImageView) convertView.findViewById(R.id.banner_picture);
        iHolder.ItemProgressBar =  (ProgressBar) convertView.findViewById(R.id.banner_progress);
        iHolder.AdContainer = (ViewGroup) convertView.findViewById(R.id.banner_ad_container);

        convertView.setVisibility(View.VISIBLE);
        convertView.setTag(iHolder);
        return convertView;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final void configValue(int position, View convertView) {
        BaseBannerAdapter<T>.ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Object item = getItem(position);

        int type = getItemViewType(position);

        if(type == TYPE_AD){
            configAD(viewHolder, (ADHolder) item, position, convertView);
        }else {
            // A recycled view may still hold an ad view from an earlier ad row, so it is emptied
            // before the banner is drawn.
            ADHolder.clearContainer(viewHolder.AdContainer);
            configBanner(viewHolder, (T) item, position, convertView);
        }
    }


    @SuppressWarnings("unchecked")
    protected void configAD(ViewHolder viewHolder, ADHolder item, int position, View convertView) {
        // banner_bg stays as the container background while the ad fills it; clearContainer resets
        // it for banner rows.
        ADHolder.setToContainer(viewHolder.AdContainer, item.nativeExpressADView, R.drawable.banner_bg);
    }


}
