/*
 * Shows lyrics inside a KPScrollView and keeps the current line in view. initLrc supplies the
 * LyricLogic, and the caller then calls update repeatedly with the playback time. update refreshes
 * the text size, text and scroll offset from that lyric, or shows placeholder text until the lyric
 * is decoded and a width is known. The display width is stored statically on first use and shared
 * by every instance.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.player.audio.lrc.LyricLogic;

public class KPLrcView extends TextView
{
    private int mCurPosition = 0;
    private int mLineHeigth = 0;
    private LyricLogic mLyric;
    private SizeMode mSizeMode = SizeMode.LARGE;
    private static final int LARGE_SIZE = 19;
    private static final int SMALL_SIZE = 17;
    private static final int LINE_SCROLL_DRUATION = 1000;

    public enum SizeMode
    {
        LARGE, SMALL
    }

    // 可显示区域的宽度（静态，所有实例共用）
    private static int ShowWidth = 0;
    /**
     * Touch slop in pixels, scaled by half again on extra-large screens. Example: a slop of 10 at
     * density 2.0 on an xlarge screen gives 10 × 3.0 + 0.5, truncated to 30.
     */
    public int SlopLength = 0;

    public KPLrcView(Context ctx)
    {
        super(ctx);
        initView();
    }

    public KPLrcView(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        initView();
    }

    public KPLrcView(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
        initView();
    }

    private void initView()
    {
        float density = getContext().getResources().getDisplayMetrics().density;
        final Configuration iConfiguration = getContext().getResources().getConfiguration();
        boolean isLayoutSizeAtLeast = false;
        final int cur = iConfiguration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (cur != Configuration.SCREENLAYOUT_SIZE_UNDEFINED)
            isLayoutSizeAtLeast = cur >= Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if (isLayoutSizeAtLeast)
            density *= 1.5f;

        SlopLength = (int) (ViewConfiguration.getTouchSlop() * density + 0.5f);
    }

    public void initLrc(LyricLogic aLyric)
    {
        mLyric = aLyric;
    }

    public LyricLogic getLyric()
    {
        return mLyric;
    }

    public int update(KPScrollView aLrcSrollView, boolean isPressed, long aCurTime, boolean isForceUpdate, boolean scrollTo)
    {
        // Proceeds only when the lyric is decoded and some width is known, either the shared
        // static value or this view's own laid-out width.
        if (mLyric != null && mLyric.isDecodeFinish() && (ShowWidth != 0 || getWidth() != 0))
        {
            // The text size is set when the lyric's size mode differs from the current one,
            // and the assignment below records the new mode.
            if (mSizeMode != mLyric.getSizeMode())
            {
                if (mLyric.getSizeMode() == SizeMode.LARGE)
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, LARGE_SIZE);
                }
                else
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, SMALL_SIZE);
                }
                mSizeMode = mLyric.getSizeMode();
            }

            if (ShowWidth == 0)
            {
                ShowWidth = getWidth();
            }

            // 更新文本
            if (mLyric.isNeedUpdateText(aCurTime, ShowWidth) || isForceUpdate)
            {
                // A failure while setting the text ends the update early and returns 0, skipping
                // the scroll step.
                try
                {
                    setText(mLyric.getCurLrc());
                }
                catch (Exception e)
                {
                    return 0;
                }
                catch (Error err)
                {
                    return 0;
                }
            }

            // 更新滚动条位置
            if (mLineHeigth == 0)
            {
                // Read once and reused by all later updates.
                mLineHeigth = getLineHeight();
            }
            // Top of the line before the current one: with 5 lines counted and 40 px lines, (5 -
            // 1) × 40 = 160; a count of 0 gives -40, clamped to 0.
            int iCurLrcPosition = Math.max((mLyric.getCountToCurLine() - 1) * mLineHeigth, 0);
            // A forced update scrolls again even when the offset has not changed.
            if (mCurPosition != iCurLrcPosition || isForceUpdate)
            {
                // 设置当前滚动条的位置
                mCurPosition = iCurLrcPosition;
                // 未被触摸且允许滚动时，平滑滚动到当前行
                if (!isPressed && scrollTo)
                {
                    aLrcSrollView.smoothScrollTo(0, mCurPosition, LINE_SCROLL_DRUATION);
                }
            }

        }
        else
        {
            // A lyric that is not ready shows its own default text; with no lyric at all the
            // waiting string is shown.
            if (null != mLyric)
            {
                this.setText(mLyric.DefaultTextResID);
            }
            else
            {
                this.setText(R.string.lrc_waitting);
            }
        }
        // Both branches return the scroll view's horizontal offset.
        return aLrcSrollView.getScrollX();
    }
}
