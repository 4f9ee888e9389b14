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
@Config(qualifiers = "w360dp-h2000dp")
public class Job08FavouritesHistoryTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        BabyTingActivity main = Robolectric.buildActivity(BabyTingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyTingActivity.class)).setup().get();
        idleUntil(() -> !main.isSplashShowing());
        return main;
    }

    /** Signs in with the phone code the server sent, as the phone sign-in page does. */
    static void signIn(String phone) {
        StubServer.get().store.smsCodes.put(phone, "123456");
        BabyTingLoginManager.getInstance().phoneLogin(RuntimeEnvironment.getApplication(),
                new BabyTingLoginManager.OnLoginListener() {
                    public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {}
                    public void onLoginFailed(String msg) {}
                    public void onLoginCancel() {}
                }, phone, "123456");
        idleUntil(() -> BabyTingLoginManager.getInstance().isLogin());
        assertTrue(BabyTingLoginManager.getInstance().isLogin());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(BabyTingActivity main, Class<T> cls) {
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
        if (BabyTingLoginManager.getInstance().isLogin()) {
            BabyTingLoginManager.getInstance().logout(main);
        }
        main.findViewById(R.id.download_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = main.getFragments();
        assertTrue(shown.stream().noneMatch(f -> f instanceof com.pf.babytingrapidly.ui.fragment.MyFavourFragment));
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("LoginTypeChoseDialog", dialog.getClass().getSimpleName());
    }
}
