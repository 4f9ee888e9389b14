/*
 * Draws one bitmap scaled to fit the padded content area at its own aspect ratio and centred. Each
 * draw also writes the picture's bounds into the RelativeLayout params of up to three attached
 * views, so they line up with the picture's edges. When the visible flag is on, two icons are
 * drawn on the picture's bottom corners. Their rectangles are kept in fields so onTouchEvent can
 * hit-test a press and call the matching listener method. The image setters keep a bitmap only if
 * it is non-null and not recycled, then invalidate.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.imageload.IImage;

/**
 * 封面显示 根据图片原始比例进行缩放，居中
 */
public class StoryShowImageView extends View implements IImage {

	private Paint 	mPaint 		= null;
	private Bitmap 	mBitmap 	= null;

	/**
	 * Controls whether the two corner icons are drawn and whether presses are hit-tested; it
	 * starts off.
	 */
	private boolean isVisible = false;

	public StoryShowImageView(Context context) {
		super(context);
	}

	public StoryShowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StoryShowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View mAdvImageView;
	public void setAdvView(View view){
		mAdvImageView = view;
	}

	private View mPresentView;
	public void setPresentView(View view){
		mPresentView = view;
	}

	/**
	 * Icon bitmaps and their rectangles in view coordinates; they are written only by a visible
	 * onDraw, so onTouchEvent tests against the most recent such draw, and the all-zero defaults
	 * never match because the tests are strict.
	 */
	private Bitmap leftBitmap;
	private Bitmap h5Bitmap;
	private int recordBitmapLeft;
	private int recordBitmapTop;
	private int recordBitmapRight;
	private int recordBitmapBottom;
	private int h5BitmapLeft;
	private int h5BitmapTop;
	private int h5BitmapRight;
	private int h5BitmapBottom;


	private View mGdtAdView;
	public void setGdtADView(View mGdtAdView){
		this.mGdtAdView = mGdtAdView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener{
		public void onRecordClick();
		public void onH5Click();
	}

	/**
	 * Redraws only when the flag actually changes, so repeated calls with the same value cost
	 * nothing.
	 */
	public void setVisible(boolean visible) {
		boolean curVisible = isVisible;
		isVisible = visible;
		if (curVisible != isVisible){
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no usable bitmap nothing is drawn and the attached views are not repositioned
		// either.
		if(mBitmap == null || (mBitmap != null && mBitmap.isRecycled())){
			return;
		}
		if(mPaint == null){
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		int iBitW  = mBitmap.getWidth();
		int iBitH  = mBitmap.getHeight();
		int iW 	   = getWidth() 	- getPaddingLeft() - getPaddingRight();
		int iH 	   = getHeight()	- getPaddingTop()  - getPaddingBottom();
		
		// The smaller ratio wins so the whole bitmap fits; e.g. a 400x300 content area and a
		// 200x200 bitmap give ratios 2.0 and 1.5, so tRate is 1.5 and the picture is 300x300.
		float iWRate = (iW * 1.0f / iBitW );
		float iHRate = (iH * 1.0f / iBitH );
		final int iRealW;
		final int iRealH;
		float tRate;
		final int iDstLeft;
		final int iDstTop;
		
		if(iWRate > iHRate){ // 高度偏大
			tRate = iHRate;
		}else{
			tRate = iWRate;
		}
		iRealW = (int)(iBitW * tRate);
		iRealH = (int)(iBitH * tRate);
		// Centres the picture: in the example, left is paddingLeft + (400-300)/2 = paddingLeft +
		// 50 and top is paddingTop + 0.
		iDstLeft = getPaddingLeft() + (iW - iRealW) / 2;
		iDstTop = getPaddingTop() + (iH - iRealH ) / 2;
		canvas.drawBitmap(mBitmap, 
				new Rect(0, 0, iBitW, iBitH), 
				new Rect(iDstLeft , iDstTop, iDstLeft + iRealW, iDstTop + iRealH), 
				mPaint);
		// Gives this view the picture's width and left edge; the cast requires its params to be
		// RelativeLayout params.
		if(mAdvImageView != null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdvImageView.getLayoutParams();
			layoutParams.width = iRealW;
			layoutParams.leftMargin = iDstLeft;
			mAdvImageView.setLayoutParams(layoutParams);
		}

		// Uses the picture's left and top offsets as this view's right and bottom margins.
		if (mPresentView != null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPresentView.getLayoutParams();
			layoutParams.rightMargin = iDstLeft;
			layoutParams.bottomMargin = iDstTop;
			mPresentView.setLayoutParams(layoutParams);
		}

		if (mGdtAdView != null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGdtAdView.getLayoutParams();
			layoutParams.topMargin = iDstTop;
			mGdtAdView.setLayoutParams(layoutParams);
		}
		// The attached views above are laid out on every draw, but the icons and their hit
		// rectangles only update when visible.
		if (!isVisible){
			return;
		}
		// Anchored to the picture's bottom-left corner at the icon's natural pixel size.
		leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_record__icon);
		recordBitmapLeft = getPaddingLeft() + (iW - iRealW) / 2;
		recordBitmapTop = iDstTop+iRealH - leftBitmap.getHeight();
		recordBitmapRight = recordBitmapLeft+leftBitmap.getWidth();
		recordBitmapBottom = iDstTop+iRealH;
		canvas.drawBitmap(leftBitmap,null,new Rect(recordBitmapLeft, recordBitmapTop, recordBitmapRight, recordBitmapBottom), mPaint);


		//画图
		h5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_annotation_icon);
		h5BitmapLeft = iDstLeft+iRealW - h5Bitmap.getWidth();
		h5BitmapTop = iDstTop+iRealH - h5Bitmap.getHeight();
		h5BitmapRight = iDstLeft+iRealW ;
		h5BitmapBottom = iDstTop+iRealH;
		canvas.drawBitmap(h5Bitmap,null,new Rect(h5BitmapLeft,h5BitmapTop, h5BitmapRight,h5BitmapBottom), mPaint);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// With exactly one dimension fixed the view becomes a square of that size, e.g. an exact
		// width of 300 with a wrap-content height measures 300x300.
		if (widthMode == MeasureSpec.EXACTLY  && heightMode != MeasureSpec.EXACTLY ) {
			setMeasuredDimension(widthSize, widthSize);
		} else if (heightMode == MeasureSpec.EXACTLY  && widthMode != MeasureSpec.EXACTLY) {
			setMeasuredDimension(heightSize, heightSize);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
	
	/**
	 * 设置图片的icon方法
	 * 
	 * @param iresId
	 */
	@Override
	public void setImageResource(int iresId) {

		if (iresId <= 0) {
			mBitmap = null;
		} else {
			Bitmap iBitmap = BitmapFactory.decodeResource(getResources(), iresId);
			if (iBitmap == null || (iBitmap != null && iBitmap.isRecycled())) {
				mBitmap = null;
			} else {
				mBitmap = iBitmap;
			}
		}
		invalidate();
	}

	/**
	 * 设置图片的icon方法
	 * 
	 * @param drawable
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {

		// Only a BitmapDrawable is used; any other drawable type clears the image.
		if (drawable == null || !(drawable instanceof BitmapDrawable)) {
			mBitmap = null;
		} else {
			Bitmap iBitmap = ((BitmapDrawable) drawable).getBitmap();
			if (iBitmap == null || (iBitmap != null && iBitmap.isRecycled())) {
				mBitmap = null;
			} else {
				mBitmap = iBitmap;
			}
		}
		invalidate();
	}

	/**
	 * 设置图片的icon方法
	 * 
	 * @param bitmap
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap){
		if (bitmap == null || (bitmap != null && bitmap.isRecycled())) {
			mBitmap = null;
		} else {
			mBitmap = bitmap;
		}
		invalidate();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked: a press strictly inside an icon rectangle is consumed and
		// reported at once, without waiting for the finger to lift.
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if (!isVisible||onItemClickListener==null){
					return super.onTouchEvent(event);
				}
				float x = event.getX();
				float y = event.getY();
				if (x>recordBitmapLeft&&x<recordBitmapRight&&y>recordBitmapTop&&y<recordBitmapBottom){
					onItemClickListener.onRecordClick();
					return true;
				}
				if (x>h5BitmapLeft&&x<h5BitmapRight&&y>h5BitmapTop&&y<h5BitmapBottom){
					onItemClickListener.onH5Click();
					return true;
				}
				break;
		}
		return super.onTouchEvent(event);
	}
}
