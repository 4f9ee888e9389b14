/*
 * Counts how many bytes the app receives and sends over mobile data and over Wi-Fi since the last
 * reset, by reading the per-UID tcp_rcv and tcp_snd counter files under /proc/uid_stat. start
 * finds the app's UID, builds both paths, takes baseline readings and registers a connectivity
 * receiver. stop unregisters the receiver, credits pending traffic and clears the context. The
 * getters and the receiver share the baselines and the state field: each reading credits the bytes
 * since the last baseline to the network type in state, then moves the baseline forward.
 */
package com.pf.babytingrapidly.develop.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class TrafficStatisticsUtil {

	/**
	 * Result type of checkTimeChange, which returns NO_CHANGED on every call.
	 */
	public enum TimeType
	{
		NO_CHANGED,
		SYSTEM_DAY_CHANGED,
		SYSTEM_MONTH_CHANGED
	}
	/**
	 * Creates the single instance on the first call, so the counters and the receiver are shared
	 * by every caller.
	 */
	public static TrafficStatisticsUtil getInstance() {
		if (instance == null) {
			instance = new TrafficStatisticsUtil();
		}
		return instance;
	}

	public enum NetType {
		NET_WIFI, NET_GPRS, NET_NONE
	}
		
	private static TrafficStatisticsUtil instance;
	private Context context;

	/**
	 * Starts as NET_NONE and only the receiver changes it; each getter credits new traffic only
	 * while this matches its type.
	 */
	private NetType state;

	private long GPRSReceiveTraffic = 0;
	private long GPRSTransmitTraffic = 0;

	private long WIFIReceiveTraffic = 0;
	private long WIFITransmitTraffic = 0;

	// 当前应用总下行流量
	private long receiveTrafficInitialValue = 0;
	// 当前应用总上行流量
	private long transmitTrafficInitialValue = 0;
	

	private NetworkChangeReceiver netChangeReceiver;

	private String receiveTrafficPath = "";
	private String transmitTrafficPath = "";

	private final String PATH_ROOT = "/proc/uid_stat/";

	private TrafficStatisticsUtil() {
		this.state = NetType.NET_NONE;
	}
	

	
	/**
	 * Zeroes the four totals and re-reads both counters as new baselines, so counting restarts
	 * from this moment; needs the paths that start builds.
	 */
	public void resetData()
	{
		// 本次启动，统计的GPRS总下行流量
		GPRSReceiveTraffic = 0;
		// 本次启动，统计的GPRS总上行流量
		GPRSTransmitTraffic = 0;
		// 本次启动，统计的WIFI总下行流量
		WIFIReceiveTraffic = 0;
		// 本次启动，统计的WIFI总上行流量
		WIFITransmitTraffic = 0;	
		// 当前应用总下行流量
		receiveTrafficInitialValue = getUIDBytes(receiveTrafficPath);
		// 当前应用总上行流量
		transmitTrafficInitialValue = getUIDBytes(transmitTrafficPath);

	}
	
	public boolean isRunning()
	{
		return context!=null;
	}
	
	/**
	 * The paths must be built before resetData so its baselines come from the real files, and the
	 * receiver is registered last, after the baselines exist.
	 */
	public void start(Context aContext) {

		
		checkTimeChange();
		context = aContext;
		netChangeReceiver = new NetworkChangeReceiver();
		
		int uid = getApplicationUID(aContext);
		receiveTrafficPath = PATH_ROOT + uid + "/" + "tcp_rcv";
		transmitTrafficPath = PATH_ROOT + uid + "/" + "tcp_snd";


		resetData();
		
		registerNetworkChangeReceiver();

	}

	private void registerNetworkChangeReceiver() {

		if (context != null) {
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(netChangeReceiver, iFilter);
		}

	}

	private void unregisterNetworkChangeReceiver() {

		if (context != null) {
			context.unregisterReceiver(netChangeReceiver);

		}
	}

	/**
	 * The receiver is unregistered while context is still set; context is cleared last, which
	 * makes isRunning return false.
	 */
	public void stop() {

		unregisterNetworkChangeReceiver();

		saveTraffic();

		context = null;

	}

	/**
	 * Returns the first line of the file as a number, or -1 when the file is missing, empty or
	 * unreadable; failures while closing are ignored.
	 */
	private long getUIDBytes(String path) {

		long size = -1;
		File f = new File(path);

		if (f.exists()) {

			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;

			try {

				fis = new FileInputStream(f);
				isr = new InputStreamReader(fis,"UTF-8");
				br = new BufferedReader(isr);
				String s = br.readLine();
				
				if (s!=null) {
					size = Long.parseLong(s.trim());
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				
				if(br!=null)
				{
					try {
						br.close();
					} catch (IOException e) {
					}
				}
				if (isr!=null) {
					try {
						isr.close();
					} catch (IOException e) {
					}
				}
				if(fis!=null)
				{
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return size;
	}

	/**
	 * Example: baseline 1000 and counter 1500 return 500 and set the baseline to 1500. If the file
	 * is missing, both reads are -1 and the delta is 0.
	 */
	private long calculateReceiveTraffic() {

		long ret = 0;
		
		long br = getUIDBytes(receiveTrafficPath);

		ret = br - receiveTrafficInitialValue;
		
		receiveTrafficInitialValue = br;

		return ret;

	}

	private long calculateTransmitTraffic() {

		long ret = 0;
		
		long bs = getUIDBytes(transmitTrafficPath);
		
		ret = bs - transmitTrafficInitialValue;
		
		transmitTrafficInitialValue = bs;
		
		return ret;

	}

	/**
	 * Calling this moves the receive baseline, so a later reading counts only newer bytes.
	 */
	public long getGPRSReceiveTraffic() {

		if (state == NetType.NET_GPRS) {
			GPRSReceiveTraffic += calculateReceiveTraffic();
		}

		return GPRSReceiveTraffic;
	}

	public long getGPRSTransmitTraffic() {

		if (state == NetType.NET_GPRS) {
			GPRSTransmitTraffic += calculateTransmitTraffic();
		}

		return GPRSTransmitTraffic;
	}

	public long getWIFIReceiveTraffic() {

		if (state == NetType.NET_WIFI) {
			WIFIReceiveTraffic += calculateReceiveTraffic();
		}
		return WIFIReceiveTraffic;

	}

	public long getWIFITransmitTraffic() {

		if (state == NetType.NET_WIFI) {
			WIFITransmitTraffic += calculateTransmitTraffic();
		}
		return WIFITransmitTraffic;

	}

	/**
	 * Takes the UID of the first running process whose name contains the package name; returns -1
	 * for a null context, a null list or no match.
	 */
	private int getApplicationUID(Context context) {
		
		int UID = -1;
		
		if (context != null) {

			String packageName = context.getPackageName(); // 获取当前的包名
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);// 获取系统服务来获取正在运行的程序
			List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager
					.getRunningAppProcesses();

			if (mRunningProcess != null) {
				for (ActivityManager.RunningAppProcessInfo appInfo : mRunningProcess) {
					if (appInfo.processName.contains(packageName)) {
						UID = appInfo.uid;
						break;
					}
				}
			}
		}

		return UID;
	}
	
	

	public TimeType checkTimeChange()
	{
		
		TimeType ret = TimeType.NO_CHANGED;

		return ret;
		

	}

	

	/**
	 * Calls all four getters, so traffic since the last reading is credited to the current network
	 * type.
	 */
	public void saveTraffic()
	{
		
		long gprsTraffic = getGPRSReceiveTraffic()+getGPRSTransmitTraffic();
		long wifiTraffic = getWIFIReceiveTraffic()+getWIFITransmitTraffic();
		
	}


	/**
	 * Credits traffic to the network being left before state changes, so bytes count toward the
	 * type they were used on.
	 */
	private class NetworkChangeReceiver extends BroadcastReceiver {

		
		@Override
		public void onReceive(Context context, Intent intent) {

			// 监听网络状态变化，当手机从GPRS切换到wifi的时候需要统计GPRS流量
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if (null == netInfo) {

				if (state == NetType.NET_GPRS) {
					GPRSReceiveTraffic += calculateReceiveTraffic();
					GPRSTransmitTraffic += calculateTransmitTraffic();

				} else if (state == NetType.NET_WIFI) {
					WIFIReceiveTraffic += calculateReceiveTraffic();
					WIFITransmitTraffic += calculateTransmitTraffic();
				}

				state = NetType.NET_NONE;

			} else {

				// A switch to the type already in state credits nothing; other network types leave
				// state unchanged.
				switch (netInfo.getType()) {
				// 切换到GPRS
				case ConnectivityManager.TYPE_MOBILE:

					if (state == NetType.NET_WIFI) {
						WIFIReceiveTraffic += calculateReceiveTraffic();
						WIFITransmitTraffic += calculateTransmitTraffic();
					}

					state = NetType.NET_GPRS;

					break;

				// 切换到WIFI
				case ConnectivityManager.TYPE_WIFI:

					if (state == NetType.NET_GPRS) {

						GPRSReceiveTraffic += calculateReceiveTraffic();
						GPRSTransmitTraffic += calculateTransmitTraffic();
					}

					state = NetType.NET_WIFI;

					break;

				default:

					break;

				}

			}

		}

	}

}
