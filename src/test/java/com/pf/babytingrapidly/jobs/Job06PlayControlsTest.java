package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.openMain;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static com.pf.babytingrapidly.jobs.Job03BrowseTest.clickItem;
import static com.pf.babytingrapidly.jobs.Job03BrowseTest.openAlbum;
import static com.pf.babytingrapidly.jobs.Job08FavouritesHistoryTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.AudioStoryLockScreenActivity;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayModeController;
import com.pf.babytingrapidly.ui.controller.StoryListController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job 6, around a playing story: a played story goes into the local history, and the lock screen shown when
 * the screen comes on shows the story and pauses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job06PlayControlsTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    @Before
    public void listMode() {
        // The play mode outlives a test, so each test starts from list mode; later steps count
        // taps and indexes from it.
        StoryPlayController.getInstance().getPlayMode().setPlayMode(PlayItemPlayModeController.PLAYER_MODE_CYCLE_LIST);
        // the preferences file is one for the whole run: a failed build in another class leaves plain notifications
        SharedPreferencesUtil.remove("key_notification_crash");
    }

    @After
    public void stopPlayer() {
        // The client can still be null when a test failed before anything played.
        if (StoryPlayController.getInstance().getClient() != null) {
            StoryPlayController.getInstance().getClient().stop(false);
        }
        // the mode is kept in the run-wide preferences: other classes expect the list to go on
        StoryPlayController.getInstance().getPlayMode().setPlayMode(PlayItemPlayModeController.PLAYER_MODE_CYCLE_LIST);
    }

    /** Plays the album's first story as a user does and waits until the player runs. */
    private static Story playFromAlbum() {
        return playFromAlbum(openMain(), "小熊睡不着");
    }

    /** Taps story in the album as a user does and waits until the player runs. */
    private static Story playFromAlbum(BabyTingActivity main, String story) {
        android.widget.ListView album = openAlbum(main, "小熊的晚安故事");
        // While a story plays, the main screen's play button spins without end; unpaused, Robolectric moves the clock
        // on by a frame for every frame it draws, so one idle step ran several seconds of 2 s stories through.
        ShadowChoreographer.setPaused(true);
        // on Wi-Fi the app plays without the phone-network notice
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                        true, android.net.NetworkInfo.State.CONNECTED));
        try {
            Thread.sleep(900);   // the app drops taps closer than 0.8 s apart
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(clickItem(album, story));
        idle(2000);
        // From here on every audio source the player is given reports a 60000 ms length and
        // prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Job08FavouritesHistoryTest.sdCard();
        // Waits until the player has fetched the story's audio from the mounted card set up just
        // above.
        idleUntil(() -> StoryPlayController.getInstance().getClient().isPlaying());
        // The same condition is asserted after the wait, so a wait that ends without playback
        // fails here rather than later.
        assertTrue(StoryPlayController.getInstance().getClient().isPlaying());
        return (Story) StoryPlayController.getInstance().getClient().getCurItem();
    }

    @Test
    public void playedStoryGoesIntoTheLocalHistory() {
        Story first = playFromAlbum();

        // History entries are matched by story id, not by object.
        idleUntil(() -> StoryPlayHistoryController.getInstance().getHistoryAudioStoryList().stream().anyMatch(s -> s.storyId == first.storyId));
        assertTrue(StoryPlayHistoryController.getInstance().getHistoryAudioStoryList().stream().anyMatch(s -> s.storyId == first.storyId));
    }

    @Test
    public void lockScreenShowsThePlayingStoryAndPauses() {
        Story playing = playFromAlbum();

        // the screen coming on while a story plays opens the lock screen
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(500);
        // Robolectric only records the start; this pops the intent the screen-on broadcast
        // started, and a null here means no lock screen was started.
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioStoryLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is built from that very intent, so it gets whatever the broadcast put in
        // it.
        AudioStoryLockScreenActivity screen = org.robolectric.Robolectric.buildActivity(AudioStoryLockScreenActivity.class, lock).setup().get();
        idle(500);
        assertFalse(Job02MainScreenTest.texts(screen.getWindow().getDecorView(), playing.storyName).isEmpty());

        screen.findViewById(com.pf.babytingrapidly.R.id.btn_play_pause).performClick();
        idle(500);
        assertFalse(StoryPlayController.getInstance().getClient().isPlaying());
    }

    @Test
    public void notificationPausesThenPlaysTheNextStory() {
        Story first = playFromAlbum();
        AudioClient player = StoryPlayController.getInstance().getClient();
        StoryListController list = StoryPlayController.getInstance().getListLogic();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // the playing notification is built on the app's sub thread
        idleUntil(() -> playingNotification(manager) != null);
        Notification shown = playingNotification(manager);
        // The notification text is "正在播放：" followed by the story name.
        assertEquals("正在播放：" + first.storyName, ((android.widget.TextView) panel(shown).findViewById(R.id.notifi_text)).getText().toString());

        // a tap on a button of the notification sends its PendingIntent, as the status bar does
        panel(shown).findViewById(R.id.notifi_play_pause_btn).performClick();
        idle(300);
        assertFalse(player.isPlaying());
        // A pause keeps the current story.
        assertEquals(first, player.getCurItem());

        // The first story is index 0 of four, so at + 1 exists.
        int at = list.getPlayIndex();
        // The notification is looked up again after the pause instead of reusing the one shown
        // before it.
        panel(playingNotification(manager)).findViewById(R.id.notifi_next_btn).performClick();
        idle(100);   // Android hands the broadcast to the receiver on the main thread
        Story second = list.getStoryList().get(at + 1);
        // The current story changes before playback starts; it is checked again once playing, so a
        // later move on would show.
        assertEquals(second, player.getCurItem());
        assertEquals(at + 1, list.getPlayIndex());
        idleUntil(player::isPlaying);
        assertEquals(second, player.getCurItem());

        // the notification itself opens the app's main screen
        try {
            // The content intent of the first notification is used; CanceledException means it was
            // cancelled.
            shown.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        assertEquals(BabyTingActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The posted notification with the play buttons, or null. */
    private static Notification playingNotification(NotificationManager manager) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Other notifications may be posted, so only the one built from the play layout
            // counts.
            if (n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_play_layout) {
                return n;
            }
        }
        return null;
    }

    /** The notification's views as the status bar shows them. */
    private static View panel(Notification shown) {
        FrameLayout bar = new FrameLayout(RuntimeEnvironment.getApplication());
        View panel = shown.contentView.apply(RuntimeEnvironment.getApplication(), bar);
        // Added to a parent, the inflated views sit in a hierarchy as they do in the status bar.
        bar.addView(panel);
        return panel;
    }

    @Test
    public void inListModeTheLastStoryIsFollowedByTheFirst() {
        playFromAlbum(openMain(), "数羊");
        StoryListController list = StoryPlayController.getInstance().getListLogic();
        assertEquals(3, list.getPlayIndex());   // the last of the album's four

        // List mode wraps from index 3 to 0; both the index and playback are awaited so a paused
        // player cannot pass.
        idleUntil(() -> list.getPlayIndex() == 0 && StoryPlayController.getInstance().getClient().isPlaying());
        assertEquals(0, list.getPlayIndex());
        assertEquals("小熊睡不着", ((Story) StoryPlayController.getInstance().getClient().getCurItem()).storyName);
    }

    @Test
    public void singleModeReplaysTheStoryAndPreviousStillMovesOn() {
        BabyTingActivity main = openMain();
        Story first = playFromAlbum(main, "小熊睡不着");
        PlayAudioStoryActivity screen = org.robolectric.Robolectric.buildActivity(PlayAudioStoryActivity.class,
                Job08FavouritesHistoryTest.started(main, PlayAudioStoryActivity.class)).setup().get();
        // Starting from list mode, one tap must land on single mode, and the label check confirms
        // it.
        screen.findViewById(R.id.btn_repeatmode).performClick();
        assertEquals("单曲循环", ((android.widget.TextView) screen.findViewById(R.id.operate_list_text)).getText().toString());

        // each start of a story counts one play of it
        long plays = first.hitCount;
        // hitCount is read on the same Story object that is playing, so the count grows in place.
        idleUntil(() -> first.hitCount > plays);
        // Exactly one more: the wait ends at the first new start.
        assertEquals(plays + 1, first.hitCount);
        assertEquals(first, StoryPlayController.getInstance().getClient().getCurItem());

        // "上一首" on the first story goes round to the last
        screen.findViewById(R.id.btn_pre).performClick();
        // Even in single mode, "上一首" moves through the list, here from index 0 round to 3.
        assertEquals("数羊", ((Story) StoryPlayController.getInstance().getClient().getCurItem()).storyName);
        assertEquals(3, StoryPlayController.getInstance().getListLogic().getPlayIndex());
    }
}
