/*
 * Shows one discover section as a scrolling list of course or album rows, with room for a single
 * native express ad slot. The HomeItemRelation list comes from the fragment arguments, or from
 * setPageInfos, and the adapter and the ad listener share that same list object. onCreateView
 * builds the adapter first and then starts the ad load. Ad callbacks insert or remove a
 * placeholder entry with itemType 1 and refresh the adapter. Each ordinary row looks up its Album
 * in the local database to fill in price, learner count and lesson count. A click on a row reports
 * the click and then opens the album or hands its action to BannerSkipController.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADHolder;
import com.pf.babytingrapidly.ad.ADInfo;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.listener.BaseNativeExpressADListenerForList;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.DiscoverItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.HomeAdapter;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import pl.droidsonroids.gif.GifImageView;

public class FindPageInfoFragment extends Fragment {
    public static final String MERCHANT_DETAILS_PAGELIST = "MERCHANT_DETAILS_PAGELIST";
    public static final String PARAM_AD_INFO = "PARAM_AD_INFO";
    /**
     * The adapter and the ad callbacks hold this same list object, so adding or removing entries
     * here changes what the list shows once the adapter is notified.
     */
    private ArrayList<HomeItemRelation> pageInfos;
    private RecyclerView lv_listview;
    /**
     * The ad view that was loaded. convert binds it into the ad slot row, and clearAD destroys it.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    BaseNativeExpressADListenerForList mExpressADListener;
    private ArrayList<DiscoverItem> pageListInfos;
    private DiscoverItem discoverItem;
    private LinearLayoutManager linearLayoutManager;
    private ADInfo mADInfo;
    /**
     * This field is static, so each newInstance call replaces the path that every existing
     * instance uses when it builds its click path strings.
     */
    private static String mPathName;//路径


    /**
     * No ad info is passed, so onCreate reads a null mADInfo and initAD requests nothing.
     */
    public static FindPageInfoFragment newInstance(ArrayList<HomeItemRelation> mPagesDateLists, String pathName) {
        return newInstance(mPagesDateLists, null, pathName);
    }

    public static FindPageInfoFragment newInstance(ArrayList<HomeItemRelation> mPagesDateLists, ADInfo adInfo, String pathName) {
        final Bundle args = new Bundle();
        args.putSerializable(MERCHANT_DETAILS_PAGELIST, mPagesDateLists);
        // Ad info is stored only when the list is non-null as well, so a null list never gets an
        // ad request.
        if (adInfo != null && mPagesDateLists != null) {
            args.putSerializable(PARAM_AD_INFO, adInfo);
        }
        FindPageInfoFragment tripFragment = new FindPageInfoFragment();
        tripFragment.setArguments(args);
        mPathName = pathName;
        return tripFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance. This assignment also replaces any list given to setPageInfos before
        // onCreate.
        pageInfos = (ArrayList<HomeItemRelation>) getArguments().getSerializable(MERCHANT_DETAILS_PAGELIST);
        mADInfo = (ADInfo) getArguments().getSerializable(PARAM_AD_INFO);
    }

    // itemType 1 marks an ad slot in the list
    private void initAD() {
        // An ad is requested only when ad info is present and there is at least one row to place
        // it among.
        if (mADInfo != null && !ObjectUtils.isEmpty(pageInfos)) {
            mExpressADListener = new BaseNativeExpressADListenerForList(ADManager.instance().getAdConfig().getDiscoverListPosId()) {

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    super.onADLoaded(adList);
                    // Only the first ad view of the loaded batch is kept.
                    nativeExpressADView = adList.get(0);
                    int index = ADHolder.findAddToIndex(mADInfo.adIndexInList[0], pageInfos);
                    // The size check comes first, so get(index) is never reached past the end. A
                    // placeholder is added unless the entry at that index is already an ad slot,
                    // which keeps repeated loads from stacking slots at the same index. When index
                    // equals the size, add appends.
                    if (pageInfos.size() <= index || (1 != pageInfos.get(index).itemType)) {
                        HomeItemRelation itemRelation = new HomeItemRelation();
                        itemRelation.itemType = 1;
                        pageInfos.add(index, itemRelation);
                    }
                    // The whole list is refreshed because an insertion shifts the position of
                    // every row after it.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    super.onADClosed(adView);
                    // Once mADInfo is cleared, a later onCreateView skips the ad request in initAD
                    // for this fragment.
                    mADInfo = null;
                    removeAD();
                }

                @Override
                public void onNoADInMain(AdError adError) {
                    super.onNoADInMain(adError);
                    removeAD();
                }

                // The entry is removed through the iterator so that the list is not changed behind
                // the loop. The loop stops after the first ad slot, which matches the single slot
                // that onADLoaded adds.
                private void removeAD() {
                    for (ListIterator<HomeItemRelation> listIterator = pageInfos.listIterator(); listIterator.hasNext(); ) {
                        HomeItemRelation itemRelation = listIterator.next();
                        if (itemRelation.itemType == 1) {
                            listIterator.remove();
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            };
            // The ad size comes from the listener, the app id from ADManager, and the position id
            // from the ad info passed in.
            nativeExpressAD = new NativeExpressAD(getActivity(), mExpressADListener.getADSize(), ADManager.instance().getAppId(), mADInfo.adPosId, mExpressADListener);
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build()); // 本次拉回的视频广告，在用户看来是否自动播放
            // Loading is delegated to ADManager with a count of 1, which matches the single ad
            // view used in onADLoaded.
            ADManager.instance().loadAD(mADInfo.adPosId, nativeExpressAD, 1);
        }
    }


    /**
     * The two discover fields are set only here and are read only by click reporting. The adapter
     * is not notified, and a new pageInfos list does not reach an adapter that was already built
     * with the old one.
     */
    public void setPageInfos(ArrayList<DiscoverItem> pageListInfos, DiscoverItem discoverItem, ArrayList<HomeItemRelation> pageInfos) {
        this.pageListInfos = pageListInfos;
        this.discoverItem = discoverItem;
        this.pageInfos = pageInfos;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout manager must exist before initAdapter uses it. initAdapter must also run
        // before initAD, because the ad callbacks refresh mAdapter.
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lv_listview = view.findViewById(R.id.lv_listview);
        initAdapter();
        initAD();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        clearAD();
    }

    /**
     * The ad view is destroyed and cleared, while the NativeExpressAD loader is only dropped.
     */
    private void clearAD() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        nativeExpressAD = null;
    }

    private PageAdapter mAdapter;

    private void initAdapter() {
        lv_listview.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list object that pageInfos points to, so ad insertions
        // made later appear after notifyDataSetChanged.
        mAdapter = new PageAdapter(getActivity(), R.layout.item_ification_class, pageInfos);
        mAdapter.openLoadAnimation(546);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // No header is added, so the click position i indexes pageInfos directly.
                HomeItemRelation iCommon = pageInfos.get(i);
                // Ad slot rows ignore clicks.
                if (iCommon != null && iCommon.itemType != 1) {
                    UmengReport.onEvent("find_column_course_click", iCommon.str1);
                    try {
                        // If setPageInfos was never called, discoverItem is null and the report
                        // throws. The catch keeps that failure from blocking navigation. When
                        // discoverItem is not in pageListInfos, indexOf yields -1.
                        WSDReport.onModuleClick(ReportModule.COURSE, discoverItem.id, pageListInfos.indexOf(discoverItem), i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long iId = iCommon.dataId;
                    int modeType = iCommon.modeType;

                    // Only positive ids set the play module, and the id is shifted by a fixed
                    // 2000000 first.
                    if (iCommon.id > 0) {
                        KPOperationStatReport.setPlayModule(iCommon.id + 2000000);
                    }
                    // A local Album with a positive albumId opens the album screen directly.
                    // Otherwise the row's strExtend2 and str1 become a jump action. For example, a
                    // path of "find", strExtend2 "x" and str1 "Math" give the path string
                    // "find-x-Math".
                    Album iAlbum = AlbumSql.getInstance().findById(iId, modeType);
                    if (iAlbum != null && iAlbum.albumId > 0) {
                        ((BabyTingActivity) getActivity()).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, iCommon.id, "find_column", mPathName+ "-" + iCommon.strExtend2 + "-" + iCommon.str1));

                    } else {
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(iCommon.strExtend2, iCommon.str1), getActivity(),
                                mPathName+ "-" + iCommon.strExtend2 + "-" + iCommon.str1);
                    }
                }
            }
        });
        lv_listview.setAdapter(mAdapter);
    }


    /**
     * The adapter is an inner class so convert can read the fragment's nativeExpressADView and
     * getResources().
     */
    class PageAdapter extends BaseQuickAdapter<HomeItemRelation, BaseViewHolder> {


        Context mContext;
        int mLayoutId;
        List<HomeItemRelation> mDiscoverItems;

        public PageAdapter(Context context, int LayoutId, List<HomeItemRelation> mDiscoverItem) {
            super(LayoutId, mDiscoverItem);
            mContext = context;
            mLayoutId = LayoutId;
            mDiscoverItems = mDiscoverItem;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, HomeItemRelation item) {
            HomeItemRelation discoverItemRelation = item;
            // Row views are recycled, so an ordinary row must clear the ad container. Otherwise an
            // ad view bound earlier would stay visible in a reused row. The binding code below
            // still runs for ad rows, filling views that are hidden.
            if (discoverItemRelation.itemType == 1) {
                baseViewHolder.getView(R.id.item_container).setVisibility(View.GONE);
                ViewGroup container = baseViewHolder.getView(R.id.ad_container);
                ADHolder.setToContainer(container, nativeExpressADView);

            } else {
                baseViewHolder.getView(R.id.item_container).setVisibility(View.VISIBLE);
                ViewGroup container = baseViewHolder.getView(R.id.ad_container);
                ADHolder.clearContainer(container);
            }
            // Each bind sets 14dp left and right margins on the icon, description and title.
            HomeAdapter.setMargins(baseViewHolder.getView(R.id.icon), ScreenUtil.dp2px(mContext, 14), 0, ScreenUtil.dp2px(mContext, 14), 0);
            HomeAdapter.setMargins(baseViewHolder.getView(R.id.desc),ScreenUtil.dp2px(mContext, 14), 0, ScreenUtil.dp2px(mContext, 14), 0);
            HomeAdapter.setMargins(baseViewHolder.getView(R.id.title), ScreenUtil.dp2px(mContext, 14), 0, ScreenUtil.dp2px(mContext, 14), 0);
            GifImageView mIcon = baseViewHolder.getView(R.id.icon);
            TextView mTitle = baseViewHolder.getView(R.id.title);
            TextView mDesc = baseViewHolder.getView(R.id.desc);
            TextView read_tv = baseViewHolder.getView(R.id.read_tv);
            TextView money1 = baseViewHolder.getView(R.id.money1);
            TextView money = baseViewHolder.getView(R.id.money);
            TextView money_tv = baseViewHolder.getView(R.id.money_tv);
            TextView vip_money = baseViewHolder.getView(R.id.vip_money);
            TextView mNumber = baseViewHolder.getView(R.id.number_tv);
            View charge = baseViewHolder.getView(R.id.charge);
            // A non-empty str5 selects the animated loader, which takes str5 as a second argument.
            // Otherwise the gif loader is used. A row without an icon URL gets the default
            // background.
            if (discoverItemRelation.iconUrl != null && discoverItemRelation.iconUrl.length() != 0) {
                if (TextUtils.isEmpty(discoverItemRelation.str5)) {
                    ImageUtil.loadGifImage(mIcon, discoverItemRelation.iconUrl, R.drawable.album_story_default_bg);
                } else {
                    ImageUtil.loadImageAnimation(mIcon, discoverItemRelation.iconUrl, discoverItemRelation.str5, R.drawable.album_story_default_bg);
                }
            } else {
                mIcon.setImageResource(R.drawable.album_story_default_bg);
            }

            mTitle.setText(discoverItemRelation.str1);
            // When no Album is found, none of the visibilities below are changed.
            Album iAlbum = AlbumSql.getInstance().findById(discoverItemRelation.dataId, discoverItemRelation.modeType);
            if (iAlbum != null) {
                if (iAlbum.albumId > 0) {
                    read_tv.setVisibility(View.VISIBLE);
                    mNumber.setVisibility(View.VISIBLE);
                    mDesc.setVisibility(View.GONE);

                    money.setVisibility(View.VISIBLE);
                    money1.setVisibility(View.VISIBLE);

                    // A paid album inside its time-limited free window shows a yellow "限时免费" label
                    // instead of prices.
                    if (iAlbum.isMoney()) {

                        if (isExperience(iAlbum)) {
                            money_tv.setText("限时免费");
                            money1.setVisibility(View.GONE);
                            money.setVisibility(View.GONE);
                            money_tv.setVisibility(View.VISIBLE);
                            money_tv.setTextColor(getResources().getColor(R.color.tv_yello));
                        } else {

                            money_tv.setVisibility(View.GONE);

                            // Prices are stored in cents. For example, mCargoRealy 1990 becomes
                            // 19.9 and is shown as "¥19.90". A zero price skips this block.
                            if (iAlbum.mCargoRealy != 0) {
                                money1.setVisibility(View.VISIBLE);
                                DecimalFormat df = new DecimalFormat("0.00");
                                money1.setText("¥" + df.format(iAlbum.mCargoRealy * 1.0f / 100f));
                            }


                            // The struck-through original price appears only for a discount
                            // strictly between 0 and 100. For example, a discount of 80 with
                            // mCargoBalance 2990 shows "¥29.90" with a line through it.
                            if (100 > iAlbum.mCargoDiscount && iAlbum.mCargoDiscount > 0) {
                                money.setVisibility(View.VISIBLE);
                                DecimalFormat df = new DecimalFormat("0.00");
                                money.setText("¥" + df.format(iAlbum.mCargoBalance * 1.0f / 100f));
                                money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                money.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        money_tv.setVisibility(View.VISIBLE);
                        money_tv.setText("免费");
                        money1.setVisibility(View.GONE);
                        money.setVisibility(View.GONE);
                        money_tv.setTextColor(getResources().getColor(R.color.game_btn_bg_pressed));
                    }

                    // strExtend3 is parsed as a base count that is added numerically before the
                    // text is joined. For example, "120" with 30 sales gives "150人学过". A
                    // non-numeric value throws NumberFormatException.
                    if (discoverItemRelation.strExtend3 != null && !"".equals(discoverItemRelation.strExtend3))
                        read_tv.setText(Integer.valueOf(discoverItemRelation.strExtend3) + iAlbum.mCargoSaleCount + "人学过");
                    else {
                        if (iAlbum.mCargoSaleCount != 0)
                            read_tv.setText(iAlbum.mCargoSaleCount + "人学过");
                        else
                            read_tv.setText("0人学过");
                    }
                    mNumber.setText(iAlbum.storyCount + "节");
                    // A VIP album shows the "(VIP免费)" line and one badge. A paid album that is not
                    // VIP shows the real price scaled by fVipDisCount. For example, 1990 cents and
                    // 0.8 give "VIP价:¥15.92".
                    if (iAlbum.isVip) {
                        vip_money.setVisibility(View.VISIBLE);
                        vip_money.setText("(VIP免费)");
                        charge.setVisibility(View.VISIBLE);
                        charge.setBackgroundResource(R.drawable.icon_one_angle3);
                    } else {
                        if (iAlbum.isMoney()) {
                            charge.setVisibility(View.VISIBLE);
                            charge.setBackgroundResource(R.drawable.icon_one_angle1);
                            vip_money.setVisibility(View.VISIBLE);
                            DecimalFormat df = new DecimalFormat("0.00");
                            vip_money.setText("VIP价:¥" + df.format(iAlbum.mCargoRealy * 1.0f / 100f * discoverItemRelation.fVipDisCount));
                        } else {
                            charge.setVisibility(View.GONE);
                            vip_money.setVisibility(View.GONE);
                        }
                    }
                    // During a time-limited free window the VIP line is hidden, even though it was
                    // set just above.
                    if (isExperience(iAlbum)) {
                        vip_money.setVisibility(View.GONE);
                    }

                } else {
                    // An Album without a positive albumId shows the description from str2 in place
                    // of all the price and count views.
                    money.setVisibility(View.GONE);
                    money1.setVisibility(View.GONE);
                    read_tv.setVisibility(View.GONE);
                    mNumber.setVisibility(View.GONE);
                    money_tv.setVisibility(View.GONE);

                    mDesc.setVisibility(View.VISIBLE);
                    mDesc.setText(discoverItemRelation.str2);
                    vip_money.setVisibility(View.GONE);
                    charge.setVisibility(View.GONE);
                }
            }
        }

        /**
         * An album counts as in its free window only when freeModel is 1 and freeEndTime, compared
         * in seconds since the clock value is divided by 1000, is still in the future.
         */
        private boolean isExperience(Album iAlbum) {
            if (iAlbum.freeModel != 1) {
                return false;
            }
            long currentTime = NetworkTimeUtil.currentLocalTimeMillis() / 1000;
            return iAlbum.freeEndTime > currentTime;
        }

    }
}
