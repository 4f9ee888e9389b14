/*
 * Wraps either an album or a title string as a list row, tagged with one of the integer item-type
 * constants below and passed on to BaseMultiItem.
 */
package com.pf.babytingrapidly.category;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.ui.common.BaseMultiItem;

public class CategoryMultiItem extends BaseMultiItem<Album> {
    /*详情顶部封面*/
    public static final int TYPE_HEAD_IMAGE = 1;
    /*详情正文*/
    public static final int TYPE_GRID = 2;
    /*热门专辑*/
    public static final int TYPE_HOT = 3;
    /*正文*/
    public static final int TYPE_NORMAL = 4;
    /*正文标题*/
    public static final int TYPE_TITLE = 5;
    /*热门专辑标题*/
    public static final int TYPE_TITLE_HOT = 6;
    /*广点通专辑*/
    public static final int TYPE_GDT_AD = 7;

    public CategoryMultiItem(int itemType, Album album) {
        super(itemType, album);
    }

    /**
     * Nothing ties a constructor to a type; the caller chooses which constant goes with a title
     * row.
     */
    public CategoryMultiItem(int itemType, String title) {
        super(itemType, title);
    }
}
