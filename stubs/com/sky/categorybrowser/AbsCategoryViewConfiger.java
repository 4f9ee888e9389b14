// Stand-in for the categorybrowser library (com.sky.categorybrowser), which the registry doesn't serve: a small
// working replacement. The configer base: a section head shows its title.
package com.sky.categorybrowser;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sky.categorybrowser.model.CategorySectionItem;

public abstract class AbsCategoryViewConfiger<C, S, T> implements CategoryViewConfiger<C, S, T> {

    @Override
    public void convertSectionHead(BaseViewHolder helper, CategorySectionItem<S, T> sectionHead) {
        TextView title = helper.itemView.findViewWithTag(CategoryBrowserView.TAG_SECTION_TITLE);
        if (title != null) {
            title.setText(sectionHead.header);
        }
    }
}
