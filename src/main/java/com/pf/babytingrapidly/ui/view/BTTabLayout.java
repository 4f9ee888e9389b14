/*
 * A row of two to four equal-width text tabs with a colored underline under the selected one and a
 * one-pixel divider beneath. Tabs are placed side by side by left margin, each with its index as
 * view id, which onClick uses to look up the tab in mTabTextViews; mCurrentSelectedTabId indexes
 * the same array. A click or setTabSelected recolors the old and new tab, moves the underline with
 * a slide or directly, enlarges the new tab and moves the double-click listener onto it. Only
 * clicks notify the selection listener. Views are built from XML attributes, or by setTabCount
 * followed by setTabTexts.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.app.KPDoubleClick;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class BTTabLayout extends RelativeLayout implements View.OnClickListener{

	private int mTabCount = 0;
	private String [] mTabTexts = null;
	/**
	 * Index of the selected tab, which is also the id of its view and the slot the underline sits
	 * under.
	 */
	private int mCurrentSelectedTabId = 0;
	private TabTextView [] mTabTextViews = null;
	private ImageView mSelectedLineView = null;
	/**
	 * Kept so that a newer selection can cancel a slide that is still running.
	 */
	private TranslateAnimation mSelectedLineViewAnimation = null;
	
	private final int COLOR_NORMAL = Color.rgb(51, 51, 51);
	private int COLOR_SELECTED = Color.rgb(103, 175,238);
	/**
	 * Pixel width of each tab, the screen width divided by the tab count; tab i starts at i times
	 * this.
	 */
	private int mTabWidth = 0;
	
	private OnTabSelectedChangeListener mOnTabSelectedChangeListener = null;
	private OnTabDoubleClickListener mOnTabDoubleClickListener = null;
	
	/**
	 * This constructor builds no tabs, so views appear only after setTabCount and setTabTexts;
	 * until then, calls that touch tabs skip their view updates.
	 */
	public BTTabLayout(Context context) {
		super(context);
		
		setBackgroundResource(R.color.bg_color_Y);
	}
	
	public BTTabLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		
		initFromAttributes(context, attrs);
	}
	
	public BTTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initFromAttributes(context, attrs);
	}
	
	private void initFromAttributes(Context context, AttributeSet attrs) {
		
		// Attributes are read without a namespace, so they must be plain names such as tabCount
		// and tabText1 in the XML. The count defaults to 2 and is clamped to 2..4, e.g. 7 becomes
		// 4 and 1 becomes 2. Missing tab texts stay null and show a placeholder.
		mTabCount = attrs.getAttributeIntValue(null, "tabCount", 2);
		mTabCount = mTabCount >= 2 ? mTabCount : 2;
		mTabCount = mTabCount > 4 ? 4 : mTabCount;
		
		mTabTexts = new String[mTabCount];
		for (int i = 0; i < mTabCount; i++) {
			mTabTexts[i] = attrs.getAttributeValue(null, "tabText" + (i + 1));
		}
		// An out-of-range selectedPosition falls back to the first tab.
		int selectedPosition = attrs.getAttributeIntValue(null, "selectedPosition", 0);
		if (selectedPosition < 0 || selectedPosition >= mTabCount) {
			selectedPosition = 0;
		}
		initTabChildView(context, selectedPosition);
		
		setBackgroundResource(R.color.bg_color_Y);
	}
	
	public int getTabCount() {
		return mTabCount;
	}
	
	/**
	 * Only the upper bound of 4 is applied here, and no views are rebuilt; the new count takes
	 * effect when setTabTexts runs.
	 */
	public void setTabCount(int tabCount) {
		this.mTabCount = tabCount;
		this.mTabCount = mTabCount > 4 ? 4 : mTabCount; 
	}
	
	/**
	 * Rebuilds every tab view and resets the selection to tab 0 without notifying the listener.
	 * The count must already be set, and texts must have exactly that many entries; otherwise a
	 * RuntimeException is thrown.
	 */
	public void setTabTexts(String...texts) {
		if (mTabCount <= 0) {
			throw new RuntimeException("must call setTabCount(int tabCount) method to set tab count before you set tab texts!");
		}
		if (texts == null) {
			throw new RuntimeException("texts must not null");
		}else if (texts.length != mTabCount) {
			throw new RuntimeException("texts's length must equals mTabCount");
		}
		mTabTexts = new String[mTabCount];
		if (texts != null && texts.length > 0) {
			for (int i = 0; i < texts.length; i++) {
				mTabTexts[i] = texts[i];
			}
		}
		initTabChildView(getContext(), 0);
	}
	
	/**
	 * Applies the same checks as setTabTexts, but only replaces text on the existing views,
	 * keeping the selection, underline and markers. It indexes mTabTextViews directly, so the tabs
	 * must already have been built.
	 */
	public void setTabTextsNoReChoice(String...texts) {
		if (mTabCount <= 0) {
			throw new RuntimeException("must call setTabCount(int tabCount) method to set tab count before you set tab texts!");
		}
		if (texts == null) {
			throw new RuntimeException("texts must not null");
		}else if (texts.length != mTabCount) {
			throw new RuntimeException("texts's length must equals mTabCount");
		}
		mTabTexts = new String[mTabCount];
		if (texts != null && texts.length > 0) {
			for (int i = 0; i < texts.length; i++) {
				mTabTexts[i] = texts[i];
			}
		}
		ModifyTabChildViewContent(getContext());
	}
	
	private void ModifyTabChildViewContent(Context context){
		
		for(int i=0; i<mTabCount; i++){
			String text = mTabTexts[i];
			TabTextView tv = mTabTextViews[i];
			tv.setText(text != null ? text : "未设置");
		}
	}
	
	/**
	 * Positions outside 0..count-1 are ignored.
	 */
	public void setNewPointVisiable(boolean visiable, int tabPosition) {
		if (mTabTextViews != null) {
            if (tabPosition >= 0 && tabPosition < mTabCount) {
                TabTextView tabTextView = mTabTextViews[tabPosition];
                tabTextView.setNewPointVisiable(visiable);
            }
        }
	}
	
	public void setSelectedLineColor(int color) {
		if (mSelectedLineView != null) {
			mSelectedLineView.setImageDrawable(new ColorDrawable(color));
		}
	}
	
	/**
	 * Only used by later selection changes; the current tab's color and the underline color stay
	 * as they are.
	 */
	public void setSelectedTabTextColor(int color) {
		this.COLOR_SELECTED = color;
	}
	
	/**
	 * Drops all children and recreates the tabs, underline and divider, so marker state and
	 * listeners set on the old tab views are lost.
	 */
	private void initTabChildView(Context context, int selectedPosition) {
		removeAllViews();
		
		mTabTextViews = new TabTextView[mTabCount];
		mCurrentSelectedTabId = selectedPosition;
		
		// Example: a 1080px screen with 3 tabs gives 360px tabs at margins 0, 360 and 720, each
		// 49.5dp tall.
		int widthPixels = ScreenUtil.getWidthPixels();
		mTabWidth = widthPixels / mTabCount;
		for (int i = 0; i < mTabCount; i++) {
			TabTextView tabTextView = new TabTextView(context);
			String text = mTabTexts[i];
			tabTextView.setId(i);
			tabTextView.setText(text != null ? text : "未设置");
			tabTextView.setOnClickListener(this);
			if (selectedPosition == i) {
				tabTextView.setTextColor(COLOR_SELECTED);
			}else {
				tabTextView.setTextColor(COLOR_NORMAL);
			}
			
			LayoutParams lp = new LayoutParams(mTabWidth, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49.5f, context.getResources().getDisplayMetrics()));
			lp.leftMargin = i * mTabWidth;
			addView(tabTextView, lp);
			mTabTextViews[i] = tabTextView;
		}
		
		mSelectedLineView = new ImageView(context);
		// Ten percent padding on each side narrows the visible line, e.g. 36px on each side of a
		// 360px slot leaves 288px of color.
		int linePadding = (int) (mTabWidth * 0.1f);
		mSelectedLineView.setPadding(linePadding, 0, linePadding, 0);
		mSelectedLineView.setImageDrawable(new ColorDrawable(COLOR_SELECTED));
		// Fixed id so that the divider below can be placed BELOW this view.
		mSelectedLineView.setId(1314);
		LayoutParams lp = new LayoutParams(mTabWidth, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6875f, context.getResources().getDisplayMetrics()));
		
		// The underline is aligned to the bottom of the last tab, whose view id is mTabCount - 1.
		// All tabs share one height, so the line sits along the bottom of every tab.
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, mTabCount - 1);
		// The underline's position is carried by its left margin, and animated moves leave this
		// margin unchanged.
		lp.leftMargin = selectedPosition * mTabWidth;
		addView(mSelectedLineView, lp);
		
		View bottomLineView = new View(context);
		bottomLineView.setBackgroundResource(R.color.item_divider);
		LayoutParams bottomLineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		bottomLineLp.addRule(RelativeLayout.BELOW, mSelectedLineView.getId());
		addView(bottomLineView, bottomLineLp);
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		// Tapping the already selected tab does nothing here.
		if (mCurrentSelectedTabId != id) {
			if (mTabTextViews != null) {
				final TextView lastSelectedView = mTabTextViews[mCurrentSelectedTabId];
				lastSelectedView.setTextColor(COLOR_NORMAL);
				
				TextView selectedView = mTabTextViews[id];
				selectedView.setTextColor(COLOR_SELECTED);
				
				if (mSelectedLineViewAnimation != null) {
					mSelectedLineViewAnimation.cancel();
				}
				LayoutParams currentLp = (LayoutParams) mSelectedLineView.getLayoutParams();
				int currentLeftMargin = currentLp.leftMargin;
				
				// Deltas are measured from the underline's layout margin, which animated moves
				// never update. Example: margin 0, tab width 360, moving from tab 1 to tab 2 gives
				// fromXDelta 360 and toXDelta 720. After a cancel, the new slide starts from the
				// previous tab's slot, not from where the old slide had reached.
				int fromXDelta = mCurrentSelectedTabId * mTabWidth - currentLeftMargin;
				int toXDelta = id * mTabWidth - currentLeftMargin;
				mSelectedLineViewAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
				mSelectedLineViewAnimation.setDuration(300);
				// Fill-after keeps the underline drawn at the target slot, since its layout margin
				// still points at the old spot.
				mSelectedLineViewAnimation.setFillAfter(true);
				mSelectedLineViewAnimation.setInterpolator(new DecelerateInterpolator());
				mSelectedLineView.startAnimation(mSelectedLineViewAnimation);
				
				// Only the selected tab carries a double-click listener, and it is removed from
				// the previous tab below. The tab selected when views are built gets none until it
				// is selected again.
				KPDoubleClick.setOnDoubleClickListener(v, new KPDoubleClick.OnDoubleClickListener() {
					
					@Override
					public void onDoubleClick(View v) {
						if (mOnTabDoubleClickListener != null) {
							mOnTabDoubleClickListener.onTabDoubleClick(v.getId());
						}
					}
				});
				
				// The new tab grows about 6.7% around its center and keeps that size via
				// fill-after, while the previous tab shrinks back from the same scale.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0666667f, 1.0f, 1.0666667f, v.getWidth()/2, v.getHeight()/2);
				scaleAnimation.setDuration(200);
				scaleAnimation.setFillAfter(true);
				v.clearAnimation();
				v.startAnimation(scaleAnimation);
				
				ScaleAnimation scaleAnimationLast = new ScaleAnimation(1.0666667f, 1.0f, 1.0666667f, 1.0f, lastSelectedView.getWidth()/2, lastSelectedView.getHeight()/2);
				scaleAnimationLast.setDuration(200);
				scaleAnimationLast.setFillAfter(true);
				lastSelectedView.clearAnimation();
				lastSelectedView.startAnimation(scaleAnimationLast);
				
				KPDoubleClick.setOnDoubleClickListener(lastSelectedView, null);
			}
			// Updated even when no tab views exist, and the listener is told the new index after
			// all visual changes.
			mCurrentSelectedTabId = id;
			
			if (mOnTabSelectedChangeListener != null) {
				mOnTabSelectedChangeListener.onTabSelectedChanged(mCurrentSelectedTabId);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		/** 重新挂载时把选中线放回当前选中位置并清除动画 */
		if (mSelectedLineView != null) {
			// Slides change only the drawn position, not leftMargin, so the real slot is written
			// into the margin before the animation is cleared to keep the line under the selected
			// tab.
			LayoutParams currentLp = (LayoutParams) mSelectedLineView.getLayoutParams();
			currentLp.leftMargin = mCurrentSelectedTabId * mTabWidth;
			mSelectedLineView.setLayoutParams(currentLp);
			mSelectedLineView.clearAnimation();
		}
	}
	
	public void setTabSelected(int position) {
		setTabSelected(position, false);
	}
	
	public void setTabSelected(int position, boolean animation) {
		// Out-of-range positions select the first tab. This method never calls the selection
		// listener.
		if (position < 0 || position >= mTabCount) {
			position = 0;
		}
		
		if (mCurrentSelectedTabId != position) {
			// The animated path mirrors onClick, including the underline slide, the scaling and
			// moving the double-click listener.
			if (animation) {
				if (mTabTextViews != null) {
					final TextView lastSelectedView = mTabTextViews[mCurrentSelectedTabId];
					final TextView targetSelectedView = mTabTextViews[position];
					lastSelectedView.setTextColor(COLOR_NORMAL);
					targetSelectedView.setTextColor(COLOR_SELECTED);
					
					if (mSelectedLineViewAnimation != null) {
						mSelectedLineViewAnimation.cancel();
					}
					LayoutParams currentLp = (LayoutParams) mSelectedLineView.getLayoutParams();
					int currentLeftMargin = currentLp.leftMargin;
					
					int fromXDelta = mCurrentSelectedTabId * mTabWidth - currentLeftMargin;
					int toXDelta = position * mTabWidth - currentLeftMargin;
					mSelectedLineViewAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
					mSelectedLineViewAnimation.setDuration(300);
					mSelectedLineViewAnimation.setFillAfter(true);
					mSelectedLineViewAnimation.setInterpolator(new DecelerateInterpolator());
					mSelectedLineView.startAnimation(mSelectedLineViewAnimation);
					
					KPDoubleClick.setOnDoubleClickListener(targetSelectedView, new KPDoubleClick.OnDoubleClickListener() {
						
						@Override
						public void onDoubleClick(View v) {
							if (mOnTabDoubleClickListener != null) {
								mOnTabDoubleClickListener.onTabDoubleClick(v.getId());
							}
						}
					});
					
					ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0666667f, 1.0f, 1.0666667f, targetSelectedView.getWidth()/2, targetSelectedView.getHeight()/2);
					scaleAnimation.setDuration(200);
					scaleAnimation.setFillAfter(true);
					targetSelectedView.clearAnimation();
					targetSelectedView.startAnimation(scaleAnimation);
					
					ScaleAnimation scaleAnimationLast = new ScaleAnimation(1.0666667f, 1.0f, 1.0666667f, 1.0f, lastSelectedView.getWidth()/2, lastSelectedView.getHeight()/2);
					scaleAnimationLast.setDuration(200);
					scaleAnimationLast.setFillAfter(true);
					lastSelectedView.clearAnimation();
					lastSelectedView.startAnimation(scaleAnimationLast);
					
					KPDoubleClick.setOnDoubleClickListener(lastSelectedView, null);
				}
				mCurrentSelectedTabId = position;
			} else {
				// The direct path writes the target slot into the underline's margin and clears
				// any slide, with no scaling and no double-click listener change.
				if (mTabTextViews != null) {
					TextView lastSelectedView = mTabTextViews[mCurrentSelectedTabId];
					lastSelectedView.setTextColor(COLOR_NORMAL);
					
					TextView currentSelectedView = mTabTextViews[position];
					currentSelectedView.setTextColor(COLOR_SELECTED);
					
					LayoutParams currentLp = (LayoutParams) mSelectedLineView.getLayoutParams();
					currentLp.leftMargin = position * mTabWidth;
					mSelectedLineView.setLayoutParams(currentLp);
					mSelectedLineView.clearAnimation();
				}
				mCurrentSelectedTabId = position;
			}
		}
	}
	
	public void setOnTabSelectedChangeListener(
			OnTabSelectedChangeListener listener) {
		this.mOnTabSelectedChangeListener = listener;
	}
	
	public void setOnTabDoubleClickListener(
			OnTabDoubleClickListener listener) {
		this.mOnTabDoubleClickListener = listener;
	}
	
	public interface OnTabDoubleClickListener {
		public void onTabDoubleClick(int position);
	}
	
	public interface OnTabSelectedChangeListener {
		public void onTabSelectedChanged(int position);
	}
	
	/**
	 * Tab label that can draw a small marker to the upper right of its text.
	 */
	private static class TabTextView extends TextView {
		
		private Drawable mPointDrawable = null;
		private boolean mPointDrawableVisiable = false;
		
		public TabTextView(Context context) {
			super(context);
			
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.875f);
			setGravity(Gravity.CENTER);
		}
		
		/**
		 * The marker drawable is loaded only while shown and released when hidden; repeating the
		 * current state does nothing.
		 */
		public void setNewPointVisiable(boolean visiable){
			if (mPointDrawableVisiable != visiable) {
				mPointDrawableVisiable = visiable;
				if (mPointDrawableVisiable) {
					mPointDrawable = getResources().getDrawable(R.drawable.tab_new_point);
				}else {
					mPointDrawable = null;
				}
				invalidate();
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			Drawable pointDrawable = mPointDrawable;
			if (mPointDrawableVisiable && pointDrawable != null) {
                int drawableWidth = pointDrawable.getIntrinsicWidth();
                int drawableHeight = pointDrawable.getIntrinsicHeight();
                float textSize = getTextSize();
                String text = getText().toString();
                int textLength = text.length();
                // Text width is estimated as character count times text size, with no font
                // measuring. Example: a view 360 wide with 2 characters at 45px gives centerX 180
                // + 45 = 225. In a 148px-tall view with a 12px marker, top is 74 - 22.5 - 6,
                // truncated to 45, so the marker starts just right of and above the estimated
                // text.
                float textWidth = textLength * textSize;
                
                int centerX = (int) (getWidth() / 2 + textWidth / 2);
                int left = centerX;
                int top = (int) (getHeight() / 2 - textSize / 2 - drawableHeight / 2);
                int right = left + drawableWidth;
                int bottom = top + drawableHeight;
                pointDrawable.setBounds(left, top, right, bottom);
                pointDrawable.draw(canvas);
			}
		}
	}
}
