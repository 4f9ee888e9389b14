package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.ui.NewPersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RecordActivity;
import com.pf.babytingrapidly.ui.RecordPreviewActivity;
import com.pf.babytingrapidly.ui.UserStorySaveSuccessActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import backend.StubServer;

/**
 * Job 9: from "我的录音" (the personal home page) the record button records the microphone (Robolectric's
 * AudioRecord, fed a tone), the preview saves it, and the save page encodes it to mp3 in the local store;
 * a recording under five seconds is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class Job09RecordStoryTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    /** The microphone: a 440 Hz tone, 16-bit little-endian mono at 8 kHz. */
    private static void microphone() {
        final int[] t = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, t[0]++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * t[0] / 8000.0));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size - size % 2;
            }
        });
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** What the audio driver does each period: tells the AudioRecord a new position is reached. */
    private static void periods(RecordActivity activity, int n) throws Exception {
        AudioRecord record = (AudioRecord) field(field(activity, "mPCMAudioRecorder"), "audioRecorder");
        Method post = AudioRecord.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class,
                int.class, Object.class);
        post.setAccessible(true);
        for (int i = 0; i < n; i++) {
            post.invoke(null, new WeakReference<>(record), 3, 0, 0, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecordActivity openRecorder() {
        Job08FavouritesHistoryTest.signIn("13800000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the phone's free space (Robolectric's StatFs has none until told)
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // as "我的录音" on the mine tab opens it
        Intent home = new Intent(RuntimeEnvironment.getApplication(), NewPersonalHomePageActivity.class);
        home.putExtra("tab", 1);
        NewPersonalHomePageActivity personal = Robolectric.buildActivity(NewPersonalHomePageActivity.class, home)
                .setup().get();
        personal.findViewById(R.id.img_record).performClick();
        Intent next = shadowOf(personal).getNextStartedActivity();
        System.out.println("DBG avail=" + com.pf.babytingrapidly.utils.FileUtils.isStorageDeviceAvailable() + " bytes="
                + com.pf.babytingrapidly.utils.FileUtils.getDeviceStorage().getAvailableStorageInByte() + " dev="
                + com.pf.babytingrapidly.utils.FileUtils.getDeviceStorage().getExternanFilesDir()
                + " dlg=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        try {
            Object d = com.pf.babytingrapidly.utils.FileUtils.getDeviceStorage();
            for (String n : new String[] {"mDevicePath", "AppRootPath", "getVolumeState", "mService", "mNullFile"}) {
                java.lang.reflect.Field fl = d.getClass().getDeclaredField(n);
                fl.setAccessible(true);
                System.out.println("DBG " + n + "=" + fl.get(d));
            }
            java.lang.reflect.Field fl = d.getClass().getDeclaredField("getVolumeState");
            fl.setAccessible(true);
            java.lang.reflect.Field sv = d.getClass().getDeclaredField("mService");
            sv.setAccessible(true);
            java.lang.reflect.Field dp = d.getClass().getDeclaredField("mDevicePath");
            dp.setAccessible(true);
            System.out.println("DBG state=" + ((Method) fl.get(d)).invoke(sv.get(d), dp.get(d)));
        } catch (Exception e) {
            System.out.println("DBG " + e);
        }
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RecordActivity.class, next).setup().get();
    }

    @Test
    public void recordPreviewSaveEncodesMp3() throws Exception {
        microphone();
        RecordActivity recorder = openRecorder();
        recorder.findViewById(R.id.recordState).performClick();
        periods(recorder, 20);
        Thread.sleep(5200);
        periods(recorder, 5);
        recorder.findViewById(R.id.recordComplete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent preview = shadowOf(recorder).getNextStartedActivity();
        assertEquals(RecordPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File wav = new File(preview.getStringExtra(RecordActivity.Data_RecPath));
        assertTrue(wav.length() > 44 + 20 * 1000);
        assertTrue(preview.getLongExtra(RecordActivity.Data_RecLenth, 0) >= 5000);

        RecordPreviewActivity edit = Robolectric.buildActivity(RecordPreviewActivity.class, preview).setup().get();
        edit.findViewById(R.id.save).performClick();
        Intent saved = shadowOf(edit).getNextStartedActivity();
        assertEquals(UserStorySaveSuccessActivity.class.getName(), saved.getComponent().getClassName());

        int before = UserStorySql.getInstance().findAll().size();
        UserStorySaveSuccessActivity done = Robolectric.buildActivity(UserStorySaveSuccessActivity.class, saved)
                .setup().get();
        done.findViewById(R.id.tv_save).performClick();
        Job08FavouritesHistoryTest.idleUntil(() -> shadowOf(done).peekNextStartedActivity() != null);

        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(NewPersonalHomePageActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(before + 1, UserStorySql.getInstance().findAll().size());
        UserStory story = UserStorySql.getInstance().findAllByCtime().get(0);
        assertNotNull(story.getLocalAudioFile());
        assertTrue(story.getLocalAudioFile().length() > 0);
    }

    @Test
    public void recordingUnderFiveSecondsIsRefused() throws Exception {
        microphone();
        RecordActivity recorder = openRecorder();
        recorder.findViewById(R.id.recordState).performClick();
        periods(recorder, 3);
        recorder.findViewById(R.id.recordComplete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("音频不能少于5秒", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recorder).getNextStartedActivity());
        assertTrue(!recorder.isFinishing());
    }
}
