/*
 * Flattens a list of server-defined home columns (BoutiqueItem) into typed display rows and binds
 * each row to a layout in a list view. parseBoutiqueItem turns each column into an optional
 * divider row, a titled or untitled header row, and one content row holding a copy of the column's
 * sub-items. It runs in the constructor and again on every notifyDataSetChanged, so the row list
 * follows the inherited mDataList. createNewsConvertView inflates a layout per row type and
 * attaches a holder as tag, and configValue reads that tag back to fill the view. The holders
 * double as click listeners that send analytics events and open album, category or link screens,
 * passing a visit path built from mVisitPath and the column title.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.BoutiqueItem;
import com.pf.babytingrapidly.database.entity.BoutiqueItemRelation;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.HomeAlbumFragment;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Extends the project's AbsListViewAdapter, whose mActivity and mDataList fields it uses; view
 * creation and binding are split between createNewsConvertView and configValue.
 */
public class BoutiqueAdapter extends AbsListViewAdapter {

    /**
     * 推荐专辑
     */
    private static final int VIEW_TYPE_RECOMMEND_ALBUM = 0;
    /**
     * 最新更新专辑
     */
    private static final int VIEW_TYPE_NEWUPDATE_ALBUM = 1;
    /**
     * 分割会话
     */
    private static final int VIEW_TYPE_DIVISION_SESSION = 2;
    /**
     * 点读书专辑
     */
    private static final int VIEW_TYPE_DSBOOK_ALBUM = 3;
    /**
     * 间隔线
     */
    private static final int VIEW_TYPE_DIVIDER = 4;
    /**
     * 分割线(小)
     */
    private static final int VIEW_TYPE_DIVIDER_FIRST = 5;
    /**
     * 标题
     */
    private static final int VIEW_TYPE_TITLE = 6;
    /**
     * 大图专辑
     */
    private static final int VIEW_TYPE_ONE_PIC = 7;
    /**
     * 双图专辑
     */
    private static final int VIEW_TYPE_DOUBLE_PIC = 8;
    /**
     * 专辑列表（不带标题）
     */
    private static final int VIEW_TYPE_UNTITLE = 9;

    /**
     * Android requires every value returned by getItemViewType to lie in 0..count-1, so this must
     * stay one above the largest constant, which is 9.
     */
    private static final int VIEW_TYPE_COUNT = 10;
    /**
     * Prefix for the navigation path passed to opened screens; handlers append "-" and the column
     * title, e.g. "home" and "Hot" give "home-Hot".
     */
    private String mVisitPath = "";

    /**
     * Flattened display rows rebuilt by parseBoutiqueItem; adapter positions index this list, not
     * mDataList, so one column can occupy up to three positions.
     */
    private ArrayList<BoutiqueItemData> mBoutiqueItemDatas = new ArrayList<BoutiqueItemData>();

    /**
     * aDataList is expected to hold BoutiqueItem objects, since parseBoutiqueItem reads it as
     * ArrayList<BoutiqueItem>; rows are built right away so getCount is correct before the first
     * layout.
     */
    public BoutiqueAdapter(Activity iActivity, ArrayList aDataList, String visitPath) {
        super(iActivity, aDataList);
        mVisitPath = visitPath;
        parseBoutiqueItem();
    }

    @Override
    public int getCount() {
        // Counts flattened rows, not columns.
        return mBoutiqueItemDatas.size();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the plain divider type instead of throwing.
        if (position > -1 && position < mBoutiqueItemDatas.size()) {
            return mBoutiqueItemDatas.get(position).mType;
        }
        return VIEW_TYPE_DIVIDER;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are rebuilt before the superclass notifies observers, so the list view re-queries
        // counts and types against the new rows; the reverse order would let it read the old rows.
        parseBoutiqueItem();
        super.notifyDataSetChanged();
    }

    @Override
    public BoutiqueItemData getItem(int position) {
        // Returns null for out-of-range positions, which configValue treats as nothing to bind.
        if (position > -1 && position < mBoutiqueItemDatas.size()) {
            return mBoutiqueItemDatas.get(position);
        }
        return null;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        // Each case inflates a layout and, for types that configValue reads from the tag, attaches
        // a holder; ONE_PIC and NEWUPDATE views get no holder tag here because configValue creates
        // a fresh click holder on every bind.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_RECOMMEND_ALBUM: {
                // The horizontal list gets its child adapter only here, seeded with this row;
                // later binds of a recycled view update it through setData in configValue rather
                // than building a new adapter.
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                AlbumListViewHolder iHolder = new AlbumListViewHolder();
                iHolder.rankList = (HorizontalListView)iView.findViewById(R.id.hori_list);
                iHolder.rankList.setOnItemClickListener(iHolder);
                iView.setTag(iHolder);
                if (mBoutiqueItemDatas.get(position) != null) {
                    BoutiqueChildAlbumAdapter iAdapter = new BoutiqueChildAlbumAdapter(mActivity, mBoutiqueItemDatas.get(position));
                    iHolder.rankList.setAdapter(iAdapter);
                }
                return iView;
            }

            case VIEW_TYPE_NEWUPDATE_ALBUM: {
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_new_album, null);
                return iView;
            }

            case VIEW_TYPE_DIVISION_SESSION: {
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list, null);
                // Same structure as the recommend row, but with a category child adapter and
                // DivisionViewHolder handling item clicks.
                DivisionViewHolder iHolder = new DivisionViewHolder();
                iHolder.rankList = (HorizontalListView)iView.findViewById(R.id.hori_list);
                iHolder.rankList.setOnItemClickListener(iHolder);
                iView.setTag(iHolder);
                if (mBoutiqueItemDatas.get(position) != null) {
                    BoutiqueChildDivisionAdapter iAdapter = new BoutiqueChildDivisionAdapter(mActivity, mBoutiqueItemDatas.get(position));
                    iHolder.rankList.setAdapter(iAdapter);
                }
                return iView;
            }

            case VIEW_TYPE_DSBOOK_ALBUM: {
                // Uses the _h variant of the home list layout with a book child adapter; clicks go
                // through AlbumListViewHolder like the recommend row.
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_list_h, null);
                AlbumListViewHolder iHolder = new AlbumListViewHolder();
                iHolder.rankList = (HorizontalListView)iView.findViewById(R.id.hori_list);
                iHolder.rankList.setOnItemClickListener(iHolder);
                iView.setTag(iHolder);
                if (mBoutiqueItemDatas.get(position) != null) {
                    BoutiqueChildBookAdapter iAdapter = new BoutiqueChildBookAdapter(mActivity, mBoutiqueItemDatas.get(position));
                    iHolder.rankList.setAdapter(iAdapter);
                }
                return iView;
            }

            case VIEW_TYPE_DIVIDER: {
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_divider, null);
                return iView;
            }

            case VIEW_TYPE_DIVIDER_FIRST: {
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_divider_first, null);
                return iView;
            }

            case VIEW_TYPE_TITLE: {
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_title, null);
                // Title and "more" views are cached in the holder so configValue can reach them
                // without lookups; the holder also handles taps on "more".
                TextView title = (TextView) iView.findViewById(R.id.title);
                TitleViewHolder iHolder = new TitleViewHolder();
                iHolder.mTitle = title;
                iHolder.mMore = (LinearLayout) iView.findViewById(R.id.layout_more);
                iView.setTag(iHolder);
                return iView;
            }

            case VIEW_TYPE_ONE_PIC: {
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_one_album, null);
                // Adds 14dp horizontal margins to the big image and the description; setMargins
                // changes nothing if the view's params are not margin params.
                setMargins(iView.findViewById(R.id.icon), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                setMargins(iView.findViewById(R.id.desc), ScreenUtil.dp2px(mActivity, 14f), 0, ScreenUtil.dp2px(mActivity, 14f), 0);
                return iView;
            }

            case VIEW_TYPE_DOUBLE_PIC: {
                // Returns an empty vertical container; configValue removes and re-inflates its
                // rows on every bind because the row count depends on the item count.
                ArrayList<View> list = new ArrayList<View>();
                LinearLayout ll = new LinearLayout(mActivity);
                ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.VERTICAL);
                return ll;
            }

            case VIEW_TYPE_UNTITLE: {
                View iView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_untitle, null);
                return iView;
            }
        }
        // An unknown type yields no view.
        return null;
    }

    @Override
    public void configValue(int position, View convertView) {
        // Both the row and the view must exist; otherwise binding is skipped silently.
        BoutiqueItemData iItem = getItem(position);
        if (convertView == null || iItem == null) return;

        switch (getItemViewType(position)) {

            case VIEW_TYPE_RECOMMEND_ALBUM: {
                // Recycled views of this type keep the holder and child adapter from
                // createNewsConvertView; refreshing mData here makes item clicks resolve against
                // the row currently shown.
                AlbumListViewHolder iHolder = (AlbumListViewHolder)convertView.getTag();
                iHolder.mData = iItem;
                iHolder.mType = getItemViewType(position);
                if (iItem.mData != null) {
                    // setData is pushed only when the row has a payload and the child adapter is
                    // of the expected class.
                    ListAdapter adapter = iHolder.rankList.getAdapter();
                    if (adapter != null && adapter instanceof BoutiqueChildAlbumAdapter) {
                        ((BoutiqueChildAlbumAdapter)adapter).setData(iItem);
                    }
                }
                break;
            }

            case VIEW_TYPE_NEWUPDATE_ALBUM: {
                // The payload is the copied sub-item list from parseBoutiqueItem; each element is
                // cast to BoutiqueItemRelation.
                ArrayList dataList = (ArrayList)iItem.mData;
                // A new listener is created on each bind so clicks report against the row
                // currently bound.
                NewAlbumViewHolder iHolder = new NewAlbumViewHolder();
                iHolder.mData = iItem;
                iHolder.mType = getItemViewType(position);

                RelativeLayout rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
                RelativeLayout rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
                RelativeLayout rl3 = (RelativeLayout) convertView.findViewById(R.id.rl3);

                // Nine fixed slots in three rows of three, ordered row by row so the data index
                // maps straight to a slot: index 4 is the middle slot of the second row.
                ArrayList<View> items = new ArrayList<View>();
                items.add(rl1.findViewById(R.id.item1));
                items.add(rl1.findViewById(R.id.item2));
                items.add(rl1.findViewById(R.id.item3));
                items.add(rl2.findViewById(R.id.item1));
                items.add(rl2.findViewById(R.id.item2));
                items.add(rl2.findViewById(R.id.item3));
                items.add(rl3.findViewById(R.id.item1));
                items.add(rl3.findViewById(R.id.item2));
                items.add(rl3.findViewById(R.id.item3));

                // Hiding every slot first clears whatever a recycled view showed; only slots that
                // get data are made visible below.
                for (View view : items) {
                    view.setVisibility(View.GONE);
                }

                int dataListSize = dataList.size();
                int viewItemSize = items.size();
                // Fills min(data size, 9) slots; with 5 relations, slots 0 to 4 show (all of row
                // one, first two of row two) and the other four stay GONE, while a tenth relation
                // would not be shown.
                for (int i = 0; i < dataListSize && i < viewItemSize; i++) {
                    BoutiqueItemRelation iCommon = (BoutiqueItemRelation)dataList.get(i);
                    View iView = items.get(i);
                    // The relation goes into the slot's tag because NewAlbumViewHolder.onClick
                    // reads it back from the clicked view.
                    iView.setTag(iCommon);
                    iView.setVisibility(View.VISIBLE);

                    ImageView mIcon = (ImageView)iView.findViewById(R.id.icon);
                    View mNew = iView.findViewById(R.id.new_tag);
                    TextView mIconDesc = (TextView)iView.findViewById(R.id.icon_desc);
                    TextView mTitle = (TextView)iView.findViewById(R.id.text);
                    TextView mNumber = (TextView)iView.findViewById(R.id.desc);


                    mTitle.setText(iCommon.str1);
                    if (iCommon.str2 != null && iCommon.str2.length() > 0) {
                        mNumber.setVisibility(View.VISIBLE);
                        mNumber.setText(iCommon.str2);
                    } else {
                        mNumber.setVisibility(View.GONE);
                    }

                    // INVISIBLE rather than GONE keeps the overlay's space reserved when there is
                    // no text.
                    if (iCommon.str3 != null && iCommon.str3.length() > 0) {
                        mIconDesc.setText(iCommon.str3);
                        mIconDesc.setVisibility(View.VISIBLE);
                    } else {
                        mIconDesc.setVisibility(View.INVISIBLE);
                    }


                    // Any nonzero status shows the new tag; zero hides it while keeping its space.
                    if (iCommon.status == 0) {
                        mNew.setVisibility(View.INVISIBLE);
                    } else {
                        mNew.setVisibility(View.VISIBLE);
                    }

                    // A missing URL gets a different local placeholder than the one shown while a
                    // remote image loads.
                    if (iCommon.iconUrl != null && iCommon.iconUrl.length() != 0) {
                        ImageLoader.getInstance().displayImage(iCommon.iconUrl, mIcon, R.drawable.home_common_default_icon);
                    } else {
                        mIcon.setImageResource(R.drawable.local_default_story_icon);
                    }
                    iView.setOnClickListener(iHolder);
                }

                break;
            }

            case VIEW_TYPE_DIVISION_SESSION: {
                DivisionViewHolder iHolder = (DivisionViewHolder)convertView.getTag();
                iHolder.mData = iItem;
                iHolder.mType = getItemViewType(position);
                if (iItem.mData != null) {
                    ListAdapter adapter = iHolder.rankList.getAdapter();
                    if (adapter != null && adapter instanceof BoutiqueChildDivisionAdapter) {
                        ((BoutiqueChildDivisionAdapter)adapter).setData(iItem);
                    }
                }
                break;
            }

            case VIEW_TYPE_DSBOOK_ALBUM: {
                AlbumListViewHolder iHolder = (AlbumListViewHolder)convertView.getTag();
                iHolder.mData = iItem;
                iHolder.mType = getItemViewType(position);
                if (iItem.mData != null) {
                    ListAdapter aAdapter = iHolder.rankList.getAdapter();
                    if (aAdapter != null && aAdapter instanceof BoutiqueChildBookAdapter) {
                        ((BoutiqueChildBookAdapter)aAdapter).setData(iItem);
                    }
                }
                break;
            }

            case VIEW_TYPE_TITLE: {
                TitleViewHolder iHolder = (TitleViewHolder)convertView.getTag();
                BoutiqueItem iBoutiqueItem = iItem.mItem;
                iHolder.mData = iBoutiqueItem;
                if (iBoutiqueItem == null) {
                    break;
                }
                iHolder.mTitle.setText(iBoutiqueItem.title);
                if (iBoutiqueItem.moreLink != null && !iBoutiqueItem.moreLink.equalsIgnoreCase("")) {
                    iHolder.mMore.setVisibility(View.VISIBLE);
                    iHolder.mMore.setOnClickListener(iHolder);
                } else {
                    iHolder.mMore.setVisibility(View.GONE);
                }
                break;
            }

            case VIEW_TYPE_ONE_PIC: {
                // Only the first relation is shown; the payload is non-empty because
                // parseBoutiqueItem adds this row only when the column has sub-items.
                ArrayList dataList = (ArrayList)iItem.mData;
                NewAlbumViewHolder iHolder = new NewAlbumViewHolder();
                iHolder.mData = iItem;
                iHolder.mType = getItemViewType(position);

                BoutiqueItemRelation iCommon = (BoutiqueItemRelation)dataList.get(0);
                // The relation replaces the view tag so the click holder can read it in onClick.
                convertView.setTag(iCommon);
                GifImageView mIcon = (GifImageView) convertView.findViewById(R.id.icon);
                TextView mTitle = (TextView) convertView.findViewById(R.id.title);
                TextView mDesc = (TextView) convertView.findViewById(R.id.desc);
                TextView mNumber = (TextView) convertView.findViewById(R.id.number);
                View charge = convertView.findViewById(R.id.charge);

                if (iCommon.iconUrl != null && iCommon.iconUrl.length() != 0) {
                    // Without str5 the URL goes to the GIF loader; with str5 both strings go to
                    // the animated loader.
                    if (TextUtils.isEmpty(iCommon.str5)) {
                        ImageUtil.loadGifImage(mIcon, iCommon.iconUrl, R.drawable.album_story_default_bg);
                    } else {
                        ImageUtil.loadImageAnimation(mIcon, iCommon.iconUrl, iCommon.str5, R.drawable.album_story_default_bg);
                    }
                } else {
                    mIcon.setImageResource(R.drawable.album_story_default_bg);
                }

                mTitle.setText(iCommon.str1);
                mDesc.setText(iCommon.str2);

                // Story count and badge come from the locally stored album matched by dataId and
                // modeType; when no album is found, these two views are left as they were in this
                // bind.
                Album iAlbum = AlbumSql.getInstance().findById(iCommon.dataId, iCommon.modeType);
                if (iAlbum != null) {
                    mNumber.setText(iAlbum.storyCount + "个");
                    // isVip takes precedence: it shows the angle3 badge whatever the album says, a
                    // non-VIP album with isMoney() true shows angle1, otherwise the badge is
                    // hidden.
                    if (iCommon.isVip) {
                        charge.setVisibility(View.VISIBLE);
                        charge.setBackgroundResource(R.drawable.icon_one_angle3);
                    } else {
                        if (iAlbum.isMoney()) {
                            charge.setVisibility(View.VISIBLE);
                            charge.setBackgroundResource(R.drawable.icon_one_angle1);
                        } else {
                            charge.setVisibility(View.GONE);
                        }
                    }
                }
                convertView.setOnClickListener(iHolder);

                break;
            }

            case VIEW_TYPE_DOUBLE_PIC: {
                NewAlbumViewHolder iHolder = new NewAlbumViewHolder();
                iHolder.mData = iItem;
                iHolder.mType = getItemViewType(position);

                ArrayList<View> list = new ArrayList<View>();
                LinearLayout ll = (LinearLayout) convertView;
                // Removing the rows from the last bind keeps rows from piling up when the
                // container is recycled.
                ll.removeAllViews();

                // Same list as iItem.mData below, since iItem is the row at this position.
                ArrayList mData = (ArrayList<BoutiqueItemRelation>)(mBoutiqueItemDatas.get(position).mData);

                // Number of two-slot rows, rounded half up (scale 0 with mode 4, ROUND_HALF_UP): 5
                // items give 2.5, rounded to 3 rows; 4 give 2; 1 gives 1.
                BigDecimal bd = new BigDecimal(mData.size() / 2f);//保留小数
                bd = bd.setScale(0, 4);//设置位数，4表示的四舍五入
                int num = bd.intValue();

                for (int i = 0; i < num; i ++) {
                    View iView = LayoutInflater.from(mActivity).inflate(R.layout.boutique_double_pic_item, null);

                    // The first row gets no top padding and later rows get 14dp, spacing rows
                    // apart; every row shifts its left padding in by 2px.
                    if (i == 0) {
                        iView.setPadding(iView.getPaddingLeft() - 2, 0, iView.getPaddingRight(), 0);
                    } else {
                        iView.setPadding(iView.getPaddingLeft() - 2, ScreenUtil.dp2px(mActivity, 14f), iView.getPaddingRight(), 0);
                    }
                    View item1 = iView.findViewById(R.id.item1);
                    View item2 = iView.findViewById(R.id.item2);
                    list.add(item1);
                    list.add(item2);
                    ll.addView(iView);
                }

                // The slot list is stored on the container tag.
                ll.setTag(list);

                ArrayList dataList = (ArrayList)iItem.mData;

                // Slots start INVISIBLE, not GONE, so an odd count keeps the last row's second
                // slot sized: 3 items fill row one and the left slot of row two, and the right
                // slot stays blank.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setVisibility(View.INVISIBLE);
                }

                int dataListSize = dataList.size();
                int viewItemSize = list.size();

                for (int i = 0; i < dataListSize && i < viewItemSize; i++) {
                    BoutiqueItemRelation iCommon = (BoutiqueItemRelation)dataList.get(i);
                    View iView = list.get(i);
                    iView.setVisibility(View.VISIBLE);
                    iView.setTag(iCommon);

                    ImageView mIcon = (ImageView) iView.findViewById(R.id.icon);
                    TextView mTitle = (TextView) iView.findViewById(R.id.title);
                    TextView mDesc = (TextView) iView.findViewById(R.id.desc);
                    TextView mNumber = (TextView) iView.findViewById(R.id.number);
                    View charge = iView.findViewById(R.id.charge);
                    ImageView yinpin = (ImageView) iView.findViewById(R.id.yinpin);
                    // Here the URL goes to the loader without an emptiness check, falling back to
                    // the default story icon.
                    ImageLoader.getInstance().displayImage(iCommon.iconUrl, mIcon, R.drawable.local_default_story_icon);
                    mTitle.setText(iCommon.str1);
                    mDesc.setText(iCommon.str2);

                    Album iAlbum = AlbumSql.getInstance().findById(iCommon.dataId, iCommon.modeType);
                    if (iAlbum != null) {
                        mNumber.setText(iAlbum.storyCount + "个");
                        // Same badge choice as the one-picture row, but the check below overrides
                        // it: a VIP relation on an album with isMoney() false ends up GONE, so a
                        // visible badge here always means isMoney() is true.
                        if (iCommon.isVip) {
                            charge.setVisibility(View.VISIBLE);
                            charge.setBackgroundResource(R.drawable.icon_one_angle3);
                        } else {
                            if (iAlbum.isMoney()) {
                                charge.setVisibility(View.VISIBLE);
                                charge.setBackgroundResource(R.drawable.icon_one_angle1);
                            } else {
                                charge.setVisibility(View.GONE);
                            }
                        }

                        if (!iAlbum.isMoney()) {
                            charge.setVisibility(View.GONE);
                        }

                        // Albums with isAudio() true get the yinpin icon, all others the shipin
                        // icon.
                        if (iAlbum.isAudio()) {
                            yinpin.setImageResource(R.drawable.yinpin);
                        } else {
                            yinpin.setImageResource(R.drawable.shipin);
                        }
                    }

                    iView.setOnClickListener(iHolder);
                }
                break;
            }

            default:
                break;
        }

    }

    /**
     * Payload of divider rows: a pixel height and a color resource id, read from resources at
     * parse time.
     */
    private static class BoutiqueItemDivider {
        public int mHeight;
        public int mColor;
        public BoutiqueItemDivider(int heightPx, int colorResId) {
            mHeight = heightPx;
            mColor = colorResId;
        }
    }

    /**
     * One flattened row: its view type, the source column, and a type-specific payload (a copy of
     * the column's sub-items for content rows, a BoutiqueItemDivider for divider rows, null for
     * header rows).
     */
    static class BoutiqueItemData {
        public int mType;
        public BoutiqueItem mItem;
        public Object mData;
        public BoutiqueItemData(int iType, BoutiqueItem iItem, Object iData) {
            mType = iType;
            mItem = iItem;
            mData = iData;
        }
    }

    /**
     * Item click handler for category rows; mData is reassigned on every bind so a recycled view
     * reports and navigates for the row it now shows.
     */
    class DivisionViewHolder implements AbsListView.OnItemClickListener {

        public BoutiqueItemData mData;
        public int mType;
        public HorizontalListView rankList;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes the copied sub-item list directly, since the child
            // adapter is built from the same row.
            ArrayList dataList = (ArrayList)mData.mData;
            BoutiqueItemRelation iCommon = (BoutiqueItemRelation)dataList.get(position);
            if (mData != null) {
                reportWSDModuleClick(mData, position);
                // The same map is reused, so the second event carries COI and CON plus the clicked
                // item's id, name and 1-based position (ALP is position + 1).
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("boutique_column", map);

                map.put("ALI", String.valueOf(iCommon.id));
                map.put("ALN", String.valueOf(iCommon.str1));
                map.put("ALP", String.valueOf(position + 1));
                UmengReport.onEvent("boutique_column_division", map);

                // Opens the category screen for dataId with the item's str1 as its title and a
                // path such as "home-Hot".
                HomeAlbumFragment iFragment = HomeAlbumFragment.newInstance(iCommon.dataId, iCommon.str1, 1, mVisitPath + "-" + mData.mItem.title);
                ((BabyTingActivity) mActivity).startFragment(iFragment);
            }
        }
    }

    /**
     * Click handler for grid, one-picture and two-picture slots; it finds the clicked relation
     * through the view's tag rather than a position.
     */
    class NewAlbumViewHolder implements View.OnClickListener {

        public BoutiqueItemData mData;
        public int mType;

        @Override
        public void onClick(View v) {
            BoutiqueItemRelation iCommon = (BoutiqueItemRelation)v.getTag();
            if (mData.mItem != null) {
                // The inner position is the relation's index in the row payload; indexOf uses
                // equals, so among equal relations the first match is reported.
                reportWSDModuleClick(mData, ((List) mData.mData).indexOf(iCommon));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("boutique_column", map);

                long iId = 0;
                int modeType = 0;
                if (mData != null) {
                    iId = iCommon.dataId;
                    modeType = iCommon.modeType;
                }
                // Relations without a positive data id still send the column event but open
                // nothing.
                if (iId > 0) {

                    if (mData.mItem.id > 0) {
                        // Play module id is the column id offset by 2000000, e.g. id 35 becomes
                        // 2000035; the long id is cast to int first.
                        KPOperationStatReport.setPlayModule((int)mData.mItem.id + 2000000);
                    }

                    // Server types 1, 4 and 5 are the grid, one-picture and two-picture columns
                    // built in parseBoutiqueItem; each maps to its own event below, and navigation
                    // needs the album to be found locally.
                    if (mData.mItem.type == 1 || mData.mItem.type == 4 || mData.mItem.type == 5) {
                        Album iAlbum = AlbumSql.getInstance().findById(iId, modeType);
                        if (iAlbum != null) {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("COI", String.valueOf(mData.mItem.id));
                            map1.put("ALI", String.valueOf(iAlbum.albumId));
                            map1.put("ALN", String.valueOf(iAlbum.albumName));
                            if (mData.mItem.type == 1) {
                                UmengReport.onEvent("boutique_column_album", map1);
                            } else if (mData.mItem.type == 4) {
                                UmengReport.onEvent("boutique_column_one", map1);
                            } else if (mData.mItem.type == 5) {
                                UmengReport.onEvent("boutique_column_double", map1);
                            }

                            // Users flagged as new by HttpManager also trigger the
                            // newpage_allclick event.
                            if (HttpManager.getInstance().isNewUser()) {
                                UmengReport.onEvent("newpage_allclick");
                            }
                            ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbumID(
                                    iAlbum.albumId, iAlbum.modeType, mData.mItem.id, "home_column", mVisitPath + "-" + mData.mItem.title));
                        }
                    }
                }
            }
        }
    }

    /**
     * Item click handler for the recommend and book rows; the clicked position indexes the row's
     * sub-item list.
     */
    class AlbumListViewHolder implements AbsListView.OnItemClickListener {

        public BoutiqueItemData mData;
        public int mType;
        public HorizontalListView rankList;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ArrayList dataList = (ArrayList)mData.mData;
            BoutiqueItemRelation iCommon = (BoutiqueItemRelation)dataList.get(position);
            if (mData.mItem != null) {
                reportWSDModuleClick(mData, position);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("COI", String.valueOf(mData.mItem.id));
                map.put("CON", mData.mItem.title);
                UmengReport.onEvent("boutique_column", map);

                long iId = 0;
                int modeType = 0;
                if (mData != null) {
                    iId = iCommon.dataId;
                    modeType = iCommon.modeType;
                }
                if (iId > 0) {

                    if (mData.mItem.id > 0) {
                        KPOperationStatReport.setPlayModule((int)mData.mItem.id + 2000000);
                    }

                    // The column's server type is matched against the row constants: 0 equals
                    // VIEW_TYPE_RECOMMEND_ALBUM and 3 equals VIEW_TYPE_DSBOOK_ALBUM; any other
                    // type sends only the column event.
                    switch (mData.mItem.type) {
                        case VIEW_TYPE_RECOMMEND_ALBUM: {
                            // Opens with the full album object, so nothing opens when the album is
                            // not stored locally.
                            Album iAlbum = AlbumSql.getInstance().findById(iId, modeType);
                            if (iAlbum != null) {
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("COI", String.valueOf(mData.mItem.id));
                                map1.put("ALI", String.valueOf(iAlbum.albumId));
                                map1.put("ALN", String.valueOf(iAlbum.albumName));
                                UmengReport.onEvent("boutique_column_album", map1);
                                if (HttpManager.getInstance().isNewUser()) {
                                    UmengReport.onEvent("newpage_allclick");
                                }
                                ((BabyTingActivity) mActivity).startFragment(AlbumStoryManagerFragment.newInstanceWithAlbum(
                                        iAlbum, mData.mItem.id, "home_column", mVisitPath + "-" + mData.mItem.title));
                            }
                            break;
                        }
                        case VIEW_TYPE_DSBOOK_ALBUM: {
                            // The book lookup always uses mode type 1; the event is sent and the
                            // screen opens by id even when no local album is found, with ALI and
                            // ALN then left out.
                            Album iAlbum = AlbumSql.getInstance().findById(iId, 1);
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("COI", String.valueOf(mData.mItem.id));
                            if (iAlbum != null) {
                                map1.put("ALI", String.valueOf(iAlbum.albumId));
                                map1.put("ALN", String.valueOf(iAlbum.albumName));
                            }
                            UmengReport.onEvent("boutique_column_book", map1);
                            AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithAlbumID(iId, mVisitPath + "-" + mData.mItem.title);
                            ((BabyTingActivity) mActivity).startFragment(fragment);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes margins only when the current layout params support them, otherwise does nothing;
     * expects a non-null view.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Handles taps on a title row's "more" link; mData is set on each bind and is null when the
     * row has no column.
     */
    class TitleViewHolder implements View.OnClickListener {
        public BoutiqueItem mData;

        public LinearLayout mMore;
        public TextView mTitle;

        @Override
        public void onClick(View v) {
            if (mData != null) {
                // Analytics are sent only for columns with a positive id; the link is followed
                // either way.
                if (mData.id > 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("COI", String.valueOf(mData.id));
                    map.put("CON", mData.title);
                    UmengReport.onEvent("boutique_column", map);
                    UmengReport.onEvent("boutique_column_more", map);
                    reportWSDModuleClickMore(mData);
                }
                // A "://" after the first character marks a scheme-style link, opened with source
                // "home_column"; anything else uses "home_anchor". The path gets the title and the
                // "查看更多" label appended.
                if (mData.moreLink.indexOf("://") > 0) {
                    BannerSkipController.babytingAction(new BannerSkipController.JumpAction(mData.moreLink, mData.title, mData.id, "home_column"), mActivity, mVisitPath + "-" + mData.title + "-" + "查看更多");
                } else {
                    BannerSkipController.babytingAction(new BannerSkipController.JumpAction(mData.moreLink, mData.title, mData.id, "home_anchor"), mActivity, mVisitPath + "-" + mData.title + "-" + "查看更多");
                }
                if (HttpManager.getInstance().isNewUser()) {
                    UmengReport.onEvent("newpage_allclick");
                }
            }
        }
    }

    /**
     * Reports a "more" tap with the column's index in mDataList (-1 if absent); exceptions are
     * printed and swallowed so reporting cannot interrupt the tap.
     */
    private void reportWSDModuleClickMore(BoutiqueItem item) {
        if (!ObjectUtils.isEmpty(mDataList) && !ObjectUtils.isEmpty(mBoutiqueItemDatas)) {
            try {
                WSDReport.onModuleClick(ReportModule.VIP_HOME, item.id, mDataList.indexOf(item), "更多");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reports a tap inside a column with the column's index in mDataList and the tapped item's
     * inner position; both lists must be non-empty, and exceptions are only printed.
     */
    private void reportWSDModuleClick(BoutiqueItemData itemData, int innerPosition) {
        if (!ObjectUtils.isEmpty(mDataList) && !ObjectUtils.isEmpty(mBoutiqueItemDatas)) {
            try {
                WSDReport.onModuleClick(ReportModule.VIP_HOME, itemData.mItem.id, mDataList.indexOf(itemData.mItem), innerPosition);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rebuilds rows from scratch; clearing first means a null or empty source leaves no rows.
     */
    private void parseBoutiqueItem() {
        mBoutiqueItemDatas.clear();

        if (mDataList == null || mDataList.size() <= 0) {
            return;
        }
        ArrayList<BoutiqueItem> iList = mDataList;
        int itemSize = iList.size();
        Resources resources = mActivity.getResources();
        for (int i=0; i<itemSize; i++) {
            BoutiqueItem iItem = iList.get(i);
            // Server types 0, 1, 2, 4 and 5 follow one pattern and differ only in the content row
            // type; any other type adds nothing. Example: type 4 with lineOpen 1, titleOpen 1 and
            // two sub-items yields DIVIDER_FIRST, TITLE and ONE_PIC rows.
            switch (iItem.type) {
                case 0: { //按照服务器的type
                    // The divider is added even when the column has no sub-items, so such a column
                    // shows only a divider.
                    if (iItem.lineOpen == 1) {
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_DIVIDER_FIRST, iItem, new BoutiqueItemDivider(resources.getDimensionPixelSize(R.dimen.item_desc_line_space), R.color.bg_home_divider_color)));
                    }

                    // Header and content rows need at least one sub-item; the new list means the
                    // row's payload is a separate list from the column's own.
                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<Object>();
                        iSubList.addAll(iItem.mSubItems);
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_RECOMMEND_ALBUM, iItem, iSubList));
                    }
                    break;
                }
                case 1: {
                    if (iItem.lineOpen == 1) {
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_DIVIDER_FIRST, iItem, new BoutiqueItemDivider(resources.getDimensionPixelSize(R.dimen.item_desc_line_space), R.color.bg_home_divider_color)));
                    }

                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<Object>();
                        iSubList.addAll(iItem.mSubItems);
                        // Content row for the nine-slot grid.
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_NEWUPDATE_ALBUM, iItem, iSubList));
                    }
                    break;
                }
                case 2: {
                    if (iItem.lineOpen == 1) {
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_DIVIDER_FIRST, iItem, new BoutiqueItemDivider(resources.getDimensionPixelSize(R.dimen.item_desc_line_space), R.color.bg_home_divider_color)));
                    }

                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<Object>();
                        iSubList.addAll(iItem.mSubItems);
                        // Content row for the horizontal category list.
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_DIVISION_SESSION, iItem, iSubList));
                    }
                    break;
                }
                case 4: {
                    if (iItem.lineOpen == 1) {
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_DIVIDER_FIRST, iItem, new BoutiqueItemDivider(resources.getDimensionPixelSize(R.dimen.item_desc_line_space), R.color.bg_home_divider_color)));
                    }

                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<Object>();
                        iSubList.addAll(iItem.mSubItems);
                        // Content row for the single large picture, which shows only the first
                        // sub-item.
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_ONE_PIC, iItem, iSubList));
                    }
                    break;
                }
                case 5: {
                    if (iItem.lineOpen == 1) {
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_DIVIDER_FIRST, iItem, new BoutiqueItemDivider(resources.getDimensionPixelSize(R.dimen.item_desc_line_space), R.color.bg_home_divider_color)));
                    }

                    if (iItem.mSubItems != null && iItem.mSubItems.size() > 0) {
                        if (iItem.titleOpen == 1) {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_TITLE, iItem, null));
                        } else {
                            mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_UNTITLE, iItem, null));
                        }
                        ArrayList<Object> iSubList = new ArrayList<Object>();
                        iSubList.addAll(iItem.mSubItems);
                        // Content row for the two-per-row picture grid.
                        mBoutiqueItemDatas.add(new BoutiqueItemData(VIEW_TYPE_DOUBLE_PIC, iItem, iSubList));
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
