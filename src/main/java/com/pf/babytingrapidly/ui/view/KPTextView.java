package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView：可以单独设置左、右图标（保持其他方向的图标），并可在右上角画一个新内容红点。
 */
public class KPTextView extends TextView {

    private boolean mShowNewPoint = false;
    private Paint mPointPaint;

    public KPTextView(Context context) {
        super(context);
    }

    public KPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drawables given to setCompoundDrawables need bounds. Empty bounds get the intrinsic size,
     * and existing bounds are kept.
     */
    private static Drawable withBounds(Drawable d) {
        if (d != null && d.getBounds().isEmpty()) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }

    public void setCompoundDrawableLeft(Drawable left) {
        // The array is ordered left, top, right, bottom; the other three are passed back
        // unchanged.
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(withBounds(left), d[1], d[2], d[3]);
    }

    public void setCompoundDrawableRight(Drawable right) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], withBounds(right), d[3]);
    }

    public void setCompoundDrawableTop(Drawable top) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], withBounds(top), d[2], d[3]);
    }

    /**
     * 显示或隐藏右上角的新内容红点
     */
    public void setNewPointDrawableVisiable(boolean visible) {
        if (mShowNewPoint != visible) {
            mShowNewPoint = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowNewPoint) {
            if (mPointPaint == null) {
                mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPointPaint.setColor(0xffff3b30);
            }
            float radius = 4 * getResources().getDisplayMetrics().density;
            Drawable right = getCompoundDrawables()[2];
            // The dot sits left of any right drawable. E.g. width 300, padding 10, radius 8, right
            // icon 40 plus padding 6 gives cx 236.
            float cx = getWidth() - getPaddingRight() - radius
                    - (right != null ? right.getBounds().width() + getCompoundDrawablePadding() : 0);
            // The center is two radii below the top padding.
            canvas.drawCircle(cx, getPaddingTop() + radius * 2, radius, mPointPaint);
        }
    }
}
