/*
 * A LinearLayout subclass whose four constructors only pass their arguments to the superclass. It
 * adds a holder for a list of category items, which setCategoryAlbums fills in.
 */
package com.pf.babytingrapidly.category;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class CategoryAlbumHotView extends LinearLayout {

    private List<CategoryMultiItem> categoryMultiItemList;

    public CategoryAlbumHotView(Context context) {
        super(context);
    }

    public CategoryAlbumHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryAlbumHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryAlbumHotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Keeps the caller's list reference, not a copy. Nothing here redraws the view or adds child
     * views.
     */
    public void setCategoryAlbums(List<CategoryMultiItem> categoryAlbums) {
        this.categoryMultiItemList = categoryAlbums;
    }
}
