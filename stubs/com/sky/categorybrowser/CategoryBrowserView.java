// Stand-in for the categorybrowser library (com.sky.categorybrowser), which the registry doesn't serve: a small
// working replacement. A two-pane category browser: the top-level categories on the left, the sections of the selected
// one on the right. The library's own row layouts are built in code; their views carry the ids the host's
// configer looks up (category_title_tv, category_ic_iv, category_sub_head_iv), found by name in the app's ids.
package com.sky.categorybrowser;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sky.categorybrowser.adapter.CategorySectionAdapter;
import com.sky.categorybrowser.model.Category;
import com.sky.categorybrowser.model.CategorySectionItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryBrowserView extends LinearLayout {

    static final String TAG_SECTION_TITLE = "categorybrowser_section_title";
    private static final int SECTION_COLUMNS = 3;

    private final RecyclerView mMainList;
    private final RecyclerView mSectionList;
    private CategoryViewConfiger mConfiger;
    private List<Category> mCategoryList = new ArrayList<>();
    private int mSelectedIndex = -1;
    private MainAdapter mMainAdapter;

    public CategoryBrowserView(Context context) {
        this(context, null);
    }

    public CategoryBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mMainList = new RecyclerView(context);
        mMainList.setLayoutManager(new LinearLayoutManager(context));
        addView(mMainList, new LayoutParams(dp(context, 90), ViewGroup.LayoutParams.MATCH_PARENT));
        mSectionList = new RecyclerView(context);
        addView(mSectionList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setViewConfiger(CategoryViewConfiger configer) {
        mConfiger = configer;
    }

    @SuppressWarnings("unchecked")
    public void setCategoryList(List categoryList, int selectedIndex) {
        mCategoryList = categoryList == null ? new ArrayList<Category>() : new ArrayList<Category>(categoryList);
        mMainAdapter = new MainAdapter(mCategoryList);
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                select(position);
            }
        });
        mMainList.setAdapter(mMainAdapter);
        mSelectedIndex = -1;
        if (!mCategoryList.isEmpty()) {
            select(Math.max(0, Math.min(selectedIndex, mCategoryList.size() - 1)));
        }
    }

    public int getSelectedCategoryIndex() {
        return mSelectedIndex;
    }

    @SuppressWarnings("unchecked")
    private void select(int position) {
        if (position == mSelectedIndex || position < 0 || position >= mCategoryList.size()) {
            return;
        }
        mSelectedIndex = position;
        mMainAdapter.notifyDataSetChanged();
        final CategorySectionAdapter sectionAdapter =
                new CategorySectionAdapter(mCategoryList.get(position).getCategorySectionList(), mConfiger);
        if (mConfiger != null) {
            mConfiger.onConfigSectionAdapter(sectionAdapter, position);
        }
        GridLayoutManager manager = new GridLayoutManager(getContext(), SECTION_COLUMNS);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int p) {
                Object item = sectionAdapter.getItem(p);
                return item instanceof CategorySectionItem && ((CategorySectionItem) item).isHeader ? SECTION_COLUMNS : 1;
            }
        });
        mSectionList.setLayoutManager(manager);
        mSectionList.setAdapter(sectionAdapter);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    /** A section head: its picture and its title. */
    public static View createSectionHeadView(Context context) {
        LinearLayout head = new LinearLayout(context);
        head.setOrientation(HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 8);
        head.setPadding(pad, pad, pad, pad);
        head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        icon.setId(id(context, "category_sub_head_iv"));
        head.addView(icon, new LayoutParams(dp(context, 20), dp(context, 20)));
        TextView title = new TextView(context);
        title.setTag(TAG_SECTION_TITLE);
        title.setTextColor(Color.DKGRAY);
        title.setPadding(pad, 0, 0, 0);
        head.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return head;
    }

    private final class MainAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

        MainAdapter(List<Category> data) {
            super(data);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            int pad = dp(context, 10);
            item.setPadding(pad, pad, pad, pad);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView icon = new ImageView(context);
            icon.setId(id(context, "category_ic_iv"));
            item.addView(icon, new LayoutParams(dp(context, 32), dp(context, 32)));
            TextView title = new TextView(context);
            title.setId(id(context, "category_title_tv"));
            title.setGravity(Gravity.CENTER);
            item.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(item);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void convert(BaseViewHolder helper, Category item) {
            boolean selected = helper.getAdapterPosition() == mSelectedIndex;
            helper.itemView.setSelected(selected);
            helper.itemView.setBackgroundColor(selected ? Color.WHITE : Color.rgb(0xF5, 0xF5, 0xF5));
            if (mConfiger != null) {
                mConfiger.convertMainCategoryItem(helper, item);
            }
        }
    }
}
