/*
 * Serves web-app page requests by mapping page names to native screens. Names in the fragment map
 * are shown inside the host activity, while names in the activity map are started as new
 * activities from whatever activity is on top. The download and account-safety pages first pass
 * through the login check. Each call returns a PluginResult that is also logged. The host activity
 * is held until destroy clears it, so page calls must not follow destroy.
 */
package com.pf.babytingrapidly.webapp;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BindPhoneActivity;
import com.pf.babytingrapidly.ui.MessageCenterActivity;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.fragment.BabyVoiceFragment;
import com.pf.babytingrapidly.ui.fragment.DownloadedFragment;
import com.pf.babytingrapidly.ui.fragment.HomepageFragment;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.HashMap;
import java.util.Map;

public class TingMainPluginHandler implements IPMainPluginHandler {

    private KPAbstractActivity webAppActivity;
    public TingMainPluginHandler(KPAbstractActivity kuYinWebAppActivity) {
        webAppActivity = kuYinWebAppActivity;
    }

    private static final String ACTIVITY_PLAYER = "NativeAudioPlayer";

    /**
     * Fragment pages, opened inside the host activity rather than as separate screens.
     */
    private static Map<String, Class<? extends Fragment>> PAGE_IN_MAIN_MAP;
    static {
        PAGE_IN_MAIN_MAP = new HashMap<>();
        PAGE_IN_MAIN_MAP.put("NativeBabyShow", BabyVoiceFragment.class);
        PAGE_IN_MAIN_MAP.put("NativeHome", HomepageFragment.class);
    }

    /**
     * Pages opened as separate activities; lookups are case-sensitive, so these names never match
     * the fragment keys.
     */
    private static Map<String, Class<? extends Activity>> PAGE_ACTIVITY_MAP;
    static {
        PAGE_ACTIVITY_MAP = new HashMap<>();
        PAGE_ACTIVITY_MAP.put("nativeDownloadPage", DownloadedFragment.class);
        PAGE_ACTIVITY_MAP.put("nativeSystemCfgPage", SettingActivity.class);
        PAGE_ACTIVITY_MAP.put("nativeFeedbackPage", MessageCenterActivity.class);
        PAGE_ACTIVITY_MAP.put("nativeAccountSafePage", BindPhoneActivity.class);
        PAGE_ACTIVITY_MAP.put(ACTIVITY_PLAYER, PlayAudioStoryActivity.class);

    }

    /**
     * Only fragment pages can be loaded; an unknown name leaves ret false and sets msg.
     */
    @Override
    public PluginResult loadPage(String name) {
        PluginResult pluginResult = new PluginResult();
        Class<? extends Fragment> pageClz = PAGE_IN_MAIN_MAP.get(name);
        if (pageClz != null) {
            pluginResult.ret = true;
            // A null name with the inclusive flag pops the whole fragment back stack, so the new
            // page becomes the only one instead of stacking on earlier pages.
            webAppActivity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            webAppActivity.startFragmentNoAnim(pageClz);
        } else {
            pluginResult.msg = "不支持的页面";
        }
        logResult("loadPage", pluginResult);
        return pluginResult;
    }

    private void logResult(String func, PluginResult pluginResult) {
        KPLog.d("TingTingPlugin", func + ":" + pluginResult.toString());
    }

    /**
     * ret starts true and becomes false only when the name is in neither map. For example,
     * NativeHome passes the show flag to the host, nativeSystemCfgPage starts settings directly
     * and ignores the flag, and nativeDownloadPage starts only if the login check runs the
     * runnable.
     */
    @Override
    public PluginResult showPage(String name, boolean show) {
        PluginResult pluginResult = new PluginResult();
        pluginResult.ret = true;
        Class<? extends Fragment> pageClz = PAGE_IN_MAIN_MAP.get(name);
        final Class<? extends Activity> ActivityClass = PAGE_ACTIVITY_MAP.get(name);
        if (pageClz != null) {
            webAppActivity.showNativePage(show);
        } else if (PAGE_ACTIVITY_MAP.get(name) != null) {
            if (name.equals("nativeDownloadPage")|| name.equals("nativeAccountSafePage")) {
                // The runnable looks up the top activity again when it runs, rather than reusing
                // the one passed to the login check.
                BabyTingLoginManager.getInstance().checkLoginStateExcuteRunnable(ActivityUtils.getTopActivity(), new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityClass != null) {
                            Intent intent = new Intent(ActivityUtils.getTopActivity(), ActivityClass);
                            ActivityUtils.getTopActivity().startActivity(intent);
                        }
                    }
                });
            } else {
                if (ActivityClass != null) {
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), ActivityClass);
                    ActivityUtils.getTopActivity().startActivity(intent);
                }
            }

        } else {
            pluginResult.ret = false;
        }
        logResult("showPage", pluginResult);
        return pluginResult;
    }

    /**
     * Drops the activity reference so the handler no longer holds the screen;
     * PluginManager.destroy calls this.
     */
    @Override
    public void destroy() {
        webAppActivity = null;
    }

}
