package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按宽度和高宽比（setHWRate，高/宽）确定高度的FrameLayout（如Banner）；比例为0时按普通方式测量。
 */
public class CustomHWRateLayout extends FrameLayout {

    protected float hwRate = 0;

    public CustomHWRateLayout(Context context) {
        super(context);
    }

    public CustomHWRateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHWRateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHWRate(float rate) {
        // Relayout only on a real change.
        if (rate != hwRate) {
            hwRate = rate;
            requestLayout();
        }
    }

    public float getHWRate() {
        return hwRate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rate ≤ 0 keeps the incoming specs. Otherwise both specs become EXACTLY, so the children
        // are measured against the derived box. For example, width 1080 at rate 0.4 gives height
        // 432.
        if (hwRate > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * hwRate), MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
