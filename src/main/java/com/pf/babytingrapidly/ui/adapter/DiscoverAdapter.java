/*
 * Turns the discover page's DiscoverItem sections into a flat list of typed rows (dividers, tab or
 * plain headers, audio stories two per row, paged category blocks, course cards three at a time)
 * and binds each row in a list view. parseDiscoverItem rebuilds mItemDatas from mDataList on
 * construction and on every notifyDataSetChanged, and getCount, getItemViewType and getItem all
 * read that list. createNewsConvertView builds a per-type shell, and configValue fills it.
 * mPlayingStory follows playback through a listener registered in onResume and removed in onStop.
 * Repaints for playback call the superclass notify, so the rows are not parsed again.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.DiscoverItem;
import com.pf.babytingrapidly.database.entity.DiscoverItemRelation;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeBlocks;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.FindPageInfoFragment;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPFragmentPagerAdapter;
import com.pf.babytingrapidly.ui.view.banner.KPBannerPointView;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 发现页的adapter
 *
 */
public final class DiscoverAdapter extends AbsListViewAdapter {
	/**
	 * Must cover every type value from 0 to 11 that getItemViewType can return, so a new type
	 * needs this count raised.
	 */
	private static final int VIEW_TYPE_COUNT = 12;
	private static final int VIEW_TYPE_AUDIO_STORY = 0;
	private static final int VIEW_TYPE_VIDEO_STORY = 1;
	private static final int VIEW_TYPE_ALBUM = 2;
	private static final int VIEW_TYPE_ONEPIC = 3;
	private static final int VIEW_TYPE_DOUBLEPIC = 4;
	private static final int VIEW_TYPE_CLICK_BLOCK = 5;
	private static final int VIEW_TYPE_PARENT_ESSENTIAL = 6;
	private static final int VIEW_TYPE_CHILDREN_COURSE = 7;
	private static final int VIEW_TYPE_TITLE = 8;
	private static final int VIEW_TYPE_DIVIDER = 9;
	private static final int VIEW_TYPE_UNTITLE = 10;
	private static final int VIEW_TYPE_ICON_CLICK_BLOCK = 11;

	/**
	 * One tab page per entry. The title row binds a FindPageInfoFragment for each entry and uses
	 * its title as the tab text.
	 */
	private ArrayList<DiscoverItem> mPagesDateLists = new ArrayList<DiscoverItem>();
	/**
	 * Only checked for being non-empty when a type 6 section adds its title row, where it is
	 * stored as that row's data.
	 */
	private ArrayList<String> mDataListTitles = new ArrayList<String>();
	/**
	 * Flattened rows shown by the list. One DiscoverItem can give up to three rows, and the list
	 * is cleared and refilled by parseDiscoverItem.
	 */
	private ArrayList<ItemData> mItemDatas = new ArrayList<ItemData>();
	private static final String PAGE_NAME = "发现";
	/**
	 * The story whose tile shows the checked play button; null while nothing counts as playing.
	 */
	private Story mPlayingStory;

	private CommonTabPagerAdapter adapter;
	private FragmentManager mFragmentManager;
	/**
	 * Last seen state of the video anti-addiction switch. It starts true, so an onResume that
	 * finds the switch off causes one rebuild.
	 */
	private boolean isVideoOn = true;
	private String mVisitPath;
	private HashMap mHomeItemScrollX = new HashMap();

	public DiscoverAdapter(Activity activity, ArrayList datalist,ArrayList aDataPageList,ArrayList aDataListTitles, FragmentManager aFragmentManager,
						   String visitPath) {
		// The section list handed to the superclass is the one parseDiscoverItem walks.
		super(activity, datalist);
		mPagesDateLists = aDataPageList;
		mDataListTitles = aDataListTitles;
		mFragmentManager = aFragmentManager;
		mVisitPath = visitPath;
		// Runs after the fields are set because the type 6 branch reads mDataListTitles; parsing
		// here makes getCount valid before the first notify.
		parseDiscoverItem();
	}

	@Override
	public int getCount() {
		return mItemDatas.size();
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions outside the row list fall back to the divider type instead of throwing.
		if (position > -1 && position < mItemDatas.size()) {
			ItemData iItem = mItemDatas.get(position);
			return iItem.mType;
		}
		return VIEW_TYPE_DIVIDER;
	}

	@Override
	public ItemData getItem(int position) {
		if (position > -1 && position < mItemDatas.size()) {
			return mItemDatas.get(position);
		}
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rows are rebuilt before the superclass notifies, so the list reads the new rows.
		// Playback repaints bypass this override to skip the parse.
		parseDiscoverItem();
		super.notifyDataSetChanged();
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		int iType = getItemViewType(position);
		switch (iType) {
			case VIEW_TYPE_TITLE:
				// The title row keeps its tab strip and pager in a TitleViewHolder tag; the pager
				// adapter is attached later in configValue.
				View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_album_tab_title, null);
				TabLayout title = (TabLayout) iView.findViewById(R.id.ll_tab);
				ViewPager vp = (ViewPager) iView.findViewById(R.id.viewpager);
				TitleViewHolder iHolder = new TitleViewHolder();
				iHolder.mViewPager = vp;
				iHolder.titleItem = title;
				iView.setTag(iHolder);
				return iView;

			case VIEW_TYPE_DIVIDER:
                iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_divider_first,
                        null);
                return iView;
			case VIEW_TYPE_AUDIO_STORY:
				// An empty vertical container. configValue clears it and inflates its story rows
				// again on each bind, so one shell fits any story count.
				LinearLayout iLayout = new LinearLayout(mActivity);
				iLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				iLayout.setOrientation(LinearLayout.VERTICAL);
				return iLayout;
			case VIEW_TYPE_UNTITLE:
				iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_untitle, null);
				return iView;
			case VIEW_TYPE_CHILDREN_COURSE:
				iView = LayoutInflater.from(mActivity).inflate(R.layout.item_discover_bigshot, null);
				// The holder lives in the view tag, so its firstIndex survives when the same view
				// is bound again.
				BigShotViewHolder aHolder = new BigShotViewHolder();
				iView.setTag(aHolder);
				return iView;
			case VIEW_TYPE_CLICK_BLOCK:
			case VIEW_TYPE_ICON_CLICK_BLOCK:
                iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_category, null);
                ViewPager mViewPager = (ViewPager) iView.findViewById(R.id.viewpager);
                KPBannerPointView iPoint = (KPBannerPointView) iView.findViewById(R.id.point);
                iPoint.setVisibility(View.GONE);
				// This list is both the view tag and the HomeCategoryAdapter data. configValue
				// refills it in place and notifies the pager, so it must be reused rather than
				// replaced.
				ArrayList<HomeBlocks> mCategoryItems = new ArrayList<HomeBlocks>();
                iView.setTag(mCategoryItems);
                // The visit path gets the section title appended, for example path "A" and title
                // "B" give "A-B".
                HomeCategoryAdapter iAdapter = new HomeCategoryAdapter(mActivity,
                        mCategoryItems, null, 2, mVisitPath + "-"
                        + getItem(position).mItem.title);
                mViewPager.setAdapter(iAdapter);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset
							, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
                iAdapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                    }
                });
                return iView;
			case VIEW_TYPE_VIDEO_STORY:
				break;

			case VIEW_TYPE_ALBUM:
				break;
			case VIEW_TYPE_ONEPIC:
				break;
			case VIEW_TYPE_DOUBLEPIC:
				break;

			case VIEW_TYPE_PARENT_ESSENTIAL:
				break;
		}

		return null;
	}

	@Override
	public void configValue(int position, View convertView) {
		// getItem returns null for an out-of-range position, and a null view or item skips binding
		// altogether.
		ItemData iItem = getItem(position);
		if (convertView != null && iItem != null) {
			int iType = getItemViewType(position);
			switch (iType) {
				case VIEW_TYPE_VIDEO_STORY:
					break;
				case VIEW_TYPE_AUDIO_STORY:
					// A new holder per bind serves as the click listener for every tile and play
					// button in this row, and it carries the row's data.
					StoryBigPicHolder iHolder = new StoryBigPicHolder();
					iHolder.mData = iItem;
					iHolder.mType = getItemViewType(position);

					ArrayList<View> mViews = new ArrayList<View>();

					LinearLayout iLayout = (LinearLayout) convertView;
					// The view may be recycled from another audio row with a different story
					// count, so old rows are dropped first.
					iLayout.removeAllViews();

					ArrayList<DiscoverItemRelation> list = (ArrayList<DiscoverItemRelation>) mItemDatas
							.get(position).mData;
					// two stories per row, rounded up
					int num = new BigDecimal(list.size() / 2.0F).setScale(0,
							BigDecimal.ROUND_HALF_UP).intValue();
					// Example: 5 stories give 2.5, which rounds half up to 3 rows and 6 slots; the
					// sixth slot stays hidden below.
					for (int i = 0; i < num; i++) {
						View iView = LayoutInflater.from(mActivity).inflate(R.layout.discover_double_story_item,
								null);
						// The first row gets no top padding and later rows get 14dp of spacing
						// above; every row's left padding is cut by 2px.
						if (i==0){
							iView.setPadding(iView.getPaddingLeft() - 2,0,iView.getPaddingRight(),0);
						}else{
							iView.setPadding(iView.getPaddingLeft() - 2,ScreenUtil.dp2px(mActivity,14),iView.getPaddingRight(),0);
						}
						View item1 = iView.findViewById(R.id.item1);
						View item2 = iView.findViewById(R.id.item2);
						mViews.add(item1);
						mViews.add(item2);
						iLayout.addView(iView);
					}
					convertView.setTag(mViews);

					// The same list as the one the row count was taken from, so the slot count
					// always covers every relation.
					ArrayList<DiscoverItemRelation> mRelatons = (ArrayList<DiscoverItemRelation>) iItem.mData;

					// All slots are hidden first and only filled ones are shown. INVISIBLE keeps
					// the space, so a lone last tile stays in its column.
					for (int i = 0; i < mViews.size(); i++) {
						View view = mViews.get(i);
						view.setVisibility(View.INVISIBLE);
					}

					for (int i = 0; i < mRelatons.size() && i < mViews.size(); i++) {
						DiscoverItemRelation iCommon = mRelatons.get(i);
						View item = mViews.get(i);
						item.setVisibility(View.VISIBLE);
						// The relation in the tag is what StoryBigPicHolder.onClick reads to find
						// the story.
						item.setTag(iCommon);
						ImageView iconView = (ImageView) item.findViewById(R.id.icon);
						TextView title = (TextView) item.findViewById(R.id.title);
						TextView number = (TextView) item.findViewById(R.id.number);
						KPCheckBox playBtn = new KPCheckBox(item.findViewById(R.id.play_btn));
						View playBg = item.findViewById(R.id.play_bg);
						playBtn.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
						ImageLoader.getInstance().displayImage(iCommon.iconUrl, iconView,
								R.drawable.home_common_default_icon);
						title.setText(iCommon.str1);

						// The hit count is looked up by dataId alone. If no story is found, the
						// label keeps its layout text, since the views were just inflated.
						Story iStory = StorySql.getInstance().findStoryById(iCommon.dataId);
						if (iStory != null) {
							number.setText(iStory.hitCount + "次播放");
						}

						// A tile shows as playing only when both the id and the mode type match
						// mPlayingStory; its background is then disabled.
						if (isCurStory(mPlayingStory, iCommon.dataId,iCommon.modeType)) {
							playBtn.setChecked(true);
							playBg.setEnabled(false);
						} else {
							playBtn.setChecked(false);
							playBg.setEnabled(true);
						}
						playBtn.setOnClickListener(iHolder);
						// The play button carries the same relation as the tile, so onClick reads
						// the same data from either view.
						playBtn.setTag(iCommon);

						item.setOnClickListener(iHolder);
					}
					break;
				case VIEW_TYPE_ALBUM:
					break;
				case VIEW_TYPE_ONEPIC:
					break;
				case VIEW_TYPE_DOUBLEPIC:
					break;
				case VIEW_TYPE_CHILDREN_COURSE:
					BigShotViewHolder aHolder = (BigShotViewHolder) convertView.getTag();
					// The compare is by reference on the DiscoverItem. A re-parse keeps the same
					// section objects, so the current page of three survives a rebind; a recycled
					// view from another section starts again at the first page.
					if (aHolder.mData == null || aHolder.mData.mItem != iItem.mItem) {
						aHolder.firstIndex = -1;
					}
					aHolder.mData = iItem;
					aHolder.mType = getItemViewType(position);
					ArrayList<View> views = new ArrayList<View>();
					views.add(convertView.findViewById(R.id.item1));
					views.add(convertView.findViewById(R.id.item2));
					views.add(convertView.findViewById(R.id.item3));
					View iChangeView = convertView.findViewById(R.id.change);
					iChangeView.setOnClickListener(aHolder);
					// The first call for a new section computes the first page, because firstIndex
					// is -1.
					ArrayList<DiscoverItemRelation> iRelatons = aHolder.getCurrentItems();
					for (int i = 0; i < views.size(); i++) {
						View item = views.get(i);
						// The slot index (0 to 2) is the tag that onClick uses to index
						// currentItems.
						item.setTag(i);
						item.setOnClickListener(aHolder);
						// Only the first card gets the 14dp bottom margin.
						if(i == 0){
							setMargins(item.findViewById(R.id.relative),0,0,0,ScreenUtil.dp2px(mActivity,14));
						}
						ImageView iconView = (ImageView) item.findViewById(R.id.item_icon);
						TextView title = (TextView) item.findViewById(R.id.item_title);
						TextView desc = (TextView) item.findViewById(R.id.item_desc);
						TextView itemNum = (TextView) item.findViewById(R.id.item_num);
						TextView price = (TextView) item.findViewById(R.id.item_price);
						// Slots past the current page are hidden; for example, a page that holds
						// two items hides the third card.
						if (iRelatons.size() > i) {
							item.setVisibility(View.VISIBLE);
							DiscoverItemRelation iCommon = iRelatons.get(i);
							ImageLoader.getInstance().displayImage(iCommon.iconUrl, iconView,
									R.drawable.local_default_story_icon);
							title.setText(iCommon.str1);
							desc.setText(iCommon.str3);
							itemNum.setText("共" + iCommon.strCountE + "个内容 ");
							price.setText(iCommon.str4);
						} else {
							item.setVisibility(View.INVISIBLE);
						}

					}
					break;
				case VIEW_TYPE_CLICK_BLOCK:
                    // The list created with the view and shared with the pager adapter is cleared
                    // and refilled here.
                    ArrayList<HomeBlocks> mCategoryItems = (ArrayList<HomeBlocks>) convertView.getTag();
                    ViewPager mViewPager = (ViewPager) convertView.findViewById(R.id.viewpager);
                    if(getItem(position) !=null && getItem(position).mData != null){
                        mCategoryItems.clear();
						ArrayList<HomeBlock> list1 = (ArrayList<HomeBlock>) getItem(position).mData;
						HomeBlocks homeBlocks = new HomeBlocks();
                        // group the blocks into pages of four
                        for (int i = 0; i< list1.size(); i++) {

							// Example: 10 blocks start new pages at i = 0, 4 and 8, giving pages
							// of 4, 4 and 2. The HomeBlocks made before the loop is replaced at i
							// = 0 before it is used.
							if(i%4 == 0){
								homeBlocks = new HomeBlocks();
								homeBlocks.homeBlocks = new ArrayList<HomeBlock>();
								mCategoryItems.add(homeBlocks);
							}
							homeBlocks.homeBlocks.add(list1.get(i));
						}
                        // The pager's adapter is the HomeCategoryAdapter built over
                        // mCategoryItems, so this makes it reread the new pages.
                        mViewPager.getAdapter().notifyDataSetChanged();
                    }
                    break;
				case VIEW_TYPE_ICON_CLICK_BLOCK:
					// Same four-per-page grouping as the click block row, into this view's own
					// tagged list.
					ArrayList<HomeBlocks> mCategoryItems1 = (ArrayList<HomeBlocks>) convertView.getTag();
					ViewPager mViewPager1 = (ViewPager) convertView.findViewById(R.id.viewpager);
					if(getItem(position) !=null && getItem(position).mData != null){
						mCategoryItems1.clear();
						ArrayList<HomeBlock> list1 = (ArrayList<HomeBlock>) getItem(position).mData;
						HomeBlocks homeBlocks1 = new HomeBlocks();
						for (int i = 0; i< list1.size(); i++) {

							if(i%4 == 0){
								homeBlocks1 = new HomeBlocks();
								homeBlocks1.homeBlocks = new ArrayList<HomeBlock>();
								mCategoryItems1.add(homeBlocks1);
							}
							homeBlocks1.homeBlocks.add(list1.get(i));
						}

						mViewPager1.getAdapter().notifyDataSetChanged();
					}
					break;
				case VIEW_TYPE_UNTITLE:
					break;
				case VIEW_TYPE_PARENT_ESSENTIAL:
					break;
				case VIEW_TYPE_DIVIDER:
					break;
				case VIEW_TYPE_TITLE:
					TitleViewHolder titleHolder = (TitleViewHolder) convertView.getTag();
					List<Fragment> tabFragments = new ArrayList<>();
					// One fragment per page, built from that page's sub-items. The title row's own
					// ItemData is not read here.
					for (DiscoverItem page : mPagesDateLists) {
						tabFragments.add(FindPageInfoFragment.newInstance(page.mSubItems, mVisitPath));
					}
					// A new pager adapter is created on every bind. tabFragments holds one page
					// fragment per entry of mPagesDateLists, the list getCount and the titles read.
					KPFragmentPagerAdapter adapter = new KPFragmentPagerAdapter
							(mFragmentManager) {
						@Override
						public int getCount() {
							return mPagesDateLists.size();
						}

						@Override
						public Fragment getItem(int position) {
							return tabFragments.get(position);
						}

						@Override
						public CharSequence getPageTitle(int position) {
							return mPagesDateLists.get(position).title;
						}
					};
					// The adapter is set before setupWithViewPager so the tabs take their text
					// from getPageTitle; scrollable mode lets the tab strip scroll sideways when
					// the tabs do not fit.
					titleHolder.mViewPager.setAdapter(adapter);
					titleHolder.titleItem.setupWithViewPager(titleHolder.mViewPager);
					titleHolder.titleItem.setTabMode(TabLayout.MODE_SCROLLABLE);

					break;
			}
		}
	}

	public void onResume() {
		// Syncs mPlayingStory with what is playing now, since play events sent while stopped were
		// not received.
		refreshOnResume();
		SmartBarController.getInstance()
				.setHomePlayUIListener(mPlayUIListener);
		// A change of the video switch since the last resume rebuilds every row through the
		// overriding notifyDataSetChanged.
		if(isVideoOn
		!= VideoAntiAddictionController.getInstance().isVideoSwitchOn())
		{
			isVideoOn
			= VideoAntiAddictionController.getInstance().isVideoSwitchOn();
			notifyDataSetChanged();
		}
	}

	public void onStop() {
		// Removing the listener stops play callbacks from repainting this adapter while it is not
		// visible.
		SmartBarController.getInstance()
				.setHomePlayUIListener(null);
	}

	/**
	 * Returns the story currently shown as playing.
	 */
	public Story getPlayingStory() {
		return mPlayingStory;
	}

	/**
	 * HomeUIListener
	 */
	private HomeAdapter.HomePlayUiListener mPlayUIListener = new HomeAdapter.HomePlayUiListener() {

		@Override
		public void onStart(PlayItem iItem) {
			// Acts only when the focused client reports type 2 and the item is a Story; other play
			// starts leave the marked tile unchanged.
			if (getFucosType() == 2
					&& iItem instanceof Story) {
				refreshPlayingStory((Story) iItem);
			}
		}

		@Override
		public void onPause() {
			// A pause under the same focus type clears the marked tile.
			if (getFucosType() == 2) {
				refreshPlayingStory(null);
			}
		}

	};

	private void refreshPlayingStory(final Story iStory) {
		// Both branches write mPlayingStory on the main thread. Calls from other threads are
		// posted with the story carried in the runnable.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mPlayingStory = iStory;
			// The superclass notify repaints without parsing again, because playback changes no
			// rows.
			super.notifyDataSetChanged();
		} else {
			ThreadManager.getMainThreadHandler().post(
					new ThreadManager.ThreadRunnable(iStory) {

						@Override
						public void run() {
							if (getObj() != null) {
								mPlayingStory = (Story) getObj()[0];
								DiscoverAdapter.super.notifyDataSetChanged();
							}
						}
					});
		}
	}

	private void refreshOnResume() {
		// mActivity must be a BabyTingActivity, or this cast throws. A missing audio wrapper
		// leaves mPlayingStory as it is.
		AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
				.getAudioWrapper();
		if (iWraper == null) {
			return;
		}
		AudioClient iClient = iWraper.getFocusClient();
		// A story is marked only when the focused client is the story client, is playing and has a
		// current item; any other state clears the mark.
		if (iClient != null
				&& iClient.getType() == AudioClient.CLIENT_KEY_STORY
				&& iClient.isPlaying() && iClient.getCurItem() != null) {
			refreshPlayingStory((Story) iClient.getCurItem());
		} else {
			refreshPlayingStory(null);
		}
	}

	/**
	 * Returns 1 when there is no audio wrapper or no focused client; otherwise returns the focused
	 * client's type.
	 */
	private int getFucosType() {
		AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
				.getAudioWrapper();
		if (iWraper == null) {
			return 1;
		}

		AudioClient iClient = iWraper.getFocusClient();
		if (iClient != null) {
			return iClient.getType();
		}

		return 1;
	}

	/**
	 * Null-safe. The same id under another mode type does not count as the current story.
	 */
	private boolean isCurStory(Story iPlayingStory, long id,int modeType) {
		return iPlayingStory != null
				&& iPlayingStory.modeType == modeType
				&& iPlayingStory.storyId == id;
	}

	public static void setMargins (View v, int l, int t, int r, int b) {
		// Views whose layout params carry no margins are left as they are. requestLayout applies
		// the new margins.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * parse Discover list to item
	 *
	 */
	private void parseDiscoverItem() {
		// Cleared first, so repeated calls never duplicate rows.
		mItemDatas.clear();
		if (mDataList != null && mDataList.size() > 0) {
			ArrayList<DiscoverItem> iList = mDataList;
			int itemSize = iList.size();
			Resources res = mActivity.getResources();
			for (int i = 0; i < itemSize; i++) {
				DiscoverItem iItem = iList.get(i);
				switch (iItem.type) {
					case 0:
						// Example: a type 0 section with lineOpen 1, titleOpen 0 and four
						// sub-items gives three rows: divider, untitled header and audio story.
						if (iItem.lineOpen == 1) {
							mItemDatas.add(new ItemData(VIEW_TYPE_DIVIDER,
									iItem, new ItemDivider(res
									.getDimensionPixelSize(R.dimen.item_desc_line_space),R.color.bg_home_divider_color)));
						}
						if (iItem.mSubItems != null
								&& iItem.mSubItems.size() > 0) {
							if (iItem.titleOpen == 1) {
								// Title rows bind their tabs from mPagesDateLists, not from this
								// section's data.
								mItemDatas.add(new ItemData(VIEW_TYPE_TITLE,
										iItem, null));
							} else {
								mItemDatas.add(new ItemData(VIEW_TYPE_UNTITLE,
										iItem, null));
							}

							// The row gets its own shallow copy of the sub-item list, which holds
							// the same elements.
							ArrayList SubList = new ArrayList();
							SubList.addAll(iItem.mSubItems);
							mItemDatas.add(new ItemData(
									VIEW_TYPE_AUDIO_STORY, iItem, SubList));
						}
						break;
					case 6:
						if (iItem.lineOpen == 1) {
							mItemDatas.add(new ItemData(VIEW_TYPE_DIVIDER,
									iItem, new ItemDivider(res
									.getDimensionPixelSize(R.dimen.item_desc_line_space),R.color.bg_home_divider_color)));
						}
						if (iItem.mSubItems != null
								&& iItem.mSubItems.size() > 0) {
							ArrayList SubList = new ArrayList();
							SubList.addAll(iItem.mSubItems);
							mItemDatas.add(new ItemData(
									VIEW_TYPE_ICON_CLICK_BLOCK, iItem, SubList));
						}
						// In a type 6 section the title row depends only on the titles list, so it
						// is added even when the section has no sub-items.
						if (mDataListTitles.size() > 0){
							mItemDatas.add(new ItemData(VIEW_TYPE_TITLE,
									iItem, mDataListTitles));
						}
						break;

					case 8:
						if (iItem.lineOpen == 1) {
							mItemDatas.add(new ItemData(VIEW_TYPE_DIVIDER,
									iItem, new ItemDivider(res
									.getDimensionPixelSize(R.dimen.item_desc_line_space),R.color.bg_home_divider_color)));
						}
						if (iItem.mSubItems != null
								&& iItem.mSubItems.size() > 0) {
							if (iItem.titleOpen == 1) {
								mItemDatas.add(new ItemData(VIEW_TYPE_TITLE,
										iItem, null));
							} else {
								mItemDatas.add(new ItemData(VIEW_TYPE_UNTITLE,
										iItem, null));
							}
							ArrayList SubList = new ArrayList();
							SubList.addAll(iItem.mSubItems);
							mItemDatas.add(new ItemData(
									VIEW_TYPE_CHILDREN_COURSE, iItem, SubList));
						}
						break;

					case 9:
						// Same as types 0 and 8 with course cards, but a type 9 section never gets
						// a divider row.
						if (iItem.mSubItems != null
								&& iItem.mSubItems.size() > 0) {
							if (iItem.titleOpen == 1) {
								mItemDatas.add(new ItemData(VIEW_TYPE_TITLE,
										iItem, null));
							} else {
								mItemDatas.add(new ItemData(VIEW_TYPE_UNTITLE,
										iItem, null));
							}
							ArrayList SubList = new ArrayList();
							SubList.addAll(iItem.mSubItems);
							mItemDatas.add(new ItemData(
									VIEW_TYPE_CHILDREN_COURSE, iItem, SubList));
						}
						break;
					// Any other section type gives no rows.
					default:
						break;
				}
			}
		}
	}

	/**
	 * The Class Item data.
	 *
	 */
	static class ItemData {
		/**
		 * mData depends on mType: an ItemDivider for dividers, a copied sub-item list for content
		 * rows, the titles list or null for title rows.
		 */
		public int mType;
		public DiscoverItem mItem;
		public Object mData;

		public ItemData(int iType, DiscoverItem iItem, Object iData) {
			mType = iType;
			mItem = iItem;
			mData = iData;
		}

	}

	/**
	 * The divider height in pixels and a color resource id, not a resolved color.
	 */
	private static class ItemDivider {
		public int mHeight;
		public int mColor;

		public ItemDivider(int heightPx, int colorResId) {
			mHeight = heightPx;
			mColor = colorResId;
		}
	}

	/**
	 * Handles taps on audio story tiles and their play buttons for one bound row.
	 */
	class StoryBigPicHolder implements View.OnClickListener{
		public ItemData mData;
		public int mType;

		@Override
		public void onClick(View v) {
			// The tag is the DiscoverItemRelation set in configValue for both the tile and its
			// play button.
			DiscoverItemRelation iCommon = (DiscoverItemRelation) v
					.getTag();
			if (mData.mItem != null) {
				boolean startPlayView = true;
				// The play button only toggles playback; a tap on the tile also opens the playing
				// view.
				if (v.getId() == R.id.play_btn) {
					startPlayView = false;
				}
				HashMap<String, String> map = new HashMap<>();
				map.put("COI", String.valueOf(mData.mItem.id));
				map.put("CON", mData.mItem.title);
				UmengReport.onEvent("find_column", map);
				long iTarId = -1;
				int iTarType = 0;
				if(mData != null){
					iTarId = iCommon.dataId;
					iTarType = iCommon.modeType;
					map.put("ALI", String.valueOf(iTarId));
					map.put("ALN", String.valueOf(iCommon.str1));
				}

				// This event reuses the column map, now with the story id and name added.
				UmengReport.onEvent("find_column_audio", map);
				// Ids of 0 or below do nothing after the two events are reported.
				if (iTarId > 0) {
					// If the tapped story is already prepared in the story client, it is resumed
					// or paused in place instead of the list being played again.
					if (getFucosType() == 2
							&& StoryPlayController.getInstance()
							.isPrepare()
							&& isCurStory((Story) StoryPlayController
							.getInstance().getClient().getCurItem(), iTarId,iTarType)) {
						if (startPlayView) {
							if (!StoryPlayController.getInstance()
									.getClient().isPlaying()) {
								StoryPlayController.getInstance()
										.getClient().start();
							}
							StoryPlayController.showAudioPlayingView(mActivity);
						} else {
							if (StoryPlayController.getInstance()
									.getClient().isPlaying()) {
								StoryPlayController.getInstance()
										.getClient().pause();
							} else {
								StoryPlayController.getInstance()
										.getClient().start();
							}
						}
					} else {

						// The story is looked up by id and mode. With no album, album fields are
						// copied from a lookup by story id alone.
						Story story = StorySql.getInstance().findStoryById(iTarId, iTarType);
						if (story != null && story.albumId == 0){
							Story story1 = StorySql.getInstance().findStoryById(story.storyId);
							if (story1 != null){
								story.albumId = story1.albumId;
								story.storyAlbum = story1.storyAlbum;
							}
						}
						// A story with an album that is not a paid one plays alone, as a one-item
						// list, and the column list is skipped.
						if (story != null && story.albumId != 0 && !story.isMoney()){
							ArrayList<Story> stories = new ArrayList<>();
							stories.add(story);
							StoryPlayController.getInstance().playStoryList(mActivity,
									0, story, stories, true, true);
							return;
						}

						// Otherwise the column's stories, queried by section id and count, are
						// played from the tapped one.
						ArrayList<Story> iStories = StorySql
								.getInstance().findStoryByDiscoverId(
										mData.mItem.id,
										mData.mItem.count);
						// Duplicates are removed through a LinkedHashSet, which keeps the order
						// of the list, so the play order follows the query order.
						iStories = new ArrayList<>(
								new LinkedHashSet<>(iStories));
						int aStartIndex = findIndexByStories(iTarId,iTarType,
								iStories);
						// A tapped story missing from the column list plays nothing.
						if (aStartIndex > -1
								&& aStartIndex < iStories.size()) {
							if (mData.mItem.id > 0){
								// Example: column id 15 gives play module 2000015.
								KPOperationStatReport.setPlayModule((int)mData.mItem.id + 2000000);
							}
							StoryPlayController.getInstance()
									.playStoryList(mActivity,
											aStartIndex,
											iStories.get(aStartIndex),
											iStories, true,startPlayView);
						}
					}
				}
			}
		}

		/**
		 * Returns the first index whose story id and mode type both match, or -1 for a null list
		 * or no match.
		 */
		private int findIndexByStories(long aTarId,int modeType,
									   ArrayList<Story> iList) {
			if (iList != null) {
				for (int i = 0; i < iList.size(); i++) {
					if (aTarId == iList.get(i).storyId && modeType ==iList.get(i).modeType){
						return i;
					}
				}
			}
			return -1;
		}

		/**
		 * Same rule as the adapter's own method: 1 without a wrapper or focused client, otherwise
		 * the client's type.
		 */
		private int getFucosType() {
			AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity)
					.getAudioWrapper();
			if (iWraper == null) {
				return 1;
			}

			AudioClient iClient = iWraper.getFocusClient();
			if (iClient != null) {
				return iClient.getType();
			}

			return 1;
		}
	}

	/**
	 * Filled in createNewsConvertView and read when the title row binds its pager and tabs.
	 */
	class TitleViewHolder {
		public TabLayout titleItem;
		public ViewPager mViewPager;
	}

	class BigShotViewHolder implements View.OnClickListener{
		public ItemData mData;
		public int mType;
		/**
		 * -1 means no page has been computed for the current section yet.
		 */
		int firstIndex = -1;
		public ArrayList<DiscoverItemRelation> currentItems = new ArrayList<DiscoverItemRelation>();

		@Override
		public void onClick(View v) {
			int aVId = v.getId();
			switch (aVId) {
				case R.id.item1:
				case R.id.item2:
				case R.id.item3:
					// The tag is the slot index that configValue set.
					int tag = (int) v.getTag();
					// Taps on a slot with no item on the current page are ignored.
					if (currentItems.size() > tag) {
						HashMap<String, String> map = new HashMap<>();
						map.put("COI", String.valueOf(mData.mItem.id));
						map.put("CON", mData.mItem.title);
						UmengReport.onEvent("find_column", map);
						long iId = currentItems.get(tag).dataId;
						HashMap<String, String> map1 = new HashMap<>();
						map1.put("COI", String.valueOf(mData.mItem.id));
						map1.put("ALI", String.valueOf(iId));
						map1.put("ALN", String.valueOf(currentItems.get(tag).str1));
						// For example, id 20000123 opens album 123; lower ids open through
						// newInstanceFromBoutique with the id as it is.
						UmengReport.onEvent("find_column_bigshot", map1);
						// ids above 20000000 carry an album id offset by 20000000
						if (iId > 20000000){
							((BabyTingActivity) mActivity).startFragment(
									AlbumStoryManagerFragment
											.newInstanceWithAlbumID(
													iId -20000000, PAGE_NAME + "-" + mData.mItem.title));
						}else {
							((BabyTingActivity) mActivity).startFragment(
									AlbumStoryManagerFragment
											.newInstanceFromBoutique(
													iId, true, PAGE_NAME + "-" + mData.mItem.title));
						}
					}
					break;
				case R.id.change: {
					// Advancing and then notifying rebinds the row. Since the section object is
					// unchanged, configValue keeps the new firstIndex.
					change();
					notifyDataSetChanged();
					HashMap<String, String> map = new HashMap<>();
					map.put("COI", String.valueOf(mData.mItem.id));
					map.put("CON", mData.mItem.title);
					UmengReport.onEvent("find_column_bigshot_change", map);
				}
				break;
				default:
					break;
			}
		}

		@SuppressWarnings("unchecked")
		public ArrayList<DiscoverItemRelation> getCurrentItems() {
			// The first page is computed lazily on the first read.
			if (firstIndex == -1) {
				change();
			}
			return currentItems;
		}

		/**
		 * Moves on to the next three items, wrapping around the list.
		 */
		public void change() {
			// Example with 7 items: pages start at 0 (0,1,2), 3 (3,4,5), 6 (6,0) and then 9 % 7 =
			// 2 (2,3,4). The list must not be empty; with one item, that item fills both of the
			// first two slots.
			ArrayList<DiscoverItemRelation> info = (ArrayList<DiscoverItemRelation>) mData.mData;
			int size = info.size();
			if (firstIndex == -1) {
				firstIndex = 0;
			} else if (firstIndex + 3 >= size) {
				firstIndex = (firstIndex + 3) % size;
			} else {
				firstIndex = firstIndex + 3;
			}

			currentItems.clear();
			currentItems.add(info.get(firstIndex));
			if (firstIndex + 1 < size) {
				currentItems.add(info.get(firstIndex + 1));
			} else {
				currentItems.add(info.get((firstIndex + 1) - size));
			}

			// The third slot is filled only when it fits without wrapping, so a page can hold two
			// items; the render loop then hides the third view.
			if (firstIndex + 2 < size) {
				currentItems.add(info.get(firstIndex + 2));
			}

		}
	}
}
