/*
 * Turns a server category tree into the category browser's model and binds that model to its
 * views. convertToCategory walks each base category, its level-one sections and their children,
 * and builds one Category per base whose section list holds a header item for each section
 * followed by that section's child items. The overridden callbacks then fill the main category
 * row, each section header and each child row, and onConfigSectionAdapter registers the two child
 * layouts that convertSectionItem's switch expects. Every image load goes through Glide scoped to
 * the fragment given to the constructor, so requests follow that fragment's lifecycle.
 */
package com.pf.babytingrapidly.ui.common;

import KP.SCategoryBase;
import KP.SCategoryChild;
import KP.SCategoryLevelOne;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.glide.GlideConfig;
import com.sky.categorybrowser.AbsCategoryViewConfiger;
import com.sky.categorybrowser.adapter.CategorySectionAdapter;
import com.sky.categorybrowser.model.Category;
import com.sky.categorybrowser.model.CategorySectionItem;

import java.util.ArrayList;
import java.util.List;

public class BabyTingCategoryViewConfiger extends AbsCategoryViewConfiger<SCategoryBase, SCategoryLevelOne, SCategoryChild> {

    private Fragment mFragment;

    /**
     * The input list must not be null. Output keeps input order and each section list is flat: a
     * base with section A holding children a1 and a2 and section B holding none yields A header,
     * a1, a2, B header. The result list is presized to the input size.
     */
    public static List<Category<SCategoryBase, SCategoryLevelOne, SCategoryChild>> convertToCategory(List<SCategoryBase> sCategoryBaseList){

        List<Category<SCategoryBase, SCategoryLevelOne, SCategoryChild>> categoryList = new ArrayList<>(sCategoryBaseList.size());

        for(SCategoryBase sCategoryBase: sCategoryBaseList){
            Category<SCategoryBase, SCategoryLevelOne, SCategoryChild> category = new Category<SCategoryBase, SCategoryLevelOne, SCategoryChild>(sCategoryBase);
            categoryList.add(category);

            List<CategorySectionItem<SCategoryLevelOne, SCategoryChild>> categorySectionItemList = new ArrayList<>();
            category.setCategorySectionList(categorySectionItemList);

            for(SCategoryLevelOne cLevelOne: sCategoryBase.getLevelones()){
                CategorySectionItem<SCategoryLevelOne, SCategoryChild> head = new CategorySectionItem<SCategoryLevelOne, SCategoryChild>(true, cLevelOne.getStrName(), cLevelOne);
                // convertSectionHead reads the section's picture URL through this field, so it
                // must be set on every header item.
                head.sectionHead = cLevelOne;

                categorySectionItemList.add(head);

                if(ObjectUtils.isEmpty(cLevelOne.getVecCategorys())){
                    //有的section可能没有子节点
                    continue;
                }

                for(SCategoryChild sCategoryChild: cLevelOne.getVecCategorys()){
                    // Each child carries its parent section and that section's show type;
                    // convertSectionItem only binds types 0 and 1, so any other show type renders
                    // nothing.
                    CategorySectionItem<SCategoryLevelOne, SCategoryChild> item = new CategorySectionItem<>(cLevelOne, sCategoryChild, cLevelOne.getShowtype());
                    categorySectionItemList.add(item);
                }
            }
        }

        return categoryList;
    }

    public BabyTingCategoryViewConfiger(Fragment fragment){
        this.mFragment = fragment;
    }

    /**
     * isTrimEmpty treats null and whitespace-only URLs as missing and hides the icon; visibility
     * is set in both branches because view holders are reused and would otherwise keep a previous
     * row's state.
     */
    @Override
    public void convertMainCategoryItem(BaseViewHolder helper, Category<SCategoryBase, SCategoryLevelOne, SCategoryChild> item) {
        helper.setText(R.id.category_title_tv, item.data.getStrName());

        ImageView imageView = helper.getView(R.id.category_ic_iv);
        if(StringUtils.isTrimEmpty(item.data.getPicurl())){
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mFragment).load(item.data.getPicurl()).placeholder(R.drawable.ic_babyvoice480x480).into(imageView);
        }
    }

    @Override
    public void convertSectionHead(BaseViewHolder baseViewHolder, CategorySectionItem<SCategoryLevelOne, SCategoryChild> sectionHead) {
        // Lets the base class bind the header first, then applies the same hide-or-load icon rule
        // as the main category row.
        super.convertSectionHead(baseViewHolder, sectionHead);

        ImageView icon = baseViewHolder.getView(R.id.category_sub_head_iv);

        if(StringUtils.isTrimEmpty(sectionHead.sectionHead.getPicurl())){
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            Glide.with(mFragment).load(sectionHead.sectionHead.getPicurl()).placeholder(R.drawable.ic_babyvoice480x480).into(icon);
        }
    }

    /**
     * The keys 0 and 1 here must match the cases in convertSectionItem; type 0 uses a text-only
     * layout and type 1 a layout with an image and a title.
     */
    @Override
    public void onConfigSectionAdapter(CategorySectionAdapter<SCategoryLevelOne, SCategoryChild> sectionAdapter, int position) {
        sectionAdapter.addItemTypeDef(0, R.layout.lib_item_category_sub_item_text);
        sectionAdapter.addItemTypeDef(1, R.layout.category_sub_item_img_text);
    }

    @Override
    public void convertSectionItem(BaseViewHolder baseViewHolder, CategorySectionItem<SCategoryLevelOne, SCategoryChild> sectionItem) {
        // Case 1 loads the picture as a bitmap with the cross-fade from GlideConfig and, unlike
        // the header and main row, does not hide the image when the URL is blank.
        switch (sectionItem.getItemType()){
            case 0://text
                baseViewHolder.setText(R.id.category_sub_item_text_title_tv, sectionItem.t.getStrName());
                break;
            case 1:
                baseViewHolder.setText(R.id.category_sub_item_title_tv, sectionItem.t.getStrName());
                ImageView imageView = baseViewHolder.getView(R.id.category_sub_item_ic_iv);
                Glide.with(mFragment).asBitmap().load(sectionItem.t.getPicurl()).transition(GlideConfig.defaultBitmapCrossFade()).placeholder(R.drawable.ic_babyvoice480x480).into(imageView);
                break;
            default:
                break;
        }
    }

}
