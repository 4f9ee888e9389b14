/*
 * Stacks carousel pages so neighbours tuck under the current one. The page transformer set up in
 * initialize shrinks, fades and slides each page by its offset, and getChildDrawingOrder paints
 * the current page last so it sits on top. Five offscreen pages per side stay attached, so the
 * side pages exist to be drawn.
 */
package com.pf.babytingrapidly.ui.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager支持幻灯片左右(一边一个，滚动的)来回切换
 */
public class ScreenViewPager extends ViewPager {

	public ScreenViewPager(Context context) {
		super(context);
        initialize( );
	}

	public ScreenViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
        initialize( );
	}

	private void initialize() {
		this.setChildrenDrawingOrderEnabled(true);
		this.setOffscreenPageLimit(5);

		this.setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				float pageWidth = page.getWidth();
				float pagerOffset = Math.abs(position);
				float scaleFactor = 0.2f;
				float scale;

				page.setAlpha(1.0f);

				// Position is the page's offset in page widths, e.g. 0.5 is half a page to the
				// right; beyond two pages a page is only hidden.
				if (position > 2.0f) {
					page.setAlpha(0.0f);
				} else if (position > 1.0f) {
					page.setScaleX(0.8f);
					page.setScaleY(0.8f);
					// Alpha falls linearly with distance, e.g. a position of 1.5 gives 0.5.
					page.setAlpha(Math.abs(2.0f - position));
					page.setTranslationX(-pagerOffset / 2 * pageWidth);
				} else if (position >= 0.0f) {
					// Scale is 1 - 0.2 * offset², e.g. 0.5 gives 0.95, and it reaches the fixed
					// 0.8 used further out at offset 1. Translating by half the offset times the
					// width pulls the page halfway under the current one.
					scale = 1.0f - pagerOffset * pagerOffset * scaleFactor;
					page.setScaleX(scale);
					page.setScaleY(scale);
					page.setTranslationX(-pagerOffset / 2 * pageWidth);
				} else if (position >= -1.0f) {
					scale = 1.0f - pagerOffset * pagerOffset * scaleFactor;
					page.setScaleX(scale);
					page.setScaleY(scale);
					page.setTranslationX(pagerOffset / 2 * pageWidth);
				} else {
					page.setScaleX(0.8f);
					page.setScaleY(0.8f);
					page.setAlpha(2.0f - Math.abs(position));
					page.setTranslationX(pagerOffset / 2 * pageWidth);
				}
			}
		});
	}

	// 当前页最后绘制，使其显示在最上层
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {

		int index = super.getChildDrawingOrder(childCount, i);

		// The current page is the child laid out nearest the scroll position. Its drawing slot and
		// the last slot swap children, so it is drawn last and every child is drawn once.
		int x = getScrollX() + getPaddingLeft();
		int current = 0;
		for (int c = 1; c < childCount; c++) {
			if (Math.abs(getChildAt(c).getLeft() - x) < Math.abs(getChildAt(current).getLeft() - x)) {
				current = c;
			}
		}
		if (index == current) {
			index = super.getChildDrawingOrder(childCount, childCount - 1);
		} else if (i == childCount - 1) {
			index = current;
		}
		return index;
	}
}
