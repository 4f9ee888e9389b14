/*
 * Draws the image view's picture as an oval. When the drawable is a BitmapDrawable, onDraw scales
 * its bitmap to the area inside the padding and paints it through a BitmapShader on an oval
 * ShapeDrawable. It caches that ShapeDrawable in mShapeDrawable for later draws. Each setImage
 * override compares the drawable before and after the super call and clears the cache when it
 * changed, so the next onDraw rebuilds the oval. Drawables that are not bitmaps are drawn
 * unchanged.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形imageview
 */
public class RoundImageView extends ImageView
{
    /**
     * 默认边框颜色
     */
    public static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * Cached oval for the current bitmap. Null means onDraw must build it again.
     */
    private ShapeDrawable mShapeDrawable = null;

    public RoundImageView(Context context)
    {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        final Drawable iSrcDrawAble = getDrawable();

        if (iSrcDrawAble == null)
            return;

        // A drawable with zero-width or zero-height bounds has nothing to draw, and returning here
        // avoids caching an oval with empty bounds.
        if (iSrcDrawAble.getBounds().width() == 0
                || iSrcDrawAble.getBounds().height() == 0)
        {
            return;
        }

        Drawable iFinalDrawable = iSrcDrawAble;

        if (mShapeDrawable != null)
        {
            iFinalDrawable = mShapeDrawable;
        }
        else if (iSrcDrawAble instanceof BitmapDrawable)
        {
            // The bitmap is scaled to the size inside the padding. For example, a 100x100 view
            // with 10 px padding on each side gives an 80x80 bitmap, which the CLAMP shader then
            // paints into the oval.
            final Bitmap iBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) iSrcDrawAble)
                    .getBitmap(), getWidth() - getPaddingLeft() - getPaddingRight(), getHeight()
                    - getPaddingTop() - getPaddingBottom(), true);
            final ShapeDrawable iShapeDrawable = new ShapeDrawable(new OvalShape());
            final BitmapShader iShader = new BitmapShader(iBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            iShapeDrawable.getPaint().setShader(iShader);

            iShapeDrawable.getPaint().setAntiAlias(true); // 设置是否抗锯齿
            iShapeDrawable.getPaint().setFilterBitmap(true); // 设置是否过滤
            // The oval takes the source drawable's bounds, so it sits where ImageView placed the
            // original image.
            iShapeDrawable.setBounds(iSrcDrawAble.getBounds());

            iFinalDrawable = iShapeDrawable;

            if (mShapeDrawable == null)
            {
                mShapeDrawable = iShapeDrawable;
            }
        }

        final Matrix iDrawMatrix = getImageMatrix();
        // The fast path draws directly. Otherwise the canvas is shifted by the padding and the
        // image matrix is applied, then the canvas is restored to the saved count so later drawing
        // is not affected.
        if (iDrawMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0)
        {
            iFinalDrawable.draw(canvas);
        }
        else
        {
            final int iSaveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (iDrawMatrix != null)
            {
                canvas.concat(iDrawMatrix);
            }
            iFinalDrawable.draw(canvas);
            canvas.restoreToCount(iSaveCount);
        }
    }

    @Override
    public void setImageResource(int resId)
    {
        // Capturing the old drawable first means the cache is cleared only when the drawable
        // object actually changes; setting the same drawable again keeps the oval. The other three
        // setters follow the same rule.
        final Drawable iSrcDrawable = getDrawable();
        super.setImageResource(resId);

        if (iSrcDrawable != getDrawable())
        {
            mShapeDrawable = null;
        }
    }

    @Override
    public void setImageURI(Uri uri)
    {
        final Drawable iSrcDrawable = getDrawable();
        super.setImageURI(uri);

        if (iSrcDrawable != getDrawable())
        {
            mShapeDrawable = null;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        final Drawable iSrcDrawable = getDrawable();
        super.setImageDrawable(drawable);

        if (iSrcDrawable != getDrawable())
        {
            mShapeDrawable = null;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        final Drawable iSrcDrawable = getDrawable();
        super.setImageBitmap(bm);

        if (iSrcDrawable != getDrawable())
        {
            mShapeDrawable = null;
        }
    }
}
