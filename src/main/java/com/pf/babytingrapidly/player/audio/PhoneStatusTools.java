/*
 * Registers a PhoneStateListener for the given events on as many telephony managers as the device
 * exposes, using reflection so that methods absent from the platform SDK can be tried. It tries
 * the TELEPHONY_SERVICE manager, then a service named "phone2", then the manager returned by the
 * static getDefault of android.telephony.MSimTelephonyManager. On the first two it calls listen
 * and then the three-argument listenGemini with leading arguments 0 and 1. Each of the three
 * attempts has its own try, so a failure is logged at debug level and the next attempt still runs.
 * Within one attempt, the first failing call skips the calls after it.
 */
package com.pf.babytingrapidly.player.audio;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pf.babytingrapidly.utils.KPLog;

import java.lang.reflect.Method;

public class PhoneStatusTools
{
    final static String TAG = "PhoneStatusTools";
    /**
     * events is the PhoneStateListener event mask, passed unchanged to every listen call, for
     * example LISTEN_CALL_STATE from AudioService.
     */
    static public void listen(Context context, PhoneStateListener listener, int events)
    {
        // sim one
        TelephonyManager telephonyService = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyService != null)
        {
            try
            {
                Integer events123 = events;
                // 0 and 1 are the leading int argument of the two listenGemini calls, one call
                // each.
                Integer par2Sim = 0;
                Integer par3Sim = 1;
                Class<?>[] classMethodParams = new Class<?>[] { PhoneStateListener.class, int.class };

                Class<?>[] classMethodParamsSim = new Class<?>[] { int.class, PhoneStateListener.class, int.class };
                Object[] objectMethodParams = new Object[] { listener, events123 };

                Object[] objectMethodParamsSimZero = new Object[] { par2Sim, listener,
                        events123 };
                Object[] objectMethodParamsSimOne = new Object[] { par3Sim, listener,
                        events123 };

                // listen goes first, so when listenGemini does not exist, the resulting
                // NoSuchMethodException only skips the two listenGemini calls.
                invokeMethod(telephonyService, "listen", classMethodParams, objectMethodParams);
                invokeMethod(telephonyService, "listenGemini", classMethodParamsSim,
                        objectMethodParamsSimZero);

                invokeMethod(telephonyService, "listenGemini", classMethodParamsSim,
                        objectMethodParamsSimOne);
            }
            catch (Exception e)
            {
                KPLog.d(TAG, "1 listen Exception", e);
            }
        }

        try
        {
            // getSystemService returns null for a service name it does not know, which makes the
            // block below skip; the catch covers a lookup that throws.
            telephonyService = (TelephonyManager)context
                    .getSystemService("phone2");
        }
        catch (Exception e)
        {

            telephonyService = null;
        }

        if (telephonyService != null)
        {
            try
            {
                Integer events123 = events;
                Integer par2Sim = 0;
                Integer par3Sim = 1;

                Class<?>[] classMethodParams = new Class<?>[] { PhoneStateListener.class, int.class };
                Class<?>[] classMethodParamsSim = new Class<?>[] { int.class, PhoneStateListener.class, int.class };
                Object[] objectMethodParams = new Object[] { listener, events123 };
                Object[] objectMethodParamsSimZero = new Object[] { par2Sim, listener,
                        events123 };
                Object[] objectMethodParamsSimOne = new Object[] { par3Sim, listener,
                        events123 };

                invokeMethod(telephonyService, "listen", classMethodParams, objectMethodParams);
                invokeMethod(telephonyService, "listenGemini", classMethodParamsSim,
                        objectMethodParamsSimZero);
                invokeMethod(telephonyService, "listenGemini", classMethodParamsSim,
                        objectMethodParamsSimOne);

            }
            catch (Exception e)
            {
                KPLog.d(TAG, "2 listen Exception", e);
            }
        }

        try
        {
            String MSimManagerName = "android.telephony.MSimTelephonyManager";
            // Null argument and type arrays select and call the no-argument getDefault. A missing
            // class throws ClassNotFoundException, and a null result makes the following
            // invokeMethod throw; both are caught below.
            Object msimTelephonyService = invokeStaticMethod(MSimManagerName, "getDefault",
                    null, null);
            Class<?>[] classMethodParams = new Class<?>[] { PhoneStateListener.class, int.class };
            Object[] objectMethodParams = new Object[] { listener, events };
            invokeMethod(msimTelephonyService, "listen", classMethodParams, objectMethodParams);
        }
        catch (Exception e)
        {
            KPLog.d(TAG, "3 listen Exception", e);
        }

    }

    /**
     * Finds a public method, including inherited ones, by name and exact parameter types on the
     * object's runtime class and invokes it. Boxed Integers in the argument array are unboxed for
     * int parameters, and any lookup or invocation failure propagates to the caller.
     */
    static public Object invokeMethod(Object object, String methodName, Class<?>[] classMethodParams,
            Object[] objectMethodParams) throws Exception
    {
        Class<?> classz = object.getClass();
        Method method = classz.getMethod(methodName, classMethodParams);
        method.setAccessible(true);
        return method.invoke(object, objectMethodParams);
    }

    /**
     * Looks up a method declared directly on the named class and invokes it; the class object
     * passed as receiver is ignored when the method is static.
     */
    static public Object invokeStaticMethod(String className, String methodName, Object[] agrs,
            Class<?>[] argsType) throws Exception
    {
        Class<?> classz = Class.forName(className);
        Method method = classz.getDeclaredMethod(methodName, argsType);
        return method.invoke(classz, agrs);
    }
}
