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

import android.content.Intent;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.ui.AudioStoryLockScreenActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

    /** Plays the album's first story as a user does and waits until the player runs. */
    private static Story playFromAlbum() {
        android.widget.ListView album = openAlbum(openMain(), "小熊的晚安故事");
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
        assertTrue(clickItem(album, "小熊睡不着"));
        idle(2000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Job08FavouritesHistoryTest.sdCard();
        idleUntil(() -> StoryPlayController.getInstance().getClient().isPlaying());
        assertTrue(StoryPlayController.getInstance().getClient().isPlaying());
        return (Story) StoryPlayController.getInstance().getClient().getCurItem();
    }

    @Test
    public void playedStoryGoesIntoTheLocalHistory() {
        Story first = playFromAlbum();

        idleUntil(() -> StoryPlayHistoryController.getInstance().getHistoryAudioStoryList().stream().anyMatch(s -> s.storyId == first.storyId));
        assertTrue(StoryPlayHistoryController.getInstance().getHistoryAudioStoryList().stream().anyMatch(s -> s.storyId == first.storyId));
    }

    @Test
    public void lockScreenShowsThePlayingStoryAndPauses() {
        Story playing = playFromAlbum();

        // the screen coming on while a story plays opens the lock screen
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(500);
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioStoryLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        AudioStoryLockScreenActivity screen = org.robolectric.Robolectric.buildActivity(AudioStoryLockScreenActivity.class, lock).setup().get();
        idle(500);
        assertFalse(Job02MainScreenTest.texts(screen.getWindow().getDecorView(), playing.storyName).isEmpty());

        screen.findViewById(com.pf.babytingrapidly.R.id.btn_play_pause).performClick();
        idle(500);
        assertFalse(StoryPlayController.getInstance().getClient().isPlaying());
    }
}
