package com.pf.babytingrapidly.ui.view.shadeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的ImageView（和KPShadeButton一样用浅灰色正片叠底）。
 */
public class KPShadeImageView extends ImageView {

    private final PorterDuffColorFilter mPressedColorFilter = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

    public KPShadeImageView(Context context) {
        super(context);
    }

    public KPShadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPShadeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(mPressedColorFilter);
        } else {
            clearColorFilter();
        }
    }
}
