package com.pf.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏或透明状态栏的界面里adjustResize不起作用（Android bug 5497）：
 * 监听可见区域的变化，软键盘弹出时把内容区的高度改为可见高度，并通知IMEListener键盘的显示和隐藏。
 */
public class AndroidBug5497Workaround {

    public interface IMEListener {
        void onIMEShow();

        void onIMEHide();
    }

    /** 可见区域比内容少这么多（占总高度的比例）就认为键盘弹出了 */
    private static final float KEYBOARD_RATIO = 0.25f;

    private final View mChildOfContent;
    private int mUsableHeightPrevious;
    private final FrameLayout.LayoutParams mFrameLayoutParams;
    private IMEListener mImeListener;
    private boolean mImeShowing = false;

    public static AndroidBug5497Workaround assistActivity(Activity activity) {
        return new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // With no content child, no listener is added and the object does nothing.
        mChildOfContent = content.getChildAt(0);
        mFrameLayoutParams = mChildOfContent == null ? null
                : (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
        }
    }

    public void setImeListener(IMEListener listener) {
        mImeListener = listener;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // The bottom edge of the visible frame is used rather than its height. Area hidden under
        // the status bar still counts as usable.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The height is compared with the last one. This also stops the requestLayout below from
        // looping, because the layout it triggers sees the same height.
        if (usableHeightNow == mUsableHeightPrevious || mFrameLayoutParams == null) {
            return;
        }
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // Example: root 1920, visible bottom 1100. The difference 820 exceeds 1920*0.25 = 480, so
        // the content is set to 1100. A small gap such as a 100px navigation bar stays
        // MATCH_PARENT.
        if (heightDifference > usableHeightSansKeyboard * KEYBOARD_RATIO) {
            mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            // mImeShowing makes the listener fire only on a change of state, not on every layout.
            if (!mImeShowing) {
                mImeShowing = true;
                if (mImeListener != null) {
                    mImeListener.onIMEShow();
                }
            }
        } else {
            mFrameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (mImeShowing) {
                mImeShowing = false;
                if (mImeListener != null) {
                    mImeListener.onIMEHide();
                }
            }
        }
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
    }
}
