/*
 * Horizontal scrolling tab strip bound to a ViewPager: it builds one CheckedTextView tab per
 * adapter page, keeps the checked tab, an underline indicator and its own scroll position in step
 * with the pager's callbacks, and draws dividers and small dots over chosen tabs. setViewPager
 * must be called after the pager has an adapter; it installs the page-change listener and calls
 * notifyDataSetChanged, which rebuilds the tabs and registers a DataSetObserver so later adapter
 * changes rebuild them again. onPageScrolled writes mCurrentScrolledPosition and
 * mCurrentScrolledPositionOffset, which onDraw reads to place the indicator, while
 * mCurrentSelectedPosition tracks the checked tab. When the pager comes to rest, the selected
 * fragment, if it implements IViewPagerFragment, is notified and its load runs through an
 * AsyncTask that replaces and cancels any earlier one.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The strip's only direct child is mTabsContainer; tabs are added to that container, never to the
 * scroll view itself.
 */
public class KPViewPagerTab extends HorizontalScrollView{
	public Context mContext = null;
	/**
     * 实现该接口配置icon
     */
    public static interface TabIconProvider {
        /**
         * Returns a drawable resource id that notifyDataSetChanged places above the tab text when
         * the adapter implements this interface.
         */
        public int getPageIconResId(int position);
    }
    public static interface OnTabSelectedListener{
    	/**
    	 * Called at the end of onPageSelected, after the outside ViewPager listener has been told.
    	 */
    	public void onTabSelected(int position);
    }
    /**
     * Contract for page fragments: onTabFragmentResume runs on the UI thread first, then
     * doInBackground on an AsyncTask worker thread, then onPostExecute on the UI thread with that
     * array, unless the task was cancelled meanwhile.
     */
    public static interface IViewPagerFragment{
    	public Object[] doInBackground();
    	public void onPostExecute(Object[] resutl);
    	public void onTabFragmentResume();
    }
    

    /**
     * 标签容器
     */
    private LinearLayout mTabsContainer;
    /**
     * Set by setViewPager; refreshCurrentPager and the tab click handlers dereference it, so they
     * need setViewPager called first.
     */
    private ViewPager mViewPager;
    /**
     * 标签个数
     */
    private int mTabCount;

    /**
     * Wrap-content width and full height; used for each tab when mShouldExpand is false.
     */
    private final LinearLayout.LayoutParams DEFAULT_TAB_LP = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    private final LinearLayout.LayoutParams EXPANDED_TAB_LP = new LinearLayout.LayoutParams(0,
            LayoutParams.MATCH_PARENT, 1f);

    /**
     * 标签页扩展(是否占满父容器)开关,默认打开
     */
    private boolean mShouldExpand = true;
    
    /**
     * Outside listener; every callback from the pager is forwarded to it after this strip has
     * updated its own state.
     */
    public ViewPager.OnPageChangeListener mOnPageChangeListener;
    private OnTabSelectedListener mOnTabSelectedListener;

    /**
     * Default in dp; the constructor converts it to pixels and uses it as the fallback when the
     * attribute is absent.
     */
    private int mIndicatorHeight = 2;
    private int mIndicatorColor = getResources().getColor(R.color.text_color_blue);
    /**
     * Unlike the indicator height, this default is passed to getDimensionPixelSize unconverted, so
     * it is 1 pixel.
     */
    private int mUnderlineHeight = 1;
    private int mUnderlineColor = getResources().getColor(R.color.text_color_title);
    private int mDividerWidth = 0;
    private int mDividerPadding = 0;
    private int mDividerColor = getResources().getColor(R.color.text_color_title);
    
    /**
     * Default in dp, converted in the constructor; scrollToChild subtracts it so a tab it scrolls
     * to sits this far from the left edge.
     */
    private int mScrollOffset = 80;
    private int mTabTextPadding = 20;
    /**标签图标大小*/
    private int mTabIconWidth = 0;
    private int mTabIconHeight = 0;
    private int mTabIconPadding = 0;
    
    /**
     * Pixel value; used as-is as the fallback for the textSize attribute, then applied to tabs
     * with COMPLEX_UNIT_PX.
     */
    private int mTabTextSize = 15;
    private ColorStateList mTabTextColor = null;

    /**
     * Index of the checked tab; onPageSelected and setCurrentTab read it as the previous tab
     * before overwriting it.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * Page index and fraction from the latest onPageScrolled; onDraw places the indicator from
     * these, so it follows a drag smoothly.
     */
    private int mCurrentScrolledPosition = 0;
    private float mCurrentScrolledPositionOffset = 0;
    /**
     * Updated in onPageScrollStateChanged; onPageScrolled reads it to tell scrolls at rest from
     * scrolls during a drag or settle.
     */
    private int mCurrentScrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Shared fill paint for both the indicator and the underline; its colour is set just before
     * each rectangle is drawn.
     */
    private Paint paint_rect;// 
    private Paint point_paint;//new 鬼点
    /**
     * Tab positions that carry a dot; setNewPointVisiable keeps each position at most once.
     */
    private ArrayList<Integer> mNewPointPosition = new ArrayList<Integer>(); 
    /**
     * Holds the most recent fragment load; each new load cancels it before replacing it.
     */
    private AsyncTask mAsyncTask;
    /**
     * The adapter currently carrying mDataSetObserver, kept so the observer can be moved when the
     * adapter changes.
     */
    private PagerAdapter mObservedAdapter;
    /**
     * Rebuilds all tabs whenever the observed adapter reports a data change.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
    	@Override
    	public void onChanged() {
    		notifyDataSetChanged();
    	}
    };
    
    private Paint mDividerPaint;

    /**
     * Cleared the first time onDraw performs its one-off scroll to a preselected tab.
     */
    private boolean isFirstShow = true;

    public KPViewPagerTab(Context context) {
        this(context, null);
    }

    public KPViewPagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads sizes and colours from XML attributes, turning dp defaults into pixels for the current
     * display before using them as fallbacks.
     */
    public KPViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // Lets the tab container stretch to at least the visible width, so weighted tabs share the
        // full strip when they fit.
        setFillViewport(true);
        // Without this the scroll view would skip onDraw, and the indicator, underline, dividers
        // and dots would not appear.
        setWillNotDraw(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams tabsContainerLP = new LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTabsContainer.setLayoutParams(tabsContainerLP);
        addView(mTabsContainer);
        

        // Indices 0 and 1 follow the order of this two-entry array: textSize, then textColor.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.textSize, android.R.attr.textColor });
        mTabTextSize = a.getDimensionPixelSize(0, mTabTextSize);
        // Stays null when the attribute is absent; tabs then keep their default text colour.
        mTabTextColor = a.getColorStateList(1);
        a.recycle();

        // The numeric indices below must match positions in the generated
        // R.styleable.KPViewPagerTab array; changing the declared attributes can shift them.
        a = context.obtainStyledAttributes(attrs, R.styleable.KPViewPagerTab);

        mIndicatorColor = a.getColor(6, mIndicatorColor);
        mUnderlineColor = a.getColor(12, mUnderlineColor);
        mDividerColor = a.getColor(0, mDividerColor);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: the 2 dp default on a density-3 screen gives 6 pixels as the fallback.
        float lineHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mIndicatorHeight, dm);        
        mIndicatorHeight = a.getDimensionPixelSize(7, (int)lineHeight);        
        mUnderlineHeight = a.getDimensionPixelSize(13, mUnderlineHeight);
        float dividerPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mDividerPadding, dm);        
        mDividerPadding = a.getDimensionPixelSize(1, (int)dividerPadding);
        float dividerWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mDividerWidth, dm);        
        mDividerWidth = a.getDimensionPixelSize(2, (int)dividerWidth);

        float tab_padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mTabTextPadding, dm);        
        mTabTextPadding = a.getDimensionPixelSize(8, (int)tab_padding);        
        float offset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mScrollOffset, dm);        
        mScrollOffset = a.getDimensionPixelSize(9, (int)offset); 
        
        mShouldExpand = a.getBoolean(11, mShouldExpand);
        // Lets XML choose which tab starts checked; notifyDataSetChanged later moves the pager to
        // it.
        mCurrentSelectedPosition = a.getInt(10, mCurrentSelectedPosition);

        float tabiconWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mTabIconWidth, dm);
        // A zero default keeps the icon size unset, so notifyDataSetChanged uses each drawable's
        // intrinsic bounds.
        mTabIconWidth = a.getDimensionPixelSize(5, (int)tabiconWidth);
        float tabiconHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mTabIconHeight, dm);
        mTabIconHeight = a.getDimensionPixelSize(3, (int)tabiconHeight);
        float tabiconPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mTabIconPadding, dm);
        mTabIconPadding = a.getDimensionPixelSize(4, (int)tabiconPadding);
        
        a.recycle();

        paint_rect = new Paint();
        paint_rect.setAntiAlias(true);
        paint_rect.setStyle(Style.FILL);
        
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        // The stroke width is taken from mDividerWidth here, at construction.
        mDividerPaint.setStrokeWidth(mDividerWidth);
        
    }
    
    /**
     * Runs the selected fragment's resume hook and background load again on request; needs
     * setViewPager called first and an adapter that is a KPFragmentPagerAdapter, since the cast is
     * unchecked.
     */
    public void refreshCurrentPager(){
    	PagerAdapter adapter = mViewPager.getAdapter();
    	final Fragment fragment = ((KPFragmentPagerAdapter) adapter).getFragment(mCurrentSelectedPosition);
    	if (fragment instanceof IViewPagerFragment) {
			((IViewPagerFragment) fragment).onTabFragmentResume();
			// cancel(true) interrupts the old worker, and a cancelled AsyncTask does not deliver
			// onPostExecute, so only the newest load reaches its fragment.
			if(mAsyncTask != null){
				mAsyncTask.cancel(true);
			}
			mAsyncTask = new AsyncTask<Object, Void, Object[]>() {

				@Override
				protected Object[] doInBackground(Object... params) {
					try{
						// Waits 300 ms before loading; an interruption from a later cancel lands
						// in the catch below and is ignored.
						Thread.sleep(300);
					}catch(Exception | Error e){
					}	
					return ((IViewPagerFragment)fragment).doInBackground();
				}
				
				@Override
				protected void onPostExecute(Object[] result) {
					((IViewPagerFragment)fragment).onPostExecute(result);
				}
			};
			// Starts the load on AsyncTask's default executor; this method returns at once.
			mAsyncTask.execute();
		} 
    }

    /**
     * 设置ViewPager数据源，并监听其页面滚动
     * @param pager
     */
    public void setViewPager(ViewPager pager) {
        // Any earlier pager is replaced; pagerAdapter is captured here, so the listener's
        // instanceof checks keep using this adapter.
        this.mViewPager = pager;
        final PagerAdapter pagerAdapter = mViewPager.getAdapter();

        // The adapter must be set before this call.
        if (mViewPager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        // Replaces whatever listener the pager had; outside code should register through this
        // class's setOnPageChangeListener so its calls are forwarded.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            	
            	// Scroll callbacks that arrive while no drag or settle is in progress trigger the
            	// selected fragment's resume and a delayed load here.
            	if(mCurrentScrollState == ViewPager.SCROLL_STATE_IDLE){
            		if(pagerAdapter instanceof KPFragmentPagerAdapter){
            			Fragment fragment = ((KPFragmentPagerAdapter)pagerAdapter).getFragment(mCurrentSelectedPosition);
            			if (fragment instanceof IViewPagerFragment) {
            				((IViewPagerFragment) fragment).onTabFragmentResume();
            				if(mAsyncTask != null){
            					mAsyncTask.cancel(true);
            				}
            				mAsyncTask = new AsyncTask<Object, Void, Object[]>() {
            					
            					@Override
            					protected Object[] doInBackground(Object... params) {
            						try{
            							// Same 300 ms wait as in refreshCurrentPager before the
            							// fragment's background work.
            							Thread.sleep(300);
            						}catch(Exception | Error e){
            							
            						}
            						
            						return ((IViewPagerFragment)fragment).doInBackground();
            					}
            					
            					@Override
            					protected void onPostExecute(Object[] result) {
            						((IViewPagerFragment)fragment).onPostExecute(result);
            					}
            				};
            				mAsyncTask.execute();
            			} 
            		}
            	}
            	
            	// Stored for onDraw, which interpolates the indicator between this tab and the
            	// next one.
            	mCurrentScrolledPosition = position;
                mCurrentScrolledPositionOffset = positionOffset;

                // Offset is the current tab's width times the fraction, e.g. a 200 px tab at 0.25
                // gives 50 px; the tab at position must exist.
                scrollToChild(position, (int) (mTabsContainer.getChildAt(position).getWidth() * positionOffset));
                // Requests a redraw so the indicator moves with the page.
                invalidate();

                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            	// Recorded first so later onPageScrolled calls see the new state.
            	mCurrentScrollState = state;
                // When a drag or settle ends, the selected fragment is resumed and its load starts
                // at once, without the 300 ms wait.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                	if(pagerAdapter instanceof KPFragmentPagerAdapter){
                		Fragment fragment = ((KPFragmentPagerAdapter)pagerAdapter).getFragment(mCurrentSelectedPosition);
                		if (fragment instanceof IViewPagerFragment) {
                			((IViewPagerFragment) fragment).onTabFragmentResume();
                			if(mAsyncTask != null){
                				mAsyncTask.cancel(true);
                			}
                			mAsyncTask = new AsyncTask<Object, Void, Object[]>() {
                				
                				@Override
                				protected Object[] doInBackground(Object... params) {
                					
                					return ((IViewPagerFragment)fragment).doInBackground();
                				}
                				
                				@Override
                				protected void onPostExecute(Object[] result) {
                					((IViewPagerFragment)fragment).onPostExecute(result);
                				}
                			};
                			mAsyncTask.execute();
                		} 
                	}
                }
                
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Aligns the strip with the settled page at zero offset.
                    scrollToChild(mViewPager.getCurrentItem(), 0);
                }

                
                // Forwarded after this strip has finished its own handling.
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageSelected(int position) {
            	
            	// Both views are fetched before mCurrentSelectedPosition is overwritten further
            	// down, so the old tab can be unchecked.
            	View lastSelectedView = mTabsContainer.getChildAt(mCurrentSelectedPosition);
            	View targetSelectedView = mTabsContainer.getChildAt(position);
            	// A tab is either a bare CheckedTextView or, in expand mode, a RelativeLayout
            	// wrapping one; both shapes are handled.
            	if(lastSelectedView instanceof CheckedTextView){
            		((CheckedTextView) lastSelectedView).setChecked(false);
            	}
            	else if(lastSelectedView instanceof RelativeLayout){
            		for(int i = 0; i < ((RelativeLayout)lastSelectedView).getChildCount(); i++){
            			View view = ((RelativeLayout)lastSelectedView).getChildAt(i);
            			if(view instanceof CheckedTextView){
            				((CheckedTextView) view).setChecked(false);
            			}
            		}
            	}
            	if(targetSelectedView instanceof CheckedTextView){
            		((CheckedTextView) targetSelectedView).setChecked(true);
            	}
            	else if(targetSelectedView instanceof RelativeLayout){
            		for(int i = 0; i < ((RelativeLayout)targetSelectedView).getChildCount(); i++){
            			View view = ((RelativeLayout)targetSelectedView).getChildAt(i);
            			if(view instanceof CheckedTextView){
            				((CheckedTextView) view).setChecked(true);
            			}
            		}
            	}
            	// A positive width means the tabs have been laid out, so they can be animated.
            	if(targetSelectedView.getWidth() > 0){
            		// Scale 16/15: the text set to 16.875 dip and scaled by it shows at 18 dip,
            		// the size used directly when layout is not done.
            		float scaler = 1.0f + 1.0f/15;
            		if(lastSelectedView instanceof CheckedTextView){
            			((CheckedTextView)lastSelectedView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.875f);
            		}
            		// Pivot is the tab's centre, so it grows evenly around its middle over 200 ms.
            		ScaleAnimation animSelected = new ScaleAnimation(1.0f,scaler,1.0f,scaler,(float) (targetSelectedView.getWidth()/2),(float) (targetSelectedView.getHeight()/2));
            		animSelected.setDuration(200);
            		// Keeps the enlarged scale after the animation ends instead of snapping back.
            		animSelected.setFillAfter(true);
            		targetSelectedView.clearAnimation();
            		targetSelectedView.startAnimation(animSelected);
            		if(targetSelectedView instanceof CheckedTextView){
            			((CheckedTextView)targetSelectedView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.875f);
            		}
            		// The previous tab shrinks from 16/15 back to normal size with the same
            		// duration and centre pivot.
            		ScaleAnimation animNone = new ScaleAnimation(scaler,1.0f,scaler,1.0f,(float) (lastSelectedView.getWidth()/2),(float) (lastSelectedView.getHeight()/2));
            		animNone.setDuration(200);
            		animNone.setFillAfter(true);
            		lastSelectedView.clearAnimation();
            		lastSelectedView.startAnimation(animNone);                  		
            	}else{	// 尚未完成布局时直接设置字号
            		if(targetSelectedView instanceof CheckedTextView){
            			((CheckedTextView)targetSelectedView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            		}
            	}

                // Updated only after both tabs have been toggled and animated.
                mCurrentSelectedPosition = position;

                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
                
                // Notified last, after the pager listener.
                if (mOnTabSelectedListener != null){
                	mOnTabSelectedListener.onTabSelected(position);
                }
            }
        });
        // Builds the tabs for the adapter now that the pager is known.
        notifyDataSetChanged();
    }

    public void setCurrentTab(int index, boolean smoothScroll){
    	// Does nothing when index is already selected.
    	if(mCurrentSelectedPosition != index){
    		if(mTabsContainer != null){    
            	View lastSelectedView = mTabsContainer.getChildAt(mCurrentSelectedPosition);
            	View targetSelectedView = mTabsContainer.getChildAt(index);
            	// Only bare CheckedTextView tabs are toggled here; when the pager's item changes,
            	// its onPageSelected callback also runs and handles wrapped tabs.
            	if(lastSelectedView instanceof CheckedTextView){
            		((CheckedTextView) lastSelectedView).setChecked(false);
            	}
            	if(targetSelectedView instanceof CheckedTextView){
            		((CheckedTextView) targetSelectedView).setChecked(true);
            	}
    		}
    		if(mViewPager != null){
    			mViewPager.setCurrentItem(index, smoothScroll);
    		}
    		
        	// Stored after the pager call.
        	mCurrentSelectedPosition = index;
    	}
    }
    
    /**
     * 控制小圆点的显示
     * @param show
     * @param tabPosition
     */
    public void setNewPointVisiable(boolean show, int tabPosition){
    	// The dot paint is created only when a dot is first shown.
    	if(show && point_paint == null){
    		point_paint = new Paint();
    		point_paint.setAntiAlias(true);
    		point_paint.setStyle(Style.FILL);
    		point_paint.setColor(0xFFDC616F);
    	}
    	// Boxing matters here: remove below then takes an Integer, so ArrayList.remove(Object)
    	// removes the value, not the element at that index.
    	Integer position = new Integer(tabPosition);
    	if(show && !mNewPointPosition.contains(position)){
    		mNewPointPosition.add(position);
    	}
    	else if(!show && mNewPointPosition.contains(position)){
    		mNewPointPosition.remove(position);
    	}
    	// Redraws so the dot appears or disappears at once.
    	invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    /**
     * 添加标签
     */
    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch; any previous tabs and their listeners are dropped.
        mTabsContainer.removeAllViews();

        // With no pager, the tab count becomes 0, and onDraw and scrollToChild do nothing.
        if (mViewPager != null) {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null) {
            	mTabCount = adapter.getCount();
            }else{
            	throw new RuntimeException("ViewPager未设置Adapter，请设置Adapter之后再调用setViewPager方法");
            }
            // Width of the first tab; every later tab's layout weight is measured against it.
            int baseWidth = 0;
            for (int tabIndex = 0; tabIndex < mTabCount; tabIndex++) {
            	final int position = tabIndex;
            	CheckedTextView tab = new CheckedTextView(getContext());
            	// getPageTitle must return non-null for each page; the trimmed title is cut to at
            	// most 6 characters.
            	String title = adapter.getPageTitle(position).toString().trim();
            	if(title.length() > 6){
            		title = title.substring(0, 6);
            	}
            	tab.setText(title);
                tab.setFocusable(true);
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
                if (mTabTextColor != null) {
                    tab.setTextColor(mTabTextColor);
                }
                tab.setOnClickListener(new OnClickListener() {
				
                    @Override
                    public void onClick(View v) {
                        // Clicking only moves the pager; onPageSelected then updates the checked
                        // tab and animations.
                        mViewPager.setCurrentItem(position);
                    }
                });
                tab.setPadding(mTabTextPadding, 0, mTabTextPadding, 0);
                // Icons are shown above the text; with both sizes positive they are scaled to
                // them, otherwise intrinsic bounds are kept.
                if (adapter instanceof TabIconProvider) {
                	if (mTabIconWidth > 0 && mTabIconHeight > 0){
                		Drawable drawable = getResources().getDrawable(((TabIconProvider) adapter).getPageIconResId(position));
                		if (drawable != null){
                			drawable.setBounds(0, 0, mTabIconWidth, mTabIconHeight);
                		}
                		tab.setCompoundDrawables(null, drawable, null, null);
                	}
                	else{
                		tab.setCompoundDrawablesWithIntrinsicBounds(0,
                				((TabIconProvider) adapter).getPageIconResId(position), 0,0);
                	}
                    tab.setCompoundDrawablePadding(mTabIconPadding);
                }
                // The tab matching mCurrentSelectedPosition is checked when built.
                if ( position == mCurrentSelectedPosition ){
                	tab.setChecked(true);
                } else {
                	tab.setChecked(false);
                }
				
            	// In expand mode each tab is centred inside a RelativeLayout that takes a weighted
            	// share of the container width.
            	if(mShouldExpand){
            		//判断字符占用数等权重的比重,微调子标签的均分剩余的屏幕宽度
	                int chineseCount = 0;
	            	int englishCount = 0;
	            	char[] words = title.toCharArray();
	            	for(int i = 0 ;i < words.length; i++){
	            		// Casting to byte and back keeps only chars 0 to 127 unchanged, so those
	            		// count as narrow and every other char counts as wide.
	            		byte b = (byte)words[i];
						char c = (char)b;
	            		if(c != words[i]){
	            			chineseCount++;
	            		}
	            		else{
	            			englishCount++;
	            		}
	            	}
	            	// Wide chars count a full text size, narrow ones half; e.g. size 45, padding
	            	// 60, two wide and two narrow chars: 90 + 45 + 120 = 255.
	            	int width = mTabTextSize * chineseCount + mTabTextSize * englishCount/2 + mTabTextPadding * 2;
	            	float weight = 1;
	            	if(tabIndex==0){
	            		baseWidth = width;
	            	}
	            	else{
	            		// Weight is relative to the first tab, e.g. widths 255 then 300 give
	            		// weights 1 and about 1.18.
	            		weight = width/(float)baseWidth;
	            	}
	            	RelativeLayout tabView = new RelativeLayout(mContext);
	            	tabView.setLayoutParams(new LayoutParams(width,LayoutParams.MATCH_PARENT));	//按文字等权重
	            	tabView.addView(tab);
	            	RelativeLayout.LayoutParams tabLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            	tabLp.addRule(RelativeLayout.CENTER_IN_PARENT);
	            	tab.setLayoutParams(tabLp);
	            	// Zero width with a weight lets LinearLayout split the container width in
	            	// proportion to each tab's estimated text width.
	            	mTabsContainer.addView(tabView,position,new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT, weight));	
            	}
            	else{
            		// Without expansion tabs keep their natural width and the strip scrolls when
            		// they overflow.
            		mTabsContainer.addView(tab,position,DEFAULT_TAB_LP);
            	}
            }

            // Moves the pager to the selected tab without animation.
            mViewPager.setCurrentItem(mCurrentSelectedPosition, false);
            
            //After setting data, rebuild index
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// One-shot listener: removed on its first call so later layouts do not
					// rescroll the strip.
					getViewTreeObserver().removeGlobalOnLayoutListener(this);

	                // Runs after layout, when tab positions are known, so the strip can scroll to
	                // the pager's current page.
	                mCurrentScrolledPosition = mViewPager.getCurrentItem();
	                scrollToChild(mCurrentScrolledPosition, 0);
				}
            	
            });
            
            // A single observer is registered per adapter, and it calls this method again when
            // the adapter changes.
            if (mObservedAdapter != adapter) {
            	// The observer leaves the previous adapter before joining the new one, so only one
            	// adapter triggers rebuilds.
            	if (mObservedAdapter != null) {
            		mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
            	}
            	adapter.registerDataSetObserver(mDataSetObserver);
            	mObservedAdapter = adapter;
            }
		} else {
			mTabCount = 0;
		}
    }

    /**
     * Target is the tab's left edge plus offset, minus mScrollOffset except for the first tab at
     * rest; the strip scrolls only when that target lies behind the current scroll for an earlier
     * tab or before it for the selected or a later tab.
     */
    private void scrollToChild(int position, int offset) {
        // With no tabs getChildAt would return null, so nothing is done.
        if (mTabCount == 0) {
            return;
        }
        int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
        	newScrollX -= mScrollOffset;
        }
        if (position < mCurrentSelectedPosition && newScrollX > getScrollX()){
        	scrollTo(newScrollX, 0);
        } else if (position >= mCurrentSelectedPosition && newScrollX < getScrollX()) {
        	scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn in the layout editor or before tabs exist.
        if (isInEditMode() || mTabCount == 0) {
            return;
        }

        final int height = getHeight();

        float indicatorLineLeft = 0.0f;
        float indicatorLineRight = 0.0f;
        
         //draw indicator line
        if(mIndicatorHeight > 0){
        	// The indicator colour is read from the resource on every draw.
        	paint_rect.setColor(getResources().getColor(R.color.text_color_blue));
    		View currentTab = mTabsContainer.getChildAt(mCurrentScrolledPosition);
	        indicatorLineLeft = currentTab.getLeft();
	        indicatorLineRight = currentTab.getRight();
	        // Mid-swipe, each edge is blended toward the next tab; e.g. edges 0 to 200, next tab
	        // 200 to 400, fraction 0.5 give 100 to 300.
	        if(mCurrentScrolledPositionOffset > 0f && mCurrentScrolledPosition < mTabCount - 1){
	        	View nextTab = mTabsContainer.getChildAt(mCurrentScrolledPosition + 1);
	            final float nextTabLeft = nextTab.getLeft();
	            final float nextTabRight = nextTab.getRight();
	            indicatorLineLeft = (mCurrentScrolledPositionOffset * nextTabLeft +
	            		(1f - mCurrentScrolledPositionOffset) * indicatorLineLeft);
	            indicatorLineRight = (mCurrentScrolledPositionOffset * nextTabRight +
	            		(1f - mCurrentScrolledPositionOffset) * indicatorLineRight);
	        }
	        float p = (indicatorLineRight - indicatorLineLeft) * 0.0f;
	        indicatorLineLeft += p;
	        indicatorLineRight -= p;
	        // Inset 80 pixels on each side; edges 100 to 300 become a bar from 180 to 220 at the
	        // bottom of the strip.
	        canvas.drawRect(indicatorLineLeft + 80, height - mIndicatorHeight, indicatorLineRight - 80, height, paint_rect);
        }

        //draw underline
        if(mUnderlineHeight > 0){
	        paint_rect.setColor(getResources().getColor(R.color.text_color_blue));
	        // Spans the full container width, which may exceed the visible width when tabs
	        // overflow.
	        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, paint_rect);
        }

        //draw divider
        if(mDividerWidth > 0){
	        mDividerPaint.setColor(mDividerColor);
	        // Draws one line at the right edge of each tab except the last, so n tabs get n - 1
	        // dividers.
	        for (int i = 0; i < mTabCount - 1; i++) {
	            View tab = mTabsContainer.getChildAt(i);
	            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
	        }
		}
        // Dots are drawn last so they sit on top of the indicator and dividers.
        drawNewPoint(canvas);
        
		// On the first draw after layout with a later tab selected and the strip still at 0, it
		// scrolls once so that tab sits mScrollOffset from the left.
		if (isFirstShow && getScrollX() == 0 && mCurrentSelectedPosition > 0) {
			isFirstShow = false;
			scrollToChild(mCurrentSelectedPosition, 0);
			int newScrollX = mTabsContainer.getChildAt(mCurrentSelectedPosition)
					.getLeft();
			newScrollX -= mScrollOffset;
			scrollTo(newScrollX, 0);
		}

    }
    
    /**
     * 画出鬼点
     * @param canvas
     */
    private void drawNewPoint(Canvas canvas){
        // Dot radius is 3 dp in pixels; positions outside the current tab range are skipped.
        if(mNewPointPosition != null && mNewPointPosition.size() > 0){
    		final int RADIUS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,
	                getResources().getDisplayMetrics());
        	Iterator<Integer> intergers = mNewPointPosition.iterator();
			while ( intergers.hasNext()) {
				int position = intergers.next();
				if(position < 0 || position >= mTabCount){
					continue;
				}
				View view = mTabsContainer.getChildAt(position);
				int offsetX = 0;
				int offsetY = 0;
				// For a wrapped tab the wrapper's position is added, and the text view inside it
				// is measured instead.
				if(view instanceof RelativeLayout && ((RelativeLayout) view).getChildCount() > 0){
					offsetX = view.getLeft();
					offsetY = view.getTop();
					view = ((RelativeLayout) view).getChildAt(0);
				}
				if(view != null && view instanceof TextView && point_paint != null){
					// This is the strip's own pixel text size from getTextSize below, not the tab
					// view's size.
					float textSize = getTextSize();
					int textCount = ((TextView) view).getText().length();
					// Index 1 of getCompoundDrawables is the top drawable, where TabIconProvider
					// icons are placed.
					Drawable drawableUp = ((TextView) view).getCompoundDrawables()[1];
					int drawableWidth = 0;
					int drawableHeight = 0;
					int drawablePadding = ((TextView) view).getCompoundDrawablePadding();
					if(drawableUp != null){
						drawableWidth = drawableUp.getBounds().width();
						drawableHeight = drawableUp.getBounds().height(); 
					}
					int dX = 0;
					int dY = 0;
					// With an icon the dot goes beside the icon's right edge, above the icon,
					// padding and text block; without one, beside the text.
					if(drawableWidth > 0 && drawableHeight > 0){
						dX = view.getWidth()/2 + drawableWidth/2;
						dY = (int) (view.getHeight()/2 - (drawablePadding + textSize + drawableHeight)/2.0f - RADIUS);
					}
					else{
						// Text width is estimated as chars times size; e.g. view width 100, two
						// chars at size 40 give dX = 50 + 40 = 90.
						dX = (int) (view.getWidth()/2 + textCount * textSize/2.0f);
						dY = (int) (view.getHeight()/2 - textSize/2.0f - RADIUS);
					}
					// Adding RADIUS to dX and dY puts the circle's left and top edges at that
					// computed point.
					canvas.drawCircle(offsetX + view.getLeft() + dX + RADIUS, offsetY + view.getTop() + dY + RADIUS, RADIUS, point_paint);
				}
			}
        }
    }
    
    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener){
    	mOnTabSelectedListener = onTabSelectedListener;
    }

    /**
     * indicator 属性
     */
    public void setIndicatorColor(int indicatorColor) {
        // Stored and a redraw requested.
        this.mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.mIndicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.mIndicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.mIndicatorHeight = indicatorLineHeightPx;
        invalidate();
    }
    
    /**
     * Converts the value in the given TypedValue unit to pixels, falling back to system resources
     * when there is no context; e.g. 1.5 dp at density 1.5 gives 2.25, truncated to 2.
     */
    public void setIndicatorHeight(int unit,float indicatorLineHeight){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        indicatorLineHeight = TypedValue.applyDimension(unit,indicatorLineHeight,
        		r.getDisplayMetrics());
        setIndicatorHeight((int)indicatorLineHeight);
    }

    public int getIndicatorHeight() {
        return mIndicatorHeight;
    }

    /**
     * underlie 属性
     */
    public void setUnderlineColor(int underlineColor) {
        this.mUnderlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.mUnderlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return mUnderlineColor;
    }

    /**
     * divider
     *
     */
    public void setDividerColor(int dividerColor) {
        this.mDividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.mDividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return mDividerColor;
    }

    /**
     * Pixel height of the full-width bar drawn along the bottom of the strip; zero or less skips
     * it.
     */
    public void setUnderlineHeight(int underlineHeightPx) {
        this.mUnderlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int unit,float underlineHight){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        underlineHight = TypedValue.applyDimension(unit,underlineHight,
        		r.getDisplayMetrics());
        setUnderlineHeight((int)underlineHight);
    }
    public int getUnderlineHeight() {
        return mUnderlineHeight;
    }

    /**
     * Pixel gap kept above and below each divider line.
     */
    public void setDividerPadding(int dividerPaddingPx) {
        this.mDividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setDividerPadding(int unit,float dividerPadding){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        dividerPadding = TypedValue.applyDimension(unit,dividerPadding,
        		r.getDisplayMetrics());
        this.setDividerPadding((int)dividerPadding);
    }
    public int getDividerPadding() {
        return mDividerPadding;
    }

    /**
     * Dividers are drawn only while this is positive.
     */
    public void setDividerWidth(int dividerWidthPx) {
        this.mDividerWidth = dividerWidthPx;
        invalidate();
    }

    public void setDividerWidth(int unit,float dividerWidth){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        dividerWidth = TypedValue.applyDimension(unit,dividerWidth,
        		r.getDisplayMetrics());
        this.setDividerWidth((int)dividerWidth);
    }
    public int getDividerWidth() {
        return mDividerWidth;
    }

    /**
     * Takes effect the next time scrollToChild runs.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.mScrollOffset = scrollOffsetPx;
        invalidate();
    }

    public void setScrollOffset(int unit,float scrollOffsetDp){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        scrollOffsetDp = TypedValue.applyDimension(unit,scrollOffsetDp,
        		r.getDisplayMetrics());
        this.setScrollOffset((int)scrollOffsetDp);
    }
    public int getScrollOffset() {
        return mScrollOffset;
    }

    /**
     * Updates stored sizes and rescales top drawables of tabs that are direct TextView children;
     * wrapped tabs are not changed here.
     */
    public void setTabIconSize(int width, int height) {
        this.mTabIconWidth = width;
        this.mTabIconHeight = height;

        for (int i = 0; i < mTabCount; i++) {
        	View v = mTabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                Drawable drawable = tab.getCompoundDrawables()[1];
                if (drawable != null){
                	drawable.setBounds(0, 0, width, height);
                }
            }
        }

        invalidate();
    }
    public void setTabIconSize(int unit,float width,float height){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        width = TypedValue.applyDimension(unit,width,
        		r.getDisplayMetrics());
        height = TypedValue.applyDimension(unit,height,
        		r.getDisplayMetrics());
        setTabIconSize((int)width,(int)height);
    }
    
    public int getTabIconWidth() {
        return mTabIconWidth;
    }

    public int getTabIconHeight() {
        return mTabIconHeight;
    }

    /**
     * Applies to direct TextView tabs; the stored value is used when tabs are next built.
     */
    public void setTabIconPadding(int padding) {
        this.mTabIconPadding = padding;

        for (int i = 0; i < mTabCount; i++) {
        	View v = mTabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setCompoundDrawablePadding(padding);
            }
        }

        invalidate();
    }
    public void setTabIconPadding(int unit,float padding){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        padding = TypedValue.applyDimension(unit,padding,
        		r.getDisplayMetrics());
    	setTabIconPadding((int)padding);
    }

    public int getTabIconPadding() {
        return mTabIconPadding;
    }

    /**
     * The wrapping and weighting choice is made in notifyDataSetChanged, so existing tabs keep
     * their current structure.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.mShouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return mShouldExpand;
    }

    /**
     * Stored in pixels; existing direct TextView tabs are resized, and later rebuilds use the new
     * value.
     */
    public void setTextSize(int textSizePx) {
        this.mTabTextSize = textSizePx;

        for (int i = 0; i < mTabCount; i++) {
        	View v = mTabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
            }
        }
    }
    public void setTextSize(int unit,float size){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        size = TypedValue.applyDimension(unit,size,
        		r.getDisplayMetrics());
        this.setTextSize((int)size);
    }

    public int getTextSize() {
        return mTabTextSize;
    }

    /**
     * Stored and applied to direct TextView tabs; rebuilds reuse it for every new tab.
     */
    public void setTextColorResource(int resId) {
        this.mTabTextColor = getResources().getColorStateList(resId);

        for (int i = 0; i < mTabCount; i++) {
        	View v = mTabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextColor(mTabTextColor);
            }
        }
    }

    /**
     * Applies to each direct child, which is the RelativeLayout wrapper rather than the text view
     * when tabs are expanded.
     */
    public void setTabPaddingLeftRight(int padding) {
    	this.mTabTextPadding = padding;
    	for (int i = 0; i < mTabCount; i++) {
            View v = mTabsContainer.getChildAt(i);
            if (v != null) {
                v.setPadding(mTabTextPadding, 0, mTabTextPadding, 0);
            }
        }
    }
    public void setTabPaddingLeftRight(int unit,float padding){
    	Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        padding = TypedValue.applyDimension(unit,padding,
        		r.getDisplayMetrics());
    	setTabPaddingLeftRight((int)padding);
    }

    public int getTabPaddingLeftRight() {
        return mTabTextPadding;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
		// Expects the SavedState produced by onSaveInstanceState; only the scrolled position is
		// restored.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		mCurrentScrolledPosition = savedState.currentPosition;
		requestLayout();
    }

    @Override
	public Parcelable onSaveInstanceState() {
		// Saves the indicator's page index alongside the scroll view's own state.
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = mCurrentScrolledPosition;
		return savedState;
    }

    /**
     * Parcel layout: superclass state first, then currentPosition as one int; the Parcel
     * constructor reads in the same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * Required for Parcelable; rebuilds SavedState from a parcel and sizes arrays for the
         * framework.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
