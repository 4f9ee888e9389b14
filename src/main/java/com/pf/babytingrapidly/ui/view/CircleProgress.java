package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（下载进度），进度0-100。
 */
public class CircleProgress extends View {

    private int mMax = 100;
    private int mProgress = 0;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2dp. At density 3 it is 6px.
        float stroke = 2 * context.getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0xffdddddd);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xffff8a00);
    }

    public void setMax(int max) {
        // A non-positive max falls back to 100, so onDraw never divides by zero.
        mMax = max > 0 ? max : 100;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to [0, mMax] at the time of the call.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset the oval by half the stroke so the ring is not clipped at the view edges. At 6px
        // stroke the inset is 3px.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half + getPaddingLeft(), half + getPaddingTop(),
                getWidth() - half - getPaddingRight(), getHeight() - half - getPaddingBottom());
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // The arc starts at 12 o'clock (-90°) and sweeps clockwise. Progress 25 of 100 gives 90°.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
