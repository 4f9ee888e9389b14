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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.RankHotestActivity;
import com.pf.babytingrapidly.ui.RankNewestActivity;
import com.pf.babytingrapidly.ui.RankRecommendActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.fragment.StoryRankFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 4: a rank link (banner / module jump of the 宝宝秀 columns) opens the rank screen with the server's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job04RanksTest {

    /**
     * Runs once for the class, before any screen opens; every list and rank these tests check
     * comes from this stub server.
     */
    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    @After
    public void stopPlaying() {
        // the player is one object for the whole run: the next test starts silent
        if (StoryPlayController.getInstance().getClient() != null && StoryPlayController.getInstance().getClient().isPlaying()) {
            StoryPlayController.getInstance().getClient().pause();
        }
    }

    /** On Wi-Fi the players start without the phone-network notice. */
    private static void wifi(Activity screen) {
        // Marks the active network as connected Wi-Fi. The arguments after the type are subtype 0
        // and available = true.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Follows the jump link from the main screen and opens the screen it starts. */
    static Activity follow(BabyTingActivity main, String url) {
        // The second argument is the link's title; the screen's caption here comes from the title
        // inside the URL.
        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(url, "排行"), main, "test");
        // Gives the jump time to start its screen; nothing is launched until the looper runs.
        idle(500);
        // This pops the oldest intent queued on main. If the jump started nothing, it is null and
        // the next line fails, so each call sees only what its own jump started.
        Intent next = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> cls;
        try {
            // Loads the target by name so one helper serves every rank screen. A class that is not
            // an Activity fails here.
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Robolectric only records started intents and never launches them. The screen is built
        // with the same intent so it gets the link's extras, and setup() runs it to resumed.
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        // Gives the rank list time to load from the server.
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
        // If the first story is missing, indexOf gives -1, and the order checks below could pass
        // by accident.
        assertTrue(shown.indexOf("宝宝学猫叫") >= 0);
        // A missing later story gives -1 and fails this order check.
        assertTrue(shown.indexOf("宝宝学猫叫") < shown.indexOf("我来讲小熊睡不着"));
        assertTrue(shown.indexOf("我来讲小熊睡不着") < shown.indexOf("宝宝唱两只老虎"));
    }

    @Test
    public void unknownRankListsNothing() {
        BabyTingActivity main = openMain();
        // The stub server has no rank 9.
        Activity rank = follow(main, "Self://babyshow/rank/9/旧榜/2/1");
        // the server answers "not found": the screen keeps its title and lists no stories
        View root = rank.getWindow().getDecorView();
        // The title comes from the link, not the server, so it shows even with no list.
        assertFalse(texts(root, "旧榜").isEmpty());
        assertTrue(texts(root, "宝宝学猫叫").isEmpty());
        assertTrue(texts(root, "我来讲小熊睡不着").isEmpty());
    }

    @Test
    public void storyRankJumpListsCategoryAndRowPlaysFreeStories() {
        BabyTingActivity main = openMain();
        // This link scheme opens a fragment inside main instead of a new screen, so follow() does
        // not apply.
        BannerSkipController.babytingAction(new BannerSkipController.JumpAction("babytingrapidly://homepage/rankstory?id=1", "排行榜"), main, "test");
        idle(3000);
        StoryRankFragment rank = Job02MainScreenTest.fragment(main, StoryRankFragment.class);
        // Takes the first list found inside the pager.
        android.widget.ListView list = rank.getView().findViewById(R.id.viewpager).findViewById(R.id.listview);
        // the first tab is category 1: its albums' stories from the server, no other category's
        List<String> rows = Job03BrowseTest.rowTexts(list);
        assertTrue(rows.containsAll(java.util.Arrays.asList("小熊睡不着", "小兔找家", "海的女儿")));
        assertFalse(rows.contains("两只老虎"));

        // on Wi-Fi a tap plays at once; the play list is the rank's free stories (the paid 海的女儿 is left out)
        wifi(main);
        try {
            Thread.sleep(900);   // the app drops play taps closer than 0.8 s apart
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(Job03BrowseTest.clickItem(list, "小熊睡不着"));
        idle(1000);
        assertEquals(PlayAudioStoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The current item is the tapped row's story.
        assertEquals(1001, ((Story) StoryPlayController.getInstance().getClient().getCurItem()).storyId);
        List<String> queue = new ArrayList<>();
        for (Story st : StoryPlayController.getInstance().getListLogic().getStoryList()) {
            queue.add(st.storyName);
        }
        assertTrue(queue.contains("小兔找家"));
        assertFalse(queue.contains("海的女儿"));
    }

    @Test
    public void rankTopEntriesOpenPlayerOrBabyHomePage() {
        BabyTingActivity main = openMain();
        wifi(main);
        // a "show" jump carries no report column: the top story of the newest rank still plays
        Activity newest = follow(main, "babytingrapidly://show/rank?id=2&type=newest&title=最新");
        assertEquals(RankNewestActivity.class, newest.getClass());
        // The first top-entry icon, the rank's best.
        newest.findViewById(R.id.usstory_icon_01).performClick();
        assertEquals(RecordPlayActivity.class.getName(), shadowOf(newest).getNextStartedActivity().getComponent().getClassName());

        // the baby-star rank lists the server's users; its top entry opens that baby's home page
        Activity stars = follow(main, "babytingrapidly://show/rank?id=3&type=starlet&title=人气宝宝");
        assertEquals(RankRecommendActivity.class, stars.getClass());
        View root = stars.getWindow().getDecorView();
        assertFalse(texts(root, "豆豆妈妈").isEmpty());
        assertFalse(texts(root, "小月姐姐").isEmpty());
        stars.findViewById(R.id.usstory_icon_01).performClick();
        Intent home = shadowOf(stars).getNextStartedActivity();
        assertEquals(NewOnLinePersonalHomePageActivity.class.getName(), home.getComponent().getClassName());
    }
}
