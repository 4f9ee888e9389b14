package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.fragment.WebviewFragment;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.StubServer;

/**
 * Job 18: a banner whose jump is a web address opens the web page screen on that page (the X5 view stand-in hands
 * it to Android's WebView); the page's JS bridge calls (prompt with a method number and JSON) reach BabytingJSSDK:
 * a known call acts (sets the title), an unknown one answers the parameter error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job18WebPagesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    static String answer;

    /** The main screen of an agreed install, past its splash. */
    static BabyTingActivity mainScreen() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        BabyTingActivity main = Robolectric.buildActivity(BabyTingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyTingActivity.class)).setup().get();
        for (int i = 0; i < 40 && main.isSplashShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return main;
    }

    static WebviewActivity openFromBanner(String url) {
        BabyTingActivity main = mainScreen();
        BannerSkipController.babytingAction(new BannerSkipController.JumpAction(url, "亲子活动"), main, "首页-banner");
        Intent page = Job17StoryMachineTest.started(main, WebviewActivity.class);
        assertNotNull(page);
        assertEquals(url, page.getStringExtra("url"));
        return Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
    }

    static WebView androidWebView(WebviewActivity web) {
        return Job19VideoTest.find(web.getWindow().getDecorView(), WebView.class);
    }

    /** What the page's script does: prompt(method number, JSON) and read the prompt's answer. */
    static boolean jsCall(WebView view, String method, String json) {
        answer = null;
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer = ((JsPromptResult) r).getStringResult();
            }
        });
        return chrome.onJsPrompt(view, view.getUrl(), method, json, result);
    }

    @Test
    public void bannerPageLoadsAndItsScriptSetsTheTitle() {
        String url = AppSetting.SERVER_HOST + "/res/act/summer.html";
        WebviewActivity web = openFromBanner(url);
        WebView view = androidWebView(web);
        assertNotNull(view);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        assertTrue(jsCall(view, "20", "{\"browser_title\":\"暑期故事会\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暑期故事会", web.getTitle().toString());
    }

    @Test
    public void customWebViewLinksCarryTheirOwnMainId() {
        BabyTingActivity main = mainScreen();
        // a banner's in-app page link "CustomWebView:///URL///MAINID///TITLE" hands the page its list id
        for (long id : new long[]{5, 7}) {
            BannerSkipController.babytingAction(new BannerSkipController.JumpAction("CustomWebView:///"
                    + AppSetting.SERVER_HOST + "/res/act/summer.html///" + id + "///亲子活动", "亲子活动"), main, "首页-banner");
            shadowOf(Looper.getMainLooper()).idle();
            String url = null;
            for (Fragment f : main.getFragments()) {
                if (f instanceof WebviewFragment) {
                    url = f.getArguments().getString(WebviewFragment.Url_Tag);
                }
            }
            assertNotNull(url);
            assertTrue(url, url.contains("&mainid=" + id + "&"));
        }
    }

    @Test
    public void unknownBridgeCallAnswersParameterError() {
        WebviewActivity web = openFromBanner(AppSetting.SERVER_HOST + "/res/act/summer.html");
        assertTrue(jsCall(androidWebView(web), "99", "{}"));
        assertEquals("1", answer);
        assertEquals("亲子活动", web.getTitle().toString());
    }

    /** The web app's download call with one page of an album's stories queues them (the album has more). */
    @Test
    public void webAppDownloadOfPartOfAnAlbumQueuesItsStories() {
        BabyTingActivity main = mainScreen();
        Job06PlayStoryTest.onWifi(main);
        Job08FavouritesHistoryTest.sdCard();
        // 森林里的朋友 has two stories; the page sends the first
        new com.pf.babytingrapidly.webapp.plugin.BabyTingDownloadModule().downloadStorys(com.alibaba.fastjson.JSON.parseObject(
                "{\"data\":{\"id\":102,\"type\":0,\"name\":\"森林里的朋友\",\"quantity\":2,\"pics\":[],"
                        + "\"stories\":[{\"id\":1005,\"type\":0,\"name\":\"小兔找家\"}]}}"), null);
        Job11AccountTest.idleUntil(() -> com.pf.babytingrapidly.database.sql.StorySql.getInstance().findStoryById(1005, 0).localType != 0);
        assertTrue(com.pf.babytingrapidly.database.sql.StorySql.getInstance().findStoryById(1005, 0).localType != 0);
    }
}
