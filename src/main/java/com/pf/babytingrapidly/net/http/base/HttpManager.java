/*
 * Process-wide singleton that runs network requests and supplies device and user details for them.
 * sendHttpTask schedules each HttpTask on a fixed pool of five threads. Immediate tasks start at
 * once, while waiting tasks sit in a list and a background Handler starts them one at a time, only
 * when no task is counted as running. The running count and the waiting list are guarded by the
 * lock on mWaitingRequestQueue, while the identity and connection helpers synchronize on the
 * instance. getConnection honours the system mobile proxy, and several getters cache their first
 * result in fields.
 */
package com.pf.babytingrapidly.net.http.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.jce.stat.RequestRegist;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 网络请求管理类
 */
public class HttpManager {

    /**
     * 构造线程池，这个类是网络请求的单例
     */
    private static HttpManager instance = null;

    /**
     * 线程池大小
     */
    private final int POOL_SIZE = 5;
    /**
     * 网络处理线程池
     */
    private ThreadPoolExecutor mHttpTaskThreadPool = null;
    /**
     * 当前执行的任务Size
     */
    private int mCurrentTaskSize = 0;
    /**
     * 等待中的网络请求队列
     */
    private ArrayList<HttpTask> mWaitingRequestQueue = new ArrayList<HttpTask>();
    /**
     * 启动等待任务用到的Handler
     */
    private Handler mHandler = null;
    /**
     * 网络连接状态管理
     */
    private ConnectivityManager mConnectivityManager = null;


    /**
     * Filled from a string resource on first construction, and only while it is still empty; a
     * value assigned beforehand is kept.
     */
    public static String STR_ERROR = "";

    /**
     * 获取网络请求的单例
     */
    public static HttpManager getInstance() {
        if (null == instance) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 构造网络请求管理类
     */
    private HttpManager() {
        if ("".equals(STR_ERROR)) {
            STR_ERROR = BabyTingApplication.APPLICATION.getResources().getString(R.string.weaknet_promote_network);
        }
        // Core and maximum size are both five and the queue is unbounded, so extra submissions
        // wait in the executor's queue rather than being rejected; the discard policy only applies
        // when the executor refuses a task, such as after shutdown.
        mHttpTaskThreadPool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * 获取当前网络信息
     */
    public synchronized NetworkInfo getNetworkInfo() {
        // The ConnectivityManager is looked up here on first use and kept; getConnection reads the
        // same field but never sets it.
        if (null == mConnectivityManager) {
            mConnectivityManager = (ConnectivityManager) BabyTingApplication.APPLICATION.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = null;
        if (null != mConnectivityManager) {

            try {
                networkInfo = mConnectivityManager.getActiveNetworkInfo();
            } catch (NullPointerException e) {
            }
        }
        return networkInfo;
    }

    /**
     * 获取当前网络连接
     */
    public synchronized HttpURLConnection getConnection(String aUrl) throws IOException {

        HttpURLConnection connection = null;
        String proxyHost = Proxy.getDefaultHost();
        String requestUrl = new String(aUrl);
        int proxyPort = Proxy.getDefaultPort();
        NetworkInfo networkInfo = null;
        // Until getNetworkInfo has run once, mConnectivityManager is null, networkInfo stays null
        // and the direct-connection branch is taken.
        if (null != mConnectivityManager) {

            try {
                networkInfo = mConnectivityManager.getActiveNetworkInfo();
            } catch (NullPointerException e) {
            }
        }
        int apnType = -1;
        String exrea = null;
        if (null != networkInfo) {
            apnType = networkInfo.getType();
            exrea = networkInfo.getExtraInfo();
        }
        // This is a JVM-wide system property, so it turns off keep-alive for every later
        // HttpURLConnection in the process, not just this one.
        System.setProperty("http.keepAlive", "false");
        if (apnType == ConnectivityManager.TYPE_MOBILE && proxyHost != null && proxyPort > 0) {
            if (exrea != null && !requestUrl.startsWith("https") && (exrea.startsWith("cmwap") || exrea.startsWith("uniwap") || exrea.startsWith("3gwap"))) {
                // WAP
                String host;
                String path;
                int startPos = "http://".length();
                int endPos = requestUrl.indexOf('/', startPos);
                if (endPos < 0) {
                    host = requestUrl.substring(startPos);
                    path = "";
                } else {
                    host = requestUrl.substring(startPos, endPos);
                    path = requestUrl.substring(endPos);
                }
                String url = "http://" + proxyHost + ":" + proxyPort + path;
                connection = (HttpURLConnection) (new URL(url).openConnection());
                connection.setRequestProperty("X-Online-Host", host);
            } else {
                // NET
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                // Other mobile APNs with a system proxy use it as an ordinary HTTP proxy; all
                // other networks, and mobile with no proxy, connect directly.
                connection = (HttpURLConnection) (new URL(requestUrl).openConnection(proxy));
            }
        } else {
            URL url = new URL(aUrl);
            connection = (HttpURLConnection) url.openConnection();
        }

        return connection;
    }

    private JSONObject deviceInfo = null;

    /**
     * 获取设备信息
     *
     * @throws Exception
     */
    public JSONObject getDeviceInfo() throws Exception {
        // Built once per instance; later calls return the same object, so the screen size reflects
        // the first call.
        if (deviceInfo == null) {
            deviceInfo = new JSONObject();
            deviceInfo.put("model", android.os.Build.MODEL); // 机型
            deviceInfo.put("system_name", "Android"); // 系统名称
            deviceInfo.put("system_version", "Android" + android.os.Build.VERSION.RELEASE); // 系统版本
            DisplayMetrics dm = BabyTingApplication.APPLICATION.getResources().getDisplayMetrics();
            deviceInfo.put("screen_width", dm.widthPixels);
            deviceInfo.put("screen_height", dm.heightPixels);
            deviceInfo.put("localized_model", "");
        }
        return deviceInfo;
    }

    private String mDeviceIdentifier = null;

    /**
     * 获取请求中的imei参数，其中拼接了AndroidID
     */
    public synchronized String getAndroidID() {
        // Computed once and cached; the Android ID, when available, is placed before the
        // Build-derived string.
        if (null == mDeviceIdentifier) {
            String m_szAndroidID = Settings.Secure.getString(BabyTingApplication.APPLICATION.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A fixed two-character prefix followed by thirteen digits, each the length of a Build
            // field modulo 10, giving fifteen characters in all; for example, a BOARD of length 12
            // contributes 2.
            String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                    + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                    + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                    + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                    + (Build.USER.length() % 10);
            // 13 digits
            if (m_szAndroidID != null) {

                mDeviceIdentifier = mDeviceIdentifier + m_szAndroidID;
            }
            mDeviceIdentifier = mDeviceIdentifier + m_szDevIDShort;
        }
        // 请勿修改
        return mDeviceIdentifier != null ? mDeviceIdentifier : "";
    }

    private String mDeviceID = null;

    /**
     * 获取请求中的imei参数
     */
    public synchronized String getDeviceID() {
        TelephonyManager iTMManager = (TelephonyManager) BabyTingApplication.APPLICATION
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Queried again on every call; if the lookup throws, the value from the last
            // successful call is returned, or an empty string if there was none.
            mDeviceID = iTMManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDeviceID != null) {
            return mDeviceID;
        } else {
            return "";
        }
    }


    /**
     * 获取到网页上的顶部参数
     *
     * @param aMainListID
     * @return
     */
    private String mWebInfoParam = null;
    private long mWebInfoMainID = 0;

    public synchronized String getInfoParamForWeb(long aMainListID) {
        if (null == mWebInfoParam || mWebInfoMainID != aMainListID) {
            // The prefix is built again whenever aMainListID changes. Only userid is refreshed on
            // each call.
            mWebInfoMainID = aMainListID;
            // The device ID is read while building the prefix, so it stays as it was when
            // aMainListID last changed.
            mWebInfoParam = "platform=0&lc=" + AppSetting.getLC() + "&mainid=" + aMainListID + "&age=99&deviceid=" + getDeviceID();
            if (AppSetting.getEnvironment().equals("prerelease")) {
                mWebInfoParam += "&env=pre";
            }
        }

        return mWebInfoParam + "&userid="
                + BabyTingLoginManager.getInstance().getUserID();
    }

    /**
     * 获取注册ID
     */
    public synchronized long getRegistDeviceID() {

        long device_id = SharedPreferencesUtil.getLong("key_jce_device_id", 0);
        // With no stored ID, this starts an asynchronous registration on each call and still
        // returns 0 for the current call.
        if (0 == device_id) {
            RequestRegist request = new RequestRegist();
            request.excuteAsync();
        }
        return device_id;
    }

    /**
     * 是否是新用户
     */
    public synchronized boolean isNewUser() {

        // Reads the stored flag only and returns false when it is absent; nothing in this class
        // writes it.
        boolean device_new = SharedPreferencesUtil.getBoolean("key_jce_device_new", false);
        return device_new;
    }

    /**
     * 获取注册天数
     */
    public synchronized long getRegistDays() {

        long device_new = SharedPreferencesUtil.getLong("key_jce_device_count", 0);
        return device_new;
    }

    /**
     * 发送网络请求
     *
     * @param task：网络请求任务
     */
    public void sendHttpTask(final HttpTask task) {
        // The whole scheduling step holds this lock, so the count, the waiting list and the
        // Handler change together with onFinish and handleMessage.
        synchronized (mWaitingRequestQueue) {
            // The Handler and its HandlerThread are created on the first send and reused
            // afterwards.
            if (null == mHandler) {
                HandlerThread h = new HandlerThread("myThread");
                h.start();
                mHandler = new Handler(h.getLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        // 接收到执行等待任务消息，加入执行队列
                        synchronized (mWaitingRequestQueue) {
                            KPLog.i("http","接收执行等待任务消息----执行队列：" + mCurrentTaskSize + "----等待队列：" + mWaitingRequestQueue.size());
                            // Starts at most one waiting task per message, and only when nothing
                            // is running, so waiting tasks run one by one and never alongside an
                            // immediate task.
                            if (mCurrentTaskSize == 0 && mWaitingRequestQueue.size() > 0) {
                                mCurrentTaskSize++;
                                HttpTask t = mWaitingRequestQueue.remove(0);
                                mHttpTaskThreadPool.execute(t);
                                KPLog.i("http","执行等待任务:" + t.getTaskName() + "----执行队列：" + mCurrentTaskSize + "----等待队列：" + mWaitingRequestQueue.size());
                            }
                        }
                    }
                };
            } else {
                // Drops any pending start message; a later onFinish or waiting-task send posts a
                // new one when needed.
                mHandler.removeMessages(0);
            }

            task.setRunnableListener(new HttpTask.RunnableListener() {

                @Override
                public void onFinish() {

                    synchronized (mWaitingRequestQueue) {
                        // The count drops only here, so it depends on the task reporting
                        // completion; a task that never reports finishing keeps waiting tasks from
                        // starting.
                        mHandler.removeMessages(0);
                        mCurrentTaskSize--;
                        KPLog.i("http","任务执行完成:" + task.getTaskName() + "----执行队列：" + mCurrentTaskSize + "----等待队列：" + mWaitingRequestQueue.size());
                        // 启动等待执行队列
                        if (mCurrentTaskSize == 0 && mWaitingRequestQueue.size() > 0) {
                            // Example: two immediate tasks run (count 2) and a waiting task is
                            // queued; the first finish leaves count 1 and posts nothing, and the
                            // second leaves 0 and posts the message that starts the waiting task.
                            mHandler.sendEmptyMessageDelayed(0, 0);
                            KPLog.i("http","发送消息2秒后执行等待任务");
                        }
                    }
                }
            });
            // A priority other than these two constants gets the listener but is neither executed
            // nor queued.
            if (task.getPriority() == HttpTask.PRIORITY_IMMEDIATELY) {
                // 添加到执行队列的队尾
                mCurrentTaskSize++;
                KPLog.i("http","接收立即执行任务:" + task.getTaskName() + "----执行队列：" + mCurrentTaskSize + "----等待队列：" + mWaitingRequestQueue.size());
                mHttpTaskThreadPool.execute(task);
            } else if (task.getPriority() == HttpTask.PRIORITY_WAIT) {
                // 添加到等待执行队列队尾
                mWaitingRequestQueue.add(task);
                // A delay of 0 still defers the start to the Handler thread, where it proceeds
                // only if the count is 0.
                mHandler.sendEmptyMessageDelayed(0, 0);
                KPLog.d("http","接收等待执行任务:" + task.getTaskName() + "----执行队列：" + mCurrentTaskSize + "----等待队列：" + mWaitingRequestQueue.size());
            }
        }
    }

    public String tryGetWifiMac(Context ctx) {
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        if (wi != null && wi.getMacAddress() != null) {
            // That fixed address is treated as having no MAC and gives an empty string, as does
            // missing connection info.
            if ("02:00:00:00:00:00".equals(wi.getMacAddress().trim()))
                return "";
            else
                return wi.getMacAddress().trim();
        }

        return "";
    }


    public void destory() {
        if (mHttpTaskThreadPool != null) {
            // shutdown lets already submitted tasks finish but refuses new ones; the field is then
            // null and no new pool is created.
            mHttpTaskThreadPool.shutdown();
            mHttpTaskThreadPool = null;
        }
    }

    /**
     * 获取IMEI
     */
    public String getIMEI() {
        TelephonyManager telephonyManager =(TelephonyManager)BabyTingApplication.APPLICATION.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE this returns an empty string instead of querying the
        // TelephonyManager.
        if (ActivityCompat.checkSelfPermission(BabyTingApplication.APPLICATION, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * 获取IMSI
     */
    public  String getIMSI() {
        TelephonyManager telephonyManager =(TelephonyManager)BabyTingApplication.APPLICATION.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(BabyTingApplication.APPLICATION, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getSubscriberId();
    }
    public  String getAppVersion(){
        PackageInfo packageInfo = null;
        try {
            // Looks up the versionName of the app's own package.
            packageInfo = BabyTingApplication.APPLICATION.getPackageManager()
                    .getPackageInfo(BabyTingApplication.APPLICATION.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  packageInfo.versionName;
    }
}
