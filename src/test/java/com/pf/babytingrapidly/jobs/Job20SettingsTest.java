package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.ui.AboutBabyTingActivity;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.fragment.SmallTipsFragment;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Job 20: 我的 -> 系统设置 opens the settings list; its wifi-only switch flips the stored choice; 关于 (about)
 * opens the about page whose version check asks the server's check-in; 每日小知识 shows the server's tips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job20SettingsTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    /** The main screen as the start screen opens it once the agreement was given, splash waited out. */
    static BabyTingActivity main() {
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
        idleUntil(() -> !main.isSplashShowing());
        assertFalse(main.isSplashShowing());
        idle(500);
        return main;
    }

    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            idle(300);
        }
    }

    /** The shown text views under root whose text is text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && (text == null || text.equals(String.valueOf(((TextView) v).getText())))) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** The list whose row shows the text. */
    static ListView listHolding(View root, String text) {
        for (TextView t : texts(root, text)) {
            for (View p = t; p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.getParent() instanceof ListView) {
                    return (ListView) p.getParent();
                }
            }
        }
        throw new AssertionError("no list shows " + text);
    }

    /** Starts the activity the given one asked Android for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(500);
        return a;
    }

    /** The arrow (setting_desc) of the settings row whose title starts with the given words. */
    static View arrowOf(Activity a, String title) {
        TextView t = null;
        for (TextView v : texts(a.getWindow().getDecorView(), null)) {
            if (t == null && String.valueOf(v.getText()).startsWith(title)) {
                t = v;
            }
        }
        return ((View) t.getParent()).findViewById(R.id.setting_desc);
    }

    @Test
    public void settingsFromMyTab() {
        BabyTingActivity main = main();
        texts(main.getWindow().getDecorView(), "我的").get(0).performClick();
        idle(2000);
        Job11AccountTest.clickRow(main, "系统设置");
        SettingActivity settings = next(main, SettingActivity.class);

        View root = settings.getWindow().getDecorView();
        boolean wifiOnly = StoryDownloadController.getInstance().isOnlyDownloadInWifiSwitchOpen();
        TextView wifiRow = texts(root, "仅wifi下载故事").get(0);
        ((View) wifiRow.getParent()).findViewById(R.id.setting_switch).performClick();
        idle(300);
        assertEquals(!wifiOnly, StoryDownloadController.getInstance().isOnlyDownloadInWifiSwitchOpen());
        assertEquals(wifiOnly ? "已关闭 仅wifi下载故事" : "已开启 仅wifi下载故事", ShadowToast.getTextOfLatestToast());

        // the about row is at the list's end, below a phone screen's fold
        ListView list = Job11AccountTest.byClass(root, ListView.class);
        list.setSelection(list.getAdapter().getCount() - 1);
        idle(300);
        arrowOf(settings, "关于").performClick();
        AboutBabyTingActivity about = next(settings, AboutBabyTingActivity.class);
        int reports = backend.StubServer.get().store.reports.size();
        about.findViewById(R.id.version_check).performClick();
        idleUntil(() -> backend.StubServer.get().store.reports.subList(reports,
                backend.StubServer.get().store.reports.size()).contains("kunpeng.checkin"));
        idle(500);
        assertTrue(backend.StubServer.get().store.reports.contains("kunpeng.checkin"));
        assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.version_check)).getText().toString());
    }

    @Test
    public void smallTipsFromTheHomeModule() {
        BabyTingActivity main = main();
        // the home list's 每日小知识 module (type 26): its tips show, its title row's 更多 opens the tips page
        ListView home = Job03BrowseTest.homeList(main);
        assertTrue(Job03BrowseTest.rowTexts(home).contains("19:00"));
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            View row = home.getAdapter().getView(i, null, home);
            if (!Job02MainScreenTest.textsIn(row, "每日小知识").isEmpty()) {
                row.findViewById(R.id.layout_more).performClick();
                break;
            }
        }
        idleUntil(() -> main.findViewById(R.id.header_title) != null
                && String.valueOf(((TextView) main.findViewById(R.id.header_title)).getText()).startsWith("已更新"));
        assertNotNull(Job02MainScreenTest.fragment(main, SmallTipsFragment.class));
        TextView title = (TextView) main.findViewById(R.id.header_title);
        int shown = Integer.parseInt(title.getText().toString().replaceAll("\\D", ""));
        assertTrue(shown > 0);
        TextView sort = (TextView) main.findViewById(R.id.header_sort);
        assertEquals("倒序", sort.getText().toString());
        sort.performClick();
        assertEquals("正序", sort.getText().toString());
        assertEquals(title.getText().toString(), "已更新" + shown + "条内容");
    }

    @Test
    public void partnershipQQChatCannotOpen() {
        // 内容合作 (from the we-media pages): QQ, a stand-in here, opens no chat
        com.pf.babytingrapidly.ui.PartnershipActivity partner = Robolectric.buildActivity(
                com.pf.babytingrapidly.ui.PartnershipActivity.class).setup().get();
        partner.findViewById(R.id.qq).performClick();
        assertEquals("打开QQ会话失败", ShadowToast.getTextOfLatestToast());
    }
}
