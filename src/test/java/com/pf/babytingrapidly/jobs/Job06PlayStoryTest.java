package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.openMain;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.texts;
import static com.pf.babytingrapidly.jobs.Job03BrowseTest.clickItem;
import static com.pf.babytingrapidly.jobs.Job03BrowseTest.openAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayLimitController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 6: a story tapped in its album plays. On the phone network (Robolectric's default) the app first asks;
 * "继续播放" hands the story and its album as play list to the audio client and opens the play screen,
 * "取消" plays nothing. The sleep timer (main screen menu) sets and cancels the play limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job06PlayStoryTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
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
        Job08FavouritesHistoryTest.idleUntil(() -> StoryPlayController.getInstance().getClient().isPlaying());
        assertTrue(StoryPlayController.getInstance().getClient().isPlaying());
        assertTrue(playing.getCacheFile().length() > 0);
        // the play screen opens on the story being played (the 2 s stories go on through the list)
        PlayAudioStoryActivity screen = org.robolectric.Robolectric.buildActivity(PlayAudioStoryActivity.class, next).setup().get();
        assertEquals(StoryPlayController.getInstance().getClient().getCurItem().getItemName(), String.valueOf(screen.getTitle()));
    }

    @Test
    public void sleepTimerSetsAndCancelsTheLimit() {
        BabyTingActivity main = openMain();
        shadowOf(main).clickMenuItem(com.pf.babytingrapidly.R.id.sleep_mode);
        idle(500);
        Dialog timer = ShadowDialog.getLatestDialog();
        android.view.View minutes30 = timer.findViewById(com.pf.babytingrapidly.R.id.timer_minute_30);

        minutes30.performClick();
        assertEquals(com.pf.babytingrapidly.R.id.timer_minute_30, PlayItemPlayLimitController.getInstance().getCurID());

        // tapping the chosen time again cancels the timer
        minutes30.performClick();
        assertEquals(-1, PlayItemPlayLimitController.getInstance().getCurID());
    }
}
