/*
 * Draws a horizontal row of dots for a paged view, with a highlighted pill that moves between dots
 * as a pager scrolls. initFields sets the dot radius, spacing and colours, then derives the
 * stretch, buffer and slide lengths that onMeasure, getFixPointCX and onDraw all share.
 * onPageScrolled and onPageSelected turn pager callbacks into three pieces of state: the current
 * dot, the target dot and a pixel offset along the slide path. onDraw renders that state as
 * circles and rectangles, splitting the highlight away from one dot and merging it into the next
 * in stages.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ScreenUtil;

/**
 * 气泡/亮点
 */
public class KPPoint extends View {

    private static final int DEFAULT_SELECTED_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_UNSELECT_COLOR = 0x64FFFFFF;

    private int mPointCount = 1;

    /**
     * Index of the dot the highlight rests on; it is not clamped against mPointCount.
     */
    private int mCurPoint = 0;
    /**
     * Target dot of a scroll in progress; when it equals mCurPoint, onDraw draws the resting pill.
     */
    private int mWillPoint = 1;

    private int mPointMargin = 10;

    private int mPointRadius = 2;

    /**
     * Distance travelled along mSlideLength towards mWillPoint, set from the pager's fraction in
     * onPageScrolled.
     */
    private float mOffset = 0f;

    /**
     * With r = 4 px, initFields gives centre 4, drive 2, part 6 and buffer 2.
     */
    private float mDriveLength = 0f;  // 驱动
    private float mPartLength = 0f;   // 分段
    private float mMeetCenterLength = 0f;  // 中心距离
    private float mSlideLength = 0f; // 整体长度

    private float mBuffLength = 0f;

    private Paint mUnSelectPaint = null;
    private Paint mSelectedPaint = null;

    private int mTouchSlop = 10;

    public KPPoint(Context context) {
        super(context);

        initFields(context, null, 0);
    }

    public KPPoint(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFields(context, attrs, 0);
    }

    public KPPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initFields(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sums dot diameters, the gaps between dots, and the drive and buffer padding on both
        // sides; the max keeps the gap term at zero for a count of 0. Example: 3 dots, r=4, margin
        // 24 gives 24+48+4+4 = 80 px wide and 8 px high. The measure specs from the parent are
        // ignored.
        int width = (int) (mPointCount * mPointRadius * 2 + mPointMargin * Math.max(mPointCount - 1, 0) + mDriveLength * 2 + mBuffLength * 2);
        int height = mPointRadius * 2;

        setMeasuredDimension(width, height);
    }

    /**
     * Overwrites the field defaults for radius and margin, so the derived lengths below must be
     * computed after this branch.
     */
    private void initFields(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            mPointRadius =  (int)(2 * ScreenUtil.getScale());
            mPointMargin =  (int)(12 * ScreenUtil.getScale());
            mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSelectedPaint.setColor(DEFAULT_SELECTED_COLOR);

            mUnSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mUnSelectPaint.setColor(DEFAULT_UNSELECT_COLOR);

        } else {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KPPoint, defStyle, 0);
            mPointRadius = attributes.getDimensionPixelSize(R.styleable.KPPoint_kp_point_radius, (int)(2 * ScreenUtil.getScale()));
            mPointMargin = attributes.getDimensionPixelSize(R.styleable.KPPoint_kp_point_dist, (int)(12 * ScreenUtil.getScale()));

            int iSelectedColor = attributes.getColor(R.styleable.KPPoint_kp_select_color, DEFAULT_SELECTED_COLOR);
            mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSelectedPaint.setColor(iSelectedColor);

            int iUnSelectColor = attributes.getColor(R.styleable.KPPoint_kp_unselect_color, DEFAULT_UNSELECT_COLOR);
            mUnSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mUnSelectPaint.setColor(iUnSelectColor);

            attributes.recycle();
        }
        
        // The resting pill is two circles offset by ±drive, so a radius-4 dot becomes a pill
        // 2*drive wider than the dot.
        mMeetCenterLength = mPointRadius;
        mDriveLength = mMeetCenterLength / 2;
        mPartLength = 2 * mPointRadius - mDriveLength;
        // Integer division, so an odd radius rounds the buffer down (r=5 gives 2, not 2.5).
        mBuffLength = mPointRadius / 2; // 缓冲长度

        // Total offset of one full page swipe; with r=4 and margin 24 this is 24+4+4 = 32,
        // matching the 32 px between dot centres.
        mSlideLength = mPointMargin + 2 * (mPointRadius - mDriveLength) + 2 * mBuffLength;

        // Scrolls of this many pixels or fewer count as settled in onPageScrolled.
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * requestLayout is needed because the measured width depends on the count.
     */
    public void setPointCount(int iCount) {
        mPointCount = iCount;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPointCount <= 0) {
            return;
        }

        // 底色
        for (int i=0; i<mPointCount; ++i) {
            float cx = getFixPointCX(i);
            float cy = mPointRadius;
            canvas.drawCircle(cx,cy,mPointRadius, mUnSelectPaint);
        }

        // 画亮点
        if (mWillPoint == mCurPoint) {
            // Resting state: two circles at ±drive around the dot centre joined by a rect, forming
            // a pill.
            mSelectedPaint.setAlpha(getSelectedAlpha(mMeetCenterLength));

            float iCurX = getFixPointCX(mCurPoint);
            float iRealCurX = iCurX + mDriveLength;
            canvas.drawCircle(iRealCurX, mPointRadius, mPointRadius, mSelectedPaint);
            float iRealSlideX = iCurX - mDriveLength;
            canvas.drawCircle(iRealSlideX, mPointRadius, mPointRadius, mSelectedPaint);

            canvas.drawRect(iRealSlideX, 0, iRealSlideX + mDriveLength * 2, mPointRadius * 2, mSelectedPaint);
        } else {
            float iCurX = getFixPointCX(mCurPoint);

            // Within the buffer the pill is still drawn; the signed factors put the two circles on
            // either side whichever way the scroll goes.
            if (mOffset < mBuffLength) {
                mSelectedPaint.setAlpha(getSelectedAlpha(mMeetCenterLength));

                float iRealCurX = iCurX + ((mCurPoint - mWillPoint) * mDriveLength);
                canvas.drawCircle(iRealCurX, mPointRadius, mPointRadius, mSelectedPaint);

                float iRealSlideX = iCurX + ((mWillPoint - mCurPoint) * mDriveLength);
                canvas.drawCircle(iRealSlideX, mPointRadius, mPointRadius, mSelectedPaint);

                float left =  iRealCurX < iRealSlideX ? iRealCurX : iRealSlideX;
                canvas.drawRect(left, 0, left + mDriveLength * 2, mPointRadius * 2, mSelectedPaint);
            } else {
                // Past the buffer the sliding circle leaves at drive + iRealOffset from the
                // current centre, in the direction of the target.
                float iRealOffset = mOffset - mBuffLength;

                // 点是否移动
                float iSlideX = iCurX + ((mWillPoint - mCurPoint) * (mDriveLength + iRealOffset));
                // Stage 1, retract: the stay-behind circle's drive shrinks from drive to 0 over
                // mPartLength. Example r=4: at iRealOffset 3, drive = (6-3)/6*2 = 1, so the
                // circles sit at 7 and 13 for dot 0 moving right.
                if (iRealOffset < mPartLength) {
                    float iDrive = ((mPartLength - iRealOffset) / mPartLength ) * mDriveLength;
                    float iRealCurX = iCurX + ((mCurPoint - mWillPoint) * iDrive);

                    mSelectedPaint.setAlpha(getSelectedAlpha(Math.abs(iRealCurX - iSlideX)));
                    canvas.drawCircle(iRealCurX, mPointRadius, mPointRadius, mSelectedPaint);


                    canvas.drawCircle(iSlideX, mPointRadius, mPointRadius, mSelectedPaint);
                } else if (iRealOffset < mPointMargin - mDriveLength){
                    canvas.drawCircle(iSlideX, mPointRadius, mPointRadius, mUnSelectPaint);
                } else if (iRealOffset < mPointMargin + 2 * (mPointRadius - mDriveLength)) {
                    // Stage 3, grow out: a circle emerges from the target dot, its drive rising
                    // from 0 over mPartLength (the band is 2r - drive wide).
                    float iDrive = ((iRealOffset - (mPointMargin - mDriveLength)) / mPartLength ) * mDriveLength;
                    float iWillX = getFixPointCX(mWillPoint);
                    float iRealWillX = iWillX + ((mWillPoint - mCurPoint) * iDrive);

                    mSelectedPaint.setAlpha(getSelectedAlpha(Math.abs(iRealWillX - iSlideX)));
                    canvas.drawCircle(iRealWillX, mPointRadius, mPointRadius, mSelectedPaint);
                    canvas.drawCircle(iSlideX, mPointRadius, mPointRadius, mSelectedPaint);
                } else {
                    // 点会合
                    float fComeX = iRealOffset - (mPointMargin + 2 * (mPointRadius - mDriveLength));
                    // Stage 4, merge: both circles are drawn near the target and joined by a rect
                    // again.
                    float iWillX = getFixPointCX(mWillPoint);
                    float iRealWillX = iWillX + ((mWillPoint - mCurPoint) * (fComeX + mDriveLength));
                    mSelectedPaint.setAlpha(getSelectedAlpha(mMeetCenterLength));
                    canvas.drawCircle(iRealWillX, mPointRadius, mPointRadius, mSelectedPaint);
                    canvas.drawCircle(iSlideX, mPointRadius, mPointRadius, mSelectedPaint);

                    float left =  iRealWillX < iSlideX ? iRealWillX : iSlideX;
                    canvas.drawRect(left, 0, left + mDriveLength * 2, mPointRadius * 2, mSelectedPaint);

                }
            }

        }
    }

    /**
     * The centre of dot pos is shifted right by drive + buffer so the pill and buffer fit in the
     * left padding. With r=4 and margin 24, dot 0 is at 8 and dot 1 at 40.
     */
    private float getFixPointCX(int pos) {
        return mPointRadius + pos * (mPointRadius * 2 + mPointMargin) + mDriveLength + mBuffLength;
    }

    /**
     * Always returns full opacity, so the distance argument passed from onDraw has no effect on
     * the colour.
     */
    private int getSelectedAlpha(float iCenterLength) {
        return 0xFF;
    }

    /**
     * position is the pager's left-hand page. Below the touch slop, the only change is settling on
     * mWillPoint once it is reached.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffsetPixels > mTouchSlop) {
            // If cur is ahead of position, the user is scrolling back; cur is clamped to one page
            // ahead and the offset grows as positionOffset falls towards 0.
            int deltaPoint = mCurPoint - position;
            if (deltaPoint > 0) {
                if (deltaPoint > 1) {
                    mCurPoint = position + 1;
                }
                mWillPoint = mCurPoint - 1;
                mOffset = mSlideLength * (1.0f - positionOffset);
            } else {
                if (deltaPoint < 0) {
                    mCurPoint = position;
                }
                mWillPoint = mCurPoint + 1;
                mOffset = mSlideLength * positionOffset;
            }

            invalidate(getLeft(),getTop(),getRight(),getBottom());
        } else if(position == mWillPoint) {
            // Settling resets the offset to 0, which lets onPageSelected jump afterwards.
            mCurPoint = mWillPoint;
            mOffset = 0.f;

            invalidate(getLeft(),getTop(),getRight(),getBottom());
        }
    }

    /**
     * Only acts when no slide is in progress (offset 0), such as a jump with no scroll frames,
     * moving both indices at once.
     */
    public void onPageSelected(int aPosition) {
        if (mOffset == 0 && aPosition != mCurPoint) {
            mWillPoint = aPosition;
            mCurPoint = aPosition;
            mOffset = 0f;

            invalidate(getLeft(),getTop(),getRight(),getBottom());
        }
    }
}
