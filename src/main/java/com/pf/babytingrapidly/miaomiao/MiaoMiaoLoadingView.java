/*
 * Draws three copies of one cloud image and moves them together or apart in timed steps on the
 * main-thread handler. One copy comes from above the top edge, one from below the bottom edge and
 * one from past the right edge. On every draw, each copy is offset by its per-step speed times
 * mCurDrawTimes, so 0 means apart and DrawTimes means gathered. The start methods load the bitmap
 * and speeds through initBitmap, set the counter and flags, then queue delayed steps until the
 * counter passes its end, when the listener is told. A finished dispersal hides the view and
 * recycles the bitmap.
 */
package com.pf.babytingrapidly.miaomiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.io.InputStream;

public class MiaoMiaoLoadingView extends View {

	//云的大小
	private final int BitmapSize = 550;
	/**
	 * Reference screen size: the real size divided by it gives the scale factors in initBitmap,
	 * e.g. 720x1280 gives 1.5 wide and 1.6 high.
	 */
	private final int BaseScreenWidth = 480;
	private final int BaseScreenHeight = 800;
	
	//标记异步消息的id
	private static final int MSG_GATHER_ANIMATION = 1;
	/**
	 * Separate ids let stopAnimation remove only the pending steps of the animation that is
	 * running.
	 */
	private static final int MSG_DISPER_ANIMATION = 2;
	
	//云朵聚合/散开时播放的音效
	private static final String Sound_miao_switch_background = "assets/miao_switch_background.wav";
	
	//两朵云组合后最终的位移
	private int mBLTranslateY;  // 左下角的云最终的偏转Y
	
	//每一朵云移动的速度
	private float mTopSpeedX;
	/**
	 * Pixels moved per step, set once by initData; they are negative so each step pulls a cloud
	 * onto the screen.
	 */
	private float mTopSpeedY;
	private float mBRSpeedX;
	private float mBRSpeedY;
	private float mBLSpeedX;
	private float mBLSpeedY;

	//保存回掉
	private MiaoMiaoLoadingViewListener mMiaoMiaoLoadingViewListener = null;

	//屏幕宽度、高度
	private int mHeight = ScreenUtil.getHeightPixels();
	/**
	 * Read once when the view is built and used for all scaling and positions.
	 */
	private int mWidth = ScreenUtil.getWidthPixels();
	
	//最终得到的云的宽度
	private int mBitmapWidth = BitmapSize;
	
	//绘制时间间隔
	private final int DrawInterval = 100;
	
	//聚合、散开总计时间
	private final int GatherOrDisperseTime = 1000;

	//各个聚合/散开过程中绘制的次数
	private final int DrawTimes = GatherOrDisperseTime / DrawInterval;

	//原始的云朵图片
	private Bitmap mBitmap = null;
	
	//聚合/散开过程中当前的绘制次数
	private int mCurDrawTimes = 0;
	
	//标记当前正在聚合/散开
	private boolean isGathering = false;
	/**
	 * At most one of these is true, because each start method calls stopAnimation, which clears
	 * both, before setting its own.
	 */
	private boolean isDispersing = false;
	
	//标记移动速度等数据是否已初始化
	private boolean hasInitData = false;

	public MiaoMiaoLoadingView(Context context) {
		super(context);
	}
	
	public MiaoMiaoLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MiaoMiaoLoadingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 
	 * @desp 设置云朵事件监听者
	 * 
	 * @param listener
	 */
	public void setMiaoMiaoLoadingViewListener(MiaoMiaoLoadingViewListener listener){
		mMiaoMiaoLoadingViewListener = listener;
	}
	
	/**
	 * Splits each cloud's travel into DrawTimes (1000 / 100 = 10) equal steps. With scale 1.5 the
	 * top and right clouds move -82.5 px per step, -825 px in all. The bottom-left cloud moves
	 * half of the scaled size plus the screen height, and all Y speeds are zero.
	 */
	private void initData(float scale){
		mCurDrawTimes = 0;
		double iTopDistanceH = -BitmapSize * scale;
		double iTopDistanceV = 0;
		double iBRDistanceH = -BitmapSize * scale;
		double iBRDistanceV = 0;
		double iBLDistanceH = -((BitmapSize * scale + mHeight) / 2);
		double iBLDistanceV = 0;
		mTopSpeedX = (float) (iTopDistanceH / DrawTimes);
		mTopSpeedY = (float) (iTopDistanceV / DrawTimes);
		mBRSpeedX = (float) (iBRDistanceH / DrawTimes);
		mBRSpeedY = (float) (iBRDistanceV / DrawTimes);
		mBLTranslateY = (int) (-430 * scale);
		mBLSpeedX = (float) (iBLDistanceH / DrawTimes);
		mBLSpeedY = (float) (iBLDistanceV / DrawTimes);
	}
	
	/**
	 * Decodes cloud.png only when there is no live bitmap. It downsamples on screens smaller than
	 * 480x800 and scales up to 550 times the larger factor on bigger ones.
	 */
	private void initBitmap(){
		if (mBitmap == null || mBitmap.isRecycled()) {
			InputStream inputStream = null;
			float scaleW = mWidth * 1.0f / BaseScreenWidth;
			float scaleH = mHeight * 1.0f / BaseScreenHeight;
			float scale = scaleW > scaleH ? scaleW : scaleH;
			try {
				inputStream = getContext().getAssets().open("cloud.png");
				int tSampleSize = 1;
				// For 240x400 both factors are 0.5, so the height branch gives round(2 - 0.3) = 2;
				// for 320x480 the width branch gives round(1.5 - 0.3) = 1, so there is no
				// downsampling.
				if (scale < 1) {
					if (scaleW > scaleH) {
						tSampleSize = Math
								.round(BaseScreenWidth * 1.0f / mWidth - 0.3f);
					} else {
						tSampleSize = Math.round(BaseScreenHeight * 1.0f / mHeight
								- 0.3f);
					}
				}
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = tSampleSize;
				opt.inDither = false;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inJustDecodeBounds = false;
				opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
				Bitmap tmpBitmap = BitmapFactory.decodeStream(inputStream,
						null, opt);
				if (scale > 1) {
					int width = (int) (BitmapSize * scale);
					mBitmap = Bitmap.createScaledBitmap(tmpBitmap, width, width,
							false);
					// createScaledBitmap can return its source when the size already matches, so
					// the source is recycled only when a new bitmap was made.
					if (mBitmap == null || mBitmap == tmpBitmap) {
						mBitmap = tmpBitmap;
					} else {
						tmpBitmap.recycle();
					}
				} else {
					mBitmap = tmpBitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
			// Draw offsets use the real decoded width; if decoding fails, the previous width
			// stays.
			if (mBitmap != null) {
				mBitmapWidth = mBitmap.getWidth();
			}
			
			// Speeds are computed the first time only, from the width factor, and survive release
			// and later reloads.
			if (!this.hasInitData) {
				this.hasInitData = true;
				initData(scaleW);
			}
		}
	}
	
	/**
	 * The order sets the overlap: the bottom-right cloud ends on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		drawBottomLeftBitmap(canvas);
		drawTopBitmap(canvas);
		drawBottomRightBitmap(canvas);
	}

	private void drawTopBitmap(Canvas canvas){
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.save();
			// After the -90 degree rotation the x translation moves the cloud vertically. At step
			// 0 it lies just above the top edge and each step brings it down, while mWidth -
			// mBitmapWidth aligns it with the right edge.
			canvas.rotate(-90.0f);
			canvas.translate(mTopSpeedX * mCurDrawTimes, mTopSpeedY * mCurDrawTimes + (mWidth - mBitmapWidth));
			canvas.drawBitmap(mBitmap, 0, 0, null);
			canvas.restore();
		}
	}
	
	private void drawBottomLeftBitmap(Canvas canvas){
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.save();
			// With the 90 degree rotation, starting x at mHeight puts the cloud just below the
			// bottom edge, and the negative mBLSpeedX raises it each step.
			canvas.rotate(90.0f);
			canvas.translate(mHeight + mBLSpeedX * mCurDrawTimes, mBLSpeedY * mCurDrawTimes + mBLTranslateY);
			canvas.drawBitmap(mBitmap, 0, 0, null);
			canvas.restore();
		}
	}

	private void drawBottomRightBitmap(Canvas canvas){
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.save();
			// Starts bottom-aligned at x = mWidth, just past the right edge, and slides left each
			// step.
			canvas.translate(mWidth + mBRSpeedX * mCurDrawTimes, mHeight - mBitmapWidth + mBRSpeedY * mCurDrawTimes);
			canvas.drawBitmap(mBitmap, 0, 0, null);
			canvas.restore();
		}
	}
	
	/**
	 * 
	 * @desp 直接显示聚合完毕的云朵
	 * 
	 */
	public void startWithGather() {
		// Ignored while an animation runs, so it cannot cut one short.
		if (isGathering || isDispersing) {
			return;
		}
		
		initBitmap();
		setVisibility(View.VISIBLE);
		mCurDrawTimes = DrawTimes;
		invalidate();
	}
	
	/**
	 * 
	 * @desp 执行云朵散开动画
	 * 
	 */
	public void startDisperseAnimation() {
		if (isDispersing) {
			return;
		}
		initBitmap();
		// Starts from the gathered layout; the first step lowers the counter to DrawTimes - 1
		// before drawing.
		mCurDrawTimes = DrawTimes;
		stopAnimation();
		isDispersing = true;
		doDisperseAnimation();
		MiaoMiaoSoundPlayer.getInstance()
				.playActionSound(Sound_miao_switch_background, getContext());
	}
	
	private void doDisperseAnimation() {
		// Draws steps DrawTimes - 1 down to 0, which is ten frames 100 ms apart; the call that
		// reaches -1 ends the run without drawing.
		mCurDrawTimes--;
		if (mCurDrawTimes < 0) {
			if (mMiaoMiaoLoadingViewListener != null) {
				mMiaoMiaoLoadingViewListener.onCloudDispersed();
			}
			isDispersing = false;
			
			setVisibility(View.GONE);
			
			release();
			return;
		}
		
		invalidate();
		// The queued message carries a Runnable that repeats this step, and its id lets
		// stopAnimation drop it.
		Message iMessage = ThreadManager.getMainThreadHandler().obtainMessage(MSG_DISPER_ANIMATION,
				new Runnable() {
			public void run() {
				doDisperseAnimation();
			}
		});
		ThreadManager.getMainThreadHandler().sendMessageDelayed(iMessage,
				DrawInterval);
	}
	
	public static final int Type_startWithGather = 1;
	public static final int Type_startGatherAnimation = 2;
	public static final int Type_startDisperseAnimation = 3;
	
	public static final int Action_ChangeScene = 1;
	
	/**
	 * Passed unchanged to onCloudGathered; it stays -1 unless a caller sets it.
	 */
	public int loadingAction = -1;
	
	/**
	 * 
	 * @desp 执行聚合动画
	 * 
	 */
	public void startGatherAnimation() {
		if (isGathering) {
			return;
		}
		initBitmap();
		setVisibility(View.VISIBLE);
		// Starts apart; the first step raises the counter to 1 before drawing.
		mCurDrawTimes = 0;
		stopAnimation();
		isGathering = true;
		doGatherAnimation();
		MiaoMiaoSoundPlayer.getInstance()
				.playActionSound(Sound_miao_switch_background, getContext());
	}
	
	private void stopAnimation() {
		if (isGathering) {
			ThreadManager.getMainThreadHandler().removeMessages(
					MSG_GATHER_ANIMATION);
		}
		if (isDispersing) {
			ThreadManager.getMainThreadHandler().removeMessages(
					MSG_DISPER_ANIMATION);
		}
		
		isGathering = false;
		isDispersing = false;
	}
	
	private void doGatherAnimation() {
		// Draws steps 1 to DrawTimes; the call that reaches DrawTimes + 1 notifies the listener
		// and leaves the view visible.
		mCurDrawTimes++;
		
		if (mCurDrawTimes > DrawTimes) {
			if (mMiaoMiaoLoadingViewListener != null) {
				mMiaoMiaoLoadingViewListener.onCloudGathered(loadingAction);
			}
			isGathering = false;
			return;
		}
		
		invalidate();
		Message iMessage = ThreadManager.getMainThreadHandler().obtainMessage(MSG_GATHER_ANIMATION,
				new Runnable() {
			public void run() {
				doGatherAnimation();
			}
		});
		ThreadManager.getMainThreadHandler().sendMessageDelayed(iMessage,
				DrawInterval);
	}
	
	/**
	 * 
	 * @desp 释放占用的资源
	 * 
	 */
	public void release() {
		// Cancels pending steps first; the draw methods skip a null or recycled bitmap, so the
		// view stays blank until initBitmap runs again.
		stopAnimation();
		
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	
	/**
	 * 
	 * @desp 云朵事件监听者
	 * 
	 *
	 */
	public interface MiaoMiaoLoadingViewListener {
		/**
		 * @desp 云朵聚合完毕回调方法
		 */
		public void onCloudGathered(int action);
		
		/**
		 * @desp 云朵散开完毕回调方法
		 */
		public void onCloudDispersed();
	}
}
