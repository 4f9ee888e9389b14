package com.pf.babytingrapidly.hardware.common.utils;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.pf.babytingrapidly.BabyTingApplication;

import java.lang.reflect.Method;

/**
 * 蓝牙配对与 A2DP 连接。连接用的是 profile 代理上隐藏的 connect 方法，只能反射调用。
 */
public class BluetoothUtils {

	/**
	 * 发起配对
	 *
	 * @return 配对请求是否发出
	 */
	public static boolean createBond(BluetoothDevice device) {
		if (device == null) {
			return false;
		}
		try {
			// True means the pairing request started; pairing itself finishes asynchronously.
			return device.createBond();
		} catch (SecurityException e) {
			// 没有蓝牙权限
			return false;
		}
	}

	/**
	 * 通过 profile 代理连接设备
	 *
	 * @param profileClass 代理的类型，如 BluetoothA2dp.class
	 * @param proxy        代理对象
	 * @return 连接请求是否发出
	 */
	public static boolean connect(Class<?> profileClass, BluetoothProfile proxy, BluetoothDevice device) {
		if (profileClass == null || proxy == null || device == null) {
			return false;
		}
		try {
			// getMethod finds only public methods. If connect(BluetoothDevice) is absent or invoke
			// throws, the result is false.
			Method connect = profileClass.getMethod("connect", BluetoothDevice.class);
			Object result = connect.invoke(proxy, device);
			// A null or non-Boolean result counts as failure.
			return result instanceof Boolean && (Boolean) result;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 取得 A2DP 代理后连接设备(旧连接方式，不等结果)
	 */
	public static void connA2dp(final BluetoothDevice device) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || device == null) {
			return;
		}
		try {
			adapter.getProfileProxy(BabyTingApplication.APPLICATION, new BluetoothProfile.ServiceListener() {
				@Override
				public void onServiceConnected(int profile, BluetoothProfile proxy) {
					if (profile == BluetoothProfile.A2DP) {
						// Only a disconnected device is connected. The result of connect is not
						// checked here.
						if (proxy.getConnectionState(device) == BluetoothProfile.STATE_DISCONNECTED) {
							connect(BluetoothA2dp.class, proxy, device);
						}
						// The proxy is released right after use, so it must not be kept past this
						// callback.
						BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
					}
				}

				@Override
				public void onServiceDisconnected(int profile) {
				}
			}, BluetoothProfile.A2DP);
		} catch (SecurityException e) {
		}
	}
}
