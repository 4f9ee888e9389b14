/*
 * Translates the frame by fractions of its own size: a width of 400 and an x fraction of -0.5 move
 * it by -200 pixels. Before the view has a size, the fractions are only stored, and a one-shot
 * pre-draw listener applies both once layout has given it a size.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 可位移的FrameLayout  设置百分比
 */
public class TranslateFrameLayout extends FrameLayout {

    public TranslateFrameLayout(Context context) {
        super(context);
    }

    public TranslateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TranslateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    private float xFraction = 0;

    public float getXFraction() {
        return xFraction;
    }

    public void setXFraction(float fraction) {
        this.xFraction = fraction;
        // A zero width means layout has not run, so multiplying now would give 0; the value is
        // applied before the next draw instead.
        if (getWidth() == 0) {
            setInnerTranslation();
        } else {
            float translationX = getWidth() * fraction;
            setTranslationX(translationX);
        }
    }


    private float yFraction = 0;

    public float getYFraction() {
        return yFraction;
    }

    public void setYFraction(float fraction) {
        this.yFraction = fraction;
        if (getHeight() == 0) {
            setInnerTranslation();
        } else {
            float translationY = getHeight() * fraction;
            setTranslationY(translationY);
        }
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    private void setInnerTranslation() {
        // Only one listener is registered even if both setters run before layout.
        if (preDrawListener == null) {
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed before re-applying so it fires once; returning true lets the pending
                    // draw proceed.
                    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    setYFraction(yFraction);
                    setXFraction(xFraction);
                    return true;
                }
            };
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }
}
