package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.app.Fragment;
import android.widget.ListView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.fragment.FavouriteStoryFragment;
import com.pf.babytingrapidly.ui.fragment.HistoryAudioFragment;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Job 8: the home tab's history button opens the recently played stories; the collection button opens
 * the user's favourites as the server keeps them; a user who isn't signed in is sent to sign in instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job08FavouritesHistoryTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Runs the main looper in 300 ms steps of virtual time, with a 30 ms real sleep between steps
     * so background threads can progress, until the condition holds. It runs at most 60 rounds: 18
     * s virtual and about 1.8 s real, plus the time spent idling. It returns silently on timeout
     * or interruption, so callers assert the outcome afterwards.
     */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static BabyTingActivity mainScreen() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        // Granted up front so the app's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        // Android's part: binding the audio service creates it and hands its binder to the client
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        // The service is created once here. Its binder is returned for any bind to that component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(audio.getComponent(),
                Robolectric.buildService(AudioService.class, audio).create().get().onBind(audio));
        BabyTingActivity main = Robolectric.buildActivity(BabyTingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyTingActivity.class)).setup().get();
        // Tests start from the screen after the splash.
        idleUntil(() -> !main.isSplashShowing());
        return main;
    }

    /** The phone's SD card: mounted, with free space (Robolectric's device has neither until told). */
    static void sdCard() {
        // The volume sits at the path the app's device storage reports, so the app's checks and
        // files use the same directory.
        java.io.File root = new java.io.File(com.pf.babytingrapidly.utils.FileUtils.getDeviceStorage().getDevicePath());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class))
                .addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("sd", root, "SD",
                        android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).build());
        // 1<<20 = 1,048,576 blocks in all, half of them (524,288) free and available.
        org.robolectric.shadows.ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
    }

    /** The activity of that class the screen started last, passing by other intents (e.g. permission requests). */
    static Intent started(android.app.Activity from, Class<?> cls) {
        // Drains the whole queue of started intents and keeps the last match. Each call consumes
        // the queue, so a second call for the same class returns null. Intents without a component
        // are skipped.
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** Signs in with the phone code the server sent, as the phone sign-in page does. */
    static void signIn(String phone) {
        // The stub server accepts "123456" for this phone once it is stored as the sent code.
        StubServer.get().store.smsCodes.put(phone, "123456");
        // The listener's callbacks do nothing; success is detected by polling below.
        BabyTingLoginManager.getInstance().phoneLogin(RuntimeEnvironment.getApplication(),
                new BabyTingLoginManager.OnLoginListener() {
                    public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {}
                    public void onLoginFailed(String msg) {}
                    public void onLoginCancel() {}
                }, phone, "123456");
        Object before = BabyTingLoginManager.getInstance().getUserInfo();
        // Requires a user-info object different from the one present just after the call, so a
        // session left from an earlier sign-in does not end the wait at once.
        idleUntil(() -> BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo() != before);
        assertTrue(BabyTingLoginManager.getInstance().isLogin());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(BabyTingActivity main, Class<T> cls) {
        // Looks at the activity's fragments and, for added ones, one level of their children.
        // Returns the first match or null.
        for (Fragment f : main.getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            if (f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(c)) {
                        return (T) c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only Story items are listed, each followed by '|', so "月亮船|" means exactly that one story.
     */
    static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof Story) {
                sb.append(((Story) o).storyName).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void historyButtonShowsRecentlyPlayed() {
        BabyTingActivity main = mainScreen();
        Story story = StorySql.getInstance().findStoryById(1001);
        // The story may already be in the database; it is inserted only when missing.
        if (story == null) {
            story = new Story();
            story.storyId = 1001;
            story.storyName = "小熊睡不着";
            StorySql.getInstance().insert(story);
        }
        StoryPlayHistoryController.getInstance().addNewHistoryRecord(story);

        main.findViewById(R.id.history).performClick();
        idleUntil(() -> find(main, HistoryAudioFragment.class) != null
                && names((ListView) find(main, HistoryAudioFragment.class).findViewById(R.id.listview)).contains("小熊睡不着"));

        HistoryAudioFragment history = find(main, HistoryAudioFragment.class);
        assertNotNull(history);
        assertTrue(names((ListView) history.findViewById(R.id.listview)).contains("小熊睡不着"));
    }

    @Test
    public void collectionButtonShowsTheServersFavourites() {
        BabyTingActivity main = mainScreen();
        signIn("13800000008");
        long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
        // Favourites live on the stub server per user id and then per kind. Adding after sign-in
        // uses the new user's id.
        StubServer.get().store.favs.computeIfAbsent(user, k -> new java.util.HashMap<>())
                .computeIfAbsent("audio", k -> new java.util.LinkedHashSet<>()).add(1002L);

        main.findViewById(R.id.download_icon).performClick();
        idleUntil(() -> find(main, FavouriteStoryFragment.class) != null
                && names((ListView) find(main, FavouriteStoryFragment.class).findViewById(R.id.listview)).contains("月亮船"));

        FavouriteStoryFragment favourites = find(main, FavouriteStoryFragment.class);
        assertNotNull(favourites);
        assertEquals("月亮船|", names((ListView) favourites.findViewById(R.id.listview)));
    }

    @Test
    public void collectionButtonAsksAGuestToSignIn() {
        BabyTingActivity main = mainScreen();
        // The guest case needs no session, whatever earlier tests left.
        if (BabyTingLoginManager.getInstance().isLogin()) {
            BabyTingLoginManager.getInstance().logout(main);
        }
        main.findViewById(R.id.download_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = main.getFragments();
        // A guest must not reach the favourites page; the sign-in choice dialog shows instead.
        assertTrue(shown.stream().noneMatch(f -> f instanceof com.pf.babytingrapidly.ui.fragment.MyFavourFragment));
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("LoginTypeChoseDialog", dialog.getClass().getSimpleName());
    }

    /** The list tab of the collection page, signed in. */
    private static com.pf.babytingrapidly.ui.fragment.CustomPlayListFragment listTab(BabyTingActivity main) {
        signIn("13800000018");
        main.findViewById(R.id.download_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 4 of the pager is the list tab this helper returns.
        com.pf.babytingrapidly.ui.fragment.MyFavourFragment favour = find(main, com.pf.babytingrapidly.ui.fragment.MyFavourFragment.class);
        ((android.support.v4.view.ViewPager) favour.findViewById(R.id.viewpager)).setCurrentItem(4);
        idleUntil(() -> find(main, com.pf.babytingrapidly.ui.fragment.CustomPlayListFragment.class) != null);
        return find(main, com.pf.babytingrapidly.ui.fragment.CustomPlayListFragment.class);
    }

    private static void newList(com.pf.babytingrapidly.ui.fragment.CustomPlayListFragment lists, String name) {
        lists.findViewById(R.id.c_AddBtn).performClick();
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.setName)).setText(name);
        dialog.findViewById(R.id.btnSet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewPlayListIsKeptAndOpens() {
        BabyTingActivity main = mainScreen();
        com.pf.babytingrapidly.ui.fragment.CustomPlayListFragment lists = listTab(main);
        newList(lists, "睡前听");

        ListView list = (ListView) lists.findViewById(R.id.listview);
        com.pf.babytingrapidly.database.entity.Folder made = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof com.pf.babytingrapidly.database.entity.Folder
                    && "睡前听".equals(((com.pf.babytingrapidly.database.entity.Folder) o).folderName)) {
                made = (com.pf.babytingrapidly.database.entity.Folder) o;
                list.performItemClick(null, i, 0);
            }
        }
        assertNotNull(made);
        // A positive id shows the folder was stored.
        assertTrue(made.folderId > 0);
        assertEquals("新建列表《睡前听》成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(main, com.pf.babytingrapidly.ui.fragment.CustomStoryFragment.class));
    }

    @Test
    public void aPlayListNeedsAName() {
        BabyTingActivity main = mainScreen();
        com.pf.babytingrapidly.ui.fragment.CustomPlayListFragment lists = listTab(main);
        // Zero when the list view is absent.
        int before = lists.findViewById(R.id.listview) == null ? 0 : ((ListView) lists.findViewById(R.id.listview)).getAdapter().getCount();
        // A name of only spaces counts as empty.
        newList(lists, "  ");

        assertEquals("名称为空，请确认", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((ListView) lists.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void tappedVideoKeepsTheWholeVideoHistory() {
        BabyTingActivity main = mainScreen();
        // The video switch is turned on before the history page is opened.
        com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController.getInstance().setVideoSwitchOn();
        for (int i = 0; i < 2; i++) {
            Story video = new Story();
            video.storyId = 8300 + i;
            video.storyName = "动画" + i;
            // storyType 1 puts these stories in the video history, with ids 8300 and 8301.
            video.storyType = 1;
            StorySql.getInstance().insert(video);
            StoryPlayHistoryController.getInstance().addNewHistoryRecord(video);
        }

        main.findViewById(R.id.history).performClick();
        idleUntil(() -> find(main, com.pf.babytingrapidly.ui.fragment.HistoryVideoFragment.class) != null
                && names((ListView) find(main, com.pf.babytingrapidly.ui.fragment.HistoryVideoFragment.class)
                .findViewById(R.id.listview)).contains("动画1|"));
        ListView list = (ListView) find(main, com.pf.babytingrapidly.ui.fragment.HistoryVideoFragment.class)
                .findViewById(R.id.listview);
        assertTrue(names(list), names(list).contains("动画0|") && names(list).contains("动画1|"));

        // tapping a video plays it and the history still lists both
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Story && "动画0".equals(((Story) list.getAdapter().getItem(i)).storyName)) {
                list.performItemClick(null, i, 0);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The same check runs again after the tap and an idle.
        assertTrue(names(list), names(list).contains("动画0|") && names(list).contains("动画1|"));
    }
}
