package com.pf.babytingrapidly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按形状裁剪的ImageView：SHAPE_MODE_ROUND_RECT圆角矩形（圆角半径像素），SHAPE_MODE_CIRCLE圆形。
 */
public class KPShapedImageView extends ImageView {

    public static final int SHAPE_MODE_NONE = 0;
    public static final int SHAPE_MODE_ROUND_RECT = 1;
    public static final int SHAPE_MODE_CIRCLE = 2;

    private int mShapeMode = SHAPE_MODE_NONE;
    private float mRadius = 0;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public KPShapedImageView(Context context) {
        super(context);
    }

    public KPShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShapeMode(int shapeMode) {
        mShapeMode = shapeMode;
        invalidate();
    }

    public void setShape(int shapeMode, float radius) {
        mShapeMode = shapeMode;
        mRadius = radius;
        invalidate();
    }

    public int getShapeMode() {
        return mShapeMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no shape, or before the view has a size, it draws unclipped with no path work.
        if (mShapeMode == SHAPE_MODE_NONE || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        // The path and rect are fields reused on every draw, so onDraw allocates nothing.
        mPath.reset();
        if (mShapeMode == SHAPE_MODE_CIRCLE) {
            // The radius uses the shorter side, so the circle is centred and fits inside a
            // non-square view, e.g. 200x120 gives radius 60.
            mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            mRect.set(0, 0, w, h);
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        }
        // save/restore keeps the clip from leaking into anything drawn on this canvas after the
        // image.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
