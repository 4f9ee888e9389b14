/*
 * Hook that the DCloud runtime calls with the Application at startup. It registers the app's
 * native modules with the Weex engine so uni-app script can call them by name. The modules cover
 * pages, login, payment, the player, sharing, utilities and downloads.
 */
package com.pf.babytingrapidly.webapp;

import android.app.Application;

import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.webapp.plugin.BabyTingDownloadModule;
import com.pf.babytingrapidly.webapp.plugin.TingLoginModule;
import com.pf.babytingrapidly.webapp.plugin.TingPageModule;
import com.pf.babytingrapidly.webapp.plugin.TingPayModule;
import com.pf.babytingrapidly.webapp.plugin.TingPlayerModule;
import com.pf.babytingrapidly.webapp.plugin.TingShareModule;
import com.pf.babytingrapidly.webapp.plugin.TingUtilModule;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.weex.AppHookProxy;

public class WebAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        try {
            KPLog.i("TingTingPlugin", "web plugin register......");
            // Each string is the name the script side uses to require the module, so renaming one
            // breaks callers that still use the old name.
            WXSDKEngine.registerModule("BabyTingPagePlugin", TingPageModule.class);
            WXSDKEngine.registerModule("BabyTingLoginPlugin", TingLoginModule.class);
            WXSDKEngine.registerModule("BabyTingPayPlugin", TingPayModule.class);
            WXSDKEngine.registerModule("BabyTingPlayerPlugin", TingPlayerModule.class);
            WXSDKEngine.registerModule("BabyTingSharePlugin", TingShareModule.class);
            WXSDKEngine.registerModule("BabyTingUtilPlugin", TingUtilModule.class);
            WXSDKEngine.registerModule("BabyTingDownloadPlugin", BabyTingDownloadModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
