package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pf.babytingrapidly.database.sql.HomeItemRelationSql;
import com.pf.babytingrapidly.net.http.jce.discover.RequestGetDiscover;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.FindPageDataController;
import com.pf.babytingrapidly.ui.controller.HomepageDataController;
import com.pf.babytingrapidly.ui.fragment.BabyVoiceFragment;
import com.pf.babytingrapidly.ui.fragment.HomeFindFragment;
import com.pf.babytingrapidly.ui.fragment.HomeStoryFragment;
import com.pf.babytingrapidly.ui.fragment.HomepageFragment;
import com.pf.babytingrapidly.ui.fragment.MyStoryFragmentNew;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 2: the main screen (agreed before) ends its splash on the home tab; the bottom bar's tabs open
 * 发现, 宝宝秀 and 我的 with the server's data; a jump URL (banner/module link) opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job02MainScreenTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    /** Opens the main screen as the start screen does once the agreement was given, and waits out the splash. */
    static BabyTingActivity openMain() {
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                    .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                            PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        SharedPreferencesUtil.putBoolean("isChecked", true);
        // signed out, as on a new install (the sign-in manager is one object for the whole run)
        if (com.pf.babytingrapidly.share.tencent.BabyTingLoginManager.getInstance().isLogin()) {
            com.pf.babytingrapidly.share.tencent.BabyTingLoginManager.getInstance().logout(RuntimeEnvironment.getApplication());
        }
        // each test is a new install (new database); the page caches another test's run left in memory go
        HomepageDataController.getInstance().setHomeItems(null);
        FindPageDataController.getInstance().setDiscoverItems(null);
        FindPageDataController.getInstance().setmTitleItems(null);
        // ... and so does the home page's "first entry of this process" mark: a later home page takes its rows only
        // from those caches (it cancels the start's request for them), so with them emptied it stayed empty
        // whenever the server answered after the splash
        try {
            java.lang.reflect.Field first = HomepageFragment.class.getDeclaredField("isFirstEnter");
            first.setAccessible(true);
            first.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Android's part: binding the audio service creates it and hands its binder to the client.
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(audio.getComponent(),
                Robolectric.buildService(AudioService.class, audio).create().get().onBind(audio));
        BabyTingActivity main = Robolectric.buildActivity(BabyTingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyTingActivity.class)).setup().get();
        for (int i = 0; i < 30 && main.isSplashShowing(); i++) {
            idle(500);
        }
        assertFalse(main.isSplashShowing());
        idle(500);
        return main;
    }

    /** Lets the main looper run for ms while the app's worker threads answer. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The shown views with text under root whose text equals text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** Views with text under v (attached or not) whose text equals text. */
    static List<TextView> textsIn(View v, String text) {
        List<TextView> out = new ArrayList<>();
        collectClass(v, TextView.class, out);
        out.removeIf(t -> !text.equals(String.valueOf(t.getText())));
        return out;
    }

    static <T extends View> void collectClass(View v, Class<T> cls, List<T> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectClass(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String s = v.getClass().getSimpleName();
        if (v instanceof TextView) {
            s += " '" + ((TextView) v).getText() + "'";
        }
        System.out.println(indent + s + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }

    /** The shown fragment of class cls, among the main screen's fragments and theirs. */
    static <T> T fragment(BabyTingActivity main, Class<T> cls) {
        return find(main.getFragments(), cls);
    }

    private static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void tabsOpenTheirPagesWithServerData() {
        BabyTingActivity main = openMain();
        View root = main.getWindow().getDecorView();
        assertEquals(BabyTingActivity.Tab.TAB_HOME, main.getmCurrentTab());
        assertNotNull(fragment(main, HomepageFragment.class));

        texts(root, "发现").get(0).performClick();
        idle(2000);
        assertEquals(BabyTingActivity.Tab.TAB_MIAOMIAO, main.getmCurrentTab());
        assertNotNull(fragment(main, HomeFindFragment.class));
        // the discover page's column tabs are the server's modules
        assertFalse(texts(root, "推荐专辑").isEmpty());
        assertFalse(texts(root, "国学启蒙").isEmpty());

        texts(root, "宝宝秀").get(0).performClick();
        idle(2000);
        assertNotNull(fragment(main, BabyVoiceFragment.class));
        assertFalse(texts(root, "宝宝学猫叫").isEmpty());

        texts(root, "我的").get(0).performClick();
        idle(2000);
        assertEquals(BabyTingActivity.Tab.TAB_MYSTORY, main.getmCurrentTab());
        assertNotNull(fragment(main, MyStoryFragmentNew.class));
        assertFalse(texts(root, "点击登录").isEmpty());

        texts(root, "首页").get(0).performClick();
        idle(1000);
        assertNotNull(fragment(main, HomepageFragment.class));
        assertNull(fragment(main, MyStoryFragmentNew.class));
    }

    @Test
    public void jumpUrlOpensItsPage() {
        BabyTingActivity main = openMain();
        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(
                "babytingrapidly://homepage/story?id=2&title=热门故事", "热门故事"), main, "test");
        idle(2000);
        // a module's "more" link: the story list page with the server's hottest story first
        assertNotNull(fragment(main, HomeStoryFragment.class));
        assertFalse(texts(main.getWindow().getDecorView(), "小熊睡不着").isEmpty());
    }

    @Test
    public void discoverRefreshKeepsOneRelationRowPerAlbum() {
        new RequestGetDiscover().excuteSync();
        new RequestGetDiscover().excuteSync();
        // module 201 is the server's 推荐专辑 column (type 9) with every album
        assertEquals(backend.StubServer.get().store.albums.size(),
                HomeItemRelationSql.getInstance().findHomeItemByHomeId(201).size());
    }

    /** The home page's sign-in prize prompt: confirmed, then closed by the page, it is not also told as cancelled. */
    @Test
    public void loginIncentiveConfirmedIsNotAlsoReportedCancelled() {
        BabyTingActivity main = openMain();
        List<String> told = new ArrayList<>();
        com.pf.babytingrapidly.ui.view.BTLoginIncentiveDialog prompt = new com.pf.babytingrapidly.ui.view.BTLoginIncentiveDialog(main,
                new com.pf.babytingrapidly.ui.common.MyActive(), new com.pf.babytingrapidly.ui.view.OnConfirmClickListener() {
                    public void onClick() {
                        told.add("confirm");
                    }

                    public void onCancel() {
                        told.add("cancel");
                    }
                });
        prompt.show();
        prompt.getDialog().findViewById(com.pf.babytingrapidly.R.id.incentive_confirm_login).performClick();
        prompt.dismiss();   // as the home page does when the tab changes
        idle(500);
        assertEquals(java.util.Arrays.asList("confirm"), told);
    }
}
