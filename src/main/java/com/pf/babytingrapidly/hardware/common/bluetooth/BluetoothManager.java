/*
 * Runs the search for the target device and the connection to it on a dedicated daemon handler
 * thread. openAndConn queues BT_OPEN, which enables the adapter and registers a broadcast
 * receiver; BT_DISCOVERY then tries devices already connected over A2DP, then bonded devices, then
 * starts a scan. Scan and bond broadcasts go to connOrBond, which bonds an unpaired match or
 * queues BT_CONN. BT_CONN opens the socket through sender and, on success, queues an A2DP
 * connection and a later check that notifies the device if A2DP did not connect. Every outcome
 * goes through updateBTState, which also sets currenState; the receiver branches read that state,
 * and cancel or close stop everything by clearing isStartConn.
 */
package com.pf.babytingrapidly.hardware.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;
import com.pf.babytingrapidly.hardware.common.utils.BluetoothUtils;
import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 把蓝牙相关操作抽离到此。
 */
class BluetoothManager {

    /**
     * True on API levels above GINGERBREAD_MR1; only then is the profile-proxy helper used, while
     * older levels go through BluetoothUtils.connA2dp.
     */
    private static final boolean IS_NEW = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1;

    /**
     * Message codes for bluetoothHandler; cancel removes codes by numeric range starting at
     * BT_OPEN, so these values must stay contiguous.
     */
    private static final byte BT_OPEN = 10;

    private static final byte BT_DISCOVERY = 11;

    private static final byte BT_CONN = 12;

    private static final byte BT_CONN_A2DP = 13;

    private static final byte BT_DISABLE = 14;

    private static final byte BT_CHECK_A2DP = 15;

    private static final byte BT_ONLY_CONN_A2DP = 16;

    private BluetoothAdapter btAdapt = null;

    /**
     * Started in the constructor; close quits it and nulls both it and the handler, so no method
     * that posts a message may be called after close.
     */
    HandlerThread handlerThread =  new HandlerThread("BluetoothManager");

    BluetoothHandler bluetoothHandler = null;

    BluetoothService bluetoothService = null;

    private Context context = null;

    private Sender sender = null;

    public String lastMac = null;

    /**
     * Device whose socket opened. BT_CONN skips a device with the same address, and both A2DP
     * steps connect to this device; cancel resets it.
     */
    BluetoothDevice currentDevice = null;

    /**
     * Matching devices reported by ACTION_FOUND during the current scan, keyed by address. An
     * empty map when the scan ends triggers the no-device path, and a non-empty map stops
     * connOrBond from starting another bond.
     */
    private ConcurrentHashMap<String, BluetoothDevice> devs = new ConcurrentHashMap<String, BluetoothDevice>(2);

    /**
     * Set when a scan finds nothing while the service is connected: the adapter is then disabled,
     * and the STATE_OFF that follows reopens it instead of reporting BT_CLOSE. The next empty scan
     * clears it and reports BT_DEVS_ZERO.
     */
    private boolean isTry = false;

    private boolean isRegisterReceiver = false;

    private BluetoothA2dpHelper helper = null;

    /**
     * Volatile because callers set it from their own thread while the handler thread's bond-wait
     * loop reads it; while false, the receiver ignores every broadcast.
     */
    private volatile boolean isStartConn = false;

    /**
     * Time of the last cancel; openAndConn compares against it to space out reconnects.
     */
    private long disConnTime = 0;

    private static final long MIN_CONN_INTERVAL = 2000;

    /**
     * Last state reported through updateBTState; BT_OPEN resets it to BT_DEF, and adapter on/off
     * broadcasts are acted on only in BT_DEF.
     */
    BluetoothState currenState = BluetoothState.BT_DEF;

    /**
     * Address whose createBond call failed; while it is non-empty, no further automatic bond
     * starts. openBT clears it.
     */
    private String errorDevAddress = "";

    public BluetoothManager(Context context, BluetoothService bluetoothService, Sender sender) {
        super();
        this.context = context;
        this.bluetoothService = bluetoothService;
        this.sender = sender;
        handlerThread.setDaemon(true);
        handlerThread.start();
        bluetoothHandler = new BluetoothHandler(handlerThread.getLooper());
    }

    /**
     * Exact, case-sensitive match against the two constant names first, then a case-insensitive
     * match against HardwareConstants.DEVICE_NAMES when that list is non-null.
     */
    private boolean mateDevName(String devName) {
        boolean isNeed = BluetoothConstants.DEVICE_NAME.equals(devName) || BluetoothConstants.DEVICE_NAME2.equals(devName);
        if (!isNeed) {
            ArrayList<String> names = HardwareConstants.DEVICE_NAMES;
            if (null != names) {
                for (String name : names) {
                    if (name.equalsIgnoreCase(devName)) {
                        isNeed = true;
                        break;
                    }
                }
            }
        }
        return isNeed;
    }

    /**
     * Prefix match on the MAC string; address must be non-null, which every caller checks first.
     */
    private boolean mateDevAddress(String address) {
        return address.startsWith(BluetoothConstants.DEVICE_ADDRESS);
    }

    public void openAndConn() {
        isStartConn = true;
        long currentTime = System.currentTimeMillis();
        // Example: cancel at t=10000 and openAndConn at t=11500 gives 1500, which is not above
        // 2000, so BT_OPEN is posted 2000 ms later, a full interval rather than the remaining 500.
        if ((currentTime - disConnTime) > MIN_CONN_INTERVAL) {
            bluetoothHandler.sendEmptyMessage(BT_OPEN);
        } else {
            bluetoothHandler.sendEmptyMessageDelayed(BT_OPEN, MIN_CONN_INTERVAL);
        }
    }

    /**
     * Also disables the adapter, unlike cancel, which leaves it on.
     */
    public void close() {
        isStartConn = false;
        unregistReceiver();
        if (null != btAdapt) {
        	btAdapt.disable();
        }
        handlerThread.quit();
        handlerThread = null;
        bluetoothHandler = null;
    }

    /**
     * 堵上可能被阻塞的线程
     */
    public void cancel() {
        isStartConn = false;
        if (null != bluetoothHandler) {
            // Removes codes 10 to 15 inclusive; a running bond-wait loop exits through isStartConn
            // instead.
            for (int i = BT_OPEN; i < 16; i++) {
                bluetoothHandler.removeMessages(i);
            }
        }
        if ((null != btAdapt) && btAdapt.isDiscovering()) {
            btAdapt.cancelDiscovery();
        }
        unregistReceiver();
        currentDevice = null;
        // Recorded so the next openAndConn keeps MIN_CONN_INTERVAL.
        disConnTime = System.currentTimeMillis();
    }

    /**
     * Returns true when the adapter is already on or turning on, so BT_OPEN queues discovery now.
     * When enable() has to be requested it returns false, and the STATE_ON broadcast queues
     * BT_DISCOVERY later.
     */
    private boolean openBT() {
        devs.clear();
        errorDevAddress = "";
        if (btAdapt == null) {
            btAdapt = BluetoothAdapter.getDefaultAdapter();
            if (btAdapt == null) {
                updateBTState(BluetoothState.BT_NO_FOUND);
                return false;
            }
        }
        // Registered before enabling so that the STATE_ON broadcast caused by enable() is
        // received.
        registerReceiver();
        if (!btAdapt.isEnabled()) {
            if (isBTTurning()) {
                return true;
            }
            boolean result = btAdapt.enable();
            if (!result) {
                updateBTState(BluetoothState.BT_OPEN_FAL);
            }
            // Returns false even when enable() succeeded, since discovery continues from the
            // broadcast.
            return false;
        }
        if (IS_NEW) {
            // Requests the A2DP proxy early, because it arrives asynchronously and discoveryBT
            // reads it.
            getHelper();
        }
        return true;
    }

    private boolean isBTTurning() {
        int state = btAdapt.getState();
        return state == BluetoothAdapter.STATE_TURNING_ON;
    }

    private BluetoothA2dpHelper getHelper() {
        if (null == helper) {
            helper = new BluetoothA2dpHelper(btAdapt);
        }
        return helper;
    }

    /**
     * Tries three sources in order and stops at the first socket that opens: devices currently
     * connected over A2DP, then bonded devices, then a new scan whose results arrive as
     * broadcasts.
     */
    private void discoveryBT() {
        if (IS_NEW) {
            List<BluetoothDevice> list = getHelper().getConnectedDevices();
            if ((null != list) && (list.size() > 0)) {
                boolean isHaveMM = false;
                for (BluetoothDevice bluetoothDevice : list) {
                    String address = bluetoothDevice.getAddress();
                    String name = bluetoothDevice.getName();
                    if (((address != null) && mateDevAddress(address)) || ((name != null) && mateDevName(name))) {
                        isHaveMM = true;
                        connSocketAndA2dp(bluetoothDevice);
                        if (sender.isConned()) {
                            updateBTState(BluetoothState.BT_CONN_SUC);
                            return;
                        }
                    }
                }
                // A matching A2DP-connected device whose socket would not open ends the attempt
                // with BT_CONN_FAL, skipping bonded devices and the scan.
                if (isHaveMM) {
                    updateBTState(BluetoothState.BT_CONN_FAL);
                    return;
                }
            }
        }

        Set<BluetoothDevice> devices = btAdapt.getBondedDevices();
        if (null != devices) {
            for (BluetoothDevice bluetoothDevice : devices) {
                String address = bluetoothDevice.getAddress();
                String name = bluetoothDevice.getName();
                if (((address != null) && mateDevAddress(address)) || ((name != null) && mateDevName(name))) {
                    connSocketAndA2dp(bluetoothDevice);
                    if (sender.isConned()) {
                        updateBTState(BluetoothState.BT_CONN_SUC);
                        return;
                    }
                }
            }
        }
        // No new scan while one is running or while a socket is already open.
        if (!btAdapt.isDiscovering()) {
            // openBT与discoveryBT不会并发
            if (!sender.isConned()) {
                devs.clear();
                btAdapt.startDiscovery();
                KPLog.v("Bluetooth", "=======开始扫描=========");
            }
        }
    }

    /**
     * Replaces any pending BT_CONN so that only the latest device is tried; the delayed overload
     * below does not remove, so both may end up queued.
     */
    public void connectBT(BluetoothDevice device) {
        bluetoothHandler.removeMessages(BT_CONN);
        Message msg = bluetoothHandler.obtainMessage(BT_CONN, device);
        bluetoothHandler.sendMessage(msg);
    }

    public void connectBT(BluetoothDevice device, long delayMillis) {
        Message msg = bluetoothHandler.obtainMessage(BT_CONN, device);
        bluetoothHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * The flag makes repeated openBT calls register only once, and makes a second unregister do
     * nothing.
     */
    private void registerReceiver() {
        if (!isRegisterReceiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            }
            context.registerReceiver(foundReceiver, intentFilter);
            isRegisterReceiver = true;
        }
    }

    private void unregistReceiver() {
        if (isRegisterReceiver) {
            context.unregisterReceiver(foundReceiver);
            isRegisterReceiver = false;
        }
    }

    /**
     * On success, waits 2000 ms before BT_CONN_A2DP starts the audio connection.
     */
    private void connSocketAndA2dp(BluetoothDevice device) {
        sender.openSocket(device, bluetoothService);
        if (bluetoothService.isConnected()) {
            currentDevice = device;
            bluetoothHandler.sendEmptyMessageDelayed(BT_CONN_A2DP, 2000);
        }
    }

    /**
     * 广播接收器 当远程蓝牙设备被发现时，回调函数onReceive()会被执行
     */
    private BroadcastReceiver foundReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops every broadcast before openAndConn and after cancel or close.
            if (!isStartConn) {
                return;
            }

            String action = intent.getAction();
            KPLog.d("========================" + action);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // While in BT_BOND_FAL, found devices and bond changes are ignored; only the
                // connection-state branch can go on.
                if (currenState != BluetoothState.BT_BOND_FAL) {
                    connOrBond(intent, false);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Adapter on/off is acted on only in BT_DEF, so on/off changes after an outcome
                // has been reported do not restart the flow.
                if (currenState == BluetoothState.BT_DEF) {
                    int state = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE, -1);

                    if (BluetoothAdapter.STATE_ON == state) {
                        if (IS_NEW) {
                            getHelper();
                        }
                        bluetoothHandler.sendEmptyMessage(BT_DISCOVERY);
                    } else if (BluetoothAdapter.STATE_OFF == state) {
                        // isTry marks a deliberate disable from the scan-finished branch, so the
                        // adapter is reopened instead of being reported closed.
                        if (isTry) {
                            bluetoothHandler.sendEmptyMessage(BT_OPEN);
                        } else {
                        	updateBTState(BluetoothState.BT_CLOSE);
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
                    .equals(action)) {
                if (currenState != BluetoothState.BT_BOND_FAL) {
                    connOrBond(intent, true);
                }
            } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    // After a failed bond, a connected adapter connection makes connOrBond run
                    // again on the device in the broadcast; its bond state then decides whether
                    // BT_CONN is queued.
                    if (currenState == BluetoothState.BT_BOND_FAL) {
                        int connectionState = intent.getIntExtra(
                                BluetoothAdapter.EXTRA_CONNECTION_STATE,
                                BluetoothAdapter.STATE_DISCONNECTED);
                        if (connectionState == BluetoothAdapter.STATE_CONNECTED) {
                            connOrBond(intent, false);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (currenState != BluetoothState.BT_BOND_FAL) {
                    // Example: a scan ends with no matches. If isTry was already set or no socket
                    // is open, BT_DEVS_ZERO is reported and isTry reset; otherwise isTry is set
                    // and the adapter disabled, and its STATE_OFF reopens it for one more try.
                    if (devs.size() == 0) {
                        if (isTry || !bluetoothService.isConnected()) {
                            isTry = false;
                        	updateBTState(BluetoothState.BT_DEVS_ZERO);
                        } else {
                            isTry = true;
                            // 已连接时关闭蓝牙
                            bluetoothHandler.sendEmptyMessage(BT_DISABLE);
                        }
                    }
                    KPLog.v("Bluetooth", "=======扫描结束=========" + devs.size());
                }
            }

        }
    };

    /**
     * Keeps currenState in step with the state the service was last told.
     */
    private void updateBTState(BluetoothState state, Object... objs) {
        currenState = state;
        bluetoothService.updateBTState(state, objs);
    }

    public void connA2dp() {
        bluetoothHandler.sendEmptyMessage(BT_ONLY_CONN_A2DP);
    }

    /**
     * Unbonded devices from a scan are bonded only if no bond has failed and no match has been
     * recorded yet, and a successful createBond queues BT_CONN 5000 ms later. Bonded devices queue
     * BT_CONN at once. Only scan results, where isStateChange is false, are added to devs, and
     * only after the switch, so the first match still sees an empty map.
     */
    private BluetoothDevice connOrBond(Intent intent, boolean isStateChange) {

        BluetoothDevice device = intent
            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (null != device) {
            String devName = device.getName();
            String address = device.getAddress();
            KPLog.d(devName + ":" + address);
            // A device is rejected only when both tests fail: an empty or foreign address still
            // passes with a known name.
            if ((TextUtils.isEmpty(address) || (!mateDevAddress(address)))
                    && (TextUtils.isEmpty(devName) || (!mateDevName(devName)))) {
                // 不是需要的设备
                return null;
            }
            int connectState = device.getBondState();

            switch (connectState) {
            case BluetoothDevice.BOND_NONE: // 未配对
                if (!isStateChange) {
                    if (errorDevAddress.equals("")) {
                        if (devs.size() == 0) { // 0个就弹出配对
                            if (!BluetoothUtils.createBond(device)) {
                                btAdapt.cancelDiscovery();
                                // Cancelling the scan and entering BT_BOND_FAL stops handling of
                                // found devices and bond changes until a connection-state
                                // broadcast or a new BT_OPEN.
                                updateBTState(BluetoothState.BT_BOND_FAL);
                                errorDevAddress = address;
                            } else {
                                connectBT(device, 5000);
                            }
                        }
                    }
                }
                break;
            case BluetoothDevice.BOND_BONDED:
                connectBT(device);
                break;
            default:
                break;
            }
            if (!isStateChange) {
                if (!devs.containsKey(address)) {
                    devs.put(address, device);
                }
            }
            return device;

        }
        return null;
    }

    /**
     * Discover devices；发现了会发送广播 BluetoothDevice.ACTION_FOUND
     */
    public void discovery() {
        if ((null != btAdapt) && !btAdapt.isDiscovering()) {
            btAdapt.startDiscovery();
        }
    }

    /**
     * Runs every step on the manager's HandlerThread, so steps never overlap and the blocking bond
     * wait and socket open stay off the caller's thread.
     */
    private class BluetoothHandler extends Handler {
        public BluetoothHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case BT_OPEN:
                currenState = BluetoothState.BT_DEF;
                if (openBT()) {
                    sendEmptyMessage(BT_DISCOVERY);
                }
                break;
            case BT_DISCOVERY:
                discoveryBT();
                break;
            case BT_CONN:
                BluetoothDevice device = (BluetoothDevice) msg.obj;

                if (null != device) {
                    // A device that already holds the socket is not reconnected.
                    if ((currentDevice != null) && currentDevice.getAddress().equals(device.getAddress())) {
                        return;
                    }
                    KPLog.d("蓝牙配对状态:" + device.getBondState()
                            + ";currentDevice:"
                            + ((currentDevice == null) ? "" : currentDevice.getAddress()));

                    int bondState = device.getBondState();
                    if (bondState == BluetoothDevice.BOND_NONE) {
                        updateBTState(BluetoothState.BT_BOND_FAL);
                        return;
                    } else if (bondState == BluetoothDevice.BOND_BONDING) {
                        // 最多等待20秒配对完成
                        int i = 0;
                        // Polls once a second for up to 20 s, leaving early when bonded or when
                        // cancel clears isStartConn; a device still not bonded then reports
                        // BT_CONN_FAL.
                        while (isStartConn && (i++ < 20)) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                break;
                            }
                        }
                        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                            updateBTState(BluetoothState.BT_CONN_FAL);
                            KPLog.d("未匹配退出");
                            return;
                        }
                    }

                    connSocketAndA2dp(device);
                    updateBTState(sender.isConned() ? BluetoothState.BT_CONN_SUC
                            : BluetoothState.BT_CONN_FAL);
                }
                break;
            case BT_CONN_A2DP:
                if (bluetoothService.isConnected()) {
                    if (btAdapt.isDiscovering()) {
                        btAdapt.cancelDiscovery();
                    }
                    if (IS_NEW) {
                        getHelper().connA2dp(currentDevice);
                    } else {
                        BluetoothUtils.connA2dp(currentDevice);
                    }
                    // Five seconds after the A2DP request, BT_CHECK_A2DP verifies that it took
                    // effect.
                    sendEmptyMessageDelayed(BluetoothManager.BT_CHECK_A2DP, 5000);
                }
                break;
            case BT_DISABLE:
                // Queued only by the scan-finished branch when it sets isTry; the STATE_OFF
                // broadcast that follows queues BT_OPEN.
                btAdapt.disable();
                break;
            case BT_CHECK_A2DP:
                // A2dp未连接上时通知设备
                if (IS_NEW) {
                    // Checked only on newer API levels. When no device is connected over A2DP, a
                    // protocol message with type 17 and value 1 goes out through bluetoothService.
                    if (!getHelper().isConnA2dp()) {
                        BaseProtocol protocol = new BaseProtocol();
                        protocol.type = 17;
                        protocol.value = 1;
                        bluetoothService.sendMsg(protocol);
                    }
                }
                break;
            case BT_ONLY_CONN_A2DP:
                // 蓝牙已连接时只连接A2dp
                if (bluetoothService.isConnected()) {
                    if (IS_NEW) {
                        getHelper().connA2dp(currentDevice);
                    } else {
                        BluetoothUtils.connA2dp(currentDevice);
                    }
                }
                break;
            default:
                break;
            }

        }
    }
}
