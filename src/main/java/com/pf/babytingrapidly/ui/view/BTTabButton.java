/*
 * A checkable text tab that shows one icon above its text, sized from styled attributes, and can
 * paint a small marker drawable over the icon's top-right area. The constructor reads the icon
 * size and both drawables once. setTabButtonDrawable swaps the icon later using the same stored
 * size. setDrawablePointVisiable toggles the marker, which onDraw paints after the normal content.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.pf.babytingrapidly.R;

public class BTTabButton extends CheckedTextView{

	/**
	 * Configured icon width in pixels; 0 means the drawable's intrinsic width is used, and this
	 * value also shifts where onDraw places the marker.
	 */
	private int mDrawableWidth;
	private int mDrawableHeight;
	private Drawable mPointDrawable = null;
	private boolean mPointDrawableVisiable = false;
	
	public BTTabButton(Context context){
		this(context, null);
	}
	
	public BTTabButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BTTabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Attributes are read by index into the BTTabButton styleable array: 0 is the icon, 1 the
		// height, 2 the marker and 3 the width.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BTTabButton, defStyle, 0);
		
		mDrawableWidth = a.getDimensionPixelSize(3, 0);
		mDrawableHeight = a.getDimensionPixelSize(1, 0);
		
		Drawable drawable = a.getDrawable(0);
		if (drawable != null) {
			// The icon is only installed when at least one size was configured, so with both at 0
			// the drawable is dropped. A missing side falls back to the intrinsic size, e.g. width
			// 48 and height 0 on a 32x40 drawable gives bounds 48x40.
			if (mDrawableWidth > 0 || mDrawableHeight > 0) {
				int drawableWidth = mDrawableWidth > 0 ? mDrawableWidth : drawable.getIntrinsicWidth();
				int drawableHeight = mDrawableHeight > 0 ? mDrawableHeight : drawable.getIntrinsicHeight();
				drawable.setBounds(0, 0, drawableWidth, drawableHeight);
				setCompoundDrawables(null, drawable, null, null);
			}
		}
		mPointDrawable = a.getDrawable(2);
		a.recycle();
	}
	
	public void setTabButtonDrawable(Drawable drawable) {
		if (drawable != null) {
            if (mDrawableWidth > 0 || mDrawableHeight > 0) {
                int drawableWidth = mDrawableWidth > 0 ? mDrawableWidth : drawable.getIntrinsicWidth();
                int drawableHeight = mDrawableHeight > 0 ? mDrawableHeight : drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                setCompoundDrawables(null, drawable, null, null);
                invalidate();
            }
        }
	}
	
	/**
	 * Uses the same sizing as the Drawable overload. Ids of 0 or less are ignored, and any
	 * exception while loading, such as an unknown id, is swallowed and leaves the current icon in
	 * place.
	 */
	public void setTabButtonDrawable(int drawableId) {
		if (drawableId > 0) {
			try {
				Resources res = getContext().getResources();
				Drawable drawable = res.getDrawable(drawableId);
				if (drawable != null) {
                    if (mDrawableWidth > 0 || mDrawableHeight > 0) {
                        int drawableWidth = mDrawableWidth > 0 ? mDrawableWidth : drawable.getIntrinsicWidth();
                        int drawableHeight = mDrawableHeight > 0 ? mDrawableHeight : drawable.getIntrinsicHeight();
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        setCompoundDrawables(null, drawable, null, null);
                        invalidate();
                    }
                }
			}catch (Exception exception) {
			}
		}
	}
	
	public void setDrawablePointVisiable(boolean visiable) {
		if (mPointDrawableVisiable != visiable) {
			mPointDrawableVisiable = visiable;
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (mPointDrawable != null && mPointDrawableVisiable) {
            int drawableWidth = mPointDrawable.getIntrinsicWidth();
            int drawableHeight = mPointDrawable.getIntrinsicHeight();
            // The marker's right edge lines up with the right edge of a centered icon of the
            // configured width: view width 200 and icon width 40 give centerX 120, so a 16px
            // marker spans 104 to 120 at the top edge.
            int centerX = getWidth() / 2 + mDrawableWidth / 2;
            int left = centerX - drawableWidth;
            int top = 0;
            int right = centerX;
            int bottom = top + drawableHeight;
            mPointDrawable.setBounds(left, top, right, bottom);
            mPointDrawable.draw(canvas);
		}
	}
}
