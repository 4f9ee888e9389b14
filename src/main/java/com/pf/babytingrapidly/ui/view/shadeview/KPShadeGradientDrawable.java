package com.pf.babytingrapidly.ui.view.shadeview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.StateSet;

public class KPShadeGradientDrawable extends GradientDrawable {
    /**
     * This matches any state set that contains state_pressed, whatever other states are also
     * present.
     */
    int[] stateSpec = new int[]{
            android.R.attr.state_pressed,
    };
    private PorterDuffColorFilter mPressedColorFilter =
            new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

    /**
     * The new color takes effect only on the next state change. A filter that is already applied
     * stays in place until then.
     */
    public void setPressedColor(int color) {
        mPressedColorFilter = new PorterDuffColorFilter(color,
                PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Applies the pressed color filter while pressed, clears it otherwise.
     *
     * @param stateSet The new state.
     * @return The result of the superclass implementation.
     */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean isPressed = StateSet.stateSetMatches(stateSpec, stateSet);
        if (isPressed) {
            setColorFilter(mPressedColorFilter);
        } else {
            clearColorFilter();
        }
        return super.onStateChange(stateSet);
    }

    /**
     * Always stateful, so that pressed state changes are delivered.
     */
    @Override
    public boolean isStateful() {
        return true;
    }
}
