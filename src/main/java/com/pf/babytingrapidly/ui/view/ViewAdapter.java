/*
 * Scales design-time pixel sizes to the current screen through one static factor shared by all
 * methods. initWithContext sets the factor to the screen's shorter side divided by the design
 * width. Until it runs the factor is 1.0, so every method passes values through unchanged. The
 * other methods multiply sizes, paddings or margins by the factor, truncating toward zero, and
 * write them to the view. Several take a flag that applies the factor only when true.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 控制各个控件的宽高属性的适配器
 */
public class ViewAdapter {
	
	/**
	 * Shared by every call and every view; changed only by initWithContext.
	 */
	private static float mScale = 1.0f;
	
	/**
	 * 初始化方法
	 * 
	 * @param iContext
	 * @param iSepcW
	 */
	public static void initWithContext(Context iContext, int iSepcW) {
		
		Resources iResources = iContext.getResources();
		DisplayMetrics iDM = iResources.getDisplayMetrics();
		int iW = iDM.widthPixels;
		int iH = iDM.heightPixels;
		
		// The shorter side gives the same factor in portrait and landscape; e.g. 1080x1920 with a
		// design width of 720 gives 1080/720 = 1.5, while a design width of 0 does not throw but
		// makes the factor infinite.
		if (iW > iH) {
			iW = iH;
		}
		
		mScale = (float)iW / iSepcW;
	}
	
	/**
	 * 设置View宽高属性的方法
	 * 
	 * @param iView
	 * @param iW
	 * @param iH
	 */
	public static void setSize(View iView, int iW, int iH) {
		
		if (iView == null) {
			return;
		}
		
		// With a factor of 1.5, a width of 7 becomes (int)10.5 = 10.
		int iRealW = (int)(iW * mScale);
		int iRealH = (int)(iH * mScale);
		ViewGroup.LayoutParams iLayoutParams = null;
		
		// MATCH_PARENT and WRAP_CONTENT are negative and must not be scaled.
		if (iW == ViewGroup.LayoutParams.MATCH_PARENT || iW == ViewGroup.LayoutParams.WRAP_CONTENT) {
			iRealW = iW;
		}
		
		if (iH == ViewGroup.LayoutParams.MATCH_PARENT || iH == ViewGroup.LayoutParams.WRAP_CONTENT) {
			iRealH = iH;
		}
		
		iLayoutParams = iView.getLayoutParams();
		
		// Existing params keep their subclass type and other fields; only a view without params
		// gets plain ViewGroup.LayoutParams.
		if (iLayoutParams != null) {
			iLayoutParams.width = iRealW;
			iLayoutParams.height = iRealH;
		}
		else {
			iLayoutParams = new ViewGroup.LayoutParams(iRealW, iRealH);
		}
		
		iView.setLayoutParams(iLayoutParams);
	}
	
	/**
	 * 设置View的padding值
	 * 
	 * @param iView
	 * @param iL
	 * @param iT
	 * @param iR
	 * @param iB
	 * @param iExpand
	 */
	public static void setPadding(View iView, int iL, int iT, int iR, int iB, boolean iExpand) {
		
		if (iView == null) {
			return;
		}
		
		// When iExpand is false the values are applied as raw pixels.
		float iScale = iExpand ? mScale : 1.0f;
		
		iView.setPadding((int)(iL * iScale), (int)(iT * iScale), (int)(iR * iScale), (int)(iB * iScale));
	}
	
	/**
	 * 设置View的paddingLeft值
	 * 
	 * @param iView
	 * @param iL
	 */
	public static void setPaddingLeft(View iView, int iL) {
		if (iView == null) {
			return;
		}
		
		// Left and right padding are always scaled, unlike top and bottom, which take an iExpand
		// flag; the other three sides are kept from the view.
		iView.setPadding((int)(iL * mScale), iView.getPaddingTop(), iView.getPaddingRight(), iView.getPaddingBottom());
	}
	
	/**
	 * 设置View的paddingRight值
	 * 
	 * @param iView
	 * @param iR
	 */
	public static void setPaddingRight(View iView, int iR) {
		if (iView == null) {
			return;
		}
		
		iView.setPadding(iView.getPaddingLeft(), iView.getPaddingTop(), (int)(iR * mScale), iView.getPaddingBottom());
	}
	
	/**
	 * 设置View的paddingTop值
	 * 
	 * @param iView
	 * @param iT
	 * @param iExpand
	 */
	public static void setPaddingTop(View iView, int iT, boolean iExpand) {
		
		if (iView == null) {
			return;
		}
		
		float iScale = iExpand ? mScale : 1.0f;
		
		iView.setPadding(iView.getPaddingLeft(), (int)(iT * iScale), iView.getPaddingRight(), iView.getPaddingBottom());
	}
	
	/**
	 * 设置View的paddingBottom值
	 * 
	 * @param iView
	 * @param iB
	 * @param iExpand
	 */
	public static void setPaddingBottom(View iView, int iB, boolean iExpand) {
		
		if (iView == null) {
			return;
		}
		
		float iScale = iExpand ? mScale : 1.0f;
		
		iView.setPadding(iView.getPaddingLeft(), iView.getPaddingTop(), iView.getPaddingRight(), (int)(iB * iScale));
	}
	
	/**
	 * 设置View的margin属性值
	 * 
	 * @param iView
	 * @param iL
	 * @param iT
	 * @param iR
	 * @param iB
	 */
	public static void setMargin(View iView, int iL, int iT, int iR, int iB) {
		
		if (iView == null) {
			return;
		}
		
		ViewGroup.LayoutParams iLp = iView.getLayoutParams();
		
		// Views whose params are missing or lack margins are left unchanged, with no error.
		if (iLp != null && iLp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams)iLp).leftMargin = (int)(iL * mScale);
			((ViewGroup.MarginLayoutParams)iLp).rightMargin = (int)(iR * mScale);
			((ViewGroup.MarginLayoutParams)iLp).topMargin = (int)(iT * mScale);
			((ViewGroup.MarginLayoutParams)iLp).bottomMargin = (int)(iB * mScale);
			iView.setLayoutParams(iLp);
		}
	}
	
	/**
	 * 设置View的marginLeft属性值
	 * 
	 * @param iView
	 * @param iLeft
	 */
	public static void setMarginLeft(View iView, int iLeft) {
		
		if (iView == null) {
			return;
		}
		ViewGroup.LayoutParams iLp = iView.getLayoutParams();
		
		if (iLp != null && iLp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams)iLp).leftMargin = (int)(iLeft * mScale);
			iView.setLayoutParams(iLp);;
		}
	}
	
	/**
	 * 设置View的marginRight属性值
	 * 
	 * @param iView
	 * @param iRight
	 */
	public static void setMarginRight(View iView, int iRight) {
		
		if (iView == null) {
			return;
		}
		
		ViewGroup.LayoutParams iLp = iView.getLayoutParams();
		
		if (iLp != null && iLp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams)iLp).rightMargin = (int)(iRight * mScale);
			iView.setLayoutParams(iLp);;
		}
	}
	
	/**
	 * 设置View的marginTop属性值
	 * 
	 * @param iView
	 * @param iTop
	 * @param iExpand
	 */
	public static void setMarginTop(View iView, int iTop, boolean iExpand) {
		
		if (iView == null) {
			return;
		}
		
		ViewGroup.LayoutParams iLp = iView.getLayoutParams();
		
		if (iLp != null && iLp instanceof ViewGroup.MarginLayoutParams) {
			// As with padding, iExpand false writes the value unscaled.
			float iScale = iExpand ? mScale : 1.0f;
			((ViewGroup.MarginLayoutParams)iLp).topMargin = (int)(iTop * iScale);
			iView.setLayoutParams(iLp);;
		}
	}
	
	/**
	 * 设置View的marginBottom属性值
	 * 
	 * @param iView
	 * @param iBottom
	 * @param iExpand
	 */
	public static void setMarginBottom(View iView, int iBottom, boolean iExpand) {
		
		if (iView == null) {
			return;
		}
		
		ViewGroup.LayoutParams iLp = iView.getLayoutParams();
		
		if (iLp != null && iLp instanceof ViewGroup.MarginLayoutParams) {
			float iScale = iExpand ? mScale : 1.0f;
			((ViewGroup.MarginLayoutParams)iLp).bottomMargin = (int)(iBottom * iScale);
			iView.setLayoutParams(iLp);;
		}
	}
}
