/*
 * Shows short toasts from any thread by running each call on the main looper, either directly or
 * through a posted Runnable. Text and string-resource messages share one cached Toast, so a new
 * message replaces the text of the current one instead of queueing another. The vertical offset mY
 * is worked out once in the static initializer. Custom-view toasts clear the cached Toast and are
 * never stored.
 */
package com.pf.babytingrapidly.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pf.babytingrapidly.BabyTingApplication;

public class ToastUtil {

	static private Toast mToast = null;
	/**
	 * Bound to the main looper, so every posted Runnable runs on the UI thread, where Toasts are
	 * created and shown.
	 */
	static private Handler mHandler = new Handler(Looper.getMainLooper());
	static private int mY;
	
	static {
		mY = 0;
		try {
			Resources res = android.content.res.Resources.getSystem();
			// The identifier comes from the platform's "android" package. If it is absent, the id
			// is 0, the lookup below throws, and mY stays 0 for the fallback.
			int resId = res.getIdentifier("toast_y_offset", "dimen", "android");
			mY = BabyTingApplication.APPLICATION.getResources().getDimensionPixelSize(
					resId);
		} catch (Exception e) {
		}
		if (mY == 0) {
			// Fallback of 64dp in pixels: at density 2.0 this gives 128.
			mY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					64.0f, BabyTingApplication.APPLICATION.getResources().getDisplayMetrics());
		}
	}
	
	static public int getToastY(){
		return mY;
	}

	/**
	 * 在底部弹出toast
	 *
	 * @param message
	 */
	static public void showToast(final String message) {
		showToast(message, Gravity.BOTTOM);
	}

	/**
	 * 自定义位置
	 *
	 * @param message
	 * @param gravity
	 *            Gravity.BOTTOM,Gravity.CENTER,Gravity.TOP
	 */
	static public void showToast(final String message, final int gravity) {
		// Only the String path rejects null. The resource and View paths pass their arguments
		// through unchecked.
		if (message == null) {
			return;
		}

		// On the main thread the toast is shown before this returns. From any other thread it only
		// appears once the looper runs the posted Runnable.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(message, gravity);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					show(message, gravity);
				}
			});
		}
	}

	/**
	 * 显示Toast
	 *
	 * @param resId
	 */
	static public void showToast(final int resId) {
		showToast(resId, Gravity.BOTTOM);
	}

	/**
	 * 显示Toast
	 *
	 * @param resId
	 * @param gravity
	 *            Gravity.BOTTOM,Gravity.CENTER,Gravity.TOP
	 */
	static public void showToast(final int resId, final int gravity) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(resId, gravity);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					show(resId, gravity);
				}
			});
		}
	}

	/**
	 * 显示自定义View的Toast
	 * @param view
	 * @param gravity
	 *            Gravity.BOTTOM,Gravity.CENTER,Gravity.TOP
	 */
	public static void showToast(final View view, final int gravity){
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(view, gravity);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					show(view, gravity);
				}
			});
		}
	}

	private static void show(int resId, int gravity) {
		synchronized (ToastUtil.class) {
			try {
				if (mToast != null) {
					mToast.setText(resId);
					mToast.setDuration(Toast.LENGTH_SHORT);
					// BOTTOM and TOP are pushed mY pixels from their edge (with mY 128, TOP sits
					// 128 px below the top), while CENTER gets no offset.
					mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
				}else{
					// Built on the application context, so the cached Toast does not outlive and
					// hold an Activity.
					mToast = Toast.makeText(BabyTingApplication.APPLICATION, resId, Toast.LENGTH_SHORT);
					mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
				}
				mToast.show();
			} catch (Exception e) {
			}
		}
	}
	
	private static void show(final String message, final int gravity) {
			synchronized (ToastUtil.class) {
				try {
					if (mToast != null) {
						mToast.setText(message);
						mToast.setDuration(Toast.LENGTH_SHORT);
						mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
					}else{
						mToast = Toast.makeText(BabyTingApplication.APPLICATION, message, Toast.LENGTH_SHORT);
						mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
					}
					mToast.show();
				} catch (Exception e) {
				}
			}
	}

	private static void show(final View view, final int gravity){
		synchronized (ToastUtil.class) {
			synchronized (ToastUtil.class) {
				try {
					if (mToast != null) {
						// The custom view toast is kept apart from the shared Toast, so a later
						// text call builds a fresh text toast.
						mToast.cancel();
						mToast = null;
					}
					// A fresh Toast is built each time and kept in no field, so this class cannot
					// later update or cancel it.
					Toast toast = new Toast(BabyTingApplication.APPLICATION);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(view);
					toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
					toast.show();
				} catch (Exception e) {
				}
			}
		}
	}
}
