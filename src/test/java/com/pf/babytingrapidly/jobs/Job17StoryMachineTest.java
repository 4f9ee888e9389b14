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
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.HardwareHomeFragment;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.hardware.radish.RadishActivity;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Job 17: the "storymachine" jump opens the story machine's home page with its games; a game started with no
 * toy found waits for it and then gives up without starting (Robolectric's Bluetooth finds nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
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
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(RadishActivity.class.getName(), game.getComponent().getClassName());

        RadishActivity radish = Robolectric.buildActivity(RadishActivity.class, game).setup().get();
        radish.findViewById(R.id.hardware_radish_startBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("ConnWaitDialog", wait.getClass().getSimpleName());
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
}
