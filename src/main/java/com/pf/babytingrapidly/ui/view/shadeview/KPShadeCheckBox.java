/*
 * Check box that tints its background and compound drawables light gray while pressed and clears
 * the tint on release. drawableStateChanged runs on each state change, so pressing needs no
 * listener.
 */
package com.pf.babytingrapidly.ui.view.shadeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class KPShadeCheckBox extends CheckBox {
    /**
     * Shared by all tinted drawables. Multiplying by light gray dims white toward gray and leaves
     * black unchanged.
     */
    private PorterDuffColorFilter mPressedColorFilter = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

    public KPShadeCheckBox(Context context) {
        super(context);
    }

    public KPShadeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPShadeCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // On older platforms the pressed tint is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Drawable background = getBackground();
            // Returns four slots (left, top, right, bottom), and empty ones are null.
            Drawable[] olds = getCompoundDrawables();
            if (isPressed()) {
                if (background != null) {
                    background.setColorFilter(mPressedColorFilter);
                }
                if (olds != null) {
                    for (Drawable old : olds) {
                        if (old != null) {
                            old.setColorFilter(mPressedColorFilter);
                        }
                    }
                }
            } else {
                // This clear also drops any filter another caller put on these drawables.
                if (background != null) {
                    background.clearColorFilter();
                }
                if (olds != null) {
                    for (Drawable old : olds) {
                        if (old != null) {
                            old.clearColorFilter();
                        }
                    }
                }
            }
        }
    }
}
