// Stand-in for the categorybrowser library (com.sky.categorybrowser), which the registry doesn't serve: a small
// working replacement. The right-hand list of the selected category: section heads (full width) and their items, in the
// layouts the configer registers per item type.
package com.sky.categorybrowser.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sky.categorybrowser.CategoryBrowserView;
import com.sky.categorybrowser.CategoryViewConfiger;
import com.sky.categorybrowser.model.CategorySectionItem;

import java.util.List;

public class CategorySectionAdapter<S, T> extends BaseMultiItemQuickAdapter<CategorySectionItem<S, T>, BaseViewHolder> {

    private final CategoryViewConfiger<?, S, T> mConfiger;

    public CategorySectionAdapter(List<CategorySectionItem<S, T>> data, CategoryViewConfiger<?, S, T> configer) {
        super(data);
        mConfiger = configer;
    }

    public void addItemTypeDef(int type, int layoutResId) {
        addItemType(type, layoutResId);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CategorySectionItem.TYPE_HEADER) {
            return createBaseViewHolder(CategoryBrowserView.createSectionHeadView(parent.getContext()));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategorySectionItem<S, T> item) {
        if (item.isHeader) {
            mConfiger.convertSectionHead(helper, item);
        } else {
            mConfiger.convertSectionItem(helper, item);
        }
    }
}
