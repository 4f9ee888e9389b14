package com.pf.babytingrapidly.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pull-down calls the refresh listener once per gesture past the header, pull-up (reaching the
 * end) calls the load-more listener once until the load is reported finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KPRefreshListViewTest {

    private KPRefreshListView mList;
    private int mDownCalls;
    private int mUpCalls;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new KPRefreshListView(activity);
        mList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        mList.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {
            @Override
            public void pullDownToRefresh() {
                mDownCalls++;
            }
        });
        mList.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
            @Override
            public void pullUpToRefresh() {
                mUpCalls++;
            }
        });
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 2000);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        mList.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        mList.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        mList.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownPastHeaderRefreshesOnlyWhenEnabled() {
        drag(10, 1000);
        assertEquals(0, mDownCalls);

        mList.setPullDownToRefreshable(true);
        drag(10, 20);
        assertEquals(0, mDownCalls);
        drag(10, 1000);
        assertEquals(1, mDownCalls);
        drag(10, 1000);
        assertEquals(1, mDownCalls);

        mList.setPullDownToRefreshFinish();
        drag(10, 1000);
        assertEquals(2, mDownCalls);
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilFinished() {
        mList.onScroll(mList, 0, mList.getCount(), mList.getCount());
        assertEquals(0, mUpCalls);

        mList.setPullUpToRefreshable(true);
        mList.onScroll(mList, 0, mList.getCount(), mList.getCount());
        mList.onScroll(mList, 0, mList.getCount(), mList.getCount());
        assertEquals(1, mUpCalls);

        mList.setPullUpToRefreshFinish();
        mList.onScroll(mList, 0, mList.getCount(), mList.getCount());
        assertEquals(2, mUpCalls);
    }
}
