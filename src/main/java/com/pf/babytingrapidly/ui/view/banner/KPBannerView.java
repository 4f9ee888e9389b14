/*
 * Builds a banner carousel that stacks a KPPagerView with a KPBannerPointView of dots along the
 * bottom. setBaseAdapter releases the old adapter, installs the new one, sizes the dots and, for
 * more than one item, starts auto scrolling; a data set observer repeats this sizing when the
 * adapter changes. Auto scrolling queues a SCROLL_MESSAGE on the shared main thread handler with a
 * 5000 ms delay, a user drag cancels it and returning to idle queues it again. Item clicks are
 * turned into positions in the original data and reported under reportTag before reaching the
 * caller's listener.
 */
package com.pf.babytingrapidly.ui.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADHolder;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.BaseBannerAdapter;
import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.database.entity.BannerDiscover;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.view.CustomHWRateLayout;
import com.pf.babytingrapidly.ui.view.KPPagerView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.KPLog;

/**
 * 公用的Banner
 * */
public class KPBannerView extends CustomHWRateLayout implements KPRefreshListView.PullInterceptListener {
	
	/**
	 * Ready-made values for setReportTag; reportWsd passes the tag on with each click report.
	 */
	public static final String REPORT_TAG_HOME = "首页banner";
	public static final String REPORT_TAG_DISCOVER = "课程banner";
	
	public KPPagerView mPagerView;
	private KPBannerPointView mBannerPointView;

	/**
	 * The what code for auto scroll messages; stopAutoScroll removes every message with it from
	 * the shared handler, whichever banner queued it.
	 */
	private final int SCROLL_MESSAGE = 99999;
	private final int AUTO_SCROLL_TIME_INTERVAL = 5000;
	private String reportTag;
	/**
	 * 记录是否正在拖动Banner
	 * **/
	private boolean mIsDragging = false;

	public KPBannerView(Context context) {
		super(context);
		initBannerView(context);
	}

	public KPBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBannerView(context);
	}

	public KPBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBannerView(context);
	}

	private void initBannerView(Context context) {
		hwRate = 0.4751838f;
		mPagerView = new KPPagerView(context);
		FrameLayout.LayoutParams pagerViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(mPagerView, pagerViewLayoutParams);
		mPagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int adapterPosition=0;
				if (mPagerView.getBaseAdapter().getCount() > 0) {
					// Pager positions can run past the item count, so the modulo maps them to a
					// dot; for example position 7 with 3 items selects dot 1. With no items it
					// stays at 0 to avoid dividing by zero.
					adapterPosition = position % mPagerView.getBaseAdapter().getCount();
				}
				mBannerPointView.setCurrentSelectPoint(adapterPosition);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Dragging cancels the pending auto scroll and idle restarts it, so the 5000 ms
				// wait counts from when the page settles after the user lets go.
				switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					mIsDragging = true;
					stopAutoScroll();
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					mIsDragging = false;
					break;
				case ViewPager.SCROLL_STATE_IDLE:
					mIsDragging = false;
					startAutoScroll();
					break;
				default:
					mIsDragging = false;
					break;
				}
			}
		});

		mBannerPointView = new KPBannerPointView(context);
		FrameLayout.LayoutParams pagerViewPointLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		pagerViewPointLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		// This margin is in pixels, not dp.
		pagerViewPointLayoutParams.bottomMargin =5;
		mBannerPointView.setPointImage(R.drawable.page_indicator_focused_green, R.drawable.page_indicator_focused);
		addView(mBannerPointView,pagerViewPointLayoutParams);
	}

	public boolean isDragging() {
		return mIsDragging;
	}

	/**
	 * 1、初始化KPPagerView
	 * 2、初始化KPPagerView的小圆点
	 * ***/
	public void setBaseAdapter(BaseAdapter adapter) {
		// Runs first so the pending scroll, the old dots and the old adapter are cleared before
		// the new adapter is installed.
		releaseBanner();

		mPagerView.setBaseAdapter(adapter);
		int count = adapter.getCount();
		mBannerPointView.setPointCount(count);
		mBannerPointView.setCurrentSelectPoint(0);
		// Clears any pending scroll; only a banner with two or more items restarts it below.
		stopAutoScroll();
		//适配器控件可见性设置
		if (count > 1){
			mBannerPointView.setVisibility(View.VISIBLE);
			startAutoScroll();
		}else {
			mBannerPointView.setVisibility(View.GONE);
		}
        // Each change resets the dots to 0 and the scroll timer, hides the pager when the adapter
        // is empty and shows the dots only for two or more items.
        adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {

				stopAutoScroll();

                final int count = mPagerView.getBaseAdapter().getCount();
                if(count>0){
					mPagerView.setVisibility(View.VISIBLE);
				}else{
					mPagerView.setVisibility(View.GONE);
				}

                int selectPoint=0;

                //适配器控件可见性设置
                mBannerPointView.setPointCount(count);
                mBannerPointView.setCurrentSelectPoint(selectPoint);
                if (count > 1){
                    startAutoScroll();
                    mBannerPointView.setVisibility(View.VISIBLE);
                }else {
                    mBannerPointView.setVisibility(View.GONE);
                }
            }
		});
	}
	
	/**
	 * 取出适配器
	 * **/
	public BaseAdapter getBaseAdapter() {
		return mPagerView.getBaseAdapter();
	}

	public void setOnItemClickListener(final KPPagerView.OnItemClickListener listener) {
		mPagerView.setOnItemClickListener(new KPPagerView.OnItemClickListener() {
			@Override
			public void onItemClick(KPPagerView parent, View view, int position) {
				// Clicks are dropped when no listener or adapter is set.
				if (listener != null && mPagerView.getBaseAdapter() != null) {
					BaseAdapter adapter = mPagerView.getBaseAdapter();
					if (adapter instanceof AbsListViewAdapter) {
						BaseBannerAdapter baseBannerAdapter = (BaseBannerAdapter) adapter;
						Object item = baseBannerAdapter.getItem(position);
						// Ad items are logged and never forwarded to the listener or reported.
						if (item instanceof ADHolder) {
							KPLog.d(ADManager.TAG, "点击了广告:" + position);
							return;
						}
						// Converts the pager position to the item's index in the original data; a
						// negative result drops the click, and only Banner or BannerDiscover items
						// are reported before the listener gets the new index.
						int newPosition = baseBannerAdapter.getOriginDataPosition(item);
						if (newPosition >= 0) {
							if (item instanceof Banner) {
								Banner banner = (Banner) item;
								reportWsd(banner.bannerId, newPosition);
							} else if (item instanceof BannerDiscover) {
								BannerDiscover banner = (BannerDiscover) item;
								reportWsd(banner.bannerId, newPosition);
							}
							listener.onItemClick(parent, view, newPosition);
						}
					}else {
						// Other adapters pass the pager position through unchanged.
						listener.onItemClick(parent, view, position);
					}
				}
			}
		});
	}
	
	public void setOffscreenPageLimit(int limit){
		mPagerView.setOffscreenPageLimit(limit);
	}
	
	public void setPageMargin(int margin){
		mPagerView.setPageMargin(margin);
	}
	
	public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer){
		mPagerView.setPageTransformer(reverseDrawingOrder, transformer);
	}

	@Override
	public boolean isPullIntercept() {
		return false;
	}

	public void releaseBanner(){
		stopAutoScroll();
		if(null != mBannerPointView) {
			mBannerPointView.removeAllViews();
		}

		if(null != mPagerView && null != mPagerView.getBaseAdapter()) {
			BaseAdapter adapter = mPagerView.getBaseAdapter();
			// Only AbsListViewAdapter instances get destroy called; other adapters are left as
			// they are.
			if (adapter instanceof AbsListViewAdapter) {
				((AbsListViewAdapter) adapter).destroy();
			}
		}
	}
	
	public void stopAutoScroll() {
		ThreadManager.getMainThreadHandler().removeMessages(SCROLL_MESSAGE);
	}

	public void startAutoScroll() {
		stopAutoScroll();
		// The queued Runnable, when run, advances one page with animation and queues the next
		// step, stopping once the adapter holds one item or fewer.
		Message iMessage = ThreadManager.getMainThreadHandler().obtainMessage(SCROLL_MESSAGE, new Runnable() {
			@Override
			public void run() {
				int count = getBaseAdapter().getCount();
				if (count > 1) {
					int newPosition = mPagerView.getCurrentItem() + 1;
					mPagerView.setCurrentItem(newPosition, true);
					startAutoScroll();
				}
			}
		});
		ThreadManager.getMainThreadHandler().sendMessageDelayed(iMessage, AUTO_SCROLL_TIME_INTERVAL);
	}

	public String getReportTag() {
		return reportTag;
	}

	public void setReportTag(String reportTag) {
		this.reportTag = reportTag;
	}

	private void reportWsd(long bannerId, int index) {
		// Without a tag nothing is reported and only an error is logged, so callers must set
		// reportTag before clicks happen.
		if (TextUtils.isEmpty(reportTag)) {
			KPLog.e("必须要设置reportTag!");
		} else {
			WSDReport.onModuleClick(ReportModule.BANNER_SPLASH, reportTag, bannerId,index);
		}
	}
}
