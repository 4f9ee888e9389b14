package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.openMain;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.RankHotestActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 4: a rank link (banner / module jump of the 宝宝秀 columns) opens the rank screen with the server's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job04RanksTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    /** Follows the jump link from the main screen and opens the screen it starts. */
    static Activity follow(BabyTingActivity main, String url) {
        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(url, "排行"), main, "test");
        idle(500);
        Intent next = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        idle(3000);
        return screen;
    }

    @Test
    public void hotestRankShowsServerList() {
        BabyTingActivity main = openMain();
        Activity rank = follow(main, "Self://babyshow/rank/1/最热/2/1");
        assertEquals(RankHotestActivity.class, rank.getClass());
        View root = rank.getWindow().getDecorView();
        assertFalse(texts(root, "最热").isEmpty());
        // the first row holds the three most liked baby stories, best first
        List<String> shown = new ArrayList<>();
        List<TextView> views = new ArrayList<>();
        Job02MainScreenTest.collectClass(root, TextView.class, views);
        for (TextView t : views) {
            shown.add(String.valueOf(t.getText()));
        }
        assertTrue(shown.indexOf("宝宝学猫叫") >= 0);
        assertTrue(shown.indexOf("宝宝学猫叫") < shown.indexOf("我来讲小熊睡不着"));
        assertTrue(shown.indexOf("我来讲小熊睡不着") < shown.indexOf("宝宝唱两只老虎"));
    }

    @Test
    public void unknownRankListsNothing() {
        BabyTingActivity main = openMain();
        Activity rank = follow(main, "Self://babyshow/rank/9/旧榜/2/1");
        // the server answers "not found": the screen keeps its title and lists no stories
        View root = rank.getWindow().getDecorView();
        assertFalse(texts(root, "旧榜").isEmpty());
        assertTrue(texts(root, "宝宝学猫叫").isEmpty());
        assertTrue(texts(root, "我来讲小熊睡不着").isEmpty());
    }
}
