// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. Every call answers, on the main thread, with the code for "HMS is absent" and no result.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HMSAgent {

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        public static final int APICLIENT_NOT_CONNECTED = -1005;

        private AgentResultCode() {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    /**
     * Always reports success, though nothing is set up; every later call here still answers
     * APICLIENT_NOT_CONNECTED.
     */
    public static boolean init(Application app) {
        return true;
    }

    public static void destroy() {
    }

    public static void checkUpdate(Activity activity) {
    }

    public static void connect(Activity activity, final ConnectHandler callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnect(AgentResultCode.APICLIENT_NOT_CONNECTED);
            }
        });
    }

    public static final class Hwid {

        private Hwid() {
        }

        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            if (handler == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(AgentResultCode.APICLIENT_NOT_CONNECTED, null);
                }
            });
        }

        public static void signOut(final SignOutHandler handler) {
            if (handler == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(AgentResultCode.APICLIENT_NOT_CONNECTED, null);
                }
            });
        }
    }

    public static final class Pay {

        private Pay() {
        }

        public static void pay(PayReq payReq, final PayHandler handler) {
            if (handler == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(AgentResultCode.APICLIENT_NOT_CONNECTED, null);
                }
            });
        }
    }
}
