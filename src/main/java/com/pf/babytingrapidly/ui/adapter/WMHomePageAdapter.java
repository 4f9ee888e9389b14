/*
 * Turns a list of WMHome sections into a flat list of typed rows for a home-page list and binds
 * each row. The row kinds are banners, section titles, three-cell grids of stories, users or
 * albums, single live-radio rows, "more" links and spacer dividers. parseHomeListToListViewItems
 * builds mHomeItems from mDataList at construction and again on notifyDataSetChanged(true).
 * getCount, getItem and getItemViewType read that list, createNewsConvertView builds an empty view
 * with its holder, and configValue fills it. Clicks open fragments, follow jump links or drive
 * StoryPlayController, and send a UmengReport event. Story cells highlight mPlayingStory, which a
 * playback listener keeps current between onResume and onStop; updates from other threads are
 * posted to the main thread.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMBanner;
import com.pf.babytingrapidly.database.entity.WMHome;
import com.pf.babytingrapidly.database.entity.WMLiveRadio;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.radio.LiveRadio;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BabyLiveRadioDatas;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.RadioController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment;
import com.pf.babytingrapidly.ui.fragment.HomeAttentionUserFragment;
import com.pf.babytingrapidly.ui.fragment.WMRadioFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPPagerView;
import com.pf.babytingrapidly.ui.view.banner.KPBannerView;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;

public class WMHomePageAdapter extends AbsListViewAdapter {
    /**
     * These eight values double as the list's view-type ids, so they must stay in the range 0 to
     * 7. getViewTypeCount reports 8, and each id gets its own pool of recycled views.
     */
    public static final int HOME_ITEM_VIEW_TYPE_DIVIDER = 0;
    public static final int HOME_ITEM_VIEW_TYPE_TITLE = 1;
    public static final int HOME_ITEM_VIEW_TYPE_BANNER = 2;
    public static final int HOME_ITEM_VIEW_TYPE_STORY = 3;
    public static final int HOME_ITEM_VIEW_TYPE_USER = 4;
    public static final int HOME_ITEM_VIEW_TYPE_LIVE_RADIO = 5;
    public static final int HOME_ITEM_VIEW_TYPE_ALBUM = 6;
    public static final int HOME_ITEM_VIEW_TYPE_MORE = 7;

    /**
     * Flattened rows derived from mDataList. Positions index this list, not mDataList, so one
     * WMHome section usually spans several positions: for example a title, some grid rows and a
     * "more" row.
     */
    private ArrayList<WMHomePageItem> mHomeItems;
    /**
     * Prefix passed to detail fragments and jump actions. Banner clicks append "-Banner", and
     * "more" clicks append "-" plus the section title and a suffix.
     */
    private String mVisitPath;

    /**
     * Story drawn as playing in story cells; null means none is highlighted. It is written only
     * inside refreshPlayingStory, on the main thread.
     */
    private Story mPlayingStory;//当前正在播放的故事

    /**
     * mHomeItems is created before parsing, so the rows are ready for the list as soon as the
     * constructor returns.
     */
    public WMHomePageAdapter(Activity activity, ArrayList<WMHome> aDataList, String visitPath) {
        super(activity, aDataList);
        mHomeItems = new ArrayList<WMHomePageAdapter.WMHomePageItem>();
        mVisitPath = visitPath;
        parseHomeListToListViewItems();
    }

    /**
     * One list row. itemData depends on itemType: an ArrayList of WMBanner for a banner, and a
     * three-slot WMUser, Story or Album array for a grid row. A live-radio row holds a single
     * WMLiveRadio, a divider holds a HomeItemDivider or null, and title and more rows hold null.
     * home always points back to the section that produced the row.
     */
    public static class WMHomePageItem {
        public int itemType;
        public Object itemData;
        public WMHome home;

        public WMHomePageItem(int type, Object data, WMHome home) {
            itemData = data;
            itemType = type;
            this.home = home;
        }
    }

    /**
     * Spacer size in pixels and a color resource id, which configValue applies through
     * setBackgroundResource.
     */
    private static class HomeItemDivider {
        public int mHeight;
        public int mColor;

        public HomeItemDivider(int heightPx, int colorResId) {
            mHeight = heightPx;
            mColor = colorResId;
        }
    }

    /**
     * Pass true after mDataList has changed, so rows are rebuilt before the redraw. Pass false to
     * only rebind the existing rows.
     */
    public void notifyDataSetChanged(boolean resetDataSource) {
        if (resetDataSource) {
            parseHomeListToListViewItems();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mHomeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mHomeItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or a position past the end reports type 0, the divider, instead of failing
        // on the list lookup.
        if (mHomeItems == null || mHomeItems.size() <= 0 || position >= mHomeItems.size()) {
            return 0;
        }
        return mHomeItems.get(position).itemType;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of row type constants, 0 through 7. A type id at or above
        // this count is not valid for the list's view recycling.
        return 8;
    }

    /**
     * Creates a blank view for the position's row type and attaches the holder that configValue
     * later casts getTag() to; no data is bound here. Title and more rows share TitleViewHolder,
     * so only the text view id differs between them.
     */
    @Override
    public View createNewsConvertView(final int position, ViewGroup parent) {
        View iView = null;
        int itemType = getItemViewType(position);
        KPLog.i("WMHomePageAdapter", "itemType == " + itemType);
        switch (itemType) {
            case HOME_ITEM_VIEW_TYPE_DIVIDER: {
                // A divider's height and color are set when it is bound, because they depend on
                // the row's HomeItemDivider.
                iView = new View(mActivity);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_TITLE: {
                iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_title, null);
                TextView title = (TextView) iView.findViewById(R.id.title);
                TitleViewHolder iHolder = new TitleViewHolder();
                iHolder.mTitle = title;
                iView.setTag(iHolder);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_MORE: {
                iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_more, null);
                TextView more = (TextView) iView.findViewById(R.id.more);
                TitleViewHolder iHolder = new TitleViewHolder();
                iHolder.mTitle = more;
                iView.setTag(iHolder);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_LIVE_RADIO: {
                iView = mActivity.getLayoutInflater().inflate(R.layout.wm_home_item_live_radio, null);
                ViewHolderRadio holder = new ViewHolderRadio();
                holder.radioPic = (ImageView) iView.findViewById(R.id.radio_pic);
                holder.name = (TextView) iView.findViewById(R.id.name);
                iView.setTag(holder);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_USER: {
                iView = mActivity.getLayoutInflater().inflate(R.layout.item_home_user, null);
                ViewHolderThreeDatas holder = new ViewHolderThreeDatas();
                holder.layoutLeft = iView.findViewById(R.id.left_rl);
                holder.iconLeft = (ImageView) iView.findViewById(R.id.left_icon);
                holder.nameLeft = (TextView) iView.findViewById(R.id.left_title);

                holder.layoutCenter = iView.findViewById(R.id.center_rl);
                holder.iconCenter = (ImageView) iView.findViewById(R.id.center_icon);
                holder.nameCenter = (TextView) iView.findViewById(R.id.center_title);

                holder.layoutRight = iView.findViewById(R.id.right_rl);
                holder.iconRight = (ImageView) iView.findViewById(R.id.right_icon);
                holder.nameRight = (TextView) iView.findViewById(R.id.right_title);
                iView.setTag(holder);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_STORY: {
                iView = mActivity.getLayoutInflater().inflate(R.layout.wm_home_item_story, null);
                ViewHolderStory holder = new ViewHolderStory();
                holder.layoutLeft = iView.findViewById(R.id.layout_left);
                holder.iconLeft = (ImageView) iView.findViewById(R.id.icon_left);
                holder.nameLeft = (TextView) iView.findViewById(com.pf.babytingrapidly.R.id.name_left);
                // Each play button is wrapped in a KPCheckBox that switches between the two
                // drawables. Its checked state is set per story in setStories.
                holder.playBtnLeft = new KPCheckBox(iView.findViewById(R.id.play_btn_left));
                holder.playBtnLeft.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
                holder.mLeftPlayBg = iView.findViewById(R.id.left_play_bg);

                holder.layoutCenter = iView.findViewById(R.id.layout_center);
                holder.iconCenter = (ImageView) iView.findViewById(R.id.icon_center);
                holder.nameCenter = (TextView) iView.findViewById(R.id.name_center);
                holder.playBtnCenter = new KPCheckBox(iView.findViewById(R.id.play_btn_center));
                holder.playBtnCenter.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
                holder.mCenterPlayBg = iView.findViewById(R.id.center_play_bg);

                holder.layoutRight = iView.findViewById(R.id.layout_right);
                holder.iconRight = (ImageView) iView.findViewById(R.id.icon_right);
                holder.nameRight = (TextView) iView.findViewById(R.id.name_right);
                holder.playBtnRight = new KPCheckBox(iView.findViewById(R.id.play_btn_right));
                holder.playBtnRight.setDrawable(R.drawable.home_item_pause, R.drawable.home_item_play);
                holder.mRightPlayBg = iView.findViewById(R.id.right_play_bg);

                iView.setTag(holder);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_BANNER: {
                // Inflation is not used here, so explicit params give the banner a 640:264 ratio
                // to the screen width. Integer division truncates: a 1080 px wide screen gives
                // 1080*264/640 = 445 px.
                iView = new KPBannerView(mActivity);
                AbsListView.LayoutParams rlp = new AbsListView.LayoutParams(ScreenUtil.getWidthPixels(), ScreenUtil.getWidthPixels() * 264 / 640);
                iView.setLayoutParams(rlp);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_ALBUM: {
                iView = mActivity.getLayoutInflater().inflate(R.layout.wm_home_item_album, null);
                ViewHolderThreeDatas holder = new ViewHolderThreeDatas();
                holder.layoutLeft = iView.findViewById(R.id.layout_left);
                holder.iconLeft = (ImageView) iView.findViewById(R.id.icon_left);
                holder.nameLeft = (TextView) iView.findViewById(com.pf.babytingrapidly.R.id.name_left);

                holder.layoutCenter = iView.findViewById(R.id.layout_center);
                holder.iconCenter = (ImageView) iView.findViewById(R.id.icon_center);
                holder.nameCenter = (TextView) iView.findViewById(R.id.name_center);

                holder.layoutRight = iView.findViewById(R.id.layout_right);
                holder.iconRight = (ImageView) iView.findViewById(R.id.icon_right);
                holder.nameRight = (TextView) iView.findViewById(R.id.name_right);
                iView.setTag(holder);
                break;
            }
            default: {
                iView = new View(mActivity);
                // Any other type gets a zero-height view, so it takes no space in the list.
                AbsListView.LayoutParams rlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
                iView.setLayoutParams(rlp);
                break;
            }
        }
        return iView;
    }

    @Override
    public void configValue(final int position, View convertView) {
        int itemType = getItemViewType(position);
        WMHomePageItem item = (WMHomePageItem) getItem(position);
        switch (itemType) {
            case HOME_ITEM_VIEW_TYPE_DIVIDER: {
                AbsListView.LayoutParams rlp;
                // Dividers made with a HomeItemDivider use its height and color. Null ones, added
                // between sections, use px_40 in bg_color_X. Params are set on every bind because
                // recycled divider views may come from rows with other sizes.
                if (item.itemData != null) {
                    HomeItemDivider divicerObj = (HomeItemDivider) item.itemData;
                    rlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, divicerObj.mHeight);
                    convertView.setBackgroundResource(divicerObj.mColor);
                    convertView.setLayoutParams(rlp);
                } else {
                    rlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mActivity.getResources().getDimensionPixelSize(R.dimen.px_40));
                    convertView.setBackgroundResource(R.color.bg_color_X);
                    convertView.setLayoutParams(rlp);
                }
                break;
            }
            case HOME_ITEM_VIEW_TYPE_TITLE: {
                TitleViewHolder iHolder = (TitleViewHolder) convertView.getTag();
                // Title rows show the section's title and are left unchanged when home is null.
                if (item.home != null) {
                    iHolder.mTitle.setText(item.home.title);
                }
                break;
            }
            case HOME_ITEM_VIEW_TYPE_MORE: {
                TitleViewHolder iHolder = (TitleViewHolder) convertView.getTag();
                // The holder keeps the section, so its onClick can choose between the two targets.
                // The listener sits on the text view, not the whole row.
                iHolder.mData = item.home;
                iHolder.mTitle.setOnClickListener(iHolder);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_LIVE_RADIO: {
                final ViewHolderRadio holder = (ViewHolderRadio) convertView.getTag();
                final WMLiveRadio radio = (WMLiveRadio) item.itemData;
                holder.radio = radio;
                // Radio programme data is fetched once, using the mainlistID of the first radio
                // row bound. Every later radio row, whatever its mainlistID, reads from that same
                // object.
                if (mLiveRadioList == null) {
                    RadioController.getInstance().initWithMainListID(radio.mainlistID);
                    mLiveRadioList = RadioController.getInstance().getLiveRadioDatas();
                }
                if (mLiveRadioList != null) {
                    // A known current programme replaces the radio's own picture and name with the
                    // programme's.
                    LiveRadio.LiveRadioProgram curRadioPrograme = mLiveRadioList.getCurPrograme(radio.radioID);
                    if (curRadioPrograme != null) {
                        ImageLoader.getInstance().displayImage(curRadioPrograme.programPic, holder.radioPic, R.drawable.wm_radio_head_bg);
                        holder.name.setText(curRadioPrograme.programName);
                    } else if (NetUtils.isNetConnected()) {
                        // No current programme yet and a network is available: load the data, then
                        // update this row on the UI thread, because views must only be touched
                        // there.
                        mLiveRadioList.prepareData(new Runnable() {

                            @Override
                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Rows are recycled, so by the time loading finishes this
                                        // holder may show a different radio. The id comparison
                                        // drops results that belong to the old one.
                                        if (holder.radio.radioID == radio.radioID) {
                                            LiveRadio.LiveRadioProgram curRadioPrograme = mLiveRadioList.getCurPrograme(radio.radioID);
                                            if (curRadioPrograme != null) {
                                                ImageLoader.getInstance().displayImage(curRadioPrograme.programPic, holder.radioPic, R.drawable.wm_radio_head_bg);
                                                holder.name.setText(curRadioPrograme.programName);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // With no radio data object, the radio's own picture and name are shown, using
                    // empty text for a null name.
                    ImageLoader.getInstance().displayImage(radio.getPicUrl(), holder.radioPic, R.drawable.wm_radio_head_bg);
                    holder.name.setText(radio.name != null ? radio.name : "");
                }
                // The click opens WMRadioFragment only when the host activity is a
                // BabyTingActivity.
                holder.radioPic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mActivity != null && mActivity instanceof BabyTingActivity) {
                            WMRadioFragment.startWMRadioFragment((BabyTingActivity) mActivity, WMRadioFragment.newInstance(radio.radioID, radio.name));
                            UmengReport.onEvent("51018", String.valueOf(radio.radioID));
                        }
                    }
                });
                convertView.setTag(holder);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_ALBUM: {
                ViewHolderThreeDatas holder = (ViewHolderThreeDatas) convertView.getTag();
                // Grid rows always carry a three-slot array from parsing, so indexes 0 to 2 exist.
                // Unfilled slots are null and setDatas hides them.
                Album[] albums = (Album[]) item.itemData;
                holder.setDatas(item.home, albums[0], albums[1], albums[2]);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_STORY: {
                ViewHolderStory holder = (ViewHolderStory) convertView.getTag();
                Story[] stories = (Story[]) item.itemData;
                holder.setStories(item.home, stories[0], stories[1], stories[2]);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_USER: {
                ViewHolderThreeDatas holder = (ViewHolderThreeDatas) convertView.getTag();
                WMUser[] users = (WMUser[]) item.itemData;
                holder.setDatas(item.home, users[0], users[1], users[2]);
                break;
            }
            case HOME_ITEM_VIEW_TYPE_BANNER: {
                // The banner row has no holder: the view itself is the KPBannerView, and its tag
                // records which banners list it was last bound to.
                KPBannerView banner = (KPBannerView) convertView;
                final ArrayList<WMBanner> banners = (ArrayList<WMBanner>) item.itemData;
                // The banner adapter and click listener are attached again whenever the view is
                // bound to a different banners list. Otherwise later binds just refresh it.
                if (banner.getBaseAdapter() == null || banner.getTag() != banners) {
                    banner.setTag(banners);
                    WMBannerAdapter bannerAdapter = new WMBannerAdapter(mActivity, banners);
                    banner.setOnItemClickListener(new KPPagerView.OnItemClickListener() {

                        @Override
                        public void onItemClick(KPPagerView parent, View view, int position) {
                            // position indexes the banners list captured at bind time. A null desc
                            // becomes an empty name in the jump action.
                            WMBanner b = banners.get(position);
                            if (b != null) {
                                String name = "";
                                if (b.desc != null) {
                                    name = b.desc;
                                }
                                BannerSkipController.babytingAction(new BannerSkipController.JumpAction(b.runUrl, name), mActivity, mVisitPath + "-" + "Banner");
                                UmengReport.onEvent("51038", String.valueOf(b.id));
                            }
                        }
                    });
                    banner.setBaseAdapter(bannerAdapter);
                } else {
                    banner.getBaseAdapter().notifyDataSetChanged();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Rebuilds mHomeItems by WMHome.type: 1 makes a banner, 4 user rows, 2 story rows, 5
     * live-radio rows and 3 album rows. Other types, and sections with a null or empty DatasList,
     * add nothing. When mDataList is null or empty the method returns before clearing, so
     * mHomeItems keeps its previous rows.
     */
    private void parseHomeListToListViewItems() {
        if (mDataList != null && mDataList.size() > 0) {
            mHomeItems.clear();
            for (int i = 0; i < mDataList.size(); i++) {
                WMHome home = (WMHome) mDataList.get(i);
                switch (home.type) {
                    case 1: {
                        if (home.DatasList != null && home.DatasList.size() > 0) {
                            // A banner section gets a divider before it only when it is not the
                            // first row.
                            if (mHomeItems.size() > 0) {
                                mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_DIVIDER, null, home));
                            }
                            mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_BANNER, home.DatasList, home));
                        }
                        break;
                    }
                    case 4: {
                        if (home.DatasList != null && home.DatasList.size() > 0) {
                            // Other sections get a divider before their title unless they come
                            // first or follow a banner. For example, a banner then a story section
                            // gives banner, title, story rows, with no divider between them.
                            if (mHomeItems.size() > 0 && mHomeItems.get(mHomeItems.size() - 1).itemType != HOME_ITEM_VIEW_TYPE_BANNER) {
                                mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_DIVIDER, null, home));
                            }
                            mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_TITLE, null, home));
                            // User sections add two more dividers under the title: 2 px in
                            // bg_color_X, then px_30 in bg_color_Y.
                            mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_DIVIDER, new HomeItemDivider(2,
                                    R.color.bg_color_X), home));
                            mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_DIVIDER, new HomeItemDivider(mActivity.getResources()
                                    .getDimensionPixelSize(R.dimen.px_30), R.color.bg_color_Y), home));
                            int iTempLength = home.DatasList.size();
                            // Items go three per row, ceil(n / 3) rows in all. For example, 7
                            // users give 3 rows, and the last row holds user 6 in slot 0 with
                            // slots 1 and 2 left null.
                            int lines = (int) Math.ceil((double) iTempLength / 3);
                            for (int m = 0; m < lines; m++) {
                                WMUser[] users = new WMUser[3];
                                for (int k = m * 3; k < m * 3 + 3; k++) {
                                    if (k < iTempLength) {
                                        WMUser iUser = (WMUser) home.DatasList.get(k);
                                        if (iUser != null) {
                                            // k % 3 maps a list index to its slot, so a null entry
                                            // leaves a gap in its column rather than shifting
                                            // later items left.
                                            users[k % 3] = iUser;
                                        }
                                    }
                                }
                                mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_USER, users, home));
                            }
                            // A "more" row is added only when moreLink is non-empty.
                            if (home.moreLink != null && home.moreLink.length() > 0) {
                                mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_MORE, null, home));
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (home.DatasList != null) {
                            int iTempLength = home.DatasList.size();
                            if (iTempLength > 0) {
                                if (mHomeItems.size() > 0 && mHomeItems.get(mHomeItems.size() - 1).itemType != HOME_ITEM_VIEW_TYPE_BANNER) {
                                    mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_DIVIDER, null, home));
                                }
                                mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_TITLE, null, home));

                                // Same three-per-row grouping as user rows: ceil(n / 3) rows, each
                                // Story array filled at slot k % 3, with trailing slots left null.
                                int lines = (int) Math.ceil((double) iTempLength / 3);
                                for (int m = 0; m < lines; m++) {
                                    Story[] stories = new Story[3];
                                    for (int k = m * 3; k < m * 3 + 3; k++) {
                                        if (k < iTempLength) {
                                            Story iStory = (Story) home.DatasList.get(k);
                                            if (iStory != null) {
                                                stories[k % 3] = iStory;
                                            }
                                        }
                                    }
                                    mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_STORY, stories, home));
                                }
                                if (home.moreLink != null && home.moreLink.length() > 0) {
                                    mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_MORE, null, home));
                                }
                            }
                        }
                        break;
                    }
                    case 5: {
                        if (home.DatasList != null) {
                            int iTempLength = home.DatasList.size();
                            if (iTempLength > 0) {
                                if (mHomeItems.size() > 0 && mHomeItems.get(mHomeItems.size() - 1).itemType != HOME_ITEM_VIEW_TYPE_BANNER) {
                                    mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_DIVIDER, null, home));
                                }
                                mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_TITLE, null, home));
                                // Live radios are not grouped: each one gets its own row, in list
                                // order.
                                for (int m = 0; m < iTempLength; m++) {
                                    WMLiveRadio iRadio = (WMLiveRadio) home.DatasList.get(m);
                                    mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_LIVE_RADIO, iRadio, home));
                                }
                            }
                        }
                        break;
                    }
                    case 3: {
                        if (home.DatasList != null) {
                            int iTempLength = home.DatasList.size();
                            if (iTempLength > 0) {
                                if (mHomeItems.size() > 0 && mHomeItems.get(mHomeItems.size() - 1).itemType != HOME_ITEM_VIEW_TYPE_BANNER) {
                                    mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_DIVIDER, null, home));
                                }
                                mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_TITLE, null, home));

                                // Album rows use the same three-slot grouping, for example 4
                                // albums give 2 rows, the second holding only slot 0.
                                int lines = (int) Math.ceil((double) iTempLength / 3);
                                for (int m = 0; m < lines; m++) {
                                    Album[] albums = new Album[3];
                                    for (int k = m * 3; k < m * 3 + 3; k++) {
                                        if (k < iTempLength) {
                                            Album iAlbum = (Album) home.DatasList.get(k);
                                            if (iAlbum != null) {
                                                albums[k % 3] = iAlbum;
                                            }
                                        }
                                    }
                                    mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_ALBUM, albums, home));
                                }
                                if (home.moreLink != null && home.moreLink.length() > 0) {
                                    mHomeItems.add(new WMHomePageItem(HOME_ITEM_VIEW_TYPE_MORE, null, home));
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Holder shared by user and album grid rows. The two layouts use different cell ids (left_rl
     * and the like for users, layout_left and the like for albums), and onClick relies on those
     * ids to pick the detail fragment.
     */
    private class ViewHolderThreeDatas implements View.OnClickListener {
        private WMHome homeData;
        private View layoutLeft;
        private ImageView iconLeft;
        private TextView nameLeft;

        private View layoutCenter;
        private ImageView iconCenter;
        private TextView nameCenter;

        private View layoutRight;
        private ImageView iconRight;
        private TextView nameRight;

        private Object dataLeft;
        private Object dataCenter;
        private Object dataRight;

        /**
         * Binds each slot by its runtime class. An Album shows its home logo and albumName, and a
         * WMUser shows its home picture and uname. Anything else, including null, hides the cell
         * as INVISIBLE, which keeps its space so the other cells stay in their columns, and
         * removes its listener.
         */
        private void setDatas(WMHome home, Object left, Object center, Object right) {
            homeData = home;
            dataLeft = left;
            dataCenter = center;
            dataRight = right;

            if (dataLeft instanceof Album) {
                layoutLeft.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((Album) dataLeft).getHomeLogoUrl(), iconLeft, R.drawable.home_common_default_icon);
                nameLeft.setText(((Album) dataLeft).albumName);
                layoutLeft.setOnClickListener(this);
            } else if (dataLeft instanceof WMUser) {
                layoutLeft.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((WMUser) dataLeft).getHomePicUrl(), iconLeft, R.drawable.home_common_default_icon);
                nameLeft.setText(((WMUser) dataLeft).uname);
                layoutLeft.setOnClickListener(this);
            } else {
                layoutLeft.setVisibility(View.INVISIBLE);
                layoutLeft.setOnClickListener(null);
            }

            if (dataCenter instanceof Album) {
                layoutCenter.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((Album) dataCenter).getHomeLogoUrl(), iconCenter, R.drawable.home_common_default_icon);
                nameCenter.setText(((Album) dataCenter).albumName);
                layoutCenter.setOnClickListener(this);
            } else if (dataCenter instanceof WMUser) {
                layoutCenter.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((WMUser) dataCenter).getHomePicUrl(), iconCenter, R.drawable.home_common_default_icon);
                nameCenter.setText(((WMUser) dataCenter).uname);
                layoutCenter.setOnClickListener(this);
            } else {
                layoutCenter.setVisibility(View.INVISIBLE);
                layoutCenter.setOnClickListener(null);
            }

            if (dataRight instanceof Album) {
                layoutRight.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((Album) dataRight).getHomeLogoUrl(), iconRight, R.drawable.home_common_default_icon);
                nameRight.setText(((Album) dataRight).albumName);
                layoutRight.setOnClickListener(this);
            } else if (dataRight instanceof WMUser) {
                layoutRight.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((WMUser) dataRight).getHomePicUrl(), iconRight, R.drawable.home_common_default_icon);
                nameRight.setText(((WMUser) dataRight).uname);
                layoutRight.setOnClickListener(this);
            } else {
                layoutRight.setVisibility(View.INVISIBLE);
                layoutRight.setOnClickListener(null);
            }
        }

        @Override
        public void onClick(View v) {
            KPAbstractFragment fragment = null;
            // Dispatches on the clicked cell's id. User ids act only when the slot holds a WMUser,
            // and album ids only when it holds an Album. The host is cast to BabyTingActivity to
            // start the fragment, and the section id goes into the report.
            switch (v.getId()) {
                case R.id.left_rl:
                    if (dataLeft instanceof WMUser) {
                        fragment = WMUserDetailFragment.newInstance(((WMUser) dataLeft).id, mVisitPath);
                        UmengReport.onEvent("51016", String.valueOf(homeData.id), String.valueOf(((WMUser) dataLeft).id));
                        ((BabyTingActivity) mActivity).startFragment(fragment);
                    }
                    break;
                case R.id.layout_left:
                    if (dataLeft instanceof Album) {
                        fragment = AlbumDetailFragment.newInstanceWithAlbum((Album) dataLeft, mVisitPath);
                        UmengReport.onEvent("51039", String.valueOf(homeData.id), String.valueOf(((Album) dataLeft).albumId));
                        ((BabyTingActivity) mActivity).startFragment(fragment);
                    }
                    break;

                case R.id.center_rl:
                    if (dataCenter instanceof WMUser) {
                        fragment = WMUserDetailFragment.newInstance(((WMUser) dataCenter).id, mVisitPath);
                        UmengReport.onEvent("51016", String.valueOf(homeData.id), String.valueOf(((WMUser) dataCenter).id));
                        ((BabyTingActivity) mActivity).startFragment(fragment);
                    }
                    break;
                case R.id.layout_center:
                    if (dataCenter instanceof Album) {
                        fragment = AlbumDetailFragment.newInstanceWithAlbum((Album) dataCenter, mVisitPath);
                        UmengReport.onEvent("51039", String.valueOf(homeData.id), String.valueOf(((Album) dataCenter).albumId));
                        ((BabyTingActivity) mActivity).startFragment(fragment);
                    }
                    break;

                case R.id.right_rl:
                    if (dataRight instanceof WMUser) {
                        fragment = WMUserDetailFragment.newInstance(((WMUser) dataRight).id, mVisitPath);
                        UmengReport.onEvent("51016", String.valueOf(homeData.id), String.valueOf(((WMUser) dataRight).id));
                        ((BabyTingActivity) mActivity).startFragment(fragment);
                    }
                    break;
                case R.id.layout_right:
                    if (dataRight instanceof Album) {
                        fragment = AlbumDetailFragment.newInstanceWithAlbum((Album) dataRight, mVisitPath);
                        UmengReport.onEvent("51039", String.valueOf(homeData.id), String.valueOf(((Album) dataRight).albumId));
                        ((BabyTingActivity) mActivity).startFragment(fragment);
                    }
                    break;
            }
        }
    }

    /**
     * Holder for a row of up to three stories. In each cell, the icon and the play button both
     * route to onClick, which tells them apart by view id.
     */
    private class ViewHolderStory implements View.OnClickListener {
        private View layoutLeft;
        private ImageView iconLeft;
        private TextView nameLeft;
        private KPCheckBox playBtnLeft;
        public View mLeftPlayBg;

        private View layoutCenter;
        private ImageView iconCenter;
        private TextView nameCenter;
        private KPCheckBox playBtnCenter;
        public View mCenterPlayBg;

        private View layoutRight;
        private ImageView iconRight;
        private TextView nameRight;
        private KPCheckBox playBtnRight;
        public View mRightPlayBg;

        private Story storyLeft;
        private Story storyCenter;
        private Story storyRight;

        private WMHome homeData = null;

        /**
         * For a null slot, the cell is hidden and the listeners on the play button and layout are
         * cleared. An icon listener from an earlier bind can remain, but onClick ignores it
         * because it checks the slot for null.
         */
        private void setStories(WMHome home, Story left, Story center, Story right) {
            homeData = home;
            storyLeft = left;
            storyCenter = center;
            storyRight = right;

            if (storyLeft != null) {
                layoutLeft.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(storyLeft.getStoryThumbPicUrl(1), iconLeft, R.drawable.home_common_default_icon);
                nameLeft.setText(storyLeft.storyName);
                playBtnLeft.setOnClickListener(this);
                iconLeft.setOnClickListener(this);
                // The playing story gets a checked button and a disabled play background. Other
                // cells are explicitly reset, because a recycled view may still show the previous
                // highlight.
                if (isCurStory(mPlayingStory, storyLeft)) {
                    playBtnLeft.setChecked(true);
                    mLeftPlayBg.setEnabled(false);
                } else {
                    playBtnLeft.setChecked(false);
                    mLeftPlayBg.setEnabled(true);
                }
            } else {
                layoutLeft.setVisibility(View.INVISIBLE);
                playBtnLeft.setOnClickListener(null);
                layoutLeft.setOnClickListener(null);
            }

            if (storyCenter != null) {
                layoutCenter.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(storyCenter.getStoryThumbPicUrl(1), iconCenter, R.drawable.home_common_default_icon);
                nameCenter.setText(storyCenter.storyName);
                playBtnCenter.setOnClickListener(this);
                iconCenter.setOnClickListener(this);

                if (isCurStory(mPlayingStory, storyCenter)) {
                    playBtnCenter.setChecked(true);
                    mCenterPlayBg.setEnabled(false);
                } else {
                    playBtnCenter.setChecked(false);
                    mCenterPlayBg.setEnabled(true);
                }
            } else {
                layoutCenter.setVisibility(View.INVISIBLE);
                playBtnCenter.setOnClickListener(null);
                layoutCenter.setOnClickListener(null);
            }

            if (storyRight != null) {
                layoutRight.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(storyRight.getStoryThumbPicUrl(1), iconRight, R.drawable.home_common_default_icon);
                nameRight.setText(storyRight.storyName);
                playBtnRight.setOnClickListener(this);
                iconRight.setOnClickListener(this);
                if (isCurStory(mPlayingStory, storyRight)) {
                    playBtnRight.setChecked(true);
                    mRightPlayBg.setEnabled(false);
                } else {
                    playBtnRight.setChecked(false);
                    mRightPlayBg.setEnabled(true);
                }
            } else {
                layoutRight.setVisibility(View.INVISIBLE);
                playBtnRight.setOnClickListener(null);
                layoutRight.setOnClickListener(null);
            }
        }

        /**
         * An icon click plays and opens the player view (startPlayView true). A play-button click
         * only plays or toggles.
         */
        @Override
        public void onClick(View v) {
            Story iStory = null;
            boolean startPlayView = true;
            switch (v.getId()) {
                case R.id.icon_left:
                    if (storyLeft != null) {
                        iStory = storyLeft;
                    }
                    break;
                case R.id.play_btn_left:
                    if (storyLeft != null) {
                        iStory = storyLeft;
                        startPlayView = false;
                    }
                    break;
                case R.id.icon_center:
                    if (storyCenter != null) {
                        iStory = storyCenter;
                    }
                    break;
                case R.id.play_btn_center:
                    if (storyCenter != null) {
                        iStory = storyCenter;
                        startPlayView = false;
                    }
                    break;
                case R.id.icon_right:
                    if (storyRight != null) {
                        iStory = storyRight;
                    }
                    break;
                case R.id.play_btn_right:
                    if (storyRight != null) {
                        iStory = storyRight;
                        startPlayView = false;
                    }
                    break;
                default:

                    break;
            }
            if (iStory != null) {
                // The focused client has type 2, the controller is prepared, and its current item
                // equals this story, so nothing is reloaded. The icon resumes playback if paused
                // and shows the playing view, and the button toggles play and pause. isPrepare is
                // checked before the current item is read.
                if (getFucosType() == 2 && StoryPlayController.getInstance().isPrepare()
                        && isCurStory((Story) StoryPlayController.getInstance().getClient().getCurItem(), iStory)) {
                    if (startPlayView) {
                        //只是切换界面
                        if (!StoryPlayController.getInstance().getClient().isPlaying()) {
                            StoryPlayController.getInstance().getClient().start();
                        }
                        StoryPlayController.showAudioPlayingView(mActivity);
                    } else {
                        //切换播放/暂停
                        if (StoryPlayController.getInstance().getClient().isPlaying()) {
                            StoryPlayController.getInstance().getClient().pause();
                        } else {
                            StoryPlayController.getInstance().getClient().start();
                        }
                    }
                } else {
                    // Otherwise the whole section list plays, starting at this story's index,
                    // which indexOf finds through equals. If the story is not found nothing plays,
                    // but the report event is still sent.
                    int aStartIndex = 0;
                    if (homeData.DatasList != null) {
                        aStartIndex = homeData.DatasList.indexOf(iStory);
                        if (aStartIndex > -1) {
                            if (homeData.DatasList != null && aStartIndex < homeData.DatasList.size()) {
                                StoryPlayController.getInstance().playStoryList(mActivity, aStartIndex, iStory, homeData.DatasList, true, startPlayView);
                            }
                        }
                        UmengReport.onEvent("51041", String.valueOf(homeData.id), String.valueOf(iStory.storyId));
                    }
                }

            }

        }

        /**
         * True only when both stories are non-null and equal by equals, so a null playing story
         * never highlights a cell.
         */
        private boolean isCurStory(Story iPlayingStory, Story story) {
            if (story != null && iPlayingStory != null) {
                if (story.equals(iPlayingStory)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * radio records which radio the recycled row currently shows, for the stale-result check in
     * the prepareData callback.
     */
    private class ViewHolderRadio {
        private ImageView radioPic;
        public TextView name;
        private WMLiveRadio radio;
    }

    /**
     * Click handler for "more" rows, using the section stored in mData during configValue.
     */
    class TitleViewHolder implements View.OnClickListener {
        public TextView mTitle;
        public WMHome mData;

        @Override
        public void onClick(View v) {
            if (mData != null) {
                // Sections of type 12 open HomeAttentionUserFragment with their id and title. All
                // others follow moreLink through BannerSkipController. Both build the visit path
                // from the prefix, the title and a suffix.
                if (mData.type == 12) {
                    HomeAttentionUserFragment fragment = HomeAttentionUserFragment.newInstance(mData.id, mData.title, mVisitPath + "-" + mData.title + "更多");
                    ((BabyTingActivity) mActivity).startFragment(fragment);
                } else {
                    BannerSkipController.babytingAction(new BannerSkipController.JumpAction(mData.moreLink, mData.title), mActivity, mVisitPath + "-" + mData.title + "更多");
                }
                UmengReport.onEvent("53001", String.valueOf(mData.id));
            }
        }

    }

    /**
     * Created on the first live-radio bind and reused afterwards. Rebuilding the rows does not
     * reset it.
     */
    private BabyLiveRadioDatas mLiveRadioList = null;

    /**
     * Type of the focused audio client, or 1 when there is no wrapper or no focused client.
     * Callers compare the result with 2 before treating playback as story playback.
     */
    private int getFucosType() {
        AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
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
     * Playback callbacks that act only when the focused client type is 2: a start with a Story
     * item marks it as playing, and any pause clears the highlight.
     */
    private HomeAdapter.HomePlayUiListener mPlayUIListener = new HomeAdapter.HomePlayUiListener() {

        @Override
        public void onStart(PlayItem iItem) {
            if (getFucosType() == 2 && iItem instanceof Story) {
                refreshPlayingStory((Story) iItem);
            }
        }

        @Override
        public void onPause() {
            if (getFucosType() == 2) {
                refreshPlayingStory(null);
            }
        }

    };

    /**
     * mPlayingStory and the redraw must be handled on the main thread. Calling the base
     * notifyDataSetChanged rebinds visible rows without rebuilding mHomeItems. Off the main
     * thread, the story is carried in a ThreadRunnable and read back from getObj()[0] once the
     * handler runs it.
     */
    private void refreshPlayingStory(final Story iStory) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mPlayingStory = iStory;
            super.notifyDataSetChanged();
        } else {
            ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iStory) {
                @Override
                public void run() {
                    if (getObj() != null) {
                        mPlayingStory = (Story) getObj()[0];
                        WMHomePageAdapter.super.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Sets the highlight from the focused client. A story client that is playing and has a current
     * item gives that story; every other case, including no wrapper, clears it through
     * refreshPlayingStory(null).
     */
    private void refreshOnResume() {
        AudioService.ClientWraper iWraper = ((BabyTingActivity) mActivity).getAudioWrapper();
        if (iWraper == null) {
            return;
        }
        AudioClient iClient = iWraper.getFocusClient();
        if (iClient != null && iClient.getType() == AudioClient.CLIENT_KEY_STORY && iClient.isPlaying() && iClient.getCurItem() != null) {
            refreshPlayingStory((Story) iClient.getCurItem());
        } else {
            refreshPlayingStory(null);
        }
    }

    /**
     * Syncs the highlight first, then registers the playback listener. onStop removes it, so the
     * two calls are meant to be paired.
     */
    public void onResume() {
        refreshOnResume();
        SmartBarController.getInstance().setHomePlayUIListener(mPlayUIListener);
    }

    public void onStop() {
        SmartBarController.getInstance().setHomePlayUIListener(null);
    }
}
