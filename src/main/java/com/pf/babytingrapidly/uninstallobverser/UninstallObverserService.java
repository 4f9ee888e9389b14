/*
 * Background service that, on creation, hands a user serial number and a fixed web address to
 * native code in the babytingutil library, loaded when the class is first initialised. On API 17
 * and later the serial comes from getUserSerial, which reaches UserManager.getSerialNumberForUser
 * through reflection. On older versions, or when a reflective step fails, null is passed instead.
 * The service cannot be bound, because onBind returns null.
 */
package com.pf.babytingrapidly.uninstallobverser;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pf.babytingrapidly.utils.KPLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UninstallObverserService extends Service {

    static {
        System.loadLibrary("babytingutil");
    }

    private static final String OPEN_URL = "https://www.wenjuan.com/s/ANZjiu/";

    @Override
    public void onCreate() {
        super.onCreate();
        String id = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            id = getUserSerial(this);
        }
        init(id, OPEN_URL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private String getUserSerial(Context aContext) {
        // 通过关键字user获取UserManager系统服务
        Object userManager = aContext.getSystemService(Context.USER_SERVICE);
        if (null == userManager) {
            KPLog.d("没有UserManager");
            return null;
        }
        try {
            // myUserHandle is static, so the Process class passed as the invoke target is ignored.
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            // getSerialNumberForUser通过反射调用，返回的是一个Long类型，所以，用了Long类来接住。
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            return String.valueOf(userSerial);
        } catch (NoSuchMethodException e) {
            // Each of the four reflective failures is logged and falls through to the final return
            // of null.
            KPLog.e("无用异常", e);
        } catch (IllegalArgumentException e) {
            KPLog.e("无用异常", e);
        } catch (IllegalAccessException e) {
            KPLog.e("无用异常", e);
        } catch (InvocationTargetException e) {
            KPLog.e("无用异常", e);
        }
        return null;
    }

    /**
     * Synchronized, so calls on the same service instance enter native code one at a time.
     */
    private synchronized native void init(String uid, String url);

}
