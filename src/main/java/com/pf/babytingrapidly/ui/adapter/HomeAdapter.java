/*
 * Builds the home page list from a list of HomeItem sections. parseHomeItem flattens every section
 * into typed HomeItemData rows, createNewsConvertView inflates a layout and holder for a row's
 * type, and configValue binds that row's payload onto the view. Every notifyDataSetChanged on this
 * class re-runs parseHomeItem, so to change what is shown you change the data list and notify.
 * refreshPlayingStory instead calls the superclass notify, which redraws play state without
 * re-parsing. The inner holders turn taps into reports, fragment launches, BannerSkipController
 * jumps or StoryPlayController playback, while the adapter shares a native ad view, per-section
 * scroll offsets and the playing story across all rows.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import com.pf.babytingrapidly.ad.listener.BaseNativeExpressADListenerForList;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import java.util.ArrayList;
import java.util.HashMap;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.ObjectUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADHolder;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.HomeApp;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeBlocks;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.CollectionSql;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.UpdateHistorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadLimiter;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.net.imageload.ImageTaskListener;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.WebViewForBaichuanActivity;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.UserAnalysis;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.BigShotRadioHostFragment;
import com.pf.babytingrapidly.ui.fragment.CollectionStoryFragment;
import com.pf.babytingrapidly.ui.fragment.HistoryFragment;
import com.pf.babytingrapidly.ui.fragment.HomeAttentionUserFragment;
import com.pf.babytingrapidly.ui.fragment.SmallTipsFragment;
import com.pf.babytingrapidly.ui.fragment.SubjectDetailFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.ui.view.HorizontalListListener;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.banner.KPBannerPointView;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Rows come from mHomeItemDatas instead of the inherited per-item mapping, and the
 * ApkDownloadListener callbacks let app rows redraw as download tasks change state.
 */
public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener {

	/**
	 * Row view types. Android needs every value returned by getItemViewType to lie in the range 0
	 * to getViewTypeCount() - 1, so any new type must stay below VIEW_TYPE_COUNT. No constant uses
	 * the value 20.
	 */
	private static final int VIEW_TYPE_AUDIO_STORY							= 0;
	private static final int VIEW_TYPE_VIDEO_STORY							= 1;
	private static final int VIEW_TYPE_ALBUM								= 2;
	private static final int VIEW_TYPE_APP									= 3;
	private static final int VIEW_TYPE_TITLE								= 4;
	private static final int VIEW_TYPE_DIVIDER								= 5;
	private static final int VIEW_TYPE_HOST									= 6;
	private static final int VIEW_TYPE_ATTENTION_HOST						= 7;
	private static final int VIEW_TYPE_MORE									= 8;
	private static final int VIEW_TYPE_BLOCK_1								= 9;
	private static final int VIEW_TYPE_BLOCK_2								= 10;
	private static final int VIEW_TYPE_BLOCK_SMALL							= 11;
	private static final int VIEW_TYPE_CYCLE_BLOCK							= 12;
	private static final int VIEW_TYPE_PARENT_APP							= 13;
	private static final int VIEW_TYPE_BABY_ACTIVITY 						= 14;
	private static final int VIEW_TYPE_MIX_STORY  							= 15;
	private static final int VIEW_TYPE_DIVIDER_FIRST				    	= 16;
	private static final int VIEW_TYPE_BABY_SHOW_RECOMMENDSTORY				= 17;
	private static final int VIEW_TYPE_BIGSHOT_RADIO_HOST					= 18;
	private static final int VIEW_TYPE_MALL_HOT_SALE						= 19;
	private static final int VIEW_TYPE_BOOK_STORY                   		= 21;
	private static final int VIEW_TYPE_BOOK_ALBUM                   		= 22;
	private static final int VIEW_TYPE_BIGPIC                      		    = 23;
	private static final int VIEW_TYPE_SINGEL                          		= 24;
	private static final int VIEW_TYPE_BLOCK_NEW							= 25;
	private static final int VIEW_TYPE_SMALL_TIPS                   		= 26;
	private static final int VIEW_TYPE_UNTITLE                              = 27;
	private static final int VIEW_TYPE_SINGEL_SUBJECT						= 28;
	private static final int VIEW_TYPE_DOUBLE_STORY                 		= 29;
	private static final int VIEW_TYPE_IP                                   = 30;
	private static final int VIEW_TYPE_ADVERT                               = 31;


	/**
	 * Must be greater than the largest type in use, which is VIEW_TYPE_AD_GDT at 32, so 33 covers
	 * 0 to 32, including the unused 20.
	 */
	private static final int VIEW_TYPE_COUNT								= 33;


	/**
	 * Equal to the HomeItem type 32 that parseHomeItem maps to this row. removeAD uses the
	 * HomeItem type to search the data list and this constant to search the row list.
	 */
	public static final int VIEW_TYPE_AD_GDT = 32;

	/**
	 * Story that rows show as playing. It is written only by refreshPlayingStory and read during
	 * binding to pick highlights and play-control states. It is null when nothing is playing.
	 */
	private Story mPlayingStory;

	/**
	 * Ad view delivered by onADLoaded. Until then, and again after destroy, it is null, and the
	 * AD_GDT row still passes it to ADHolder.setToContainer.
	 */
	private NativeExpressADView nativeExpressADView;
	/**
	 * Listener created together with nativeExpressAD in loadAD. Its overrides store the ad view or
	 * remove the ad row.
	 */
	BaseNativeExpressADListenerForList mExpressADListener;
	/**
	 * Base of the visit path handed to fragments and jumps. Most handlers append "-" and the
	 * section title, so a path "A" and a title "B" give "A-B".
	 */
	private String mVisitPath = "";

	/**
	 * Becomes non-null on the first loadAD call. That null check is the only thing that limits the
	 * adapter to one ad request.
	 */
	private NativeExpressAD nativeExpressAD;

	/**
	 * Flat row list rebuilt by parseHomeItem. getCount, getItem and getItemViewType all read this
	 * list, so it is the adapter's real data set.
	 */
	private ArrayList<HomeItemData> mHomeItemDatas = new ArrayList<HomeItemData>();
	/**
	 * Raw map from a HomeItem id to the last horizontal scrollX (an Integer) of that section's
	 * inner list. It lets a recycled row scroll back to where its own section was left, instead of
	 * keeping the previous occupant's offset.
	 */
	private HashMap mHomeItemScrollX = new HashMap();

	/**
	 * Video switch state remembered from the constructor or the last resume. onResume compares it
	 * with the controller and re-parses only on a change, because parseHomeItem drops type 1
	 * sections while the switch is off.
	 */
	private boolean isVideoOn = true;


	/**
	 * Forgets every saved offset, so rows bound afterwards restore scrollX 0.
	 */
	public void resettingSccrollX(){
		mHomeItemScrollX.clear();
	}

	/**
	 * parseHomeItem reads the inherited mDataList and mActivity, so it relies on the superclass
	 * constructor having set them. The video switch is sampled right after parsing so that
	 * onResume has a baseline to compare against.
	 */
	public HomeAdapter(Activity iContext,ArrayList<HomeItem> iDataList,String iVisitPath) {
		super(iContext, iDataList);
		parseHomeItem();
		mVisitPath = iVisitPath;
		isVideoOn = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
	}

	/**
	 * Tap handling lives entirely in the holders' listeners on inner views and horizontal lists,
	 * never in list item clicks.
	 */
	@Override
	public boolean isEnabled(int position) {
		//所有条目均不响应点击事件
		return false;
	}

	/**
	 * Read by the tip binding and by the holders to decide whether a tapped entry is already the
	 * one playing.
	 */
	public Story getPlayingStory(){
		return mPlayingStory;
	}

	/**
	 * Registered with SmartBarController in onResume and cleared in onStop. Only while the focused
	 * audio client reports type 2 does it change mPlayingStory.
	 */
	private HomePlayUiListener mPlayUIListener = new HomePlayUiListener() {

		@Override
		public void onStart(PlayItem iItem) {
			// A start event sets the playing story only when the play item is a Story. Any other
			// PlayItem leaves the current highlight unchanged.
			if(getFucosType() == 2 &&iItem instanceof Story){
				  refreshPlayingStory((Story)iItem);
			}
		}

		@Override
		public void onPause() {
			// A pause clears the highlight, so no row shows as playing while playback is paused.
			if(getFucosType() == 2){
				refreshPlayingStory(null);
			}
		}
	};

	/**
	 * Must match VIEW_TYPE_COUNT so that the list keeps a separate recycle pool for every type
	 * value that parseHomeItem can produce.
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Positions outside the row list fall back to VIEW_TYPE_DIVIDER, so a stale position gets the
	 * plainest layout instead of an index error.
	 */
	@Override
	public int getItemViewType(int position) {
		if(position >-1 && position < mHomeItemDatas.size()){
			return mHomeItemDatas.get(position).mType;
		}else{
			return VIEW_TYPE_DIVIDER;
		}
	}

	/**
	 * One displayed row. mType picks the layout, and mItem is the source HomeItem, shared by every
	 * row built from that section. mData is the row's payload: a list of sub items, a single sub
	 * item, a HomeItemDivider, an empty string or null, depending on the type.
	 */
	static class HomeItemData{
		public int mType;
		public HomeItem mItem;
		public Object mData;
		public HomeItemData(int iType,HomeItem iItem,Object iData){
			mType = iType;
			mItem = iItem;
			mData = iData;
		}
	}

	/**
	 * Implemented by mPlayUIListener. onStart receives the item that started, and onPause carries
	 * nothing.
	 */
	public  interface HomePlayUiListener {
		public  void onStart(PlayItem iItem);
		public  void onPause();
	}


    /**
     * Holder and click handler for VIEW_TYPE_CYCLE_BLOCK rows. configValue rebinds mData, whose
     * payload is a HomeBlock list in the same order as the inner list's positions.
     */
    class CycleBlockViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public HomeItemData mData;

        public int mType;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The report is sent before the block is read, so it is recorded even when the jump
            // that follows fails.
            reportWSDClick(mData, position);

            // The tapped block's link and title become the jump target. The path passed on is the
            // visit path joined to the section title with "-".
            HomeBlock data = ((ArrayList<HomeBlock>) mData.mData).get(position);
            BannerSkipController.JumpAction jumpAction = new BannerSkipController.JumpAction(data.link, data.title);
            BannerSkipController.babytingAction(jumpAction, mActivity, mVisitPath + "-" + mData.mItem.title);
        }
    }

    /**
     * Click handler for the single image of a VIEW_TYPE_ADVERT row. Its target is the section's
     * own moreLink and title, not a sub item.
     */
    class AdvertViewHolder implements View.OnClickListener {
        public GifImageView iv;
        public HomeItemData mData;
        @Override
        public void onClick(View v) {
            // Reports the click with the section id and a fixed position of 1 before jumping.
            WSDReport.onModuleClick(ReportModule.AD, "广告", mData.mItem.id, 1L);
            UmengReport.onEvent("home_ad_click");

            BannerSkipController.JumpAction jumpAction = new BannerSkipController.JumpAction(mData.mItem.moreLink, mData.mItem.title);
            BannerSkipController.babytingAction(jumpAction, mActivity, mVisitPath + "-" + mData.mItem.title);
        }
    }



    /**
     * Creates the view for a row's type and, where that type has one, stores a holder as the tag.
     * configValue later casts the tag back, so the holder class set here and the class cast there
     * must match for every type. Horizontal-list types also get their child adapter here, built
     * once from the row at this position.
     */
    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View convertView = null;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_AUDIO_STORY:
                // Inflated with a null root, so the layout root's own layout parameters are not
                // applied and the list supplies its defaults.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                AudioStoryViewHolder ashv = new AudioStoryViewHolder();
                ashv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                ashv.rankList.setOnItemClickListener(ashv);
                convertView.setTag(ashv);

                // The child adapter starts with this row's data. Later binds of a recycled view
                // only call setData on it, so the adapter and its listener survive reuse.
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildAudioStoryAdapter homeChildAudioStoryAdapter = new HomeChildAudioStoryAdapter(mActivity, mHomeItemDatas.get(position), this);
                    ashv.rankList.setAdapter(homeChildAudioStoryAdapter);
                }
                break;
            case VIEW_TYPE_VIDEO_STORY:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                VideoStoryViewHolder vshv = new VideoStoryViewHolder();
                vshv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                vshv.rankList.setOnItemClickListener(vshv);
                convertView.setTag(vshv);

                // Video rows follow the same create-once pattern as audio rows, with
                // HomeChildVideoStoryAdapter.
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildVideoStoryAdapter homeChildVideoStoryAdapter = new HomeChildVideoStoryAdapter(mActivity, mHomeItemDatas.get(position), this);
                    vshv.rankList.setAdapter(homeChildVideoStoryAdapter);
                }
                break;
            case VIEW_TYPE_ALBUM:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                AlbumViewHolder ahv = new AlbumViewHolder();
                ahv.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                ahv.rankList.setOnItemClickListener(ahv);
                convertView.setTag(ahv);
                // Album rows use HomeChildAlbumAdapter and AlbumViewHolder, the same holder that
                // mall, baby-show and book album rows use.
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildAlbumAdapter homeChildAlbumAdapter = new HomeChildAlbumAdapter(mActivity, mHomeItemDatas.get(position));
                    ahv.rankList.setAdapter(homeChildAlbumAdapter);
                }
                break;
            case VIEW_TYPE_APP:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_app, null);
                // App rows get no horizontal list. Each row shows one app, with an icon, a title,
                // a new tag and a download progress area.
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
            case VIEW_TYPE_TITLE:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_title, null);
                TextView tv = (TextView) convertView.findViewById(R.id.title);
                // Title rows keep the title text and the more area in a TitleViewHolder.
                // configValue shows the more area only for sections that have a moreLink.
                TitleViewHolder thv = new TitleViewHolder();
                thv.mTitle = tv;
                thv.mMore = (LinearLayout) convertView.findViewById(R.id.layout_more);
                convertView.setTag(thv);
                break;
            // Plain divider layout with no holder. configValue has no case for this type.
            case VIEW_TYPE_DIVIDER:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_divider, null);
                break;
            case VIEW_TYPE_HOST:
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
            case VIEW_TYPE_ATTENTION_HOST:
                // Followed-host rows get fixed views for the user and for one story, wired to
                // AttentionHostViewHolder in configValue.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_attention_host, null);
                AttentionHostViewHolder ahhv = new AttentionHostViewHolder();
                ahhv.mUserIcon = (ImageView) convertView.findViewById(R.id.user_icon);
                ahhv.mStoryView = convertView.findViewById(R.id.story_view);
                ahhv.mStoryIcon = (ImageView) convertView.findViewById(R.id.story_icon);
                ahhv.mUserName = (TextView) convertView.findViewById(R.id.user_name);
                ahhv.mUserDesc = (TextView) convertView.findViewById(R.id.user_desc);
                ahhv.mStoryName = (TextView) convertView.findViewById(R.id.story_name);
                // KPCheckBox wraps the raw play button view. configValue checks it while this
                // row's story matches mPlayingStory.
                ahhv.mPlay = new KPCheckBox(convertView.findViewById(R.id.play_btn));
                ahhv.mPlay.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
                ahhv.mPlayBg = convertView.findViewById(R.id.play_bg);
                convertView.setTag(ahhv);
                break;
            // The more row reuses TitleViewHolder with only mTitle set. mMore stays null, and the
            // VIEW_TYPE_MORE binding never touches it.
            case VIEW_TYPE_MORE:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_more, null);
                TextView more = (TextView) convertView.findViewById(R.id.more);
                TitleViewHolder mhv = new TitleViewHolder();
                mhv.mTitle = more;
                convertView.setTag(mhv);
                break;
            // Both block types share BlockViewHolder and HomeChildBlockAdapter. In this class,
            // parseHomeItem emits only VIEW_TYPE_BLOCK_2.
            case VIEW_TYPE_BLOCK_1:
            case VIEW_TYPE_BLOCK_2:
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
            case VIEW_TYPE_BLOCK_SMALL:
                // Five fixed slots, each with a GIF button, a title and a red point.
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
                // Points start GONE here. The binding only ever turns a point on, and a tap turns
                // it off.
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
            case VIEW_TYPE_CYCLE_BLOCK:
                // Cycle rows follow the horizontal-list pattern with HomeChildCycleBlockAdapter.
                // Their taps go through CycleBlockViewHolder.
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
            case VIEW_TYPE_PARENT_APP:
                // Parent-app rows list several apps side by side. A tap launches, installs or
                // downloads the app at that position.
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
            // Book types use the item_home_list_h layout and pass a mode to HomeChildBookAdapter:
            // 1 here and 2 for VIEW_TYPE_BOOK_ALBUM.
            case VIEW_TYPE_BOOK_STORY:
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
            case VIEW_TYPE_BOOK_ALBUM:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list_h, null);
                // Book album rows take their taps through AlbumViewHolder rather than
                // BookDetailViewHolder.
                AlbumViewHolder bookMoreAlbumViewHolder = new AlbumViewHolder();
                bookMoreAlbumViewHolder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                bookMoreAlbumViewHolder.rankList.setOnItemClickListener(bookMoreAlbumViewHolder);
                convertView.setTag(bookMoreAlbumViewHolder);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildBookAdapter bookMoreAlbumAdapter = new HomeChildBookAdapter(mActivity, mHomeItemDatas.get(position), 2);
                    bookMoreAlbumViewHolder.rankList.setAdapter(bookMoreAlbumAdapter);
                }
                break;
            case VIEW_TYPE_MALL_HOT_SALE:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                // Mall rows reuse AlbumViewHolder, whose handler opens a web view for type 19
                // sections.
                AlbumViewHolder childMallHotSaleViewHolder = new AlbumViewHolder();
                childMallHotSaleViewHolder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                childMallHotSaleViewHolder.rankList.setOnItemClickListener(childMallHotSaleViewHolder);
                convertView.setTag(childMallHotSaleViewHolder);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildMallHotSaleAdapter homeChildMallHotSaleAdapter = new HomeChildMallHotSaleAdapter(mActivity, mHomeItemDatas.get(position));
                    childMallHotSaleViewHolder.rankList.setAdapter(homeChildMallHotSaleAdapter);
                }
                break;
            case VIEW_TYPE_MIX_STORY:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                // For mixed story rows, configValue attaches the item click listener, and only
                // when the row has data.
                CommonListViewHolder bookVideoHolder = new CommonListViewHolder();
                bookVideoHolder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                convertView.setTag(bookVideoHolder);
                if (mHomeItemDatas.get(position) != null) {
                    HomeChildAdapter bookVideoAdapter = new HomeChildAdapter(mActivity, mHomeItemDatas.get(position));
                    bookVideoHolder.rankList.setAdapter(bookVideoAdapter);
                }
                break;
            // The activity, single-album and subject cards share boutique_one_album with 14dp side
            // margins on the icon, the description and the title. No tag is set here, because
            // configValue stores the HomeItemRelation itself as the tag, and AlbumBigPicHolder
            // reads it back.
            case VIEW_TYPE_BABY_ACTIVITY:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_one_album, null);
                setMargins(convertView.findViewById(R.id.icon), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.desc), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.title), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                break;
            case VIEW_TYPE_SINGEL:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_one_album, null);
                setMargins(convertView.findViewById(R.id.icon), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.desc), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.title), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                break;
            case VIEW_TYPE_BLOCK_NEW:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_category, null);
                // The category grid is a ViewPager of pages with a point indicator under it.
                final ViewPager categoryPager = (ViewPager) convertView.findViewById(R.id.viewpager);
                final KPBannerPointView pointView = (KPBannerPointView) convertView.findViewById(R.id.point);
                pointView.setPointImage(R.drawable.page_indicator, R.drawable.page_indicator_focused_black);
                final ArrayList<HomeBlocks> homeBlocks = new ArrayList<>();
                // The tag is the same list object handed to HomeCategoryAdapter, so configValue
                // can refill it in place and notify. The visit path suffix is fixed from the row
                // this view was created for.
                convertView.setTag(homeBlocks);
                HomeCategoryAdapter categoryAdapter = new HomeCategoryAdapter(mActivity, homeBlocks, pointView, 1, mVisitPath + "-" + getItem(position).mItem.title);
                categoryPager.setAdapter(categoryAdapter);
                // Keeps the selected point in step with swipes.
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
                // Fires on each notifyDataSetChanged of the category adapter, after configValue
                // has refilled homeBlocks, so the point count always equals the page count.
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
            case VIEW_TYPE_SMALL_TIPS:
                // The holder carries only row data. configValue rebuilds the tip entries inside
                // the container on every bind.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_child_small_tips, null);
                SmallTipsHolder smallTipsHolder = new SmallTipsHolder();
                convertView.setTag(smallTipsHolder);
                break;
            case VIEW_TYPE_UNTITLE:
                // Sections whose titleOpen is not 1 get this untitled header, which has no holder
                // and no binding case.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_untitle, null);
                break;
            case VIEW_TYPE_BIGSHOT_RADIO_HOST:
                // The big-shot layout has three fixed item views and a change control.
                // BigShotViewHolder decides which three relations fill them.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_bigshot, null);
                BigShotViewHolder bigShotViewHolder = new BigShotViewHolder();
                convertView.setTag(bigShotViewHolder);
                break;
            case VIEW_TYPE_BABY_SHOW_RECOMMENDSTORY:
                // Baby-show rows use HomeChildBabyShowRecommendStoryAdapter and take their taps
                // through AlbumViewHolder.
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
            case VIEW_TYPE_DIVIDER_FIRST:
                // Leading divider layout placed above most sections. It has no holder and no
                // binding case.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_divider_first, null);

                break;
            case VIEW_TYPE_BIGPIC:
                new ArrayList<>();

                // An empty vertical container. configValue removes and re-inflates its two-item
                // rows on every bind, so nothing is cached in it.
                LinearLayout emptyView = new LinearLayout(mActivity);
                emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                emptyView.setOrientation(LinearLayout.VERTICAL);
                convertView = emptyView;
                break;
            case VIEW_TYPE_SINGEL_SUBJECT:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_one_album, null);
                setMargins(convertView.findViewById(R.id.icon), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.desc), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(convertView.findViewById(R.id.title), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                break;
            case VIEW_TYPE_DOUBLE_STORY:
                new ArrayList<>();

                // Same empty container as the picture grid, filled with story rows in configValue.
                LinearLayout emptyView4 = new LinearLayout(mActivity);
                emptyView4.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                emptyView4.setOrientation(LinearLayout.VERTICAL);
                convertView = emptyView4;
                break;
            case VIEW_TYPE_IP:
                // IP rows reuse BlockViewHolder, whose handler sends a separate event for HomeItem
                // type 42.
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
            case VIEW_TYPE_ADVERT:
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list_advit, null);
                AdvertViewHolder advertViewHolder = new AdvertViewHolder();
                // The holder listens on the image itself. configValue loads the picture from the
                // section's icon.
                advertViewHolder.iv = (GifImageView) convertView.findViewById(R.id.iv_advit);
                advertViewHolder.iv.setOnClickListener(advertViewHolder);
                convertView.setTag(advertViewHolder);
                break;
            case VIEW_TYPE_AD_GDT:
                // Inflating an ad row triggers the one-time ad request. The ad view arrives later
                // through onADLoaded, which notifies and rebinds this row.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.ad_container, null);
                loadAD();
                break;
            default:
                // An unknown type is only logged, and the method returns null.
                KPLog.i("default　position = " + position);
                break;
        }
        return convertView;
    }

    /**
     * Builds the NativeExpressAD and its listener once and asks ADManager to load an ad for the
     * home story position id. The listener either keeps the first returned view and refreshes, or
     * removes the ad row when no ad comes or the shown ad is closed.
     */
    public void loadAD() {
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
                    // Destroying first releases any ad view that was shown before the row goes
                    // away.
                    destroy();
                    // Removing the HomeItem from the data list is what keeps the row gone. The
                    // notifyDataSetChanged at the end re-parses rows from that list. Only the
                    // first matching entry is removed from each list.
                    ArrayList<HomeItem> dataList = HomeAdapter.this.getDataList();
                    final ListIterator<HomeItem> iterator = dataList.listIterator();
                    while (iterator.hasNext()) {
                        HomeItem itemData = iterator.next();
                        if (itemData.type == 32) {
                            iterator.remove();
                            break;
                        }
                    }
                    final ListIterator<HomeItemData> homeItemDataListIterator = HomeAdapter.this.mHomeItemDatas.listIterator();
                    while (homeItemDataListIterator.hasNext()) {
                        HomeItemData homeItemData = homeItemDataListIterator.next();
                        if (homeItemData.mType == VIEW_TYPE_AD_GDT) {
                            homeItemDataListIterator.remove();
                            break;
                        }
                    }
                    // This override rebuilds mHomeItemDatas before the list redraws.
                    HomeAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    super.onADLoaded(adList);
                    // Only the first view is kept. A null or empty list leaves nativeExpressADView
                    // unchanged.
                    if (!ObjectUtils.isEmpty(adList)) {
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
            // The ad size comes from the list listener, and the same position id is passed to the
            // listener, the ad and the load call.
            nativeExpressAD = new NativeExpressAD(mActivity, mExpressADListener.getADSize(),
                    ADManager.instance().getAppId(), ADManager.instance().getAdConfig().getHomePageStoryPosId(), mExpressADListener);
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
        if(nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }

    /**
     * Binds a row onto a view made by createNewsConvertView for the same type. A null view or an
     * out-of-range position returns at once. Each case reads the holder or tag that creation set,
     * so a type that differs between the two methods fails with a ClassCastException.
     */
    @Override
    public void configValue(int position, View convertView) {
        final HomeItemData itemData = getItem(position);
        if (convertView == null || itemData == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SMALL_TIPS: {
                // Tip rows show at most four relations. Each entry is inflated fresh after the
                // container is cleared, so no entry from a recycled row survives.
                SmallTipsHolder smallTipsHolder = (SmallTipsHolder) convertView.getTag();
                smallTipsHolder.mData = itemData;
                smallTipsHolder.mType = getItemViewType(position);
                ArrayList<HomeItemRelation> datas = (ArrayList<HomeItemRelation>) itemData.mData;
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll);
                layout.removeAllViews();
                // Six relations give four entries, with indices 0 to 3. Two relations give two.
                for (int i = 0; i < (datas.size() > 4 ? 4 : datas.size()); i++) {
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.item_small_tips, null);
                    HomeItemRelation data = datas.get(i);
                    LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
                    ImageView playView = (ImageView) view.findViewById(R.id.tip_play);
                    GifImageView playingView = (GifImageView) view.findViewById(R.id.tip_playing);
                    TextView text1 = (TextView) view.findViewById(R.id.item_text_left);
                    TextView text2 = (TextView) view.findViewById(R.id.item_text_right);
                    text1.setText(data.str2);
                    text2.setText(data.str1);
                    // Highlighting compares only the story id with dataId. Unlike isCurStory, the
                    // mode type is not checked.
                    if (getPlayingStory() != null && getPlayingStory().storyId == data.dataId) {
                        text1.setTextColor(mActivity.getResources().getColor(R.color.text_color_E));
                        text2.setTextColor(mActivity.getResources().getColor(R.color.text_color_E));
                        playView.setVisibility(View.GONE);
                        playingView.setVisibility(View.VISIBLE);
                    } else {
                        playView.setVisibility(View.VISIBLE);
                        playingView.setVisibility(View.GONE);
                    }
                    item.setOnClickListener(smallTipsHolder);
                    // SmallTipsHolder.onClick reads this index back to learn which relation was
                    // tapped.
                    item.setTag(i);
                    layout.addView(view);
                }
                // Asks for a new layout pass, because the entries were replaced inside an already
                // laid-out container.
                layout.requestLayout();
                break;
            }
            case VIEW_TYPE_AUDIO_STORY: {
                // Horizontal rows follow one pattern. The holder stores the row, scrolling is
                // tracked into mHomeItemScrollX by HomeItem id, the saved offset or 0 is restored,
                // and the row is handed to the existing child adapter through setData.
                AudioStoryViewHolder holder9 = (AudioStoryViewHolder) convertView.getTag();
                holder9.mData = itemData;
                holder9.mType = getItemViewType(position);
                // A fresh listener is set on every bind, so offsets are stored under the section
                // now shown, not under whichever section used this view before.
                holder9.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                // Sections with no saved offset restore 0, instead of keeping the recycled view's
                // position. Two rows from one HomeItem would share one key.
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder9.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder9.rankList, 0);
                }
                if (itemData.mData != null) {
                    ListAdapter adapter9 = holder9.rankList.getAdapter();
                    if (adapter9 != null) {
                        // The instanceof check skips a foreign adapter. If it fails, the list
                        // keeps showing its old data.
                        if (adapter9 instanceof HomeChildAudioStoryAdapter) {
                            HomeChildAudioStoryAdapter tempAdapter = (HomeChildAudioStoryAdapter) adapter9;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_VIDEO_STORY: {
                // Same pattern as the audio rows, with HomeChildVideoStoryAdapter.
                VideoStoryViewHolder holder10 = (VideoStoryViewHolder) convertView.getTag();
                holder10.mData = itemData;
                holder10.mType = getItemViewType(position);
                holder10.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder10.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder10.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter = holder10.rankList.getAdapter();
                    if (adapter != null) {
                        if (adapter instanceof HomeChildVideoStoryAdapter) {
                            HomeChildVideoStoryAdapter tempAdapter = (HomeChildVideoStoryAdapter) adapter;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_MIX_STORY: {
                // Mixed story rows follow the same scroll pattern. Their holder's mType must be
                // set here, because the click handler acts only for VIEW_TYPE_MIX_STORY.
                CommonListViewHolder holder2 = (CommonListViewHolder) convertView.getTag();
                holder2.mData = itemData;
                holder2.mType = getItemViewType(position);
                holder2.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder2.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder2.rankList, 0);
                }
                if (itemData.mData != null) {
                    // The item click listener is attached here, and only for rows with data,
                    // unlike the other list types, which attach it at creation.
                    holder2.rankList.setOnItemClickListener(holder2);
                    android.widget.ListAdapter adapter2 = holder2.rankList.getAdapter();
                    if (adapter2 != null) {
                        if (adapter2 instanceof HomeChildAdapter) {
                            HomeChildAdapter tempAdapter = (HomeChildAdapter) adapter2;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_TITLE: {
                // Title rows bind the section title text. The more area appears only for a
                // non-empty moreLink, and only then gets the click handler, so a blank link never
                // reaches TitleViewHolder.onClick from this row.
                TitleViewHolder holder = (TitleViewHolder) convertView.getTag();
                HomeItem item = itemData.mItem;
                holder.mData = item;
                if (item != null) {
                    holder.mTitle.setText(item.title);
                    if (item.moreLink == null || item.moreLink.equalsIgnoreCase("")) {
                        holder.mMore.setVisibility(View.GONE);
                    } else {
                        holder.mMore.setVisibility(View.VISIBLE);
                        holder.mMore.setOnClickListener(holder);
                    }
                }
                break;
            }
            case VIEW_TYPE_MORE: {
                // Tapping the more text runs the same type-based target logic as a title row's
                // more area.
                TitleViewHolder holder32 = (TitleViewHolder) convertView.getTag();
                holder32.mData = itemData.mItem;
                holder32.mTitle.setOnClickListener(holder32);
                break;
            }
            case VIEW_TYPE_APP: {
                // App rows rebuild the holder's ApkInfo from the HomeApp first, because the
                // download task lookup below uses it as the key.
                AppViewHolder holder3 = (AppViewHolder) convertView.getTag();
                holder3.mHomeItemData = itemData;
                if (itemData.mData != null) {
                    holder3.mAppPic.setOnClickListener(holder3);
                    HomeApp app = (HomeApp) itemData.mData;
                    holder3.setHomeItemData(app);
                    holder3.mAppTitle.setText(app.title);
                    // A status of 0 hides the new tag, and any other value shows it.
                    if (app.status == 0) {
                        holder3.mNew.setVisibility(View.INVISIBLE);
                    } else {
                        holder3.mNew.setVisibility(View.VISIBLE);
                    }

                    // Both callbacks are empty, so load results have no effect beyond the image
                    // itself.
                    ImageLoader.getInstance().displayImage(app.iconUrl, holder3.mAppPic, 0, new UIImageLoadListener() {
                        @Override
                        public void onImageLoadComplete(Bitmap iBitmap) {
                        }

                        @Override
                        public void onImageLoadFailed() {
                        }
                    });

                    ApkDownloadTask task = ApkDownloadLimiter.getInstance().getTask(holder3.mApkInfo);
                    if (task != null) {
                        holder3.mDownloadText.setVisibility(View.VISIBLE);
                        // The percent is treated as a fraction, so 0.375 gives 37 and the text
                        // "37%". Download states 4 and 2 then replace that text with fixed labels,
                        // and other states keep the percentage.
                        int progress = (int) ((task.getDownloadPercent() * 100));
                        holder3.mDownloadBar.setProgress(progress);
                        holder3.mDownloadText.setText(progress + "%");
                        switch (task.getDownloadState()) {
                            case 4:
                                holder3.mDownloadText.setText("失败");
                                break;
                            case 2:
                                holder3.mDownloadText.setText("暂停");
                                break;
                        }
                    } else {
                        // Without a task, the bar resets to 0 and the text hides, clearing values
                        // left by a recycled row.
                        holder3.mDownloadBar.setProgress(0);
                        holder3.mDownloadText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A row without a HomeApp leaves mApkInfo null, so a tap only reports the
                    // click.
                    holder3.setHomeItemData(null);
                }
                break;
            }
            case VIEW_TYPE_ATTENTION_HOST: {
                // Each followed-host row carries one HomeItemRelation. str1 is the user name,
                // iconUrl the avatar, strCount a count of seconds, str2 the story name and str3
                // the story cover.
                AttentionHostViewHolder holder9 = (AttentionHostViewHolder) convertView.getTag();
                holder9.mHomeItem = itemData.mItem;
                holder9.mHomeData = (HomeItemRelation) itemData.mData;
                // Four views share the holder as listener, and the holder tells them apart by view
                // id.
                holder9.mUserIcon.setOnClickListener(holder9);
                holder9.mUserName.setOnClickListener(holder9);
                holder9.mStoryView.setOnClickListener(holder9);
                holder9.mPlay.setOnClickListener(holder9);

                holder9.mUserName.setText(holder9.mHomeData.str1);
                if (holder9.mHomeData.iconUrl == null || holder9.mHomeData.iconUrl.length() == 0) {
                    holder9.mUserIcon.setImageResource(R.drawable.home_common_default_icon);
                } else {
                    ImageLoader.getInstance().displayImage(holder9.mHomeData.iconUrl, holder9.mUserIcon, R.drawable.home_common_default_icon);
                }
                // A strCount of "90" becomes 90000 ms. A missing or non-numeric value leaves 0,
                // which gives an empty description.
                long timeInterval = 0;
                try {
                    timeInterval = Long.parseLong(holder9.mHomeData.strCount);
                    timeInterval = timeInterval * 1000;
                } catch (Exception e) {
                }

                if (timeInterval > 0) {
                    holder9.mUserDesc.setText(TimeUtil.getTimeIntervalString(timeInterval));
                } else {
                    holder9.mUserDesc.setText("");
                }
                holder9.mStoryName.setText(holder9.mHomeData.str2);
                if (holder9.mHomeData.str3 == null || holder9.mHomeData.str3.length() == 0) {
                    holder9.mStoryIcon.setImageResource(R.drawable.home_common_default_icon);
                } else {
                    ImageLoader.getInstance().displayImage(holder9.mHomeData.str3, holder9.mStoryIcon, R.drawable.home_common_default_icon);
                }
                // The control is checked and its background disabled while this row's subId and
                // mode type match the playing story.
                if (isCurStory(mPlayingStory, holder9.mHomeData.subId, holder9.mHomeData.modeType)) {
                    holder9.mPlay.setChecked(true);
                    holder9.mPlayBg.setEnabled(false);
                } else {
                    holder9.mPlay.setChecked(false);
                    holder9.mPlayBg.setEnabled(true);
                }
                break;
            }
            case VIEW_TYPE_BLOCK_1:
            case VIEW_TYPE_BLOCK_2: {
                // Both block types share this binding, with HomeChildBlockAdapter as the expected
                // child adapter.
                BlockViewHolder holder4 = (BlockViewHolder) convertView.getTag();
                holder4.mData = itemData;
                holder4.mType = getItemViewType(position);
                holder4.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder4.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder4.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter4 = holder4.rankList.getAdapter();
                    if (adapter4 != null) {
                        if (adapter4 instanceof HomeChildBlockAdapter) {
                            HomeChildBlockAdapter tempAdapter = (HomeChildBlockAdapter) adapter4;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_BLOCK_NEW: {
                // Regroups the flat block list into pages of five, so 12 blocks give pages of 5, 5
                // and 2. The list being filled is the tag created with the pager, and notifying
                // the adapter fires the observer that sizes the indicator.
                ViewPager viewPager = (ViewPager) convertView.findViewById(R.id.viewpager);
                ArrayList<HomeBlocks> mList = (ArrayList<HomeBlocks>) convertView.getTag();
                if (getItem(position) != null && getItem(position).mData != null) {
                    mList.clear();
                    ArrayList<HomeBlock> blockList = (ArrayList<HomeBlock>) getItem(position).mData;
                    // This first HomeBlocks is replaced at i = 0 before anything is added to it,
                    // since 0 % 5 == 0.
                    HomeBlocks data = new HomeBlocks();
                    for (int i = 0; i < blockList.size(); i++) {
                        if (i % 5 == 0) {
                            data = new HomeBlocks();
                            data.homeBlocks = new ArrayList<HomeBlock>();
                            mList.add(data);
                        }
                        data.homeBlocks.add(blockList.get(i));
                    }

                    HomeCategoryAdapter adapter = (HomeCategoryAdapter) viewPager.getAdapter();
                    if (adapter != null) {
                        // The module index is the section's position in the source list, not the
                        // row position.
                        adapter.setModuleId(itemData.mItem.id);
                        adapter.setModuleIndex(mDataList.indexOf(itemData.mItem));
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case VIEW_TYPE_BLOCK_SMALL: {
                // Fills up to five slots from this row's blocks. Slots past the row's size are
                // hidden, and their listeners are removed.
                SmallBlockViewHolder smallBlockViewHolder = (SmallBlockViewHolder) convertView.getTag();
                smallBlockViewHolder.mData = itemData;
                HomeItem homeItem = itemData.mItem;
                ArrayList<HomeBlock> homeBlockList = null;
                if (itemData.mData != null) {
                    homeBlockList = (ArrayList<HomeBlock>) itemData.mData;
                }

                // Three blocks fill slots 1 to 3. The size > 3 branch then hides slots 4 and 5,
                // and the size > 4 branch hides slot 5 again.
                if (homeItem != null && homeBlockList != null) {
                    int size = homeBlockList.size();
                    if (size > 0) {
                        smallBlockViewHolder.mHomeBlock1 = homeBlockList.get(0);
                        smallBlockViewHolder.mButton1.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mTitle1.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mButton1.setOnClickListener(smallBlockViewHolder);
                        smallBlockViewHolder.mTitle1.setText(smallBlockViewHolder.mHomeBlock1.title);

                        // The point appears only for the block with this fixed title while the
                        // preference flag is still false. The click handler sets the flag and
                        // hides the point.
                        if (smallBlockViewHolder.mHomeBlock1.title.equals("兴趣部落") && !SharedPreferencesUtil.getBoolean("key_xingqubuluo", false)) {
                            smallBlockViewHolder.mImgPoint1.setVisibility(View.VISIBLE);
                        }

                        ImageUtil.loadGifImage(smallBlockViewHolder.mButton1, smallBlockViewHolder.mHomeBlock1.iconUrl, R.drawable.local_default_story_icon);
                    } else {
                        // An empty block list hides all five slots and drops their listeners.
                        smallBlockViewHolder.mTitle1.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton1.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton1.setOnClickListener(null);
                        smallBlockViewHolder.mTitle2.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton2.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton2.setOnClickListener(null);
                        smallBlockViewHolder.mTitle3.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton3.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton3.setOnClickListener(null);
                        smallBlockViewHolder.mTitle4.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton4.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton4.setOnClickListener(null);
                        smallBlockViewHolder.mTitle5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setOnClickListener(null);
                    }

                    // Every filled slot makes both its button and its title visible again, so a
                    // row recycled from one with fewer blocks shows all its titles.
                    if (size > 1) {
                        smallBlockViewHolder.mHomeBlock2 = homeBlockList.get(1);
                        smallBlockViewHolder.mButton2.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mTitle2.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mButton2.setOnClickListener(smallBlockViewHolder);
                        smallBlockViewHolder.mTitle2.setText(smallBlockViewHolder.mHomeBlock2.title);
                        if (smallBlockViewHolder.mHomeBlock2.title.equals("兴趣部落") && !SharedPreferencesUtil.getBoolean("key_xingqubuluo", false)) {
                            smallBlockViewHolder.mImgPoint2.setVisibility(View.VISIBLE);
                        }
                        ImageUtil.loadGifImage(smallBlockViewHolder.mButton2, smallBlockViewHolder.mHomeBlock2.iconUrl, R.drawable.local_default_story_icon);
                    } else {
                        smallBlockViewHolder.mTitle2.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton2.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton2.setOnClickListener(null);
                        smallBlockViewHolder.mTitle3.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton3.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton3.setOnClickListener(null);
                        smallBlockViewHolder.mTitle4.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton4.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton4.setOnClickListener(null);
                        smallBlockViewHolder.mTitle5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setOnClickListener(null);
                    }

                    if (size > 2) {
                        smallBlockViewHolder.mHomeBlock3 = homeBlockList.get(2);
                        smallBlockViewHolder.mButton3.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mTitle3.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mButton3.setOnClickListener(smallBlockViewHolder);
                        smallBlockViewHolder.mTitle3.setText(smallBlockViewHolder.mHomeBlock3.title);
                        if (smallBlockViewHolder.mHomeBlock3.title.equals("兴趣部落") && !SharedPreferencesUtil.getBoolean("key_xingqubuluo", false)) {
                            smallBlockViewHolder.mImgPoint3.setVisibility(View.VISIBLE);
                        }
                        ImageUtil.loadGifImage(smallBlockViewHolder.mButton3, smallBlockViewHolder.mHomeBlock3.iconUrl, R.drawable.local_default_story_icon);
                    } else {
                        smallBlockViewHolder.mTitle3.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton3.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton3.setOnClickListener(null);
                        smallBlockViewHolder.mTitle4.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton4.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton4.setOnClickListener(null);
                        smallBlockViewHolder.mTitle5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setOnClickListener(null);
                    }

                    if (size > 3) {
                        smallBlockViewHolder.mHomeBlock4 = homeBlockList.get(3);
                        smallBlockViewHolder.mButton4.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mTitle4.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mButton4.setOnClickListener(smallBlockViewHolder);
                        smallBlockViewHolder.mTitle4.setText(smallBlockViewHolder.mHomeBlock4.title);
                        if (smallBlockViewHolder.mHomeBlock4.title.equals("兴趣部落") && !SharedPreferencesUtil.getBoolean("key_xingqubuluo", false)) {
                            smallBlockViewHolder.mImgPoint4.setVisibility(View.VISIBLE);
                        }
                        ImageUtil.loadGifImage(smallBlockViewHolder.mButton4, smallBlockViewHolder.mHomeBlock4.iconUrl, R.drawable.local_default_story_icon);
                    } else {
                        smallBlockViewHolder.mTitle4.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton4.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton4.setOnClickListener(null);
                        smallBlockViewHolder.mTitle5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setOnClickListener(null);
                    }

                    if (size > 4) {
                        smallBlockViewHolder.mHomeBlock5 = homeBlockList.get(4);
                        smallBlockViewHolder.mButton5.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mTitle5.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mButton5.setOnClickListener(smallBlockViewHolder);
                        smallBlockViewHolder.mTitle5.setText(smallBlockViewHolder.mHomeBlock5.title);
                        if (smallBlockViewHolder.mHomeBlock5.title.equals("兴趣部落") && !SharedPreferencesUtil.getBoolean("key_xingqubuluo", false)) {
                            smallBlockViewHolder.mImgPoint5.setVisibility(View.VISIBLE);
                        }
                        ImageUtil.loadGifImage(smallBlockViewHolder.mButton5, smallBlockViewHolder.mHomeBlock5.iconUrl, R.drawable.local_default_story_icon);
                    } else {
                        smallBlockViewHolder.mTitle5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setVisibility(View.INVISIBLE);
                        smallBlockViewHolder.mButton5.setOnClickListener(null);
                    }
                }
                break;
            }
            case VIEW_TYPE_CYCLE_BLOCK: {
                // Cycle rows use the same scroll-and-setData pattern with
                // HomeChildCycleBlockAdapter.
                CycleBlockViewHolder holder52 = (CycleBlockViewHolder) convertView.getTag();
                holder52.mData = itemData;
                holder52.mType = getItemViewType(position);
                holder52.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder52.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder52.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter5 = holder52.rankList.getAdapter();
                    if (adapter5 != null) {
                        if (adapter5 instanceof HomeChildCycleBlockAdapter) {
                            HomeChildCycleBlockAdapter tempAdapter = (HomeChildCycleBlockAdapter) adapter5;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }

            case VIEW_TYPE_BABY_ACTIVITY: {
                // Single activity card. A new holder is made on every bind, because this type gets
                // no holder at creation. The relation becomes the view's tag for
                // AlbumBigPicHolder.onClick.
                AlbumBigPicHolder holder6 = new AlbumBigPicHolder();
                holder6.mData = itemData;
                holder6.mType = getItemViewType(position);

                final HomeItemRelation data10 = (HomeItemRelation) itemData.mData;
                convertView.setTag(data10);
                GifImageView icon10 = (GifImageView) convertView.findViewById(R.id.icon);
                TextView title10 = (TextView) convertView.findViewById(R.id.title);
                TextView desc10 = (TextView) convertView.findViewById(R.id.desc);
                TextView number10 = (TextView) convertView.findViewById(R.id.number);
                View relativeNum10 = convertView.findViewById(R.id.relative_num);
                View charge10 = convertView.findViewById(R.id.charge);
                View subject10 = convertView.findViewById(R.id.subject);
                TextView subjectName = (TextView) convertView.findViewById(R.id.subject_name);

                // The count area is hidden, and the subject badge is shown with a fixed label.
                relativeNum10.setVisibility(View.GONE);

                if (data10.iconUrl == null || data10.iconUrl.length() == 0) {
                    icon10.setImageResource(R.drawable.album_story_default_bg);
                } else {
                    // A non-empty str5 selects the animated load with both URLs. Otherwise the
                    // icon URL is loaded as a GIF-capable image.
                    if (TextUtils.isEmpty(data10.str5)) {
                        ImageUtil.loadGifImage(icon10, data10.iconUrl, R.drawable.album_story_default_bg);
                    } else {
                        ImageUtil.loadImageAnimation(icon10, data10.iconUrl, data10.str5, R.drawable.album_story_default_bg);
                    }
                }

                title10.setText(data10.str1);
                desc10.setText(data10.str2);

                charge10.setVisibility(View.GONE);
                subject10.setVisibility(View.VISIBLE);

                subjectName.setText("活动");
                // The whole card is the click target. The holder reports with position 0 because
                // this payload is not a list.
                convertView.setOnClickListener(holder6);
                break;
            }

            case VIEW_TYPE_SINGEL: {
                // Single-album card that shows only the first relation. parseHomeItem adds this
                // row only for a non-empty list, so get(0) always has an element.
                ArrayList<HomeItemRelation> dataList4 = (ArrayList<HomeItemRelation>) itemData.mData;
                AlbumBigPicHolder holder7 = new AlbumBigPicHolder();
                holder7.mData = itemData;
                holder7.mType = getItemViewType(position);

                final HomeItemRelation data4 = dataList4.get(0);
                convertView.setTag(data4);
                GifImageView icon4 = (GifImageView) convertView.findViewById(R.id.icon);
                TextView title4 = (TextView) convertView.findViewById(R.id.title);
                TextView desc4 = (TextView) convertView.findViewById(R.id.desc);
                TextView number4 = (TextView) convertView.findViewById(R.id.number);
                View charge4 = convertView.findViewById(R.id.charge);
                ImageView yinpin = (ImageView) convertView.findViewById(R.id.yinpin);
                title4.setText(data4.str1);
                desc4.setText(data4.str2);
                // Looks up the local album by dataId and mode type to fill the count, the paid
                // corner and the audio or video icon. Without a local album, those views keep
                // their previous contents.
                final Album album = AlbumSql.getInstance().findById(data4.dataId, data4.modeType);
                if (data4.iconUrl == null || data4.iconUrl.length() == 0) {
                    icon4.setImageResource(R.drawable.album_story_default_bg);
                } else {
                    // Picks the image: an icon URL ending in .jpg or .gif is used directly, then
                    // the album's picture, then the default.
                    if (data4.iconUrl.endsWith(".jpg") || data4.iconUrl.endsWith(".gif")) {
                        ImageUtil.loadGifImage(icon4, data4.iconUrl, R.drawable.album_story_default_bg);
                    } else if (album != null && album.getAlbumPicUrl() != null) {
                        ImageUtil.loadGifImage(icon4, album.getAlbumPicUrl(), R.drawable.album_story_default_bg);
                    } else {
                        icon4.setImageResource(R.drawable.album_story_default_bg);
                    }
                }
                // A second pass on the same icon with the same inputs. It checks str5 first, so an
                // animated image is requested when one is given.
                if (data4.iconUrl == null || data4.iconUrl.length() == 0) {
                    icon4.setImageResource(R.drawable.album_story_default_bg);
                } else {
                    if (!TextUtils.isEmpty(data4.str5)) {
                        ImageUtil.loadImageAnimation(icon4, data4.iconUrl, data4.str5, R.drawable.album_story_default_bg);
                    } else if (data4.iconUrl.endsWith(".jpg") || data4.iconUrl.endsWith(".gif")) {
                        ImageUtil.loadGifImage(icon4, data4.iconUrl, R.drawable.album_story_default_bg);
                    } else if (album != null && album.getAlbumPicUrl() != null) {
                        ImageUtil.loadGifImage(icon4, album.getAlbumPicUrl(), R.drawable.album_story_default_bg);
                    } else {
                        icon4.setImageResource(R.drawable.album_story_default_bg);
                    }
                }
                if (album != null) {
                    number4.setText(album.storyCount + "个");
                    // isVip is tested before isMoney, so an album that is both shows the
                    // icon_one_angle3 corner.
                    if (album.isVip) {
                        charge4.setVisibility(View.VISIBLE);
                        charge4.setBackgroundResource(R.drawable.icon_one_angle3);
                    } else if (album.isMoney()) {
                        charge4.setVisibility(View.VISIBLE);
                        charge4.setBackgroundResource(R.drawable.icon_one_angle1);
                    } else {
                        charge4.setVisibility(View.GONE);
                    }
                    if (album.isAudio()) {
                        yinpin.setImageResource(R.drawable.yinpin);
                    } else {
                        yinpin.setImageResource(R.drawable.shipin);
                    }
                }
                convertView.setOnClickListener(holder7);

                break;
            }

            case VIEW_TYPE_SINGEL_SUBJECT: {
                // Subject card. It is built like the activity card but from the first relation of
                // a list, and it leaves the subject badge's label unchanged.
                ArrayList<HomeItemRelation> dataList28 = (ArrayList<HomeItemRelation>) itemData.mData;
                AlbumBigPicHolder holder28 = new AlbumBigPicHolder();
                holder28.mData = itemData;
                holder28.mType = getItemViewType(position);

                final HomeItemRelation data28 = dataList28.get(0);
                convertView.setTag(data28);
                GifImageView icon28 = (GifImageView) convertView.findViewById(R.id.icon);
                TextView title28 = (TextView) convertView.findViewById(R.id.title);
                TextView desc28 = (TextView) convertView.findViewById(R.id.desc);
                TextView number28 = (TextView) convertView.findViewById(R.id.number);
                View relativeNum28 = convertView.findViewById(R.id.relative_num);
                View charge28 = convertView.findViewById(R.id.charge);
                View subject28 = convertView.findViewById(R.id.subject);

                relativeNum28.setVisibility(View.GONE);

                if (data28.iconUrl == null || data28.iconUrl.length() == 0) {
                    icon28.setImageResource(R.drawable.album_story_default_bg);
                } else {
                    if (TextUtils.isEmpty(data28.str5)) {
                        ImageUtil.loadGifImage(icon28, data28.iconUrl, R.drawable.album_story_default_bg);
                    } else {
                        ImageUtil.loadImageAnimation(icon28, data28.iconUrl, data28.str5, R.drawable.album_story_default_bg);
                    }
                }

                title28.setText(data28.str1);
                desc28.setText(data28.str2);

                charge28.setVisibility(View.GONE);
                subject28.setVisibility(View.VISIBLE);

                // AlbumBigPicHolder sends type 27 sections to SubjectDetailFragment, using the
                // relation id and str1.
                convertView.setOnClickListener(holder28);
                break;
            }

            case VIEW_TYPE_BIGPIC: {
                // Double-picture grid. Rows of two are inflated fresh on every bind. All slots
                // start INVISIBLE, and slots are shown only up to the data size, so an odd count
                // leaves the last slot blank.
                AlbumBigPicHolder holder20 = new AlbumBigPicHolder();
                holder20.mData = itemData;
                holder20.mType = getItemViewType(position);

                ArrayList<View> viewLists = new ArrayList<View>();
                LinearLayout layout2 = (LinearLayout) convertView;
                layout2.removeAllViews();

                ArrayList<HomeItemRelation> dataList3 = (ArrayList<HomeItemRelation>) mHomeItemDatas.get(position).mData;
                // two items per row, rounded up
                int count2 = new BigDecimal(dataList3.size() / 2f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                for (int i = 0; i < count2; i++) {
                    View tempView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_double_pic_item, null);
                    // The first row gets no top padding and later rows get 14dp. Every row's left
                    // padding shrinks by 2px.
                    if (i == 0) {
                        tempView.setPadding(tempView.getPaddingLeft() - 2, 0, tempView.getPaddingRight(), 0);
                    } else {
                        tempView.setPadding(tempView.getPaddingLeft() - 2, ScreenUtil.dp2px(mActivity, 14), tempView.getPaddingRight(), 0);
                    }
                    View double1 = tempView.findViewById(R.id.item1);
                    View double2 = tempView.findViewById(R.id.item2);
                    viewLists.add(double1);
                    viewLists.add(double2);
                    layout2.addView(tempView);
                }
                layout2.setTag(viewLists);

                ArrayList<HomeItemRelation> dataList2 = (ArrayList<HomeItemRelation>) itemData.mData;
                for (int i = 0; i < viewLists.size(); i++) {
                    final View view = viewLists.get(i);
                    view.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < dataList2.size() && i < viewLists.size(); i++) {
                    final HomeItemRelation data = dataList2.get(i);
                    final View view = viewLists.get(i);
                    view.setVisibility(View.VISIBLE);
                    // AlbumBigPicHolder.onClick reads back the relation stored on each slot.
                    view.setTag(data);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView desc = (TextView) view.findViewById(R.id.desc);
                    TextView number = (TextView) view.findViewById(R.id.number);
                    View charge = view.findViewById(R.id.charge);
                    ImageView yinpin2 = (ImageView) view.findViewById(R.id.yinpin);
                    ImageLoader.getInstance().displayImage(data.iconUrl, icon, R.drawable.local_default_story_icon);
                    title.setText(data.str1);
                    desc.setText(data.str2);
                    // Album details come from the local database. Without a match, the count,
                    // corner and media icon keep their inflated defaults.
                    Album album_ = AlbumSql.getInstance().findById(data.dataId, data.modeType);
                    if (album_ != null) {
                        number.setText(album_.storyCount + "个");
                        if (album_.isVip) {
                            charge.setVisibility(View.VISIBLE);
                            charge.setBackgroundResource(R.drawable.icon_one_angle3);
                        } else if (album_.isMoney()) {
                            charge.setVisibility(View.VISIBLE);
                            charge.setBackgroundResource(R.drawable.icon_one_angle1);
                        } else {
                            charge.setVisibility(View.GONE);
                        }
                        if (album_.isAudio()) {
                            yinpin2.setImageResource(R.drawable.yinpin);
                        } else {
                            yinpin2.setImageResource(R.drawable.shipin);
                        }
                    }
                    view.setOnClickListener(holder20);
                }
                break;
            }

            case VIEW_TYPE_IP: {
                // IP rows use the same scroll-and-setData pattern with HomeChildIPAdapter.
                BlockViewHolder holder21 = (BlockViewHolder) convertView.getTag();
                holder21.mData = itemData;
                holder21.mType = getItemViewType(position);
                holder21.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder21.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder21.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter5 = holder21.rankList.getAdapter();
                    if (adapter5 != null) {
                        if (adapter5 instanceof HomeChildIPAdapter) {
                            HomeChildIPAdapter tempAdapter = (HomeChildIPAdapter) adapter5;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_DOUBLE_STORY: {
                // Double story grid. It is built like the picture grid, but each slot also gets a
                // play control whose checked state follows isCurStory.
                StoryBigPicHolder holder8 = new StoryBigPicHolder();
                holder8.mData = itemData;
                holder8.mType = getItemViewType(position);

                ArrayList<View> viewList = new ArrayList<View>();
                LinearLayout layout = (LinearLayout) convertView;
                layout.removeAllViews();

                ArrayList<HomeItemRelation> dataList8 = (ArrayList<HomeItemRelation>) mHomeItemDatas.get(position).mData;
                // two items per row, rounded up
                int count8 = new BigDecimal(dataList8.size() / 2f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                for (int i = 0; i < count8; i++) {
                    View tempView = LayoutInflater.from(mActivity).inflate(R.layout.discover_double_story_item, null);
                    if (i == 0) {
                        tempView.setPadding(tempView.getPaddingLeft() - 2, 0, tempView.getPaddingRight(), 0);
                    } else {
                        tempView.setPadding(tempView.getPaddingLeft() - 2, ScreenUtil.dp2px(mActivity, 14), tempView.getPaddingRight(), 0);
                    }
                    View double1 = tempView.findViewById(R.id.item1);
                    View double2 = tempView.findViewById(R.id.item2);
                    viewList.add(double1);
                    viewList.add(double2);
                    layout.addView(tempView);
                }
                layout.setTag(viewList);

                ArrayList<HomeItemRelation> dataList81 = (ArrayList<HomeItemRelation>) itemData.mData;
                for (int i = 0; i < viewList.size(); i++) {
                    final View view = viewList.get(i);
                    view.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < dataList81.size() && i < viewList.size(); i++) {
                    final HomeItemRelation data = dataList81.get(i);
                    final View view = viewList.get(i);
                    view.setVisibility(View.VISIBLE);
                    view.setTag(data);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView desc = (TextView) view.findViewById(R.id.desc);
                    TextView number6 = (TextView) view.findViewById(R.id.number);
                    View layout_number = view.findViewById(R.id.layout_number);
                    // The count area is hidden for stories.
                    layout_number.setVisibility(View.GONE);
                    KPCheckBox play = new KPCheckBox(view.findViewById(R.id.play_btn));
                    View play_bg = view.findViewById(R.id.play_bg);
                    play.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
                    ImageLoader.getInstance().displayImage(data.iconUrl, icon, R.drawable.local_default_story_icon);
                    title.setText(data.str1);
                    desc.setText(data.str2);
                    desc.setVisibility(View.VISIBLE);
                    StorySql.getInstance().findStoryById(data.dataId);

                    if (isCurStory(mPlayingStory, data.dataId, data.modeType)) {
                        play.setChecked(true);
                        play_bg.setEnabled(false);
                    } else {
                        play.setChecked(false);
                        play_bg.setEnabled(true);
                    }

                    // The play control and the slot both carry the relation as their tag.
                    // StoryBigPicHolder tells them apart by the play_btn view id.
                    play.setOnClickListener(holder8);
                    play.setTag(data);
                    view.setOnClickListener(holder8);
                }
                break;
            }

            case VIEW_TYPE_HOST: {
                // Host rows use the same scroll-and-setData pattern with HomeChildHostAdapter.
                HostViewHolder hostViewHolder = (HostViewHolder) convertView.getTag();
                hostViewHolder.mData = itemData;
                hostViewHolder.mType = getItemViewType(position);
                hostViewHolder.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(hostViewHolder.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(hostViewHolder.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter = hostViewHolder.rankList.getAdapter();
                    if (adapter != null) {
                        if (adapter instanceof HomeChildHostAdapter) {
                            HomeChildHostAdapter tempAdapter = (HomeChildHostAdapter) adapter;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_BOOK_STORY: {
                // Book story rows use the same pattern with HomeChildBookAdapter. Their taps go
                // through BookDetailViewHolder.
                BookDetailViewHolder holder7 = (BookDetailViewHolder) convertView.getTag();
                holder7.mData = itemData;
                holder7.mType = getItemViewType(position);
                holder7.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder7.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder7.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter5 = holder7.rankList.getAdapter();
                    if (adapter5 != null) {
                        if (adapter5 instanceof HomeChildBookAdapter) {
                            HomeChildBookAdapter tempAdapter = (HomeChildBookAdapter) adapter5;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_MALL_HOT_SALE: {
                // Mall rows use the same pattern with HomeChildMallHotSaleAdapter and
                // AlbumViewHolder.
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) convertView.getTag();
                albumViewHolder.mData = itemData;
                albumViewHolder.mType = getItemViewType(position);
                albumViewHolder.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(albumViewHolder.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(albumViewHolder.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter5 = albumViewHolder.rankList.getAdapter();
                    if (adapter5 != null) {
                        if (adapter5 instanceof HomeChildMallHotSaleAdapter) {
                            HomeChildMallHotSaleAdapter tempAdapter = (HomeChildMallHotSaleAdapter) adapter5;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_ALBUM: {
                // Album rows use the same pattern with HomeChildAlbumAdapter.
                AlbumViewHolder albumViewHolder1 = (AlbumViewHolder) convertView.getTag();
                albumViewHolder1.mData = itemData;
                albumViewHolder1.mType = getItemViewType(position);
                albumViewHolder1.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(albumViewHolder1.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(albumViewHolder1.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter7 = albumViewHolder1.rankList.getAdapter();
                    if (adapter7 != null) {
                        if (adapter7 instanceof HomeChildAlbumAdapter) {
                            HomeChildAlbumAdapter tempAdapter = (HomeChildAlbumAdapter) adapter7;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }

            case VIEW_TYPE_PARENT_APP: {
                // Parent-app rows use the same pattern with HomeChildParentAppAdapter.
                ParentAppViewHolder holder13 = (ParentAppViewHolder) convertView.getTag();
                holder13.mData = itemData;
                holder13.mType = getItemViewType(position);
                holder13.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder13.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder13.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter13 = holder13.rankList.getAdapter();
                    if (adapter13 != null) {
                        if (adapter13 instanceof HomeChildParentAppAdapter) {
                            HomeChildParentAppAdapter tempAdapter = (HomeChildParentAppAdapter) adapter13;
                            tempAdapter.setData(itemData);
                            // After setData, this list is also put at scrollX 0 through
                            // View.setScrollX. That runs after the saved-offset restore above.
                            holder13.rankList.setScrollX(0);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_BABY_SHOW_RECOMMENDSTORY: {
                // Baby-show rows use the same pattern with HomeChildBabyShowRecommendStoryAdapter.
                AlbumViewHolder albumViewHolder11 = (AlbumViewHolder) convertView.getTag();
                albumViewHolder11.mData = itemData;
                albumViewHolder11.mType = getItemViewType(position);
                albumViewHolder11.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(albumViewHolder11.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(albumViewHolder11.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter7 = albumViewHolder11.rankList.getAdapter();
                    if (adapter7 != null) {
                        if (adapter7 instanceof HomeChildBabyShowRecommendStoryAdapter) {
                            HomeChildBabyShowRecommendStoryAdapter tempAdapter = (HomeChildBabyShowRecommendStoryAdapter) adapter7;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_BIGSHOT_RADIO_HOST: {
                // Shows three relations at a time. When the view now holds a different HomeItem,
                // the rotation restarts from the first relation.
                BigShotViewHolder holder14 = (BigShotViewHolder) convertView.getTag();
                if (holder14.mData == null || holder14.mData.mItem != itemData.mItem) {
                    holder14.firstIndex = -1;
                }
                holder14.mData = itemData;
                holder14.mType = getItemViewType(position);

                ArrayList<View> views = new ArrayList<View>();
                views.add(convertView.findViewById(R.id.item1));
                views.add(convertView.findViewById(R.id.item2));
                views.add(convertView.findViewById(R.id.item3));
                View change14 = convertView.findViewById(R.id.change);

                change14.setOnClickListener(holder14);

                // getCurrentItems runs the first rotation on demand, so a fresh holder shows
                // relations 0, 1 and 2.
                ArrayList<HomeItemRelation> datas14 = holder14.getCurrentItems();
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    view.setTag(i);
                    view.setOnClickListener(holder14);
                    if (i == 0) {
                        View relative = view.findViewById(R.id.relative);
                        // Only the first of the three items gets a 14dp bottom margin.
                        setMargins(relative, 0, 0, 0, ScreenUtil.dp2px(mActivity, 14));
                    }
                    ImageView img_icon = (ImageView) view.findViewById(R.id.item_icon);
                    TextView text_title = (TextView) view.findViewById(R.id.item_title);
                    TextView text_desc = (TextView) view.findViewById(R.id.item_desc);
                    TextView text_update = (TextView) view.findViewById(R.id.item_update);
                    TextView text_story = (TextView) view.findViewById(R.id.item_new_story);
                    TextView text_buy = (TextView) view.findViewById(R.id.item_price);
                    text_buy.setVisibility(View.GONE);
                    // change() always adds three items and wraps past the end, so each slot is
                    // filled.
                    if (datas14.size() > i) {
                        HomeItemRelation imageData = datas14.get(i);
                        ImageLoader.getInstance().displayImage(imageData.str3, img_icon, R.drawable.home_common_default_icon);
                        text_title.setText(imageData.str1);
                        text_desc.setText(imageData.str2);
                        text_story.setText(imageData.str5);
                        text_update.setText(TimeUtil.getSinceTimeString(imageData.uStamp));
                    }
                }
                break;
            }
            case VIEW_TYPE_BOOK_ALBUM: {
                // Book album rows use the same pattern with HomeChildBookAdapter in its album
                // mode.
                AlbumViewHolder albumViewHolder10 = (AlbumViewHolder) convertView.getTag();
                albumViewHolder10.mData = itemData;
                albumViewHolder10.mType = getItemViewType(position);
                albumViewHolder10.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(albumViewHolder10.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(albumViewHolder10.rankList, 0);
                }
                if (itemData.mData != null) {
                    android.widget.ListAdapter adapter4 = albumViewHolder10.rankList.getAdapter();
                    if (adapter4 != null) {
                        if (adapter4 instanceof HomeChildBookAdapter) {
                            HomeChildBookAdapter tempAdapter = (HomeChildBookAdapter) adapter4;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case VIEW_TYPE_ADVERT: {
                // The image is reloaded from the section's icon on every bind, with
                // course_default_icon as the placeholder.
                AdvertViewHolder avh = (AdvertViewHolder) convertView.getTag();
                avh.mData = itemData;
                avh.iv = (GifImageView) convertView.findViewById(R.id.iv_advit);
                ImageUtil.loadGifImage(avh.iv, avh.mData.mItem.icon, R.drawable.course_default_icon);
                break;
            }
            case VIEW_TYPE_AD_GDT: {
                // Moves the loaded ad view into this row's container. Before onADLoaded, or after
                // destroy, the field is null.
                ViewGroup mADContainer = (ViewGroup) convertView.findViewById(R.id.ad_container);
                ADHolder.setToContainer(mADContainer, nativeExpressADView);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Null lists are ignored. Otherwise the offset is applied through
     * HorizontalListView.scrollTo_direct.
     */
    private void resetScrollX(HorizontalListView list_, int x) {
        if (list_ == null) {
            return;
        }
        list_.scrollTo_direct(x);
    }

    /**
     * Reports a tap on a section by its id, its index in the source list and the tapped position
     * inside it. indexOf gives -1 for a section that is no longer in the list.
     */
    private void reportWSDClick(HomeItem homeItem, int innerPosition) {
        if (homeItem != null) {
            int moduleIndex = mDataList.indexOf(homeItem);
            WSDReport.onModuleClick(ReportModule.HOME, homeItem.id, moduleIndex, innerPosition);
        }
    }

    /**
     * Same report, reached through a row. A null row or a null section skips reporting.
     */
    private void reportWSDClick(HomeItemData homeItemData, int innerPosition) {
        if (homeItemData != null && homeItemData.mItem != null) {
            int moduleIndex = mDataList.indexOf(homeItemData.mItem);
            WSDReport.onModuleClick(ReportModule.HOME, homeItemData.mItem.id, moduleIndex, innerPosition);
        }
    }

    /**
     * Passes a fixed label in place of an inner position for the more entry.
     */
    private void reportWSDClickMore(HomeItem homeItem) {
        if (homeItem != null) {
            int moduleIndex = mDataList.indexOf(homeItem);
            WSDReport.onModuleClick(ReportModule.HOME, homeItem.id, moduleIndex, "更多");
        }
    }

    /**
     * Payload of DIVIDER_FIRST rows: a pixel height read from item_desc_line_space and a color
     * resource id. configValue has no case for that type.
     */
    private static class HomeItemDivider{
        public int mHeight;
        public int mColor;

        public HomeItemDivider(int iHeight, int iColorId){
            this.mHeight = iHeight;
            this.mColor = iColorId;
        }
    }

    // Turns the raw home items into the flat list of typed rows the adapter displays.
    private void parseHomeItem() {
        // Most section types share one shape. A DIVIDER_FIRST row comes first when lineOpen is 1.
        // Then, only if the section has sub items, a TITLE or UNTITLE row follows, chosen by
        // titleOpen, and one content row holds a copy of all sub items. A type 0 section with
        // lineOpen 1, titleOpen 1 and three sub items gives divider, title and one AUDIO_STORY
        // row. Types that match no branch add nothing.
        ArrayList<HomeItemData> iHomeItemDatas = mHomeItemDatas;
        iHomeItemDatas.clear();
        // An empty or missing source list leaves no rows, since the list was cleared just above.
        if (mDataList != null && mDataList.size() > 0) {
            ArrayList<HomeItem> iList = this.mDataList;
            int itemSize = iList.size();
            Resources iResources = mActivity.getResources();
            for (int i = 0; i < itemSize; i++) {
                HomeItem iItem = iList.get(i);
                int type = iItem.type;
                // The divider is added before the sub items are checked, so a section with
                // lineOpen 1 and no sub items still gives a lone divider.
                if (type == 29) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        // The content row holds a fresh list copy, so its payload no longer
                        // changes when the section's own list changes.
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DOUBLE_STORY, iItem, iSubList));
                    }
                } else if (type == 32) {
                    // Ad sections add a row without payload. The ad view itself is kept in
                    // nativeExpressADView.
                    iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_AD_GDT, iItem, null));
                } else if (type == 39) {
                    // The advert binds from the HomeItem, and this empty-string payload is never
                    // read.
                    iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_ADVERT, iItem, ""));
                } else if (type == 42) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        // Type 42 sections become IP rows. BlockViewHolder reports their taps
                        // under a separate event.
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_IP, iItem, iSubList));
                    }
                } else if (type == 1001) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    int iSubItemSize;
                    if (iItem.mSubItems != null && (iSubItemSize = iItem.mSubItems.size()) > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        // Copies the sub items one by one. The Story objects in them become the
                        // payload that CommonListViewHolder casts.
                        for (int j = 0; j < iSubItemSize; j++) {
                            iSubList.add(iItem.mSubItems.get(j));
                        }
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_MIX_STORY, iItem, iSubList));
                    }
                } else if (type == 0 || type == 7 || type == 9) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_AUDIO_STORY, iItem, iSubList));
                    }
                } else if (type == 1) {
                    // Video sections disappear entirely while the video switch is off. onResume
                    // re-parses when the switch changes.
                    boolean isOpen = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
                    if (isOpen) {
                        if (iItem.lineOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                    new HomeItemDivider(iResources.getDimensionPixelSize(
                                            R.dimen.item_desc_line_space),
                                            R.color.bg_home_divider_color)));
                        }
                        int iSubItemSize;
                        if (iItem.mSubItems != null && (iSubItemSize = iItem.mSubItems.size()) > 0) {
                            if (iItem.titleOpen == 1) {
                                iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                            } else {
                                iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                            }
                            ArrayList<Object> iSubList = new ArrayList<>();
                            for (int j = 0; j < iSubItemSize; j++) {
                                iSubList.add(iItem.mSubItems.get(j));
                            }
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_VIDEO_STORY, iItem, iSubList));
                        }
                    }
                } else if (type == 2 || type == 3 || type == 4 || type == 10) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_ALBUM, iItem, iSubList));
                    }
                } else if (type == 5) {
                    // Type 5 adds its divider only when sub items exist, and it never adds a
                    // header.
                    int iSubItemSize;
                    if (iItem.mSubItems != null && (iSubItemSize = iItem.mSubItems.size()) > 0) {
                        if (iItem.lineOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                    new HomeItemDivider(iResources.getDimensionPixelSize(
                                            R.dimen.item_desc_line_space),
                                            R.color.bg_home_divider_color)));
                        }
                        // Blocks linking to other apps are hidden on some distribution channels
                        ArrayList<HomeBlock> iBlockList = new ArrayList<>();
                        for (int k = 0; k < iSubItemSize; k++) {
                            HomeBlock iBlock = (HomeBlock) iItem.mSubItems.get(k);
                            // Any failure while reading the CHANNEL meta-data keeps the block,
                            // including when the value is absent.
                            if (iBlock.link != null && iBlock.link.endsWith("otherapp")) {
                                try {
                                    // 128 = PackageManager.GET_META_DATA
                                    String channel = mActivity.getPackageManager()
                                            .getApplicationInfo(mActivity.getPackageName(),
                                            128).metaData.get("CHANNEL").toString().trim();
                                    if (channel.equals("211003") || channel.equals("211022")) {
                                        continue;
                                    }
                                    if (channel.equals("211031")) {
                                        continue;
                                    }
                                } catch (Exception e) {}
                            }
                            iBlockList.add(iBlock);
                        }
                        // If every block was filtered out, no row is added.
                        if ((iSubItemSize = iBlockList.size()) > 0) {
                            ArrayList<Object> iSubList = new ArrayList<>();
                            for (int j = 0; j < iSubItemSize; j++) {
                                iSubList.add(iBlockList.get(j));
                            }
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_BLOCK_2, iItem, iSubList));
                        }
                    }
                } else if (type == 6) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_HOST, iItem, iSubList));
                    }
                } else if (type == 8) {
                    // One app row per sub item, with no divider or header.
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        for (Object o : iItem.mSubItems) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_APP, iItem, o));
                        }
                    }
                } else if (type == 12) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    int iTemp;
                    if (iItem.mSubItems != null && (iTemp = iItem.mSubItems.size()) > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        for (int j = 0; j < iTemp; j++) {
                            // Each followed host becomes its own row carrying a single relation.
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_ATTENTION_HOST,
                                    iItem, iItem.mSubItems.get(j)));
                        }
                    }
                    // The more row depends only on moreTitle, so it can appear even for a section
                    // with no sub items.
                    if (iItem.moreTitle != null && iItem.moreTitle.length() > 0) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_MORE, iItem, null));
                    }
                } else if (type == 13) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    int iTemp;
                    if (iItem.mSubItems != null && (iTemp = iItem.mSubItems.size()) > 0) {
                        // Split the sub items into rows of five
                        int lines = (int) Math.ceil((double) iTemp / 5.0);
                        // 12 sub items give 3 rows, holding indices 0 to 4, 5 to 9 and 10 to 11.
                        for (int l = 0; l < lines; l++) {
                            ArrayList<Object> iSubList = new ArrayList<>();
                            for (int c = l * 5; c < (l + 1) * 5 && c < iTemp; c++) {
                                iSubList.add(iItem.mSubItems.get(c));
                            }
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_BLOCK_SMALL, iItem, iSubList));
                        }
                    }
                } else if (type == 14) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_CYCLE_BLOCK, iItem, iSubList));
                    }
                } else if (type == 15) {
                    // Type 15 adds its divider only when sub items exist.
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.lineOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                    new HomeItemDivider(iResources.getDimensionPixelSize(
                                            R.dimen.item_desc_line_space),
                                            R.color.bg_home_divider_color)));
                        }
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_PARENT_APP, iItem, iSubList));
                    }
                } else if (type == 16) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    int iTemp;
                    if (iItem.mSubItems != null && (iTemp = iItem.mSubItems.size()) > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        for (int j = 0; j < iTemp; j++) {
                            // Each activity relation becomes its own card row.
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_BABY_ACTIVITY, iItem, iItem.mSubItems.get(j)));
                        }
                    }
                } else if (type == 17) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_BABY_SHOW_RECOMMENDSTORY, iItem, iSubList));
                    }
                } else if (type == 18) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        // Big-shot rows get the whole relation list. BigShotViewHolder shows three
                        // at a time from it.
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_BIGSHOT_RADIO_HOST, iItem, iSubList));
                    }
                } else if (type == 19) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_MALL_HOT_SALE, iItem, iSubList));
                    }
                } else if (type == 23) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        // Picture-grid rows get the whole relation list, which configValue lays
                        // out two per row.
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_BIGPIC, iItem, iSubList));
                    }
                } else if (type == 24) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        // Single-album rows keep the whole list, but configValue shows only the
                        // first relation.
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_SINGEL, iItem, iSubList));
                    }
                } else if (type == 25) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                            new HomeItemDivider(iResources.getDimensionPixelSize(
                                R.dimen.item_desc_line_space),
                                R.color.bg_home_divider_color)));
                    }
                    // The category grid gets no title or untitle header.
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_BLOCK_NEW, iItem, iSubList));
                    }
                } else if (type == 26) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_SMALL_TIPS, iItem, iSubList));
                    }
                } else if (type == 27) {
                    if (iItem.lineOpen == 1) {
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_DIVIDER_FIRST, iItem,
                                new HomeItemDivider(iResources.getDimensionPixelSize(
                                        R.dimen.item_desc_line_space),
                                        R.color.bg_home_divider_color)));
                    }
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<>();
                        iSubList.addAll(iItem.mSubItems);
                        iHomeItemDatas.add(new HomeItemData(VIEW_TYPE_SINGEL_SUBJECT, iItem, iSubList));
                    }
                }
            }
        }
    }

    /**
     * 首页不利用AbsListViewAdapter的数据机制 利用parseHomeItem()中新的数据机制
     */
    @Override
    public void notifyDataSetChanged() {
        // Every notify re-parses, so rows always reflect the current data list and video switch.
        // refreshPlayingStory and the download callbacks reach the list through different paths,
        // but only refreshPlayingStory skips this re-parse.
        parseHomeItem();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts flat rows, not sections.
        return mHomeItemDatas.size();
    }

    @Override
    public HomeItemData getItem(int position) {
        // Positions outside the list give null, which configValue treats as nothing to bind.
        if (position > -1 && position < mHomeItemDatas.size())
            return mHomeItemDatas.get(position);
        return null;
    }

    /**
     * 获取对应position在数据源中的位置
     *
     * @param position
     * @return
     */
    public int getIndexOfHomeItems(int position) {
        // A row for a section at index 3 of the source list returns 3, and so does every other row
        // built from that section.
        HomeItemData data = getItem(position);
        if (data != null && data.mItem != null && mDataList != null
                && !mDataList.isEmpty())
            return mDataList.indexOf(data.mItem);
        return -1;
    }

    /**
     * 当前是否在播放newItem的音频
     *
     * @param iPlayingStory
     * @param newId
     * @param newModeType
     * @return
     */
    private boolean isCurStory(Story iPlayingStory, long newId, int newModeType) {
        // Both the story id and the mode type must match. A null playing story never matches.
        return iPlayingStory != null && iPlayingStory.modeType == newModeType
                && iPlayingStory.storyId == newId;
    }

    /**
     * 更新播放状态并注册首页播放监听，视频开关变化时刷新列表
     */
    public void onResume() {
        // 更新播放状态
        refreshOnResume();
        // The listener is registered after the resume refresh, and onStop clears it.
        SmartBarController.getInstance().setHomePlayUIListener(mPlayUIListener);

        // A changed switch re-parses, which adds or drops the video rows.
        if (isVideoOn != VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            isVideoOn = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
            notifyDataSetChanged();
        }
    }

    public void onStop() {
        SmartBarController.getInstance().setHomePlayUIListener(null);
    }

    private void refreshPlayingStory(final Story iStory) {
        // On the main thread the redraw happens at once. Otherwise the story travels inside a
        // ThreadRunnable to the main handler. Either way only the superclass notify runs, so rows
        // are not re-parsed.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            mPlayingStory = iStory;
            HomeAdapter.super.notifyDataSetChanged();
        } else {
            ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iStory) {
                @Override
                public void run() {
                    if(getObj() != null) {
                        mPlayingStory = (Story) getObj()[0];
                        HomeAdapter.super.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Reads the focused audio client. A playing story client with a current item becomes
     * mPlayingStory, and anything else clears it. mActivity must be a BabyTingActivity, or the
     * cast throws.
     */
    private void refreshOnResume() {
        AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
                .getAudioWrapper();
        if (iWraper == null)
            return;

        AudioClient iClient = iWraper.getFocusClient();
        // CLIENT_KEY_STORY and isPlaying must both hold, so a paused story counts as nothing
        // playing.
        if (iClient != null && iClient.getType() == AudioClient.CLIENT_KEY_STORY
                && iClient.isPlaying() && iClient.getCurItem() != null) {
            refreshPlayingStory((Story) iClient.getCurItem());
            return;
        }

        refreshPlayingStory(null);
    }

    /**
     * 获取当前焦点播放端的类型，没有时返回1
     */
    private int getFucosType() {
        // Callers compare the result with 2 before they touch the current item of
        // StoryPlayController's client.
        AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
                .getAudioWrapper();
        if (iWraper == null)
            return 1;

        AudioClient iClient = iWraper.getFocusClient();
        if (iClient != null)
            return iClient.getType();
        return 1;
    }

    /**
     * 设置view的外边距（仅当其LayoutParams支持margin时）
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // The params are changed in place, so requestLayout is needed before the new margins
            // show.
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Holder and click handler for a row of up to five icon blocks. configValue fills mHomeBlock1
     * to mHomeBlock5, and onClick maps a view id back to one of them.
     */
    class SmallBlockViewHolder implements View.OnClickListener {

        public TextView mTitle1;
        public TextView mTitle2;
        public TextView mTitle3;
        public TextView mTitle4;
        public TextView mTitle5;
        public GifImageView mButton1;
        public GifImageView mButton2;
        public GifImageView mButton3;
        public GifImageView mButton4;
        public GifImageView mButton5;
        public ImageView mImgPoint1;
        public ImageView mImgPoint2;
        public ImageView mImgPoint3;
        public ImageView mImgPoint4;
        public ImageView mImgPoint5;
        public HomeBlock mHomeBlock1;
        public HomeBlock mHomeBlock2;
        public HomeBlock mHomeBlock3;
        public HomeBlock mHomeBlock4;
        public HomeBlock mHomeBlock5;
        private HomeItemData mData;

        /**
         * Shows an http image from the external cache file named by ImageLoader.getFileName,
         * downloading it first when the file is missing. A .gif file becomes a GifDrawable, with a
         * plain drawable if reading fails, and other files become a plain drawable. The download
         * callback posts to the main thread before touching the view.
         */
        public void loadImage(final GifImageView img, final String url) {
            // Null and non-http URLs are ignored.
            if (url == null || !url.startsWith("http"))
                return;
            ImageLoader imageloader = ImageLoader.getInstance();
            final File imageFile = new File(imageloader.getStrExternalImageCacheDir(), ImageLoader.getFileName(url));
            if (imageFile.exists()) {
                String fileName = imageFile.getAbsolutePath();
                GifDrawable gifDrawable = null;
                if (fileName.endsWith(".gif")) {
                    try {
                        gifDrawable = new GifDrawable(fileName);
                    } catch (IOException e) {
                        img.setImageDrawable(Drawable.createFromPath(fileName));
                        e.printStackTrace();
                    }
                } else {
                    img.setImageDrawable(Drawable.createFromPath(fileName));
                }

                if (gifDrawable != null) {
                    img.setImageDrawable(gifDrawable);
                }
            } else {
                imageloader.downloadImageFile(url, imageFile, new ImageTaskListener() {
                    @Override
                    public void onImageLoadComplete(ImageTask task) {
                        final String fileName = imageFile.getAbsolutePath();
                        ThreadManager.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                GifDrawable gifDrawable = null;
                                if (fileName.endsWith(".gif")) {
                                    try {
                                        gifDrawable = new GifDrawable(fileName);
                                    } catch (IOException e) {
                                        img.setImageDrawable(Drawable.createFromPath(fileName));
                                        e.printStackTrace();
                                    }
                                } else {
                                    img.setImageDrawable(Drawable.createFromPath(fileName));
                                }

                                if (gifDrawable != null) {
                                    img.setImageDrawable(gifDrawable);
                                }
                            }
                        });
                    }
                });
            }
        }

        // 1.儿歌 2.动画 3.故事 4.哄睡 5主播电台 6排行榜 7企鹅秀
        @Override
        public void onClick(final View v) {
            // The view id decides which block was tapped. An id outside gif1 to gif5 leaves
            // clickBlick null, and nothing else happens.
            HomeBlock clickBlick = null;
            switch (v.getId()) {
                case R.id.gif1:
                    clickBlick = mHomeBlock1;
                    // Tapping the block with this fixed title sets the flag that keeps its point
                    // hidden on later binds.
                    if (mHomeBlock1.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint1.setVisibility(View.GONE);
                    }
                    break;
                case R.id.gif2:
                    clickBlick = mHomeBlock2;
                    if (mHomeBlock2.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint2.setVisibility(View.GONE);
                    }
                    break;
                case R.id.gif3:
                    clickBlick = mHomeBlock3;
                    if (mHomeBlock3.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint3.setVisibility(View.GONE);
                    }
                    break;
                case R.id.gif4:
                    clickBlick = mHomeBlock4;
                    if (mHomeBlock4.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint4.setVisibility(View.GONE);
                    }
                    break;
                case R.id.gif5:
                    clickBlick = mHomeBlock5;
                    if (mHomeBlock5.title.equals("兴趣部落")) {
                        SharedPreferencesUtil.putBoolean("key_xingqubuluo", true);
                        mImgPoint5.setVisibility(View.GONE);
                    }
                    break;
            }
            if (clickBlick != null) {
                String preUmengEventID = "";
                // A block with a positive id sets the play module to id + 3000000, so id 12 gives
                // 3000012. The report uses the block's index in the section's full sub item list,
                // so the first block of the second five-block row reports 5.
                if (clickBlick.id > 0) {
                    KPOperationStatReport.setPlayModule((int) clickBlick.id + 3000000);
                    List<HomeBlock> dataList = mData.mItem.mSubItems;
                    reportWSDClick(mData, ((null != dataList) ? dataList.indexOf(clickBlick) : 0));
                }
                // The event id is chosen by exact title. Any other title keeps the empty string.
                if (clickBlick.title.equals("儿歌")) {
                    preUmengEventID = "home_hostbutton_song";
                } else if (clickBlick.title.equals("动画")) {
                    preUmengEventID = "home_hostbutton_animation";
                } else if (clickBlick.title.equals("故事")) {
                    preUmengEventID = "home_hostbutton_story";
                } else if (clickBlick.title.equals("哄睡")) {
                    preUmengEventID = "home_hostbutton_sleep";
                } else if (clickBlick.title.equals("主播电台")) {
                    preUmengEventID = "home_hostbutton_anchor";
                } else if (clickBlick.title.equals("排行榜")) {
                    preUmengEventID = "home_hostbutton_rankinglist";
                } else if (clickBlick.title.equals("企鹅秀")) {
                    preUmengEventID = "home_hostbutton_babyshow";
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("BTN", clickBlick.title);
                UmengReport.onEvent("home_hostbutton", map);
                BannerSkipController.JumpAction iAction = new BannerSkipController.JumpAction(
                    clickBlick.link, clickBlick.title,
                    preUmengEventID);
                // The jump uses the bare visit path, without the section title that other rows
                // append.
                iAction.getReportData().tag = "home_icon";
                BannerSkipController.babytingAction(iAction, mActivity, mVisitPath);
            }
        }
    }

    /**
     * Holder for a single app row. mApkInfo is rebuilt from the HomeApp on every bind and also
     * serves as the key for download tasks.
     */
    class AppViewHolder implements View.OnClickListener {
        public ImageView mAppPic;
        public TextView mAppTitle;
        public TextView mDownloadText;
        public ProgressBar mDownloadBar;
        public View mDownloadLayout;
        public View mNew;
        public HomeItemData mHomeItemData;
        public ApkManager.ApkInfo mApkInfo;

        /**
         * A null HomeApp clears mApkInfo. A version that fails to parse leaves mVersionCode as the
         * new ApkInfo had it.
         */
        public void setHomeItemData(HomeApp iData) {
            mApkInfo = null;
            if (iData != null) {
                mApkInfo = new ApkManager.ApkInfo();
                mApkInfo.mAppName = iData.title;
                mApkInfo.mDownloadUrl = iData.downloadUrl;
                // Both the file name and the package name come from packageName.
                mApkInfo.mFileName = iData.packageName;
                mApkInfo.mPackageName = iData.packageName;

                try {
                    mApkInfo.mVersionCode = Integer.parseInt(iData.version);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Reports first, then either launches the app or downloads it. Without a package name,
            // nothing happens after the report.
            if (mHomeItemData.mItem != null) {
                UmengReport.onEvent("首页_" + mHomeItemData.mItem.title);
                // 微搜点击统计
                reportWSDClick(mHomeItemData, 0);
            }

            if (mApkInfo != null && mApkInfo.mPackageName != null
                    && mApkInfo.mPackageName.length() > 0) {

                // When the app is installed for mVersionCode, the focused audio client is paused
                // before the app starts.
                if (ApkManager.getInstance().checkInstalled(mActivity,
                        mApkInfo.mPackageName, mApkInfo.mVersionCode)) {
                    // 关闭播音频
                    if (mActivity instanceof BabyTingActivity) {
                        AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
                                .getAudioWrapper();
                        if (iWraper != null) {
                            AudioClient iClient = iWraper.getFocusClient();
                            if (iClient != null)
                                iClient.pause();
                        }
                    }

                    ApkManager.startApp(mActivity, mApkInfo.mPackageName);
                    UmengReport.onEvent("53006",
                            mApkInfo.mAppName);
                } else {
                    // The notification is keyed by package name and uses the sound and vibration
                    // defaults.
                    NotifyParam iParam = new NotifyParam();
                    iParam.mKey = mApkInfo.mPackageName;
                    iParam.mTitle = mApkInfo.mAppName;
                    iParam.mContent = "";
                    iParam.mIconUrl = "";
                    iParam.mType = 1;
                    iParam.mTime = System.currentTimeMillis();
                    iParam.mDefaults = Notification.DEFAULT_SOUND
                            | Notification.DEFAULT_VIBRATE;

                    // When downloadApk returns false, the limiter's task for this ApkInfo is
                    // paused. A true result reports the start.
                    if (!ApkManager.getInstance().downloadApk(mActivity,
                            mApkInfo, iParam)) {
                        ApkDownloadLimiter.getInstance().pauseTask(mApkInfo);
                    } else {
                        UmengReport.onEvent("53005",
                                mApkInfo.mAppName);
                    }
                }
            }
        }
    }

    /**
     * Click handler for a horizontal list of parent apps. Each position indexes the row's HomeApp
     * list.
     */
    class ParentAppViewHolder implements AdapterView.OnItemClickListener {
        public HomeItemData mData;
        public HorizontalListView rankList;
        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 微搜点击统计
            reportWSDClick(mData, position);

            HomeApp app = ((ArrayList<HomeApp>) mData.mData).get(position);
            if (app != null && app.packageName != null
                    && app.packageName.length() > 0) {

                // Order of choices: launch when installed, install an existing download over 1000
                // bytes, download when online, and otherwise show a no-network toast.
                if (ApkManager.isInstalled(mActivity, app.packageName))
                    ApkManager.startApp(mActivity, app.packageName);
                else {
                    ApkManager.ApkInfo apkInfo = new ApkManager.ApkInfo();
                    apkInfo.mPackageName = app.packageName;
                    apkInfo.mAppName = app.title;
                    try {
                        apkInfo.mVersionCode = Integer.parseInt(app.version);
                    } catch (Exception e) {
                    }
                    apkInfo.mDownloadUrl = app.downloadUrl;
                    apkInfo.mFileName = app.packageName;
                    File apkFile = ApkDownloadTask.getApkDownloadedFile(app.packageName);
                    if (apkFile != null && apkFile.exists() && apkFile.length() > 1000)
                        ApkManager.getInstance().installApk(mActivity, apkInfo);
                    else if (NetUtils.isNetConnected()) {
                        NotifyParam iParam = new NotifyParam();
                        iParam.mKey = app.packageName;
                        iParam.mTitle = app.title;
                        iParam.mContent = app.desc;
                        iParam.mIconUrl = app.iconUrl;
                        iParam.mType = 1;
                        iParam.mTime = System.currentTimeMillis();
                        iParam.mDefaults = Notification.DEFAULT_SOUND
                                | Notification.DEFAULT_VIBRATE;

                        // A second ApkInfo is built for the download with the same package, title
                        // and URL as the one above.
                        ApkManager.ApkInfo iInfo = new ApkManager.ApkInfo();
                        iInfo.mAppName = app.title;
                        iInfo.mDownloadUrl = app.downloadUrl;
                        iInfo.mFileName = iParam.mKey;
                        iInfo.mPackageName = iParam.mKey;
                        try {
                            iInfo.mVersionCode = Integer.parseInt(app.version);
                        } catch (Exception e) {

                        }
                        // Installation is checked again just before the download starts.
                        if (ApkManager.isInstalled(mActivity, iInfo.mPackageName))
                            ApkManager.startApp(mActivity, iInfo.mPackageName);
                        else if (ApkManager.getInstance().downloadApk(
                                mActivity, iInfo, iParam)) {
                            ToastUtil.showToast("开始下载 " + app.title);
                        }
                    } else {
                        ToastUtil
                                .showToast(R.string.no_network_other);
                    }
                }
            }
        }
    }

    /**
     * 下载状态回调，post到ui线程中刷新列表
     */
    @Override
    public void onDownloadWait(ApkManager.ApkInfo iInfo) {
        // The refresh goes through this class's notifyDataSetChanged, so each callback re-parses
        // all rows and rebinds app rows from the task's current percent and state.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloading(ApkManager.ApkInfo iInfo, float percent) {
        // Progress updates redraw the same way, so every reported percent re-parses the whole row
        // list on the UI thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadPaused(ApkManager.ApkInfo iInfo) {
        // A pause redraws so that the row shows its paused label.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadSuccess(ApkManager.ApkInfo iInfo, final File apkFile) {
        // Success redraws like the other callbacks. The file path it receives is not used here.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadFail(ApkManager.ApkInfo iInfo, final String err) {
        // A failure redraws so that the row shows its failed label.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDownloadRestart(ApkManager.ApkInfo iInfo) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holder for one followed-host row. The avatar and name open the user page, the play control
     * toggles or starts the story, and the story area plays it and opens the playing view.
     */
    class AttentionHostViewHolder implements View.OnClickListener {
        public ImageView mUserIcon;
        public ImageView mStoryIcon;
        public TextView mUserName;
        public TextView mUserDesc;
        public TextView mStoryName;
        public View mStoryView;
        public KPCheckBox mPlay;
        public View mPlayBg;

        public HomeItemRelation mHomeData;
        public HomeItem mHomeItem;
        @Override
        public void onClick(View v) {
            // Reporting happens before the null check. reportWSDClick itself skips a null section.
            reportWSDClick(mHomeItem, 0);
            if(mHomeItem == null)
                return;
            UmengReport.onEvent("首页_" + mHomeItem.title);
            // The play module is the section id + 2000000, so id 7 gives 2000007.
            if (mHomeItem.id > 0) {
                KPOperationStatReport.setPlayModule((int) mHomeItem.id + 2000000);
            }
            switch (v.getId()) {
                case R.id.user_icon:
                case R.id.user_name:
                    ((BabyTingActivity)mActivity).startFragment(WMUserDetailFragment.newInstance(mHomeData.dataId, mVisitPath + "-" + mHomeItem.title));
                    break;
                case R.id.play_btn: {
                    // When the focused client is type 2, prepared and already on this story, the
                    // button only toggles between play and pause.
                    if(getFucosType() == 2 && StoryPlayController.getInstance().isPrepare()
                            && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), mHomeData.subId, mHomeData.modeType)) {
                        if(StoryPlayController.getInstance().getClient().isPlaying())
                            StoryPlayController.getInstance().getClient().pause();
                        else
                            StoryPlayController.getInstance().getClient().start();
                        UmengReport.onEvent("53002", String.valueOf(mHomeItem.id));
                        return;
                    }
                    // Otherwise the story's index among the section's sub items, matched by subId,
                    // picks the start of the list loaded for this section. A missing index or a
                    // shorter list plays nothing.
                    int aStartIndex = findIndex(mHomeData.subId, mHomeItem.mSubItems);
                    if (aStartIndex > -1) {
                        ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeRelationSubId(mHomeItem.id, 1, mHomeItem.count);
                        if (iStories != null && aStartIndex < iStories.size()) {
                            StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories.get(aStartIndex), iStories, true, false);
                            UmengReport.onEvent("53002", String.valueOf(mHomeItem.id));
                        }
                    }
                }
                break;
                case R.id.story_view: {
                    // Tapping the story area on the current story resumes it if paused and opens
                    // the playing view instead of restarting.
                    if (getFucosType() == 2 && StoryPlayController.getInstance().isPrepare()
                            && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), mHomeData.subId, mHomeData.modeType)) {
                        if (!StoryPlayController.getInstance().getClient().isPlaying())
                            StoryPlayController.getInstance().getClient().start();
                        StoryPlayController.showAudioPlayingView(mActivity);
                        UmengReport.onEvent("53003", String.valueOf(mHomeItem.id));
                        return;
                    }
                    int aStartIndex = findIndex(mHomeData.subId, mHomeItem.mSubItems);
                    if (aStartIndex > -1) {
                        ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeRelationSubId(mHomeItem.id, 1, mHomeItem.count);
                        if (iStories != null && aStartIndex < iStories.size()) {
                            StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories.get(aStartIndex), iStories, true, true);
                            UmengReport.onEvent("53003", String.valueOf(mHomeItem.id));
                        }
                    }
                }
                break;
            }
        }

        /**
         * Matches on subId only, ignoring the mode type.
         */
        private int findIndex(long aTarId, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).subId)
                        return i;
                }
            }
            return -1;
        }
    }

    /**
     * Handles taps on tip entries. mIndex comes from the entry's tag, set in configValue.
     */
    class SmallTipsHolder implements View.OnClickListener {
        public HomeItemData mData;
        public int mType;
        private int mIndex;
        @Override
        public void onClick(View v) {
            if(HttpManager.getInstance().isNewUser())
                UmengReport.onEvent("newpage_allclick");
            // The play/pause button path sets startPlayView false, so it toggles playback instead
            // of opening the playing view.
            boolean startPlayView = true;
            switch (v.getId()) {
                case R.id.btn_play_pause:
                    mIndex = 0;
                    startPlayView = false;
                    break;
                case R.id.item:
                    mIndex = (Integer) v.getTag();
                    break;
            }
            reportWSDClick(mData, mIndex);
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) mData.mData).get(mIndex);

            // Ids of every tip in the row, used to tell whether the player is already on this
            // row's list.
            ArrayList<Long> storyIdList = new ArrayList<Long>();
            for (HomeItemRelation relation : ((ArrayList<HomeItemRelation>) mData.mData)) {
                storyIdList.add(relation.dataId);
            }

            if (mData.mItem != null) {
                long iTarId = -1;
                int iTarType = 0;
                HashMap<String, String> map = new HashMap<String, String>();
                //访问pindao
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("home_column", map);

                if (mData != null) {
                    iTarId = iCommon.dataId;
                    iTarType = iCommon.modeType;

                    map.put("ALI", String.valueOf(iTarId));
                    map.put("ALN", String.valueOf(iCommon.str1));
                    map.put("ALP", String.valueOf(mIndex + 1));
                }
                UmengReport.onEvent("home_column_small_tips", map);

                // Relations with a non-positive dataId are reported but never played.
                if (iTarId > 0) {
                    if (getFucosType() == 2 && StoryPlayController.getInstance().isPrepare()) {
                        if (startPlayView) {
                            // Reusing current playback also needs the player's list size to equal
                            // the number of tips in this row.
                            if (isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), iTarId, iTarType)
                                    && StoryPlayController.getInstance().getListLogic().getStoryList().size() == storyIdList.size()) {
                                if (!StoryPlayController.getInstance().getClient().isPlaying())
                                    StoryPlayController.getInstance().getClient().start();
                                StoryPlayController.showAudioPlayingView(mActivity);
                                return;
                            }
                        } else if (isCurStoryList(storyIdList) && StoryPlayController.getInstance().getListLogic().getStoryList().size() == storyIdList.size()) {
                            if (StoryPlayController.getInstance().getClient().isPlaying())
                                StoryPlayController.getInstance().getClient().pause();
                            else
                                StoryPlayController.getInstance().getClient().start();
                            return;
                        }
                    }
                    // A fresh start finds the tip among the section's sub items by dataId and mode
                    // type. It then plays this section's stored stories from that index.
                    int aStartIndex = findIndex(iTarId, iTarType, mData.mItem.mSubItems);

                    if (aStartIndex > -1) {
                        ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mData.mItem.id, mData.mItem.count);
                        if (iStories != null && aStartIndex < iStories.size()) {
                            if (mData.mItem.id > 0) {
                                KPOperationStatReport.setPlayModule((int) mData.mItem.id + 2000000);
                            }
                            StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories.get(aStartIndex), iStories, true, startPlayView);
                        }
                    }
                }
            }
        }

        /**
         * True when the player's current story id is among the row's ids. The mode type is not
         * compared.
         */
        private boolean isCurStoryList(ArrayList<Long> storyIdList) {
            AudioClient client = StoryPlayController.getInstance().getClient();
            if (client != null) {
                Story story = (Story) client.getCurItem();
                if (story != null && storyIdList.indexOf(story.storyId) > -1) {
                    return true;
                }
            }
            return false;
        }

        private int findIndex(long aTarId, int modeType, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).dataId && modeType == iList.get(i).modeType)
                        return i;
                }
            }
            return -1;
        }

        /**
         * Same focus lookup as the adapter's getFucosType: 1 without a wrapper or client.
         */
        private int getFucosType() {
            AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
            if(iWraper == null)
                return 1;
            AudioClient iClient = iWraper.getFocusClient();
            if(iClient != null)
                return iClient.getType();
            return 1;
        }
    }

    /**
     * Click handler for album-style horizontal rows, also reused by mall, book album and baby-show
     * rows. What opens depends on the section's type.
     */
    class AlbumViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;

        public HomeItemData mData;

        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);
            // The relation is fetched before mItem is checked, so the payload must be a list that
            // reaches this position.
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) mData.mData).get(position);
            if(HttpManager.getInstance().isNewUser())
                UmengReport.onEvent("newpage_allclick");
            if (mData.mItem != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("home_column", map);
                WSDReport.onEvent("home_column");

                long iId = 0;
                int modeType = 0;
                if (mData != null) {
                    iId = iCommon.dataId;
                    modeType = iCommon.modeType;
                }
                // Only relations with a positive dataId go through the type switch. Otherwise only
                // type 19 acts, by opening a web view.
                if(iId > 0) {
                    if (mData.mItem.id > 0) {
                        KPOperationStatReport.setPlayModule((int) mData.mItem.id + 2000000);
                    }
                    switch (mData.mItem.type) {
                        // Types 22 and 10 look the album up with mode 1 whatever the relation's
                        // mode is. Type 2 uses the relation's mode and opens nothing when the
                        // album is missing.
                        case 22: {
                            Album iAlbum = AlbumSql.getInstance().findById(iId, 1);
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("COI", String.valueOf(mData.mItem.id));
                            if (iAlbum != null) {
                                map1.put("ALI", String.valueOf(iAlbum.albumId));
                                map1.put("ALN", String.valueOf(iAlbum.albumName));
                            }
                            UmengReport.onEvent("home_column_album", map1);
                            AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithAlbumID(iId, mVisitPath + "-" + mData.mItem.title);
                            ((BabyTingActivity) mActivity).startFragment(fragment);
                        }
                        break;
                        case 2: {
                            Album iAlbum = AlbumSql.getInstance().findById(iId, modeType);
                            if (iAlbum != null) {
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("COI", String.valueOf(mData.mItem.id));
                                map1.put("ALI", String.valueOf(iAlbum.albumId));
                                map1.put("ALN", String.valueOf(iAlbum.albumName));
                                UmengReport.onEvent("home_column_album", map1);
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, mData.mItem.id, "home_column", mVisitPath + "-" + mData.mItem.title));
                            }
                        }
                        break;
                        case 10: {
                            Album iAlbum = AlbumSql.getInstance().findById(iId, 1);
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("COI", String.valueOf(mData.mItem.id));
                            if (iAlbum != null) {
                                map1.put("ALI", String.valueOf(iAlbum.albumId));
                                map1.put("ALN", String.valueOf(iAlbum.albumName));
                            }
                            UmengReport.onEvent("home_column_album", map1);
                            AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, mVisitPath);
                            ((BabyTingActivity) mActivity).startFragment(iFragment);
                        }
                        break;
                        case 4: {
                            // Collections open only when found locally. The event then carries the
                            // collection's own id and name instead of the section's.
                            Collection iCollection = CollectionSql.getInstance().findById(iId);
                            if (iCollection != null) {
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("COI", String.valueOf(iCollection.collectionId));
                                map1.put("CON", String.valueOf(iCollection.collectionName));
                                UmengReport.onEvent("home_collection", map1);
                                ((BabyTingActivity) mActivity).startFragment(CollectionStoryFragment.newInstance(iCollection, "home_collection"));
                            }
                        }
                        break;
                        case 6: {
                            ((BabyTingActivity) mActivity).startFragment(WMUserDetailFragment.newInstance(iId, mVisitPath + "-" + mData.mItem.title));
                        }
                        break;
                        case 18: {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            UmengReport.onEvent("home_column_album", map1);
                            // Ids above 20000000 open by album id. Smaller ids open through
                            // newInstanceFromBoutique.
                            if (iId > 20000000) {
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbumID(iId, mVisitPath + "-" + mData.mItem.title));
                            } else {
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceFromBoutique(iId, true, mVisitPath + "-" + mData.mItem.title));
                            }
                        }
                        break;
                        case 17: {
                            // The tapped position indexes the ranked id list for this section, so
                            // that list must follow the row's order.
                            ArrayList<Long> iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(mData.mItem.id);
                            Log.e("sjl","首页播放的id:"+iList);
                            BabyShowListController.getInstance().setPlayList(iList.get(position));
                            RecordPlayActivity.playRecord(mActivity, 0);
                            UmengReport.onEvent("44069");
                        }
                        break;
                        case 3: {
                            // Opens from the update history entry for this id and mode. Without an
                            // entry, nothing happens.
                            UpdateHistory iUpdateHistory = UpdateHistorySql.getInstance().findByUnique(iId, modeType);
                            if (iUpdateHistory != null) {
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceFromHistory(iUpdateHistory, mVisitPath + "-" + mData.mItem.title));
                                UmengReport.onEvent("53004", String.valueOf(mData.mItem.id));
                            }
                        }
                        break;
                    }
                }else if (19 == mData.mItem.type) {
                    Intent intent = new Intent(mActivity, WebViewForBaichuanActivity.class);
                    // str2 holds an encoded URL that is decoded before loading, and str1 becomes
                    // the page title.
                    intent.putExtra("url", URLDecoder.decode(iCommon.str2));
                    intent.putExtra("title", iCommon.str1);
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Rotates through a list of relations three at a time. A firstIndex of -1 means no rotation
     * has happened yet.
     */
    class BigShotViewHolder implements View.OnClickListener {
        int firstIndex = -1;
        public ArrayList<HomeItemRelation> currentItems = new ArrayList<HomeItemRelation>();
        public int mType;
        public HomeItemData mData;

        @Override
        public void onClick(View v) {
            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }
            int id = v.getId();
            switch (id) {
                case R.id.item1:
                case R.id.item2:
                case R.id.item3:
                    int index = (Integer) v.getTag();
                    // Items are indexed by the view tag set in configValue: 0, 1 or 2.
                    if (currentItems.size() > index) {

                        HashMap<String, String> map1 = new HashMap<String, String>();
                        map1.put("COI", String.valueOf(mData.mItem.id));
                        map1.put("CON", mData.mItem.title);
                        UmengReport.onEvent("home_column", map1);
                        WSDReport.onEvent("home_column");
                        reportWSDClick(mData,index);
                        long iId = currentItems.get(index).dataId;

                        HashMap<String, String> map = new HashMap<String, String>();
                        UmengReport.onEvent("home_column_album", map);

                        if (iId > 20000000) {
                            ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbumID(iId, mVisitPath + "-" + mData.mItem.title));
                        } else {
                            ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceFromBoutique(iId, true, mVisitPath + "-" + mData.mItem.title));
                        }
                    }
                    break;
                // Advances by three and re-parses. The new rows still point at the same HomeItem,
                // so configValue keeps firstIndex and shows the next three.
                case R.id.change:
                    this.change();
                    notifyDataSetChanged();
                    break;
            }

        }

        public ArrayList<HomeItemRelation> getCurrentItems() {
            if (firstIndex == -1) {
                change();
            }
            return currentItems;
        }

        /**
         * With 7 relations the views show 0, 1, 2, then 3, 4, 5, then 6, 0, 1, and then firstIndex
         * becomes (6 + 3) % 7 = 2, giving 2, 3, 4. parseHomeItem adds these rows only for
         * non-empty lists, so size is never 0 here.
         */
        public void change() {
            @SuppressWarnings("unchecked")
            ArrayList<HomeItemRelation> relations = (ArrayList<HomeItemRelation>) mData.mData;
            int size = relations.size();

            if (firstIndex == -1) {
                firstIndex = 0;
            } else if (firstIndex + 3 >= size) {
                firstIndex = (firstIndex + 3) % size;
            } else {
                firstIndex = firstIndex + 3;
            }

            currentItems.clear();
            currentItems.add(relations.get(firstIndex));
            // Indices past the end wrap, so with 2 relations the row shows 0, 1, 0.
            if (firstIndex + 1 < size) {
                currentItems.add(relations.get(firstIndex + 1));
            } else {
                currentItems.add(relations.get((firstIndex + 1) % size));
            }
            if (firstIndex + 2 < size) {
                currentItems.add(relations.get(firstIndex + 2));
            } else {
                currentItems.add(relations.get((firstIndex + 2) % size));
            }
        }

    }

    /**
     * Click handler for cards and picture-grid slots. The tapped view's tag is the
     * HomeItemRelation bound in configValue.
     */
    class AlbumBigPicHolder implements View.OnClickListener {
        public int mType;
        public HomeItemData mData;

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            HomeItemRelation iCommon = (HomeItemRelation) v.getTag();
            if (this.mData.mItem != null) {
                // A list payload reports the relation's index, and a single-relation payload
                // reports 0.
                if(this.mData.mData instanceof List) {
                    reportWSDClick(this.mData, ((List<HomeItemRelation>)this.mData.mData).indexOf(iCommon));
                } else {
                    reportWSDClick(this.mData, 0);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("COI", String.valueOf(this.mData.mItem.id));
                map.put("CON", this.mData.mItem.title);
                UmengReport.onEvent("home_column", map);

                long iId = 0;
                int modeType = 0;
                if (this.mData != null) {
                    iId = iCommon.dataId;
                    modeType = iCommon.modeType;
                }
                // Reports are sent before this check. Relations with non-positive ids open
                // nothing.
                if (iId <= 0) {
                    return;
                }

                if (this.mData.mItem.id > 0) {
                    KPOperationStatReport.setPlayModule((int) (this.mData.mItem.id + 2000000));
                }

                switch (this.mData.mItem.type) {
                    case 16:
                        // Activity cards jump through an in-app activity link built from the
                        // relation id and name.
                        BannerSkipController.babytingAction(new BannerSkipController.JumpAction("Self://goto_activity/" + iCommon.dataId + "/" + iCommon.str1, iCommon.str1), mActivity, mVisitPath + "-" + this.mData.mItem.title);
                        break;

                    case 23:
                    case 24:
                        Album iAlbum = AlbumSql.getInstance().findById(iId, modeType);
                        if (iAlbum != null) {
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            map2.put("COI", String.valueOf(this.mData.mItem.id));
                            map2.put("ALI", String.valueOf(iAlbum.albumId));
                            map2.put("ALN", String.valueOf(iAlbum.albumName));
                            // Types 23 and 24 differ only in the event name.
                            if (this.mData.mItem.type == 23) {
                                UmengReport.onEvent("home_column_album_big", map2);
                            } else if (this.mData.mItem.type == 24) {
                                UmengReport.onEvent("home_column_album_one", map2);
                            }
                            ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(iAlbum, this.mData.mItem.id, "home_column", mVisitPath + "-" + this.mData.mItem.title));
                            if (HttpManager.getInstance().isNewUser()) {
                                UmengReport.onEvent("newpage_allclick");
                            }
                        }
                        break;

                    case 27:
                        SubjectDetailFragment iFragment = SubjectDetailFragment.newInstance(iId, iCommon.str1, mVisitPath + "-" + this.mData.mItem.title);
                        ((BabyTingActivity) mActivity).startFragment(iFragment);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Click handler for book story rows. It finds the tapped relation among the section's sub
     * items and plays that stored story with an empty list.
     */
    class BookDetailViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public int mType;
        public HomeItemData mData;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(this.mData, position);
            @SuppressWarnings("unchecked")
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) this.mData.mData).get(position);

            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }

            if (mData.mItem == null) {
                return;
            }

            long iTarId = -1;
            int iTarType = 0;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("COI", String.valueOf(mData.mItem.id));
            map.put("CON", mData.mItem.title);
            UmengReport.onEvent("home_column", map);
            if (mData != null) {
                iTarId = iCommon.dataId;
                iTarType = iCommon.modeType;
                map.put("VLI", String.valueOf(iTarId));
                map.put("VLN", String.valueOf(iCommon.str1));
                map.put("VLP", String.valueOf(position + 1));
            }
            UmengReport.onEvent("home_column_book", map);
            int aStartIndex = findIndex(iTarId, iTarType, mData.mItem.mSubItems);
            if (aStartIndex > -1) {
                ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mData.mItem.id, mData.mItem.count);
                // The start index from the sub items is used directly on the list from
                // findStoryByHomeId, so both must share order and length.
                StoryPlayController.getInstance().playStoryList(mActivity, iStories.get(aStartIndex), new ArrayList<Story>(), true);
            }
        }

        private int findIndex(long aTarId, int modeType, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).dataId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Click handler for video rows. Playback starts only when the stored list for this section
     * reaches the tapped index.
     */
    class VideoStoryViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public int mType;
        public HomeItemData mData;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(this.mData, position);
            @SuppressWarnings("unchecked")
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) this.mData.mData).get(position);

            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }
            if (mData.mItem == null) {
                return;
            }

            long iTarId = -1;
            int iTarType = 0;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("COI", String.valueOf(mData.mItem.id));
            map.put("CON", mData.mItem.title);
            UmengReport.onEvent("home_column", map);

            if (mData != null) {
                iTarId = iCommon.dataId;
                iTarType = iCommon.modeType;
                map.put("VLI", String.valueOf(iTarId));
                map.put("VLN", String.valueOf(iCommon.str1));
                map.put("VLP", String.valueOf(position + 1));
            }
            UmengReport.onEvent("home_column_video", map);
            int aStartIndex = findIndex(iTarId, iTarType, mData.mItem.mSubItems);
            if (aStartIndex > -1) {
                ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mData.mItem.id, mData.mItem.count);

                // A null list, or one shorter than the sub items, ends the tap without playing.
                if (null == iStories || aStartIndex >= iStories.size()) {
                    return;
                }

                if (mData.mItem.id > 0) {
                    KPOperationStatReport.setPlayModule((int) (mData.mItem.id + 2000000));
                }
                StoryPlayController.getInstance().playStoryList(mActivity, iStories.get(aStartIndex), iStories, true);
            }
        }

        /**
         * Matches on both dataId and mode type.
         */
        private int findIndex(long aTarId, int modeType, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).dataId && modeType == iList.get(i).modeType)
                        return i;
                }
            }
            return -1;
        }

    }

    /**
     * Click handler for audio rows. A story that is already current resumes, a story in a known
     * free album plays alone, and any other story plays within the section's stored list.
     */
    class AudioStoryViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public int mType;
        public HomeItemData mData;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(this.mData, position);
            @SuppressWarnings("unchecked")
            HomeItemRelation iCommon = ((ArrayList<HomeItemRelation>) this.mData.mData).get(position);

            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }

            if (mData.mItem == null) {
                return;
            }

            long iTarId = -1;
            int iTarType = 0;
            // startPlayView stays true here, so tapping the current story resumes it and opens the
            // playing view.
            boolean startPlayView = true;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("COI", String.valueOf(mData.mItem.id));
            map.put("CON", mData.mItem.title);
            UmengReport.onEvent("home_column", map);
            if (mData != null) {
                iTarId = iCommon.dataId;
                iTarType = iCommon.modeType;
                map.put("ALI", String.valueOf(iTarId));
                map.put("ALN", String.valueOf(iCommon.str1));
                map.put("ALP", String.valueOf(position + 1));
            }
            UmengReport.onEvent("home_column_audio", map);

            if (iTarId <= 0) {
                return;
            }

            if (getFucosType() == 2
                    && StoryPlayController.getInstance().isPrepare() // 故事已加载
                    && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), iTarId, iTarType) // 点击的是已播放故事
                    ) {
                if (startPlayView) {
                    if (!StoryPlayController.getInstance().getClient().isPlaying()) {
                        StoryPlayController.getInstance().getClient().start();
                    }
                    StoryPlayController.showAudioPlayingView(mActivity);
                    return;
                } else if (StoryPlayController.getInstance().getClient().isPlaying()) {
                    StoryPlayController.getInstance().getClient().pause();
                    return;
                } else {
                    StoryPlayController.getInstance().getClient().start();
                    return;
                }
            }

            Story iStory;
            // The story is looked up by id and mode. A zero albumId is then filled in from the
            // id-only lookup.
            iStory = StorySql.getInstance().findStoryById(iTarId, iTarType);
            if (null != iStory) {

                /*故事专辑为空补全专辑内容*/
                if (iStory.albumId==0) {
                    Story iTemp = StorySql.getInstance().findStoryById(iStory.storyId);
                    if (null != iTemp) {
                        iStory.albumId = iTemp.albumId;
                        iStory.storyAlbum = iTemp.storyAlbum;
                    }
                }

                // A story in a known album that is not paid plays as a one-item list. Others fall
                // through to the section list.
                if (iStory.albumId != 0 && !iStory.isMoney()) {
                    ArrayList<Story> storyList = new ArrayList<Story>();
                    storyList.add(iStory);
                    StoryPlayController.getInstance().playStoryList(mActivity, 0, iStory, storyList, true, true);
                    return;
                }
            }

            ArrayList<Story> iStories = StorySql.getInstance().findStoryByHomeId(mData.mItem.id, mData.mItem.count);
            // The HashSet copy removes duplicates by Story equality. Its order is unspecified, so
            // the start index is searched in this new list rather than taken from the row
            // position.
            ArrayList<Story> iStories1 = new ArrayList<Story>(new HashSet<Story>(iStories));/*去除重复*/
            int aStartIndex = findIndexByStories(iTarId, iTarType, iStories1);
            if (aStartIndex > -1 && aStartIndex < iStories1.size()) {
                if (mData.mItem.id > 0) {
                    KPOperationStatReport.setPlayModule((int) (mData.mItem.id + 2000000));
                }
                StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories1.get(aStartIndex), iStories1, true, startPlayView);
            }
        }

        /**
         * Matches on both storyId and mode type.
         */
        private int findIndexByStories(long aTarId, int modeType, ArrayList<Story> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).storyId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }
            return -1;
        }

        private int findIndex(long aTarId, int modeType, ArrayList<HomeItemRelation> iList) {
            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).dataId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }
            return -1;
        }

        private int getFucosType() {
            AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
            if (iWraper == null) {
                return 1;
            }
            AudioClient iClient = iWraper.getFocusClient();
            if (iClient != null) {
                return iClient.getType();
            } else {
                return 1;
            }

        }

    }
    /**
     * Click handler for double-story slots and their play buttons. The play button sets autoPlay
     * false, so it toggles or starts playback without opening the playing view.
     */
    class StoryBigPicHolder implements View.OnClickListener {
        public int mType;
 
        public HomeItemData mData;
 
 

        @Override
        public void onClick(View v) {

            HomeItemRelation iCommon = (HomeItemRelation) v.getTag();
            if (HttpManager.getInstance().isNewUser()) {
                UmengReport.onEvent("newpage_allclick");
            }
            // The row index is found by equality of the relation in the payload list, and it is
            // reported before mItem is checked.
            reportWSDClick(mData, ((List) mData.mData).indexOf(iCommon));

            if (mData.mItem != null) {

                long iTarId = -1;
                int iTarType = 0;
                boolean autoPlay = true;


                if(v.getId() == R.id.play_btn){
                    autoPlay = false;
                }


                HashMap<String, String> map = new HashMap<>();
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("home_column", map);

                if (mData != null) {
                    iTarId = iCommon.dataId;
                    iTarType = iCommon.modeType;
                    map.put("ALI", String.valueOf(iTarId));
                    map.put("ALN", String.valueOf(iCommon.str1));
                }

                UmengReport.onEvent("home_column_audio_double", map);

                if (iTarId > 0) {

                    if (getFucosType() == 2 && StoryPlayController.getInstance().isPrepare() && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), iTarId, iTarType)) {
                        //如果开始播放并且和点击的是同一个故事，
                        //判断故事是否播放
                        if(autoPlay){
                            if (!StoryPlayController.getInstance().getClient().isPlaying()) {
                                StoryPlayController.getInstance().getClient().start();
                            }
                            StoryPlayController.showAudioPlayingView(mActivity);
                        }else{
                            if(StoryPlayController.getInstance().getClient().isPlaying()){
                                StoryPlayController.getInstance().getClient().pause();
                            }else{
                                StoryPlayController.getInstance().getClient().start();
                            }
                        }
                        return;
                    }


                    //PLAY STORY


                    final Story story = StorySql.getInstance().findStoryById(iTarId, iTarType);

                    if (story != null) {

                        Story temp;
                        //检查是否有过期的专辑ID字段，并更新
                        if(story.albumId == 0){
                           // A zero albumId is filled in from the id-only lookup, the same way the
                           // audio rows do it.
                           temp =  StorySql.getInstance().findStoryById(story.storyId);
                            if(temp != null) {
                                story.albumId = temp.albumId;
                                story.storyAlbum = temp.storyAlbum;
                            }
                        }

                        // A story in a known album that is not paid plays alone, and the tap ends
                        // there.
                        if(story.albumId != 0 && !story.isMoney()){
                            ArrayList<Story> storyList = new ArrayList<Story>();
                            storyList.add(story);
                            StoryPlayController.getInstance().playStoryList(mActivity, 0, story, storyList, true, true);
                            return;
                        }
                    }


                    // Falls back to this section's list from findStoryByDiscoverId, de-duplicated
                    // through a HashSet like the audio rows. A null list ends the tap.
                    ArrayList<Story> iStories = StorySql.getInstance().findStoryByDiscoverId(mData.mItem.id, mData.mItem.count);
                    if(iStories == null)
                        return;

                    ArrayList<Story> iList = new ArrayList(new HashSet(iStories));
                    final int aStartIndex = findIndexByStories(iTarId, iTarType, iList);



                    if (aStartIndex <= -1 || aStartIndex >= iList.size())
                        return;

                    if(mData.mItem.id > 0){
                        KPOperationStatReport.setPlayModule((int) mData.mItem.id + 2000000);
                    }
                    StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iList.get(aStartIndex), iList, true, autoPlay);
                }
            }
        }

        /**
         * Matches on both storyId and mode type.
         */
        private int findIndexByStories(long aTarId, int modeType, ArrayList<Story> iList) {

            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).storyId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }

            return -1;

        }

        private int getFucosType() {
            AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
            if (iWraper == null)
                return 1;

            AudioClient iClient = iWraper.getFocusClient();

            if (iClient != null) {
                return iClient.getType();
            }

            return 1;

        }




    }


    /**
     * Click handler for block and IP rows. It jumps to the block link, saves the block entity off
     * the main thread and reports the tap.
     */
    class BlockViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public HomeItemData mData;
        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);
            HomeBlock iCommon =((ArrayList<HomeBlock>)mData.mData).get(position);
            if(HttpManager.getInstance().isNewUser()){
                UmengReport.onEvent("newpage_allclick");
            }
            if(mData != null){
                if(iCommon.id > 0){
                    // Block ids add 3000000 for the play module, so id 8 gives 3000008.
                    KPOperationStatReport.setPlayModule((int)iCommon.id + 3000000);
                }
                BannerSkipController.babytingAction(
                        new BannerSkipController.JumpAction(iCommon.link, iCommon.title),
                        mActivity, mVisitPath + "-" + mData.mItem.title);


                // The block travels inside a ThreadRunnable to the sub-thread handler, so the
                // database update does not run on the UI thread.
                ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(iCommon){
                    @Override
                    public void run() {
                        Object[] iObjects = getObj();
                        if(iObjects !=null) {
                            HomeBlock iBlock = (HomeBlock) iObjects[0];
                            if(iBlock != null) {
                                EntityManager.getInstance().update(iBlock);
                            }
                        }

                    }

                });

                // The first event gets only the section fields. The same map then gains the block
                // id, the title and the 1-based position for the second event.
                HashMap<String ,String> map = new HashMap<>();
                map.put("COI",String.valueOf(mData.mItem.id));
                map.put("CON",mData.mItem.title);
                UmengReport.onEvent("home_column",map);
                map.put("ALI",String.valueOf(iCommon.id));
                map.put("ALN",String.valueOf(iCommon.title));
                map.put("ALP",String.valueOf(position+1));


                // Type 42 sections, the IP rows, report a separate event name.
                if(mData.mItem.type == 42){
                    UmengReport.onEvent("home_IPClick", map);
                    UmengReport.onEvent("首页_" + mData.mItem.title);
                }else{
                    UmengReport.onEvent("home_column_block", map);
                    UmengReport.onEvent("首页_" + mData.mItem.title);
                }

                //user analysis
                if(iCommon.paramE != null && iCommon.paramE.length() > 0){
                    // A non-numeric paramE is skipped without any report.
                    try {
                        long presentId = Long.parseLong(iCommon.paramE);
                        UmengReport.onEvent("63003",presentId);
                    }catch (Exception e) {

                    }

                }
                // Age values are sent with action "1" and sex values with action "0".
                if(!TextUtils.isEmpty(iCommon.ageValue)){
                    UserAnalysis.onUserAction(String.valueOf(1),iCommon.ageValue);
                }
                if (!TextUtils.isEmpty(iCommon.sexValue)){
                    UserAnalysis.onUserAction(String.valueOf(0),iCommon.sexValue);
                }
            }
        }
    }
    /**
     * Click handler for host rows. Only type 6 sections with a positive relation id open the user
     * page, passing a 1-based position.
     */
    class HostViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public HomeItemData mData;
        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);
            HomeItemRelation iCommon =((ArrayList<HomeItemRelation>)mData.mData).get(position);
            if(mData.mItem != null){
                String name ;
                long iId = iCommon.dataId;
                name = iCommon.str1;
                if(iId > 0){
                    if(mData.mItem.id > 0){
                        KPOperationStatReport.setPlayModule((int) mData.mItem.id + 2000000);
                    }
                    if(mData.mItem.type == 6){
                        HashMap<String ,String> map = new HashMap<>();
                        map.put("ANI",String.valueOf(iId));
                        map.put("ANN",name);
                        map.put("ANP",String.valueOf(position+1));
                        UmengReport.onEvent("home_anchor",map);
                        ((BabyTingActivity)mActivity).startFragment(WMUserDetailFragment.newInstance(iId,name,position+1, "home_anchor",mVisitPath + "-" + mData.mItem.title));
                    }
                }
            }

        }
    }
    /**
     * Click handler for mixed story rows, whose payload is a list of Story objects. mType must
     * equal VIEW_TYPE_MIX_STORY, set in configValue, for anything other than reporting to happen.
     */
    class CommonListViewHolder implements AdapterView.OnItemClickListener {

        public HorizontalListView rankList;
        public HomeItemData mData;
        public int mType;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);
            if(HttpManager.getInstance().isNewUser()){
                UmengReport.onEvent("newpage_allclick");
            }

            if (mType == VIEW_TYPE_MIX_STORY) {
                HashMap<String ,String> map = new HashMap<>();
                map.put("COI",String.valueOf(mData.mItem.id));
                map.put("CON",mData.mItem.title);

                UmengReport.onEvent("home_column",map);


                Story story = ((ArrayList<Story>)mData.mData).get(position);

                if (story != null ) {

                    // An audio story in a known album plays alone. Otherwise the row's audio-only
                    // stories are played starting from this one. A non-audio story always plays as
                    // a one-item list.
                    if (story.isAudio()) {


                        if(story != null){
                            //更新专辑ID
                            Story temp;
                            //检查是否有过期的专辑ID字段，并更新
                            if(story.albumId == 0){
                                temp =  StorySql.getInstance().findStoryById(story.storyId);
                                if(temp != null) {
                                    story.albumId = temp.albumId;
                                    story.storyAlbum = temp.storyAlbum;
                                }
                            }
                            if(story.albumId != 0) {

                                ArrayList<Story> storyList = new ArrayList<Story>();
                                storyList.add(story);
                                StoryPlayController.getInstance().playStoryList(mActivity, 0, story, storyList, true, true);
                                return;
                            }

                        }


                        // The index is searched after filtering, so it counts only audio stories.
                        // In [audio A, video V, audio B], tapping B starts at 1.
                        ArrayList<Story> iStories = filterStoryList(true,mData.mItem.mSubItems);

                        final int aStartIndex = findIndexByMode(story.storyId, story.modeType, iStories);

                        if (aStartIndex <= -1)
                            return;

                        if (iStories != null && aStartIndex < iStories.size()) {
                            StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStories.get(aStartIndex), iStories, true, true);
                        }

                    } else {


                        ArrayList<Story> storyList = new ArrayList<>();
                        storyList.add(story);
                        StoryPlayController.getInstance().playStoryList(mActivity, story, storyList, true);


                    }

                }

            }
        }

        /**
         * Keeps the stories whose isAudio equals the flag and preserves their order. storyList
         * must not be null.
         */
        private ArrayList<Story> filterStoryList(boolean isAudio, ArrayList<Story> storyList) {
            ArrayList<Story> newList = new ArrayList<>();

            for (Story story : storyList) {
                if (story.isAudio() == isAudio) {
                    newList.add(story);
                }
            }

            return newList;

        }

        /**
         * Matches on both storyId and mode type.
         */
        private int findIndexByMode(long aTarId, int modeType, ArrayList<Story> iList) {

            if (iList != null) {
                for (int i = 0; i < iList.size(); i++) {
                    if (aTarId == iList.get(i).storyId && modeType == iList.get(i).modeType) {
                        return i;
                    }
                }
            }

            return -1;

        }
    }
    /**
     * Click handler for a title's more area and for more rows. The target depends on the section's
     * type, and moreLink is used for the web case and the default case.
     */
    class TitleViewHolder implements View.OnClickListener {
        public TextView mTitle;
        public LinearLayout mMore;

 
        public HomeItem mData;

 

        @Override
        public void onClick(View v) {


            reportWSDClickMore(mData);
            if(HttpManager.getInstance().isNewUser()){
                UmengReport.onEvent("newpage_allclick");
            }
            if(mData != null) {
                WSDReport.onEvent("home_column_more");
                if(mData.id > 0){
                    HashMap<String ,String> map = new HashMap<>();
                    map.put("COI",String.valueOf(mData.id));
                    map.put("CON",mData.title);
                    UmengReport.onEvent("home_column",map);
                    UmengReport.onEvent("home_column_more",map);
                    KPOperationStatReport.setPlayModule((int) mData.id + 2000000);
                }


                // Types 12, 1001, 18 and 26 open fixed fragments, and 19 opens a web view. All
                // other types go through BannerSkipController.
                if(mData.type == 12){  //关注
                    HomeAttentionUserFragment fragment = HomeAttentionUserFragment.newInstance(mData.id,mData.title,mVisitPath + "-" + mData.title + "-" +"查看更多");
                    ((BabyTingActivity)mActivity).startFragment(fragment);
                }else if(mData.type == 1001){

                    HistoryFragment fragment  = HistoryFragment.newInstance(mVisitPath);

                    ((BabyTingActivity)mActivity).startFragment(fragment);
                    UmengReport.onEvent("45001", "homelist");
                }else if(mData.type == 18){
                    BigShotRadioHostFragment fragment = BigShotRadioHostFragment.newInstance(mData.id,mData.title,mVisitPath + "-" + mData.title + "-" +"查看更多");
                    ((BabyTingActivity)mActivity).startFragment(fragment);
                }else if(mData.type == 19){
                    String runUrl = mData.moreLink;
                    // WebView://${url} - start with WebView

                    if (runUrl.startsWith("WebView")) {
                        int startPos = runUrl.indexOf("//");
                        if (startPos == -1) {
                            startPos = runUrl.indexOf("http");
                            if (startPos == -1) {
                                startPos = 0;
                            }
                        } else {
                            startPos ++;
                            startPos ++;
                        }
                        runUrl = runUrl.substring(startPos);

                    }

                    Intent intent = new Intent(mActivity, WebViewForBaichuanActivity.class);

                    // The remaining URL is decoded before it is handed to the web view along with
                    // the section title.
                    String tempurl = URLDecoder.decode(runUrl);

                    intent.putExtra("url",tempurl);
                    intent.putExtra("title", mData.title);
                    mActivity.startActivity(intent);
                }  else if(mData.type == 26){
                    SmallTipsFragment fragment = new SmallTipsFragment();
                    ((BabyTingActivity)mActivity).startFragment(fragment);
                } else {
                    String tag = "home_more";
                    // A scheme separator after position 0 builds a JumpAction reported as
                    // "home_column". A link with no separator uses "home_anchor" instead.
                    if (mData.moreLink.indexOf("://") > 0) {

                        if(mData.moreLink.contains("indexpage_moredata")){

                            // For these data links the title gets "/2" for type 23 and "/1"
                            // otherwise, so a title "T" becomes "T/1".
                            if(mData.type == 23){
                                BannerSkipController.JumpAction iAction = new BannerSkipController.JumpAction(mData.moreLink,mData.title + "/2",mData.id, "home_column");
                                iAction.getReportData().tag = tag;
                                BannerSkipController.babytingAction(iAction, mActivity, mVisitPath + "-" + mData.title + "-" +"查看更多");
                            }else {
                                BannerSkipController.JumpAction iAction = new BannerSkipController.JumpAction(mData.moreLink,mData.title + "/1",mData.id, "home_column");
                                iAction.getReportData().tag = tag;
                                BannerSkipController.babytingAction(iAction, mActivity, mVisitPath + "-" + mData.title + "-" +"查看更多");
                            }

                        }else {
                            BannerSkipController.JumpAction action=new BannerSkipController.JumpAction(
                                    mData
                                            .moreLink, mData.title, mData.id,"home_column");
                            action.getReportData().tag=tag;
                            BannerSkipController.babytingAction(
                                    action,
                                    mActivity, mVisitPath + "-" + mData.title + "-" +"查看更多");

                        }
                    } else {
                        BannerSkipController.JumpAction action=new BannerSkipController.JumpAction(
                                mData
                                        .moreLink, mData.title, mData.id,"home_anchor");
                        action.getReportData().tag=tag;
                        BannerSkipController.babytingAction(
                                action,
                                mActivity, mVisitPath + "-" + mData.title + "-" +"查看更多");
                    }
                }
            }
        }
    }

}
