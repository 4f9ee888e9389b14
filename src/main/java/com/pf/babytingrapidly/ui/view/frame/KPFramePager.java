/*
 * Hosts a row of swipeable frames under an optional stack of header views. The tab strip exists in
 * two copies: one inside the header stack, and one floating at the top that appears once the
 * header has scrolled far enough. addFrame builds each frame's view at once, but onCreate runs
 * lazily, from the pager adapter or when paging settles. onDestory runs when the pager drops a
 * non-persistent frame. The selected frame reports its scroll back through onHeaderScroll, which
 * scrolls the headers and switches tab mode, and onMeasure hands every frame the header and tab
 * heights so it can pad its content to start below them.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pf.babytingrapidly.ui.view.BTTabLayout;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;

public class KPFramePager extends FrameLayout implements ViewPager.OnPageChangeListener, KPFrame.OnHeaderScroollListener {
    private static final String TAG = "marvin.test";

    /**
     * Only values of 0 or more are ever stored, so addHeader's tab-relative placement always
     * applies.
     */
    private int mTabIndexInHeaders = 1; // 0:The first position,1:The second position.......
    /**
     * Top inset in pixels for the float tab; onHeaderScroll subtracts it, so the float tab appears
     * when the header tab reaches this inset rather than the top edge.
     */
    private int mHeaderStartOffset = 0;

    /**
     * Created by the first addHeader only. While it is null, frames get a header height of 0 and
     * the pager is pushed below the float tab instead.
     */
    private LinearLayout mHeadersContainer;

    /**
     * Tab strip inside the header stack; it is only attached once a header exists.
     */
    private BTTabLayout mHeaderTabLayout;
    /**
     * Tab strip pinned to the top and drawn above the pager and headers; every selection, count,
     * text and point change is applied to both strips.
     */
    private BTTabLayout mFloatTabLayout;

    private ViewPager mViewPager;
    /**
     * Frames in tab order; each frame's index field equals its position here, and the adapter's
     * page count is this list's size.
     */
    private ArrayList<KPFrame> mItems = new ArrayList<>();

    /**
     * Kept so onMeasure can change the pager's top margin in place before the frame layout
     * measures it.
     */
    private LayoutParams mViewPagerParams;
    private Listener mListener;

    public interface Listener {
        void onFrameChanged(int index, KPFrame item);
        void onHeaderScroll(int offset);
        void onTabModeChanged(boolean isFloatMode);
    }

    public KPFramePager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public KPFramePager(Context context) {
        super(context);

        init();
    }

    /**
     * Child order matters: the pager is added first and the float tab last, so the float tab draws
     * above everything, and the header stack is later slotted in at index 1 between them. An
     * offscreen limit of 4 keeps up to four pages on each side attached.
     */
    private void init() {
        mViewPager = new ViewPager(getContext());
        mViewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        mViewPagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPagerParams.gravity = Gravity.BOTTOM;
        addView(mViewPager, mViewPagerParams);

        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);

        mHeaderTabLayout = new BTTabLayout(getContext());

        mFloatTabLayout = new BTTabLayout(getContext());
        addView(mFloatTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFloatTabLayout.setOnTabSelectedChangeListener(mOnTabSelectedChangeListener);
        mFloatTabLayout.setPadding(0, mHeaderStartOffset, 0, 0);
        mFloatTabLayout.setVisibility(VISIBLE);
    }

    /**
     * Once a header exists, the pager fills the whole view and frames pad themselves instead. The
     * tab now lives in the header stack, so the float copy stays hidden until onHeaderScroll shows
     * it.
     */
    private void initHeaderIfNeed() {
        if (mHeadersContainer != null) {
            return;
        }

        mViewPagerParams.topMargin = 0;

        mHeadersContainer = new LinearLayout(getContext());
        mHeadersContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mHeadersContainer, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeadersContainer.addView(mHeaderTabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderTabLayout.setOnTabSelectedChangeListener(mOnTabSelectedChangeListener);

        mFloatTabLayout.setVisibility(INVISIBLE);
    }

    /**
     * 设置tab下划线颜色
     * @param color
     */
    public void setSelectedLineColor(int color) {
        mFloatTabLayout.setSelectedLineColor(color);
        mHeaderTabLayout.setSelectedLineColor(color);
    }

    /**
     * 设置tab的字体颜色
     * @param color
     */
    public void setSelectedTabTextColor(final int color) {
        mFloatTabLayout.setSelectedTabTextColor(color);
        mHeaderTabLayout.setSelectedTabTextColor(color);
    }

    /**
     * The tab-relative rule reduces to this: append when the container already holds more children
     * than mTabIndexInHeaders, otherwise insert just before the last child. With the default of 1,
     * the container first holds only the tab (count 1), so the first header goes before it at 0.
     * The next header (count 2) is appended, leaving the tab at index 1.
     */
    public void addHeader(View header) {
        if (header == null) {
            return;
        }
        initHeaderIfNeed();
        int count = mHeadersContainer.getChildCount();
        int lastItemIndex = count - 1;
        int target =  0;
        if (mTabIndexInHeaders > -1) {
            target =  lastItemIndex - 1 >= mTabIndexInHeaders - 1 ? count : lastItemIndex;
        }
        mHeadersContainer.addView(header, target);
        mLatstWidthMeasureSpec = -1; // heights are measured again on the next pass
    }

    /**
     * Negative indexes are ignored. If headers exist, the tab moves now, and an index past the
     * other headers sends it to the end: [A, tab, B] with 5 becomes [A, B, tab], and with 0
     * becomes [tab, A, B]. The stored index also steers later addHeader calls.
     */
    public void setTabIndexInHeaders(int index) {
        if (index < 0) {
            return;
        }
        if (mHeadersContainer != null) {
            int lastItemIndex = mHeadersContainer.getChildCount() -1;
            int tabHeaderIndex = mHeadersContainer.indexOfChild(mHeaderTabLayout);
            if (index > lastItemIndex - 1) {
                if (tabHeaderIndex != lastItemIndex) {
                    mHeadersContainer.removeViewAt(tabHeaderIndex);
                    mHeadersContainer.addView(mHeaderTabLayout);
                }
            } else if (tabHeaderIndex != index){
                mHeadersContainer.removeViewAt(tabHeaderIndex);
                mHeadersContainer.addView(mHeaderTabLayout, index);
            }
        }

        mTabIndexInHeaders = index;
    }

    public void setCurrentFrame(int i) {
        if (i < 0 || i >= mItems.size()) {
            return;
        }
        // Every frame is notified first, so unselected frames line up with the current header
        // scroll before the pager switches to them.
        onPageScrollStart();
        mViewPager.setCurrentItem(i);
        setTabSelected(i);
    }

    private void setTabSelected(final int i) {
        mHeaderTabLayout.setTabSelected(i);
        mFloatTabLayout.setTabSelected(i);
    }

    /**
     * Both tab strips share this listener, so a tap on either one switches the frame through
     * setCurrentFrame.
     */
    private BTTabLayout.OnTabSelectedChangeListener mOnTabSelectedChangeListener = new BTTabLayout.OnTabSelectedChangeListener() {
        @Override
        public void onTabSelectedChanged(int targetPos) {
            setCurrentFrame(targetPos);
        }
    };

    public void setListener(Listener l) {
        mListener = l;
    }

    public void setNewPointVisiable(boolean visibale, int pos){
        if (pos < 0 || pos >= mItems.size()) {
            return;
        }
        mHeaderTabLayout.setNewPointVisiable(visibale, pos);
        mFloatTabLayout.setNewPointVisiable(visibale, pos);
    }

    /**
     * Only the float tab's top padding uses the offset; the header copy keeps its own padding.
     */
    public void setHeaderStartOffset(int px) {
        mHeaderStartOffset = px;
        mFloatTabLayout.setPadding(0, px, 0, 0);
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the frames themselves, matched by the content view built in addFrame.
            return view == ((KPFrame) object).mContentView;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            log("#instantiateItem:" + position);
            KPFrame frame = mItems.get(position);
            // Nearby pages are attached with their view but stay uncreated unless the frame asks
            // to preload. A page that becomes current later is created when paging goes idle.
            if (frame.shouldPreload || mViewPager.getCurrentItem() == position) {
                createFrameIfNeed(frame);
            }
            container.addView(frame.mContentView);
            return frame;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            log("*destroyItem:" + position);
            KPFrame frame = (KPFrame) object;
            // Persistent frames keep their created state while off screen; only destory tears them
            // down.
            if (!frame.persistent) {
                destoryFrameIfNeed(frame);
            }
            container.removeView(frame.mContentView);
        }
    };

    public void addFrame(KPFrame frame, String tabName) {
        addFrame(frame, tabName, false);
    }

    /**
     * The content view is built at once with the pager as parent, so the adapter can attach it,
     * while onCreate waits unless the frame is persistent. Adding the first frame creates it and
     * calls onPageSelected(0) directly, because no page change has occurred yet, so frame 0 gets
     * marked selected and the listener hears of it.
     */
    public void addFrame(KPFrame frame, String tabName, boolean persistent) {
        if (frame == null) {
            return;
        }
        frame.mContentView = frame.onCreateView(mViewPager);
        // The pager passes itself both as the frame's host and as its header scroll listener.
        frame.init(this, this);
        if (persistent) {
            createFrameIfNeed(frame);
            frame.persistent = true;
        }
        frame.index = mItems.size();
        frame.tabName = tabName;

        mItems.add(frame);
        mLatstWidthMeasureSpec = -1; // heights are measured again on the next pass
        updateTabConfig();
        mPagerAdapter.notifyDataSetChanged();
        if (mItems.size() == 1) {
            // first item , create it
            createFrameIfNeed(frame);
            onPageSelected(0);
        }
    }

    /**
     * There is no bounds check, so an out-of-range i throws from ArrayList.get. Texts go through
     * the NoReChoice setters, unlike updateTabConfig.
     */
    public void changeTabName(int i, String name) {
        KPFrame frame = mItems.get(i);
        frame.tabName = name;

        updateTabConfigNoReChoice();
    }

    public KPFrame getCurrentFrame() {
        int index = mViewPager.getCurrentItem();
        // Null when the pager's current index is outside the list, for instance once destory has
        // cleared it.
        return index >= mItems.size() || index < 0 ? null : mItems.get(index);
    }

    /**
     * The cast is unchecked, so asking for the wrong subtype fails with a ClassCastException where
     * the result is assigned; out-of-range indexes give null.
     */
    public <T extends KPFrame> T getFrame(int index){
        T frame = null;
        if (index >= 0 && index < mItems.size()) {
            frame  = (T) mItems.get(index);
        }
        return frame;
    }

    public int getFrameCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Sets the tab count before the texts, so both strips get one tab per frame, labelled in list
     * order.
     */
    private void updateTabConfig() {
        mHeaderTabLayout.setTabCount(mItems.size());
        mFloatTabLayout.setTabCount(mItems.size());
        String[] tabTexts = new String[mItems.size()];
        int length = tabTexts.length;
        for(int i =0;i<length;i++) {
            tabTexts[i] = mItems.get(i).tabName;
        }

        mHeaderTabLayout.setTabTexts(tabTexts);
        mFloatTabLayout.setTabTexts(tabTexts);
    }

    private void updateTabConfigNoReChoice() {
        mHeaderTabLayout.setTabCount(mItems.size());
        mFloatTabLayout.setTabCount(mItems.size());
        String[] tabTexts = new String[mItems.size()];
        int length = tabTexts.length;
        for(int i =0;i<length;i++) {
            tabTexts[i] = mItems.get(i).tabName;
        }

        mHeaderTabLayout.setTabTextsNoReChoice(tabTexts);
        mFloatTabLayout.setTabTextsNoReChoice(tabTexts);
    }

    /**
     * Tears down every created frame, persistent ones included, then empties the list and tells
     * the adapter there are no pages.
     */
    public void destory() {
        for (KPFrame frame : mItems) {
            destoryFrameIfNeed(frame);
        }
        mItems.clear();
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * The isCreated flag lets many paths call these helpers, while onCreate and onDestory each run
     * only once per create/destroy cycle.
     */
    private void createFrameIfNeed(KPFrame frame) {
        if (!frame.isCreated) {
            frame.onCreate();
            frame.isCreated = true;
        }
    }

    private void destoryFrameIfNeed(KPFrame frame) {
        if (frame.isCreated) {
            frame.onDestory();
            frame.isCreated = false;
        }
    }

    private void onPageScrollStart() {
        for (KPFrame frame : mItems) {
            frame.onScrollStart();
        }
    }

    private void onPageScrollStopped() {
        for (KPFrame frame : mItems) {
            frame.onScrollStopped();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        KPLog.i("onPageScrollStateChanged, state:" + state + " index:" + mViewPager.getCurrentItem());
        if (ViewPager.SCROLL_STATE_DRAGGING == state)  {
            onPageScrollStart();
        } else if (ViewPager.SCROLL_STATE_IDLE == state) {
            KPFrame frame = getCurrentFrame();
            if (frame != null) {
                createFrameIfNeed(frame);
            }
            onPageScrollStopped();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        log("onPageSelected:" + position);
        int i=0;
        int size = mItems.size();
        for (; i < size; i++) {
            KPFrame frame = mItems.get(i);
            frame.setSelected(i == position);
        }
        mHeaderTabLayout.setTabSelected(position, true);
        mFloatTabLayout.setTabSelected(position, mFloatTabLayout.getVisibility() == VISIBLE);
        if (mListener != null) {
            KPFrame frame = getCurrentFrame();
            if (frame != null) {
                mListener.onFrameChanged(position, frame);
            }
        }
    }

    @Override
    public void onHeaderScroll(int y) {
        if (mHeadersContainer == null) {
            return;
        }
        mHeadersContainer.scrollTo(0, y);
        boolean isFloatMode = mFloatTabLayout.getVisibility() == VISIBLE;
        log("top:" + mHeaderTabLayout.getTop());
        if (mHeaderTabLayout.getHeight() > 0
                && mHeaderTabLayout.getTop() - mHeaderStartOffset <= y) {
            if (!isFloatMode) {
                mFloatTabLayout.setVisibility(VISIBLE);
                if (mListener != null) {
                    mListener.onTabModeChanged(true);
                }
            }
        } else if (isFloatMode) {
            mFloatTabLayout.setVisibility(INVISIBLE);
            if (mListener != null) {
                mListener.onTabModeChanged(false);
            }
        }

        if (mListener != null) {
            mListener.onHeaderScroll(y);
        }
    }

    /**
     * True while any part of the header stack is still on screen, meaning it is scrolled by less
     * than its own height.
     */
    boolean isHeaderShow() {
        return mHeadersContainer == null ? false : mHeadersContainer.getScrollY() < mHeadersContainer.getHeight();
    }

    int getHeaderScrollY() {
        return mHeadersContainer == null ? 0 : mHeadersContainer.getScrollY();
    }

    private int mLatstWidthMeasureSpec;
    private int mLastheightMeasureSpec;

    /**
     * Header and tab heights are only measured again when the parent's measure specs change or a
     * header or frame has been added (which sets the width spec to -1, never a real spec), which
     * keeps frames from getting onHeaderHeightChanged on every layout pass.
     */
    private boolean checkMeaseureSpecChanged(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLatstWidthMeasureSpec == widthMeasureSpec && mLastheightMeasureSpec == heightMeasureSpec) {
            return false;
        }
        mLatstWidthMeasureSpec = widthMeasureSpec;
        mLastheightMeasureSpec = heightMeasureSpec;
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(checkMeaseureSpecChanged(widthMeasureSpec, heightMeasureSpec)) {
            measureChild(mFloatTabLayout, widthMeasureSpec, heightMeasureSpec);
            int tabHeight = mFloatTabLayout.getMeasuredHeight();
            int headerHeight = 0;
            if (mHeadersContainer != null) {
                measureChild(mHeadersContainer, widthMeasureSpec, heightMeasureSpec);
                headerHeight = mHeadersContainer.getMeasuredHeight();
                mViewPagerParams.topMargin = 0;
            } else {
                mViewPagerParams.topMargin = tabHeight;
            }

            for(KPFrame frame : mItems) {
                frame.onHeaderHeightChanged(headerHeight, tabHeight);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Empty, so the adapter and paging trace calls produce no output.
     */
    private static void log(String text) {
    }
}
