package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形裁剪的ImageView（头像、封面）。
 */
public class KPCircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public KPCircleImageView(Context context) {
        super(context);
    }

    public KPCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clips the drawn image to a circle whose diameter is the shorter side; e.g. a 200x120 view
     * gets radius 60 centered at (100, 60).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout there is no size to clip to.
        if (w == 0 || h == 0) {
            return;
        }
        // The path is reused on every draw, so it must be reset or the circles would pile up.
        mClipPath.reset();
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
