package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：竖直显示若干项，当前项在中间；上下拖动后停在最近的一项。
 * data是当前项的下标；setItems给出文字和可选的项数（只显示前itemCount项），setCyclic后首尾相接。
 */
public class WheelView extends View {

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private static final int VISIBLE_ITEMS = 5;

    /** 当前项的下标 */
    public int data = 0;

    private String[] mItems = new String[0];
    private int mItemCount = 0;
    private boolean mCyclic = false;
    private boolean mNeedReload = true;
    private OnWheelScrollListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private float mLastY;
    private float mOffset = 0;
    private boolean mScrolling = false;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setColor(0xffdddddd);
    }

    public void setItems(String[] items, int itemCount) {
        mItems = items == null ? new String[0] : items;
        mItemCount = Math.max(0, Math.min(itemCount, mItems.length));
        if (data >= mItemCount) {
            data = Math.max(0, mItemCount - 1);
        }
        mOffset = 0;
        invalidate();
    }

    /**
     * 改变可选的项数；moveToLast为true时当前项移到最后一项
     */
    public void setItemCount(int itemCount, boolean moveToLast) {
        mItemCount = Math.max(0, Math.min(itemCount, mItems.length));
        if (moveToLast || data >= mItemCount) {
            data = Math.max(0, mItemCount - 1);
        }
        invalidate();
    }

    public int getCount() {
        return mItemCount;
    }

    public void setCurrentItem(int index) {
        if (mItemCount == 0) {
            return;
        }
        if (mCyclic) {
            index = ((index % mItemCount) + mItemCount) % mItemCount;
        } else {
            index = Math.max(0, Math.min(index, mItemCount - 1));
        }
        data = index;
        mOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return data;
    }

    public String getCurrentText() {
        return mItemCount == 0 ? null : mItems[data];
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * 对话框关闭时传false，下次显示前不再重画
     */
    public void needReload(boolean reload) {
        mNeedReload = reload;
        if (reload) {
            invalidate();
        }
    }

    public void setOnWheelScrollListener(OnWheelScrollListener listener) {
        mListener = listener;
    }

    private float getItemHeight() {
        int h = getHeight();
        return h > 0 ? (float) h / VISIBLE_ITEMS : mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemCount == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = data + i;
            if (mCyclic) {
                index = ((index % mItemCount) + mItemCount) % mItemCount;
            } else if (index < 0 || index >= mItemCount) {
                continue;
            }
            float y = centerY + i * itemHeight + mOffset;
            float distance = Math.abs(y - centerY) / (itemHeight * half);
            mPaint.setColor(i == 0 && Math.abs(mOffset) < itemHeight / 2 ? 0xff333333 : 0xff999999);
            mPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mItems[index], getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItemCount == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mScrolling) {
                    mScrolling = true;
                    if (mListener != null) {
                        mListener.onScrollingStarted(this);
                    }
                }
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float itemHeight = getItemHeight();
                // 每拖过一项，当前项跟着移动
                while (mOffset > itemHeight / 2 && (mCyclic || data > 0)) {
                    mOffset -= itemHeight;
                    data = mCyclic ? (data - 1 + mItemCount) % mItemCount : data - 1;
                }
                while (mOffset < -itemHeight / 2 && (mCyclic || data < mItemCount - 1)) {
                    mOffset += itemHeight;
                    data = mCyclic ? (data + 1) % mItemCount : data + 1;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mScrolling) {
                    mScrolling = false;
                    if (mListener != null) {
                        mListener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
