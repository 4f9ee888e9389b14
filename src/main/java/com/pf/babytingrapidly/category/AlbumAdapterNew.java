/*
 * Wraps a multi-type album list in a vlayout adapter. Creating views, binding them, counting items
 * and giving view types are all passed to an inner CategoryAlbumAdapter. This class itself only
 * decides how the list is split into layout sections. newInstance wires a vertical
 * VirtualLayoutManager and a per-type view pool into the RecyclerView. setAlbums hands the same
 * list to the inner adapter, rebuilds the sections from the list size and refreshes. The inner
 * adapter keeps a reference back to this one, so its own data changes come back through setAlbums.
 */
package com.pf.babytingrapidly.category;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pf.babytingrapidly.view.KPShapedImageView;

import java.util.LinkedList;
import java.util.List;

public class AlbumAdapterNew extends VirtualLayoutAdapter<BaseViewHolder> {

    public static AlbumAdapterNew newInstance(RecyclerView recyclerView, Fragment fragment) {
        // The manager takes its context from the fragment, so the fragment needs a context when
        // this runs.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(fragment.getContext(),
                VirtualLayoutManager.VERTICAL);
        // vlayout asks this factory for the background view of a section; the bind listener in
        // setupLayoutHelpers casts that view to ImageView.
        virtualLayoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(Context context) {
                KPShapedImageView v = new KPShapedImageView(context);
                // The radius is 8dp converted to pixels for the current screen density.
                v.setShape(1, SizeUtils.dp2px(8));
                return v;
            }
        });
        AlbumAdapterNew albumAdapterNew = new AlbumAdapterNew(virtualLayoutManager, fragment);
        // Each call makes a new pool, and the caps set how many detached holders of each type are
        // kept, for example up to 10 normal rows but only one head image or ad row.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(CategoryMultiItem.TYPE_HEAD_IMAGE, 1);
        viewPool.setMaxRecycledViews(CategoryMultiItem.TYPE_TITLE, 2);
        viewPool.setMaxRecycledViews(CategoryMultiItem.TYPE_TITLE_HOT, 1);
        viewPool.setMaxRecycledViews(CategoryMultiItem.TYPE_GRID, 4);
        viewPool.setMaxRecycledViews(CategoryMultiItem.TYPE_HOT, 3);
        viewPool.setMaxRecycledViews(CategoryMultiItem.TYPE_NORMAL, 10);
        viewPool.setMaxRecycledViews(CategoryMultiItem.TYPE_GDT_AD, 1);

        recyclerView.setLayoutManager(virtualLayoutManager);
        return albumAdapterNew;
    }

    private CategoryAlbumAdapter categoryAlbumAdapter;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private Fragment mFragment;

    public List<CategoryMultiItem> getAlbums() {
        return albums;
    }

    /**
     * The same list reference given to the inner adapter; setupLayoutHelpers reads its size, so it
     * must be set before helpers are built.
     */
    private List<CategoryMultiItem> albums;

    /**
     * The inner adapter starts with no data and gets this adapter as its back-reference, so
     * removing its ad row can rebuild the sections here.
     */
    public AlbumAdapterNew(VirtualLayoutManager layoutManager, Fragment fragment) {
        super(layoutManager);
        mFragment = fragment;
        categoryAlbumAdapter = new CategoryAlbumAdapter(fragment, null);
        categoryAlbumAdapter.setVirtualLayoutAdapter(this);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        categoryAlbumAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The order matters: the inner data is set first so getItemCount matches, then the sections
     * are rebuilt for the new size, then the list is redrawn. A null list fails at albums.size()
     * in setupLayoutHelpers.
     */
    public void setAlbums(List<CategoryMultiItem> albums) {
        this.albums = albums;
        categoryAlbumAdapter.setNewData(albums);
        setupLayoutHelpers();
        notifyDataSetChanged();
    }

    /**
     * Sections take positions in order. With 15 items: index 0, then 1, then the 2-column grid
     * with 2–5, then the tinted block with 6–9, the title with 10, and the rest with 11–14. With 8
     * items the tinted block takes only 6–7, and there is no title or tail.
     */
    private void setupLayoutHelpers() {
        int margin = SizeUtils.dp2px(15);
        List<LayoutHelper> helpers = new LinkedList<>();
        LinearLayoutHelper helper1 = new LinearLayoutHelper(0);
        helper1.setItemCount(1);
        helpers.add(helper1);
        LinearLayoutHelper helper2 = new LinearLayoutHelper(0);
        helper2.setItemCount(1);
        helpers.add(helper2);
        final int hGap = margin;

        // Items
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2, 4);
        // The grid has 15dp padding on three sides and 30dp at the bottom.
        gridLayoutHelper.setPadding(margin, margin, margin, SizeUtils.dp2px(30));
        gridLayoutHelper.setHGap(hGap);
        gridLayoutHelper.setVGap(SizeUtils.dp2px(20));
        helpers.add(gridLayoutHelper);

        // This block exists only when items remain past index 5.
        if (albums.size() > 6) {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(margin);
            linearLayoutHelper.setMargin(margin, 0, margin, 0);
            linearLayoutHelper.setPadding(margin, SizeUtils.dp2px(15), margin, margin);
            // It takes up to four items: min(4, 8 - 6) = 2 for 8 items, and 4 for 20 items.
            linearLayoutHelper.setItemCount(Math.min(4, albums.size() - 6));
            // With a bind listener, the section gets a background view from the factory, filled
            // here with a solid colour. The margin sits outside that background and the padding
            // inside it.
            linearLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
                @Override
                public void onBind(View view, BaseLayoutHelper helper) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#FBF5EE")));
                }
            });
            linearLayoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
                @Override
                public void onUnbind(View view, BaseLayoutHelper helper) {

                }
            });
            helpers.add(linearLayoutHelper);
        }
        if (albums.size() > 10) {
            // title
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0, 1);
            helpers.add(linearLayoutHelper);

        }
        if (albums.size() > 10) {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
            // takes all remaining items
            linearLayoutHelper.setItemCount(Integer.MAX_VALUE - 11);
            linearLayoutHelper.setPadding(margin, SizeUtils.dp2px(5), margin, 0);
            helpers.add(linearLayoutHelper);

        }
        setLayoutHelpers(helpers);
    }

    /**
     * This hook and the three below forward the position unchanged, so view types and binding come
     * from the inner adapter's convert.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return categoryAlbumAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        categoryAlbumAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return categoryAlbumAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return categoryAlbumAdapter.getItemViewType(position);
    }

    /**
     * Releases the inner adapter's banner; call it when the host is finished with the list.
     */
    public void destroy() {
        categoryAlbumAdapter.destroy();
    }
}
