/*
 * Singleton that runs a user-started connection attempt on top of BluetoothService and turns its
 * state callbacks into Callback events for registered listeners. An attempt sets isConnecting,
 * starts the service connection and a 60-second countdown on the main thread. It ends on
 * BT_CONN_SUC, on a failure state accepted by handleFailedState, on timeout, or on cancle().
 * Public connect and cancle calls are limited to one per 1.5 seconds. After a success it requests
 * the device MAC with a type 21 message. When a type 148 message carries a MAC that differs from
 * the stored one, it reports the MAC and stores it only after the server accepts.
 */
package com.pf.babytingrapidly.hardware.common.bluetooth;

import KP.SOSItem;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.StringProtocol;
import com.pf.babytingrapidly.hardware.common.utils.ConnWaitDialog;
import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.hardware.ui.FailedHandleActivity;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.stat.RequestReportOperationStat;
import com.pf.babytingrapidly.push.XGPush;
import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class BtConnectController implements BluetoothObserver {

    private static final boolean DEBUG = false;

    public static final String FROM_LIST = "list";

    public static final String FROM_HOME = "home";

    public static final String FROM_GOODHABIT = "haoxiguan";

    public static final String FROM_RADISH = "radish";

    public static final String FROM_MUTOUREN = "mutouren";

    public static final String FROM_YAOKONG = "yaokong";

    public static final String FROM_PLAY = "play";

    public static final String FROM_ACCENTS = "crack";

    /**
     * Source tag of the call that started the current attempt. A call that joins a running attempt
     * does not replace it. It is reused in the success report.
     */
    private String UMENG_FROM = null;

    public interface Callback {

        public void onConnectProgress(int second);

        public void onConnectStart();

        public void onConnectFailed(BluetoothState state);

        public void onConnectSuccess();

        public void onConnectCancle();
    }

    private static BtConnectController instance;

    private BluetoothService btService = null;

    private Timer mTimer = null;

    /**
     * volatile because connect may run on the caller's thread, while state and timer callbacks run
     * on the main thread.
     */
    private volatile boolean isConnecting = false;

    /**
     * Allows one error toast or failure screen per attempt. It is set when an attempt starts or
     * succeeds and cleared when the first error is shown.
     */
    private volatile boolean canShowErrorTip = false;

    private long mLastOpearteTime = 0;

    private CallbackHolder mCallbackHolder = new CallbackHolder();

    /**
     * Registers as an observer once; nothing in the controller ever removes it.
     */
    private BtConnectController() {
        btService = BluetoothService.getBluetoothService();
        btService.addObserver(this);
        mTimer = new Timer();
    }

    public synchronized static BtConnectController getInstance() {
        if (instance == null) {
            instance = new BtConnectController();
        }
        return instance;
    }

    public void addCallback(Callback callback) {
        // Set semantics ignore a second add of the same callback.
        mCallbackHolder.set.add(callback);
    }

    public void removeCallback(Callback callback) {
        mCallbackHolder.set.remove(callback);
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public boolean isConnected() {
        return btService.isConnected();
    }


    public void connect() {
        connect(null, null, null);
    }

    /**
     * When already connected, runs the runnable synchronously and shows no dialog. Otherwise it
     * shows a wait dialog and registers the runnable as a one-shot callback. A new attempt starts
     * only if none is running; if one is, the runnable simply waits for it. A call rejected by the
     * debounce returns without running the runnable.
     */
    public void connect(Activity activity, Runnable runnable, String from) {
        if (shouldNotOpearte()) {
            return;
        }
        log("connect click");
        if (btService.isConnected()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        } else {
            if (activity != null) {
                ConnWaitDialog dialog = new ConnWaitDialog(activity);
                dialog.show();
            }
            if (runnable != null) {
                CallbackWrapper wrapper = new CallbackWrapper(runnable);
                addCallback(wrapper);
            }
            if (!isConnecting) {
                UMENG_FROM = from;
                if (from != null) {
                    UmengReport.onEvent("59003", from);
                }
                connectInternal();
            }
        }
    }

    private void connectInternal() {
        // Flags are set before btService.connect() so posted state callbacks find isConnecting
        // true. The timer starts before listeners hear onConnectStart.
        if (btService.isConnected() || isConnecting) {
            return;
        }
        log("connect start");
        isConnecting = true;
        canShowErrorTip = true;
        btService.connect();
        mTimer.start();

        mCallbackHolder.onConnectStart();
    }

    private boolean shouldNotOpearte() {
        // Only accepted calls move the timestamp. Calls at 0, 1000 and 1600 ms: the first passes,
        // the second is rejected, and the third passes because 1600 > 1500.
        long timeNow = System.currentTimeMillis();
        if (timeNow - mLastOpearteTime > 1500) {
            mLastOpearteTime = timeNow;
            return false;
        }
        return true;
    }


    /**
     * Returns false when rejected by the debounce. Listeners get onConnectCancle before the
     * service closes. The BT_CONN_COS that close() posts makes handleFailedState return false, so
     * no failure event follows.
     */
    public boolean cancle() {
        if (shouldNotOpearte()) {
            return false;
        }
        log("cancle");
        isConnecting = false;
        if (mCallbackHolder != null) {
            mCallbackHolder.onConnectCancle();
        }
        if (mTimer != null) {
            mTimer.cancle();
        }

        if (btService != null) {
            btService.close();
        }
        return true;
    }

    /**
     * Reports failure with a null state. The later BT_CONN_COS from close() is ignored by
     * handleFailedState, so listeners get one failure, not two.
     */
    private void onTimeOut() {
        log("onTimeOut");
        isConnecting = false;
        if (mCallbackHolder != null) {
            mCallbackHolder.onConnectFailed(null);
        }
        if (btService != null) {
            btService.close();
        }
    }

    /**
     * Fans each event out to every registered callback. The copy-on-write set lets a
     * CallbackWrapper remove itself during the loop.
     */
    private class CallbackHolder implements Callback {

        Set<Callback> set = new CopyOnWriteArraySet<>();

        @Override
        public void onConnectProgress(int second) {
            Iterator<Callback> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onConnectProgress(second);
            }

        }

        @Override
        public void onConnectStart() {
            Iterator<Callback> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onConnectStart();
            }
        }

        @Override
        public void onConnectFailed(BluetoothState state) {
            Iterator<Callback> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onConnectFailed(state);
            }
        }

        @Override
        public void onConnectSuccess() {
            Iterator<Callback> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onConnectSuccess();
            }
        }

        @Override
        public void onConnectCancle() {
            Iterator<Callback> iterator = set.iterator();
            while (iterator.hasNext()) {
                iterator.next().onConnectCancle();
            }
        }
    }

    /**
     * One-shot adapter: it removes itself on the first success, failure or cancel, and runs its
     * runnable only on success.
     */
    private class CallbackWrapper implements Callback {

        private Runnable mRunnable;

        public CallbackWrapper(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void onConnectProgress(int second) {

        }

        @Override
        public void onConnectStart() {

        }

        @Override
        public void onConnectFailed(BluetoothState state) {
            removeCallback(this);
        }

        @Override
        public void onConnectSuccess() {
            removeCallback(this);
            if (mRunnable != null) {
                mRunnable.run();
            }
        }

        @Override
        public void onConnectCancle() {
            removeCallback(this);
        }

    }

    @Override
    public void onBluetoothState(BluetoothState state, Object... obj) {
        log("onBluetoothState state:" + state);
        if (state == BluetoothState.BT_CONN_SUC) {
            log("onBluetoothState suc");
            mCallbackHolder.onConnectSuccess();
            if (isConnecting) {
                isConnecting = false;
                mTimer.cancle();
            }
            // Re-armed so that an error after a successful connection can still show its toast.
            canShowErrorTip = true;
            ToastUtil.showToast("连接成功！");
            if (UMENG_FROM != null) {
                UmengReport.onEvent("59004", UMENG_FROM);
            }

            if (!HardwareConstants.IS_HAVE_MM) {
                HardwareConstants.updateHaveMM();
            }

            // The preference flag limits MMReport action 13 to the first success recorded in
            // preferences.
            if (!SharedPreferencesUtil.getBoolean("key_connect_mm", false)) {
                SharedPreferencesUtil.putBoolean("key_connect_mm", true);
                MMReport.onAction(13);
            }

            XGPush.setTag("connect_mm");
            requestDeviceMacAddress();
        } else if (handleFailedState(state)) {
            log("onBluetoothState failed handled");
            if (isConnecting) {
                isConnecting = false;
                mTimer.cancle();
            }
            mCallbackHolder.onConnectFailed(state);
        }
    }

    /**
     * Returns true when the state ends the attempt as a failure. BT_DEF ends it with no UI.
     * NO_FOUND, OPEN_FAL, CONN_ERROR and CLOSE show a toast. DEVS_ZERO, BOND_FAL and CONN_FAL open
     * FailedHandleActivity. OPEN_SUC and CONN_COS return false and are ignored.
     */
    private boolean handleFailedState(BluetoothState state) {
        if (state == BluetoothState.BT_DEF) {
        } else {
            String toastText = null;
            if (state == BluetoothState.BT_CONN_ERROR) {
                toastText = "连接异常断开！";
            } else if (state == BluetoothState.BT_NO_FOUND) {
                toastText = "你的手机不支持蓝牙！";
            } else if (state == BluetoothState.BT_OPEN_FAL) {
                toastText = "打开蓝牙失败,请手动打开蓝牙！";
            } else if (state == BluetoothState.BT_CLOSE) {
                toastText = "蓝牙已关闭,请打开蓝牙！";
            }
            if (toastText != null) {
                if (canShowErrorTip) {
                    canShowErrorTip = false;
                    ToastUtil.showToast(toastText);
                }
                return true;
            } else {
                if (state == BluetoothState.BT_DEVS_ZERO || state == BluetoothState.BT_BOND_FAL || state == BluetoothState.BT_CONN_FAL) {
                    if (canShowErrorTip) {
                        canShowErrorTip = false;
                        // Passes the enum ordinal, so reordering BluetoothState changes the value
                        // the activity receives.
                        FailedHandleActivity.start(BabyTingApplication.APPLICATION, state.ordinal());
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void requestDeviceMacAddress() {
        // If the link drops before sendMsg runs, the request is dropped. The MAC string is read
        // later from type 148 messages in onReceiveMsg.
        BaseProtocol msg = new BaseProtocol();
        msg.type = 21;
        msg.value = 1;
        btService.sendMsg(msg);
    }

    @Override
    public void onReceiveMsg(BaseProtocol msg) {
        if (msg.type == 148) {
            // Assumes type 148 messages are StringProtocol. A report is sent when no MAC is stored
            // or the new one differs.
            StringProtocol stringProto = (StringProtocol) msg;
            log("mac:" + stringProto.str);
            if (!TextUtils.isEmpty(stringProto.str)) {
                String macOld = SharedPreferencesUtil.getString("key_miao_mac_address", "");
                if (TextUtils.isEmpty(macOld) || !stringProto.str.equals(macOld)) {
                    reportMacAddress(stringProto.str);
                }
            }
        }
    }

    /**
     * Builds a {"mac": ...} JSON value and sends it as event 5. The MAC is saved only on success,
     * so after a failed report the next type 148 message reports it again.
     */
    private void reportMacAddress(final String mac) {
        String valueStr = null;
        try {
            JSONObject json = new JSONObject();
            json.put("mac", mac);
            valueStr = json.toString();
        } catch (JSONException e) {
        }
        log("valueStr:" + valueStr);
        if (TextUtils.isEmpty(valueStr)) {
            return;
        }
        ArrayList<SOSItem> items = new ArrayList<SOSItem>();
        SOSItem item = new SOSItem();
        item.uEventID = 5;
        // Milliseconds are divided down to whole seconds: 12345678 ms gives 12345.
        item.uStamp = System.currentTimeMillis() / 1000;
        item.sValue = valueStr;
        items.add(item);
        RequestReportOperationStat request = new RequestReportOperationStat(items);
        request.setOnResponseListener(new ResponseListener() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                log("report failed");
            }

            @Override
            public void onResponse(Object... aResponseData) {
                log("report success");
                SharedPreferencesUtil.putString("key_miao_mac_address", mac);
            }
        });

        request.excuteAsync();
    }

    private void log(String text) {
    }

    /**
     * Countdown driven by delayed messages on the main looper, one tick per second.
     */
    private class Timer {

        private static final byte UPDATE_TIME = 0;

        private static final int TIME_OUT_SEC = 60;

        private byte time = TIME_OUT_SEC;

        public void start() {
            // Resets the countdown and sends the first tick at once instead of after a second.
            time = 60;
            updateHandler.sendEmptyMessage(UPDATE_TIME);
        }

        public void cancle() {
            // Removing pending ticks stops the countdown; time 0 leaves no remaining count.
            updateHandler.removeMessages(UPDATE_TIME);
            time = 0;
        }

        private Handler updateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_TIME) {
                    // Once connected, it reports -1 and stops ticking. Otherwise it counts 60 down
                    // to 0 over 60 ticks. The next tick, about 60 seconds after start, calls
                    // onTimeOut, and 0 is still reported after that failure.
                    if (btService.isConnected()) {
                        mCallbackHolder.onConnectProgress(-1);
                    } else {
                        if (time != 0) {
                            time--;
                            updateHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                        } else {
                            onTimeOut();
                        }
                        mCallbackHolder.onConnectProgress(time);
                    }
                }
            }
        };
    }
}
