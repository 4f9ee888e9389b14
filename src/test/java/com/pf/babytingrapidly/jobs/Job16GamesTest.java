package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job07DownloadCacheTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.kbs.KBSActivity;
import com.pf.babytingrapidly.kbs.MediaPlayerService;
import com.pf.babytingrapidly.miaomiao.MiaoMiaoActivity;
import com.pf.babytingrapidly.miaomiao.MiaoMiaoResHelper;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BabyTingStartupActivity;
import com.pf.babytingrapidly.ui.BabyVoiceGameActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.GameDetailInfoActivity;
import com.pf.babytingrapidly.ui.GameRankActivity;
import com.pf.babytingrapidly.ui.adapter.GameRankAdapter;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.fragment.BabyShowActFragment;
import com.pf.babytingrapidly.ui.fragment.BabyVoiceFragment;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import backend.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Job 16: the games tab of the baby show lists the server's games; a running game opens its rank page
 * (hot, new and rank lists of that game's stories), whose intro opens the game's detail page; a game that
 * has not begun only says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job16GamesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static BabyTingActivity mainScreen() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        BabyTingStartupActivity start = Robolectric.buildActivity(BabyTingStartupActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main = Robolectric.buildActivity(BabyTingActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        return main.get();
    }

    private static ActivityController<BabyTingActivity> main;

    @Before
    public void freshBabyShow() throws Exception {
        new Job15BabyShowTest().freshBabyShow();
    }

    /** The baby show's tabs are kept in statics (one of each): the main screen is closed after each test, as the user leaves it. */
    @After
    public void leaveMainScreen() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Main screen -> tab 宝宝秀 -> its tab 活动; returns the games list once it has the server's games. */
    private static ListView gamesTab(BabyTingActivity main, int games) {
        withText(main.getWindow().getDecorView(), "宝宝秀").performClick();
        idleUntil(() -> main.getFragments().stream().anyMatch(f -> f instanceof BabyVoiceFragment && f.getView() != null));
        View tab = main.getFragments().stream().filter(f -> f instanceof BabyVoiceFragment).findFirst().get().getView();
        ViewPager pager = tab.findViewById(R.id.babyshow_vp);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        TabLayout tabs = tab.findViewById(R.id.tab_babyshow);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("活动".equals(pager.getAdapter().getPageTitle(i).toString())) {
                tabs.getTabAt(i).select();
            }
        }
        idleUntil(() -> BabyShowActFragment.newInstance().getView() != null);
        ListView list = BabyShowActFragment.newInstance().getView().findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= games);
        return list;
    }

    /** Rows holding a story (a running game's list is padded with empty rows). */
    private static int storyRows(ListView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof USStoryAndUserInfo) {
                rows++;
            }
        }
        return rows;
    }

    private static View row(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (withText(row, name) != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aRunningGameOpensItsRankAndDetailPages() {
        BabyTingActivity main = mainScreen();
        JSONObject first = StubServer.get().store.games.get(0);
        ListView list = gamesTab(main, StubServer.get().store.games.size());
        row(list, first.optString("name")).findViewById(R.id.root).performClick();

        Intent rank = shadowOf(main).getNextStartedActivity();
        assertEquals(GameRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(first.optLong("id"), ((Game) rank.getSerializableExtra("key_game_data")).id);
        GameRankActivity page = Robolectric.buildActivity(GameRankActivity.class, rank).setup().get();
        assertEquals(first.optString("name"), ((TextView) page.findViewById(R.id.tv_gametitle)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.img_gameover).getVisibility());
        assertTrue(page.findViewById(R.id.game_participate_btn).isEnabled());
        ListView hot = page.findViewById(R.id.hotest_list);
        int stories = StubServer.get().store.usStoriesOf(0, first.optLong("id")).size();
        idleUntil(() -> storyRows(hot) >= stories);
        assertEquals(stories, storyRows(hot));

        page.findViewById(R.id.game_intro).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(GameDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(GameDetailInfoActivity.class, detail).setup();
    }

    @Test
    public void theRankListsSecondAndThirdPlaceWithTheirOwnBadges() {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ListView list = new ListView(page);
        GameRankAdapter adapter = new GameRankAdapter(page, new java.util.ArrayList<>(java.util.Arrays.asList(
                new USStoryAndUserInfo(), new USStoryAndUserInfo(), new USStoryAndUserInfo())), 1);
        ImageView second = adapter.getView(1, null, list).findViewById(R.id.img_rank);
        ImageView third = adapter.getView(2, null, list).findViewById(R.id.img_rank);
        assertEquals(R.drawable.newtwo, shadowOf(second.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.newthree, shadowOf(third.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aGameWithASpokenTipShowsItsTipOnItsRow() {
        BabyTingActivity main = mainScreen();
        JSONObject first = StubServer.get().store.games.get(0);
        ListView list = gamesTab(main, StubServer.get().store.games.size());
        // the server gives each game a spoken tip at a web address: its row shows the tip to tap
        assertEquals(View.VISIBLE, row(list, first.optString("name")).findViewById(R.id.audio_tip_rl).getVisibility());
    }

    @Test
    public void aGameNotBegunOnlySaysSo() throws Exception {
        long begin = System.currentTimeMillis() / 1000 + 86400;
        StubServer.get().store.games.add(new JSONObject().put("id", 99).put("name", "下周的比赛").put("begin", begin));
        try {
            BabyTingActivity main = mainScreen();
            assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://show/gamelist"), main, "test"));
            Intent games = shadowOf(main).getNextStartedActivity();
            assertEquals(BabyVoiceGameActivity.class.getName(), games.getComponent().getClassName());
            BabyVoiceGameActivity page = Robolectric.buildActivity(BabyVoiceGameActivity.class, games).setup().get();
            ListView list = page.findViewById(R.id.listview);
            int count = StubServer.get().store.games.size();
            idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= count);

            row(list, "下周的比赛").findViewById(R.id.root).performClick();
            assertEquals("比赛即将开始，请耐心等待~", ShadowToast.getTextOfLatestToast());
            for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
                assertNull(next.getComponent() == null ? null : next.getComponent().getClassName(), next.getComponent());
            }
        } finally {
            StubServer.get().store.games.remove(StubServer.get().store.games.size() - 1);
        }
    }

    @Test
    public void playersMiaomiaoButtonInstallsTheScenePackageAndOpensInteractivePlay() throws InterruptedException {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayAudioStoryActivity screen = Job06PlayStoryTest.playAndOpenScreen("小熊睡不着");
        // Android's part: the phone's own storage has room for the package
        org.robolectric.shadows.ShadowStatFs.registerStats(new java.io.File(FileUtils.getFilesDir()), 1 << 20, 1 << 19, 1 << 19);
        Thread.sleep(900);   // the app drops taps closer than 0.8 s apart
        screen.findViewById(R.id.c_ToMiaoMiaoMode).performClick();
        // first use: "需要先下载互动苗苗..." -> 确定 downloads the server's package, unpacks it and opens the play
        Job11AccountTest.byText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idleUntil(screen::isFinishing);
        assertTrue(MiaoMiaoResHelper.getInstance().isAllResExsit());
        MiaoMiaoActivity play = Robolectric.buildActivity(MiaoMiaoActivity.class,
                Job08FavouritesHistoryTest.started(screen, MiaoMiaoActivity.class)).setup().get();
        assertFalse(play.isFinishing());
        assertTrue(play.findViewById(R.id.btn_play_pause).isShown());
        StoryPlayController.getInstance().getClient().stop(false);
    }

    @Test
    public void aBookOpensTheReaderOnTheEngineStandIn() {
        mainScreen();
        // 绘本页打开阅读器的方式 (BookDetailFragment)
        Intent book = new Intent("com.pf.babytingrapidly.kbs.kbsactivity").putExtra("isKBSLoading", false)
                .putExtra("path", "book/1001").putExtra("bookid", "1001");
        // 播放器服务 (同一进程) 交给绑定它的阅读器
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class),
                Robolectric.buildService(MediaPlayerService.class).create().get().onBind(null));
        KBSActivity reader = Robolectric.buildActivity(KBSActivity.class, book).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.findViewById(R.id.progressbar).isShown());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);
    }
}
