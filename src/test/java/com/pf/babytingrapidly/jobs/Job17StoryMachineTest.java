package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.HardwareHomeFragment;
import com.pf.babytingrapidly.hardware.common.http.HardwareDownloadManager;
import com.pf.babytingrapidly.hardware.common.utils.ConnWaitDialog;
import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.hardware.database.CGStoryEntity;
import com.pf.babytingrapidly.hardware.database.GHCustomGuideEntity;
import com.pf.babytingrapidly.hardware.goodhabit.CustomGuideActivity;
import com.pf.babytingrapidly.hardware.goodhabit.GoodHabitActivity;
import com.pf.babytingrapidly.hardware.jce.RequestGetCGStoryList;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.hardware.mutouren.MutourenActivity;
import com.pf.babytingrapidly.hardware.radish.RadishActivity;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Job 17: the "storymachine" jump opens the story machine's home page with its games; a game started with no
 * toy found (Robolectric's Bluetooth finds nothing) fetches its spoken tips from the server, waits for the toy and
 * then gives up without starting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job17StoryMachineTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static HardwareHomeFragment machineHome(BabyTingActivity main) {
        for (Fragment f : main.getFragments()) {
            if (f instanceof HardwareHomeFragment) {
                return (HardwareHomeFragment) f;
            }
        }
        return null;
    }

    static boolean clickText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next activity the screen started of the given class (others, e.g. the permission prompt, are passed over). */
    static Intent started(android.app.Activity from, Class<?> cls) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void gameWithNoToyFoundGivesUpWithoutStarting() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BabyTingActivity main = Robolectric.buildActivity(BabyTingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyTingActivity.class)).setup().get();
        idleUntil(() -> !main.isSplashShowing());

        assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://storymachine"), main, "发现"));
        idleUntil(() -> machineHome(main) != null);
        HardwareHomeFragment home = machineHome(main);
        assertNotNull(home);
        ListView list = (ListView) home.findViewById(R.id.listview);
        // header + radish, 123木头人, good habit, "更多设备", meme
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent game = started(main, RadishActivity.class);
        assertNotNull(game);

        // the machine's link list from the server points the games' spoken-tip packs at it
        idleUntil(() -> HardwareConstants.RADISH_TIP_URL.startsWith(AppSetting.RES_DOMAIN));
        assertTrue(HardwareConstants.RADISH_TIP_URL.startsWith(AppSetting.RES_DOMAIN));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the phone's SD card: mounted, with free space (Robolectric's device has neither until told)
        File sd = new File(FileUtils.getDeviceStorage().getDevicePath());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sd", sd, "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ShadowStatFs.registerStats(sd, 1 << 20, 1 << 19, 1 << 19);
        RadishActivity radish = Robolectric.buildActivity(RadishActivity.class, game).setup().get();
        // on mobile data the page asks before fetching the tips; the user goes on
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Job19VideoTest.texts(ask.getWindow().getDecorView()).contains("2G/3G/4G"));
        assertTrue(clickText(ask.getWindow().getDecorView(), "继续"));
        idleUntil(HardwareDownloadManager::checkRadishTip);
        assertTrue(HardwareDownloadManager.checkRadishTip());
        assertFalse(radish.isFinishing());

        radish.findViewById(R.id.hardware_radish_startBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wait = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConnWaitDialog) {
                wait = d;
            }
        }
        assertNotNull(wait);
        assertTrue(wait.isShowing());
        assertTrue(BtConnectController.getInstance().isConnecting());

        // the phone's scan finds no toy: after the minute's wait the attempt ends and the game doesn't start
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return !BtConnectController.getInstance().isConnecting();
        });
        assertFalse(BtConnectController.getInstance().isConnecting());
        assertFalse(BtConnectController.getInstance().isConnected());
        assertFalse(wait.isShowing());
        assertFalse("停止游戏".equals(((TextView) radish.findViewById(R.id.hardware_radish_startBtn)).getText().toString()));
    }

    @Test
    public void mutourenOnMobileDataFetchesNoTipsWhenTheUserCancels() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // where the machine's link list puts the 123木头人 tip pack; an SD card with room for it
        HardwareConstants.MUTOUREN_TIP_URL = AppSetting.RES_DOMAIN + "machineres/tipaudio/klutz.zip";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File sd = new File(FileUtils.getDeviceStorage().getDevicePath());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sd", sd, "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ShadowStatFs.registerStats(sd, 1 << 20, 1 << 19, 1 << 19);
        assertFalse(HardwareDownloadManager.checkMTRTip());

        MutourenActivity game = Robolectric.buildActivity(MutourenActivity.class).setup().get();
        // on mobile data the page asks first; the user cancels, so nothing may be fetched
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Job19VideoTest.texts(ask.getWindow().getDecorView()).contains("2G/3G/4G"));
        assertTrue(clickText(ask.getWindow().getDecorView(), "取消"));
        assertTrue(game.isFinishing());
        idleUntil(HardwareDownloadManager::checkMTRTip);
        assertFalse(HardwareDownloadManager.checkMTRTip());
    }

    @Test
    public void cancelRightAfterConnectIsIgnoredThenEndsTheAttempt() throws Exception {
        // the controller is one for the app: a tap of an earlier test (within 1.5 s) would swallow this connect
        java.lang.reflect.Field last = BtConnectController.class.getDeclaredField("mLastOpearteTime");
        last.setAccessible(true);
        last.setLong(BtConnectController.getInstance(), 0);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RadishActivity radish = Robolectric.buildActivity(RadishActivity.class).setup().get();
        radish.findViewById(R.id.hardware_radish_startBtn).performClick();
        ConnWaitDialog wait = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConnWaitDialog) {
                wait = (ConnWaitDialog) d;
            }
        }
        assertNotNull(wait);
        // a second tap within 1.5 s counts as the same tap
        assertFalse(BtConnectController.getInstance().cancle());
        assertTrue(BtConnectController.getInstance().isConnecting());

        try {
            Thread.sleep(1600); // the tap window is counted on the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        wait.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BtConnectController.getInstance().isConnecting());
        assertFalse(wait.isShowing());
    }

    @Test
    public void goodHabitGuidesFromServerAndThirdListenWithoutToyAsksToConnect() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GoodHabitActivity habits = Robolectric.buildActivity(GoodHabitActivity.class).setup().get();
        ListView guides = habits.findViewById(R.id.upperList);
        idleUntil(() -> guides.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < guides.getAdapter().getCount(); i++) {
            Object o = guides.getAdapter().getItem(i);
            if (o instanceof GHCustomGuideEntity && "小熊的晚安故事".equals(((GHCustomGuideEntity) o).customGuideName)) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        guides.performItemClick(null, at, at);
        Intent open = started(habits, CustomGuideActivity.class);
        assertNotNull(open);

        CustomGuideActivity guide = Robolectric.buildActivity(CustomGuideActivity.class, open).setup().get();
        ListView sounds = guide.findViewById(R.id.soundList);
        idleUntil(() -> sounds.getAdapter().getCount() >= 2);
        assertTrue(sounds.getAdapter().getCount() >= 2);
        // two listens are free; the third asks for the toy, which isn't connected
        for (int i = 0; i < 3; i++) {
            sounds.getAdapter().getView(i % 2, null, sounds).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(Job19VideoTest.texts(ask.getWindow().getDecorView()).contains("还没有连接小苗苗"));
    }

    @Test
    public void refreshingOneGuidesStoriesKeepsAnotherGuidesCachedStories() {
        new RequestGetCGStoryList(0, 101).excuteSync();
        new RequestGetCGStoryList(0, 102).excuteSync();
        // guide 102 again with an older stamp than the server's: its stamp row is there, its list is replaced
        new RequestGetCGStoryList(0, 102).excuteSync();
        java.util.List<?> kept = EntityManager.getInstance().findByCondition(CGStoryEntity.class, "cgGuideId = ?",
                new String[]{"101"});
        assertNotNull("guide 101's cached stories were deleted", kept);
        assertEquals(4, kept.size());
    }
}
