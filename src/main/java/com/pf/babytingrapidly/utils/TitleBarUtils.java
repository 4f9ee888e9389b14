package com.pf.babytingrapidly.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 沉浸式状态栏下的标题栏：标题栏加上状态栏的高度，内容下移到状态栏之下
 */
public class TitleBarUtils {

    /** 状态栏高度（像素），取不到时为0 */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0 rather than failing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 给标题栏加上状态栏高度的顶部内边距（固定高度的标题栏同时加高），只加一次
     *
     * @return 状态栏高度
     */
    public static int getBarHeight(Context context, View titleBar) {
        int statusBarHeight = getStatusBarHeight(context);
        // The tag marks a bar already adjusted, so repeated calls return the height without
        // stacking extra padding. With a 0 height or a null bar, nothing changes.
        if (titleBar == null || statusBarHeight <= 0 || Boolean.TRUE.equals(titleBar.getTag(com.pf.babytingrapidly.R.id.title))) {
            return statusBarHeight;
        }
        // The key is this app's own R.id.title, which setTag(int, Object) requires. The tag is set
        // before the change so a re-entrant call stops.
        titleBar.setTag(com.pf.babytingrapidly.R.id.title, Boolean.TRUE);
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        // Only a fixed pixel height is grown. MATCH_PARENT and WRAP_CONTENT are negative and are
        // left alone; a wrap_content bar grows from the padding anyway.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            titleBar.setLayoutParams(lp);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        return statusBarHeight;
    }
}
