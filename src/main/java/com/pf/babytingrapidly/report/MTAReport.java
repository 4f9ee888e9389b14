/*
 * Forwards lifecycle, page, custom and game-related events to the StatService analytics library,
 * but only when the app environment is "release". Each method checks the static isOn flag, which
 * is fixed when the class loads, and does nothing when it is false. The static initializer sets
 * StatConfig before any call is reported. Page tracking keeps the current page in one static
 * field, ending it before the next page begins.
 */
package com.pf.babytingrapidly.report;

import android.content.Context;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatGameUser;
import com.tencent.stat.StatService;

import java.util.Properties;

public class MTAReport {

    /**
     * Read once when the class loads; no method changes it later.
     */
    private static boolean isOn = AppSetting.getEnvironment().equals(
            "release");
    private static String mCurrentPag = null;

    static {
        if (isOn) {
            StatConfig.setDebugEnable(false);
            // A gap of 60000 ms, which is one minute, starts a new session.
            StatConfig.setSessionTimoutMillis(60000);
            StatConfig.setXGProMode(true);
        }
    }

    public static void onResume(Context context) {
        if (isOn) {
            StatService.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (isOn) {
            StatService.onPause(context);
        }
    }

    public static void onPageStart(String page) {
        if (isOn) {
            // Closes the previous page before opening the new one, so at most one page is open at
            // a time. The shared field is updated without synchronization.
            if (mCurrentPag != null) {
                StatService.trackEndPage(BabyTingApplication.APPLICATION,
                        mCurrentPag);
            }
            mCurrentPag = page;
            StatService.trackBeginPage(BabyTingApplication.APPLICATION,
                    mCurrentPag);
        }
    }

    public static void onEvent(String eventId) {
        if (isOn) {
            StatService.trackCustomEvent(BabyTingApplication.APPLICATION,
                    eventId);
        }
    }

    public static void onEvent(String eventId, String event) {
        if (isOn) {
            StatService.trackCustomEvent(BabyTingApplication.APPLICATION,
                    eventId, event);
        }
    }

    /**
     * Wraps the single key/value pair in a Properties object, because trackCustomKVEvent takes
     * properties instead of a plain string.
     */
    public synchronized static void onEvent(String eventId, String eventKey,
                                            String eventValue) {
        if (isOn) {
            Properties prop = new Properties();
            prop.setProperty(eventKey, eventValue);
            StatService.trackCustomKVEvent(BabyTingApplication.APPLICATION,
                    eventId, prop);
        }
    }

    /**
     * Begin and end calls go through trackCustomBeginEvent and trackCustomEndEvent, which are
     * called with the same eventId and event arguments.
     */
    public static void onEventBegin(String eventId, String event) {
        if (isOn) {
            StatService.trackCustomBeginEvent(
                    BabyTingApplication.APPLICATION, eventId, event);
        }
    }

    public static void onEventEnd(String eventId, String event) {
        if (isOn) {
            StatService.trackCustomEndEvent(BabyTingApplication.APPLICATION,
                    eventId, event);
        }
    }

    public static void onEventBegin(String eventId) {
        if (isOn) {
            StatService.trackCustomBeginEvent(
                    BabyTingApplication.APPLICATION, eventId);
        }
    }

    public static void onEventEnd(String eventId) {
        if (isOn) {
            StatService.trackCustomEndEvent(BabyTingApplication.APPLICATION,
                    eventId);
        }
    }

    /**
     * Tags the event with the given account as "uid" and a fixed "wid" of "0". The login and
     * logout events use the same two properties.
     */
    public static void onGameRegister(String userAccount) {
        if (isOn) {
            Properties prop = new Properties();
            prop.setProperty("uid", userAccount);
            prop.setProperty("wid", "0");
            StatService.trackCustomKVEvent(BabyTingApplication.APPLICATION,
                    "onGameRegister", prop);
        }

    }

    public static void onGameLogin(final String userAccount) {
        if (isOn) {
            // Registers the user profile with the library before sending the login event. The
            // world name and level are fixed at "0".
            StatGameUser gameUser = new StatGameUser();
            gameUser.setWorldName("0");
            gameUser.setAccount(userAccount);
            gameUser.setLevel("0");

            StatService.reportGameUser(BabyTingApplication.APPLICATION,  gameUser);

            Properties prop = new Properties();
            prop.setProperty("uid", userAccount);
            prop.setProperty("wid", "0");
            StatService.trackCustomKVEvent(BabyTingApplication.APPLICATION,
                    "onGameLogin", prop);
        }
    }

    public static void onGameLogout(String userAccount) {
        if (isOn) {
            Properties prop = new Properties();
            prop.setProperty("uid", userAccount);
            prop.setProperty("wid", "0");
            StatService.trackCustomKVEvent(BabyTingApplication.APPLICATION,
                    "onGameLogout", prop);
        }
    }
    public static void onGameRecharge(float money, final String scene) {
        if (isOn) {
            // Takes the account from the login manager rather than from a parameter. A user id of
            // 0 or less sends nothing.
            long userAccount = BabyTingLoginManager.getInstance().getUserID();
            if(userAccount<= 0){
                return ;
            }
            Properties prop = new Properties();
            prop.setProperty("uid", String.valueOf(userAccount));
            prop.setProperty("wid", "0");
            // The amount is the float's decimal text, so 6f becomes "6.0".
            prop.setProperty("amount", String.valueOf(money));
            prop.setProperty("scene", scene);
            StatService.trackCustomKVEvent(BabyTingApplication.APPLICATION,
                    "onGameRecharge", prop);
        }
    }

    public static void onGameShop(String goodName) {
        if (isOn) {
            // Uses the same rule as recharge: a user id of 0 or less skips the report.
            long userAccount = BabyTingLoginManager.getInstance().getUserID();
            if(userAccount<= 0){
                return ;
            }
            Properties prop = new Properties();
            prop.setProperty("uid", String.valueOf(userAccount));
            prop.setProperty("wid", "0");
            prop.setProperty("itemId", goodName);
            StatService.trackCustomKVEvent(BabyTingApplication.APPLICATION,
                    "onGameShop", prop);
        }
    }
    /**
     * Ends the library session. Unlike every other method here, it runs even when isOn is false.
     */
    public static void destory() {
        StatService.stopSession();
    }
}
