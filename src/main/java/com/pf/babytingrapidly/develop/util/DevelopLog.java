/*
 * Mirrors log messages to logcat and appends them to per-tag text files under external storage,
 * but only while AppSetting.IS_DEBUG is true. Each public level method passes its priority to one
 * of two println overloads, which print to logcat and then call writeToFile. writeToFile picks a
 * file named after the current minute inside a folder for the tag. When it creates that file, it
 * first writes a header of device, ROM, app, network, memory and storage details gathered by the
 * private helpers. All writers are static synchronized, so they share the class lock and whole
 * lines from different threads never interleave.
 */
package com.pf.babytingrapidly.develop.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.StorageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DevelopLog {
    // 日志存放的根目录
    private final static String LOG_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/babytingrapidly/log";
    // 保存Tag和文件之间的关系
    private static HashMap<String, File> mLogFiles = new HashMap<String, File>();

    /**
     * The level methods differ only in the android.util.Log priority they pass; the Throwable
     * forms log the full stack trace instead of a message.
     */
    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void i(String tag, Throwable tr) {
        println(Log.INFO, tag, tr);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, Throwable tr) {
        println(Log.DEBUG, tag, tr);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        println(Log.WARN, tag, tr);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        println(Log.ERROR, tag, tr);
    }

    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void v(String tag, Throwable tr) {
        println(Log.VERBOSE, tag, tr);
    }

    /**
     * When IS_DEBUG is false nothing is printed or written at all. The class lock keeps the logcat
     * line and the file line of one call together.
     */
    private final static synchronized void println(int priority, String tag, String msg) {
        if (AppSetting.IS_DEBUG) {
            Log.println(priority, tag, msg);
            writeToFile(priority, tag, msg);
        }
    }

    private final static synchronized void println(int priority, String tag, Throwable tr) {
        if (AppSetting.IS_DEBUG) {
            // The stack trace's newlines become "\r\n" so that multi-line traces use the same CRLF
            // line endings as every other line in the file; logcat receives the converted text
            // too.
            String detailMsg = Log.getStackTraceString(tr);
            if (detailMsg != null) {
                detailMsg = detailMsg.replace("\n", "\r\n");
            }
            Log.println(priority, tag, detailMsg);
            writeToFile(priority, tag, detailMsg);
        }
    }

    /**
     * Appends one formatted line to the tag's log file. It writes the device header first only
     * when this call itself created the file. Every failure is swallowed, so logging can never
     * throw into the caller, but a failed write loses the message silently.
     */
    private static synchronized void writeToFile(int priority, String tag, String msg) {
        File file = mLogFiles.get(tag);
        boolean isFirstLog = false;
        if (file == null) {
            // 没有Tag对应的file，则按当前时间确定日志文件
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
            Date begin = new Date(System.currentTimeMillis());
            String fileName = sdf.format(begin) + ".log";
            File fileDir = new File(LOG_DIR_PATH, tag);
            if (!fileDir.exists()) {
                // The result of mkdirs is ignored. If the folder can't be made, createNewFile
                // throws below, isFirstLog stays false and the later open fails inside the
                // swallowed try.
                fileDir.mkdirs(); // 创建文件夹
            }
            file = new File(fileDir, fileName);
            // 文件不存在，则创建新文件
            if (!file.exists()) {
                try {
                    file.createNewFile(); // 创建文件
                    // Set only when this call made the file, so a file already started earlier in
                    // the same minute gets no second header.
                    isFirstLog = true; // 创建过新文件，认为是第一次写入log
                } catch (IOException e) {

                }
            }
        }

        BufferedWriter bw = null;
        OutputStreamWriter osw = null;

        try {
            // Append mode keeps earlier lines. UTF-8 is named explicitly because the header and
            // messages contain Chinese text.
            osw = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"); // 文件输出流
            bw = new BufferedWriter(osw);
            // The header helpers run inside the try, so an exception in any of them skips the rest
            // of the header and this call's message line too.
            if (isFirstLog) {
                bw.write("=================================================================================================================\r\n\r\n");
                bw.write(getDeviceInfoString() + "\r\n");
                bw.write(getROMInfoString() + "\r\n");
                bw.write(getApplicationInfoString() + "\r\n\r\n");
                bw.write(getNetworkInfoString() + "\r\n");
                bw.write(getMemoryInfoString() + "\r\n\r\n");
                bw.write(getStorageInfoString() + "\r\n");
                bw.write("=================================================================================================================\r\n\r\n");
            }
            // 写入msg
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date now = new Date(System.currentTimeMillis());
            // Maps the priority to logcat's one-letter code; priorities outside these five, such
            // as Log.ASSERT, are written as "V".
            String levelStr;
            if (priority == Log.VERBOSE) {
                levelStr = "V";
            } else if (priority == Log.INFO) {
                levelStr = "I";
            } else if (priority == Log.DEBUG) {
                levelStr = "D";
            } else if (priority == Log.WARN) {
                levelStr = "W";
            } else if (priority == Log.ERROR) {
                levelStr = "E";
            } else {
                levelStr = "V";
            }
            // Catching Error as well as Exception means even failures such as running out of
            // memory while building the header are dropped here rather than reaching the caller.
            bw.write(sdf.format(now) + ": " + levelStr + "/" + tag + ": " + msg + "\r\n");
        } catch (Exception e) {

        } catch (Error e) {

        } finally {
            // Closing bw flushes it and also closes osw; osw is closed on its own for the case
            // where it was opened but bw was never created.
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {

                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Reads metrics from the application-wide context, so BabyTingApplication.APPLICATION must
     * already be set when the first log file is created.
     */
    private static String getDeviceInfoString() {
        DisplayMetrics dm = BabyTingApplication.APPLICATION.getResources().getDisplayMetrics();
        // 返回"设备信息:BRAND|MODEL|Android VERSION|Level LEVEL|1440*2560|Density 3.5|Dpi 560"
        return "设备信息:" + Build.BRAND + "|" + Build.MODEL + "|Android " + Build.VERSION.RELEASE + "|Level " + Build.VERSION.SDK_INT + "|"
                + dm.widthPixels + "*" + dm.heightPixels + "|Density " + dm.density + "|Dpi " + dm.densityDpi;
    }

    private static String getROMInfoString() {
        // 返回"ROM:samsung/klte/klteduos:5.1.1/LMY47V/N9100ZHS3BPK1:user/release-keys"
        return "ROM:" + Build.FINGERPRINT;
    }

    /**
     * If the package lookup fails, the exception is swallowed and an empty string is returned,
     * leaving a blank header line.
     */
    private static String getApplicationInfoString() {
        StringBuilder resultBuffer = new StringBuilder();
        try {
            PackageInfo pi = BabyTingApplication.APPLICATION.getPackageManager().getPackageInfo(BabyTingApplication.APPLICATION.getPackageName(), 0);
            // 返回"应用信息:宝贝听听|v1.0|versionCode 10000|LC|DEBUG_TEST"
            resultBuffer.append("应用信息:" + "宝贝听听" + "|v" + pi.versionName + "|versionCode " + pi.versionCode + "|" + "LC " + AppSetting.getLC() + "|"
                    + AppSetting.getEnvironment());
        } catch (Exception e) {

        }
        return resultBuffer.toString();
    }

    /**
     * Returns an empty string if the connectivity service is unavailable or the lookup throws. It
     * returns "网络:无网络" when there is no active connected network, and labels mobile links by
     * subtype.
     */
    private static String getNetworkInfoString() {
        StringBuilder resultBuffer = new StringBuilder();
        ConnectivityManager mConnectivityManager = (ConnectivityManager) BabyTingApplication.APPLICATION.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            try {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    int type = mNetworkInfo.getType();
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                            int subType = mNetworkInfo.getSubtype();
                            // Devices below API 15 take the shorter table, which has no HSPAP,
                            // EHRPD or LTE cases, so those subtypes are reported as "网络:未知" there.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                switch (subType) {
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                        resultBuffer.append("网络:2G|CDMA");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                        resultBuffer.append("网络:2G|EDGE");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                        resultBuffer.append("网络:3G|EVDO_0");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                        resultBuffer.append("网络:3G|EVDO_A");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                        resultBuffer.append("网络:3G|EVDO_B");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                        resultBuffer.append("网络:2G|GPRS");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                        resultBuffer.append("网络:3G|HSDPA");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                        resultBuffer.append("网络:3G|HSPA");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                        resultBuffer.append("网络:3G|HSUPA");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                        resultBuffer.append("网络:2G|IDEN");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        resultBuffer.append("网络:2G|1xRTT");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                        resultBuffer.append("网络:3G|UMTS");
                                        break;
                                    default:
                                        resultBuffer.append("网络:未知");
                                        break;
                                }
                            } else {
                                switch (subType) {
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                        resultBuffer.append("网络:2G|CDMA");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                        resultBuffer.append("网络:2G|EDGE");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                        resultBuffer.append("网络:3G|EVDO_0");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                        resultBuffer.append("网络:3G|EVDO_A");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                        resultBuffer.append("网络:3G|EVDO_B");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                        resultBuffer.append("网络:2G|GPRS");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                        resultBuffer.append("网络:3G|HSDPA");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                        resultBuffer.append("网络:3G|HSPA");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                        resultBuffer.append("网络:3G|HSUPA");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                        resultBuffer.append("网络:2G|IDEN");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        resultBuffer.append("网络:2G|1xRTT");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                        resultBuffer.append("网络:3G|UMTS");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        resultBuffer.append("网络:3G|HSPAP");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                        resultBuffer.append("网络:3G|EHRPD");
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        resultBuffer.append("网络:4G|LTE");
                                        break;
                                    default:
                                        resultBuffer.append("网络:未知");
                                        break;
                                }
                            }
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            resultBuffer.append("网络:Wifi");
                            break;
                        // Connection types other than mobile and Wi-Fi, e.g. Ethernet or
                        // Bluetooth, are reported as unknown.
                        default:
                            resultBuffer.append("网络:未知");
                            break;
                    }
                } else {
                    resultBuffer.append("网络:无网络");
                }
            } catch (Exception e) {

            }
        }
        return resultBuffer.toString();
    }

    /**
     * Lists the space figures for every available storage device and then again for the currently
     * selected device. Sizes come from StatFs block counts multiplied by the block size and are
     * formatted by FileUtils.fileSize2StringM.
     */
    private static String getStorageInfoString() {
        StringBuilder resultBuffer = new StringBuilder();
        StorageManager sm = StorageManager.getInstance();
        // 获取所有存储设备
        ArrayList<StorageManager.StorageDevice> mAllDeviceList = sm.getAllDeviceList();
        if (mAllDeviceList != null && mAllDeviceList.size() > 0) {
            // Only available devices are numbered, so with [A unavailable, B available] B is
            // printed as "存储设备1".
            int count = 1; // 用来标注当前存储设备是第几个可用设备
            for (int i = 0; i < mAllDeviceList.size(); i++) {
                StorageManager.StorageDevice d = mAllDeviceList.get(i);
                // 判断当前设备是否可用，如果可用，再获取空间信息
                if (d.isDeviceAvailable()) {
                    StatFs statF = new StatFs(d.getDevicePath());
                    long blockSizeL = statF.getBlockSize();// 文件大小的最小单位
                    long totalBlocksL = statF.getBlockCount();// 文件系统中文件大小最小单位的总个数
                    // getFreeBlocks counts all free blocks, including any reserved for the system,
                    // so "剩余" can exceed what the app can actually write.
                    long availableBlocksL = statF.getFreeBlocks(); // 剩余空间大小
                    // E.g. 1000 total blocks with 250 free gives 750 used; with 4096-byte blocks
                    // that is 3,072,000 bytes used.
                    long usedSize = totalBlocksL - availableBlocksL; // 已用空间大小
                    resultBuffer.append("存储设备" + count + ":");
                    resultBuffer.append(d.getDeviceName());
                    resultBuffer.append("|");
                    resultBuffer.append("Path:");
                    resultBuffer.append(d.getDevicePath());
                    resultBuffer.append("|");
                    resultBuffer.append("使用:");
                    // Block count times block size is done in long, so large cards don't overflow
                    // as int arithmetic would.
                    resultBuffer.append(FileUtils.fileSize2StringM(usedSize * blockSizeL));
                    resultBuffer.append("  ");
                    resultBuffer.append("剩余:");
                    resultBuffer.append(FileUtils.fileSize2StringM(availableBlocksL * blockSizeL));
                    resultBuffer.append("  ");
                    resultBuffer.append("总:");
                    resultBuffer.append(FileUtils.fileSize2StringM(totalBlocksL * blockSizeL));
                    resultBuffer.append("\r\n");
                    count++;
                }
            }
        }

        // The selected device is always reported in its own section, even if it was already listed
        // in the loop above.
        StorageManager.StorageDevice mCurDevice = sm.getSelectedDevice();
        StatFs statF = new StatFs(mCurDevice.getDevicePath());
        long blockSizeL = statF.getBlockSize();// 文件大小的最小单位
        long totalBlocksL = statF.getBlockCount();// 文件系统中文件大小最小单位的总个数
        long availableBlocksL = statF.getFreeBlocks(); // 剩余空间大小
        long usedSize = totalBlocksL - availableBlocksL; // 已用空间大小
        resultBuffer.append("\r\n当前存储设备:");
        resultBuffer.append(mCurDevice.getDeviceName());
        resultBuffer.append("|");
        resultBuffer.append("Path:");
        resultBuffer.append(mCurDevice.getDevicePath());
        resultBuffer.append("|");
        resultBuffer.append("使用:");
        resultBuffer.append(FileUtils.fileSize2StringM(usedSize * blockSizeL));
        resultBuffer.append("  ");
        resultBuffer.append("剩余:");
        resultBuffer.append(FileUtils.fileSize2StringM(availableBlocksL * blockSizeL));
        resultBuffer.append("  ");
        resultBuffer.append("总:");
        resultBuffer.append(FileUtils.fileSize2StringM(totalBlocksL * blockSizeL));
        resultBuffer.append("\r\n");
        return resultBuffer.toString();
    }

    /**
     * Reports the system's available memory from ActivityManager and the total RAM parsed from the
     * first line of /proc/meminfo, both converted to bytes before formatting.
     */
    private static String getMemoryInfoString() {
        StringBuilder resultBuffer = new StringBuilder();
        ActivityManager am = (ActivityManager) BabyTingApplication.APPLICATION.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long freeMemory = mi.availMem;

        resultBuffer.append("内存:");
        resultBuffer.append("可用内存 ");
        resultBuffer.append(FileUtils.fileSize2StringM(freeMemory));

        String path = "/proc/meminfo";
        String firstLine = null;
        long totalRam = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(path);
            // The 8-character buffer is enough because only the first line is read.
            br = new BufferedReader(fr, 8);
            String localString = br.readLine();
            if (localString != null) {
                firstLine = localString;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // For "MemTotal:  1234567 kB" the text between ':' and the first 'k' is "1234567", and
        // times 1024 gives 1,264,188,608 bytes. A line in another shape throws
        // NumberFormatException here, which escapes to writeToFile's catch and drops that call's
        // message.
        if (firstLine != null) {
            // 第一行形如"MemTotal:  1234567 kB"
            int beginIndex = firstLine.indexOf(':');
            int endIndex = firstLine.indexOf('k');
            totalRam = Long.parseLong(firstLine.substring(beginIndex + 1, endIndex).trim());
            resultBuffer.append("  ");
            resultBuffer.append("总内存 ");
            resultBuffer.append(FileUtils.fileSize2StringM(totalRam * 1024L));
        }
        return resultBuffer.toString();
    }

}
