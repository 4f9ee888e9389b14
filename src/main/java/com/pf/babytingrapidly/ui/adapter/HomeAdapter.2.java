package com.pf.babytingrapidly.ui.adapter;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeBlocks;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.banner.KPBannerPointView;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ScreenUtil;
import java.util.ArrayList;
import pl.droidsonroids.gif.GifImageView;

public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener {

    private String mVisitPath = "";

    private ArrayList<HomeItemData> mHomeItemDatas = new ArrayList<>();

    class CycleBlockViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public HomeItemData mData;

        public int mType;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            reportWSDClick(mData, position);

            HomeBlock data = ((ArrayList<HomeBlock>) mData.mData).get(position);
            BannerSkipController.JumpAction jumpAction = new BannerSkipController.JumpAction(data.link, data.title);
            BannerSkipController.babytingAction(jumpAction, mActivity, mVisitPath + "-" + mData.mItem.title);
        }
    }

    class AdvertViewHolder implements View.OnClickListener {
        public GifImageView iv;
        public HomeItemData mData;
        @Override
        public void onClick(View v) {
            WSDReport.onModuleClick(ReportModule.AD, "广告", mData.mItem.id, 1L);
            UmengReport.onEvent("home_ad_click");

            BannerSkipController.JumpAction jumpAction = new BannerSkipController.JumpAction(mData.mItem.moreLink, mData.mItem.title);
            BannerSkipController.babytingAction(jumpAction, mActivity, mVisitPath + "-" + mData.mItem.title);
        }
    }



    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View convertView = null;
        switch (getItemViewType(position)) {
            case 0:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                AudioStoryViewHolder ashv = new AudioStoryViewHolder();
                ashv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                ashv.rankList.setOnItemClickListener(ashv);
                convertView.setTag(ashv);

                if (mHomeItemDatas.get(position) != null) {
                    HomeChildAudioStoryAdapter homeChildAudioStoryAdapter = new HomeChildAudioStoryAdapter(mActivity, mHomeItemDatas.get(position), this);
                    ashv.rankList.setAdapter(homeChildAudioStoryAdapter);
                }
                break;
            case 1:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                VideoStoryViewHolder vshv = new VideoStoryViewHolder();
                vshv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                vshv.rankList.setOnItemClickListener(vshv);
                convertView.setTag(vshv);

                if (mHomeItemDatas.get(position) != null) {
                    HomeChildVideoStoryAdapter homeChildVideoStoryAdapter = new HomeChildVideoStoryAdapter(mActivity, mHomeItemDatas.get(position), this);
                    vshv.rankList.setAdapter(homeChildVideoStoryAdapter);
                }
                break;
            case 2:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                AlbumViewHolder ahv = new AlbumViewHolder();
                ahv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                ahv.rankList.setOnItemClickListener(ahv);
                convertView.setTag(ahv);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildAlbumAdapter homeChildAlbumAdapter = new HomeChildAlbumAdapter(mActivity, mHomeItemDatas.get(position));
                    ahv.rankList.setAdapter(homeChildAlbumAdapter);
                }
                break;
            case 3:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_app, null);
                AppViewHolder appHolder = new AppViewHolder();
                appHolder.mAppPic = (ImageView) convertView.findViewById(R.id.app_icon);
                appHolder.mNew = convertView.findViewById(R.id.new_tag);
                appHolder.mDownloadBar = (ProgressBar) convertView.findViewById(R.id.download_progressbar);
                appHolder.mAppTitle = (TextView) convertView.findViewById(R.id.app_title);
                appHolder.mDownloadText = (TextView) convertView.findViewById(R.id.download_text);
                appHolder.mDownloadLayout = convertView.findViewById(R.id.fl_progress);

                RelativeLayout.LayoutParams layp = (RelativeLayout.LayoutParams) appHolder.mDownloadLayout.getLayoutParams();
                // sizes are laid out for a 640px wide design screen
                float rate = ScreenUtil.getWidthPixels() * 1f / 640f;
                layp.width = (int) (240f * rate);
                layp.height = (int) (24f * rate);
                layp.leftMargin = (int) (224f * rate);
                layp.topMargin = (int) (114f * rate);
                appHolder.mDownloadLayout.setLayoutParams(layp);
                appHolder.mAppTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f * rate);

                convertView.setTag(appHolder);
                break;
            case 4:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_title, null);
                TextView tv = (TextView) convertView.findViewById(R.id.title);
                TitleViewHolder thv = new TitleViewHolder();
                thv.mTitle = tv;
                thv.mMore = (LinearLayout) convertView.findViewById(R.id.layout_more);
                convertView.setTag(thv);
                break;
            case 5:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_divider, null);
                break;
            case 6:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                HostViewHolder hhv = new HostViewHolder();
                hhv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                hhv.rankList.setOnItemClickListener(hhv);
                convertView.setTag(hhv);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildHostAdapter homeChildHostAdapter = new HomeChildHostAdapter(mActivity, mHomeItemDatas.get(position));
                    hhv.rankList.setAdapter(homeChildHostAdapter);
                }
                break;
            case 7:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_attention_host, null);
                AttentionHostViewHolder ahhv = new AttentionHostViewHolder();
                ahhv.mUserIcon = (ImageView) convertView.findViewById(R.id.user_icon);
                ahhv.mStoryView = convertView.findViewById(R.id.story_view);
                ahhv.mStoryIcon = (ImageView) convertView.findViewById(R.id.story_icon);
                ahhv.mUserName = (TextView) convertView.findViewById(R.id.user_name);
                ahhv.mUserDesc = (TextView) convertView.findViewById(R.id.user_desc);
                ahhv.mStoryName = (TextView) convertView.findViewById(R.id.story_name);
                ahhv.mPlay = new KPCheckBox(convertView.findViewById(R.id.play_btn));
                ahhv.mPlay.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
                ahhv.mPlayBg = convertView.findViewById(R.id.play_bg);
                convertView.setTag(ahhv);
                break;
            case 8:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_more, null);
                TextView more = (TextView) convertView.findViewById(R.id.more);
                TitleViewHolder mhv = new TitleViewHolder();
                mhv.mTitle = more;
                convertView.setTag(mhv);
                break;
            case 9:
            case 10:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                BlockViewHolder bhv = new BlockViewHolder();
                bhv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                bhv.rankList.setOnItemClickListener(bhv);
                convertView.setTag(bhv);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildBlockAdapter blockChildHostAdapter = new HomeChildBlockAdapter(mActivity, mHomeItemDatas.get(position));
                    bhv.rankList.setAdapter(blockChildHostAdapter);
                }
                break;
            case 11:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_small_block, null);
                SmallBlockViewHolder shv = new SmallBlockViewHolder();
                shv.mButton1 = (GifImageView) convertView.findViewById(R.id.gif1);
                shv.mButton2 = (GifImageView) convertView.findViewById(R.id.gif2);
                shv.mButton3 = (GifImageView) convertView.findViewById(R.id.gif3);
                shv.mButton4 = (GifImageView) convertView.findViewById(R.id.gif4);
                shv.mButton5 = (GifImageView) convertView.findViewById(R.id.gif5);
                shv.mTitle1 = (TextView) convertView.findViewById(R.id.small_block_1);
                shv.mTitle2 = (TextView) convertView.findViewById(R.id.small_block_2);
                shv.mTitle3 = (TextView) convertView.findViewById(R.id.small_block_3);
                shv.mTitle4 = (TextView) convertView.findViewById(R.id.small_block_4);
                shv.mTitle5 = (TextView) convertView.findViewById(R.id.small_block_5);
                shv.mImgPoint1 = (ImageView) convertView.findViewById(R.id.point1);
                shv.mImgPoint1.setVisibility(View.GONE);
                shv.mImgPoint2 = (ImageView) convertView.findViewById(R.id.point2);
                shv.mImgPoint2.setVisibility(View.GONE);
                shv.mImgPoint3 = (ImageView) convertView.findViewById(R.id.point3);
                shv.mImgPoint3.setVisibility(View.GONE);
                shv.mImgPoint4 = (ImageView) convertView.findViewById(R.id.point4);
                shv.mImgPoint4.setVisibility(View.GONE);
                shv.mImgPoint5 = (ImageView) convertView.findViewById(R.id.point5);
                shv.mImgPoint5.setVisibility(View.GONE);
                convertView.setTag(shv);
                break;
            case 12:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                CycleBlockViewHolder chv = new CycleBlockViewHolder();
                chv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                chv.rankList.setOnItemClickListener(chv);
                convertView.setTag(chv);

                if (mHomeItemDatas.get(position) != null) {
                    HomeChildCycleBlockAdapter homeChildCycleBlockAdapter = new HomeChildCycleBlockAdapter(mActivity, mHomeItemDatas.get(position));
                    chv.rankList.setAdapter(homeChildCycleBlockAdapter);
                }
                break;
            case 13:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                ParentAppViewHolder ahhho = new ParentAppViewHolder();
                ahhho.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                ahhho.rankList.setOnItemClickListener(ahhho);
                convertView.setTag(ahhho);

                if (mHomeItemDatas.get(position) != null) {
                    HomeChildParentAppAdapter homeChildParentAppAdapter = new HomeChildParentAppAdapter(mActivity, mHomeItemDatas.get(position));
                    ahhho.rankList.setAdapter(homeChildParentAppAdapter);
                }
                break;
            case 21:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list_h, null);
                BookDetailViewHolder bookDetailViewHolder = new BookDetailViewHolder();
                bookDetailViewHolder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                bookDetailViewHolder.rankList.setOnItemClickListener(bookDetailViewHolder);
                convertView.setTag(bookDetailViewHolder);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildBookAdapter homeChildBookAdapter = new HomeChildBookAdapter(mActivity, mHomeItemDatas.get(position), 1);
                    bookDetailViewHolder.rankList.setAdapter(homeChildBookAdapter);
                }
                break;
            case 22:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list_h, null);
                AlbumViewHolder bookMoreAlbumViewHolder = new AlbumViewHolder();
                bookMoreAlbumViewHolder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                bookMoreAlbumViewHolder.rankList.setOnItemClickListener(bookMoreAlbumViewHolder);
                convertView.setTag(bookMoreAlbumViewHolder);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildBookAdapter bookMoreAlbumAdapter = new HomeChildBookAdapter(mActivity, mHomeItemDatas.get(position), 2);
                    bookMoreAlbumViewHolder.rankList.setAdapter(bookMoreAlbumAdapter);
                }
                break;
            case 19:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                AlbumViewHolder childMallHotSaleViewHolder = new AlbumViewHolder();
                childMallHotSaleViewHolder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                childMallHotSaleViewHolder.rankList.setOnItemClickListener(childMallHotSaleViewHolder);
                convertView.setTag(childMallHotSaleViewHolder);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildMallHotSaleAdapter homeChildMallHotSaleAdapter = new HomeChildMallHotSaleAdapter(mActivity, mHomeItemDatas.get(position));
                    childMallHotSaleViewHolder.rankList.setAdapter(homeChildMallHotSaleAdapter);
                }
                break;
            case 15:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                CommonListViewHolder bookVideoHolder = new CommonListViewHolder();
                bookVideoHolder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                convertView.setTag(bookVideoHolder);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildAdapter bookVideoAdapter = new HomeChildAdapter(mActivity, mHomeItemDatas.get(position));
                    bookVideoHolder.rankList.setAdapter(bookVideoAdapter);
                }
                break;
            case 14:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_one_album, null);
                setMargins(convertView.findViewById(R.id.icon), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.desc), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.title), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                break;
            case 24:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_one_album, null);
                setMargins(convertView.findViewById(R.id.icon), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.desc), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.title), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                break;
            case 25:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_category, null);
                final ViewPager categoryPager = (ViewPager) convertView.findViewById(R.id.viewpager);
                final KPBannerPointView pointView = (KPBannerPointView) convertView.findViewById(R.id.point);
                pointView.setPointImage(R.drawable.page_indicator, R.drawable.page_indicator_focused_black);
                final ArrayList<HomeBlocks> homeBlocks = new ArrayList<>();
                convertView.setTag(homeBlocks);
                HomeCategoryAdapter categoryAdapter = new HomeCategoryAdapter(mActivity, homeBlocks, pointView, 1, mVisitPath + "-" + getItem(position).mItem.title);
                categoryPager.setAdapter(categoryAdapter);
                categoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int pagePosition) {
                        pointView.setCurrentSelectPoint(pagePosition);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                categoryAdapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        pointView.setPointCount(homeBlocks.size());
                        pointView.setCurrentSelectPoint(categoryPager.getCurrentItem());
                        // the indicator is only shown when there is more than one page
                        if (homeBlocks.size() > 1) {
                            pointView.setVisibility(View.VISIBLE);
                        } else {
                            pointView.setVisibility(View.INVISIBLE);
                        }
                        super.onChanged();
                    }
                });
                break;
            case 26:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_child_small_tips, null);
                SmallTipsHolder smallTipsHolder = new SmallTipsHolder();
                convertView.setTag(smallTipsHolder);
                break;
            case 27:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_untitle, null);
                break;
            case 18:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_bigshot, null);
                BigShotViewHolder bigShotViewHolder = new BigShotViewHolder();
                convertView.setTag(bigShotViewHolder);
                break;
            case 17:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                AlbumViewHolder ahvh = new AlbumViewHolder();
                ahvh.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                ahvh.rankList.setOnItemClickListener(ahvh);
                convertView.setTag(ahvh);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildBabyShowRecommendStoryAdapter homeChildBabyShowRecommendStoryAdapter = new HomeChildBabyShowRecommendStoryAdapter(mActivity, mHomeItemDatas.get(position));
                    ahvh.rankList.setAdapter(homeChildBabyShowRecommendStoryAdapter);
                }
                break;
            case 16:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_divider_first, null);

                break;
            case 23:
                new ArrayList<>();

                LinearLayout emptyView = new LinearLayout(mActivity);
                emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                emptyView.setOrientation(LinearLayout.VERTICAL);
                convertView = emptyView;
                break;
            case 28:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_one_album, null);
                setMargins(convertView.findViewById(R.id.icon), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.desc), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.title), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                break;
            case 29:
                new ArrayList<>();

                LinearLayout emptyView4 = new LinearLayout(mActivity);
                emptyView4.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                emptyView4.setOrientation(LinearLayout.VERTICAL);
                convertView = emptyView4;
                break;
            case 30:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list_ip, null);
                BlockViewHolder ipViewHolder = new BlockViewHolder();
                ipViewHolder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                ipViewHolder.rankList.setOnItemClickListener(ipViewHolder);
                convertView.setTag(ipViewHolder);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildIPAdapter ipAdapter = new HomeChildIPAdapter(mActivity, mHomeItemDatas.get(position));
                    ipViewHolder.rankList.setAdapter(ipAdapter);
                }
                break;
            case 31:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list_advit, null);
                AdvertViewHolder advertViewHolder = new AdvertViewHolder();
                advertViewHolder.iv = (GifImageView) convertView.findViewById(R.id.iv_advit);
                advertViewHolder.iv.setOnClickListener(advertViewHolder);
                convertView.setTag(advertViewHolder);
                break;
            case 32:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.ad_container, null);
                loadAD();
                break;
            default:
                KPLog.i("default　position = " + position);
                break;
        }
        return convertView;
    }

}
