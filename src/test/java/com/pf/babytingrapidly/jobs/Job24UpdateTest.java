package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.upgrade.UpgradeManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.ShortcutJumpActivity;
import com.pf.babytingrapidly.ui.controller.AppSilenceDownloadManager;
import com.pf.babytingrapidly.ui.controller.InstallReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import backend.StubServer;

/**
 * Job 24: a newer version on the server's check-in brings up the update dialog at start, and 立即更新
 * downloads the package and hands it to the installer; on wifi the recommended apps are downloaded
 * silently, get a desktop shortcut that installs them, and an installed one is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job24UpdateTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @After
    public void noNewVersion() {
        StubServer.get().store.latestVersion = "0";
        StubServer.get().store.silentDownloads.clear();
        UpgradeManager.getInstance().checkVersion();
        Job20SettingsTest.idleUntil(() -> UpgradeManager.getInstance().getUpdateType() == 0);
        AppSilenceDownloadManager.getInstance().stop();
    }

    /** The phone's own storage has room (Robolectric's has none until told), and FileProvider (which keeps
     *  its roots JVM-wide) takes this test's directories. */
    private static void room() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        org.robolectric.shadows.ShadowStatFs.registerStats(com.pf.babytingrapidly.utils.FileUtils.getFilesDir(),
                1 << 20, 1 << 19, 1 << 19);
    }

    private static Intent installerAsked(android.app.Activity from) {
        for (int i = 0; i < 40; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && from != null) {
                next = shadowOf(from).getNextStartedActivity();
            }
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
            Job02MainScreenTest.idle(300);
        }
        return null;
    }

    /** The shown dialog with the update buttons. */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btnSecond) != null && d.findViewById(R.id.info) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void newVersionIsOfferedAndDownloaded() throws Exception {
        StubServer.get().store.latestVersion = "99.0";
        StubServer.get().store.latestVersionNote = "新增睡前故事合集";
        room();
        BabyTingActivity main = Job20SettingsTest.main();
        Job20SettingsTest.idleUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertNotNull("no update dialog", dialog);
        assertEquals("新增睡前故事合集", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        assertEquals(1, UpgradeManager.getInstance().getUpdateType());

        dialog.findViewById(R.id.btnSecond).performClick();
        Intent install = installerAsked(main);
        assertNotNull("the installer was not asked", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void silentDownloadGetsAShortcutThatInstalls() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StubServer.get().store.silentDownloads.add(new JSONObject()
                .put("pkg", "com.example.picturebooks").put("app", "绘本乐园").put("apk", "download/picturebooks.apk"));
        AppSilenceDownloadManager.getInstance().stop();
        room();
        BabyTingActivity main = Job20SettingsTest.main();

        Intent shortcut = null;
        for (int i = 0; i < 40 && shortcut == null; i++) {
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent b : sent) {
                if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction())) {
                    shortcut = b;
                }
            }
            Job02MainScreenTest.idle(300);
        }
        assertNotNull("no shortcut was placed", shortcut);
        assertEquals("绘本乐园", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent jump = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutJumpActivity.class.getName(), jump.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShortcutJumpActivity tapped = Robolectric.buildActivity(ShortcutJumpActivity.class, jump).setup().get();
        assertTrue(tapped.isFinishing());
        Intent install = installerAsked(tapped);
        assertNotNull("the shortcut didn't ask the installer", install);
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the system's PACKAGE_ADDED (a protected broadcast only Android sends) reaches the manifest's receiver
        new InstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.picturebooks")));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShortcutJumpActivity again = Robolectric.buildActivity(ShortcutJumpActivity.class, jump).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void notificationInstallButtonOpensTheInstaller() throws Exception {
        room();
        ApkManager.ApkInfo info = new ApkManager.ApkInfo();
        info.mPackageName = "com.example.picturebooks";
        info.mFileName = "picturebooks.apk";
        java.nio.file.Files.write(new java.io.File(com.pf.babytingrapidly.utils.FileUtils.getFilesDir(), info.mFileName).toPath(),
                new byte[2048]);
        // a new manager registers its receiver on this test's application (an earlier test's one is gone)
        java.lang.reflect.Field one = ApkManager.class.getDeclaredField("mInstance");
        one.setAccessible(true);
        one.set(null, null);
        // the finished download's notification button: its broadcast reaches ApkManager's receiver
        ApkManager.getInstance().getDownloadNotificationIntent(RuntimeEnvironment.getApplication(),
                ApkManager.DOWNLOAD_SUCCESS_ACTION, info).send();
        Intent install = installerAsked(null);
        assertNotNull("the installer was not asked", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void installByPackageNameHandsTheInstallerAContentUri() throws Exception {
        room();
        java.io.File apk = new java.io.File(ApkManager.getApkFilePath("com.example.picturebooks", 3));
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), new byte[2048]);
        ApkManager.getInstance().installApk(RuntimeEnvironment.getApplication(), "com.example.picturebooks", 3);
        Intent install = installerAsked(null);
        assertNotNull("the installer was not asked", install);
        // from Android 7 a file:// uri in the intent throws; the installer reads the package through the FileProvider
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
