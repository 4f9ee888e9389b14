package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.OtherAppsActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 22: a clicked push notification jumps to the page its command names; a pushed text message is kept
 * in the message store, one lacking a field is dropped; the main screen's 10-minute alarm sends the clicks
 * collected so far to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job22PushReceiversTest {

    /**
     * Started once for the class; every test here opens screens that make requests to this server.
     */
    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    @Test
    public void clickedPushOpensItsJump() {
        BabyTingActivity main = Job20SettingsTest.main();
        // The push receiver takes ACTION_FEEDBACK; type marks it as a click, and the cmd in
        // custom_content is the URI the app jumps to.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra("type", XGPushBaseReceiver.TYPE_NOTIFACTION_CLICKED)
                .putExtra("title", "新故事上线")
                .putExtra("custom_content", "{\"cmd\":\"babytingrapidly://otherapp?title=父母必备\"}"));
        // The jump runs from the main looper, so the looper is idled before the started activity
        // is read.
        Job02MainScreenTest.idle(500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OtherAppsActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the page is built from
        // that intent.
        OtherAppsActivity apps = Robolectric.buildActivity(OtherAppsActivity.class, next).setup().get();
        Job02MainScreenTest.idle(1500);
        // The title query parameter of the jump URI is the title the page shows.
        assertFalse(Job20SettingsTest.texts(apps.getWindow().getDecorView(), "父母必备").isEmpty());
        // it lists the apps the server recommends
        for (org.json.JSONObject app : backend.StubServer.get().store.otherApps) {
            // The list fills after a server response, so each name is waited for before the
            // assertion.
            Job20SettingsTest.idleUntil(() -> !Job20SettingsTest.texts(apps.getWindow().getDecorView(), app.optString("name")).isEmpty());
            assertFalse(Job20SettingsTest.texts(apps.getWindow().getDecorView(), app.optString("name")).isEmpty());
        }
    }

    @Test
    public void mainScreenStartedWithAJumpOpensItAfterTheSplash() throws Exception {
        // Every requested permission is granted first, so the main screen's start does not stop on
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        com.pf.babytingrapidly.utils.SharedPreferencesUtil.putBoolean("isChecked", true);
        // the app not running: the main screen starts with the jump it is to take
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BabyTingActivity.class)
                .putExtra(BabyTingActivity.JUMP_ACTION, new com.pf.babytingrapidly.ui.controller.BannerSkipController
                        .JumpAction("babytingrapidly://otherapp?title=父母必备", ""));
        BabyTingActivity main = Robolectric.buildActivity(BabyTingActivity.class, start).setup().get();
        // The jump is taken only once the splash is gone, so this waits for that instead of a
        // fixed time.
        Job20SettingsTest.idleUntil(() -> !main.isSplashShowing());
        Job02MainScreenTest.idle(500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OtherAppsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recommendedAppInstalledWithoutLauncherIsNotOpened() {
        BabyTingActivity main = Job20SettingsTest.main();
        assertTrue(com.pf.babytingrapidly.ui.controller.BabytingAction.onAction(
                android.net.Uri.parse("babytingrapidly://otherapp?title=父母必备"), main, "test"));
        // onAction only records the OtherAppsActivity start, so the page is built from the
        // recorded intent.
        OtherAppsActivity apps = Robolectric.buildActivity(OtherAppsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.ListView list = apps.findViewById(com.pf.babytingrapidly.R.id.listview);
        String pkg = backend.StubServer.get().store.otherApps.get(0).optString("pkg");
        // Rows arrive from the server asynchronously; this waits until the first recommended app
        // has a row.
        Job20SettingsTest.idleUntil(() -> position(list, pkg) >= 0);
        // the app is on the phone, but has no launcher activity (so Android gives no launch intent)
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = pkg;
        // A bare PackageInfo has no activities, so the package is known but the package manager
        // returns no launch intent for it.
        shadowOf(apps.getPackageManager()).installPackage(installed);

        int row = position(list, pkg);
        // A row view from the adapter runs the list's item-click listener as a tap would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // With no launch intent, the page stays open instead of leaving for the app.
        assertFalse(apps.isFinishing());
    }

    /** The list position of the recommended app with package pkg, or -1. */
    private static int position(android.widget.ListView list, String pkg) {
        // A null adapter, meaning the list is not filled yet, counts as no match and gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.pf.babytingrapidly.database.entity.OtherApp
                    && pkg.equals(((com.pf.babytingrapidly.database.entity.OtherApp) item).packageName)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void alarmSendsTheCollectedClicks() throws Exception {
        BabyTingActivity main = Job20SettingsTest.main();
        android.app.AlarmManager am = (android.app.AlarmManager) main.getSystemService(android.content.Context.ALARM_SERVICE);
        // The earliest scheduled alarm must be the main screen's repeating one.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // 600000 ms is the 10-minute interval.
        assertEquals(600000, alarm.getIntervalMs());
        // a click the report collects: 我的 -> 系统设置
        Job20SettingsTest.texts(main.getWindow().getDecorView(), "我的").get(0).performClick();
        Job02MainScreenTest.idle(1000);
        Job11AccountTest.clickRow(main, "系统设置");
        java.util.List<String> reports = backend.StubServer.get().store.reports;
        // The store is shared by all tests, so only reports added after this point count.
        int before = reports.size();

        // Sending the alarm's PendingIntent does what the alarm does when it falls due.
        alarm.operation.send();
        Job20SettingsTest.idleUntil(() -> reports.subList(before, reports.size()).contains("kunpeng.wsd_statistic"));
        assertTrue(reports.subList(before, reports.size()).contains("kunpeng.wsd_statistic"));
    }

    @Test
    public void pushedMessageIsKeptUnlessIncomplete() {
        // The message store keeps messages from other tests, so the count is compared with its
        // value before.
        int before = MessageProvider.getUnReadSystemMessageCount(RuntimeEnvironment.getApplication());
        String message = "{\"type\":\"1\",\"title\":\"新故事\",\"text\":\"小熊睡不着上线了\",\"icon\":\"\",\"ctime\":0,\"story_id\":1001}";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra("content", message));
        // This is the same message without story_id; it must be dropped, so the count rises by
        // one, not two.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra("content", message.replace(",\"story_id\":1001", "")));
        Job02MainScreenTest.idle(300);
        assertEquals(before + 1, MessageProvider.getUnReadSystemMessageCount(RuntimeEnvironment.getApplication()));
    }
}
