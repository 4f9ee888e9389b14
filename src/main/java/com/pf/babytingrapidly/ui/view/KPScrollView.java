package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 歌词用的ScrollView：可以关闭手指滚动（setScrollAble）或整个触摸（setTouchAble）；
 * 没有拖动的轻点回调ClickListener，手指抬起时回调OnScrollStateListener.onFinishTouch，
 * 每次布局完成回调OnLayoutListener。
 */
public class KPScrollView extends ScrollView {

    public interface OnScrollStateListener {
        /**
         * 手指离开，aDelay毫秒后列表停止惯性滚动
         */
        void onFinishTouch(int aDelay);
    }

    public interface OnLayoutListener {
        void onLayouted(int l, int t, int r, int b);
    }

    public interface ClickListener {
        void onClick(View iView);
    }

    /** 抬手后预计的惯性滚动时长 */
    private static final int FLING_DURATION = 500;

    private boolean mTouchAble = true;
    private boolean mScrollAble = true;
    private boolean mInTouch = false;
    private boolean mMoved = false;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    private OnScrollStateListener mOnScrollStateListener;
    private OnLayoutListener mOnLayoutListener;
    private ClickListener mClickListener;

    public KPScrollView(Context context) {
        this(context, null);
    }

    public KPScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchAble(boolean touchAble) {
        mTouchAble = touchAble;
    }

    public void setScrollAble(boolean scrollAble) {
        mScrollAble = scrollAble;
    }

    public boolean isInTouche() {
        return mInTouch;
    }

    public void resetTouchState() {
        mInTouch = false;
        mMoved = false;
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        mOnScrollStateListener = listener;
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        mOnLayoutListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch disabled, children get the events and onTouchEvent returns false here.
        if (!mTouchAble) {
            return false;
        }
        // Intercepting everything keeps taps on children from reaching them, so this view can
        // detect the tap itself.
        if (!mScrollAble) {
            // 不能滚动时全部事件自己处理，用来识别点击
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchAble) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInTouch = true;
                mMoved = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move past the system touch slop on either axis means the gesture is no longer
                // a tap.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                // Returning before super keeps ScrollView from scrolling while scrolling is off.
                if (!mScrollAble) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an ACTION_UP with no move past the slop; CANCEL never counts as one.
                boolean click = !mMoved && ev.getAction() == MotionEvent.ACTION_UP;
                resetTouchState();
                if (mOnScrollStateListener != null) {
                    // Taps, or touches while scrolling is off, report 0 because no fling can
                    // follow. Otherwise FLING_DURATION is an estimate.
                    mOnScrollStateListener.onFinishTouch(mScrollAble && !click ? FLING_DURATION : 0);
                }
                if (click && mClickListener != null) {
                    mClickListener.onClick(this);
                }
                if (!mScrollAble) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOnLayoutListener != null) {
            mOnLayoutListener.onLayouted(l, t, r, b);
        }
    }

    /**
     * 在duration毫秒内平滑滚动到(x, y)
     */
    public void smoothScrollTo(final int x, final int y, int duration) {
        // A duration of 0 or less jumps at once.
        if (duration <= 0) {
            scrollTo(x, y);
            return;
        }
        final int startY = getScrollY();
        final int startX = getScrollX();
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                // A new touch stops the animation where it is, so it does not fight the finger.
                if (mInTouch) {
                    animation.cancel();
                    return;
                }
                float f = (Float) animation.getAnimatedValue();
                // Moves along the straight line by the animated value; e.g. from y 0 to 300 at 0.5
                // gives 150.
                scrollTo((int) (startX + (x - startX) * f), (int) (startY + (y - startY) * f));
            }
        });
        animator.start();
    }
}
