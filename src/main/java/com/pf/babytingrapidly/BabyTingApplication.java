package com.pf.babytingrapidly;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import com.blankj.utilcode.util.Utils;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.develop.DevelopModeManager;
import com.pf.babytingrapidly.net.http.volley.api.YZ;
import com.pf.babytingrapidly.utils.CrashHandler;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 应用入口：启动时装上崩溃记录，初始化开发者模式配置、存储设备、数据库和网络队列，记录当前前台Activity，
 * 并连接KBS游戏进程的消息服务（退出时通知它关闭）。
 */
public class BabyTingApplication extends Application {

    private static final String TAG = "BabyTingApplication";

    /** KBS游戏进程的消息服务 */
    private static final String KBS_MESSAGE_SERVICE = "com.pf.babytingrapidly.kbs.KBSMessageService";

    /**
     * Set first in onCreate. AppSetting returns defaults while this is null.
     */
    public static BabyTingApplication APPLICATION = null;

    /** 隐藏登录礼包入口的保存键 */
    public static final String HIDDEN_LOGIN_GIFT = "key_hidden_login_gift";

    /** KBS消息服务 */
    public static Messenger mService = null;
    /** 是否已连接KBS消息服务 */
    public static boolean isConn = false;

    /** 当前在前台的Activity，无时为null */
    public Activity mCurrentActivity = null;

    private static boolean sCrashHandlerInstalled = false;

    private final ServiceConnection mKBSConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                // A null binder leaves isConn false, so senders must check isConn before using
                // mService.
                mService = new Messenger(service);
                isConn = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isConn = false;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the other initialization, since AppSetting and others read APPLICATION.
        APPLICATION = this;
        Utils.init(this);
        // Installed before the rest of the initialization so crashes during startup are also
        // recorded.
        installCrashHandler();
        SharedPreferencesUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the tracked activity clears the field. A late pause or destroy of another
                // activity then cannot wipe the one now in front.
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }
        });

        // 开发者模式可以改变运行环境、LC、渠道号，须在其它初始化之前读取
        DevelopModeManager.init();
        FileUtils.initStorage();
        com.pf.babytingrapidly.utils.ScreenUtil.init();
        EntityManager.getInstance();
        YZ.getInstance().init(this);
        // 读回上次登录的用户（登录信息存在登录配置文件里）
        com.pf.babytingrapidly.share.tencent.BabyTingLoginManager.getInstance().initWithContext(this);
        com.pf.babytingrapidly.push.XGPush.init();

        try {
            Intent intent = new Intent().setClassName(this, KBS_MESSAGE_SERVICE);
            // A binding failure is only logged; the app keeps running with isConn false.
            bindService(intent, mKBSConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            KPLog.w(TAG, e);
        }
    }

    /**
     * 崩溃时由CrashHandler把信息记录到本地文件，之后仍交给原来的处理者
     */
    private void installCrashHandler() {
        // The static guard keeps the handler from being chained twice if onCreate runs again in
        // the same process.
        if (sCrashHandlerInstalled) {
            return;
        }
        sCrashHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final CrashHandler crashHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The previous handler still runs even if recording throws, so the usual crash
                // handling is not lost.
                try {
                    crashHandler.uncaughtException(t, e);
                } catch (Throwable ignore) {
                    // 记录失败不影响原来的处理
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    /** 路径是否存在且为目录 */
    public boolean canFound(File aDir) {
        return aDir != null && aDir.exists() && aDir.isDirectory();
    }

    /** 能否在该位置写入文件（写入测试内容后删除） */
    public boolean canWrite(File aFile) {
        if (aFile == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Creates or truncates the file and always deletes it in finally, even on success.
            // Pass only a path whose contents may be lost.
            out = new FileOutputStream(aFile);
            out.write(1);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            aFile.delete();
        }
    }
}
