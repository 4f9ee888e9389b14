// Stand-in for the categorybrowser library (com.sky.categorybrowser), which the registry doesn't serve: a small
// working replacement. How the browser's rows are bound: the host fills them and sets up each section adapter.
package com.sky.categorybrowser;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sky.categorybrowser.adapter.CategorySectionAdapter;
import com.sky.categorybrowser.model.Category;
import com.sky.categorybrowser.model.CategorySectionItem;

public interface CategoryViewConfiger<C, S, T> {

    void convertMainCategoryItem(BaseViewHolder helper, Category<C, S, T> item);

    void convertSectionHead(BaseViewHolder helper, CategorySectionItem<S, T> sectionHead);

    void onConfigSectionAdapter(CategorySectionAdapter<S, T> sectionAdapter, int position);

    void convertSectionItem(BaseViewHolder helper, CategorySectionItem<S, T> sectionItem);
}
