package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job 22 (receivers): with a story playing, a ringing call (phone-state broadcast to the manifest's PhoneReceiver)
 * pauses it and the call's end resumes it (the lock-screen player: Job06PlayControlsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job22PhoneCallTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    private static void pause() {
        try {
            // 900 ms leaves 100 ms beyond the 0.8 s gap the app requires between taps.
            Thread.sleep(900);   // the app drops taps closer than 0.8 s apart
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRingingCallPausesAndItsEndResumes() {
        BabyTingActivity main = Job02MainScreenTest.openMain();
        android.widget.ListView album = Job03BrowseTest.openAlbum(main, "小熊的晚安故事");
        pause();
        assertTrue(Job03BrowseTest.clickItem(album, "小熊睡不着"));
        Job02MainScreenTest.idle(1000);
        // the phone-network notice is asked once per run: answer it if it shows
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Empty when no dialog is showing, so the notice is answered only when it appeared.
        java.util.List<android.widget.TextView> goOn = notice == null || !notice.isShowing()
                ? java.util.Collections.emptyList() : Job02MainScreenTest.texts(notice.getWindow().getDecorView(), "继续播放");
        if (!goOn.isEmpty()) {
            pause();
            goOn.get(0).performClick();
            Job02MainScreenTest.idle(2000);
        }
        // Every media source reports 60 000 ms long and prepares with no delay; it must be set
        // before playback prepares.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Job08FavouritesHistoryTest.sdCard();
        AudioClient client = StoryPlayController.getInstance().getClient();
        Job08FavouritesHistoryTest.idleUntil(client::isPlaying);
        assertTrue(client.isPlaying());

        Application app = RuntimeEnvironment.getApplication();
        // Granted before the broadcast so the receiver may read the call state.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The broadcast carries no extras, so the call state is set on the TelephonyManager before
        // sending it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Job02MainScreenTest.idle(300);
        assertFalse(client.isPlaying());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Resuming can take several looper rounds, so this waits for playback instead of idling a
        // fixed time.
        Job08FavouritesHistoryTest.idleUntil(client::isPlaying);
        assertTrue(client.isPlaying());

    }
}
