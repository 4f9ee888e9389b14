package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽度和高宽比（setHWRate，高/宽）确定高度的ImageView；比例为0时按普通ImageView测量。
 */
public class CustomHWRateImageView extends ImageView {

    private float mHWRate = 0;

    public CustomHWRateImageView(Context context) {
        super(context);
    }

    public CustomHWRateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHWRateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHWRate(float rate) {
        // Relayout only on a real change.
        if (rate != mHWRate) {
            mHWRate = rate;
            requestLayout();
        }
    }

    public float getHWRate() {
        return mHWRate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any rate ≤ 0 measures normally. Otherwise the spec size is taken whatever its mode, and
        // height = width × rate, truncated: 720 × 0.5 = 360. Both are passed on as EXACTLY.
        if (mHWRate > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mHWRate);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
