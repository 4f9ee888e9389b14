/*
 * Draws a row of page indicator dots: setPointCount sets how many, setPointImage picks the two
 * images, and setCurrentSelectPoint rebuilds the row with the chosen dot highlighted. The count
 * must be set before selecting, since the rebuild reads it.
 */
package com.pf.babytingrapidly.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ScreenUtil;

/**
 * 显示指示标记
 * */
public class KPBannerPointView extends LinearLayout{
	private Context context;
	
	/**
	 * Stays -1 until the first setCurrentSelectPoint call.
	 */
	private int mCurrentIndex = -1;
	private int count;

    private int mNormalResId;
    private int mSelectedResId;
    
	public KPBannerPointView(Context context) {
        super(context);
    	this.context = context;
        mNormalResId = R.drawable.page_indicator;
        mSelectedResId = R.drawable.page_indicator_focused;
    }

    public KPBannerPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    	this.context = context;
        mNormalResId = R.drawable.page_indicator;
        mSelectedResId = R.drawable.page_indicator_focused;
    }

    /**
     * New images apply only at the next setCurrentSelectPoint, because existing dots are not
     * refreshed here.
     */
    public void setPointImage(int normalResId, int selectedResId) {
        mNormalResId = normalResId;
        mSelectedResId = selectedResId;
    }

    public void setCurrentSelectPoint(int currentIndex) {
        // All dots are removed and recreated on each call; with count 0 the row ends up empty, and
        // an index outside 0..count-1 leaves every dot normal.
        removeAllViews();
    	mCurrentIndex = currentIndex;
    	ImageView iv;
    	// Each dot is 5dp square, with 3dp side margins and 5dp below.
    	int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
    	for(int i = 0; i < count; i++){
    		iv = new ImageView(context);
    		if(currentIndex == i){
    			iv.setImageResource(mSelectedResId);
    		}else {
    			iv.setImageResource(mNormalResId);
    		}

			LayoutParams layoutParams = new LayoutParams(
    				size,
    				size);

    		layoutParams.leftMargin = ScreenUtil.dipTopx(3);
    		layoutParams.rightMargin = ScreenUtil.dipTopx(3);
    		layoutParams.bottomMargin = ScreenUtil.dipTopx(5);
    		iv.setLayoutParams(layoutParams);
    		addView(iv);
    	}
    }
    public int getCurrentIndex() {
		return mCurrentIndex;
	}

    public void setPointCount(int count){
    	this.count = count;
    }
    
    public int getPointCount(){
    	return count;
    }
}
