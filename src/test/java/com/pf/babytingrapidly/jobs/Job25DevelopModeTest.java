package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.develop.DevelopModeActivity;
import com.pf.babytingrapidly.develop.DevelopModeManager;
import com.pf.babytingrapidly.qrcode.QRCodeScanActivity;
import com.pf.babytingrapidly.qrcode.QRCodeUtil;
import com.pf.babytingrapidly.ui.AboutBabyTingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 25: on the about page ten taps on the app name open the QR scanner; the developer code opens developer
 * mode (its page opens and its LC choice is kept); any other scanned text only shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job25DevelopModeTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    /** The about page, ten taps on its app name, and the scanner handed a picture of text. */
    private static AboutBabyTingActivity scan(String text) {
        return scan(text, false);
    }

    /** As above; with rotated the scanner is recreated (the device turned) while the picture is being chosen. */
    private static AboutBabyTingActivity scan(String text, boolean rotated) {
        DevelopModeManager.setDevelopModeClose();
        AboutBabyTingActivity about = Robolectric.buildActivity(AboutBabyTingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutBabyTingActivity.class)).setup().get();
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.app_name).performClick();
        }
        Intent scanIntent = shadowOf(about).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        ActivityController<QRCodeScanActivity> scanner = Robolectric.buildActivity(QRCodeScanActivity.class, scanIntent).setup();
        Intent chooser = shadowOf(scanner.get()).getNextStartedActivity();
        if (rotated) {
            scanner.recreate();
        }
        Intent picked = new Intent().putExtra("data", QRCodeUtil.createQRCode(text, 300));
        shadowOf(scanner.get()).receiveResult(chooser, Activity.RESULT_OK, picked);
        Job02MainScreenTest.idle(300);
        return about;
    }

    /** The app's own name, as its about page names itself ("关于" + name). */
    private static String appName() throws Exception {
        java.lang.reflect.Field f = AboutBabyTingActivity.class.getDeclaredField("PAGE_NAME");
        f.setAccessible(true);
        return ((String) f.get(Robolectric.buildActivity(AboutBabyTingActivity.class).get())).substring(2);
    }

    @Test
    public void developerCodeOpensDevelopMode() throws Exception {
        AboutBabyTingActivity about = scan(appName() + "天下无敌");
        assertTrue(DevelopModeManager.isDevelopModeOpen());
        assertEquals("成功开启开发者模式", ShadowToast.getTextOfLatestToast());
        DevelopModeActivity develop = Job20SettingsTest.next(about, DevelopModeActivity.class);
        Dialog welcome = ShadowDialog.getLatestDialog();
        if (welcome != null && welcome.isShowing()) {
            welcome.dismiss();
        }

        int lc = AppSetting.getLC();
        Job20SettingsTest.arrowOf(develop, "LC\r\n切换LC").performClick();
        Job02MainScreenTest.idle(300);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < choices.getCount(); i++) {
            if ("预发布/2".equals(choices.getItemAtPosition(i))) {
                choices.performItemClick(null, i, i);
            }
        }
        Job02MainScreenTest.idle(300);
        assertEquals(2, AppSetting.getLC());
        assertEquals("2", DevelopModeManager.getParam("lc", ""));
        DevelopModeManager.setDevelopModeClose();
        AppSetting.setLC(lc);
    }

    @Test
    public void otherScannedTextIsOnlyShown() {
        scan("一只小兔子");
        assertFalse(DevelopModeManager.isDevelopModeOpen());
        assertEquals("一只小兔子", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedTextIsShownWhenTheScannerWasRecreated() {
        scan("一只小兔子", true);
        assertEquals("一只小兔子", ShadowToast.getTextOfLatestToast());
    }
}
