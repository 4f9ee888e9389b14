package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 课程详情的配图：宽度占满，高度按图片的宽高比。
 */
public class CourseImageView extends ImageView {

    public CourseImageView(Context context) {
        super(context);
    }

    public CourseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Height = width × intrinsic height / intrinsic width, truncated. Width 1080 with an 800×600
     * image gives 810. The height spec is ignored. It falls back when there is no drawable, when
     * intrinsic width ≤ 0 (this also avoids division by zero), or when the width is unspecified.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        android.graphics.drawable.Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
