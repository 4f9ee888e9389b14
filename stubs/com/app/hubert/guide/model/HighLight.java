// Stand-in for NewbieGuide (com.app.hubert.guide), which the registry doesn't serve: a small working replacement. A highlighted view: its shape on the dimmed guide layer.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View mHole;
    private final Shape mShape;

    public HighLight(View hole, Shape shape) {
        mHole = hole;
        mShape = shape;
    }

    public Shape getShape() {
        return mShape;
    }

    /** The view's bounds relative to the given view's window position. */
    public RectF getRectF(View target) {
        int[] holeLocation = new int[2];
        int[] targetLocation = new int[2];
        mHole.getLocationInWindow(holeLocation);
        target.getLocationInWindow(targetLocation);
        float left = holeLocation[0] - targetLocation[0];
        float top = holeLocation[1] - targetLocation[1];
        return new RectF(left, top, left + mHole.getWidth(), top + mHole.getHeight());
    }
}
