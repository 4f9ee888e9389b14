package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.openMain;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.texts;
import static com.pf.babytingrapidly.jobs.Job03BrowseTest.clickItem;
import static com.pf.babytingrapidly.jobs.Job03BrowseTest.openAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import backend.Store;
import backend.StubServer;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.StoryClickData;
import com.pf.babytingrapidly.database.sql.StoryClickDataSql;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayLimitController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.view.KPLrcView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 6: a story tapped in its album plays. On the phone network (Robolectric's default) the app first asks;
 * "继续播放" hands the story and its album as play list to the audio client and opens the play screen,
 * "取消" plays nothing. The sleep timer (main screen menu) sets and cancels the play limit. The play screen shows
 * the playing story's lyric from the server; plays are kept on the phone and reported at the next start, the
 * day's first play reports the play task, and a story played again moves to the front of the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job06PlayStoryTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    @Before
    public void playerState() {
        // the lyric last loaded is kept by the play controller (one object for the whole run)
        StoryPlayController.getInstance().setLyric(null);
        // Android's part: the length of each audio the player is given (the app may restore its last play at start)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopPlaying() {
        // the player is one object for the whole run: the next test starts silent (a story still being fetched
        // would start in it)
        if (StoryPlayController.getInstance().getClient() != null) {
            StoryPlayController.getInstance().getClient().stop(false);
        }
    }

    /** Taps the story in the album list and answers the phone-network notice with button. */
    private static void tapStory(android.widget.ListView album, String story, String button) {
        try {
            Thread.sleep(900);   // the app drops taps closer than 0.8 s apart
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(clickItem(album, story));
        idle(1000);
        Dialog notice = ShadowDialog.getLatestDialog();
        try {
            Thread.sleep(900);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        texts(notice.getWindow().getDecorView(), button).get(0).performClick();
        idle(2000);
    }

    @Test
    public void storyPlaysWithItsAlbumAsPlayList() {
        BabyTingActivity main = openMain();
        android.widget.ListView album = openAlbum(main, "小熊的晚安故事");
        // While a story plays, the main screen's play button spins without end; unpaused, Robolectric moves the clock
        // on by a frame for every frame it draws, so one idle step ran several seconds of 2 s stories through.
        ShadowChoreographer.setPaused(true);

        // "取消" on the phone-network notice plays nothing
        tapStory(album, "月亮船", "取消");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(StoryPlayController.getInstance().getClient().getCurItem());

        tapStory(album, "小熊睡不着", "继续播放");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayAudioStoryActivity.class.getName(), next.getComponent().getClassName());
        Story playing = (Story) StoryPlayController.getInstance().getClient().getCurItem();
        assertEquals(1001, playing.storyId);
        List<String> names = new ArrayList<>();
        for (Story s : StoryPlayController.getInstance().getListLogic().getStoryList()) {
            names.add(s.storyName);
        }
        assertEquals(java.util.Arrays.asList("小熊睡不着", "月亮船", "星星的被子", "数羊"), names);

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // with a card to buffer on, the player's retry fetches the story's audio from the server and starts it
        Job08FavouritesHistoryTest.sdCard();   // a mounted card with room: the player buffers the story file there
        idleSlowlyUntil(() -> StoryPlayController.getInstance().getClient().isPlaying());
        assertTrue(StoryPlayController.getInstance().getClient().isPlaying());
        assertTrue(playing.getCacheFile().length() > 0);
        // the play screen opens on the story being played (the 2 s stories go on through the list)
        PlayAudioStoryActivity screen = org.robolectric.Robolectric.buildActivity(PlayAudioStoryActivity.class, next).setup().get();
        assertEquals(StoryPlayController.getInstance().getClient().getCurItem().getItemName(), String.valueOf(screen.getTitle()));
    }

    /** Plays the album's story as a user does, and opens the play screen the tap started once the player runs. */
    static PlayAudioStoryActivity playAndOpenScreen(String story) {
        BabyTingActivity main = openMain();
        android.widget.ListView album = openAlbum(main, "小熊的晚安故事");
        ShadowChoreographer.setPaused(true);   // the spinning play button would run the clock on (see above)
        // on Wi-Fi the app plays without the phone-network notice
        onWifi(main);
        try {
            Thread.sleep(900);   // the app drops taps closer than 0.8 s apart
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Android's part: a mounted card to buffer on
        Job08FavouritesHistoryTest.sdCard();
        assertTrue(clickItem(album, story));
        idle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        idleSlowlyUntil(() -> StoryPlayController.getInstance().getClient().isPlaying());
        return org.robolectric.Robolectric.buildActivity(PlayAudioStoryActivity.class, next).setup().get();
    }

    /** Android's part: the phone is on Wi-Fi, so the app plays without the phone-network notice. */
    static void onWifi(android.app.Activity main) {
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** The text of the play screen's lyric view. */
    private static String lyric(PlayAudioStoryActivity screen) {
        List<KPLrcView> views = new ArrayList<>();
        Job02MainScreenTest.collectClass(screen.getWindow().getDecorView(), KPLrcView.class, views);
        StringBuilder text = new StringBuilder();
        for (KPLrcView v : views) {
            text.append(v.getText()).append('|');
        }
        return text.toString();
    }

    /**
     * Lets the main looper run in small steps (the player's 2 s stories go on with it) until done, at most 30 s of
     * real time (the player fetches each story from the server on its own thread, slower on a busy machine).
     */
    private static void idleSlowlyUntil(java.util.function.BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(50);
        }
    }

    /** A fetch broken off after a few bytes left the story's temp file; the next play caches the story whole. */
    @Test
    public void storyWhoseEarlierFetchBrokeOffEarlyIsCachedWhole() throws Exception {
        BabyTingActivity main = openMain();
        android.widget.ListView album = openAlbum(main, "小熊的晚安故事");
        ShadowChoreographer.setPaused(true);   // the spinning play button would run the clock on (see above)
        onWifi(main);
        Job08FavouritesHistoryTest.sdCard();
        Story story = com.pf.babytingrapidly.database.sql.StorySql.getInstance().findStoryById(1004, 0);
        story.getCacheFile().delete();
        story.getTempCacheFile().getParentFile().mkdirs();
        java.nio.file.Files.write(story.getTempCacheFile().toPath(), new byte[100]);

        Thread.sleep(900);   // the app drops taps closer than 0.8 s apart
        assertTrue(clickItem(album, "数羊"));
        idle(1000);
        idleSlowlyUntil(() -> story.getCacheFile().exists());
        long served = new java.net.URL(story.getResUrl()).openConnection().getContentLengthLong();
        assertTrue(served > 4096);
        assertEquals(served, story.getCacheFile().length());
    }

    /** A server that ignores a resumed fetch's Range answers 200 with the whole story; the cache holds it once. */
    @Test
    public void storyResumedFromAServerThatSendsItWholeIsCachedOnce() throws Exception {
        BabyTingActivity main = openMain();
        onWifi(main);
        Job08FavouritesHistoryTest.sdCard();
        byte[] whole = backend.Media.mp3(4);
        com.sun.net.httpserver.HttpServer plain = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            ex.sendResponseHeaders(200, whole.length);
            ex.getResponseBody().write(whole);
            ex.close();
        });
        plain.start();
        try {
            Story story = new Story() {
                @Override
                public String getResUrl() {
                    return "http://127.0.0.1:" + plain.getAddress().getPort() + "/story/99001.dat";
                }
            };
            story.storyId = 99001;   // no story of the store: its cache is this case's own
            story.getCacheFile().delete();
            story.getTempCacheFile().getParentFile().mkdirs();
            assertTrue(whole.length / 2 > 4096);
            java.nio.file.Files.write(story.getTempCacheFile().toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));

            new com.pf.babytingrapidly.player.audio.android.BufferTask(story) {
                @Override protected void playLocalDecodeFile(com.pf.babytingrapidly.player.PlayItem i, java.io.File f) { }
                @Override protected void writeData(byte[] b, int off, int len) { }
                @Override protected void onGetPlayDataLength(long length) { }
                @Override protected void onError(int what) { }
            }.run();
            org.junit.Assert.assertArrayEquals(whole, java.nio.file.Files.readAllBytes(story.getCacheFile().toPath()));
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void playScreenShowsTheLyricOfThePlayingStoryOnly() {
        PlayAudioStoryActivity screen = playAndOpenScreen("小熊睡不着");
        // the lyric is fetched from the server (Story.getLrcUrl) and shown line by line
        idleSlowlyUntil(() -> lyric(screen).contains("数数天上的星星"));
        assertTrue(lyric(screen), lyric(screen).contains("小熊躺在床上\n数数天上的星星"));

        // the next story of the list has no lyric: the screen shows none, not the last story's
        idleSlowlyUntil(() -> StoryPlayController.getInstance().getClient().getCurItem().getItemName().equals("月亮船"));
        assertEquals("月亮船", StoryPlayController.getInstance().getClient().getCurItem().getItemName());
        assertTrue(lyric(screen), lyric(screen).replace("|", "").isEmpty());
    }

    /** A lyric with an offset tag highlights the line that the shifted times have reached. */
    @Test
    public void lyricWithAnOffsetHighlightsTheShiftedLine() throws Exception {
        com.pf.babytingrapidly.player.audio.lrc.LyricLogic lrc = new com.pf.babytingrapidly.player.audio.lrc.LyricLogic(
                new Story(), "[offset:1000]\n[00:00.00]第一行\n[00:03.00]第二行\n[00:06.00]第三行",
                new android.text.TextPaint(), android.graphics.Color.RED, 30);
        for (int i = 0; i < 100 && !lrc.isDecodeFinish(); i++) {
            Thread.sleep(20);
        }
        lrc.isNeedUpdateText(0, 320);
        lrc.isNeedUpdateText(3500, 320);   // line 2 starts at 3000 + 1000
        android.text.Spanned text = (android.text.Spanned) lrc.getCurLrc();
        android.text.style.ForegroundColorSpan[] cur = text.getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals(1, cur.length);
        assertEquals("第一行", text.subSequence(text.getSpanStart(cur[0]), text.getSpanEnd(cur[0])).toString().trim());
    }

    @Test
    public void playedStoryIsReportedAtTheNextStart() {
        Store.Story bear = StubServer.get().store.stories.get(1001L);
        long before = bear.plays;
        PlayAudioStoryActivity screen = playAndOpenScreen("小熊睡不着");
        // the play is kept on the phone ...
        idleSlowlyUntil(() -> StoryClickDataSql.getInstance().findAll() != null);
        screen.findViewById(com.pf.babytingrapidly.R.id.btn_play_pause).performClick();
        idle(300);
        StoryClickData kept = StoryClickDataSql.getInstance().findAll().get(0);
        assertEquals(1001, kept.storyId);

        // ... and reported when the app starts again (its audio service still running); the server counts it,
        // the phone forgets it
        BabyTingActivity again = org.robolectric.Robolectric.buildActivity(BabyTingActivity.class,
                new Intent(screen, BabyTingActivity.class)).setup().get();
        idleSlowlyUntil(() -> !again.isSplashShowing() && StoryClickDataSql.getInstance().findAll() == null);
        assertNull(StoryClickDataSql.getInstance().findAll());
        assertEquals(before + kept.clickCount, bear.plays);
    }

    @Test
    public void onlyTheDaysFirstPlayReportsThePlayTask() {
        List<String> reports = StubServer.get().store.reports;
        int before = reports.size();
        java.util.function.Supplier<List<String>> tasks = () -> {
            List<String> sent = new ArrayList<>();
            for (String r : new ArrayList<>(reports.subList(before, reports.size()))) {
                if (r.startsWith("bar.reportTask 7 ")) {
                    sent.add(r);
                }
            }
            return sent;
        };
        playAndOpenScreen("小熊睡不着");
        idleSlowlyUntil(() -> !tasks.get().isEmpty());
        // the list goes on: the day's later plays report no task
        idleSlowlyUntil(() -> StoryPlayController.getInstance().getClient().getCurItem().getItemName().equals("星星的被子"));
        // one report, for this (registered, not signed-in) device
        assertEquals(1, tasks.get().size());
        assertTrue(tasks.get().get(0), tasks.get().get(0).startsWith("bar.reportTask 7 -"));
    }

    @Test
    public void storyPlayedAgainMovesToTheFrontOfTheHistoryOnce() {
        PlayAudioStoryActivity screen = playAndOpenScreen("小熊睡不着");
        java.util.function.Supplier<List<Long>> history = () -> {
            List<Long> ids = new ArrayList<>();
            for (Story s : StoryPlayHistoryController.getInstance().getHistoryAudioStoryList()) {
                ids.add(s.storyId);
            }
            return ids;
        };
        // the list goes on to the next story; "previous" plays the first one again
        idleSlowlyUntil(() -> history.get().indexOf(1002L) == 0);
        assertEquals(0, history.get().indexOf(1002L));
        screen.findViewById(com.pf.babytingrapidly.R.id.btn_pre).performClick();
        idleSlowlyUntil(() -> history.get().indexOf(1001L) == 0);
        assertEquals(java.util.Arrays.asList(1001L, 1002L), history.get());
    }

    @Test
    public void sleepTimerSetsAndCancelsTheLimit() {
        BabyTingActivity main = openMain();
        shadowOf(main).clickMenuItem(com.pf.babytingrapidly.R.id.sleep_mode);
        idle(500);
        Dialog timer = ShadowDialog.getLatestDialog();
        // each of the twelve choices reads what it sets
        java.util.List<android.widget.CheckBox> choices = new java.util.ArrayList<>();
        Job02MainScreenTest.collectClass(timer.getWindow().getDecorView(), android.widget.CheckBox.class, choices);
        assertEquals(12, choices.stream().map(c -> c.getText().toString()).distinct().count());
        android.view.View minutes30 = texts(timer.getWindow().getDecorView(), "30分钟").get(0);

        minutes30.performClick();
        assertEquals(com.pf.babytingrapidly.R.id.timer_minute_30, PlayItemPlayLimitController.getInstance().getCurID());

        // tapping the chosen time again cancels the timer
        minutes30.performClick();
        assertEquals(-1, PlayItemPlayLimitController.getInstance().getCurID());
    }

    @Test
    public void pausingWhileThePlayListOpensKeepsThePlayScreen() {
        PlayAudioStoryActivity screen = playAndOpenScreen("小熊睡不着");
        // the arrow opens the play list; a pause (a call comes in) arrives while it slides in
        screen.findViewById(com.pf.babytingrapidly.R.id.play_arrow).performClick();
        idle(100);
        assertTrue(screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.pf.babytingrapidly.ui.fragment.PlayListFragment));
        StoryPlayController.getInstance().getClient().pause();
        idle(1000);
        assertFalse(StoryPlayController.getInstance().getClient().isPlaying());
        assertFalse(screen.isFinishing());
    }

    /** A member plays a member album's story: the bought goods answered after it leave each story once in the play list. */
    @Test
    public void memberAlbumPlayListKeepsEachStoryOnceWhenTheBoughtGoodsArrive() throws Exception {
        BabyTingActivity main = openMain();
        android.widget.ListView album = openAlbum(main, "小熊的晚安故事");
        ShadowChoreographer.setPaused(true);   // the spinning play button would run the clock on (see above)
        onWifi(main);
        Job08FavouritesHistoryTest.sdCard();
        Thread.sleep(900);   // the app drops taps closer than 0.8 s apart
        assertTrue(clickItem(album, "小熊睡不着"));
        idle(1000);
        main.onBackPressed();
        Job11AccountTest.signIn(main, "13900000326");
        // the user is a member (nothing here makes one) and the album a member album
        com.pf.babytingrapidly.share.tencent.BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip = 1;
        com.pf.babytingrapidly.database.entity.Album played = com.pf.babytingrapidly.database.sql.AlbumSql.getInstance().findById(101, 0);
        played.isVip = true;
        com.pf.babytingrapidly.database.sql.AlbumSql.getInstance().insertOrUpdate(played);
        com.pf.babytingrapidly.ui.controller.MyAlbumController.requestGetMyAlbum();
        idle(3000);
        assertEquals(4, StoryPlayController.getInstance().getListLogic().getStoryList().size());
    }
}
