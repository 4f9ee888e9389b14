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
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.LocalRecordPlayActivity;
import com.pf.babytingrapidly.ui.MyDraftsActivity;
import com.pf.babytingrapidly.ui.NewPersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RecordActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.RecordPreviewActivity;
import com.pf.babytingrapidly.ui.UserStorySaveSuccessActivity;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import backend.StubServer;

/**
 * Job 9: from "我的录音" (the personal home page) the record button records the microphone (Robolectric's
 * AudioRecord, fed a tone), the preview saves it, the save page encodes it to an mp3 draft in the local
 * store, and the draft, opened from the drafts tile, is uploaded to the server, then listed and played from
 * "我的录音"; a recording under five seconds is refused.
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

    private static int stored() {
        java.util.List<UserStory> all = UserStorySql.getInstance().findAll();
        return all == null ? 0 : all.size();
    }

    private static RecordActivity openRecorder() {
        Job08FavouritesHistoryTest.mainScreen();
        Job08FavouritesHistoryTest.signIn("13800000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Job08FavouritesHistoryTest.sdCard();
        // as "我的录音" on the mine tab opens it
        Intent home = new Intent(RuntimeEnvironment.getApplication(), NewPersonalHomePageActivity.class);
        home.putExtra("tab", 1);
        NewPersonalHomePageActivity personal = Robolectric.buildActivity(NewPersonalHomePageActivity.class, home)
                .setup().get();
        personal.findViewById(R.id.img_record).performClick();
        Intent next = Job08FavouritesHistoryTest.started(personal, RecordActivity.class);
        assertNotNull(next);
        return Robolectric.buildActivity(RecordActivity.class, next).setup().get();
    }

    @Test
    public void recordSaveAsDraftAndUpload() throws Exception {
        microphone();
        RecordActivity recorder = openRecorder();
        recorder.findViewById(R.id.recordState).performClick();
        periods(recorder, 20);
        Thread.sleep(5200);
        periods(recorder, 5);
        recorder.findViewById(R.id.recordComplete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent preview = Job08FavouritesHistoryTest.started(recorder, RecordPreviewActivity.class);
        assertNotNull(preview);
        File wav = new File(preview.getStringExtra(RecordActivity.Data_RecPath));
        assertTrue(wav.length() > 44 + 20 * 1000);
        assertTrue(preview.getLongExtra(RecordActivity.Data_RecLenth, 0) >= 5000);

        RecordPreviewActivity edit = Robolectric.buildActivity(RecordPreviewActivity.class, preview).setup().get();
        // a background music from the server's list: confirm its download, it is fetched and converted
        android.view.ViewGroup bgs = edit.findViewById(R.id.bg_ll);
        Job08FavouritesHistoryTest.idleUntil(() -> bgs.getChildCount() > 1);
        bgs.getChildAt(1).findViewById(R.id.record_bg_icon).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Job07DownloadCacheTest.texts(ask.getWindow().getDecorView()).contains("你确定下载这首背景音乐吗？"));
        Job07DownloadCacheTest.withText(ask.getWindow().getDecorView(), "确定").performClick();
        File bgPcm = new File(com.pf.babytingrapidly.utils.FileUtils.getDeviceStorage().getUserRecordBgDir());
        Job08FavouritesHistoryTest.idleUntil(() -> {
            String[] names = bgPcm.list();
            return names != null && java.util.Arrays.stream(names).anyMatch(n -> n.endsWith("_wav"));
        });
        assertTrue(java.util.Arrays.stream(bgPcm.list()).anyMatch(n -> n.endsWith("_wav")));
        edit.findViewById(R.id.save).performClick();
        Intent saved = Job08FavouritesHistoryTest.started(edit, UserStorySaveSuccessActivity.class);
        assertNotNull(saved);

        int before = stored();
        UserStorySaveSuccessActivity done = Robolectric.buildActivity(UserStorySaveSuccessActivity.class, saved)
                .setup().get();
        ((android.widget.EditText) done.findViewById(R.id.babyshow_edit)).setText("宝宝讲故事");
        done.findViewById(R.id.tv_save).performClick();
        Job08FavouritesHistoryTest.idleUntil(() -> stored() > before
                && shadowOf(done).peekNextStartedActivity() != null);

        // saved: an mp3 draft in the local store, and back to "我的录音"
        assertEquals(before + 1, stored());
        UserStory story = UserStorySql.getInstance().findAllByCtime().get(0);
        assertEquals("宝宝讲故事", story.name);
        assertTrue(story.getLocalAudioFile().length() > 0);
        assertTrue(story.bgID > 0);
        Intent home = Job08FavouritesHistoryTest.started(done, NewPersonalHomePageActivity.class);
        assertNotNull(home);

        // "我的录音" -> the drafts tile -> the draft -> upload
        NewPersonalHomePageActivity personal = Robolectric.buildActivity(NewPersonalHomePageActivity.class, home)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView uploads = personal.findViewById(R.id.rv_upload_story);
        Job08FavouritesHistoryTest.idleUntil(() -> uploads.getAdapter() != null && uploads.getAdapter().getItemCount() > 0);
        uploads.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        uploads.layout(0, 0, 720, 2000);
        uploads.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent draftsIntent = Job08FavouritesHistoryTest.started(personal, MyDraftsActivity.class);
        assertNotNull(draftsIntent);
        MyDraftsActivity drafts = Robolectric.buildActivity(MyDraftsActivity.class, draftsIntent).setup().get();
        RecyclerView draftList = drafts.findViewById(R.id.rv_drafts);
        draftList.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        draftList.layout(0, 0, 720, 2000);
        draftList.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent play = Job08FavouritesHistoryTest.started(drafts, LocalRecordPlayActivity.class);
        assertNotNull(play);
        LocalRecordPlayActivity player = Robolectric.buildActivity(LocalRecordPlayActivity.class, play).setup().get();
        long user = com.pf.babytingrapidly.share.tencent.BabyTingLoginManager.getInstance().getUserID();
        int onServer = StubServer.get().store.usStoriesOf(user, -1).size();
        player.findViewById(R.id.btUpload).performClick();
        Job08FavouritesHistoryTest.idleUntil(() -> StubServer.get().store.usStoriesOf(user, -1).size() > onServer);

        assertEquals(onServer + 1, StubServer.get().store.usStoriesOf(user, -1).size());
        assertEquals("宝宝讲故事", StubServer.get().store.usStoriesOf(user, -1).get(0).name);

        // "我的录音" lists it after the drafts tile; a tap plays it
        NewPersonalHomePageActivity again = Robolectric.buildActivity(NewPersonalHomePageActivity.class, home)
                .setup().get();
        RecyclerView listed = again.findViewById(R.id.rv_upload_story);
        // the story itself, not the list's load-more footer (which the refresh view adds as one more item)
        Job08FavouritesHistoryTest.idleUntil(() -> listed.getAdapter() != null
                && ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter<?>) listed.getAdapter()).getAdapterItemCount() > 1);
        listed.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listed.layout(0, 0, 720, 2000);
        assertEquals("宝宝讲故事", ((android.widget.TextView) listed.getChildAt(1).findViewById(R.id.audio_name)).getText().toString());
        listed.getChildAt(1).findViewById(R.id.ll_item).performClick();
        android.app.Dialog mobileData = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (mobileData != null && mobileData.isShowing()
                && Job07DownloadCacheTest.withText(mobileData.getWindow().getDecorView(), "继续") != null) {
            Job07DownloadCacheTest.withText(mobileData.getWindow().getDecorView(), "继续").performClick();
        }
        Intent playing = Job08FavouritesHistoryTest.started(again, RecordPlayActivity.class);
        assertNotNull(playing);
        RecordPlayActivity playPage = Robolectric.buildActivity(RecordPlayActivity.class, playing).setup().get();
        Job08FavouritesHistoryTest.idleUntil(() -> Job07DownloadCacheTest.texts(playPage.getWindow().getDecorView())
                .contains("宝宝讲故事"));
        assertTrue(Job07DownloadCacheTest.texts(playPage.getWindow().getDecorView()).contains("宝宝讲故事"));
    }

    @Test
    public void unnamedDraftConfirmedForAGameAskingContactsStaysADraft() throws Exception {
        Job08FavouritesHistoryTest.mainScreen();
        Job08FavouritesHistoryTest.signIn("13800000009");
        Job08FavouritesHistoryTest.idleUntil(() -> NetworkTimeUtil.currentNetTimeMillis() > 0);
        Game game = new Game();
        game.id = 77;
        game.name = "留地址的比赛";
        game.aFill = "1";
        game.begin = NetworkTimeUtil.currentNetTimeMillis() / 1000 - 60;
        game.end = game.begin + 86400;
        GameSql.getInstance().insert(game);
        UserStory draft = new UserStory();
        draft.seconds = 12;
        draft.setCtime(System.currentTimeMillis());
        draft.localId = UserStorySql.getInstance().insert(draft);
        BabyTingLoginManager.KPUserInfo me = BabyTingLoginManager.getInstance().getUserInfo();
        me.userRealName = "王小明";
        me.strTel = "13800000009";
        me.userAddress = "北京";
        LocalRecordPlayActivity player = Robolectric.buildActivity(LocalRecordPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocalRecordPlayActivity.class).putExtra("key_pos", 0)).setup().get();

        player.findViewById(R.id.btJoinGame).performClick();
        ListView games = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            View row = games.getAdapter().getView(i, null, games);
            if (Job07DownloadCacheTest.withText(row, game.name) != null) {
                row.findViewById(R.id.join_game).performClick();
            }
        }
        Job07DownloadCacheTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认参赛").performClick();
        assertEquals("故事必须命名之后才能参加比赛！", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, UserStorySql.getInstance().findByLocalId(draft.localId).shareType);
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
        assertNull(Job08FavouritesHistoryTest.started(recorder, RecordPreviewActivity.class));
        assertTrue(!recorder.isFinishing());
    }
}
