/*
 * Binds CategoryMultiItem rows, mapping each item type to a layout and filling it with album data
 * in convert. It also owns one banner ad view that fills the TYPE_GDT_AD row. It works on its own
 * through newInstance with a two-column grid, or as the engine behind AlbumAdapterNew, which it
 * then notifies through setAlbums. Building it creates and loads the banner at once. If no ad
 * arrives or the ad is closed, the first ad row is taken out of the data and the banner is
 * destroyed. destroy releases the banner otherwise.
 */
package com.pf.babytingrapidly.category;

import android.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADHolder;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.listener.BaseBannerADListener;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.utils.FormatUtil;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.ListIterator;

public class CategoryAlbumAdapter extends BaseMultiItemQuickAdapter<CategoryMultiItem, BaseViewHolder> {

    /**
     * Grid items take one of two spans so two sit side by side, and every other type takes both
     * spans, filling the full width.
     */
    public static CategoryAlbumAdapter newInstance(RecyclerView recyclerView, Fragment fragment,
                                                   List<CategoryMultiItem> categoryMultiItemList) {
        final CategoryAlbumAdapter categoryAlbumAdapter = new CategoryAlbumAdapter(fragment, categoryMultiItemList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (categoryAlbumAdapter.getItem(position).getItemType() == CategoryMultiItem.TYPE_GRID) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        return categoryAlbumAdapter;
    }

    private Fragment mFragment;
    /**
     * Null after destroyAD; convert passes this field as it stands to the ad row.
     */
    private UnifiedBannerView gdtBanner;
    /**
     * Stays null when the adapter is used on its own.
     */
    private AlbumAdapterNew albumAdapterNew;


    /**
     * mFragment is set before initAD because the banner is built from the fragment's activity. The
     * two title types share one layout, and convert styles them apart.
     */
    public CategoryAlbumAdapter(Fragment fragment, List<CategoryMultiItem> data) {
        super(data);
        mFragment = fragment;
        addItemType(CategoryMultiItem.TYPE_HEAD_IMAGE, R.layout.category_album_top_head);
        addItemType(CategoryMultiItem.TYPE_TITLE, R.layout.category_album_item_title);
        addItemType(CategoryMultiItem.TYPE_TITLE_HOT, R.layout.category_album_item_title);
        addItemType(CategoryMultiItem.TYPE_GRID, R.layout.category_album_item_grid);
        addItemType(CategoryMultiItem.TYPE_HOT, R.layout.category_album_item_hot);
        addItemType(CategoryMultiItem.TYPE_NORMAL, R.layout.category_album_item_normal);
        addItemType(CategoryMultiItem.TYPE_GDT_AD, R.layout.ad_container);
        initAD();
    }

    private void initAD() {
        BaseBannerADListener baseBannerADListener = new BaseBannerADListener(ADManager.instance().getAdConfig().getCategoryAlbumPosId()) {
            @Override
            public void onNoAD(AdError adError) {
                super.onNoAD(adError);
                removeAD();
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                removeAD();
            }

            // Only the first ad row is removed (break). When wrapped, the same list goes through
            // setAlbums so the section counts follow the new size; otherwise this adapter is
            // refreshed directly. The banner is destroyed even when no ad row is found.
            private void removeAD() {
                for (ListIterator<CategoryMultiItem> iterator = CategoryAlbumAdapter.this.getData().listIterator(); iterator.hasNext(); ) {
                    CategoryMultiItem temp = iterator.next();
                    if (temp.getItemType() == CategoryMultiItem.TYPE_GDT_AD) {
                        iterator.remove();
                        if (albumAdapterNew != null) {
                            albumAdapterNew.setAlbums(CategoryAlbumAdapter.this.getData());
                        } else {
                            CategoryAlbumAdapter.this.notifyDataSetChanged();
                        }
                        break;
                    }
                }
                CategoryAlbumAdapter.this.destroyAD();
            }
        };
        gdtBanner = new UnifiedBannerView(mFragment.getActivity(), ADManager.instance().getAppId(), ADManager.instance().getAdConfig().getCategoryAlbumPosId(), baseBannerADListener);
        // Sets the banner's refresh interval to 30 before the first load.
        gdtBanner.setRefresh(30);
        ADManager.instance().loadAD(ADManager.instance().getAdConfig().getCategoryAlbumPosId(), gdtBanner);

    }

    public void setVirtualLayoutAdapter(AlbumAdapterNew albumAdapterNew) {
        this.albumAdapterNew = albumAdapterNew;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryMultiItem item) {
        // Any type not handled below throws a RuntimeException.
        switch (item.getItemType()) {
            case CategoryMultiItem.TYPE_GDT_AD:
                // Moves the single shared banner into this row's container.
                ADHolder.setToContainer((ViewGroup) helper.getView(R.id.ad_container), gdtBanner, 0);
                break;
            case CategoryMultiItem.TYPE_HEAD_IMAGE:
                ImageView imageView = helper.getView(R.id.item_icon);
                Glide.with(mFragment).load(item.getData().getAlbumPicUrl()).placeholder(R.drawable.album_story_default_bg).into(imageView);
                showTag(helper, item.getData());
                break;

            case CategoryMultiItem.TYPE_GRID:
                ImageView albumIconImage = helper.getView(R.id.album_icon_iv);
                loadAlbumLogo(item.getData(), albumIconImage);
                helper.setText(R.id.album_title_tv, item.getData().albumName);
                helper.setText(R.id.album_desc_tv, item.getData().strDesc);
                showTag(helper, item.getData());
                break;
            case CategoryMultiItem.TYPE_HOT:
            case CategoryMultiItem.TYPE_NORMAL:
                Album temp = item.getData();
                ImageView img = helper.getView(R.id.item_icon);
                loadAlbumLogo(temp, img);

                helper.setText(R.id.item_name, temp.albumName);
                helper.setText(R.id.item_desc, temp.strDesc);
                // Story count and formatted play count go through string resources from the item
                // view.
                helper.setText(R.id.item_album_count_tv, helper.itemView.getResources().getString(R.string.album_story_num, temp.storyCount));
                helper.setText(R.id.item_play_count_tv, helper.itemView.getResources().getString(R.string.play_count, FormatUtil.formatNumChinese(temp.playCount)));
                showTag(helper, temp);
                break;

            // Both title types share a layout, so padding, colour and left icon are what set them
            // apart; itemView is cast to TextView, so the layout's root is the title text view.
            case CategoryMultiItem.TYPE_TITLE:
                helper.setText(R.id.album_section_title, item.getTitle());
                helper.itemView.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(28), SizeUtils.dp2px(15), 0);
                helper.setTextColor(R.id.album_section_title, mContext.getResources().getColor(R.color.kp_show_item_main_title));
                ((TextView) helper.itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case CategoryMultiItem.TYPE_TITLE_HOT:
                helper.itemView.setPadding(0, 0, 0, 0);
                helper.setText(R.id.album_section_title, item.getTitle());
                helper.setTextColor(R.id.album_section_title, mContext.getResources().getColor(R.color.kp_show_item_main_title_yellow));
                ((TextView) helper.itemView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_medal, 0, 0, 0);
                break;
            default:
                throw new RuntimeException("布局类型不支持！");
        }
    }

    /**
     * One image view shows at most one tag, and later checks win: VIP over paid over new. For
     * example, isNew=1 with isVip shows the VIP icon. isNew=1 alone keeps the new tag. isNew=0
     * with neither hides the view with GONE.
     */
    private void showTag(BaseViewHolder helper, Album temp) {
        if (temp.isNew == 1) {
            helper.setVisible(R.id.item_new_tag, true);
            helper.setImageResource(R.id.item_new_tag, R.drawable.new_tag);
        } else {
            helper.setGone(R.id.item_new_tag, false);
        }
        if (temp.isVip) {
            helper.setVisible(R.id.item_new_tag, true);
            helper.setImageResource(R.id.item_new_tag, R.drawable.icon_one_vip1);
        } else if (temp.isMoney()) {
            helper.setVisible(R.id.item_new_tag, true);
            helper.setImageResource(R.id.item_new_tag, R.drawable.icon_one_angle4);
        } else if (temp.isNew != 1) {
            helper.setGone(R.id.item_new_tag, false);
        }
    }

    public void destroy() {
        destroyAD();
    }

    /**
     * The null check and reset let this run both from the ad listener and from destroy without
     * acting twice.
     */
    private void destroyAD() {
        if (gdtBanner != null) {
            gdtBanner.destroy();
            gdtBanner = null;
        }
    }

    /**
     * A null or empty logo URL loads the default drawable itself; otherwise the URL loads with
     * that drawable as placeholder.
     */
    private void loadAlbumLogo(Album temp, View imageView) {
        String logoShapeUrl = temp.getAlbumLogoUrl();
        if (logoShapeUrl == null || logoShapeUrl.equals("")) {
            Glide.with(mFragment).load(R.drawable.local_default_story_icon)
                    .placeholder(R.drawable.local_default_story_icon).into((ImageView) imageView);
        } else {
            Glide.with(mFragment).load(temp.getAlbumLogoUrl())
                    .placeholder(R.drawable.local_default_story_icon).into((ImageView) imageView);
        }
    }
}
