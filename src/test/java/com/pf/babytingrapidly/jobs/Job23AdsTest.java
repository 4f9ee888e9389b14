package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.MyStoryFragmentNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.StubServer;

/**
 * Job 23: with an ad position from the server, the main screen's tab change asks for the popup ad; the ad
 * stand-in has none, so nothing shows and nothing is counted; a position's daily cap stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job23AdsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** As at a fresh start: the ad settings are asked of the server again. */
    private static void freshAdConfig() throws Exception {
        // adConfig is private; setting it to null makes the next instance() call fetch the ad
        // settings again.
        Field f = ADManager.class.getDeclaredField("adConfig");
        f.setAccessible(true);
        // This call makes sure the singleton exists before its field is set.
        ADManager.instance();
        f.set(ADManager.instance(), null);
    }

    @After
    public void noAds() throws Exception {
        // Runs after each test, so one test's ad positions never reach the next.
        StubServer.get().store.adPositions.clear();
        freshAdConfig();
    }

    @Test
    public void popupAdAskedButNoneShown() throws Exception {
        StubServer.get().store.adPositions.add(new JSONObject()
                .put("posId", "popup-7").put("tag", "2").put("vipFree", "N").put("maxNum", 1));
        freshAdConfig();
        ADManager.instance();
        // The config arrives asynchronously; this waits until the server's popup position is in
        // it.
        Job20SettingsTest.idleUntil(() -> "popup-7".equals(ADManager.instance().getAdConfig().getPopupPosId()));
        BabyTingActivity main = Job20SettingsTest.main();
        // Dialogs already shown are counted, so only a new one would fail the check.
        int dialogs = ShadowDialog.getShownDialogs().size();

        Job20SettingsTest.texts(main.getWindow().getDecorView(), "我的").get(0).performClick();
        Job02MainScreenTest.idle(1500);
        assertTrue(main.getFragments().stream().anyMatch(x -> x instanceof MyStoryFragmentNew));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // maxNum is 1, so a single counted show would make canShowAD false.
        assertTrue("no ad was shown, so none is counted", ADManager.instance().canShowAD("popup-7"));
    }

    @Test
    public void dailyCapStopsAPosition() throws Exception {
        StubServer.get().store.adPositions.add(new JSONObject()
                .put("posId", "banner-3").put("tag", "3").put("vipFree", "N").put("maxNum", 1));
        freshAdConfig();
        ADManager.instance();
        Job20SettingsTest.idleUntil(() -> ADManager.instance().canShowAD("banner-3"));
        assertTrue(ADManager.instance().canShowAD("banner-3"));
        // One counted show reaches the cap of 1, so the position is stopped straight after.
        ADManager.instance().onADShowed("banner-3");
        assertFalse(ADManager.instance().canShowAD("banner-3"));
    }
}
