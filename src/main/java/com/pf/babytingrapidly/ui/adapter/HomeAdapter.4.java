package com.pf.babytingrapidly.ui.adapter;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADHolder;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.HomeApp;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeBlocks;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadLimiter;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.view.HorizontalListListener;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.qq.e.ads.nativ.NativeExpressADView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import pl.droidsonroids.gif.GifImageView;

public class HomeAdapter extends AbsListViewAdapter implements ApkDownloadTask.ApkDownloadListener {
    private ArrayList<HomeItemData> mHomeItemDatas = new ArrayList<HomeItemData>();
    /**
     * Holds the last horizontal scroll offset of each horizontally scrolling module, keyed by
     * HomeItem id. It is written from the scroll listeners and read back whenever a row is
     * rebound.
     */
    private HashMap mHomeItemScrollX = new HashMap();

    private Story mPlayingStory;
    private NativeExpressADView nativeExpressADView;

    /**
     * One row of the home list: a view type code, the module it belongs to, and that module's
     * payload. The payload's real type depends on mType, for example a list of relations, a list
     * of blocks or a single app.
     */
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

    @Override
    public void configValue(int position, View convertView) {
        final HomeItemData itemData = getItem(position);
        // Nothing is bound when there is no view to fill or no data at this position.
        if (convertView == null || itemData == null) {
            return;
        }
        // The view type picks which holder the convertView's tag is cast to. A view must only be
        // reused for the type it was built for, or the cast fails.
        switch (getItemViewType(position)) {
            case 26: {
                SmallTipsHolder smallTipsHolder = (SmallTipsHolder) convertView.getTag();
                smallTipsHolder.mData = itemData;
                smallTipsHolder.mType = getItemViewType(position);
                ArrayList<HomeItemRelation> datas = (ArrayList<HomeItemRelation>) itemData.mData;
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll);
                layout.removeAllViews();
                // Shows at most four tips: 6 entries give 4 views, 2 entries give 2. The layout is
                // emptied first so rebinding a recycled row never stacks old tips.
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
                    // A tip is marked as playing only when the playing story's id equals the
                    // entry's dataId. Text colour is set only on that branch, so a recycled tip
                    // view keeps whatever colour it had before.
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
                    // The tag is the index within the tips list, which the click handler in the
                    // holder can use to find the matching entry.
                    item.setTag(i);
                    layout.addView(view);
                }
                layout.requestLayout();
                break;
            }
            case 0: {
                AudioStoryViewHolder holder9 = (AudioStoryViewHolder) convertView.getTag();
                holder9.mData = itemData;
                holder9.mType = getItemViewType(position);
                // Each rebind replaces the scroll listener. The listener captures this row's
                // itemData, so scrolling a recycled row records its offset under the item it shows
                // now, not the item it showed before.
                holder9.rankList.setHorizontalListListener(new HorizontalListListener() {
                    @Override
                    public void onScroll(int scrollX) {
                        mHomeItemScrollX.put(itemData.mItem.id, scrollX);
                    }
                });
                // Restores the horizontal offset saved for this module id. A module never scrolled
                // starts at 0, so a recycled view does not keep the offset of another module.
                if (mHomeItemScrollX.get(itemData.mItem.id) != null) {
                    resetScrollX(holder9.rankList, (Integer) mHomeItemScrollX.get(itemData.mItem.id));
                } else {
                    resetScrollX(holder9.rankList, 0);
                }
                if (itemData.mData != null) {
                    ListAdapter adapter9 = holder9.rankList.getAdapter();
                    if (adapter9 != null) {
                        if (adapter9 instanceof HomeChildAudioStoryAdapter) {
                            HomeChildAudioStoryAdapter tempAdapter = (HomeChildAudioStoryAdapter) adapter9;
                            tempAdapter.setData(itemData);
                        }
                    }
                }
                break;
            }
            case 1: {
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
            case 15: {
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
            case 4: {
                TitleViewHolder holder = (TitleViewHolder) convertView.getTag();
                HomeItem item = itemData.mItem;
                holder.mData = item;
                if (item != null) {
                    holder.mTitle.setText(item.title);
                    // The "more" link is shown only when moreLink is set and not empty. Its
                    // listener is attached only in that branch.
                    if (item.moreLink == null || item.moreLink.equalsIgnoreCase("")) {
                        holder.mMore.setVisibility(View.GONE);
                    } else {
                        holder.mMore.setVisibility(View.VISIBLE);
                        holder.mMore.setOnClickListener(holder);
                    }
                }
                break;
            }
            case 8: {
                TitleViewHolder holder32 = (TitleViewHolder) convertView.getTag();
                holder32.mData = itemData.mItem;
                holder32.mTitle.setOnClickListener(holder32);
                break;
            }
            case 3: {
                AppViewHolder holder3 = (AppViewHolder) convertView.getTag();
                holder3.mHomeItemData = itemData;
                if (itemData.mData != null) {
                    holder3.mAppPic.setOnClickListener(holder3);
                    HomeApp app = (HomeApp) itemData.mData;
                    holder3.setHomeItemData(app);
                    holder3.mAppTitle.setText(app.title);
                    // Status 0 hides the new badge with INVISIBLE, which keeps its space so the
                    // title does not shift.
                    if (app.status == 0) {
                        holder3.mNew.setVisibility(View.INVISIBLE);
                    } else {
                        holder3.mNew.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.getInstance().displayImage(app.iconUrl, holder3.mAppPic, 0, new UIImageLoadListener() {
                        @Override
                        public void onImageLoadComplete(Bitmap iBitmap) {
                        }

                        @Override
                        public void onImageLoadFailed() {
                        }
                    });

                    // The task is looked up by holder3.mApkInfo, which is expected to be set by
                    // setHomeItemData above. The lookup must stay after that call.
                    ApkDownloadTask task = ApkDownloadLimiter.getInstance().getTask(holder3.mApkInfo);
                    if (task != null) {
                        holder3.mDownloadText.setVisibility(View.VISIBLE);
                        // The download percent is treated as a fraction from 0 to 1, so 0.37 shows
                        // as 37. The cast truncates, so 0.999 shows as 99.
                        int progress = (int) ((task.getDownloadPercent() * 100));
                        holder3.mDownloadBar.setProgress(progress);
                        holder3.mDownloadText.setText(progress + "%");
                        // State 4 and state 2 replace the percent text with a status label. Every
                        // other state keeps the percent.
                        switch (task.getDownloadState()) {
                            case 4:
                                holder3.mDownloadText.setText("失败");
                                break;
                            case 2:
                                holder3.mDownloadText.setText("暂停");
                                break;
                        }
                    } else {
                        holder3.mDownloadBar.setProgress(0);
                        holder3.mDownloadText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Without an app the holder is cleared, but the title, icon and progress views
                    // are left as they were.
                    holder3.setHomeItemData(null);
                }
                break;
            }
            case 7: {
                AttentionHostViewHolder holder9 = (AttentionHostViewHolder) convertView.getTag();
                holder9.mHomeItem = itemData.mItem;
                holder9.mHomeData = (HomeItemRelation) itemData.mData;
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
                // strCount is parsed as seconds and scaled to milliseconds, so "90" gives 90000. A
                // missing or non-numeric value leaves 0, and zero or a negative value shows an
                // empty description instead of a time string.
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
                // The play toggle is checked and its background disabled only for the entry
                // matching the playing story by subId and modeType. Every other entry resets both,
                // so recycled rows do not stay marked.
                if (isCurStory(mPlayingStory, holder9.mHomeData.subId, holder9.mHomeData.modeType)) {
                    holder9.mPlay.setChecked(true);
                    holder9.mPlayBg.setEnabled(false);
                } else {
                    holder9.mPlay.setChecked(false);
                    holder9.mPlayBg.setEnabled(true);
                }
                break;
            }
            case 9:
            case 10: {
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
            case 25: {
                ViewPager viewPager = (ViewPager) convertView.findViewById(R.id.viewpager);
                // This row's tag is the list of pages the pager adapter reads, not a holder. It is
                // cleared and refilled in place, so the adapter must keep this same list instance
                // for notifyDataSetChanged to show the new pages.
                ArrayList<HomeBlocks> mList = (ArrayList<HomeBlocks>) convertView.getTag();
                if (getItem(position) != null && getItem(position).mData != null) {
                    mList.clear();
                    ArrayList<HomeBlock> blockList = (ArrayList<HomeBlock>) getItem(position).mData;
                    HomeBlocks data = new HomeBlocks();
                    // Splits the flat block list into pages of five. A new page starts whenever
                    // the index is a multiple of 5, so 12 blocks give pages of 5, 5 and 2. The
                    // first page is always created at index 0, so the HomeBlocks made before the
                    // loop is never added. An empty list leaves mList empty.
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
                        adapter.setModuleId(itemData.mItem.id);
                        // The module index is this item's position among the adapter's module
                        // list, not its list row. It is -1 when the item is not in mDataList.
                        adapter.setModuleIndex(mDataList.indexOf(itemData.mItem));
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 11: {
                SmallBlockViewHolder smallBlockViewHolder = (SmallBlockViewHolder) convertView.getTag();
                smallBlockViewHolder.mData = itemData;
                HomeItem homeItem = itemData.mItem;
                ArrayList<HomeBlock> homeBlockList = null;
                if (itemData.mData != null) {
                    homeBlockList = (ArrayList<HomeBlock>) itemData.mData;
                }

                if (homeItem != null && homeBlockList != null) {
                    int size = homeBlockList.size();
                    // The blocks fill fixed slots one to five in list order. Blocks past the fifth
                    // are not shown.
                    if (size > 0) {
                        smallBlockViewHolder.mHomeBlock1 = homeBlockList.get(0);
                        smallBlockViewHolder.mButton1.setVisibility(View.VISIBLE);
                        smallBlockViewHolder.mButton1.setOnClickListener(smallBlockViewHolder);
                        smallBlockViewHolder.mTitle1.setText(smallBlockViewHolder.mHomeBlock1.title);

                        // The red point is only ever made visible here and is never hidden. It
                        // shows for a block with this exact title until the stored flag turns
                        // true.
                        if (smallBlockViewHolder.mHomeBlock1.title.equals("兴趣部落") && !SharedPreferencesUtil.getBoolean("key_xingqubuluo", false)) {
                            smallBlockViewHolder.mImgPoint1.setVisibility(View.VISIBLE);
                        }

                        ImageUtil.loadGifImage(smallBlockViewHolder.mButton1, smallBlockViewHolder.mHomeBlock1.iconUrl, R.drawable.local_default_story_icon);
                    } else {
                        // With no blocks, all five slots are hidden and their click listeners
                        // removed. Each later size check hides the slots from its own index on, so
                        // every slot past the list size ends up hidden and inert.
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

                    // Slots one and two only set the button's visibility, while slots three to
                    // five also make the title visible again. After a row was shown with fewer
                    // blocks, titles one and two stay hidden.
                    if (size > 1) {
                        smallBlockViewHolder.mHomeBlock2 = homeBlockList.get(1);
                        smallBlockViewHolder.mButton2.setVisibility(View.VISIBLE);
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
            case 12: {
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

            case 14: {
                AlbumBigPicHolder holder6 = new AlbumBigPicHolder();
                holder6.mData = itemData;
                holder6.mType = getItemViewType(position);

                final HomeItemRelation data10 = (HomeItemRelation) itemData.mData;
                // The row's tag is replaced with the relation, so this view carries no holder for
                // the next bind. The click holder here is a new object on every bind.
                convertView.setTag(data10);
                GifImageView icon10 = (GifImageView) convertView.findViewById(R.id.icon);
                TextView title10 = (TextView) convertView.findViewById(R.id.title);
                TextView desc10 = (TextView) convertView.findViewById(R.id.desc);
                TextView number10 = (TextView) convertView.findViewById(R.id.number);
                View relativeNum10 = convertView.findViewById(R.id.relative_num);
                View charge10 = convertView.findViewById(R.id.charge);
                View subject10 = convertView.findViewById(R.id.subject);
                TextView subjectName = (TextView) convertView.findViewById(R.id.subject_name);

                relativeNum10.setVisibility(View.GONE);

                if (data10.iconUrl == null || data10.iconUrl.length() == 0) {
                    icon10.setImageResource(R.drawable.album_story_default_bg);
                } else {
                    // If str5 is set, the image is loaded through the animated loader with both
                    // URLs. Otherwise only iconUrl is loaded, and an empty icon URL falls back to
                    // the default background.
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
                convertView.setOnClickListener(holder6);
                break;
            }

            case 24: {
                ArrayList<HomeItemRelation> dataList4 = (ArrayList<HomeItemRelation>) itemData.mData;
                AlbumBigPicHolder holder7 = new AlbumBigPicHolder();
                holder7.mData = itemData;
                holder7.mType = getItemViewType(position);

                // Only the first relation is shown. An empty list would fail at get(0), so this
                // row relies on having at least one entry.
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
                // The local album record decides the count, the price corner and the audio or
                // video mark. When no record exists, those views keep whatever a recycled row last
                // showed.
                final Album album = AlbumSql.getInstance().findById(data4.dataId, data4.modeType);
                if (data4.iconUrl == null || data4.iconUrl.length() == 0) {
                    icon4.setImageResource(R.drawable.album_story_default_bg);
                } else {
                    // Icon URLs ending in .jpg or .gif are loaded directly. Any other URL falls
                    // back to the album's own picture, then to the default background.
                    if (data4.iconUrl.endsWith(".jpg") || data4.iconUrl.endsWith(".gif")) {
                        ImageUtil.loadGifImage(icon4, data4.iconUrl, R.drawable.album_story_default_bg);
                    } else if (album != null && album.getAlbumPicUrl() != null) {
                        ImageUtil.loadGifImage(icon4, album.getAlbumPicUrl(), R.drawable.album_story_default_bg);
                    } else {
                        icon4.setImageResource(R.drawable.album_story_default_bg);
                    }
                }
                // The second pass runs after the first and sets the final image. It gives str5
                // priority with the animated loader, and otherwise uses the same order as the
                // first pass.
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
                    // VIP is checked before paid, so an album that is both shows only the VIP
                    // corner.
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

            case 28: {
                ArrayList<HomeItemRelation> dataList28 = (ArrayList<HomeItemRelation>) itemData.mData;
                AlbumBigPicHolder holder28 = new AlbumBigPicHolder();
                holder28.mData = itemData;
                holder28.mType = getItemViewType(position);

                // Only the first relation is used, so dataList28 must not be empty.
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

                convertView.setOnClickListener(holder28);
                break;
            }

            case 23: {
                AlbumBigPicHolder holder20 = new AlbumBigPicHolder();
                holder20.mData = itemData;
                holder20.mType = getItemViewType(position);

                ArrayList<View> viewLists = new ArrayList<View>();
                // For this row the convertView itself is the container. It is rebuilt from scratch
                // on every bind, and its tag ends up as the list of cell views rather than a
                // holder.
                LinearLayout layout2 = (LinearLayout) convertView;
                layout2.removeAllViews();

                ArrayList<HomeItemRelation> dataList3 = (ArrayList<HomeItemRelation>) mHomeItemDatas.get(position).mData;
                // two items per row, rounded up
                int count2 = new BigDecimal(dataList3.size() / 2f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                for (int i = 0; i < count2; i++) {
                    View tempView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_double_pic_item, null);
                    if (i == 0) {
                        // Every row is pulled 2 px left. Rows after the first get a 14 dp top gap.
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
                // All cells are hidden first, then only the ones with data are shown, so an odd
                // item count leaves the last cell invisible but still taking space.
                for (int i = 0; i < viewLists.size(); i++) {
                    final View view = viewLists.get(i);
                    view.setVisibility(View.INVISIBLE);
                }
                // The bound stops at whichever is shorter, the data or the cells, so the two lists
                // can differ in size without an index error.
                for (int i = 0; i < dataList2.size() && i < viewLists.size(); i++) {
                    final HomeItemRelation data = dataList2.get(i);
                    final View view = viewLists.get(i);
                    view.setVisibility(View.VISIBLE);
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
                    Album album_ = AlbumSql.getInstance().findById(data.dataId, data.modeType);
                    if (album_ != null) {
                        number.setText(album_.storyCount + "个");
                        // The VIP corner takes precedence over the paid corner, as in the single
                        // album row.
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

            case 30: {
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
            case 29: {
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
                    layout_number.setVisibility(View.GONE);
                    // A fresh KPCheckBox wraps the play button on each bind. Its checked state
                    // comes only from isCurStory below.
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

                    // The play button and the whole cell share one holder. The play button's tag
                    // is the relation, so the holder can find which story was tapped.
                    play.setOnClickListener(holder8);
                    play.setTag(data);
                    view.setOnClickListener(holder8);
                }
                break;
            }

            case 6: {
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
            case 21: {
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
            case 19: {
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
            case 2: {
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

            case 13: {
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
                            // Unlike the other horizontal rows, this row is forced back to 0 after
                            // its data is set. That overrides the offset restored just above.
                            holder13.rankList.setScrollX(0);
                        }
                    }
                }
                break;
            }
            case 17: {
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
            case 18: {
                BigShotViewHolder holder14 = (BigShotViewHolder) convertView.getTag();
                holder14.mData = itemData;
                holder14.mType = getItemViewType(position);

                ArrayList<View> views = new ArrayList<View>();
                views.add(convertView.findViewById(R.id.item1));
                views.add(convertView.findViewById(R.id.item2));
                views.add(convertView.findViewById(R.id.item3));
                View change14 = convertView.findViewById(R.id.change);

                change14.setOnClickListener(holder14);

                // The holder supplies the current set of items, so the change button can switch
                // sets without a new bind.
                ArrayList<HomeItemRelation> datas14 = holder14.getCurrentItems();
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    view.setTag(i);
                    view.setOnClickListener(holder14);
                    // Only the first of the three cells gets a 14 dp bottom margin, to separate it
                    // from the next.
                    if (i == 0) {
                        View relative = view.findViewById(R.id.relative);
                        setMargins(relative, 0, 0, 0, ScreenUtil.dp2px(mActivity, 14));
                    }
                    ImageView img_icon = (ImageView) view.findViewById(R.id.item_icon);
                    TextView text_title = (TextView) view.findViewById(R.id.item_title);
                    TextView text_desc = (TextView) view.findViewById(R.id.item_desc);
                    TextView text_update = (TextView) view.findViewById(R.id.item_update);
                    TextView text_story = (TextView) view.findViewById(R.id.item_new_story);
                    TextView text_buy = (TextView) view.findViewById(R.id.item_price);
                    text_buy.setVisibility(View.GONE);
                    // Cells past the available data keep their listeners but are not refilled, so
                    // they show whatever they displayed last.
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
            case 22: {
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
            case 31: {
                AdvertViewHolder avh = (AdvertViewHolder) convertView.getTag();
                avh.mData = itemData;
                avh.iv = (GifImageView) convertView.findViewById(R.id.iv_advit);
                // The icon view is looked up on each bind and stored in the holder before the
                // image is loaded into it.
                ImageUtil.loadGifImage(avh.iv, avh.mData.mItem.icon, R.drawable.course_default_icon);
                break;
            }
            case 32: {
                ViewGroup mADContainer = (ViewGroup) convertView.findViewById(R.id.ad_container);
                // The ad view is attached to this row's container every time the row is bound. It
                // is the single nativeExpressADView the adapter holds.
                ADHolder.setToContainer(mADContainer, nativeExpressADView);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null list is ignored. Otherwise the list jumps straight to x.
     */
    private void resetScrollX(HorizontalListView list_, int x) {
        if (list_ == null) {
            return;
        }
        list_.scrollTo_direct(x);
    }

    /**
     * The module index is the item's position in mDataList, or -1 if it is absent. innerPosition
     * is the tapped child's position within the module.
     */
    private void reportWSDClick(HomeItem homeItem, int innerPosition) {
        if (homeItem != null) {
            int moduleIndex = mDataList.indexOf(homeItem);
            WSDReport.onModuleClick(ReportModule.HOME, homeItem.id, moduleIndex, innerPosition);
        }
    }

    private void reportWSDClick(HomeItemData homeItemData, int innerPosition) {
        if (homeItemData != null && homeItemData.mItem != null) {
            int moduleIndex = mDataList.indexOf(homeItemData.mItem);
            WSDReport.onModuleClick(ReportModule.HOME, homeItemData.mItem.id, moduleIndex, innerPosition);
        }
    }

    /**
     * Reports a tap on a module's "more" entry with a fixed label in place of a child position.
     */
    private void reportWSDClickMore(HomeItem homeItem) {
        if (homeItem != null) {
            int moduleIndex = mDataList.indexOf(homeItem);
            WSDReport.onModuleClick(ReportModule.HOME, homeItem.id, moduleIndex, "更多");
        }
    }

    class AdvertViewHolder implements View.OnClickListener {
        public HomeItemData mData;
        public GifImageView iv;

        @Override
        public void onClick(View v) {
            // Also reports to Umeng, then opens the item's moreLink. The visit path is extended
            // with the item title.
            WSDReport.onModuleClick(ReportModule.AD, "广告", mData.mItem.id, 1L);
            UmengReport.onEvent("home_ad_click");
            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(mData.mItem.moreLink, mData.mItem.title), mActivity, mVisitPath + "-" + mData.mItem.title);
        }
    }

    class CycleBlockViewHolder implements AdapterView.OnItemClickListener {
        public HorizontalListView rankList;
        public int mType;
        public HomeItemData mData;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportWSDClick(mData, position);

            // The position is used directly as an index into the block list, so the horizontal
            // list's items must be in the same order as mData.mData.
            HomeBlock block = (HomeBlock) ((ArrayList) mData.mData).get(position);
            BannerSkipController.babytingAction(new BannerSkipController.JumpAction(block.link, block.title), mActivity, mVisitPath + "-" + mData.mItem.title);
        }
    }
}
