/*
 * Reads display density and size from the application's resources in init() and sorts the screen
 * into width buckets: tarIndex 0 to 2 with limits of 320 and 600 px, and wmTarIndex 0 or 1
 * depending on a width of at least 640 px. Each size getter indexes its per-bucket table with one
 * of these two indexes. Until init() runs, scale stays 1, both indexes are 0 and the pixel sizes
 * are 0. The dp2px and sp2px helpers instead read metrics from the given Context.
 */
package com.pf.babytingrapidly.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pf.babytingrapidly.BabyTingApplication;

import java.lang.reflect.Method;

public class ScreenUtil {
	private static float scale = 1;
	private static int tarIndex = 0;
	/**
	 * The upper bound for each tarIndex bucket; the last one is Integer.MAX_VALUE, so every width
	 * lands in some bucket.
	 */
	private static int[] baseSize = new int[] { 320, 600, Integer.MAX_VALUE };

	private static int[] storyBigIconSize = new int[] { 290, 435, 986 };
	private static int[] albumBigIconSize = new int[] { 320, 480, 1088 }; 
	private static int[] littleIconSize = new int[] { 55, 83, 187 };
	private static int[] categoryIconSize = new int[] { 90, 135, 306 };
	
	private static int wmTarIndex = 0;
	/**
	 * The wm tables have two entries, indexed by wmTarIndex.
	 */
	private static int[] wmBanner = new int[] {480 , 640};
	private static int[] wmStoryCircle = new int[] {100, 172};
	private static int[] wmStoryList = new int[] {75, 100};
	private static int[] wmStoryPlay = new int[] {75, 100};
	private static int[] wmStoryIcon = new int[] {172, 230};
	private static int[] wmAlbumCover = new int[] {480, 640}; 
	private static int[] wmAlbumHome = new int[] {230, 230};
	private static int[] wmAlbumIcon = new int[] {76, 102}; 
	private static int[] wmLiveRadio = new int[] {465, 620};
	private static int[] wmAnchorAlbum = new int[]{82,110};
	private static int[] wmAnchorHome = new int[]{110,150};
	private static int[] wmAnchorComment = new int[]{48,60};
	
	private static int widthPixels;
	private static int heightPixels;
	public static int StatusBarHeight;
	
	public static void init(){
		if(BabyTingApplication.APPLICATION != null){
			Resources resources = BabyTingApplication.APPLICATION.getResources();
			if(resources != null){
				DisplayMetrics  displayMetrics = resources.getDisplayMetrics();
				if(displayMetrics != null){
					scale = displayMetrics.density;
					widthPixels = displayMetrics.widthPixels;
					heightPixels = displayMetrics.heightPixels;
					// Stops at the first limit the width does not exceed; example: 480 passes 320
					// and stops at 600, giving index 1, while 1080 reaches index 2.
					for(tarIndex = 0;tarIndex < 3 && widthPixels > baseSize[tarIndex]; tarIndex++){
						;
					}
					if(tarIndex > 2)
						tarIndex = 2;
					
					// wmTarIndex is set only to 1 here; it starts at 0 in its declaration.
					if(widthPixels >= 640){
						wmTarIndex = 1;
					}
					// 读取系统状态栏高度，取不到时按 25dp 计算
					StatusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
					if (StatusBarHeight <= 0) {
						StatusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics);
					}
				}
			}
		}
	}
	
	public static int getStatusBarHeight(){
		return StatusBarHeight;
	}

	public static int getStoryBigIconSize() {
		return storyBigIconSize[tarIndex];
	}

	public static int getAlbumBigIconSize() {
		return albumBigIconSize[tarIndex];
	}
	
	public static int getLittleIconSize() {
		return littleIconSize[tarIndex];
	}
	
	/**
	 * An index outside 0 to 2 falls back to the bucket chosen by init().
	 */
	public static int getLittleIconSize(int iIndex) {
		if(iIndex >= 0 && iIndex < 3)
			return littleIconSize[iIndex];
		
		return littleIconSize[tarIndex];
	}
	
	public static int getCategoryIconSize() {
		return categoryIconSize[tarIndex];
	}
	
	public static int getWMBannerSize(){
		return wmBanner[wmTarIndex];
	}
	
	public static int getWMStoryCircle(){
		return wmStoryCircle[wmTarIndex];
	}
	
	public static int getWMStoryList(){
		return wmStoryList[wmTarIndex];
	}

	public static int getWMStoryPlay(){
		return wmStoryPlay[wmTarIndex];
	}

	public static int getWMStoryIcon(){
		return wmStoryIcon[wmTarIndex];
	}
	
	public static int getWMAlbumCover(){
		return wmAlbumCover[wmTarIndex];
	}
	
	public static int getWMAlbumHome(){
		return wmAlbumHome[wmTarIndex];
	}
	
	public static int getWMAlbumIcon(){
		return wmAlbumIcon[wmTarIndex];
	}
	
	public static int getWMLiveRadio(){
		return wmLiveRadio[wmTarIndex];
	}
	public static int getWMAnchorAlbum(){
		return wmAnchorAlbum[wmTarIndex];
	}
	
	public static int getWMAnchorHome(){
		return wmAnchorHome[wmTarIndex];
	}
	
	public static int getWMAnchorComment(){
		return wmAnchorComment[wmTarIndex];
	}
	
	public static int dipTopx(float dipSize) {
		// Adding 0.5 before truncating rounds to nearest for positive sizes; example: 11 dp at
		// scale 1.5 gives 16.5 + 0.5, which becomes 17.
		return (int) (dipSize * scale + (float) 0.5);
	}

	public static int getHeightPixels() {
		return heightPixels;
	}

	public static float getScale() {
		return scale;
	}

	public static int getWidthPixels() {
		return widthPixels;
	}

	/**
	 * 判断是否是Flyme手机
	 * @return
	 */
	public static boolean hasSmartBar() {
		try {
			// 新型号可用反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			// Used only when the reflective call fails: device names starting with "mx" report
			// true unless the name is exactly "mx".
			if (Build.DEVICE.startsWith("mx")) {
				if (!Build.DEVICE.equals("mx") && !Build.DEVICE.equals("m9")){
					return true;
				}
				return false;
			}
		}
		return false;
	}
	
	public static int dp2px(Context context, float dpValue) {
		// Truncates rather than rounds and uses the Context's current metrics, so it can differ by
		// one pixel from dipTopx.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}

	public static int sp2px(Context context, int spValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
				context.getResources().getDisplayMetrics());
	}
	
	private static int[] scommPicSizeParam = new int[] {1, 2, 4 };

	public static int getScommPicSizeParam() {
		// Returns 1, 2 or 4 for the width bucket chosen in init().
		return scommPicSizeParam[tarIndex];
	}
}
