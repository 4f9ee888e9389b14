package com.pf.babytingrapidly.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.pf.babytingrapidly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The activity's fragment stack: startFragment puts the page on top and back returns to the page
 * below it; back on the last page closes the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KPAbstractActivityFragmentStackTest {

    public static class StackActivity extends KPAbstractActivityNormal {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // startFragment puts pages into this id, so the container must exist before the first
            // page is added.
            container.setId(R.id.fragment_container);
            setContentView(container);
        }
    }

    /**
     * The fragment has no view; only its identity is checked.
     */
    public static class PageFragment extends Fragment {
    }

    private static Fragment top(StackActivity activity) {
        // Fragment transactions are committed later; running them now makes the lookup see the
        // latest page.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startFragmentGoesForwardAndBackReturns() {
        ActivityController<StackActivity> controller = Robolectric.buildActivity(StackActivity.class).setup();
        StackActivity activity = controller.get();
        PageFragment first = new PageFragment();
        PageFragment second = new PageFragment();

        // The first page is added without a back-stack entry, so only the second page's start
        // counts: the count below is 1.
        activity.startFragment(R.id.fragment_container, first, null, false);
        activity.startFragment(second);
        assertSame(second, top(activity));
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        activity.onBackPressed();
        // Popping the back stack is posted to the main looper and only happens once it runs.
        ShadowLooper.idleMainLooper();
        assertSame(first, top(activity));
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        // With an empty back stack, back finishes the activity instead of popping.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
