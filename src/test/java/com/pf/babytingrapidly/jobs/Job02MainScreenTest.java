package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.BabyVoiceFragment;
import com.pf.babytingrapidly.ui.fragment.HomeFindFragment;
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
 * 宝宝秀, 发现 and 我的.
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

    static void dump(View v, String indent) {
        if (!v.isShown()) {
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

    static <T> T fragment(BabyTingActivity main, Class<T> cls) {
        for (Fragment f : main.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @Test
    public void tabsOpenTheirPages() {
        BabyTingActivity main = openMain();
        View root = main.getWindow().getDecorView();
        dump(root, "");
        assertEquals(BabyTingActivity.Tab.TAB_HOME, main.getmCurrentTab());
        assertNotNull(fragment(main, HomepageFragment.class));

        texts(root, "发现").get(0).performClick();
        idle(2000);
        assertEquals(BabyTingActivity.Tab.TAB_MIAOMIAO, main.getmCurrentTab());
        assertNotNull(fragment(main, HomeFindFragment.class));
        dump(root, "");

        texts(root, "我的").get(0).performClick();
        idle(2000);
        assertNotNull(fragment(main, MyStoryFragmentNew.class));
        dump(root, "");

        texts(root, "宝宝秀").get(0).performClick();
        idle(2000);
        assertNotNull(fragment(main, BabyVoiceFragment.class));
        dump(root, "");
        assertTrue(true);
    }
}
