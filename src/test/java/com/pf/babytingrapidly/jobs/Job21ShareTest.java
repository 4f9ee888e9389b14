package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pf.babytingrapidly.share.ShareManager;
import com.pf.babytingrapidly.share.base.OnShareListener;
import com.pf.babytingrapidly.share.base.ShareActivity;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.view.ShareDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 21: 设置 -> the share-with-friends row opens the share dialog; WeChat (not installed here) and QQ (declines)
 * end in the code's own failure and cancel toasts; a Weibo share whose sign-in is declined closes its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job21ShareTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    @Test
    public void shareTheAppFromSettings() {
        SettingActivity settings = settings();
        Job20SettingsTest.arrowOf(settings, "分享").performClick();
        Job02MainScreenTest.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View box = dialog.getWindow().getDecorView();
        assertFalse(Job20SettingsTest.texts(box, "朋友圈").isEmpty());
        assertFalse(Job20SettingsTest.texts(box, "QQ空间").isEmpty());

        clickIcon(box, ShareDialog.Share_Type.Share_Weixin);
        assertFalse(dialog.isShowing());
        assertEquals("分享失败 安装微信后才能分享哦~", ShadowToast.getTextOfLatestToast());

        Job20SettingsTest.arrowOf(settings, "分享").performClick();
        Job02MainScreenTest.idle(300);
        clickIcon(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ShareDialog.Share_Type.Share_QQ);
        Job02MainScreenTest.idle(300);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qzoneWebpageWithoutPictureReachesQZone() {
        new com.pf.babytingrapidly.share.ShareBuilder().addQZoneWebpage("小熊睡不着", "https://site.example/s/1").share(settings());
        Job02MainScreenTest.idle(300);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    /** The target's icon carries the click and its type as tag, as ShareDialog sets it. */
    private static void clickIcon(View box, ShareDialog.Share_Type type) {
        box.findViewWithTag(type).performClick();
        Job02MainScreenTest.idle(300);
    }

    @Test
    public void weiboShareWithDeclinedSignInCloses() {
        SettingActivity from = settings();
        final String[] result = {null};
        ShareManager.getInstance().shareToSinaWeibo(from, "小熊睡不着", "", new OnShareListener() {
            public void onShareSuccess() { result[0] = "ok"; }
            public void onShareFailed(String error) { result[0] = "failed"; }
            public void onShareCancel() { result[0] = "cancel"; }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Job02MainScreenTest.idle(300);
        assertTrue(share.isFinishing());
        assertEquals("取消新浪微博认证", ShadowToast.getTextOfLatestToast());
    }
}
